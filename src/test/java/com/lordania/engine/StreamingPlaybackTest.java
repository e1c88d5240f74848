/*
 * Checks that a stream item is shown in the player's video view for most of its 6 s duration, and
 * that the playlist then moves on to the image item before it. The test starts the activity, plays
 * a two-item playlist, and polls the playback fragment's previousMedia and view state through
 * waitFor. The test runner never creates surfaces on its own, so surfacesCreated is called inside
 * each polled condition to fire the surface callbacks. The set passed to it lives for the whole
 * test, so each stream player gets its callbacks only once, however many times the condition is
 * polled.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;


import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Behind the gate: a streaming item shows the player's video view for its duration, then the next item shows. */
@RunWith(RobolectricTestRunner.class)
public class StreamingPlaybackTest {
    @After
    public void stop() {
        // Scheduler state is static and shared between tests, so it is cleared here before the
        // next test runs.
        PlayerScheduler.reset();
    }

    /** The stream is prepared (its surface view gets its surface) while the item before it plays. */
    @Test
    public void preloadedStreamPlaysForItsDuration() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MainPlaybackFragment player = activity.playbackFragment;

        File png = EngineTestSupport.writePng("before.png", Color.BLUE);
        EngineTestSupport.play(activity, EngineTestSupport.playlist("Live",
                EngineTestSupport.item(53, "before.png", png.getAbsolutePath(), 3000),
                EngineTestSupport.item(54, "live", "rtsp://127.0.0.1:1/live", 6000)));

        // Shared by every poll in this test: it records which stream players have already had
        // their surface callbacks fired.
        Set<Object> created = new HashSet<>();
        // surfacesCreated always returns true, so it sits first in the condition only for its side
        // effect. The wait succeeds once previousMedia is the stream item and a video view is
        // visible.
        assertTrue("stream's video view on screen", EngineTestSupport.waitFor(15000, () ->
                surfacesCreated(player, created) && player.previousMedia != null && "live".equals(player.previousMedia.name) && videoViewShown(player)));
        // Start of the timing window, taken once the stream is first seen on screen.
        long since = System.currentTimeMillis();
        // Still on screen 4 s later, well into its 6 s; then the next item.
        EngineTestSupport.waitFor(4000, () -> !surfacesCreated(player, created));
        assertTrue("still playing", player.previousMedia != null && "live".equals(player.previousMedia.name) && videoViewShown(player));
        // After the 6 s stream the playlist returns to before.png, which must appear as an
        // ImageView with a drawable.
        assertTrue("then the next item", EngineTestSupport.waitFor(10000, () ->
                surfacesCreated(player, created) && player.previousMedia != null && "before.png".equals(player.previousMedia.name) && imageShown(player)));
        // Measured from when the stream first showed, so the switch back must come at least 4 s
        // into the stream's 6 s.
        assertTrue("after its duration", System.currentTimeMillis() - since >= 4000);
    }

    /**
     * What the system does for a visible surface view: it creates its surface and tells the view's
     * callbacks, once for each stream player given to the view.
     */
    private static boolean surfacesCreated(BasePlaybackFragment player, Set<Object> created) {
        // Both view and player pairs are checked, since the stream item may be given to either
        // one.
        surfaceCreated(player.surfaceViewA, player.exoPlayerA, created);
        surfaceCreated(player.surfaceViewB, player.exoPlayerB, created);
        // Always true, so callers can chain it in front of the real checks in a condition.
        return true;
    }

    private static void surfaceCreated(SurfaceView view, Object streamPlayer, Set<Object> created) {
        // Only a view that is attached, visible and paired with a non-null player gets a surface.
        if (view == null || streamPlayer == null || view.getParent() == null || view.getVisibility() != View.VISIBLE) return;
        // Set.add returns false for a player already seen, so its callbacks fire once even though
        // this runs on every poll.
        if (!created.add(streamPlayer)) return;
        SurfaceHolder holder = view.getHolder();
        // The callback list is copied first, so a callback that adds or removes callbacks cannot
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks()))
            callback.surfaceCreated(holder);
    }

    private static boolean videoViewShown(BasePlaybackFragment player) {
        // In texture mode the video goes to the texture views, otherwise to the surface views; a
        // shown view in either slot counts.
        View view = player.isTextureMode() ? player.textureViewA : player.surfaceViewA;
        View other = player.isTextureMode() ? player.textureViewB : player.surfaceViewB;
        return shown(view) || shown(other);
    }

    private static boolean shown(View view) {
        // A view that is still attached and visible but has alpha 0 does not count as shown.
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f;
    }

    private static boolean imageShown(BasePlaybackFragment player) {
        // Only direct children of the container are scanned; an empty container gives false.
        for (int i = 0; i < player.container.getChildCount(); i++) {
            View child = player.container.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE && ((ImageView) child).getDrawable() != null)
                return true;
        }
        return false;
    }
}
