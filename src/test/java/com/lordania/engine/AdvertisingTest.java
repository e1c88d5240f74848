package com.lordania.engine;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.schedule.MediaItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Behind the gate, with the advertising add-on: the advertising refresh offers no ad (the ad
 * service is a stand-in that has none), so the main player keeps its playlist, and the playlist's
 * ad-service slot is passed over for the next item.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {
    @After
    public void stop() {
        PlayerScheduler.hasAdvertisingFeature = false;
        PlayerScheduler.reset();
    }

    @Test
    public void advertisingRefreshOffersNoAd() throws Exception {
        EngineTestSupport.newProcess();
        HashMap<String, String> shared = new HashMap<>();
        shared.put("dataPath", EngineTestSupport.lordaniaDir().getAbsolutePath() + "/");
        EngineTestSupport.writeSharedData(shared);
        PlayerMainActivity activity = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
        MainPlaybackFragment player = activity.playbackFragment;
        EngineTestSupport.emptyDatabaseLoaded();
        PlayerScheduler.hasAdvertisingFeature = true;
        PlayerScheduler.scheduleEntries = new ArrayList<>();

        File png = new File(EngineTestSupport.lordaniaDir(), "Medias/poster.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaItem slot = new MediaItem();
        slot.mediaId = 1;
        slot.name = "ad slot";
        slot.source = "Hivestack";
        slot.type = MediaItem.MediaType.HIVESTACK;
        slot.duration = 3000;
        MediaItem poster = new MediaItem();
        poster.mediaId = 2;
        poster.name = "poster.png";
        poster.source = png.getAbsolutePath();
        poster.duration = 3000;
        Playlist2 playlist = new Playlist2();
        playlist.name = "Lobby";
        playlist.items.add(slot);
        playlist.items.add(poster);
        PlaybackQueue queue = new PlaybackQueue();
        queue.playlists.add(playlist);

        new Thread(() -> {
            activity.onScheduleChanged(queue, 0, true);
            PlayerScheduler.refreshAdvertising(true);
        }, "scheduleTimer").start();

        assertTrue("the playlist's next item plays", EngineTestSupport.waitFor(15000,
                () -> player.previousMedia != null && "poster.png".equals(player.previousMedia.name)));
        assertTrue("the advertising refresh ran", EngineTestSupport.waitFor(15000, () -> PlayerScheduler.advertisingTimer != null));
        assertNull("no ad queued", player.mediaProvider);
        EngineTestSupport.waitFor(4000, () -> false);
        assertEquals("poster.png", player.previousMedia.name);
    }
}
