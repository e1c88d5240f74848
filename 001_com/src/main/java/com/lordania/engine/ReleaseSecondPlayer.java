package com.lordania.engine;

/**
 * Releases exoPlayerB on the UI thread, then notifies any waiter.
 */
class ReleaseSecondPlayer implements Runnable {
    final SurfaceCreatedThread thread;

    ReleaseSecondPlayer(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.feed.exoPlayerB.release();
        synchronized (this){notify();}
    }
}
