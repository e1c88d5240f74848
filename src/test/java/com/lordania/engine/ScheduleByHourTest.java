/*
 * Fills PlayerScheduler's static data by hand with two playlists of one media each and two
 * schedule entries that meet six seconds from now. It installs a listener that records every
 * schedule it is handed, then runs a reschedule. The first handover must come at once with the
 * playlist whose entry is current; the second must come from the scheduler's own timer once the
 * boundary passes, within a 12 s wait.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import app.schedule.PlaybackQueue;
import app.schedule.ScheduleEntry;
import app.schedule.ScheduledItem;
import app.schedule.Scheduler;

import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.View_ScheduleList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Behind the licence gate (the data as loadConfiguration leaves it once a key is accepted): of two
 * playlists scheduled at different hours the scheduler hands over the one whose hour it is, and
 * its schedule timer moves to the next when that one's time comes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleByHourTest {
    /**
     * Copy-on-write because the second handover arrives on the scheduler's timer thread while the
     * test thread polls the size.
     */
    private final List<PlaybackQueue> handedOver = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void playsThePlaylistWhoseHourItIsThenTheNext() throws Exception {
        GetScheduleDataResult data = new GetScheduleDataResult();
        data.ListPlaylist = new ArrayList<>(List.of(EngineTestSupport.playlist(1, "Morning"), EngineTestSupport.playlist(2, "Evening")));
        // Components link playlist 1 to media 11 and playlist 2 to media 12, which is how
        // morning.jpg becomes the first item of Morning.
        data.ListPlayListComponent = new ArrayList<>(List.of(EngineTestSupport.component(1, 11), EngineTestSupport.component(2, 12)));
        data.ListMedia = new ArrayList<>(List.of(EngineTestSupport.media(11, "/sdcard/Lordania/Medias/morning.jpg"), EngineTestSupport.media(12, "/sdcard/Lordania/Medias/evening.jpg")));
        // The tag, condition and period lists are empty rather than null, so no media carries a
        // tag, condition or period.
        data.ListTagMedia = new ArrayList<>();
        data.ListMediaConditionRow = new ArrayList<>();
        data.ListMediaPeriod = new ArrayList<>();
        PlayerScheduler.scheduleData = data;
        PlayerScheduler.playerData = new GetPlayerDataResult();
        PlayerScheduler.playerData.tagPlayerList = new ArrayList<>();

        // The schedule lines as loadConfiguration turns the Schedule file into entries: the first
        // playlist until a few seconds from now, the second from then on.
        Calendar now = Calendar.getInstance();
        Calendar change = (Calendar) now.clone();
        change.add(Calendar.SECOND, 6);
        Calendar hourAgo = (Calendar) now.clone();
        hourAgo.add(Calendar.HOUR, -1);
        Calendar inAnHour = (Calendar) now.clone();
        inAnHour.add(Calendar.HOUR, 1);
        // Entry 1 runs from an hour ago to now + 6 s and entry 2 from now + 6 s to an hour ahead,
        // so at this moment only entry 1 is current.
        PlayerScheduler.scheduleEntries = new ArrayList<>(List.of(entry(1, hourAgo, change), entry(2, change, inAnHour)));

        PlayerScheduler.listener = new Recorder();
        PlayerScheduler.rescheduleWithConditions(true);

        // The first handover happens inside rescheduleWithConditions, so it is already recorded
        // when the call returns.
        assertEquals(1, handedOver.size());
        assertEquals(List.of("Morning"), names(handedOver.get(0)));
        assertEquals("morning.jpg", handedOver.get(0).playlists.get(0).items.get(0).name);

        // The 12 s deadline is twice the 6 s to the change, leaving room for timer delay.
        long deadline = System.currentTimeMillis() + 12000;
        while (handedOver.size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50);
        assertTrue("the schedule timer moved on", handedOver.size() >= 2);
        assertEquals(List.of("Evening"), names(handedOver.get(1)));
    }

    private static List<String> names(PlaybackQueue queue) {
        List<String> names = new ArrayList<>();
        queue.playlists.forEach(p -> names.add(p.name));
        return names;
    }

    private static ScheduleEntry entry(long playlistId, Calendar start, Calendar end) {
        View_ScheduleList line = new View_ScheduleList();
        // Line ids are the playlist id times 100, for example 1 gives 100 and 2 gives 200, so the
        // two lines never share an id.
        line.Id = playlistId * 100;
        line.PlaylistId = playlistId;
        line.OverlapTypeId = 0L;
        ScheduleEntry entry = new ScheduleEntry();
        entry.start = start;
        entry.end = end;
        entry.name = "line " + playlistId;
        entry.enabled = false;
        entry.playlist = PlayerScheduler.buildSchedulePlaylist(line);
        return entry;
    }

    /**
     * Only onScheduleChanged records anything; the other callbacks are ignored.
     */
    private class Recorder implements PlayerScheduler.SchedulerListener {
        public void onDataLoaded() { }
        public void onScheduleReset() { }
        public void onScheduleChanged(PlaybackQueue schedule, int displayMode, boolean play) { handedOver.add(schedule); }
        public void onAdvertisingChanged(Scheduler advertising, boolean play) { }
        public void onPlayItem(ScheduledItem selectedItem, int duration) { }
        public void onTriggerSchedule(PlaybackQueue triggerSchedule, int numberOfTimes) { }
    }
}
