/*
 * Runnable that releases slot B's ExoPlayer, then wakes every thread waiting on this object's
 * monitor.
 */
package com.lordania.engine;

class ReleasePlayer2 implements Runnable {
    final SurfaceCreatedThread thread;

    ReleasePlayer2(final SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.feed.exoPlayerB.release();
        synchronized(this){
            this.notifyAll();
        }
    }
}
