package com.lordania.engine;

/**
 * Runs on the UI thread, attaches exoPlayerB to the created holder.
 */
class SetSecondPlayerVolume implements Runnable {
    final SurfaceCreatedThread thread;

    SetSecondPlayerVolume(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.feed.exoPlayerB.setVideoSurfaceHolder(thread.surfaceHolder);
        synchronized (this){notify();}
    }
}
