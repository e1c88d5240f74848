package com.lordania.engine;

/**
 * Releases streamPlayer1 on the UI thread, then notifies any waiter.
 */
class ReleaseFirstPlayer implements Runnable {
    final SurfaceCreatedThread thread;

    ReleaseFirstPlayer(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.streamPlayer1.release();
        synchronized (this){notify();}
    }
}
