package com.lordania.engine;

/**
 * Releases exoPlayerA on the UI thread, then notifies any waiter.
 */
class ReleaseFirstPlayer implements Runnable {
    final SurfaceCreatedThread thread;

    ReleaseFirstPlayer(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.feed.exoPlayerA.release();
        synchronized (this){notify();}
    }
}
