/*
 * Drives playlists behind the licence gate and inspects the broadcasts sent with the conductor
 * action, each matched by its function name and one extra. The add-on flags are static on
 * PlayerScheduler: one test sets them and another needs them off, so stop() turns them off before
 * reset(). An expired item and an item whose file is gone are placed ahead of a playable one, to
 * check that both are reported and that playback still goes on.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import app.schedule.MediaItem;
import app.schedule.Playlist2;
import app.schedule.TimePeriod;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Behind the gate: what the player reports to the conductor while it plays: the playlist log and
 * the media log, each only with its add-on; expired media; and a media that cannot be played.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackReportsTest {
    @After
    public void stop() {
        PlayerScheduler.hasWebFeature = false;
        PlayerScheduler.hasAudioFeature = false;
        PlayerScheduler.reset();
    }

    @Test
    public void playlistAndMediaLogsAreSentWithTheirAddOns() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        // The playlist log (add-on 5) and media log (add-on 7), as an accepted licence sets them.
        PlayerScheduler.hasWebFeature = true;
        PlayerScheduler.hasAudioFeature = true;
        EngineTestSupport.play(activity, playlist(image("first.png", 71), image("second.png", 72)));

        assertTrue("playlist log", EngineTestSupport.waitFor(15000, () -> sent("sendLogPlayList", "PlaylistName", "Lobby")));
        assertTrue("media log of the first image", EngineTestSupport.waitFor(15000, () -> sent("sendLogMedia", "name", "first.png")));
    }

    @Test
    public void noLogsWithoutTheAddOns() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        EngineTestSupport.play(activity, playlist(image("first.png", 73), image("second.png", 74)));

        // Waiting for the second image and then the first again means a whole round has played,
        // time in which the logs would have gone out had the add-ons been on; only then is their
        // absence checked.
        assertTrue(EngineTestSupport.waitFor(15000, () -> shown(activity, "second.png")));
        assertTrue(EngineTestSupport.waitFor(4000, () -> shown(activity, "first.png")));
        assertFalse(sent("sendLogPlayList", "PlaylistName", "Lobby"));
        assertFalse(sent("sendLogMedia", "name", "first.png"));
    }

    @Test
    public void expiredAndUnplayableMediaAreReported() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MediaItem expired = image("old.png", 75);
        TimePeriod period = new TimePeriod();
        period.days = 127;
        // startSeconds 0 to endSeconds 86400 (24 × 3600) covers the whole day, so only the date
        // range, from ten days ago to three days ago, puts the item out of date.
        period.startSeconds = 0;
        period.endSeconds = 24 * 3600;
        period.startTime = Calendar.getInstance();
        period.startTime.add(Calendar.DAY_OF_YEAR, -10);
        period.endTime = Calendar.getInstance();
        period.endTime.add(Calendar.DAY_OF_YEAR, -3);
        expired.periods.add(period);
        MediaItem missing = image("gone.png", 76);
        // Removing the image's file after it was written makes the player's file check fail for
        // this item.
        new File(missing.source).delete();
        EngineTestSupport.play(activity, playlist(expired, missing, image("fine.png", 77)));

        assertTrue("expired media", EngineTestSupport.waitFor(15000, () -> sent("sendExpiredMedia", "message", "media : old.png")));
        assertTrue("playback error", EngineTestSupport.waitFor(15000, () ->
                sent("sendPlayBackError", "message", "Error on media gone.png : file does not exist.")));
        // The good item after the two failing ones must still be shown, so neither failure stops
        // the playlist.
        assertTrue("the next item plays", EngineTestSupport.waitFor(15000, () -> shown(activity, "fine.png")));
    }

    private static boolean sent(String function, String key, String value) {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Iterates over a copy because playback threads may still be adding broadcasts while the
        // test polls.
        for (Intent intent : new ArrayList<>(intents))
            if ("com.lordania.conductor".equals(intent.getAction()) && function.equals(intent.getStringExtra("function"))
                    && value.equals(intent.getStringExtra(key)))
                return true;
        return false;
    }

    private static boolean shown(PlayerMainActivity activity, String name) {
        BasePlaybackFragment player = activity.playbackFragment;
        // previousMedia is the item on screen, as in the other playback tests.
        return player.previousMedia != null && name.equals(player.previousMedia.name);
    }

    private static Playlist2 playlist(MediaItem... items) {
        // The name "Lobby" is what the playlist-log check looks for in PlaylistName.
        Playlist2 playlist = EngineTestSupport.playlist("Lobby", items);
        playlist.id = 5;
        return playlist;
    }

    private static MediaItem image(String name, long id) throws Exception {
        // Every image here is magenta and lasts 2000 ms.
        return EngineTestSupport.image(name, id, Color.MAGENTA, 2000);
    }
}
