/*
 * Checks that WatchDog.refresh finds no engine signal, starts the engine's launcher activity, and
 * then raises the launch counter currentLaunch from 0 to 1. The test installs the engine component
 * in the package manager and sets static state in WatchDog, ScreenEvent, SharedData and
 * MainService. It then polls first for the started activity and then for the counter. The @After
 * method sets back only two of those static fields.
 */
package com.lordania.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;
import com.lordania.management.SharedData;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The engine gives no running signal, so the watchdog relaunches it and counts the launch of the day. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WatchDogTest {
    @After
    public void reset() {
        // Static fields outlive the test, so later tests in the same JVM would see them; the
        // SharedData values and the WatchDog fields set here are left as they are.
        ScreenEvent.isWatching = false;
        MainService.context = null;
    }

    @Test
    public void silentEngineIsRelaunched() throws Exception {
        // Logging points to a fresh temporary folder before any watchdog code runs.
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        Application app = RuntimeEnvironment.getApplication();
        // The activity start is later looked for through shadowOf(app), so the application put
        // here must be the same one.
        MainService.context = app;
        // The engine, installed with its launcher.
        ComponentName engine = new ComponentName("com.lordania.engine", "com.lordania.engine.PlayerMainActivity");
        // The engine activity and a MAIN/LAUNCHER filter are registered, so a launch intent for
        // com.lordania.engine can resolve to this component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(engine);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(engine, launcher);
        SharedData.setData("verifTimer", "1");
        // The counter starts at 0; the end of the test waits for it to become 1.
        SharedData.setData("currentLaunch", "0");
        SharedData.setData("maxLaunchLevel", "5");
        ScreenEvent.isWatching = true;
        WatchDog.activationOrSettingsIsRunning = false;
        // Zero means no engine signal was ever recorded, which is the silent case this test
        // covers.
        WatchDog.lastEngineSignal = 0;

        WatchDog.refresh();
        Intent started = null;
        // Up to 50 turns of 100 ms, about 5 s; the loop stops at the first started activity.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // Only the first started activity is checked, and it must be exactly the engine's launcher
        // component.
        assertEquals(engine, started.getComponent());
        // The first check after start does not count; the next one does.
        for (int i = 0; i < 50 && SharedData.getData("currentLaunch").equals("0"); i++)
            Thread.sleep(100);
        // The counter is compared as a string after up to another 5 s of polling; a value still at
        // 0, or one past 1, fails here.
        assertEquals("1", SharedData.getData("currentLaunch"));
    }
}
