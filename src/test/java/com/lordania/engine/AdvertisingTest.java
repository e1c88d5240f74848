/*
 * Checks that an advertising slot gives way to the next playlist item when no ad is available,
 * once through the running player and once on PlaybackQueue alone. The first test sets
 * PlayerScheduler's static advertising flag and schedule entries, then hands the queue over from a
 * thread named like the scheduler's timer. stop clears the flag and resets PlayerScheduler,
 * because both outlive the test.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import android.graphics.Color;

import app.schedule.MediaItem;
import app.schedule.PlaybackQueue;

import java.io.File;
import java.util.ArrayList;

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
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MainPlaybackFragment player = activity.playbackFragment;
        PlayerScheduler.hasAdvertisingFeature = true;
        PlayerScheduler.scheduleEntries = new ArrayList<>();

        File png = EngineTestSupport.writePng("poster.png", Color.RED);
        MediaItem slot = EngineTestSupport.item(1, "ad slot", "Hivestack", 3000);
        // The HIVESTACK type makes this item an ad-service slot instead of plain media.
        slot.type = MediaItem.MediaType.HIVESTACK;
        PlaybackQueue queue = new PlaybackQueue();
        queue.playlists.add(EngineTestSupport.playlist("Lobby", slot,
                EngineTestSupport.item(2, "poster.png", png.getAbsolutePath(), 3000)));

        // The schedule change and the refresh run on one background thread, in that order, as the
        // scheduler's timer runs them.
        new Thread(() -> {
            activity.onScheduleChanged(queue, 0, true);
            PlayerScheduler.refreshAdvertising(true);
        }, "scheduleTimer").start();

        assertTrue("the playlist's next item plays", EngineTestSupport.waitFor(15000,
                () -> player.previousMedia != null && "poster.png".equals(player.previousMedia.name)));
        assertTrue("the advertising refresh ran", EngineTestSupport.waitFor(15000, () -> PlayerScheduler.advertisingTimer != null));
        assertNull("no ad queued", player.mediaProvider);
        // Waits four seconds with the looper running (the condition never holds), longer than the
        // 3000 ms slot, to show that the player stays on the poster and the empty slot did not
        // take over.
        EngineTestSupport.waitFor(4000, () -> false);
        assertEquals("poster.png", player.previousMedia.name);
    }

    /** With the time add-on the queue restarts from its start position; the empty slot must not restart it again. */
    @Test
    public void slotWithoutAdOnATimedQueuePassesToTheNextItem() {
        MediaItem slot = EngineTestSupport.item(1, "ad slot", "Hivestack", 3000);
        slot.type = MediaItem.MediaType.HIVESTACK;
        PlaybackQueue queue = new PlaybackQueue();
        queue.playlists.add(EngineTestSupport.playlist("Lobby", slot,
                EngineTestSupport.item(2, "poster.png", "poster.png", 3000)));
        long now = System.currentTimeMillis();
        // A start position one second in the past makes the queue count as started, so
        // nextItemAfter at now must skip the slot and return the poster instead of restarting the
        // queue.
        queue.startPosition = now - 1000;

        assertEquals("poster.png", queue.nextItemAfter(true, now).name);
    }
}
