package com.lordania.engine;

/**
 * Runs on the UI thread, attaches streamPlayer2 to the created holder.
 */
class SetSecondPlayerVolume implements Runnable {
    final SurfaceCreatedThread thread;

    SetSecondPlayerVolume(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.streamPlayer2.setDisplay(thread.holder);
        synchronized (this){notify();}
    }
}
