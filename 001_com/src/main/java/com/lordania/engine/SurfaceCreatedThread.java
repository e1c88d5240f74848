/*
 * Handles a newly created surface for one of two playback slots, matched by holder identity. A
 * MediaPlayer slot gets its display bound, then either a MediaLoadTask or a prepare, a crop layout
 * and, if the slot is waiting, a start. An ExoPlayer slot gets its surface bound on the main
 * thread and a MediaLoadTask. Layout and ExoPlayer calls go through runOnMainThreadAndWait using
 * the small Runnable classes. A taskSemaphore permit, if obtained within a second, is given back
 * before each return, and failures release the player and may retry through playCurrentMedia.
 */
package com.lordania.engine;

import android.view.SurfaceHolder;

import app.device.DeviceProfile;
import app.schedule.MediaItem;
import app.schedule.ScheduledItem;

import java.util.concurrent.TimeUnit;

import static com.lordania.engine.BasePlaybackFragment.prepareSemaphore;
import static com.lordania.engine.PlayerScheduler.videoPreloading;
import static app.device.LogConfigurator.logger;

class SurfaceCreatedThread extends Thread {
    /**
     * Fragment whose players, surfaces, flags, crop rectangles and counters this thread reads and
     * writes; the Runnables reach it through this field.
     */
    final BasePlaybackFragment feed;
    /**
     * Holder of the surface that was created; it is compared by identity with the fragment's two
     * holders to pick the slot, then handed to the player.
     */
    final SurfaceHolder surfaceHolder;
    /**
     * Passed to each MediaLoadTask created here, and cast to ZonePlaybackFragment for its
     * surfaceBounds when the fragment is not the main player.
     */
    final BasePlaybackFragment owner;

    SurfaceCreatedThread(final BasePlaybackFragment feed, final SurfaceHolder surfaceHolder, final BasePlaybackFragment owner) {
        this.feed = feed;
        this.surfaceHolder = surfaceHolder;
        this.owner = owner;
    }

