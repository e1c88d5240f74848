/*
 * Runnable that attaches the thread's surface holder to slot B's ExoPlayer as video output, then
 * wakes the threads waiting on its monitor.
 */
package com.lordania.engine;

class SetPlayer2Volume implements Runnable {
    final SurfaceCreatedThread thread;

    SetPlayer2Volume(final SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.feed.exoPlayerB.setVideoSurfaceHolder(thread.surfaceHolder);
        synchronized(this){
            this.notifyAll();
        }
    }
}
