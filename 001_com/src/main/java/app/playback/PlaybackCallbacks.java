/*
 * A two-method contract players use to report timing and completion upward.
 */
package app.playback;

/**
 * What a player tells the one above it: how long until its next change, and that it ended.
 */
public interface PlaybackCallbacks {
    void onTick(long delayMs);

    void onEnd();
}
