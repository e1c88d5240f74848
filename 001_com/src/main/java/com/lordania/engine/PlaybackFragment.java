/*
 * Plays a playlist inside a FrameLayout using two alternating slots, each with its own
 * MediaPlayer, SurfaceView, ImageView, WebView and TemplatePlayer, so the next item is prepared on
 * one slot while the other is on screen. playNextMedia flips status between the slots, calls Play
 * to show waitingPLComp on the new slot and arm its end timer, then picks the following item from
 * the advertising or normal playlist and has preinitMedia prepare it on the idle slot. When the
 * end timer fires, or a web or streaming error occurs, OnMediaCompleted posts playNextMedia back
 * to the UI thread, which closes the loop. ShowView decides what is visible and releases what is
 * not, and releaseMediaPlayers tears everything down on pause. A returned time of exactly 100 ms
 * marks an item that could not be shown, and it drives skip and retry counting.
 */
package com.lordania.engine;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lordania.engine.data.AdvertisingPlaylistList;
import com.lordania.engine.data.MediaJav;
import com.lordania.engine.data.MediaJav.MediaType;
import com.lordania.engine.data.MosaicJav;
import com.lordania.engine.data.PLCompJav;
import com.lordania.engine.data.PLCompJav.PLCompType;
import com.lordania.engine.data.PlaylistList;

import java.io.File;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One instance is the error listener for both players and the surface callback for both
 * SurfaceViews, so each callback compares its argument against the slot 1 and slot 2 objects. View
 * work has to run on the UI thread, which is why timer and error paths go through
 * OnMediaCompleted.
 */
