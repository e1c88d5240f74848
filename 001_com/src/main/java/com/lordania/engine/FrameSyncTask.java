/*
 * Runs on a worker thread and uses playMode to pick a side: 1 means loadTaskA and exoPlayerA, any
 * other value means loadTaskB and exoPlayerB. It waits for that side's load task to start, then
 * reads the player's position on the main thread every 200 ms. When the position stops advancing,
 * or the load never starts, it cancels pending work, clears the player field and calls
 * playCurrentMedia. The stopped player is then released on the main thread. A cancellation check
 * before each stage makes the task return without touching the fragment.
 */
package com.lordania.engine;

import app.playback.LoadTask;

import com.google.android.exoplayer2.ExoPlayer;

// Waits for the stream to become ready, then polls its position until it stops advancing and moves on to the next media.
public class FrameSyncTask extends LoadTask {

    FrameSyncTask(BasePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        final ExoPlayer concatenatingMediaSource;
        final ExoPlayer conctme;

        if (fragment.playMode == 1) {
            int minimumFailCount = 0;
            // The wait allows at most 30 tries of 200 ms, roughly 6 seconds, and ends early on
            // cancellation or once started is set.
            while (!cancelled && !fragment.loadTaskA.started) {
                if (minimumFailCount >= 30)
                    break;
                minimumFailCount ++;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (cancelled)
                return;

            // If the load still has not started, polling is skipped and the fragment moves
            // straight to its current media.
            if (!fragment.loadTaskA.started) {
                fragment.cancelPending(false);
                fragment.exoPlayerA = null;
                fragment.playCurrentMedia();

                return;
            }


            conctme = fragment.exoPlayerA;
            long currentPP = 0;
            long cc = 0;
            // cc counts consecutive unchanged readings and resets to 0 whenever the position
            // moves. Fifty unchanged readings at 200 ms each take about 10 seconds. Because
            // currentPP starts at 0, a player stuck at position 0 counts from its first reading.
            while (conctme != null && cc < 50) {

                if (cancelled)
                    return;

                final long[] cm = new long[1];

                try {
                    // The position is read on the main thread. runOnMainThreadAndWait blocks this
                    // worker until the runnable has run.
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        public void run() {
                            cm[0] = conctme.getCurrentPosition();
                            synchronized (this) {
                                notifyAll();
                            }
                        }
                    });

                } catch (Exception e) {
                    // A failed read reuses the last position, so it counts as an unchanged reading
                    // toward the 50.
                    cm[0] = currentPP;
                }

                long ccm = cm[0];
                if (currentPP == ccm)
                    cc++;
                else {
                    currentPP = ccm;
                    cc = 0;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            if (cancelled)
                return;

            // The field is cleared before playCurrentMedia, while the local reference keeps the
            // old player so it can be released below.
            fragment.cancelPending(false);
            fragment.exoPlayerA = null;
            fragment.playCurrentMedia();
            // A null player skips polling but still triggers playCurrentMedia above; only the
            // release is skipped.
            if (conctme == null)
                return;

            fragment.activity.runOnMainThreadAndWait(new Runnable() {
                public void run() {
                    conctme.release();
                synchronized (this) {
                    notifyAll();

                }
                }
            });
            return;

        }
        // This branch mirrors the playMode 1 branch, using loadTaskB and exoPlayerB.
        int minimumFailCount = 0;
        while (!cancelled && !fragment.loadTaskB.started) {
            if (minimumFailCount >= 30)
                break;
            minimumFailCount ++;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (cancelled)
            return;

        if (!fragment.loadTaskB.started) {
            fragment.cancelPending(false);
            fragment.exoPlayerB = null;
            fragment.playCurrentMedia();
            return;
        }

        concatenatingMediaSource = fragment.exoPlayerB;
        long currentPP = 0;
        long cc = 0;
        while (concatenatingMediaSource != null && cc < 50) {

            if (cancelled)
                return;

            final long[] cm = new long[1];

            try {
                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    public void run() {
                        cm[0] = concatenatingMediaSource.getCurrentPosition();
                        synchronized (this) {
                            notifyAll();
                        }
                    }
                });

            } catch (Exception e) {
                cm[0] = currentPP;
            }

            long ccm = cm[0];
            if (currentPP == ccm)
                cc++;
            else {
                currentPP = ccm;
                cc = 0;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (cancelled)
            return;

        // This follows the same order as the A branch: cancel pending work, clear exoPlayerB, play
        // the current media, then release the old player on the main thread.
        fragment.cancelPending(false);
        fragment.exoPlayerB = null;
        fragment.playCurrentMedia();
        if (concatenatingMediaSource == null)
            return;

        fragment.activity.runOnMainThreadAndWait(new Runnable() {
            public void run() {
                concatenatingMediaSource.release();
                synchronized (this) {
                    notifyAll();

                }
            }
        });

    }

}
