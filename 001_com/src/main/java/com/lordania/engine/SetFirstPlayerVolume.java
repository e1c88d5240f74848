package com.lordania.engine;

/**
 * Runs on the UI thread, attaches streamPlayer1 to the created holder.
 */
class SetFirstPlayerVolume implements Runnable {
    final SurfaceCreatedThread thread;

    SetFirstPlayerVolume(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.streamPlayer1.setDisplay(thread.holder);
        synchronized (this){notify();}
    }
}
