/*
 * Prepares the state the engine tests need without a conductor. It writes the conductor's
 * SharedData file, starts PlayerMainActivity, and then loads empty server data into
 * PlayerScheduler's statics, as if the licence check and the Database load had succeeded. The
 * order matters: newProcess clears statics left by an earlier test, SharedData must exist before
 * the activity is built, and the empty data replaces whatever setup left behind. It also builds
 * queue items, playlists, text zones and server data objects, writes PNG media, serves local HTTP
 * content, and polls conditions while the main looper runs.
 */
package com.lordania.engine;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import app.player.ticker.FeedCache;
import app.schedule.MediaItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;
import app.schedule.ScheduledItem;

import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.Media;
import com.lordania.server.Playlist;
import com.lordania.server.PlaylistComponent;
import com.lordania.server.View_ZoneText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the engine tests share: the conductor's SharedData and Database files, the player started behind the licence gate, media and pages to play, and waiting while the main looper runs. */
final class EngineTestSupport {
    private EngineTestSupport() {
    }

    /**
     * On a device the engine runs in its own process, which ends with the player screen
     * (killProcess); tests share one, so what lives in static fields from an earlier screen is
     * dropped here before a new one starts.
     */
    static void newProcess() {
        // Besides the scheduler, the zone fragment lists are static and would otherwise keep
        // fragments from a player screen that is gone.
        PlayerScheduler.reset();
        MainPlaybackFragment.primaryZoneFragments.clear();
        MainPlaybackFragment.secondaryZoneFragments.clear();
    }

    /** Starts the player screen behind the licence gate: SharedData with the data path, then the loaded empty Database. */
    static PlayerMainActivity startBehindGate() throws Exception {
        newProcess();
        HashMap<String, String> shared = new HashMap<>();
        // The data path carries a trailing slash, the form in which the conductor tests store it.
        shared.put("dataPath", lordaniaDir().getAbsolutePath() + "/");
        writeSharedData(shared);
        // Setup runs the activity's start, so the SharedData file has to be in place before this
        // line.
        PlayerMainActivity activity = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
        // Applied after setup, so these empty lists replace whatever the activity's start left in
        // PlayerScheduler.
        emptyDatabaseLoaded();
        return activity;
    }

    /** The Lordania folder under the (Robolectric) external storage, as the conductor lays it out. */
    static File lordaniaDir() {
        return new File(Environment.getExternalStorageDirectory(), "Lordania");
    }

