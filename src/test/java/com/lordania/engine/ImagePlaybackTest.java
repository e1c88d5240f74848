/*
 * Starts the player past the licence gate, hands it a two-image playlist and polls the main
 * playback fragment until each image in turn is on screen.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.schedule.MediaItem;
import app.schedule.Playlist2;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Behind the gate: a playlist of two images handed to the player screen shows the first image, then the next. */
@RunWith(RobolectricTestRunner.class)
public class ImagePlaybackTest {
    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void imageItemShowsThenTheNextItem() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MainPlaybackFragment player = activity.playbackFragment;

        // Each image lasts 2000 ms through the image() helper, so each appears well inside its 15
        // s wait.
        Playlist2 playlist = EngineTestSupport.playlist("Lobby", image("first.png", 1, Color.RED), image("second.png", 2, Color.BLUE));
        playlist.id = 5;
        EngineTestSupport.play(activity, playlist);

        assertTrue("first image on screen", EngineTestSupport.waitFor(15000, () -> showing(player, "first.png")));
        assertTrue("then the next", EngineTestSupport.waitFor(15000, () -> showing(player, "second.png")));
    }

    /** previousMedia is the item on screen (currentMedia is the one being loaded behind it). */
    private static boolean showing(BasePlaybackFragment player, String name) {
        // A matching name alone is not enough: the container must also hold a visible ImageView
        // that already has a drawable, so the check passes only once the picture is set on a shown
        // view.
        if (player.previousMedia == null || !name.equals(player.previousMedia.name)) return false;
        for (int i = 0; i < player.container.getChildCount(); i++) {
            View child = player.container.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE && ((ImageView) child).getDrawable() != null)
                return true;
        }
        return false;
    }

    /**
     * Fixes every image at 2000 ms so callers choose only the name, id and colour.
     */
    private static MediaItem image(String name, long id, int color) throws Exception {
        return EngineTestSupport.image(name, id, color, 2000);
    }
}