    public void run() {
        // Records whether a permit was obtained, so that it is given back only in that case.
        boolean acquired = false;
        try {
            // Waits at most 1000 ms for the task permit; on timeout or interrupt the work goes on
            // without it and acquired stays false.
            acquired = feed.taskSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The identity check picks slot A; a holder matching neither slot skips all work, and only
        // the permit is returned at the end.
        if (surfaceHolder == feed.surfaceHolderA) {
            logger.debug("surfaceCreated 1");

            // The MediaPlayer path is checked first, so when a slot has both players the ExoPlayer
            // path is skipped.
            if (feed.mediaPlayerA != null) {
                if (feed.playerAReady) {
                    // Already got this event so simply leave
                    if (acquired)
                        feed.taskSemaphore.release();
                    return;
                }

                // A slot that is not waiting to play is made fully transparent while it is being
                // set up.
                if (!feed.playerAWaiting)
                    feed.surfaceViewA.setAlpha(0.0f);

                feed.mediaPlayerA.setDisplay(surfaceHolder);
                feed.mediaPlayerA.setScreenOnWhilePlaying(true);
                try {
                    // With highResFlag set, loading is handed to a MediaLoadTask for slot 1,
                    // reusing an existing one. The crop layout and start below are skipped, and
                    // the slot is marked ready at once.
                    if (feed.highResFlag) {
                        if (feed.loadTaskA == null) {
                            feed.loadTaskA = new MediaLoadTask(owner);
                            feed.loadTaskA.slot = 1;
                        }
                        feed.loadTaskA.start();

                        feed.playerAReady = true;
                        if (acquired)
                            feed.taskSemaphore.release();
                        return;
                    }

                    logger.debug("surfaceCreated 1 prepare");
                    // When preloading, prepare calls are serialized through the shared
                    // prepareSemaphore with a wait of at most 5000 ms. On timeout prepare still
                    // runs, and the permit is released only if it was taken.
                    if (videoPreloading) {
                        boolean prepared = false;
                        try {
                            prepared = prepareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                        }
                        catch (InterruptedException e) {
                            logger.debug("surfaceCreated 1 error : " + e.getMessage());
                        }

                        feed.mediaPlayerA.prepare();
                        if (prepared)
                            prepareSemaphore.release();

                        // currentMedia is cast to MediaItem for the format check and for its
                        // source, which is used to add a subtitle track.
                        MediaItem mediaItem = (MediaItem) feed.currentMedia;
                        feed.checkVideoFormat(feed.mediaPlayerA, mediaItem);

                        feed.addSubtitleTrack(feed.mediaPlayerA, mediaItem.source);

                        // When DeviceProfile.isStix3700_4k is set, a video is sought here only if
                        // its pixel count is at most 1920*1080 = 2,073,600; a 3840x2160 video
                        // (8,294,400) skips this seek.
                        if (DeviceProfile.isStix3700_4k) {
                            if (feed.currentMedia != null && feed.currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
                                if (((MediaItem)feed.currentMedia).getMediaType() == MediaItem.MediaType.VIDEO) {
                                    int resolution = feed.mediaPlayerA.getVideoWidth() * feed.mediaPlayerA.getVideoHeight();
                                    if (resolution <= 1920 * 1080) {
                                        if (feed.seekPositionA > 0)
                                            feed.mediaPlayerA.seekTo(feed.seekPositionA);
                                    }
                                }
                            }
                        }
                    }

                    // With a crop rectangle, the target area is the fragment view for the main
                    // player, otherwise the owner's surfaceBounds. The scale is the target size
                    // over the crop size, so 1920 wide over a 960-wide crop gives scaleX 2.0.
                    // Without a crop, ResetVideo1Layout restores the full-size layout.
                    if (feed.cropRectA != null) {
                        int videoWidth = feed.mediaPlayerA.getVideoWidth();
                        int videoHeight = feed.mediaPlayerA.getVideoHeight();
                        int width, height;
                        if (feed.isMainPlayer) {
                            width = feed.getView().getWidth();
                            height = feed.getView().getHeight();
                        }
                        else {
                            width = ((ZonePlaybackFragment)owner).surfaceBounds.width();
                            height = ((ZonePlaybackFragment)owner).surfaceBounds.height();
                        }
                        float scaleX = (float) width / feed.cropRectA.width();
                        float scaleY = (float) height / feed.cropRectA.height();

                        // ScaleVideo1Layout reads cropRectA itself when it runs, so the rectangle
                        // must still be set at that point, ahead of the clearing below.
                        feed.activity.runOnMainThreadAndWait(new ScaleVideo1Layout(this, scaleX, videoWidth, width, scaleY, videoHeight, height));
                    }
                    else
                        feed.activity.runOnMainThreadAndWait(new ResetVideo1Layout(this));
                    // The crop is used once; the next surface creation gets a full-size layout
                    // unless a new crop is set.
                    feed.cropRectA = null;

                    // A waiting slot is started now. Without preloading, slot B's MediaPlayer is
                    // first stopped and released; a stop failure is printed and the release still
                    // runs. Slot A is then prepared and format-checked here.
                    if (feed.playerAWaiting) {
                        if (!videoPreloading) {
                            if (feed.mediaPlayerB != null) {
                                try {feed.mediaPlayerB.stop();}
                                catch (Exception ex) { ex.printStackTrace(); }
                                feed.mediaPlayerB.release();
                                feed.mediaPlayerB = null;
                            }

                            feed.mediaPlayerA.prepare();

                            MediaItem mediaItem = (MediaItem) feed.currentMedia;
                            feed.checkVideoFormat(feed.mediaPlayerA, mediaItem);
                        }

                        // The seek happens only for a positive seekPositionA and comes before
                        // start; a successful start resets retryCount and failCount.
                        if (feed.seekPositionA > 0)
                            feed.mediaPlayerA.seekTo(feed.seekPositionA);

                        feed.mediaPlayerA.start();
                        logger.debug("surfaceCreated 1 start");
                        feed.retryCount = 0;
                        feed.failCount = 0;
                    }
                } catch (Exception e) {
                    logger.debug("surfaceCreated 1 error : " + e.getMessage());

                    if (feed.mediaPlayerA != null) {
                        feed.mediaPlayerA.release();
                        feed.mediaPlayerA = null;
                        logger.debug("surfaceCreated 1 mMediaPlayer1 = null");
                    }

                    // A waiting slot counts a retry and calls playCurrentMedia, giving back the
                    // permit first when it holds one; the return skips the final ready marking.
                    if (feed.playerAWaiting) {
                        feed.retryCount++;

                        if (acquired) {
                            feed.taskSemaphore.release();
                            feed.playCurrentMedia();
                            return;
                        }
                        else
                            feed.playCurrentMedia();

                        return;
                    }
                }
            }
            else if (feed.exoPlayerA != null) {
                if (feed.playerAReady) {
                    // Already got this event so simply leave
                    if (acquired)
                        feed.taskSemaphore.release();
                    return;
                }

                if (!feed.playerAWaiting)
                    feed.surfaceViewA.setAlpha(0.0f);

                feed.activity.runOnMainThreadAndWait(new SetPlayer1Volume(this));
                try {
                    if (feed.loadTaskA == null) {
                        feed.loadTaskA = new MediaLoadTask(owner);
                        feed.loadTaskA.slot = 1;
                    }
                    feed.loadTaskA.start();

                    feed.playerAReady = true;
                } catch (Exception e) {
                    logger.debug("surfaceCreated 1 error : " + e.getMessage());

                    // On failure the ExoPlayer is released on the main thread through
                    // ReleasePlayer1 before the field is cleared; retries work as on the
                    // MediaPlayer path.
                    if (feed.exoPlayerA != null) {
                        feed.activity.runOnMainThreadAndWait(new ReleasePlayer1(this));
                        feed.exoPlayerA = null;
                        logger.debug("surfaceCreated 1 mMediaPlayer1 = null");
                    }

                    if (feed.playerAWaiting) {
                        feed.retryCount++;

                        if (acquired) {
                            feed.taskSemaphore.release();
                            feed.playCurrentMedia();
                            return;
                        }
                        else
                            feed.playCurrentMedia();

                        return;
                    }
                }
            }
            // Reached after the prepare path, after a failure while not waiting, after either
            // ExoPlayer outcome without a retry, or when the slot has no player. Marking the slot
            // ready makes later events for this surface return early.
            feed.cropRectA = null;
            feed.playerAReady = true;
        }
        else if (surfaceHolder == feed.surfaceHolderB) {
            logger.debug("surfaceCreated 2");

            if (feed.mediaPlayerB != null) {
                if (feed.playerBReady) {
                    // Already got this event so simply leave
                    if (acquired)
                        feed.taskSemaphore.release();
                    return;
                }

                if (!feed.playerBWaiting)
                    feed.surfaceViewB.setAlpha(0.0f);

                feed.mediaPlayerB.setDisplay(surfaceHolder);
                feed.mediaPlayerB.setScreenOnWhilePlaying(true);
                try {

                    // Slot A checks highResFlag here, while slot B hands off to a MediaLoadTask
                    // when usesImageOverlay is set.
                    if (feed.usesImageOverlay) {
                        if (feed.loadTaskB == null) {
                            feed.loadTaskB = new MediaLoadTask(owner);
                            feed.loadTaskB.slot = 2;
                        }
                        feed.loadTaskB.start();

                        feed.playerBReady = true;
                        if (acquired)
                            feed.taskSemaphore.release();
                        return;
                    }

                    logger.debug("surfaceCreated 2 prepare");
                    // Uses the same bounded wait on prepareSemaphore as slot A, which shares it.
                    // The isStix3700_4k seek again needs at most 2,073,600 pixels.
                    if (videoPreloading) {
                        boolean prepared = false;
                        try {
                            prepared = prepareSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                        }
                        catch (InterruptedException e) {
                            logger.debug("surfaceCreated 2 error : " + e.getMessage());
                        }

                        feed.mediaPlayerB.prepare();
                        if (prepared)
                            prepareSemaphore.release();

                        MediaItem mediaItem = (MediaItem) feed.currentMedia;
                        feed.checkVideoFormat(feed.mediaPlayerB, mediaItem);

                        feed.addSubtitleTrack(feed.mediaPlayerB, mediaItem.source);

                        if (DeviceProfile.isStix3700_4k) {
                            if (feed.currentMedia != null && feed.currentMedia.kind == ScheduledItem.ItemKind.MEDIA) {
                                if (((MediaItem)feed.currentMedia).getMediaType() == MediaItem.MediaType.VIDEO) {
                                    int resolution = feed.mediaPlayerB.getVideoWidth() * feed.mediaPlayerB.getVideoHeight();
                                    if (resolution <= 1920 * 1080) {
                                        if (feed.seekPositionB > 0)
                                            feed.mediaPlayerB.seekTo(feed.seekPositionB);
                                    }
                                }
                            }
                        }
                    }

                    // Crop scaling works as for slot A but is applied to surfaceViewB through
                    // ScaleVideo2Layout; otherwise ResetVideo2Layout restores the full size.
                    if (feed.cropRectB != null) {
                        int videoWidth = feed.mediaPlayerB.getVideoWidth();
                        int videoHeight = feed.mediaPlayerB.getVideoHeight();
                        int width, height;
                        if (feed.isMainPlayer) {
                            width = feed.getView().getWidth();
                            height = feed.getView().getHeight();
                        }
                        else {
                            width = ((ZonePlaybackFragment)owner).surfaceBounds.width();
                            height = ((ZonePlaybackFragment)owner).surfaceBounds.height();
                        }
                        float scaleX = (float) width / feed.cropRectB.width();
                        float scaleY = (float) height / feed.cropRectB.height();

                        feed.activity.runOnMainThreadAndWait(new ScaleVideo2Layout(this, scaleX, videoWidth, width, scaleY, videoHeight, height));
                    }
                    else
                        feed.activity.runOnMainThreadAndWait(new ResetVideo2Layout(this));
                    feed.cropRectB = null;

                    // When not preloading, starting slot B first stops and releases slot A's
                    // MediaPlayer, mirroring slot A's start.
                    if (feed.playerBWaiting) {
                        if (!videoPreloading) {
                            if (feed.mediaPlayerA != null) {
                                try {feed.mediaPlayerA.stop();}
                                catch (Exception ex) { ex.printStackTrace(); }
                                feed.mediaPlayerA.release();
                                feed.mediaPlayerA = null;
                            }

                            feed.mediaPlayerB.prepare();

                            MediaItem mediaItem = (MediaItem) feed.currentMedia;
                            feed.checkVideoFormat(feed.mediaPlayerB, mediaItem);
                        }

                        if (feed.seekPositionB > 0)
                            feed.mediaPlayerB.seekTo(feed.seekPositionB);
                        feed.mediaPlayerB.start();
                        logger.debug("surfaceCreated 2 start");
                        feed.retryCount = 0;
                        feed.failCount = 0;
                    }
                } catch (Exception e) {
                    logger.debug("surfaceCreated 2 error : " + e.getMessage());

                    if (feed.mediaPlayerB != null) {
                        feed.mediaPlayerB.release();
                        feed.mediaPlayerB = null;
                        logger.debug("surfaceCreated 2 mMediaPlayer2 = null");
                    }

                    if (feed.playerBWaiting) {
                        feed.retryCount++;
                        if (acquired) {
                            feed.taskSemaphore.release();
                            feed.playCurrentMedia();
                            return;
                        }
                        else
                            feed.playCurrentMedia();

                        return;
                    }
                }
            }
            else if (feed.exoPlayerB != null) {
                if (feed.playerBReady) {
                    // Already got this event so simply leave
                    if (acquired)
                        feed.taskSemaphore.release();
                    return;
                }

                if (!feed.playerBWaiting)
                    feed.surfaceViewB.setAlpha(0.0f);

                feed.activity.runOnMainThreadAndWait(new SetPlayer2Volume(this));
                try {
                    if (feed.loadTaskB == null) {
                        feed.loadTaskB = new MediaLoadTask(owner);
                        feed.loadTaskB.slot = 2;
                    }
                    feed.loadTaskB.start();

                    feed.playerBReady = true;
                } catch (Exception e) {
                    logger.debug("surfaceCreated 2 error : " + e.getMessage());

                    if (feed.exoPlayerB != null) {
                        feed.activity.runOnMainThreadAndWait(new ReleasePlayer2(this));
                        feed.exoPlayerB = null;
                        logger.debug("surfaceCreated 2 mMediaPlayer2 = null");
                    }

                    if (feed.playerBWaiting) {
                        feed.retryCount++;

                        if (acquired) {
                            feed.taskSemaphore.release();
                            feed.playCurrentMedia();
                            return;
                        }
                        else
                            feed.playCurrentMedia();

                        return;
                    }
                }
            }

            // Marks slot B handled, so repeated events for its surface return early.
            feed.cropRectB = null;
            feed.playerBReady = true;
        }

        // Common exit for both slots and for a holder matching neither; gives the permit back if
        // it was taken.
        if (acquired)
            feed.taskSemaphore.release();
    }

}