    /** Writes SharedData/SharedData as the conductor does: a serialized Hashtable of settings. */
    static void writeSharedData(Map<String, String> values) throws Exception {
        File dir = new File(lordaniaDir(), "SharedData");
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "SharedData")))) {
            // The copy into a Hashtable means the file always holds a serialized Hashtable,
            // whatever Map type the caller passed.
            out.writeObject(new Hashtable<>(values));
        }
    }

    /** An image item of the given duration, its PNG written into Medias. */
    static MediaItem image(String name, long id, int color, int duration) throws Exception {
        return item(id, name, writePng(name, color).getAbsolutePath(), duration);
    }

    /** An item of the player's queue (enabled, as a new MediaItem is). */
    static MediaItem item(long id, String name, String source, int duration) {
        MediaItem item = new MediaItem();
        item.mediaId = id;
        item.name = name;
        item.source = source;
        item.duration = duration;
        return item;
    }

    /** One playlist of the player's queue, holding the items in order. */
    static Playlist2 playlist(String name, ScheduledItem... items) {
        Playlist2 playlist = new Playlist2();
        playlist.name = name;
        playlist.items.addAll(Arrays.asList(items));
        return playlist;
    }

    /** A text zone of a ticker or template, in the player's plain font and colours. */
    static View_ZoneText zoneText(String text) {
        View_ZoneText r = new View_ZoneText();
        r.Text = text;
        // Every text zone gets the same layout and font: 800 by 60 at the origin, 24-point opaque
        // white Arial, left aligned and centred vertically.
        r.Order = 1;
        r.SizeWidth = 800;
        r.SizeHeight = 60;
        r.LocationX = 0;
        r.LocationY = 0;
        r.Angle = 0.0;
        r.EffectId = 0L;
        r.FontSize = 24;
        r.Foreground = 0xFFFFFFFF;
        r.FontFamily = "Arial";
        r.FontStretch = "Normal";
        r.FontStyle = "Normal";
        r.FontWeight = "Normal";
        r.TextDecoration = "None";
        r.TextAlignment = "Left";
        r.VerticalAlignment = "Center";
        r.FlowDirection = "ltr";
        return r;
    }

    /** Hands the playlist over as the scheduler does, from its own timer thread. */
    static void play(PlayerMainActivity activity, Playlist2 playlist) {
        PlaybackQueue queue = new PlaybackQueue();
        queue.playlists.add(playlist);
        // The call is made off the main thread, on a thread named like the scheduler's timer; the
        // caller then polls for the result.
        new Thread(() -> activity.onScheduleChanged(queue, 0, true), "scheduleTimer").start();
    }

    /** Writes a 64x36 PNG of one colour as Medias/name, as the conductor's download leaves a picture. */
    static File writePng(String name, int color) throws Exception {
        File file = new File(lordaniaDir(), "Medias/" + name);
        file.getParentFile().mkdirs();
        // A bitmap erased to one colour gives a uniform image; for PNG the quality value of 100 is
        // ignored, because the format is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Behind the licence gate: the data objects as loadConfiguration leaves them for an empty
     * Database folder (every list present and empty).
     */
    static void emptyDatabaseLoaded() throws Exception {
        // A load that went through leaves no retry of the key check pending.
        if (PlayerScheduler.npkTimer != null) PlayerScheduler.npkTimer.cancel();
        // Each data object is a new instance whose ArrayList fields are all set to empty lists, so
        // code that iterates them never meets null.
        PlayerScheduler.scheduleData = withEmptyLists(new GetScheduleDataResult());
        PlayerScheduler.bannerData = withEmptyLists(new GetBannerDataResult());
        PlayerScheduler.playerData = withEmptyLists(new GetPlayerDataResult());
        // The previous data refers to the very same objects, so the old and new data are identical
        // by reference.
        PlayerScheduler.previousScheduleData = PlayerScheduler.scheduleData;
        PlayerScheduler.previousBannerData = PlayerScheduler.bannerData;
        PlayerScheduler.previousPlayerData = PlayerScheduler.playerData;
        PlayerScheduler.contentFeeds = new ArrayList<>();
        // FeedCache shares the player data's tag list object itself, not a copy.
        FeedCache.tagwords = PlayerScheduler.playerData.tagPlayerList;
    }

    private static <T> T withEmptyLists(T data) throws Exception {
        // Only public fields, inherited ones included, whose declared type is exactly ArrayList
        // are set; a field typed as List or as a subclass is left untouched.
        for (Field field : data.getClass().getFields())
            if (field.getType() == ArrayList.class) field.set(data, new ArrayList<>());
        return data;
    }

    /** A schedule-data playlist, a component putting one media in it, and an active image media that loops, as the server sends them. */
    static Playlist playlist(long id, String name) {
        Playlist p = new Playlist();
        p.Id = id;
        p.Name = name;
        return p;
    }

    static PlaylistComponent component(long playlistId, long mediaId) {
        PlaylistComponent c = new PlaylistComponent();
        c.PlaylistId = playlistId;
        c.MediaId = mediaId;
        c.TypeId = 1L;
        // Order 0 puts this media first in its playlist.
        c.Order = 0;
        return c;
    }

    static Media media(long id, String path) {
        Media m = new Media();
        m.Id = id;
        // The name is the part after the last slash, so a/b.png gives b.png; a path with no slash
        // gives lastIndexOf -1 and so the whole path.
        m.Name = path.substring(path.lastIndexOf('/') + 1);
        m.MediaPath = path;
        m.Type = 2L;
        m.Active = true;
        // Every media built here is active, loops, lasts 10000 ms and has Type 2.
        m.Duration = 10000;
        m.OverrideLoop = true;
        return m;
    }

    /** A local web server answering path with body (and the content type, when given). */
    static HttpServer serve(String path, String contentType, String body) throws Exception {
        // Bound to loopback on port 0, so the system picks a free port; the caller reads it from
        // the server's address and must stop the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            // Every request under path gets the same 200 reply with the body in UTF-8; the length
            // sent is the byte count, not the character count.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (contentType != null) exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds or the time is up; background threads go on meanwhile. */
    static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Unlike the conductor's waitFor, this idles the looper before each check, so work already
        // posted is done before the condition is first read; one last idle and check follow the
        // timeout.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
