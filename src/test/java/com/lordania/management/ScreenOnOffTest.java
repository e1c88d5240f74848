/*
 * Checks screen off and on when no vendor flag is set. screenOff sets the system screen-off
 * timeout to 5000 ms, and screenOn sets it to one week and has the device shell reboot, which is
 * read back from the shell log.
 */
package com.lordania.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screen off and on with no vendor flag: the screen timeout goes to 5 s, and back on goes through a reboot (the device-shell stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScreenOnOffTest {
    @After
    public void reset() {
        MainService.context = null;
    }

    @Test
    public void offThenOn() throws Exception {
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        Application app = RuntimeEnvironment.getApplication();
        MainService.context = app;
        File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));
        // Only text logged after this offset is searched for the reboot command.
        long before = shellLog.length();

        SystemData.screenOff(app);
        assertEquals(5000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        SystemData.screenOn(app);
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int.
        assertEquals(7 * 24 * 60 * 60 * 1000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(Files.readString(shellLog.toPath()).substring((int) before).contains("su> reboot"));
    }
}
