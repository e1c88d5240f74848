/*
 * Drives the reboot tool's confirmation dialog under Robolectric and checks the device shell log,
 * a file named by the DEVICE_SHELL_LOG environment variable. Each test reads the log before
 * answering, so only text appended by that answer is judged. A third test runs a long-output shell
 * command through DeviceUtils with its static device flag forced on.
 */
package com.lordania.reboottool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lordania.core.DeviceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reboot tool's dialog; "Yes" reboots through the device shell (the stand-in on PATH), "No" only closes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RebootToolTest {
    /**
     * DEVICE_SHELL_LOG must be set; File rejects a null path, so every test fails to start without
     * it.
     */
    private final File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));

    private String shellLog() throws Exception {
        // A log not yet written reads as empty, so a later substring from zero covers the whole
        // file.
        return shellLog.exists() ? new String(Files.readAllBytes(shellLog.toPath())) : "";
    }

    private MainActivity answer(int button) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want reboot the device?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Running the main looper's pending tasks lets the click handler and finish take effect
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void noClosesTheToolWithoutReboot() throws Exception {
        String before = shellLog();
        MainActivity activity = answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(before, shellLog());
    }

    @Test
    public void yesRebootsThroughTheDeviceShell() throws Exception {
        String before = shellLog();
        MainActivity activity = answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(shellLog().substring(before.length()).contains("su> reboot"));
    }

    /** A command whose output is more than a pipe holds still lets the call return. */
    @Test(timeout = 20000)
    public void longOutputDoesNotStopTheCall() {
        boolean flag = DeviceUtils.anyDeviceFlag;
        DeviceUtils.anyDeviceFlag = true;
        try {
            assertTrue(DeviceUtils.execCommands("sh", "seq 1 100000"));
        } finally {
            // Restoring in finally keeps the shared static flag unchanged for other tests, even
            // when the command fails.
            DeviceUtils.anyDeviceFlag = flag;
        }
    }
}
