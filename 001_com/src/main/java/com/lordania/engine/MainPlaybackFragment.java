/*
 * Runs the main playback zone: it switches, queues and restores playlists for the zone fragments,
 * and drives a separate ticker audio track from playlist2 that plays under the visuals. Playlist
 * changes take spareSemaphore and then playLock, each with a timeout, and release each only if it
 * was acquired; playLock is released before advancePlaylist is called. The ticker chain is
 * playTickerAudio, which loads the next audio item and schedules a TickerTask to call it again
 * when that item ends. fadeOutTickerIfActive and unmuteTicker pause and resume that chain with
 * timed volume fades guarded by soundSemaphore.
 */
package com.lordania.engine;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.DeviceProfile;

import app.schedule.MediaItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;
import app.schedule.ScheduledItem;
import app.schedule.Scheduler;

import com.wang.avi.AVLoadingIndicatorView;

import app.playback.PlaybackCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class MainPlaybackFragment extends BasePlaybackFragment implements PlaybackCallbacks
{
	/**
	 * Static, so every instance shares them; onActivityCreated clears and refills them from
	 * activity.zoneFragments.
	 */
	public static final List<ZonePlaybackFragment> primaryZoneFragments = new ArrayList<>();
	public static final List<ZonePlaybackFragment> secondaryZoneFragments = new ArrayList<>();
	/**
	 * The ticker's audio queue; the ticker methods return early while it is null.
	 */
	PlaybackQueue playlist2 = null;
	MediaPlayer tickerPlayer = null;
	Timer tickTimer;
	Timer fadeTimer;
	Timer checkNpkTimer;
	int attemptCount = 0;
	int cycleCount = 0;
	/**
	 * Held for the whole of playTickerAudio, so a TickerTask that fires during a call, or a call
	 * from setPlaylist, is dropped rather than run twice.
	 */
	Semaphore tickerLock = new Semaphore(1);
	/**
	 * Starts true, so the ticker loads silently and only plays after unmuteTicker fades it in.
	 */
	boolean muted = true;
	float volume = 0;
	int fadeIntervalMs = 100;
	/**
	 * 100 / 1000 = 0.1, so a full fade takes about ten 100 ms steps, roughly one second.
	 */
	float fadeStep = fadeIntervalMs / 1000f;
	/**
	 * How long after a track starts the next TickerTask fires; set by playTickerAudio and reused
	 * by startFadeIn to resume on time.
	 */
	long tickerDelayMs = 0;
	boolean progressVisible = true;

	/**
	 * One fade-out step: lowers volume by fadeStep and schedules the next step on a new Timer
	 * until volume reaches 0, then pauses the player so its position is kept for startFadeIn.
	 */
	public class FadeOutTask extends TimerTask
	{
		@Override
		public void run()
		{
			// If soundSemaphore is busy the step is skipped and no next step is scheduled, so the
			// fade stops at its current volume.
			if(!soundSemaphore.tryAcquire()) return;
			if(tickerPlayer == null)
			{
				return;
			}
			volume = Math.max(0, volume - fadeStep);
			final float vol = volume;
			MediaPlayer player = tickerPlayer;

			if(vol > 0)
			{
				player.setVolume(vol, vol);
				fadeTimer = new Timer();
				FadeOutTask task = new FadeOutTask();
				fadeTimer.schedule(task, fadeIntervalMs);
			}
			else
			{
				player.setVolume(0, 0);
				tickerPlayer.pause();
			}

			soundSemaphore.release();
		}
	}

	/**
	 * Mirror of FadeOutTask: raises volume in fadeStep increments until it reaches 1 and leaves
	 * the player running.
	 */
	public class FadeInTask extends TimerTask
	{
		@Override
		public void run()
		{
			if(!soundSemaphore.tryAcquire()) return;
			if(tickerPlayer == null)
			{
				return;
			}
			volume = Math.min(1, volume + fadeStep);
			final float vol = volume;
			MediaPlayer player = tickerPlayer;

			if(vol < 1)
			{
				player.setVolume(vol, vol);
				fadeTimer = new Timer();
				FadeInTask task = new FadeInTask();
				fadeTimer.schedule(task, fadeIntervalMs);
			}
			else
			{
				player.setVolume(1, 1);
			}

			soundSemaphore.release();
		}

	}

	public class TickerTask extends TimerTask
	{
		@Override
		public void run()
		{
			playTickerAudio();
		};
	};

	/**
	 * Waits up to 1 s for soundSemaphore but carries on without it, releasing it only if it was
	 * acquired.
	 */
	public void fadeOutTickerIfActive(boolean fromCurrentMedia)
	{
		if(playlist2 == null) return;

		boolean acquired = false;
		try { acquired = soundSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		boolean playerMuted = false;

		// fromCurrentMedia chooses whether the current or the previous media decides the mute; a
		// disabled media silences the ticker.
		if(fromCurrentMedia)
		{
			if((currentMedia !=null) && !currentMedia.enabled) playerMuted = true;
		}
		else
		{
			if((previousMedia !=null) && !previousMedia.enabled) playerMuted = true;
		}

		if((playingVideoCount > 0) || playerMuted)
		{
			// muted stops a second call from restarting a fade that already ran.
			if(!muted)
			{
				startFadeOut();
				muted = true;
			}
		}

		if(acquired) soundSemaphore.release();
	}

	public void unmuteTicker()
	{
		if(playlist2 == null) return;

		boolean acquired = false;
		try { acquired = soundSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		// The ticker only comes back when no video is playing and the previous media is enabled.
		if((playingVideoCount == 0) && (previousMedia !=null) && previousMedia.enabled)
		{
			if(muted)
			{
				startFadeIn();
				muted = false;
			}
		}

		if(acquired) soundSemaphore.release();
		
	}

	void startFadeOut()
	{
		if(tickerPlayer == null) return;

		// Cancelling the tick timer freezes track changes while muted; startFadeIn reschedules
		// them from the paused position.
		if(tickTimer != null)
		{
			tickTimer.cancel();
			tickTimer.purge();
			tickTimer = null;
		}

		if(fadeTimer != null)
		{
			fadeTimer.cancel();
			fadeTimer.purge();
			fadeTimer = null;
		}

		// The fade always starts from full volume, whatever level an interrupted fade-in had
		// reached.
		volume = 1f;
		fadeTimer = new Timer();
		FadeOutTask task = new FadeOutTask();
		fadeTimer.schedule(task, fadeIntervalMs);
	}

	void startFadeIn()
	{
		if(tickerPlayer == null) return;

		if(fadeTimer != null)
		{
			fadeTimer.cancel();
			fadeTimer.purge();
			fadeTimer = null;
		}

		volume = 0;
		// start() resumes a player paused by FadeOutTask or starts one that playTickerAudio
		// prepared silently while muted.
		tickerPlayer.start();
		fadeTimer = new Timer();
		FadeInTask task = new FadeInTask();
		fadeTimer.schedule(task, fadeIntervalMs);

		tickTimer = new Timer("timer");
		TickerTask ticker = new TickerTask();
		// Schedules the next track for the time left in the current one: with tickerDelayMs 29900
		// and position 10000 it fires after 19900 ms, and never sooner than 100 ms.
		long delay = Math.max(tickerDelayMs - tickerPlayer.getCurrentPosition(), 100);
		tickTimer.schedule(ticker, delay);
	}

	public void playTickerAudio()
	{
		// A no-wait attempt, so a concurrent call simply returns.
		if(!tickerLock.tryAcquire())
		{
			return;
		}

		boolean acquired = false;
		try { acquired = soundSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		// Both timers are cleared first so no stale tick or fade step touches the player while it
		// is reset below.
		if(tickTimer != null)
		{
			tickTimer.cancel();
			tickTimer.purge();
			tickTimer = null;
		}

		if(fadeTimer != null)
		{
			fadeTimer.cancel();
			fadeTimer.purge();
			fadeTimer = null;
		}

		if(playlist2 == null)
		{
			if(acquired) soundSemaphore.release();
			tickerLock.release();
			return;
		}

		MediaItem media = (MediaItem) playlist2.nextItem();

		// An exhausted queue frees the player and asks the activity to refresh the engine; no next
		// tick is scheduled.
		if(media == null)
		{
			if(tickerPlayer != null)
			{
				tickerPlayer.release();
				tickerPlayer = null;
			}

			activity.refreshEngine();
			
			if(acquired) soundSemaphore.release();
			tickerLock.release();
			return;
		}

		// The next tick fires 100 ms before the track ends, e.g. duration 30000 gives 29900; a
		// duration of 200 ms or less gives 100.
		tickerDelayMs = media.getDuration() - 100;

		if(tickerDelayMs < 100)
		{
			tickerDelayMs = 100;
		}

		if(tickerPlayer == null)
		{
			tickerPlayer = new MediaPlayer();
			tickerPlayer.setOnErrorListener(this);
		}
		else
		{
			// A reused MediaPlayer must be stopped and reset before setDataSource can be called
			// again.
			tickerPlayer.stop();
			tickerPlayer.reset();
		}

		try
		{
			tickerPlayer.setDataSource(media.source);
			tickerPlayer.prepare();

			// While muted the track is prepared at volume 0 but not started; startFadeIn starts it
			// later.
			if(!muted)
			{
				tickerPlayer.setVolume(1, 1);
				tickerPlayer.start();
			}
			else
			{
				tickerPlayer.setVolume(0, 0);
			}
		}
		catch (Exception e)
		{
			if(tickerPlayer != null)
			{
				tickerPlayer.release();
				tickerPlayer = null;
			}

			// 100 marks this item as failed for the retry counting below and moves on to the next
			// item shortly.
			tickerDelayMs = 100;
			PlayerBroadcastReceiver.sendPlaybackError("Error on ticker audio media " + media.name + " : " + e.getMessage());
			e.printStackTrace();
		}

		// A delay of exactly 100 counts as a failed attempt, whether it came from an error or a
		// very short item. After a full pass of failures the method sleeps 2 s and starts another
		// pass. With 3 items, the ninth failure in a row finds cycleCount at 2, releases the
		// player and ends the chain. Any success resets both counters.
		if(tickerDelayMs == 100)
		{
			if(++attemptCount >= playlist2.getTotalItemCount())
			{
				if(cycleCount >= 2)
				{
					if(tickerPlayer != null)
					{
						tickerPlayer.release();
						tickerPlayer = null;
					}

					if(acquired) soundSemaphore.release();
					tickerLock.release();
					return;
				}

				try { Thread.sleep(2000); }
				catch (InterruptedException e) { e.printStackTrace(); }

				attemptCount = 0;
				cycleCount++;
			}
		}
		else
		{
			attemptCount = 0;
			cycleCount = 0;
		}

		// While muted no tick is scheduled here; startFadeIn schedules it on unmute.
		if(!muted)
		{
			tickTimer = new Timer("timer");
			TickerTask ticker = new TickerTask();
			tickTimer.schedule(ticker, tickerDelayMs);
		}

		if(acquired) soundSemaphore.release();
		tickerLock.release();
	}

	public void setPlaylist(PlaybackQueue pl)
	{
		boolean lockAcquired = true;
		// Waits up to 1 s for any running playTickerAudio before tearing the ticker down.
		try { lockAcquired = tickerLock.tryAcquire(1000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); lockAcquired = false; }

		if(tickTimer != null)
		{
			tickTimer.cancel();
			tickTimer.purge();
			tickTimer = null;
		}

		if(fadeTimer != null)
		{
			fadeTimer.cancel();
			fadeTimer.purge();
			fadeTimer = null;
		}

		if(tickerPlayer != null)
		{
			tickerPlayer.release();
			tickerPlayer = null;
		}

		attemptCount = 0;
		cycleCount = 0;
		playlist2 = pl;

		// Released before playTickerAudio, which takes tickerLock itself and would return at once
		// if it were still held.
		if(lockAcquired) tickerLock.release();

		if(playlist2 == null) return;

		for(Playlist2 playlist : playlist2.playlists)
		{
			playlist.refreshPlayableItems();
		}

		playTickerAudio();
	}

	/**
	 * Replaces the schedule provider. For the top zone it either plays the provider's next item
	 * now or, while a forced or exclusive playlist is showing, only fills a gap with an item timed
	 * to the scheduled task.
	 */
	public void queueNextItems(Scheduler mediaProvider, boolean topZone)
	{
		boolean lockAcquired = true;

		try { lockAcquired = playLock.tryAcquire(10000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); lockAcquired = false; }

		if((mediaProvider != null) && (mediaProvider.items != null) && (mediaProvider.items.size() > 0))
		{
			this.mediaProvider = mediaProvider;

			for(Playlist2 playlist : mediaProvider.items)
			{
				playlist.refreshPlayableItems();
			}
		}
		else
		{
			// A null or empty provider clears the current one and leaves playback as it is.
			this.mediaProvider = null;
			if(lockAcquired)
			{
				playLock.release();
			}
			return;
		}

		if(topZone)
		{
			if(forceNext || ((playlist != null) && playlist.isExclusive()))
			{
				// Acts only when nothing is saved as pending and a scheduled task exists; the
				// task's remaining delay in milliseconds is passed to selectNext.
				if((pendingMedia == null) && (scheduledTask != null))
				{
					ScheduledItem queuedMedia = this.mediaProvider.selectNext(scheduledTask.getDelay(TimeUnit.MILLISECONDS), false);

					if(queuedMedia != null)
					{
						// The displaced media is kept in backupMedia.
						backupMedia = currentMedia;
						currentMedia = queuedMedia;
						playMediaContent(0);
					}
				}
			}
			else
			{
				ScheduledItem queuedMedia = this.mediaProvider.selectNext(0, false);

				if(queuedMedia != null)
				{
					cancelPending(true);
					backupMedia = currentMedia;
					currentMedia = queuedMedia;
					playMediaContent(0);

					// lockAcquired is cleared so the release at the end does not run a second
					// time.
					if(lockAcquired)
					{
						lockAcquired = false;
						playLock.release();
						advancePlaylist();
					}
					else
					{
						advancePlaylist();
					}
				}
			}
		}

		if(lockAcquired)
		{
			playLock.release();
		}
	}

	/**
	 * Hands a new playlist to the zone and shows a loading overlay if the zone refresh is slow.
	 * The playlist then starts at once or waits in nextPlaylist for onIdle.
	 */
	public void showPlaylist(PlaybackQueue playlist, int position, boolean displayProgress)
	{
		try { spareSemaphore.tryAcquire(120, TimeUnit.SECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		int playlistWidth = getView().getWidth();
		int playlistHeight = getView().getHeight();

		// On this device the root layout is scaled, so the reported resolution is multiplied by
		// that scale.
		if (DeviceProfile.isBravia)
		{
			playlistWidth = (int) (playlistWidth * activity.rootLayout.getScaleX());
			playlistHeight = (int) (playlistHeight * activity.rootLayout.getScaleY());
		}

		PlayerBroadcastReceiver.sendResolution(playlistWidth, playlistHeight);
		progressVisible = displayProgress;

		// Computed before any fields change. Play at once when nothing is playing, when there is
		// no playlist or an empty one, when position is 1, or when position is 0 and the current
		// playlist is neither exclusive nor forced.
		boolean immediate = (
				(currentMedia == null) || (this.playlist == null) || (this.playlist.playlists.size() == 0) ||
					(position == 1) ||
					((position == 0) && !this.playlist.isExclusive() && !forceNext)
				);

		if(playMode == 0)
		{
			// The overlay task fires after 750 ms, so it only appears if refreshing the zones
			// below takes longer than that; the timer is cancelled right after the refresh.
			progressTimer = new Timer("progressBarTimer");
			ProgressBarTask task = new ProgressBarTask();
			progressTimer.schedule(task, 750);
		}

		activity.onZoneListChanged(playlist.playlists);

		for(Playlist2 zone : playlist.playlists)
		{
			zone.refreshPlayableItems();
		}

		if(PlayerMainActivity.appContext == null)
		{
			spareSemaphore.release();
			return;
		}

		// Cancel does not stop a task that is already running; the removal below takes the overlay
		// down.
		if(progressTimer != null)
		{
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		if(playMode == 0)
		{
			// overlaySemaphore orders this removal after any ProgressBarTask that is still adding
			// views.
			try {overlaySemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); }
			catch (InterruptedException e) { e.printStackTrace(); }

			activity.runOnMainThreadAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					if (progressBar != null)
					{
						if (progressBar.getParent() == container) container.removeView(progressBar);
						progressBar = null;
					}

					if (loadingIndicator != null)
					{
						if (loadingIndicator.getParent() == container) container.removeView(loadingIndicator);
						loadingIndicator = null;
					}

					if (loadingText != null)
					{
						if (loadingText.getParent() == container) container.removeView(loadingText);
						loadingText = null;
					}

					if (loadingBackground != null)
					{
						if (loadingBackground.getParent() == container) container.removeView(loadingBackground);
						loadingBackground = null;
					}

					synchronized (this) { this.notifyAll(); }
				}
			});

			overlaySemaphore.release();
		}

		nextPlaylist = playlist;

		// Released before onIdle, which takes spareSemaphore itself.
		spareSemaphore.release();

		if(immediate)
		{
			onIdle();
		}
	}

	/**
	 * Runs switchPlaylist on a timer thread at once and replaces any earlier check, so the caller
	 * does not block on the locks.
	 */
	public void scheduleCheckNpk(PlaybackQueue playlist, int trigger)
	{
		if(checkNpkTimer != null)
		{
			checkNpkTimer.cancel();
			checkNpkTimer.purge();
			checkNpkTimer = null;
		}

		checkNpkTimer = new Timer("checkNPKTimer");
		CheckNpkTask task = new CheckNpkTask(playlist, trigger);
		checkNpkTimer.schedule(task, 0);
	}

	public class CheckNpkTask extends TimerTask
	{
		PlaybackQueue playlist;
		int mode;

		CheckNpkTask(PlaybackQueue playlist, int mode)
		{
			this.playlist = playlist;
			this.mode = mode;
		}

		@Override
		public void run()
		{
			switchPlaylist(playlist, mode);
		}
	}

	/**
	 * Interrupts the current playlist with the given one and saves what was playing so
	 * swapPendingPlaylist can restore it.
	 */
	public void switchPlaylist(PlaybackQueue playlist, int trigger)
	{
		try { spareSemaphore.tryAcquire(120, TimeUnit.SECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		boolean lockAcquired = true;

		try { lockAcquired = playLock.tryAcquire(10000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); lockAcquired = false; }

		if(playlist != null && playlist.playlists != null && playlist.playlists.size() > 0)
		{
			for(Playlist2 zone : playlist.playlists)
			{
				zone.refreshPlayableItems();
			}
		}

		if(playlist != null)
		{
			activity.onPlaylistChanged(playlist.playlists);
			// Nothing changes if the new playlist has no item to play.
			ScheduledItem newMedia = playlist.nextItem();

			if(newMedia != null)
			{
				cancelPending(true);

				// Only the first interruption is saved, so nested switches still return to the
				// original playlist.
				if(pendingMedia == null)
				{
					pendingMedia = currentMedia;
					pendingPlaylist = this.playlist;
					pendingFlag = fromProvider;
				}

				this.playlist = playlist;

				if(PlayerScheduler.hasWebFeature) PlayerBroadcastReceiver.sendLogPlaylist(this.playlist);

				currentMedia = newMedia;
				fromProvider = false;
				playMediaContent(0);

				if(lockAcquired)
				{
					lockAcquired = false;
					playLock.release();
				}

				// forceNext marks the zone as interrupted; swapPendingPlaylist acts only while it
				// is set.
				forceNext = true;
				advancePlaylist();
			}
		}

		if(lockAcquired)
		{
			playLock.release();
		}

		spareSemaphore.release();
	}

	private void applyPendingPlaylist()
	{
		swapPendingPlaylist();
	}

	/**
	 * Runs the swap on its own thread because it can block for up to 120 s and 10 s on the two
	 * locks.
	 */
	public void applyPendingPlaylistAsync()
	{
		Runnable runnable = () -> applyPendingPlaylist();
		new Thread(runnable).start();
	}

	public void swapPendingPlaylist()
	{
		try { spareSemaphore.tryAcquire(120, TimeUnit.SECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		boolean lockAcquired = true;

		try { lockAcquired = playLock.tryAcquire(10000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); lockAcquired = false; }

		if(forceNext)
		{
			cancelPending(true);

			if(pendingPlaylist != null)
			{
				// A pending playlist with a start position of 0 or more restarts from
				// nextItemAfter instead of resuming the saved media.
				if((pendingMedia == null) || (pendingPlaylist.startPosition >= 0))
				{
					pendingMedia = pendingPlaylist.nextItemAfter(true, 0);
				}

				this.playlist = pendingPlaylist;
				currentMedia = pendingMedia;
				this.fromProvider = pendingFlag;

				if(currentMedia == null)
				{
					if(this.playlist.currentMedia != null)
					{
						// try to stay on current media
						currentMedia = this.playlist.currentMedia;
					}
					else
					{
						// With nothing to play it returns early and leaves forceNext and the
						// pending fields as they are.
						if(lockAcquired)
						{
							lockAcquired = false;
							playLock.release();
						}

						spareSemaphore.release();
						return;
					}
				}

				pendingMedia = null;
				pendingPlaylist = null;
				pendingFlag = false;

				playMediaContent(0);

				if(PlayerScheduler.hasWebFeature) PlayerBroadcastReceiver.sendLogPlaylist(this.playlist);
			}

			if(lockAcquired)
			{
				lockAcquired = false;
				playLock.release();
			}

			advancePlaylist();
		}
		
		// Cleared on every path except that early return.
		forceNext = false;
		usingPendingPlaylist = false;

		if(lockAcquired)
		{
			playLock.release();
		}

		spareSemaphore.release();
	}

	@Override
	public void onTick(long scheduleDelay)
	{
		if(soundCheckTimer != null)
		{
			soundCheckTimer.cancel();
			soundCheckTimer.purge();
			soundCheckTimer = null;
		}

		// Fires the sound check soundCheckDelay before the scheduled change and at least 100 ms
		// away: 5000 and 1000 give 4000.
		long delay = Math.max(100, scheduleDelay - soundCheckDelay);
		soundCheckTimer = new Timer("hasSoundTimer");
		SoundCheckTask task = new SoundCheckTask();
		soundCheckTimer.schedule(task, delay);
	}

	@Override
	public void onEnd()
	{
		playCurrentMedia();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Cleared first so a recreated fragment does not append to the static lists. Indices 0 to
		// zoneCount-1 feed the first renderer and zoneCount to 2*zoneCount-1 feed the second. With
		// zoneCount 3 that is 0-2 and 3-5, so zoneFragments needs 2*zoneCount entries.
		primaryZoneFragments.clear();
		secondaryZoneFragments.clear();
		for (int i = 0; i < PlayerMainActivity.zoneCount; i++)
		{
			primaryZoneFragments.add(activity.zoneFragments.get(i));
		}

		templateViewA = new TemplateZoneRenderer(
				primaryZoneFragments, this,
				this, true);

		for (int i = PlayerMainActivity.zoneCount;
			 i < PlayerMainActivity.zoneCount * 2; i++)
		{
			secondaryZoneFragments.add(activity.zoneFragments.get(i));
		}

		templateViewB = new TemplateZoneRenderer(
				secondaryZoneFragments, this,
				this, true);
	}

	/**
	 * Covers the zone with a black full-size view and a centered spinner, built on the main
	 * thread.
	 */
	public class ProgressBarTask extends TimerTask
	{
		@Override
		public void run()
		{
			try { overlaySemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); }
			catch (InterruptedException e) { e.printStackTrace(); }

			activity.runOnMainThreadAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					int width = getView().getWidth();
					int height = getView().getHeight();

					loadingBackground = new ImageView(activity);
					loadingBackground.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					loadingBackground.setLayoutParams(lp);
					ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
					loadingBackground.setImageDrawable(colorDrawable);
					container.addView(loadingBackground);

					// The spinner is a square of width/17 and is centered: width 1920 and height
					// 1080 give 112 px with margins 904 and 484.
					int loadingCircleSize = width / 17;
					lp = new FrameLayout.LayoutParams(loadingCircleSize, loadingCircleSize);
					lp.leftMargin = (width - loadingCircleSize)/2;
					lp.topMargin = (height - loadingCircleSize)/2;

					loadingIndicator = new AVLoadingIndicatorView(activity);
					loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
					loadingIndicator.setLayoutParams(lp);
					loadingIndicator.setIndicatorColor(0xFFC8C8C8);
					container.addView(loadingIndicator);

					synchronized (this) { this.notifyAll(); }
				}
			});

			overlaySemaphore.release();
		}
	}

	/**
	 * Starts the playlist queued in nextPlaylist, picks its first item, then either advances at
	 * once or schedules playback of that item.
	 */
	@Override
	public void onIdle()
	{
		try { spareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); }

		// Playback is released before playLock is taken. releasePlayback clears nextPlaylist, so
		// the queued playlist is read first.
		PlaybackQueue queued = nextPlaylist;
		releasePlayback();

		boolean lockAcquired = true;
		try { lockAcquired = playLock.tryAcquire(10000, TimeUnit.MILLISECONDS); }
		catch (InterruptedException e) { e.printStackTrace(); lockAcquired = false; }

		// Per-playlist counters and the bitmap cache are reset for the new playlist.
		playlist = queued;
		nextPlaylist = null;
		retryCount = 0;
		failCount = 0;
		fromProvider = false;

		bitmapCache.clear();
		cacheEnabled = false;

		// The current scheduler data is recorded as the previous data once the new playlist takes
		// over.
		PlayerScheduler.previousPlayerData = PlayerScheduler.playerData;
		PlayerScheduler.previousScheduleData = PlayerScheduler.scheduleData;
		PlayerScheduler.previousBannerData = PlayerScheduler.bannerData;

		if(PlayerScheduler.hasWebFeature) PlayerBroadcastReceiver.sendLogPlaylist(playlist);

		if(playlist != null && playlist.playlists != null && playlist.playlists.size() > 0)
		{
			long[] playlistIds = new long[playlist.playlists.size()];

			for(int i=0; i<playlist.playlists.size(); i++)
			{
				playlistIds[i] = playlist.playlists.get(i).id;
			}

			activity.onPlaylistUpdated(playlist.playlists);

			previousMedia = null;
			// The item comes from the provider first, then the playlist's next item, then the
			// playlist's current media; if all are missing it returns without playing.
			if (mediaProvider != null)
			{
				currentMedia = mediaProvider.selectNext(0, false);
			}

			if (currentMedia == null)
			{
				currentMedia = playlist.nextItemAfter(true, 0);
			}

			if (currentMedia == null)
			{
				if (playlist.currentMedia != null)
				{
					// try to stay on current media
					currentMedia = playlist.currentMedia;
				}
				else
				{
					if (lockAcquired)
						playLock.release();

					spareSemaphore.release();
					return;
				}
			}

			playMediaContent(0);

			if (lockAcquired)
			{
				playLock.release();
				lockAcquired = false;
			}

			// A position of -1 advances at once. Otherwise playRunnable is scheduled for the
			// item's position minus currentTimeWithGap, at least 100 ms away; e.g. 10500 against
			// 10000 gives 500 ms.
			if ((currentMedia != null) && (currentMedia.position == -1))
			{
				advancePlaylist();
			}
			else
			{
				scheduledTask = scheduler.schedule(
						playRunnable, Math.max(currentMedia.position - PlayerScheduler.currentTimeWithGap(), 100), TimeUnit.MILLISECONDS);
			}
		}
		else
		{
			// With no playable playlist the activity is told with null.
			activity.onPlaylistUpdated(null);
		}

		if(lockAcquired)
		{
			playLock.release();
		}

		spareSemaphore.release();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		isMainPlayer = true;
		this.activity = (PlayerMainActivity) activity;
		this.activity.playbackFragment = this;
		// Each semaphore has one permit, so each acts as a mutex; they are created anew on every
		// attach.
		flashSemaphoreB = new Semaphore(1);
		flashSemaphoreA = new Semaphore(1);
		streamSemaphoreA = new Semaphore(1);
		streamSemaphoreB = new Semaphore(1);
		taskSemaphore = new Semaphore(1);
		overlaySemaphore = new Semaphore(1);
		stopSemaphore = new Semaphore(1);
		playLock = new Semaphore(1);
		spareSemaphore = new Semaphore(1);
		switchSemaphore = new Semaphore(1);
	}
}
