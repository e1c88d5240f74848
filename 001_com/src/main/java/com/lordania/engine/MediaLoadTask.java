/*
 * Prepares one media item for one of two playback slots on a background thread, picking player A,
 * web view A and their semaphores for slot 1 and the B set for any other slot. For streaming video
 * it prepares the player and, only when restarting, clears the loading overlay, sets the volume,
 * starts playback and shows the video view; a failure either retries through playCurrentMedia or
 * releases the player. For web items it probes the URL over HTTP to set the web view's hasError
 * flag, and for HTML5 folders it loads a local file URL after a delay. Each player and web view
 * method call goes through runOnMainThreadAndWait, so this thread blocks until the main thread has
 * done it. Errors are reported with PlayerBroadcastReceiver.sendPlaybackError, and the public
 * flags let other code see how the task ended.
 */
package com.lordania.engine;

import android.view.View;

import app.device.ProxySettings;
import app.schedule.MediaItem;
import app.playback.LoadTask;

import java.io.EOFException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

public class MediaLoadTask extends LoadTask
{
	/**
	 * Set to true only in the streaming-video branches, when preparing or starting the player
	 * throws.
	 */
	public boolean failed        = false;
	/**
	 * Read-only here: when true, a streaming item is started and shown by this task, and a failure
	 * leads to a retry instead of releasing the player.
	 */
	public boolean restarting    = false;
	/**
	 * Set to true when a streaming-video branch finishes without an exception, whether or not
	 * playback was started here.
	 */
	public boolean started       = false;

	/**
	 * Taken from the fragment when the task is built, so later changes to the fragment's current
	 * media do not affect this task.
	 */
	final MediaItem item;
	/**
	 * 1 selects the A player, views and semaphores; any other value, including 0, selects the B
	 * set.
	 */
	public int     slot;
	/**
	 * Milliseconds used only by the HTML5 folder branches, which sleep for delay minus 750 when
	 * that is positive.
	 */
	public long    delay;

	/**
	 * The cast assumes the fragment's current media is a MediaItem; any other type throws
	 * ClassCastException here.
	 */
	MediaLoadTask(BasePlaybackFragment baseFragment)
	{
		this.fragment = baseFragment;
		this.item = (MediaItem) baseFragment.currentMedia;
	}