public class PlaybackFragment extends Fragment implements MediaPlayer.OnCompletionListener, 
MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

	/**
	 * Values of status. STOPPED means nothing has played yet; otherwise the value names the slot
	 * whose objects (the 1 set or the 2 set) hold the item on screen.
	 */
	public static final int STATUS_STOPPED=0;
	public static final int STATUS_PLAYER1=1;
	public static final int STATUS_PLAYER2=2;
	/**
	 * playNextMedia flips this before Play runs, and preinitMedia reads it to target the other
	 * slot.
	 */
	public int status=STATUS_STOPPED;
	
	/**
	 * Static, so it is shared by every instance, main and zones alike; releaseMediaPlayers returns
	 * one permit to it on each call.
	 */
	static Semaphore streamingSemaphore;
	
	/**
	 * The idle slot's player is prepared but not started by preinitMedia. ShowView releases a
	 * player only when it is playing and its surface is not the one being shown, so the prepared
	 * one survives.
	 */
	MediaPlayer mMediaPlayer1;
	MediaPlayer mMediaPlayer2;
	
	SurfaceView mPreview1;
	SurfaceHolder holder1;
	SurfaceView mPreview2;
	SurfaceHolder holder2;
	ImageView imageView1;
	ImageView imageView2;
	ProgressBar progressBar;
	/**
	 * Guards progressBar between Play, which removes it on the UI thread, and
	 * TimerProgressBarTask, which adds it from the timer thread.
	 */
	Semaphore progressBarSemaphore;
	/**
	 * Second copy of the current image, built only for transition effect ids 6 to 9 and removed at
	 * the start of every Play.
	 */
	ImageView imageViewTrans;
	WebView webView1;
	WebView webView2;
	/**
	 * Set by each WebView's error callback or by a failed loadUrl. While set, preinitMedia skips
	 * loading and Play gives a web item the 100 ms failure time.
	 */
	Boolean webError1 = false;
	Boolean webError2 = false;
	
	TemplatePlayer templatePlayer1;
	TemplatePlayer templatePlayer2;
	PlayerMainActivity playerActivity;
	
	/**
	 * End-of-media timer. Each item gets one TimerEndOfMediaTask, and OnMediaCompleted and
	 * releaseMediaPlayers cancel it.
	 */
	Timer timer;
	/**
	 * Fires once, 1.5 s after a streaming item starts without a ready player, to put up the
	 * progress bar.
	 */
	Timer progressBarTimer;
	
	/**
	 * currentPlaylistList is dereferenced without checks in playNextMedia and Play, so it has to
	 * be set before playback starts.
	 */
	PlaylistList currentPlaylistList = null;
	/**
	 * When this is set on the main fragment, playNextMedia calls ResetPlaylist instead of
	 * advancing.
	 */
	PlaylistList waitingPlaylistList = null;
	
	/**
	 * Item the next Play call will show, already prepared on the idle slot. Null means no further
	 * item was found.
	 */
	public PLCompJav waitingPLComp = null;
	/**
	 * Item currently on screen. It is used in error messages and in duration reports.
	 */
	PLCompJav lastPLComp = null;
	public FrameLayout layout;
	
	public boolean bSurfaceCreated1 = false;
	public boolean bSurfaceCreated2 = false;
	public boolean bSetDisplay1 = false;
	public boolean bSetDisplay2 = false;
	/**
	 * True when the item just shown was an image, so the next image can transition from the other
	 * slot's ImageView.
	 */
	public boolean bLastIsImage = false;
	/**
	 * Outgoing and incoming images for a running transition. currentImageView stays null when the
	 * previous item was not an image.
	 */
	ImageView currentImageView = null;
	ImageView nextImageView = null;
	/**
	 * 0 means no transition. The value comes from the image's m_iTransitionEffectId, with 11
	 * replaced by a random id from 1 to 10.
	 */
	int transitionEffect = 0;
	TransitionThread transitionThread = null;
	
	PreinitThread preinitThread1 = null;
	PreinitThread preinitThread2 = null;
	CheckStreamingThread checkStreamingThread1 = null;
	CheckStreamingThread checkStreamingThread2 = null;
	
	/**
	 * retryCount counts consecutive failed items and resets when it reaches the playlist size.
	 * totalRetryCount counts those full rounds, and after 10 of them the main fragment falls back
	 * to the default media.
	 */
	int retryCount = 0;
	int totalRetryCount = 0;
	/**
	 * Separates the main fragment from a zone. Zone code casts this to ZonePlaybackFragment to
	 * read its rectangle. Only the main fragment uses template players, advertising and
	 * AdvertisingSemaphore.
	 */
	Boolean isMain = false;
	public Boolean bShowSoundImage = true;
	public Boolean isMasterZone = true;
	/**
	 * Name a master zone passes to the activity when its own playlist has nothing further.
	 */
	public String nextMainMediaName;
	/**
	 * Start of the item on screen. Reports send now minus this value as the play duration in ms.
	 */
	Calendar lastStartTime;
	
	/**
	 * Set by Play after ten failed rounds, so that the next pick is
	 * currentPlaylistList.DefaultMedia.
	 */
	Boolean playDefaultMedia = false;
	AdvertisingPlaylistList advertisingPlaylistList = null;
	/**
	 * True when waitingPLComp came from the advertising list, so Play advances that list instead
	 * of the normal one.
	 */
	Boolean NextIsAdvertising = false;
	/**
	 * Used as the next item when the advertising list returns none, and cleared once taken.
	 */
	public PLCompJav StoredNextCompDuringAccurateAdvertising = null;

	/**
	 * Non-blocking lock on playNextMedia for the main fragment. A call that cannot take it returns
	 * at once, and every path that took it gives it back.
	 */
	Semaphore AdvertisingSemaphore;
	
	/**
	 * Permits that are waited on, with timeouts, before a prepared web page or stream is used.
	 */
	public Semaphore preinitSemaphore1;
	public Semaphore preinitSemaphore2;
	public Semaphore showStreamingSemaphore1;
	public Semaphore showStreamingSemaphore2;
	public Semaphore transitionSemaphore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playback, container, false);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout root must be a FrameLayout. Every view this class shows is added to and
		// removed from it.
		layout = (FrameLayout)getView();
		
		// playerActivity has to be set before this runs, because it is the context of both
		// WebViews. The WebViews are not attached here; ShowView adds whichever one is to be
		// shown.
		webView1 = new WebView(playerActivity);
		FrameLayout.LayoutParams paramsWeb = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView1.setLayoutParams(paramsWeb);
		webView1.setWebChromeClient(new WebChromeClient());	
		webView1.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// An error while the page loads in the background only sets the flag, and Play
            	// later skips the item. If the page is already on screen, the failure counts as a
            	// retry and playback moves on.
            	webError1 = true;
            	PlayerBroadcastReceiver.sendPlayBackError("Error on url " + (failingUrl==null ? "" : failingUrl) + " : " + description);
        		if(webView1 != null && webView1.getVisibility() == View.VISIBLE) {
        			retryCount++;
                	OnMediaCompleted();
        		}
            }
        });
		// JavaScript, local file access, plugins and DOM storage are enabled so that web, flash
		// and HTML5 folder items can run.
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setAllowFileAccess(true);
		webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView1.getSettings().setDomStorageEnabled(true);
		
		webView2 = new WebView(playerActivity);
		FrameLayout.LayoutParams paramsWeb2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView2.setLayoutParams(paramsWeb2);
		webView2.setWebChromeClient(new WebChromeClient());	
		webView2.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// Same handling as for webView1, applied to slot 2.
            	webError2 = true;
            	PlayerBroadcastReceiver.sendPlayBackError("Error on url " + (failingUrl==null ? "" : failingUrl) + " : " + description);
        		if(webView2 != null && webView2.getVisibility() == View.VISIBLE) {
        			retryCount++;
                	OnMediaCompleted();
        		}
            }
        });
		webView2.getSettings().setJavaScriptEnabled(true);
		webView2.getSettings().setAllowFileAccess(true);
		webView2.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView2.getSettings().setDomStorageEnabled(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops all playback, and nothing in this class resumes it.
		releaseMediaPlayers();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface only becomes usable after preinitMedia adds its SurfaceView to the layout, so
		// the matching player gets its display here. A null player means that slot was already
		// released, and the surface is then left alone.
		if(holder == holder1) {
			if(mMediaPlayer1 != null) {
				mMediaPlayer1.setDisplay(holder);
				mMediaPlayer1.setScreenOnWhilePlaying(true);
			}
		}
		else if(holder == holder2) {
			if(mMediaPlayer2 != null) {
				mMediaPlayer2.setDisplay(holder);
				mMediaPlayer2.setScreenOnWhilePlaying(true);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Neither player registers this listener; the end of an item is timed by TimerEndOfMediaTask.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The switch reads extra, not what, so any other code leaves message empty.
		String message = "";
		switch (extra) 
        {
        case MediaPlayer.MEDIA_ERROR_MALFORMED:
            message = "Bitstream is not conforming to the related coding standard or file spec.";
            break;
        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
            message = "Some operation takes too long to complete.";
            break;
        case MediaPlayer.MEDIA_ERROR_IO:
        	message = "File or network related operation errors.";
        	break;
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
        	message = "Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.";
        	break;
        }
		if(lastPLComp != null) {
			if(!message.isEmpty())
				PlayerBroadcastReceiver.sendPlayBackError("Error on media " + lastPLComp.m_sName + " : " + message);
		}
		// Only streaming items end early on error. Other media are reported (when a message was
		// found) and keep running until their timer.
		if (lastPLComp != null && lastPLComp.m_iType == PLCompType.media && 
				((MediaJav)lastPLComp).GetMediaType() == MediaType.StreamingVideo) {
			if(message.isEmpty())
				PlayerBroadcastReceiver.sendPlayBackError("Error on media " + lastPLComp.m_sName);
			OnMediaCompleted();
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call a
		// completion listener.
		return true;
	}
	
	/**
	 * Scheduled for timerTime ms after an item starts. It runs on the Timer thread, which is why
	 * OnMediaCompleted hops to the UI thread.
	 */
	public class TimerEndOfMediaTask extends TimerTask {

		@Override
		public void run() {
			OnMediaCompleted();
		}
		
	}
	
	/**
	 * Runs once on progressBarTimer's thread and posts the actual add to the UI thread.
	 */
	public class TimerProgressBarTask extends TimerTask {

		@Override
		public void run() {
			try {
	        	// Waits up to 500 ms while Play may be removing the bar; the permit is released at
	        	// the end in either case.
	        	progressBarSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {}
			final ProgressBar bar = progressBar;
			if(bar != null) {
				getActivity().runOnUiThread(new Runnable() { 
					@Override 
					public void run() {
						// Play may have dropped or replaced the bar before this runs. Adding only
						// when the field still holds the captured bar keeps a stale bar off the
						// screen.
						if(progressBar == bar)
							layout.addView(bar);
					}
				});
			}
			progressBarSemaphore.release();
		}	
	}
	
	/**
	 * Callable from any thread.
	 */
	public void OnMediaCompleted() {
		// Cancelling first stops a pending end-of-media task from causing a second advance.
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		getActivity().runOnUiThread(new Runnable() {            
			@Override 
			public void run() {
				playNextMedia();
		    }
		});
	}
	
	/**
	 * Stops both slots, every worker thread and every timer, and leaves the fragment in
	 * STATUS_STOPPED with nothing shown.
	 */
	public void releaseMediaPlayers() {
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if(progressBarTimer != null) {
			progressBarTimer.cancel();
			progressBarTimer.purge();
			progressBarTimer = null;
		}
		if(progressBar != null) {
			if(progressBar.getParent() == layout)
				layout.removeView(progressBar);
			progressBar = null;
		}
		// Worker threads are only flagged and interrupted by StopThread; they are not joined.
		if(transitionThread != null) {
			transitionThread.cancel(true);
			transitionThread = null;
		}
		
		if(preinitThread1 != null) {
			StopThread(preinitThread1);
			preinitThread1 = null;
		}
		if(preinitThread2 != null) {
			StopThread(preinitThread2);
			preinitThread2 = null;
		}
		
		if(checkStreamingThread1 != null) {
			StopThread(checkStreamingThread1);
			checkStreamingThread1 = null;
		}
		if(checkStreamingThread2 != null) {
			StopThread(checkStreamingThread2);
			checkStreamingThread2 = null;
		}
		if(mMediaPlayer1 != null) {
			mMediaPlayer1.release();
			mMediaPlayer1 = null;
		}
		if(mMediaPlayer2 != null) {
			mMediaPlayer2.release();
			mMediaPlayer2 = null;
		}
		// Gives back one permit to the shared static semaphore on every call.
		streamingSemaphore.release();
		if(isMain && templatePlayer1 != null) {
			templatePlayer1.release();
		}
		if(isMain && templatePlayer2 != null) {
			templatePlayer2.release();
		}
		// Reports how long the item on screen played, using the same sizes as playNextMedia,
		// before the state is cleared.
		if(status != STATUS_STOPPED) {
			Calendar now = Calendar.getInstance();
			if(DataManager.ReportingAddOn && lastPLComp != null && lastPLComp.m_iType == PLCompType.media) { 
				if(isMain) {
					PlayerBroadcastReceiver.sendLogMedia((MediaJav)lastPLComp,now.getTimeInMillis() - lastStartTime.getTimeInMillis(),0,0,getView().getWidth(),getView().getHeight());
				}
				else {
					PlayerBroadcastReceiver.sendLogMedia((MediaJav)lastPLComp,now.getTimeInMillis() - lastStartTime.getTimeInMillis(),
							((ZonePlaybackFragment)this).left,((ZonePlaybackFragment)this).top,((ZonePlaybackFragment)this).width,((ZonePlaybackFragment)this).height);
				}
			}
		}
		status = STATUS_STOPPED;
		lastPLComp = null;
		waitingPLComp = null;
		currentImageView = null;
		nextImageView = null;
		transitionEffect = 0;
		// With no view and hideImage true, ShowView hides both surfaces, releases any playing
		// player, drops both image views and detaches both WebViews.
		ShowView(null, null, true);
		if(imageViewTrans != null) {
			layout.removeView(imageViewTrans);
			imageViewTrans = null;
		}
		bLastIsImage = false;
	}

	/**
	 * Empty here. playNextMedia calls it for the main fragment when waitingPlaylistList is set.
	 */
	public void ResetPlaylist() {
	}
		
	/**
	 * Runs on the UI thread because OnMediaCompleted posts it. It advances by one item: it reports
	 * the item that ended, flips the slot, shows the prepared item through Play, chooses and
	 * prepares the following item, and updates the activity's current and next names.
	 */
	protected void playNextMedia() {
		if(isMain && !AdvertisingSemaphore.tryAcquire()) {
			return;
		}
		// A pending playlist list takes priority, and nothing advances on this call.
		if(isMain && waitingPlaylistList != null) 
		{
			ResetPlaylist();
			AdvertisingSemaphore.release();
		}
		else 
		{
			// On a running fragment the item just finished is reported, and its end becomes the
			// new start time.
			if(status != STATUS_STOPPED) {
				Calendar now = Calendar.getInstance();
				if(DataManager.ReportingAddOn && lastPLComp != null && lastPLComp.m_iType == PLCompType.media) {
					if(isMain) {
						PlayerBroadcastReceiver.sendLogMedia((MediaJav)lastPLComp,now.getTimeInMillis() - lastStartTime.getTimeInMillis(),0,0,getView().getWidth(),getView().getHeight());
					}
					else {
						PlayerBroadcastReceiver.sendLogMedia((MediaJav)lastPLComp,now.getTimeInMillis() - lastStartTime.getTimeInMillis(),
								((ZonePlaybackFragment)this).left,((ZonePlaybackFragment)this).top,((ZonePlaybackFragment)this).width,((ZonePlaybackFragment)this).height);
					}
				}
				lastStartTime = now;
			}
			else {
				lastStartTime = Calendar.getInstance();
			}
			// Banner visibility follows the item that is about to be shown.
			if(isMain && waitingPLComp != null)
				playerActivity.ShowTicker(waitingPLComp.m_bShowBanner);
			
			long timerTime;
			String currentMediaName = "";
			if(waitingPLComp!=null)
				currentMediaName = waitingPLComp.GetName();
			
			// Captured before the switch clears NextIsAdvertising, so it tells whether the item
			// Play is about to show came from advertising. Items from the default playlist never
			// count as advertising.
			Boolean LastISAdvertising = NextIsAdvertising;
			
			if(currentPlaylistList.IsDefaultPlaylist()) {
				LastISAdvertising = false;
			}
			
			// STOPPED and PLAYER2 both move to slot 1, so the first item always plays on slot 1
			// and the slots alternate after that.
			switch (status) {
			case STATUS_STOPPED:
			case STATUS_PLAYER2:
				status = STATUS_PLAYER1;
				// Play reads the status just set to pick the slot. It returns the timer length, or
				// 100 when the item could not be shown.
				timerTime = Play();	
				// lastPLComp still holds the previous item here, and the UI thread pauses 100 ms
				// after a mosaic.
				if(lastPLComp != null && lastPLComp.m_iType == PLCompType.mosaic) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Shifts the queue: the shown item becomes lastPLComp, and a new next item is
				// chosen.
				lastPLComp = waitingPLComp;
				waitingPLComp = null;
				NextIsAdvertising = false;
				// Next-item priority is the default media when Play asked for it, then advertising
				// for the main fragment given the shown item's time, then the item saved during
				// accurate advertising, then the normal playlist.
				if(playDefaultMedia) {
					waitingPLComp = currentPlaylistList.DefaultMedia;
				}
				else {
					if(isMain && advertisingPlaylistList != null) {
						waitingPLComp = advertisingPlaylistList.GetNextComp(timerTime, LastISAdvertising);
						if(waitingPLComp != null) {
							NextIsAdvertising = true;
						}
						else if(StoredNextCompDuringAccurateAdvertising != null) {
							waitingPLComp = StoredNextCompDuringAccurateAdvertising;
							StoredNextCompDuringAccurateAdvertising = null;
						}
					}
					if(waitingPLComp == null)
						waitingPLComp = currentPlaylistList.GetNextComp();
				}
				
				playDefaultMedia = false;
				
				// With no next item, nothing is prepared. The timer Play already armed still ends
				// the current item, and the next Play call then finds waitingPLComp null.
				if(waitingPLComp == null) {
					if(!isMain && isMasterZone && currentPlaylistList.m_bLastIsPlaying)
					{
						playerActivity.SetCurrentNextContent(currentMediaName,nextMainMediaName);
					}
					if(isMain)
						AdvertisingSemaphore.release();
					return;
				}
				// Prepares waitingPLComp on the idle slot, which is slot 2 now that status is
				// PLAYER1.
				preinitMedia();			
				// A result of 100 means the item failed and Play armed no timer, so a 100 ms timer
				// is armed here, after the next item has been prepared.
				if(timerTime == 100) {
					timer = new Timer("timer");
					TimerEndOfMediaTask EndOfMediaTask = new TimerEndOfMediaTask();
					timer.schedule(EndOfMediaTask, 100);
				}
				break;
			// Same sequence as above, with the slots swapped: slot 2 is shown and slot 1 is
			// prepared.
			case STATUS_PLAYER1:
				status = STATUS_PLAYER2;
				timerTime = Play();
				if(lastPLComp != null && lastPLComp.m_iType == PLCompType.mosaic) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				lastPLComp = waitingPLComp;
				waitingPLComp = null;
				
				NextIsAdvertising = false;
				if(playDefaultMedia) {
					waitingPLComp = currentPlaylistList.DefaultMedia;
				}
				else {
					if(isMain && advertisingPlaylistList != null) {
						waitingPLComp = advertisingPlaylistList.GetNextComp(timerTime, LastISAdvertising);
						if(waitingPLComp != null) {
							NextIsAdvertising = true;
						}
						else if(StoredNextCompDuringAccurateAdvertising != null) {
							waitingPLComp = StoredNextCompDuringAccurateAdvertising;
							StoredNextCompDuringAccurateAdvertising = null;
						}
					}
					if(waitingPLComp == null)
						waitingPLComp = currentPlaylistList.GetNextComp();
				}
				
				playDefaultMedia = false;
				
				if(waitingPLComp == null) {
					if(!isMain && isMasterZone && currentPlaylistList.m_bLastIsPlaying) {
						playerActivity.SetCurrentNextContent(currentMediaName,nextMainMediaName);
					}
					if(isMain)
						AdvertisingSemaphore.release();
					return;
				}
				preinitMedia();
				if(timerTime == 100) {
					timer = new Timer("timer");
					TimerEndOfMediaTask EndOfMediaTask = new TimerEndOfMediaTask();
					timer.schedule(EndOfMediaTask, 100);
				}
				break;
			default:
				break;
			}
			// Sends the activity the names of the item now shown and the one prepared next.
			if(isMain || isMasterZone)
				playerActivity.SetCurrentNextContent(currentMediaName,waitingPLComp.GetName());
			if(isMain)
				AdvertisingSemaphore.release();
		}
	}
	
	// Prepares the next media on the player that is not the one being shown.
	public void preinitMedia() {
		// Entered with status PLAYER1, which makes slot 2 the target. The else branch serves
		// STOPPED and PLAYER2 by targeting slot 1.
		if(status != STATUS_STOPPED && status != STATUS_PLAYER2) {
			// The slot may still hold the player and surface from two items back, and they are
			// cleared before reuse.
			if(mMediaPlayer2 != null) {
				layout.removeView(mPreview2);
				mMediaPlayer2.release();
				mMediaPlayer2 = null;
			}
			if(isMain && templatePlayer2 != null) {
				templatePlayer2.release();
			}
			if(waitingPLComp.m_iType == PLCompType.media) {
				MediaJav waitingMedia = (MediaJav)waitingPLComp;
				// Streaming and web items start a PreinitThread for this slot. Streaming is left
				// entirely to that thread, while web goes on below to load the page.
				if(waitingMedia.GetMediaType() == MediaType.StreamingVideo || waitingMedia.GetMediaType() == MediaType.web) {				
					preinitThread2 = new PreinitThread(this);
					preinitThread2.playerNum = STATUS_PLAYER2;
					preinitThread2.start();
					if(waitingMedia.GetMediaType() == MediaType.StreamingVideo)
						return;
				}
				if(waitingMedia.GetMediaType() == MediaType.video) {
					try {
						mMediaPlayer2 = new MediaPlayer();
						mMediaPlayer2.setOnErrorListener(this);
						if (waitingMedia.m_bRenderSound)
							mMediaPlayer2.setVolume(1, 1);
						else
							mMediaPlayer2.setVolume(0, 0);
						// prepare() blocks until the source is ready, so the caller waits for it.
						mMediaPlayer2.setDataSource(waitingMedia.m_sPath);
						mMediaPlayer2.prepare();
						mMediaPlayer2.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
						// A video size of zero after prepare is treated as an unplayable stream.
						if(mMediaPlayer2.getVideoWidth()!=0 && mMediaPlayer2.getVideoHeight() != 0) { 
							if(((MediaJav)waitingMedia).m_iStartOnFrame > 1) {
								// The start position in ms is (frame - 1) / rate seconds, using 30
								// fps when no rate is given. For example, frame 61 at 30 fps seeks
								// to 2000 ms.
								int startTime = (int)(1000*(((MediaJav)waitingMedia).m_iStartOnFrame-1) / (((MediaJav)waitingMedia).m_fRate > 0 ? ((MediaJav)waitingMedia).m_fRate : 30));
								mMediaPlayer2.seekTo(startTime);
							}
							// The SurfaceView is built once per slot and reused. It starts GONE,
							// and ShowView makes it visible when the item starts.
							if(mPreview2 == null) {
								mPreview2 = new SurfaceView(playerActivity);
								mPreview2.setVisibility(View.GONE);
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							    mPreview2.setLayoutParams(params);
							    holder2 = mPreview2.getHolder();
							    holder2.addCallback(this);
							}
							// Adding it to the layout creates its surface, and surfaceCreated then
							// attaches the player.
							layout.addView(mPreview2);
							// Crop enlarges the surface so the crop rectangle fills the view. For
							// a 1920 px view and a 1920 px video cropped at left 480, width 960,
							// the ratio is 2, leftMargin is -960 and rightMargin is -(-960 + 3840
							// - 1920) = -960. The 3840 px surface then shows only the cropped
							// middle.
							if(waitingMedia.m_bCrop && waitingMedia.m_CroppingRect.width() != 0 && waitingMedia.m_CroppingRect.height() != 0) {
								int mediaWidth = mMediaPlayer2.getVideoWidth();
								int mediaHeight = mMediaPlayer2.getVideoHeight();
								int screenWidth = 0;
								int screenHeight = 0;
								// The main fragment uses its own view size, and a zone uses its
								// rectangle.
								if(isMain) {
									screenWidth = getView().getWidth();
									screenHeight = getView().getHeight();
								}
								else {
									screenWidth = ((ZonePlaybackFragment)this).width;
									screenHeight = ((ZonePlaybackFragment)this).height;
								}
								float widthRatio = (float)screenWidth / waitingMedia.m_CroppingRect.width();
								float heigthRatio = (float)screenHeight / waitingMedia.m_CroppingRect.height();
								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mPreview2.getLayoutParams();
								params.leftMargin = (int) (-waitingMedia.m_CroppingRect.left * widthRatio);
							    params.rightMargin = -(int) (params.leftMargin + (mediaWidth * widthRatio) - screenWidth);
							    params.topMargin = (int) (-waitingMedia.m_CroppingRect.top * heigthRatio);
							    params.bottomMargin = -(int) (params.topMargin + (mediaHeight * heigthRatio) - screenHeight);
							    mPreview2.setLayoutParams(params);
							}
						}
						else {
							mMediaPlayer2.release();
							mMediaPlayer2 = null;
							PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + " : the video stream type is not recognized.");
						}
			        } catch (Exception e) {
			        	if(mMediaPlayer2 != null) {
			        		mMediaPlayer2.release();
			        		mMediaPlayer2 = null;
			        	}
			        	PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + " : " + e.getMessage());
			            e.printStackTrace();
			        }
				}
				else if(waitingMedia.GetMediaType() == MediaType.audio) {
			        try {
			        	mMediaPlayer2 = new MediaPlayer();
			        	mMediaPlayer2.setOnErrorListener(this);
			        	// Audio always plays at full volume, whatever m_bRenderSound says.
			        	mMediaPlayer2.setVolume(1, 1);
						mMediaPlayer2.setDataSource(waitingMedia.m_sPath);
						mMediaPlayer2.prepare();
			        } catch (Exception e) {
			        	if(mMediaPlayer2 != null) {
			        		mMediaPlayer2.release();
			        		mMediaPlayer2 = null;
			        	}
			        	PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + " : " + e.getMessage());
			            e.printStackTrace();
			        }
				}
				else if(waitingMedia.GetMediaType() == MediaType.web || waitingMedia.GetMediaType() == MediaType.flash || waitingMedia.GetMediaType() == MediaType.html5folder) {
					try {
						// This is a fixed 200 ms pause, then a wait of up to 3 s for a
						// preinitSemaphore2 permit that is handed straight back. The load below
						// runs whether or not the permit came.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {
			        	preinitSemaphore2.tryAcquire(3,TimeUnit.SECONDS);
					} catch (InterruptedException e) {}
			        preinitSemaphore2.release();
					if(!webError2) {
						String url;
						if(waitingMedia.GetMediaType() == MediaType.web)
							url = waitingMedia.m_sPath;
						else {
							url = "file://";
							if(!((MediaJav)waitingMedia).m_sPath.startsWith("/"))
								url = url + "/";
							url=url + ((MediaJav)waitingMedia).m_sPath;
						}
						try {
							// History and cached memory from the previous page are dropped before
							// loading.
							webView2.clearHistory();
							webView2.freeMemory();
							webView2.loadUrl(url);
						} catch (Exception e) {
							webError2 = true;
							String message = e.getMessage(); 
							PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + (message!=null ? " : " + e.getMessage() : ""));
				            e.printStackTrace();
				        }
					}
				}
			}
			else {
				// Only the main fragment's template player prepares mosaics. The background is
				// prepared unless the item on screen is an image.
				if(isMain) {
					Boolean preinitBackground = true;
					if(lastPLComp != null && lastPLComp.m_iType == PLCompType.media) {
						MediaJav lastMedia = (MediaJav)lastPLComp;
						if(lastMedia.GetMediaType() == MediaType.image)
							preinitBackground = false;
					}
					templatePlayer2.preinit(waitingPLComp,preinitBackground,getView().getWidth(),getView().getHeight(),currentPlaylistList.GetNextMediaName());
				}
			}
		}
		else {
			// Slot 1 counterpart of the slot 2 code above.
			if(mMediaPlayer1 != null) {
				layout.removeView(mPreview1);
				mMediaPlayer1.release();
				mMediaPlayer1 = null;
			}
			if(isMain && templatePlayer1 != null) {
				templatePlayer1.release();
			}
			if(waitingPLComp.m_iType == PLCompType.media) {
				MediaJav waitingMedia = (MediaJav)waitingPLComp;
				if(waitingMedia.GetMediaType() == MediaType.StreamingVideo || waitingMedia.GetMediaType() == MediaType.web) {				
					preinitThread1 = new PreinitThread(this);
					preinitThread1.playerNum = STATUS_PLAYER1;
					preinitThread1.start();
					if(waitingMedia.GetMediaType() == MediaType.StreamingVideo)
						return;
				}
				if(waitingMedia.GetMediaType() == MediaType.video) {
					try {
						mMediaPlayer1 = new MediaPlayer();
						mMediaPlayer1.setOnErrorListener(this);
			        	if (waitingMedia.m_bRenderSound)
							mMediaPlayer1.setVolume(1, 1);
						else
							mMediaPlayer1.setVolume(0, 0);
						mMediaPlayer1.setDataSource(waitingMedia.m_sPath);
						mMediaPlayer1.prepare();
						mMediaPlayer1.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
						if(mMediaPlayer1.getVideoWidth()!=0 && mMediaPlayer1.getVideoHeight() != 0) { 
							if(((MediaJav)waitingMedia).m_iStartOnFrame > 1) {
								int startTime = (int)(1000*(((MediaJav)waitingMedia).m_iStartOnFrame-1) / (((MediaJav)waitingMedia).m_fRate > 0 ? ((MediaJav)waitingMedia).m_fRate : 30));
								mMediaPlayer1.seekTo(startTime);
							}
							if(mPreview1 == null) {
								mPreview1 = new SurfaceView(playerActivity);
								mPreview1.setVisibility(View.GONE);
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							    mPreview1.setLayoutParams(params);
							    holder1 = mPreview1.getHolder();
							    holder1.addCallback(this);
							}
							layout.addView(mPreview1);
							if(waitingMedia.m_bCrop && waitingMedia.m_CroppingRect.width() != 0 && waitingMedia.m_CroppingRect.height() != 0) {
								int mediaWidth = mMediaPlayer1.getVideoWidth();
								int mediaHeight = mMediaPlayer1.getVideoHeight();
								int screenWidth = 0;
								int screenHeight = 0;
								if(isMain) {
									screenWidth = getView().getWidth();
									screenHeight = getView().getHeight();
								}
								else {
									screenWidth = ((ZonePlaybackFragment)this).width;
									screenHeight = ((ZonePlaybackFragment)this).height;
								}
								float widthRatio = (float)screenWidth / waitingMedia.m_CroppingRect.width();
								float heigthRatio = (float)screenHeight / waitingMedia.m_CroppingRect.height();
								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mPreview1.getLayoutParams();
								params.leftMargin = (int) (-waitingMedia.m_CroppingRect.left * widthRatio);
							    params.rightMargin = -(int) (params.leftMargin + (mediaWidth * widthRatio) - screenWidth);
							    params.topMargin = (int) (-waitingMedia.m_CroppingRect.top * heigthRatio);
							    params.bottomMargin = -(int) (params.topMargin + (mediaHeight * heigthRatio) - screenHeight);
							    mPreview1.setLayoutParams(params);
							}
						}
						else {
							mMediaPlayer1.release();
							mMediaPlayer1 = null;
							PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + " : the video stream type is not recognized.");
						}
			        } catch (Exception e) {
			        	if(mMediaPlayer1 != null) {
			        		mMediaPlayer1.release();
			        		mMediaPlayer1 = null;
			        	}
			        	PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + " : " + e.getMessage());
			            e.printStackTrace();
			        }
				}
				else if(waitingMedia.GetMediaType() == MediaType.audio) {
			        try {
			        	mMediaPlayer1 = new MediaPlayer();
						mMediaPlayer1.setOnErrorListener(this);
			        	mMediaPlayer1.setVolume(1, 1);
						mMediaPlayer1.setDataSource(waitingMedia.m_sPath);
						mMediaPlayer1.prepare();
			        } catch (Exception e) {
			        	if(mMediaPlayer1 != null) {
			        		mMediaPlayer1.release();
			        		mMediaPlayer1 = null;
			        	}
			        	PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + " : " + e.getMessage());
			            e.printStackTrace();
			        }
				}
				else if(waitingMedia.GetMediaType() == MediaType.web || waitingMedia.GetMediaType() == MediaType.flash || waitingMedia.GetMediaType() == MediaType.html5folder) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {
			        	preinitSemaphore1.tryAcquire(3,TimeUnit.SECONDS);
					} catch (InterruptedException e) {}
			        preinitSemaphore1.release();
					if(!webError1) {
						String url;
						if(waitingMedia.GetMediaType() == MediaType.web)
							url = waitingMedia.m_sPath;
						else {
							url = "file://";
							if(!((MediaJav)waitingMedia).m_sPath.startsWith("/"))
								url = url + "/";
							url=url + ((MediaJav)waitingMedia).m_sPath;
						}
						try {
							webView1.clearHistory();
							webView1.freeMemory();
							webView1.loadUrl(url);				
						} catch (Exception e) {
							webError1 = true;
							String message = e.getMessage(); 
							PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingMedia.m_sName + (message!=null ? " : " + e.getMessage() : ""));
				            e.printStackTrace();
				        }
					}
				}
			}
			else {
				if(isMain) {
					Boolean preinitBackground = true;
					if(lastPLComp != null && lastPLComp.m_iType == PLCompType.media) {
						MediaJav lastMedia = (MediaJav)lastPLComp;
						if(lastMedia.GetMediaType() == MediaType.image)
							preinitBackground = false;
					}
					templatePlayer1.preinit(waitingPLComp,preinitBackground,getView().getWidth(),getView().getHeight(),currentPlaylistList.GetNextMediaName());
				}
			}
		}
	}
	
	/**
	 * Shows waitingPLComp on the slot named by status, which playNextMedia has already set. It
	 * returns how long the item should stay: its length minus 100 ms, at least 100. Exactly 100
	 * means failure or skip and starts retry counting, and any item of 200 ms or less also lands
	 * on 100.
	 */
	public long Play() {
		
		// Only purges here; OnMediaCompleted cancels the timer before posting playNextMedia.
		if(timer != null) timer.purge();
		if(progressBarTimer != null) {
			progressBarTimer.cancel();
			progressBarTimer.purge();
			progressBarTimer = null;
		}
		if(transitionThread != null) {
			transitionThread.cancel(true);
			transitionThread = null;
		}
		if(imageViewTrans != null) {
			imageViewTrans.setImageDrawable(null);
			layout.removeView(imageViewTrans);
			imageViewTrans = null;
		}

		try {
			// Holding the progress bar permit keeps TimerProgressBarTask from adding the bar while
			// it is being removed.
			progressBarSemaphore.tryAcquire(500,TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {}
		if(progressBar != null) {
			if(progressBar.getParent() == layout)
				layout.removeView(progressBar);
			progressBar = null;
		}
		progressBarSemaphore.release();
		
		long timerTime;
		
		// With no item to show, the main fragment switches to the default playlist and 100 is
		// returned.
		if(waitingPLComp == null) {
			if(isMain)
				playerActivity.playDefaultPlaylist();
			timerTime = 100;
		}
		else {
			// For example, a 10000 ms item gets a 9900 ms timer.
			timerTime = waitingPLComp.GetLength() - 100;
			if(timerTime < 100) timerTime = 100;
			// Cleared for mosaics whose end is not timed here, which leaves them without an end
			// timer.
			Boolean bSetTimer = true;
			switch (status) {
			case STATUS_STOPPED:
				break;
			case STATUS_PLAYER1:
				// The other slot's streaming threads are stopped, and this slot's image from two
				// items back is removed before reuse.
				if(checkStreamingThread2 != null) {
					StopThread(checkStreamingThread2);
					checkStreamingThread2 = null;
				}
				if(preinitThread2 != null) {
					StopThread(preinitThread2);
					preinitThread2 = null;
				}
				if(imageView1 != null) {
					imageView1.setImageDrawable(null);
					layout.removeView(imageView1);
					imageView1 = null;
				}
				if(waitingPLComp.m_iType == PLCompType.media) {
					// -1 hides zone text for plain media.
					if(isMain)
						playerActivity.ShowZoneText(-1, false);
					MediaJav waitingMedia = (MediaJav)waitingPLComp;
					if(waitingMedia.GetMediaType() == MediaType.video) {
						bLastIsImage = false;
						// A null player means preinitMedia failed, so the item is skipped.
						if(mMediaPlayer1 != null) {
				        	if (waitingMedia.m_bRenderSound)
								mMediaPlayer1.setVolume(1, 1);
							else
								mMediaPlayer1.setVolume(0, 0);
							mMediaPlayer1.start();
		            		ShowView(mPreview1, null, true);
						}
						else {
							timerTime = 100;
						}
					}
					else if(waitingMedia.GetMediaType() == MediaType.StreamingVideo) {
						bLastIsImage = false;
						try {
				        	// Waits up to 2 s for the preinit thread before reading its state.
				        	// bShow tells the thread that the item is now on screen.
				        	showStreamingSemaphore1.tryAcquire(2000,TimeUnit.MILLISECONDS);
						} catch (InterruptedException e) {}
						preinitThread1.bShow = true;
						if(preinitThread1.bError) {
							timerTime = 100;
						}
						else if(mMediaPlayer1 != null) {
				        	if (waitingMedia.m_bRenderSound)
								mMediaPlayer1.setVolume(1, 1);
							else
								mMediaPlayer1.setVolume(0, 0);
							mMediaPlayer1.start();
		            		ShowView(mPreview1, null, true);
						}
						else {
							// Streaming not launched, Show progress bar
							progressBar = new ProgressBar(playerActivity);
							progressBar.setIndeterminate(true);
							int screenWidth = 0;
							int screenHeight = 0;
							if(isMain) {
								screenWidth = getView().getWidth();
								screenHeight = getView().getHeight();
							}
							else {
								screenWidth = ((ZonePlaybackFragment)this).width;
								screenHeight = ((ZonePlaybackFragment)this).height;
							}
							// The progress bar is a square one ninth of the width, centred. A 1920
							// x 1080 view gives 213 px at left 853, top 433.
							int progressWidth = screenWidth/9;
							FrameLayout.LayoutParams paramsProgress = new FrameLayout.LayoutParams(progressWidth, progressWidth);
							paramsProgress.leftMargin=(screenWidth - progressWidth)/2;
							paramsProgress.topMargin=(screenHeight - progressWidth)/2;
							progressBar.setLayoutParams(paramsProgress);
							progressBarTimer = new Timer("progressBarTimer");
							TimerProgressBarTask progressBarTask = new TimerProgressBarTask();
							// The bar appears only if the stream is still missing after 1.5 s.
							progressBarTimer.schedule(progressBarTask, 1500);
						}
		        		showStreamingSemaphore1.release();
		        		// A check thread follows the stream unless preparing it failed.
		        		if(!preinitThread1.bError) {
							checkStreamingThread1 = new CheckStreamingThread(this);
				        	checkStreamingThread1.start();
		        		}
					}
					else if(waitingMedia.GetMediaType() == MediaType.audio) {
						if(mMediaPlayer1 != null) {
							bLastIsImage = false;
							// With bShowSoundImage the audio icon fills the view; otherwise every
							// view is hidden while the sound plays.
							if(bShowSoundImage) {
								imageView1 = new ImageView(playerActivity);
								imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView1.setVisibility(View.GONE);
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							    imageView1.setLayoutParams(params);
								layout.addView(imageView1);
								try {
									imageView1.setImageResource(R.drawable.audio);
								} catch (Exception e) {
									PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : " + e.getMessage());
						            e.printStackTrace();
						        }
		        				// Scale and translation are reset because cropped images change
		        				// them on the same kind of view.
		        				imageView1.setScaleX(1);
		        				imageView1.setScaleY(1);
		        				imageView1.setTranslationX(0);
		        				imageView1.setTranslationY(0);
		        				params = (FrameLayout.LayoutParams)imageView1.getLayoutParams();
						        params.width = LayoutParams.MATCH_PARENT;
						        params.height = LayoutParams.MATCH_PARENT;
						        params.leftMargin = 0;
						        params.rightMargin = 0;
						        params.topMargin = 0;
						        params.bottomMargin = 0;
								imageView1.setLayoutParams(params);
			            		ShowView(imageView1, null, true);
							}
							else
								ShowView(null,null,true);
		            		mMediaPlayer1.start();
						}
						else {
							timerTime = 100;
						}
					}
					else if(waitingMedia.GetMediaType() == MediaType.image) {
						int mediaWidth=0;
						int mediaHeight=0;
						imageView1 = new ImageView(playerActivity); 
						imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView1.setVisibility(View.GONE);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					    imageView1.setLayoutParams(params);
						layout.addView(imageView1);
						// The "Init. media" path shows the bundled drawable instead of a file.
						if(waitingMedia.m_sPath == "Init. media") {
							try {
	        					imageView1.setImageResource(R.drawable.moon);
							} catch (Exception e) {
				        		PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : " + e.getMessage());
				        		e.printStackTrace();	
				        		timerTime = 100;
				        	}
	        				imageView1.setScaleX(1);
	        				imageView1.setScaleY(1);
	        				imageView1.setTranslationX(0);
	        				imageView1.setTranslationY(0);
						}
						else {
							final File imgFile = new  File(waitingMedia.m_sPath);
							int screenWidth = 0;
							int screenHeight = 0;
							if(isMain) {
								screenWidth = getView().getWidth();
								screenHeight = getView().getHeight();
							}
							else {
								screenWidth = ((ZonePlaybackFragment)this).width;
								screenHeight = ((ZonePlaybackFragment)this).height;
							}
							// A missing file is reported and the item is skipped, though the empty
							// ImageView has already been added.
							if(!imgFile.exists()) {
                        		PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : file does not exist.");
								timerTime = 100;
							}
							else {
								try {
			                        BitmapFactory.Options options = new BitmapFactory.Options();
			                        // The first pass reads only the image size.
			                        options.inJustDecodeBounds = true;
			                        BitmapFactory.decodeFile(waitingMedia.m_sPath, options);
		    						mediaWidth = options.outWidth;
		    						mediaHeight = options.outHeight;
			                        // The sample size is the largest power of two that keeps both
			                        // sides at or above the view. For 4000 x 3000 on 1920 x 1080,
			                        // scale grows 1, 2, 4 while both sides exceed the view. Then
			                        // 4000/4 = 1000 < 1920 sends it back to 2, so the bitmap
			                        // decodes at 2000 x 1500.
			                        int scale=1;
			                        while(options.outWidth/scale>screenWidth && options.outHeight/scale>screenHeight)
			                            scale*=2;
			                        if(scale>=2 && (options.outWidth/scale<screenWidth || options.outHeight/scale<screenHeight))
			                        	scale/=2;
			                        BitmapFactory.Options o2 = new BitmapFactory.Options();
			                        o2.inSampleSize = scale;
			                        Bitmap bitmap1 = BitmapFactory.decodeFile(waitingMedia.m_sPath, o2);
		        					imageView1.setImageBitmap(bitmap1);
		        					transitionEffect = waitingMedia.m_iTransitionEffectId;
		        					// Id 11 picks a random effect from 1 to 10 on each show.
		        					if(transitionEffect == 11) {
			        					Random random = new Random();
			        					transitionEffect = random.nextInt(10) + 1;
		        					}
			        				// Ids 6 to 9 need a second copy of the bitmap in
			        				// imageViewTrans.
			        				if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
			        					imageViewTrans = new ImageView(playerActivity); 
			        					imageViewTrans.setScaleType(ImageView.ScaleType.FIT_XY);
			        					imageViewTrans.setVisibility(View.GONE);
			        					params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			        					imageViewTrans.setLayoutParams(params);
			        					layout.addView(imageViewTrans);
			        					imageViewTrans.setImageBitmap(bitmap1);
			        				}
		    					} catch (Exception e) {
		                    		PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : " + e.getMessage());
						            e.printStackTrace();
						            timerTime = 100;
						        }
							
		                		// Crop scales the view about its centre by full size / crop size
		                		// and shifts it so the crop's top-left lands at the view's
		                		// top-left. A 2000 px image cropped at left 500, width 1000 gives
		                		// scale 2 and translationX = W * (0.5 - 500*2/2000) = 0.
		                		if(waitingMedia.m_bCrop && waitingMedia.m_CroppingRect.width() != 0 && waitingMedia.m_CroppingRect.height() != 0) {
									float widthRatio = (float)mediaWidth / waitingMedia.m_CroppingRect.width();
									float heigthRatio = (float)mediaHeight / waitingMedia.m_CroppingRect.height();
									// The sizes stay 0 when the bounds were never read, and then
									// no transform is applied.
									if(mediaWidth != 0 && mediaHeight != 0) {
										imageView1.setScaleX((float)widthRatio);
				        				imageView1.setScaleY((float)heigthRatio);
				        				imageView1.setTranslationX(screenWidth *
				        						(((widthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.left * widthRatio) / (float)mediaWidth) ));
				        				imageView1.setTranslationY(screenHeight *
				        						(((heigthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.top * heigthRatio) / (float)mediaHeight) ));
				        				if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
				        					imageViewTrans.setScaleX((float)widthRatio);
				        					imageViewTrans.setScaleY((float)heigthRatio);
				        					imageViewTrans.setTranslationX(screenWidth *
				        							(((widthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.left * widthRatio) / (float)mediaWidth) ));
				        					imageViewTrans.setTranslationY(screenHeight *
				        							(((heigthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.top * heigthRatio) / (float)mediaHeight) ));
				        				}
									}
		                		}
		                		else {
	        						imageView1.setScaleX(1);
	        						imageView1.setScaleY(1);
	        						imageView1.setTranslationX(0);
	        						imageView1.setTranslationY(0);
			        				if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
			        					imageViewTrans.setScaleX(1);
			        					imageViewTrans.setScaleY(1);
			        					imageViewTrans.setTranslationX(0);
			        					imageViewTrans.setTranslationY(0);
			        				}
		                		}
							}
						}
						// The image view itself always fills the layout; cropping is done only
						// through scale and translation.
						params = (FrameLayout.LayoutParams)imageView1.getLayoutParams();
				        params.width = LayoutParams.MATCH_PARENT;
				        params.height = LayoutParams.MATCH_PARENT;
				        params.leftMargin = 0;
				        params.rightMargin = 0;
				        params.topMargin = 0;
				        params.bottomMargin = 0;
						imageView1.setLayoutParams(params);
						if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
	        				params = (FrameLayout.LayoutParams)imageViewTrans.getLayoutParams();
					        params.width = LayoutParams.MATCH_PARENT;
					        params.height = LayoutParams.MATCH_PARENT;
					        params.leftMargin = 0;
					        params.rightMargin = 0;
					        params.topMargin = 0;
					        params.bottomMargin = 0;
    						imageViewTrans.setLayoutParams(params);
						}
						// With a transition, both images stay up. ShowView gets hideImage false,
						// and TransitionThread runs for the item's length from the previous image,
						// if the last item was one, to this one.
						if(transitionEffect != 0) {
							currentImageView = bLastIsImage ? imageView2 : null;
							nextImageView = imageView1;
    						ShowView(null, null, false);
							transitionThread = new TransitionThread();
							transitionThread.mediaLenght = waitingPLComp.GetLength();
							if(isMain) {
								transitionThread.parentWidth = getView().getWidth();
								transitionThread.parentHeight = getView().getHeight();
							}
							else {
								transitionThread.parentWidth = ((ZonePlaybackFragment)this).width;
								transitionThread.parentHeight = ((ZonePlaybackFragment)this).height;
							}
							transitionThread.execute(this);
						}
						else {
		    				ShowView(imageView1, null, true);
						}
						// Set even when loading the image failed.
						bLastIsImage = true;
					}
					else if(waitingMedia.GetMediaType() == MediaType.web) {
						bLastIsImage = false;
						if(!webError1) {
							// Cropping a page is done by scrolling to the rectangle's top-left.
							if(waitingMedia.m_bCrop) {
								webView1.setScrollX(waitingMedia.m_CroppingRect.left);
								webView1.setScrollY(waitingMedia.m_CroppingRect.top);
							}
		            		ShowView(webView1, null, true);
						}
						else {
							timerTime = 100;
						}
					}
					else if(waitingMedia.GetMediaType() == MediaType.flash || waitingMedia.GetMediaType() == MediaType.html5folder) {
						bLastIsImage = false;
	            		ShowView(webView1, null, true);
					}
				}
				else {
					// For mosaics, the template player draws into a fresh ImageView, and ShowView
					// hides the other template player.
					if(isMain && templatePlayer1 != null) {
						imageView1 = new ImageView(playerActivity); 
						imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView1.setVisibility(View.GONE);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					    imageView1.setLayoutParams(params);
						layout.addView(imageView1);
						templatePlayer1.imageView = imageView1;
						templatePlayer1.start();
	            		ShowView(imageView1, templatePlayer1, true);
						// When zone text is shown and m_iDurationType is not 1, no end timer is
						// set for the mosaic. When ShowZoneText returns false, the mosaic is
						// treated as failed.
						if(playerActivity.ShowZoneText(waitingPLComp.m_lMedMosId, templatePlayer1.ContainsZoneMedia())) {
							if(((MosaicJav)waitingPLComp).m_iDurationType != 1)
								bSetTimer = false;
						}
						else
							timerTime = 100;
					}
				}
				break;
			// Slot 2 version of the PLAYER1 case, which first stops slot 1's threads and removes
			// slot 2's old image.
			case STATUS_PLAYER2:
				if(checkStreamingThread1 != null) {
					StopThread(checkStreamingThread1);
					checkStreamingThread1 = null;
				}
				if(preinitThread1 != null) {
					StopThread(preinitThread1);
					preinitThread1 = null;
				}
				if(imageView2 != null) {
					imageView2.setImageDrawable(null);
					layout.removeView(imageView2);
					imageView2 = null;
				}
				if(waitingPLComp.m_iType == PLCompType.media) {
					if(isMain)
						playerActivity.ShowZoneText(-1, false);
					MediaJav waitingMedia = (MediaJav)waitingPLComp;
					if(waitingMedia.GetMediaType() == MediaType.video) {
						bLastIsImage = false;
						if(mMediaPlayer2 != null) {
				        	if (waitingMedia.m_bRenderSound)
								mMediaPlayer2.setVolume(1, 1);
							else
								mMediaPlayer2.setVolume(0, 0);
							mMediaPlayer2.start();
		            		ShowView(mPreview2, null, true);
						}
						else {
							timerTime = 100;
						}
					}
					else if(waitingMedia.GetMediaType() == MediaType.StreamingVideo) {
						bLastIsImage = false;
						try {
				        	showStreamingSemaphore2.tryAcquire(2000,TimeUnit.MILLISECONDS);
						} catch (InterruptedException e) {}
						preinitThread2.bShow = true;
						if(preinitThread2.bError) {
							timerTime = 100;
						}
						else if(mMediaPlayer2 != null) {
				        	if (waitingMedia.m_bRenderSound)
								mMediaPlayer2.setVolume(1, 1);
							else
								mMediaPlayer2.setVolume(0, 0);
							mMediaPlayer2.start();
		            		ShowView(mPreview2, null, true);
						}
						else {
							// Streaming not launched, Show progress bar
							progressBar = new ProgressBar(playerActivity);
							progressBar.setIndeterminate(true);
							int screenWidth = 0;
							int screenHeight = 0;
							if(isMain) {
								screenWidth = getView().getWidth();
								screenHeight = getView().getHeight();
							}
							else {
								screenWidth = ((ZonePlaybackFragment)this).width;
								screenHeight = ((ZonePlaybackFragment)this).height;
							}
							int progressWidth = screenWidth/9;
							FrameLayout.LayoutParams paramsProgress = new FrameLayout.LayoutParams(progressWidth, progressWidth);
							paramsProgress.leftMargin=(screenWidth - progressWidth)/2;
							paramsProgress.topMargin=(screenHeight - progressWidth)/2;
							progressBar.setLayoutParams(paramsProgress);
							progressBarTimer = new Timer("progressBarTimer");
							TimerProgressBarTask progressBarTask = new TimerProgressBarTask();
							progressBarTimer.schedule(progressBarTask, 1500);
						}
		        		showStreamingSemaphore2.release();
		        		if(!preinitThread2.bError) {
							checkStreamingThread2 = new CheckStreamingThread(this);
				        	checkStreamingThread2.start();
		        		}
					}
					else if(waitingMedia.GetMediaType() == MediaType.audio) {
						if(mMediaPlayer2 != null) {
							bLastIsImage = false;
							if(bShowSoundImage) {
								imageView2 = new ImageView(playerActivity);
								imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView2.setVisibility(View.GONE);
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							    imageView2.setLayoutParams(params);
								layout.addView(imageView2);
								try {
			        				imageView2.setImageResource(R.drawable.audio);
								} catch (Exception e) {
									PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : " + e.getMessage());
						            e.printStackTrace();
						        }
		        				imageView2.setScaleX(1);
		        				imageView2.setScaleY(1);
		        				imageView2.setTranslationX(0);
		        				imageView2.setTranslationY(0);
		        				params = (FrameLayout.LayoutParams)imageView2.getLayoutParams();
						        params.width = LayoutParams.MATCH_PARENT;
						        params.height = LayoutParams.MATCH_PARENT;
						        params.leftMargin = 0;
						        params.rightMargin = 0;
						        params.topMargin = 0;
						        params.bottomMargin = 0;
								imageView2.setLayoutParams(params);
			            		ShowView(imageView2, null, true);
							}
							else
								ShowView(null,null,true);
		            		mMediaPlayer2.start();
						}
						else {
							timerTime = 100;
						}
					}
					else if(waitingMedia.GetMediaType() == MediaType.image) {
						int mediaWidth=0;
						int mediaHeight=0;
						imageView2 = new ImageView(playerActivity); 
						imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView2.setVisibility(View.GONE);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					    imageView2.setLayoutParams(params);
						layout.addView(imageView2);
						if(waitingMedia.m_sPath == "Init. media") {
							try {
			        			imageView2.setImageResource(R.drawable.moon);
							} catch (Exception e) {
					        	PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : " + e.getMessage());
					        	e.printStackTrace();
					        	timerTime = 100;
				            }
			        		imageView2.setScaleX(1);
			        		imageView2.setScaleY(1);
			        		imageView2.setTranslationX(0);
			        		imageView2.setTranslationY(0);
						}
						else {
							final File imgFile = new  File(waitingMedia.m_sPath);
							int screenWidth = 0;
							int screenHeight = 0;
							if(isMain) {
								screenWidth = getView().getWidth();
								screenHeight = getView().getHeight();
							}
							else {
								screenWidth = ((ZonePlaybackFragment)this).width;
								screenHeight = ((ZonePlaybackFragment)this).height;
							}
							if(!imgFile.exists()) {
	                    		PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : file does not exist.");
	                    		timerTime = 100;
	                    	}
	                    	else {
		                    	try {
		    		                BitmapFactory.Options options = new BitmapFactory.Options();
		    		                options.inJustDecodeBounds = true;
		    		                BitmapFactory.decodeFile(waitingMedia.m_sPath, options);
		    						mediaWidth = options.outWidth;
		    						mediaHeight = options.outHeight;
		    		                int scale=1;
		    		                while(options.outWidth/scale>screenWidth && options.outHeight/scale>screenHeight)
		    		                    scale*=2;
		    		                if(scale>=2 && (options.outWidth/scale<screenWidth || options.outHeight/scale<screenHeight))
		    		                	scale/=2;
		    		                BitmapFactory.Options o2 = new BitmapFactory.Options();
		    		                o2.inSampleSize = scale;
		    		                Bitmap bitmap2 = BitmapFactory.decodeFile(waitingMedia.m_sPath, o2);
		    		                imageView2.setImageBitmap(bitmap2);
		    						transitionEffect = waitingMedia.m_iTransitionEffectId;
		    						if(transitionEffect == 11) {
			        					Random random = new Random();
			        					transitionEffect = random.nextInt(10) + 1;
		    						}
		    	    				if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
		    	    					imageViewTrans = new ImageView(playerActivity); 
		    	    					imageViewTrans.setScaleType(ImageView.ScaleType.FIT_XY);
		    	    					imageViewTrans.setVisibility(View.GONE);
		    	    					params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    	    					imageViewTrans.setLayoutParams(params);
		    	    					layout.addView(imageViewTrans);
		    	    					imageViewTrans.setImageBitmap(bitmap2);
		    	    				}
		                    	} catch (Exception e) {
		                    		PlayerBroadcastReceiver.sendPlayBackError("Error on media " + waitingPLComp.m_sName + " : " + e.getMessage());
						            e.printStackTrace();
						            timerTime = 100;
						        }
	                    	}
	                	
	                		if(waitingMedia.m_bCrop && waitingMedia.m_CroppingRect.width() != 0 && waitingMedia.m_CroppingRect.height() != 0) {
								float widthRatio = (float)mediaWidth / waitingMedia.m_CroppingRect.width();
								float heigthRatio = (float)mediaHeight / waitingMedia.m_CroppingRect.height();
								if(mediaWidth != 0 && mediaHeight != 0) {
									imageView2.setScaleX((float)widthRatio);
				        			imageView2.setScaleY((float)heigthRatio);
				        			imageView2.setTranslationX(screenWidth *
				        					(((widthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.left * widthRatio) / (float)mediaWidth) ));
				        			imageView2.setTranslationY(screenHeight *
				        					(((heigthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.top * heigthRatio) / (float)mediaHeight) ));
				        			if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
				        				imageViewTrans.setScaleX((float)widthRatio);
				        				imageViewTrans.setScaleY((float)heigthRatio);
				        				imageViewTrans.setTranslationX(screenWidth *
				        						(((widthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.left * widthRatio) / (float)mediaWidth) ));
				        				imageViewTrans.setTranslationY(screenHeight *
				        						(((heigthRatio - 1f)/2f) - ((waitingMedia.m_CroppingRect.top * heigthRatio) / (float)mediaHeight) ));
				        			}
								}
	                		}
	                		else {
        						imageView2.setScaleX(1);
        						imageView2.setScaleY(1);
        						imageView2.setTranslationX(0);
        						imageView2.setTranslationY(0);
		        				if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
		        					imageViewTrans.setScaleX(1);
		        					imageViewTrans.setScaleY(1);
		        					imageViewTrans.setTranslationX(0);
		        					imageViewTrans.setTranslationY(0);
		        				}
	                		}
						}
						params = (FrameLayout.LayoutParams)imageView2.getLayoutParams();
				        params.width = LayoutParams.MATCH_PARENT;
				        params.height = LayoutParams.MATCH_PARENT;
				        params.leftMargin = 0;
				        params.rightMargin = 0;
				        params.topMargin = 0;
				        params.bottomMargin = 0;
						imageView2.setLayoutParams(params);
						if(transitionEffect == 6 || transitionEffect == 7 || transitionEffect == 8 || transitionEffect == 9) {
	        				params = (FrameLayout.LayoutParams)imageViewTrans.getLayoutParams();
					        params.width = LayoutParams.MATCH_PARENT;
					        params.height = LayoutParams.MATCH_PARENT;
					        params.leftMargin = 0;
					        params.rightMargin = 0;
					        params.topMargin = 0;
					        params.bottomMargin = 0;
							imageViewTrans.setLayoutParams(params);
						}
						if(transitionEffect != 0) {
							currentImageView = bLastIsImage ? imageView1 : null;
							nextImageView = imageView2;
    						ShowView(null, null, false);
							transitionThread = new TransitionThread();
							transitionThread.mediaLenght = waitingPLComp.GetLength();
							if(isMain) {
								transitionThread.parentWidth = getView().getWidth();
								transitionThread.parentHeight = getView().getHeight();
							}
							else {
								transitionThread.parentWidth = ((ZonePlaybackFragment)this).width;
								transitionThread.parentHeight = ((ZonePlaybackFragment)this).height;
							}
							transitionThread.execute(this);
						}
						else {
		    				ShowView(imageView2, null, true);
						}
						bLastIsImage = true;
					}
					else if(waitingMedia.GetMediaType() == MediaType.web) {
						bLastIsImage = false;
						if(!webError2) {
							if(waitingMedia.m_bCrop) {
								webView2.setScrollX(waitingMedia.m_CroppingRect.left);
								webView2.setScrollY(waitingMedia.m_CroppingRect.top);
							}
		            		ShowView(webView2, null, true);
						}
						else {
							timerTime = 100;
						}
					}
					else if(waitingMedia.GetMediaType() == MediaType.flash || waitingMedia.GetMediaType() == MediaType.html5folder) {
						bLastIsImage = false;
	            		ShowView(webView2, null, true);
					}
				}
				else {
					if(isMain && templatePlayer2 != null) {
						imageView2 = new ImageView(playerActivity); 
						imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView2.setVisibility(View.GONE);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					    imageView2.setLayoutParams(params);
						layout.addView(imageView2);
						templatePlayer2.imageView = imageView2;
						templatePlayer2.start();
	            		ShowView(imageView2, templatePlayer2, true);
	    				if(playerActivity.ShowZoneText(waitingPLComp.m_lMedMosId, templatePlayer2.ContainsZoneMedia())) {
	    					if(((MosaicJav)waitingPLComp).m_iDurationType != 1)
	    						bSetTimer = false;
	    				}
	    				else
	    					timerTime = 100;
					}
				}
				break;
			default:
				break;
			}
			// Retry accounting for failed items. With a 3-item playlist, every third consecutive
			// failure ends a round. The first 10 rounds each pause 500 ms. After that, a main
			// fragment with default media sets playDefaultMedia, and otherwise OnMediaCompleted is
			// posted and 100 is returned at once.
			if(timerTime == 100) {
				if(++retryCount >= currentPlaylistList.GetCount()) {
					if(totalRetryCount < 10) {
				    	try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				    	retryCount = 0;
				    	totalRetryCount++;
					}
					else if(totalRetryCount >= 10 && isMain && currentPlaylistList.DefaultMedia != null) {
						playDefaultMedia = true;
						retryCount = 0;
						totalRetryCount++;
					}
					else {
						OnMediaCompleted();
						return timerTime;
					}
				}
				// A failed item leaves nothing on screen.
				ShowView(null, null, true);
			}
			else if(waitingPLComp != currentPlaylistList.DefaultMedia) {
				retryCount = 0;
				totalRetryCount = 0;
			}
			// The list the item came from is told that it is playing; default media advances
			// neither list.
			if(waitingPLComp != currentPlaylistList.DefaultMedia) 
			{
				if(!NextIsAdvertising) 
				{
					currentPlaylistList.NextIsPlaying();
				}
				else
				{
					advertisingPlaylistList.NextIsPlaying();
				}
			}
			// Failed items (100) get their timer from playNextMedia instead, and mosaics with
			// bSetTimer false get none.
			if(bSetTimer && timerTime != 100) {
				timer = new Timer("timer");
				TimerEndOfMediaTask EndOfMediaTask = new TimerEndOfMediaTask();
				timer.schedule(EndOfMediaTask, timerTime);
			}
		}
	    return timerTime;
	}
	
	/**
	 * Makes view the one visible item. Surfaces not chosen are detached, and their player is
	 * released only if it is playing, so the prepared idle player survives. With hideImage false,
	 * both ImageViews are kept for a transition. On the main fragment, any template player other
	 * than the one passed is hidden.
	 */
	void ShowView(View view, TemplatePlayer templatePlayer, Boolean hideImage) {
		if(isMain) {
			if(templatePlayer1 != templatePlayer) {
				templatePlayer1.hide();
			}
			if(templatePlayer2 != templatePlayer) {
				templatePlayer2.hide();
			}
		}
		if(mPreview1 != null && view == mPreview1) {
			mPreview1.setVisibility(View.VISIBLE);
		}
		if(mPreview2 != null && view == mPreview2) {
			mPreview2.setVisibility(View.VISIBLE);
		}
		if(view != mPreview1) {
			if(mMediaPlayer1 != null && mMediaPlayer1.isPlaying()) {
				mMediaPlayer1.release();
				mMediaPlayer1 = null;
			}
			if(mPreview1 != null) {
				layout.removeView(mPreview1);
				mPreview1.setVisibility(View.GONE);
			}
		}
		if(view != mPreview2) {
			if(mMediaPlayer2 != null && mMediaPlayer2.isPlaying()) {
				mMediaPlayer2.release();
				mMediaPlayer2 = null;
			}
			if(mPreview2 != null) {
				layout.removeView(mPreview2);
				mPreview2.setVisibility(View.GONE);
			}
		}
		if(imageView1 != null && hideImage) {
			if(imageView1 == view) {
				imageView1.setVisibility(View.VISIBLE);
			}
			else {
				imageView1.setImageDrawable(null);
				layout.removeView(imageView1);
				imageView1 = null;
			}
		}
		if(imageView2 != null && hideImage) {
			if(imageView2 == view) {
				imageView2.setVisibility(View.VISIBLE);
			}
			else {
				imageView2.setImageDrawable(null);
				layout.removeView(imageView2);
				imageView2 = null;
			}
		}
		// WebViews stay attached only while shown, so each call detaches the ones not chosen.
		if(webView1 != null) {
			if(webView1 == view) {
				webView1.setVisibility(View.VISIBLE);
				layout.addView(webView1);
			}
			else {
				webView1.setVisibility(View.GONE);
				layout.removeView(webView1);
			}
		}
		if(webView2 != null) {
			if(webView2 == view) {
				webView2.setVisibility(View.VISIBLE);
				layout.addView(webView2);
			}
			else {
				webView2.setVisibility(View.GONE);
				layout.removeView(webView2);
			}
		}
	}
	
	/**
	 * Asks a worker thread to stop through its bStop flag and an interrupt, and returns without
	 * waiting for it to end.
	 */
	void StopThread(LordaniaThread thread) {
		thread.bStop=true;
		thread.interrupt();
	}
}
