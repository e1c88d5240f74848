/*
 * Runnable that releases slot A's ExoPlayer, then wakes every thread waiting on this object's
 * monitor.
 */
package com.lordania.engine;

class ReleasePlayer1 implements Runnable {
    final SurfaceCreatedThread thread;

    ReleasePlayer1(final SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.feed.exoPlayerA.release();
        synchronized(this){
            this.notifyAll();
        }
    }
}
