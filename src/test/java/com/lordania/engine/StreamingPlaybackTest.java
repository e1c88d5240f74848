package com.lordania.engine;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.schedule.MediaItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Behind the gate: a streaming item shows the player's video view; a stream whose position never
 * moves is left by the stall check long before its duration ends, and the next item shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingPlaybackTest {
    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void stalledStreamShowsThenMovesOn() throws Exception {
        EngineTestSupport.newProcess();
        HashMap<String, String> shared = new HashMap<>();
        shared.put("dataPath", EngineTestSupport.lordaniaDir().getAbsolutePath() + "/");
        EngineTestSupport.writeSharedData(shared);
        PlayerMainActivity activity = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
        MainPlaybackFragment player = activity.playbackFragment;
        EngineTestSupport.emptyDatabaseLoaded();

        MediaItem stream = new MediaItem();
        stream.mediaId = 51;
        stream.name = "live";
        stream.source = "rtsp://127.0.0.1:1/live";
        stream.duration = 120000;
        stream.enabled = true;
        File png = new File(EngineTestSupport.lordaniaDir(), "Medias/after.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaItem image = new MediaItem();
        image.mediaId = 52;
        image.name = "after.png";
        image.source = png.getAbsolutePath();
        image.duration = 120000;
        image.enabled = true;
        Playlist2 playlist = new Playlist2();
        playlist.name = "Live";
        playlist.items.add(stream);
        playlist.items.add(image);
        PlaybackQueue queue = new PlaybackQueue();
        queue.playlists.add(playlist);

        new Thread(() -> activity.onScheduleChanged(queue, 0, true), "scheduleTimer").start();

        assertTrue("stream's video view on screen", EngineTestSupport.waitFor(15000, () ->
                player.previousMedia != null && "live".equals(player.previousMedia.name) && videoViewShown(player)));
        long since = System.currentTimeMillis();
        assertTrue("next item after the stall", EngineTestSupport.waitFor(40000, () ->
                player.previousMedia != null && "after.png".equals(player.previousMedia.name) && imageShown(player)));
        assertTrue("left before its duration", System.currentTimeMillis() - since < 60000);
    }

    private static boolean videoViewShown(BasePlaybackFragment player) {
        View view = player.isTextureMode() ? player.textureViewA : player.surfaceViewA;
        View other = player.isTextureMode() ? player.textureViewB : player.surfaceViewB;
        return shown(view) || shown(other);
    }

    private static boolean shown(View view) {
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f;
    }

    private static boolean imageShown(BasePlaybackFragment player) {
        for (int i = 0; i < player.container.getChildCount(); i++) {
            View child = player.container.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE && ((ImageView) child).getDrawable() != null)
                return true;
        }
        return false;
    }
}
