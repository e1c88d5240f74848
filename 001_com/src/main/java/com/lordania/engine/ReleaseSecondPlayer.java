package com.lordania.engine;

/**
 * Releases streamPlayer2 on the UI thread, then notifies any waiter.
 */
class ReleaseSecondPlayer implements Runnable {
    final SurfaceCreatedThread thread;

    ReleaseSecondPlayer(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.streamPlayer2.release();
        synchronized (this){notify();}
    }
}
