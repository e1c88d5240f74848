/*
 * Drives the player through the third-party API class as another app would, and checks both ends.
 * The scheduler's listener must receive the triggered queue, and a receipt broadcast must come
 * back on the third-party action. The test fills the scheduler's data with one schedule line,
 * playlist, component and media, and registers the engine's receiver. It then calls Init,
 * PlayPlaylist and Free in that order, idling the main looper after each call so posted work and
 * broadcasts are delivered.
 */
package com.lordania.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.schedule.PlaybackQueue;
import app.schedule.ScheduledItem;
import app.schedule.Scheduler;

import com.lordania.management.LordaniaAPIThirdPartyBroadcastReceiver;
import com.lordania.server.View_ScheduleList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app drives the player through the conductor's third-party API. Behind
 * the licence gate (the data and add-ons as loadConfiguration leaves them for a key with the
 * trigger add-on 4), Init fetches the playlists, a PlayPlaylist reaches the engine's receiver and
 * the scheduler's trigger path, and the engine's receipt comes back on lordania.api.thirdparty.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPlaybackApiTest {
    /**
     * Filled by Recorder with one queue for each trigger the scheduler reports.
     */
    private final List<PlaybackQueue> triggered = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        // The static tag flag outlives the test, so it is switched off before the general reset.
        PlayerScheduler.hasTagFeature = false;
        PlayerScheduler.reset();
    }

    @Test
    public void playPlaylistReachesTheSchedulerAndIsReceipted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static context is set directly because this test creates no activity.
        PlayerMainActivity.appContext = app;
        EngineTestSupport.emptyDatabaseLoaded();
        PlayerScheduler.scheduleData.ListSchedule.add(scheduleLine(1));
        PlayerScheduler.scheduleData.ListPlaylist.add(EngineTestSupport.playlist(1, "Lobby"));
        PlayerScheduler.scheduleData.ListPlayListComponent.add(EngineTestSupport.component(1, 11));
        // Playlist 1 holds component 1, which points at media 11: the chain from a playlist id to
        // a file.
        PlayerScheduler.scheduleData.ListMedia.add(EngineTestSupport.media(11, "/sdcard/Lordania/Medias/lobby.jpg"));
        PlayerScheduler.hasTagFeature = true;
        PlayerScheduler.listener = new Recorder();
        // The engine's receiver, registered as loadConfiguration registers it.
        PlayerScheduler.apiReceiver = new LordaniaAPIBroadcastReceiver();
        LordaniaAPIBroadcastReceiver.setContext(app);
        app.registerReceiver(PlayerScheduler.apiReceiver, new IntentFilter(LordaniaAPIThirdPartyBroadcastReceiver.LORDANIA_ENGINE_RECEIVER));

        LordaniaAPIThirdPartyBroadcastReceiver api = new LordaniaAPIThirdPartyBroadcastReceiver();
        api.Init(app, null);
        // Idling the main looper lets the work Init posted run before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.TriggerAddonIsActivated);
        // Playlist 1, the only one added above, must come first in the returned array.
        assertEquals(1L, api.PlaylistIdArray[0]);

        // Playing the first listed playlist; the idle that follows delivers the request to the
        // engine's receiver and lets the receipt come back.
        api.PlayPlaylist(api.PlaylistIdArray[0], 1);
        shadowOf(Looper.getMainLooper()).idle();
        api.Free();

        assertEquals(1, triggered.size());
        // The triggered queue's playlist name carries a "** " prefix in front of the stored name
        // "Lobby".
        assertEquals("** Lobby", triggered.get(0).playlists.get(0).name);
        // Searches every broadcast for the receipt of PlayPlaylist; orElseThrow fails the test if
        // none was sent.
        Intent receipt = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getBooleanExtra("isReceipt", false) && "PlayPlaylist".equals(i.getStringExtra("function")))
                .findFirst().orElseThrow();
        assertEquals("lordania.api.thirdparty", receipt.getAction());
    }

    private static View_ScheduleList scheduleLine(long playlistId) {
        View_ScheduleList line = new View_ScheduleList();
        // The line's id is derived from the playlist id; for example, 1 gives 100.
        line.Id = playlistId * 100;
        line.PlaylistId = playlistId;
        return line;
    }

    /**
     * Only the trigger callback records anything; all the other callbacks are empty.
     */
    private class Recorder implements PlayerScheduler.SchedulerListener {
        public void onDataLoaded() { }
        public void onScheduleReset() { }
        public void onScheduleChanged(PlaybackQueue schedule, int displayMode, boolean play) { }
        public void onAdvertisingChanged(Scheduler advertising, boolean play) { }
        public void onPlayItem(ScheduledItem selectedItem, int duration) { }
        public void onTriggerSchedule(PlaybackQueue triggerSchedule, int numberOfTimes) { triggered.add(triggerSchedule); }
    }
}
