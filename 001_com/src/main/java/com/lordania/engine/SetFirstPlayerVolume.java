package com.lordania.engine;

/**
 * Runs on the UI thread, attaches exoPlayerA to the created holder.
 */
class SetFirstPlayerVolume implements Runnable {
    final SurfaceCreatedThread thread;

    SetFirstPlayerVolume(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.feed.exoPlayerA.setVideoSurfaceHolder(thread.surfaceHolder);
        synchronized (this){notify();}
    }
}
