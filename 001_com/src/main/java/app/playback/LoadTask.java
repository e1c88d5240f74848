/*
 * Thread base that ties a worker to its fragment. Because cancelled is volatile, a cancel written
 * from another thread is visible to the worker.
 */
package app.playback;

import com.lordania.engine.BasePlaybackFragment;

/**
 * A worker thread of a playback fragment; cancelled asks it to stop.
 */
public abstract class LoadTask extends Thread {
    public BasePlaybackFragment fragment;
    public volatile boolean cancelled;
}
