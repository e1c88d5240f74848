/*
 * Waits for a fragment's HTML task to finish, then waits for its frame source's playback position
 * to stop moving, then detaches the source, advances the fragment and releases the source on the
 * UI thread. The run method picks slot 1 (htmlTask1, streamPlayer1) when playState is 1 and slot 2
 * otherwise, with the same steps for each. The inherited cancelled flag is checked between steps
 * so that a cancelled task returns without touching the fragment's player slot or scheduled task.
 */
package com.lordania.engine;

import app.playback.AbstractPlaybackTask;

import java.util.concurrent.CountDownLatch;

import installer.FrameSource;

public class PlaybackReleaseTask extends AbstractPlaybackTask {

    /**
     * Stores the fragment in the inherited field, and run reads it once into a local.
     */
    PlaybackReleaseTask(PlaybackFragment fragmentIn) {
        fragment = fragmentIn;
    }

    @Override
    public void run() {
        PlaybackFragment f = fragment;
        // A playState of 1 selects the first task and player pair, and any other value selects the
        // second pair.
        if (f.playState == 1) {

            // Polls up to 30 times at 200 ms intervals, about 6 seconds, waiting for the HTML task
            // to report finished.
            for (int i=0; i < 30; i++) {

                if (cancelled == true) return;
                if (f.htmlTask1.finished == true) break;
                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
            }

            if (cancelled == true) return;
            // On timeout the slot is cleared and the fragment advanced without releasing the
            // source, since that source is never read into s on this path.
            if (f.htmlTask1.finished == false) {
                if (f.scheduledTask != null) f.scheduledTask.cancel(false);
                f.streamPlayer1 = null;
                f.waitThenAdvance();
                return;
            }
            final FrameSource  s = f.streamPlayer1;

            // lastTime starts at 0, so a source already reporting position 0 counts as unchanged
            // from the first poll.
            long lastTime = 0;
            long similarCount = 0;

            // wait until the position has stopped changing for 50 polls
            while (s != null && similarCount < 50) {

                if (cancelled == true) return;

                // The position is read on the UI thread, and the one-element array carries it back
                // while the latch blocks this thread until the read finishes or throws.
                final long[] position = new long[1];
                final CountDownLatch latch = new CountDownLatch(1);
                try {
                    f.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                position[0] = s.getPosition();
                                synchronized (this) { notify(); }
                            } finally {
                                latch.countDown();
                            }
                        }
                    });
                    latch.await();
                }
                catch (Exception e) {
                    // If posting or waiting fails, the previous position is reused, which counts
                    // as an unchanged reading.
                    position[0] = lastTime;
                }

                // Fifty unchanged readings 200 ms apart, about 10 seconds without movement, end
                // the loop, and any change resets the count to 0.
                if (lastTime == position[0]) {
                    similarCount++;
                }
                else {
                    lastTime = position[0];
                    similarCount = 0;
                }

                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
            }

            if (cancelled == true) return;

            // The scheduled task is cancelled without interrupting it and the slot is cleared
            // before advancing, so the fragment no longer refers to this source when it is
            // released.
            if (f.scheduledTask != null) f.scheduledTask.cancel(false);
            f.streamPlayer1 = null;
            f.waitThenAdvance();

            // A null source skips the wait loop and leaves nothing to release.
            if (s == null) return;

            // The release is posted to the UI thread and not awaited, so it may run after this
            // task has returned.
            f.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    s.release();
                    synchronized (this) { notify(); }
                }
            });
        }
        else {

            // Same steps as the first branch, using htmlTask2 and streamPlayer2.
            for (int i=0; i < 30; i++) {

                if (cancelled == true) return;
                if (f.htmlTask2.finished == true) break;
                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
            }

            if (cancelled == true) return;

            if (f.htmlTask2.finished == false) {
                if (f.scheduledTask != null) f.scheduledTask.cancel(false);
                f.streamPlayer2 = null;
                f.waitThenAdvance();
                return;
            }
            final FrameSource  s = f.streamPlayer2;

            long lastTime = 0;
            long similarCount = 0;

            // wait until the position has stopped changing for 50 polls
            while (s != null && similarCount < 50) {

                if (cancelled == true) return;

                final long[] position = new long[1];
                final CountDownLatch latch = new CountDownLatch(1);
                try {
                    f.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                position[0] = s.getPosition();
                                synchronized (this) { notify(); }
                            } finally {
                                latch.countDown();
                            }
                        }
                    });
                    latch.await();
                }
                catch (Exception e) {
                    position[0] = lastTime;
                }

                if (lastTime == position[0]) {
                    similarCount++;
                }
                else {
                    lastTime = position[0];
                    similarCount = 0;
                }

                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
            }

            if (cancelled == true) return;

            if (f.scheduledTask != null) f.scheduledTask.cancel(false);
            f.streamPlayer2 = null;
            f.waitThenAdvance();

            if (s == null) return;

            f.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    s.release();
                    synchronized (this) { notify(); }
                }
            });
        }
    }
}
