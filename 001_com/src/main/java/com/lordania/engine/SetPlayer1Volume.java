/*
 * Runnable that attaches the thread's surface holder to slot A's ExoPlayer as video output, then
 * wakes the threads waiting on its monitor.
 */
package com.lordania.engine;

class SetPlayer1Volume implements Runnable {
    final SurfaceCreatedThread thread;

    SetPlayer1Volume(final SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.feed.exoPlayerA.setVideoSurfaceHolder(thread.surfaceHolder);
        synchronized(this){
            this.notifyAll();
        }
    }
}
