package com.lordania.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import app.player.ticker.FeedCache;

import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the engine tests share: the conductor's SharedData file, and waiting while the main looper runs. */
final class EngineTestSupport {
    private EngineTestSupport() {
    }

    /**
     * On a device the engine runs in its own process, which ends with the player screen
     * (killProcess); tests share one, so what lives in static fields from an earlier screen is
     * dropped here before a new one starts.
     */
    static void newProcess() {
        PlayerScheduler.reset();
        MainPlaybackFragment.primaryZoneFragments.clear();
        MainPlaybackFragment.secondaryZoneFragments.clear();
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
            out.writeObject(new Hashtable<>(values));
        }
    }

    /** Writes one Database object the way the conductor stores it (name.dat, serialized). */
    static void writeDatabase(String name, Object value) throws Exception {
        File dir = new File(lordaniaDir(), "Database");
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name + ".dat")))) {
            out.writeObject(value);
        }
    }

    /**
     * Behind the licence gate: the data objects as loadConfiguration leaves them for an empty
     * Database folder (every list present and empty).
     */
    static void emptyDatabaseLoaded() throws Exception {
        // A load that went through leaves no retry of the key check pending.
        if (PlayerScheduler.npkTimer != null) PlayerScheduler.npkTimer.cancel();
        PlayerScheduler.scheduleData = withEmptyLists(new GetScheduleDataResult());
        PlayerScheduler.bannerData = withEmptyLists(new GetBannerDataResult());
        PlayerScheduler.playerData = withEmptyLists(new GetPlayerDataResult());
        PlayerScheduler.previousScheduleData = PlayerScheduler.scheduleData;
        PlayerScheduler.previousBannerData = PlayerScheduler.bannerData;
        PlayerScheduler.previousPlayerData = PlayerScheduler.playerData;
        PlayerScheduler.contentFeeds = new ArrayList<>();
        FeedCache.tagwords = PlayerScheduler.playerData.tagPlayerList;
    }

    private static <T> T withEmptyLists(T data) throws Exception {
        for (Field field : data.getClass().getFields())
            if (field.getType() == ArrayList.class) field.set(data, new ArrayList<>());
        return data;
    }

    /** Runs the main looper until the condition holds or the time is up; background threads go on meanwhile. */
    static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