	@Override
	public void run()
	{
		// slot 1 uses the first player and web view, any other slot the second ones
		if (slot == 1)
		{
			// The inherited cancelled flag is checked before any work, so a task cancelled while
			// queued touches nothing.
			if (cancelled) return;

			if (item.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO)
			{
				try
				{
					if (fragment.exoPlayerA != null)
						fragment.activity.runOnMainThreadAndWait(new Runnable()
						{
							// Like every runnable passed to runOnMainThreadAndWait in this class,
							// it ends by calling notifyAll on itself.
							public void run()
							{
								fragment.exoPlayerA.prepare();
								synchronized (this)
								{
									this.notifyAll();
								}
							}
						});

					// Checked again after prepare: a task cancelled meanwhile releases and drops
					// the player so it is not reused, and returns without taking streamSemaphoreA.
					if (cancelled)
					{
						if (fragment.exoPlayerA != null)
							fragment.activity.runOnMainThreadAndWait(new Runnable()
							{
								public void run()
								{
									fragment.exoPlayerA.release();
									synchronized (this)
									{
										this.notifyAll();
									}
								}
							});
						fragment.exoPlayerA = null;
						return;
					}

					try
					{
						// The boolean result is not checked, so after 2000 ms the task goes on
						// whether or not a permit was taken, and the permit is released below in
						// every path.
						fragment.streamSemaphoreA.tryAcquire(2000, TimeUnit.MILLISECONDS);
					}
					catch (InterruptedException ignored)
					{
						ignored.printStackTrace();
					}

					// Without restarting, the player is only prepared and started is set, without
					// playing anything.
					if (restarting && !cancelled)
					{
						if (fragment.progressTimer != null)
						{
							// The timer is cancelled, purged of queued tasks and dropped so no
							// progress update runs during the restart.
							fragment.progressTimer.cancel();
							fragment.progressTimer.purge();
							fragment.progressTimer = null;
						}

						fragment.activity.runOnMainThreadAndWait(new Runnable()
						{
							public void run()
							{
								try
								{
									// overlaySemaphore is taken for up to 500 ms around the
									// overlay removal; each view is removed only if it is still a
									// child of the container, then its field is nulled.
									fragment.overlaySemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
								}
								catch (InterruptedException ignored)
								{
									ignored.printStackTrace();
								}
								if (fragment.progressBar != null)
								{
									if (fragment.progressBar.getParent() == fragment.container)
										fragment.container.removeView(fragment.progressBar);
									fragment.progressBar = null;
								}
								if (fragment.loadingText != null)
								{
									if (fragment.loadingText.getParent() == fragment.container)
										fragment.container.removeView(fragment.loadingText);
									fragment.loadingText = null;
								}
								if (fragment.loadingBackground != null)
								{
									if (fragment.loadingBackground.getParent() == fragment.container)
										fragment.container.removeView(fragment.loadingBackground);
									fragment.loadingBackground = null;
								}
								fragment.overlaySemaphore.release();
								synchronized (this)
								{
									this.notifyAll();
								}
							}
						});

						// Volume is full for items with audio enabled and zero otherwise, set
						// before play so the first frames use the right level.
						if (item.audioEnabled)
						{
							if (fragment.exoPlayerA != null)
								fragment.activity.runOnMainThreadAndWait(new Runnable()
								{
									public void run()
									{
										fragment.exoPlayerA.setVolume(1.0f);
										synchronized (this)
										{
											this.notifyAll();
										}
									}
								});
						}
						else
						{
							if (fragment.exoPlayerA != null)
								fragment.activity.runOnMainThreadAndWait(new Runnable()
								{
									public void run()
									{
										fragment.exoPlayerA.setVolume(0.0f);
										synchronized (this)
										{
											this.notifyAll();
										}
									}
								});
						}

						if (fragment.exoPlayerA != null)
							fragment.activity.runOnMainThreadAndWait(new Runnable()
							{
								public void run()
								{
									fragment.exoPlayerA.play();
									synchronized (this)
									{
										this.notifyAll();
									}
								}
							});

						// Both counters are reset once a restart has reached play, so the next
						// failure counts from zero.
						fragment.retryCount = 0;
						fragment.failCount = 0;

						// The texture view is shown in texture mode and the surface view
						// otherwise.
						View v = fragment.isTextureMode() ? fragment.textureViewA : fragment.surfaceViewA;
						fragment.showView(v, null, true);
					}
					started = true;
					fragment.streamSemaphoreA.release();
				}
				catch (Exception e)
				{
					try
					{
						fragment.streamSemaphoreA.tryAcquire(2000, TimeUnit.MILLISECONDS);
					}
					catch (InterruptedException ignored)
					{
						e.printStackTrace();
					}

					// failed is set before the retry decision, so it stays true even when a retry
					// is started.
					failed = true;

					// A restart that fails and is not cancelled releases the semaphore first, then
					// increments retryCount and calls playCurrentMedia to try again.
					if (restarting)
					{
						if (!cancelled)
						{
							fragment.streamSemaphoreA.release();
							fragment.retryCount++;
							fragment.playCurrentMedia();
						}
					}
					else
					{
						// Without restarting, the failed player is released on the main thread and
						// the field nulled so it is not used again.
						if (fragment.exoPlayerA != null)
						{
							fragment.activity.runOnMainThreadAndWait(new Runnable()
							{
								public void run()
								{
									fragment.exoPlayerA.release();
									synchronized (this)
									{
										this.notifyAll();
									}
								}
							});
							fragment.exoPlayerA = null;
						}
					}

					// Covers the paths that did not release above, so each failure path releases
					// streamSemaphoreA once: restarting and cancelled releases here, restarting
					// and not cancelled released already.
					if (!restarting || cancelled)
						fragment.streamSemaphoreA.release();

					// The message is appended only when present, giving for example "Error on
					// media Lobby : timeout" or just "Error on media Lobby".
					String s = e.getMessage();
					PlayerBroadcastReceiver.sendPlaybackError("Error on media " + item.name + (s != null ? " : " + e.getMessage() : ""));
					e.printStackTrace();
				}
				// Streaming items return here and do not reach the flashSemaphoreA release at the
				// end of the slot.
				return;
			}
			else if (item.getMediaType() == MediaItem.MediaType.WEB)
			{
				try
				{
					// The wait is capped at one second and its result not checked; the permit is
					// released after the web and HTML5 branches.
					fragment.flashSemaphoreA.tryAcquire(1, TimeUnit.SECONDS);
				}
				catch (InterruptedException ignored)
				{
					ignored.printStackTrace();
				}

				String url = item.source;
				int responseCode = 0;
				try
				{
					// Cleared before probing so an error from an earlier load does not carry over.
					fragment.webViewA.hasError = false;

					// A HEAD request is sent first; only a 404 status counts as an error, and
					// other codes such as 500 leave hasError false.
					HttpURLConnection connection = ProxySettings.openConnection(url);
					connection.setRequestMethod("HEAD");

					try
					{
						// An EOFException leaves responseCode at 0, which is not treated as an
						// error.
						responseCode = connection.getResponseCode();
					}
					catch (EOFException ignored)
					{
					}
					catch (ProtocolException p) // HEAD method not supported by this server : sending GET
					{
						HttpURLConnection getConnection = ProxySettings.openConnection(url);
						getConnection.setRequestMethod("GET");

						try
						{
							responseCode = getConnection.getResponseCode();
						}
						catch (EOFException ignored)
						{
						}

						getConnection.disconnect();
						if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
							fragment.webViewA.hasError = true;
					}

					connection.disconnect();
					// The hasError check stops a second GET when the fallback GET above already
					// found a 404; a HEAD 404 followed by a GET 200 leaves hasError false.
					if (responseCode == HttpURLConnection.HTTP_NOT_FOUND && !fragment.webViewA.hasError)
					{
						// confirm a 404 answer to HEAD with a GET request
						HttpURLConnection getConnection = ProxySettings.openConnection(url);
						getConnection.setRequestMethod("GET");
						int getResponseCode = 0;
						try
						{
							getResponseCode = getConnection.getResponseCode();
						}
						catch (EOFException ignored)
						{
						}

						getConnection.disconnect();
						if (getResponseCode == HttpURLConnection.HTTP_NOT_FOUND)
							fragment.webViewA.hasError = true;
					}

				}
				catch (Exception e)
				{
					// Computed for every exception but used only to silence the two certificate
					// cases below.
					boolean isTrusted = LordaniaWebView.isTrusted(url);

					// certificate errors on a url already accepted by the web view are not reported
					if (((e instanceof SSLHandshakeException) || (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("trust anchor for certification path not found"))) && isTrusted)
					{
						// nothing to report
					}
					else
					{
						// Any other exception, or a certificate error on a URL that isTrusted
						// rejects, marks the web view as failed and is reported.
						fragment.webViewA.hasError = true;
						String s = e.getMessage();
						PlayerBroadcastReceiver.sendPlaybackError("Error on media " + item.name + (s != null ? " : " + e.getMessage() : ""));
					}
				}
			}
			else if (item.getMediaType() == MediaItem.MediaType.HTML5_FOLDER)
			{
				try
				{
					fragment.flashSemaphoreA.tryAcquire(1, TimeUnit.SECONDS);
				}
				catch (InterruptedException ignored)
				{
					ignored.printStackTrace();
				}

				// A delay of 2000 sleeps 1250 ms; a delay of 750 or less skips the sleep.
				if (delay - 750 > 0)
				{
					try
					{
						Thread.sleep(delay - 750);
					}
					catch (InterruptedException ignored)
					{
						ignored.printStackTrace();
					}
				}

				String url;
				if (item.source.startsWith("/"))
					url = "file://" + item.source;
				else
					url = "file:///" + item.source;

				try
				{
					fragment.activity.runOnMainThreadAndWait(new Runnable()
					{
						public void run()
						{
							// History and memory are cleared before loading so the new page starts
							// without state from the previous one.
							fragment.webViewA.clearHistory();
							fragment.webViewA.freeMemory();
							fragment.webViewA.loadUrl(url);
							synchronized (this)
							{
								this.notifyAll();
							}
						}
					});

				}
				catch (Exception e)
				{
					// On failure the web view is marked as failed and its cache cleared, disk
					// files included, before the error is reported.
					fragment.webViewA.hasError = true;
					fragment.activity.runOnMainThreadAndWait(new Runnable()
					{
						public void run()
						{
							fragment.webViewA.clearCache(true);
							synchronized (this)
							{
								this.notifyAll();
							}
						}
					});
					String s = e.getMessage();
					PlayerBroadcastReceiver.sendPlaybackError("Error on media " + item.name + (s != null ? " : " + e.getMessage() : ""));
					e.printStackTrace();
				}
			}
			else
				return;
			fragment.flashSemaphoreA.release();
		}
		else
		{
			// The B slot repeats the A slot step for step with exoPlayerB, webViewB,
			// streamSemaphoreB and flashSemaphoreB.
			if (cancelled) return;

			if (item.getMediaType() == MediaItem.MediaType.STREAMING_VIDEO)
			{
				try
				{
					if (fragment.exoPlayerB != null)
						fragment.activity.runOnMainThreadAndWait(new Runnable()
						{
							public void run()
							{
								fragment.exoPlayerB.prepare();
								synchronized (this)
								{
									this.notifyAll();
								}
							}
						});

					// As in slot 1, a cancel during prepare releases exoPlayerB and returns before
					// the semaphore is taken.
					if (cancelled)
					{
						if (fragment.exoPlayerB != null)
							fragment.activity.runOnMainThreadAndWait(new Runnable()
							{
								public void run()
								{
									fragment.exoPlayerB.release();
									synchronized (this)
									{
										this.notifyAll();
									}
								}
							});
						fragment.exoPlayerB = null;
						return;
					}

					try
					{
						fragment.streamSemaphoreB.tryAcquire(2000, TimeUnit.MILLISECONDS);
					}
					catch (InterruptedException ignored)
					{
						ignored.printStackTrace();
					}

					// Only a restart starts exoPlayerB, clears the shared overlay and progress
					// timer, and shows the B view.
					if (restarting && !cancelled)
					{
						if (fragment.progressTimer != null)
						{
							fragment.progressTimer.cancel();
							fragment.progressTimer.purge();
							fragment.progressTimer = null;
						}

						fragment.activity.runOnMainThreadAndWait(new Runnable()
						{
							public void run()
							{
								try
								{
									fragment.overlaySemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
								}
								catch (InterruptedException ignored)
								{
									ignored.printStackTrace();
								}
								if (fragment.progressBar != null)
								{
									if (fragment.progressBar.getParent() == fragment.container)
										fragment.container.removeView(fragment.progressBar);
									fragment.progressBar = null;
								}
								if (fragment.loadingText != null)
								{
									if (fragment.loadingText.getParent() == fragment.container)
										fragment.container.removeView(fragment.loadingText);
									fragment.loadingText = null;
								}
								if (fragment.loadingBackground != null)
								{
									if (fragment.loadingBackground.getParent() == fragment.container)
										fragment.container.removeView(fragment.loadingBackground);
									fragment.loadingBackground = null;
								}
								fragment.overlaySemaphore.release();
								synchronized (this)
								{
									this.notifyAll();
								}
							}
						});

						if (item.audioEnabled)
						{
							if (fragment.exoPlayerB != null)
								fragment.activity.runOnMainThreadAndWait(new Runnable()
								{
									public void run()
									{
										fragment.exoPlayerB.setVolume(1.0f);
										synchronized (this)
										{
											this.notifyAll();
										}
									}
								});
						}
						else
						{
							if (fragment.exoPlayerB != null)
								fragment.activity.runOnMainThreadAndWait(new Runnable()
								{
									public void run()
									{
										fragment.exoPlayerB.setVolume(0.0f);
										synchronized (this)
										{
											this.notifyAll();
										}
									}
								});
						}

						if (fragment.exoPlayerB != null)
							fragment.activity.runOnMainThreadAndWait(new Runnable()
							{
								public void run()
								{
									fragment.exoPlayerB.play();
									synchronized (this)
									{
										this.notifyAll();
									}
								}
							});

						// Retry and fail counts are shared with slot 1, so a successful B restart
						// resets them for both slots.
						fragment.retryCount = 0;
						fragment.failCount = 0;

						View v = fragment.isTextureMode() ? fragment.textureViewB : fragment.surfaceViewB;
						fragment.showView(v, null, true);
					}
					started = true;
					fragment.streamSemaphoreB.release();
				}
				catch (Exception e)
				{
					try
					{
						fragment.streamSemaphoreB.tryAcquire(2000, TimeUnit.MILLISECONDS);
					}
					catch (InterruptedException ignored)
					{
						e.printStackTrace();
					}

					failed = true;

					// A failed B restart retries through playCurrentMedia; otherwise exoPlayerB is
					// released, and streamSemaphoreB is released once either way.
					if (restarting)
					{
						if (!cancelled)
						{
							fragment.streamSemaphoreB.release();
							fragment.retryCount++;
							fragment.playCurrentMedia();
						}
					}
					else
					{
						if (fragment.exoPlayerB != null)
						{
							fragment.activity.runOnMainThreadAndWait(new Runnable()
							{
								public void run()
								{
									fragment.exoPlayerB.release();
									synchronized (this)
									{
										this.notifyAll();
									}
								}
							});
							fragment.exoPlayerB = null;
						}
					}

					if (!restarting || cancelled)
						fragment.streamSemaphoreB.release();

					String s = e.getMessage();
					PlayerBroadcastReceiver.sendPlaybackError("Error on media " + item.name + (s != null ? " : " + e.getMessage() : ""));
					e.printStackTrace();
				}
				// Returning here keeps streaming items away from the flashSemaphoreB release.
				return;
			}
			else if (item.getMediaType() == MediaItem.MediaType.WEB)
			{
				try
				{
					fragment.flashSemaphoreB.tryAcquire(1, TimeUnit.SECONDS);
				}
				catch (InterruptedException ignored)
				{
					ignored.printStackTrace();
				}

				String url = item.source;
				int responseCode = 0;

				try
				{
					fragment.webViewB.hasError = false;

					HttpURLConnection connection = ProxySettings.openConnection(url);
					connection.setRequestMethod("HEAD");

					try
					{
						responseCode = connection.getResponseCode();
					}
					catch (EOFException ignored)
					{
					}
					catch (ProtocolException p) // HEAD method not supported by this server : sending GET
					{
						HttpURLConnection getConnection = ProxySettings.openConnection(url);
						getConnection.setRequestMethod("GET");

						try
						{
							responseCode = getConnection.getResponseCode();
						}
						catch (EOFException ignored)
						{
						}

						getConnection.disconnect();
						if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
							fragment.webViewB.hasError = true;
					}

					connection.disconnect();
					// As in slot 1, a HEAD 404 counts only if a GET to the same URL also answers
					// 404.
					if (responseCode == HttpURLConnection.HTTP_NOT_FOUND && !fragment.webViewB.hasError)
					{
						// confirm a 404 answer to HEAD with a GET request
						HttpURLConnection getConnection = ProxySettings.openConnection(url);
						getConnection.setRequestMethod("GET");
						int getResponseCode = 0;
						try
						{
							getResponseCode = getConnection.getResponseCode();
						}
						catch (EOFException ignored)
						{
						}
						getConnection.disconnect();
						if (getResponseCode == HttpURLConnection.HTTP_NOT_FOUND)
							fragment.webViewB.hasError = true;
					}
				}
				catch (Exception e)
				{
					boolean isTrusted = LordaniaWebView.isTrusted(url);

					// certificate errors on a url already accepted by the web view are not reported
					if (((e instanceof SSLHandshakeException) || (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("trust anchor for certification path not found"))) && isTrusted)
					{
						// nothing to report
					}
					else
					{
						fragment.webViewB.hasError = true;
						String s = e.getMessage();
						PlayerBroadcastReceiver.sendPlaybackError("Error on media " + item.name + (s != null ? " : " + e.getMessage() : ""));
					}
				}
			}

			else if (item.getMediaType() == MediaItem.MediaType.HTML5_FOLDER)
			{
				try
				{
					fragment.flashSemaphoreB.tryAcquire(1, TimeUnit.SECONDS);
				}
				catch (InterruptedException ignored)
				{
					ignored.printStackTrace();
				}

				// Same delay rule as slot 1: the sleep is delay minus 750 ms when positive.
				if (delay - 750 > 0)
				{
					try
					{
						Thread.sleep(delay - 750);
					}
					catch (InterruptedException ignored)
					{
						ignored.printStackTrace();
					}
				}

				String url;
				if (item.source.startsWith("/"))
					url = "file://" + item.source;
				else
					url = "file:///" + item.source;

				try
				{
					fragment.activity.runOnMainThreadAndWait(new Runnable()
					{
						public void run()
						{
							fragment.webViewB.clearHistory();
							fragment.webViewB.freeMemory();
							fragment.webViewB.loadUrl(url);
							synchronized (this)
							{
								this.notifyAll();
							}
						}
					});
				}
				catch (Exception e)
				{
					// A failed load marks webViewB as failed and clears its cache before the error
					// is sent.
					fragment.webViewB.hasError = true;
					fragment.activity.runOnMainThreadAndWait(new Runnable()
					{
						public void run()
						{
							fragment.webViewB.clearCache(true);
							synchronized (this)
							{
								this.notifyAll();
							}
						}
					});
					String s = e.getMessage();
					PlayerBroadcastReceiver.sendPlaybackError("Error on media " + item.name + (s != null ? " : " + e.getMessage() : ""));
					e.printStackTrace();
				}
			}
			else
				return;
			// Reached only by the web and HTML5 branches, which are the ones that tried to take
			// flashSemaphoreB.
			fragment.flashSemaphoreB.release();
		}
	}
}
