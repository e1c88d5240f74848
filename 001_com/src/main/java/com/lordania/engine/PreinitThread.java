/*
 * Prepares the fragment's pending media (waitingPLComp, read as a MediaJav) in player slot 1 or,
 * for any other playerNum, slot 2, ahead of or at the moment it is shown. A streaming video gets a
 * new muted MediaPlayer that is prepared, given a SurfaceView on the UI thread and stored in the
 * slot; when bShow is set it is then started and shown, and bInit tells CheckStreamingThread it
 * may start watching. A web item is only probed over HTTP, and the outcome is left in webError1 or
 * webError2 under the slot's preinit semaphore. Failures go to
 * PlayerBroadcastReceiver.sendPlayBackError, and bStop is checked before and after the slow
 * prepare.
 */
package com.lordania.engine;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lordania.engine.data.MediaJav;

import java.io.EOFException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class PreinitThread extends LordaniaThread
{
	// Declare before the run
	public int playerNum;
	
	/**
	 * Set when preparing the stream throws.
	 */
	public Boolean bError = false;
	/**
	 * When true the prepared stream is started and shown at once; it is read only after prepare
	 * and the semaphore wait, so a value set while the stream prepares still counts.
	 */
	public Boolean bShow = false;
	/**
	 * Set once a stream sits in its slot; CheckStreamingThread waits on it.
	 */
	public Boolean bInit = false;
	
	PreinitThread(PlaybackFragment pf)
	{
		ThePlaybackFragment = pf;
	}
	
	@Override
	public void run()
	{
		PlaybackFragment pf = ThePlaybackFragment;
			
		// The pending item is read once; later changes to waitingPLComp do not affect this run.
		MediaJav streaming = (MediaJav)pf.waitingPLComp;

		if( playerNum == 1 )
		{
			if( !bStop )
			{
				// Any earlier player in the slot is released before a new one is built.
				if( pf.mMediaPlayer1 != null )
				{
					pf.mMediaPlayer1.release();
					pf.mMediaPlayer1 = null;
				}
				
				if( streaming.GetMediaType() == MediaJav.MediaType.StreamingVideo )
				{
					MediaPlayer mp = null;
					try
					{
						// Listeners go to the fragment, and the player stays muted until it is
						// shown, so a stream prepared in the background makes no sound.
						mp =  new MediaPlayer();
						mp.setOnCompletionListener(pf);
						mp.setOnErrorListener(pf); 
					    mp.setVolume(0, 0);
						mp.setDataSource( streaming.m_sPath );
						// prepare blocks until the source is ready, which is why bStop is tested
						// again right after.
						mp.prepare();	
						mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
						
						if( bStop )						// Since this is a long action, make sure to handle the interruption
						{
							mp.release();
						}
						else
						{					
							// Make sure that the surface view is created
							pf.getActivity().runOnUiThread(new Runnable()
							{
								public void run()
								{
									if( pf.mPreview1 == null )
									{
										pf.mPreview1 = new SurfaceView(pf.playerActivity);
										pf.mPreview1.setVisibility(SurfaceView.GONE);
										pf.mPreview1.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
										pf.holder1 = pf.mPreview1.getHolder();
										pf.holder1.addCallback(pf);
									}
									pf.layout.addView(pf.mPreview1);
								}
							});
	
							// From here the slot holds the player, so the catch below releases the
							// local player only when it differs from the slot's.
							pf.mMediaPlayer1 = mp;
							
							try
							{
								// The result is ignored: after 2 s the thread goes on whether or
								// not it got the permit.
								pf.showStreamingSemaphore1.tryAcquire(2000, TimeUnit.MILLISECONDS);
							}
							catch (InterruptedException e1) {}
	
							
							if( bShow && !bStop )
							{
								// The timer that drives the progress bar is cancelled before the
								// bar itself is removed.
								if( pf.progressBarTimer != null )
								{
									pf.progressBarTimer.cancel();
									pf.progressBarTimer.purge();
									pf.progressBarTimer = null;
								}
								
								pf.getActivity().runOnUiThread(new Runnable() {
									public void run()
									{
										try
										{
											// Runs on the UI thread; progressBarSemaphore guards
											// the progress bar and is waited on for at most 500
											// ms.
											pf.progressBarSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
										}
										catch (InterruptedException e1) {}
										
										if( pf.progressBar != null )
										{
											// Make sure to remove progress bar
											if( pf.progressBar.getParent() == pf.layout )
												pf.layout.removeView(pf.progressBar);
											pf.progressBar = null;
										}										
										pf.progressBarSemaphore.release();
									}
								});
								
								// Sound is turned on only for media marked m_bRenderSound.
								if( streaming.m_bRenderSound )
								{
									pf.mMediaPlayer1.setVolume(1, 1);
								}
								else
								{
									pf.mMediaPlayer1.setVolume(0, 0);
								}			
								
								pf.mMediaPlayer1.start();
								
								pf.getActivity().runOnUiThread(new Runnable()
								{
									public void run()
									{
										pf.ShowView(pf.mPreview1, null, true);
									}
								} );
							}
							
							// Set whether or not the stream was shown, so watching starts in both
							// cases.
							bInit = true;
							
							pf.showStreamingSemaphore1.release();
						}
					}
					catch(Exception e)
					{
						// When shown and not stopped, playback skips to the next media. A local
						// player that was not stored in the slot is released.
						bError = true;
						if( bShow && mp != null && mp != pf.mMediaPlayer1 )
							mp.release();
						
						if( bShow )
						{
							// Cancel the previous timer first
							if( !bStop )
							{	
								if( pf.timer != null )
								{
									pf.timer.cancel();
									pf.timer.purge();
									pf.timer = null;
								}
								// Just go directly to the next media.
								pf.OnMediaCompleted();
							}
						}
						else
						{
							if( mp != null )
								mp.release();
						}
						
						// The exception text is appended only when present, giving for example
						// "Error on media clip : timeout" or just "Error on media clip".
						String sMessage = e.getMessage();
						PlayerBroadcastReceiver.sendPlayBackError("Error on media " + streaming.m_sName + (sMessage != null ?  (" : " + e.getMessage()) : "") );
						e.printStackTrace();
					}
				}
				else if( streaming.GetMediaType() == MediaJav.MediaType.web )
				{
					try
					{
						// Waits at most 1 s for the permit, then goes on regardless; webError1 is
						// reset and set while it is held and released at the end.
						pf.preinitSemaphore1.tryAcquire(1, TimeUnit.SECONDS);
					}
					catch (InterruptedException e1) { }
					
					String sURL = streaming.m_sPath;
					
					try
					{
						pf.webError1 = false;
						
						URL testURL = new URL(sURL);
						
						int iSC = 0;
						
						// HEAD is tried first, and only a 404 leads to a GET; only a second 404
						// marks an error. An EOFException while reading a code leaves iSC at 0,
						// which counts as reachable: HEAD 404 then GET 200 gives no error, HEAD
						// 500 gives none either.
						HttpURLConnection conHead = (HttpURLConnection)testURL.openConnection();
						conHead.setRequestMethod("HEAD");
						try
						{
							iSC = conHead.getResponseCode();
						}
						catch (EOFException e)
						{
						}
						conHead.disconnect();
						
						if (iSC == 404)
						{
							HttpURLConnection conGet = (HttpURLConnection)testURL.openConnection();
							conGet.setRequestMethod("GET");
							
							iSC = 0;
							try
							{
								iSC = conGet.getResponseCode();
							}
							catch (EOFException e)
							{
							}
							conGet.disconnect();
							
							if (iSC == 404)
								pf.webError1 = true;
						}
					}
					catch (Exception e)
					{
						// Any other failure, such as a malformed URL or no connection, marks the
						// page as failing.
						pf.webError1 = true;
						
						String sMessage = e.getMessage();
						PlayerBroadcastReceiver.sendPlayBackError("Error on media " + streaming.m_sName + (sMessage != null ?  (" : " + e.getMessage()) : "") );
						e.printStackTrace();
					}		
					
					pf.preinitSemaphore1.release();
				}
			}						
		}
		else
		{
			// Slot 2 repeats the slot 1 steps with mMediaPlayer2, mPreview2, holder2,
			// showStreamingSemaphore2, preinitSemaphore2 and webError2.
			if( !bStop )
			{
				if( pf.mMediaPlayer2 != null )
				{
					pf.mMediaPlayer2.release();
					pf.mMediaPlayer2 = null;
				}
				
				if( streaming.GetMediaType() == MediaJav.MediaType.StreamingVideo )
				{
					MediaPlayer mp = null;
					try
					{
						mp =  new MediaPlayer();
						mp.setOnCompletionListener(pf);
						mp.setOnErrorListener(pf);
				        mp.setVolume(0, 0);
						mp.setDataSource( streaming.m_sPath );
						mp.prepare();
						mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
						
						if( bStop )						// Since this is a long action, make sure to handle the interruption
						{
							mp.release();
						}
						else
						{
							// Make sure that the surface view is created 
							pf.getActivity().runOnUiThread(new Runnable()
							{
								public void run()
								{
									if( pf.mPreview2 == null )
									{
										pf.mPreview2 = new SurfaceView(pf.playerActivity);
										pf.mPreview2.setVisibility(SurfaceView.GONE);
										pf.mPreview2.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
										pf.holder2 = pf.mPreview2.getHolder();
										pf.holder2.addCallback(pf);
									}
									pf.layout.addView(pf.mPreview2);
								}
							});
	
							// Stored before the semaphore wait, as for slot 1, so the catch below
							// can tell it from a player the slot does not hold.
							pf.mMediaPlayer2 = mp;
							
							try
							{
								pf.showStreamingSemaphore2.tryAcquire(2000, TimeUnit.MILLISECONDS);
							}
							catch (InterruptedException e1) {}
							
							if( bShow && !bStop )
							{
								if( pf.progressBarTimer != null )
								{
									pf.progressBarTimer.cancel();
									pf.progressBarTimer.purge();
									pf.progressBarTimer = null;
								}
								
								pf.getActivity().runOnUiThread(new Runnable() {
									public void run()
									{
										try
										{
											pf.progressBarSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS);
										}
										catch (InterruptedException e1) {}
										
										if( pf.progressBar != null )
										{
											// Make sure to remove progress bar
											if( pf.progressBar.getParent() == pf.layout )
											{
												pf.layout.removeView(pf.progressBar);
											}
											pf.progressBar = null;
										}
										pf.progressBarSemaphore.release();
									}
								});
								
								if( streaming.m_bRenderSound )
								{
									pf.mMediaPlayer2.setVolume(1, 1);
								}
								else
								{
									pf.mMediaPlayer2.setVolume(0, 0);
								}
								
								pf.mMediaPlayer2.start();
								pf.getActivity().runOnUiThread(new Runnable()
								{
									public void run()
									{
										pf.ShowView(pf.mPreview2, null, true);
									}
								} );
							}
							
							// Set whether or not the stream was shown, which lets
							// CheckStreamingThread start polling slot 2.
							bInit = true;
							
							pf.showStreamingSemaphore2.release();
						}
					}
					catch(Exception e)
					{
						bError = true;
						if( bShow && mp != null && mp != pf.mMediaPlayer2 )
							mp.release();
						
						if( bShow )
						{
							// Cancel the previous timer first
							if( !bStop )
							{
								if( pf.timer != null )
								{
									pf.timer.cancel();
									pf.timer.purge();
									pf.timer = null;
								}
								// Just go directly to the next media.
								pf.OnMediaCompleted();

							}
						}
						else
						{
							if( mp != null )
								mp.release();
						}
						
						String sMessage = e.getMessage();
						PlayerBroadcastReceiver.sendPlayBackError("Error on media " + streaming.m_sName + (sMessage != null ?  (" : " + e.getMessage()) : "") );
						e.printStackTrace();
					}								
				}
				else if( streaming.GetMediaType() == MediaJav.MediaType.web )
				{
					try
					{
						// Same 1 s wait and unconditional release as slot 1, guarding webError2.
						pf.preinitSemaphore2.tryAcquire(1, TimeUnit.SECONDS);
					}
					catch (InterruptedException e1) { }
					
					String sURL = streaming.m_sPath;
					
					try
					{
						pf.webError2 = false;
						
						URL testURL = new URL(sURL);
						
						int iSC = 0;
						
						HttpURLConnection conHead = (HttpURLConnection)testURL.openConnection();
						conHead.setRequestMethod("HEAD");
						try
						{
							iSC = conHead.getResponseCode();
						}
						catch (EOFException e)
						{
						}
						conHead.disconnect();		
						
						if (iSC == 404)
						{
							HttpURLConnection conGet = (HttpURLConnection)testURL.openConnection();
							conGet.setRequestMethod("GET");
							
							iSC = 0;
							try
							{
								iSC = conGet.getResponseCode();
							}
							catch (EOFException e)
							{
							}
							conGet.disconnect();		
							
							if (iSC == 404)
								pf.webError2 = true;	
						}						
					}
					catch (Exception e)
					{
						pf.webError2 = true;
						
						String sMessage = e.getMessage();
						PlayerBroadcastReceiver.sendPlayBackError("Error on media " + streaming.m_sName + (sMessage != null ?  (" : " + e.getMessage()) : "") );
						e.printStackTrace();
					}		
					
					pf.preinitSemaphore2.release();
				}
			}									
		}		
	}

}
