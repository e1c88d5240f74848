/*
 * Checks that five quick touch-down events on the activity's touch layout make the device shell
 * start the system UI service, and that pausing the activity afterwards broadcasts stopWatching.
 * The shell log is read from the length it had before the taps, so only commands caused by this
 * test are checked.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Five taps within two seconds on the player screen bring the system bars back and open the technician's window. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianUnlockTest {
    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void fiveTapsOpenTheTechnicianWindow() throws Exception {
        EngineTestSupport.newProcess();
        HashMap<String, String> shared = new HashMap<>();
        // Shared data is written before buildActivity, so it is in place when setup runs.
        shared.put("dataPath", EngineTestSupport.lordaniaDir().getAbsolutePath() + "/");
        shared.put("hideMenu", "1");
        EngineTestSupport.writeSharedData(shared);
        ActivityController<PlayerMainActivity> controller = Robolectric.buildActivity(PlayerMainActivity.class).setup();
        PlayerMainActivity activity = controller.get();

        // The device's shell is the stand-in on PATH; it logs what it is asked to run.
        File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));
        // A log that does not exist yet counts as offset 0.
        long before = shellLog.exists() ? shellLog.length() : 0;

        View touch = activity.findViewById(R.id.touch_layout);
        for (int i = 0; i < 5; i++) {
            // All five events are sent in a tight loop stamped with the current uptime, so they
            // fall well within two seconds.
            long now = SystemClock.uptimeMillis();
            touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }

        // Only the text logged after the saved offset is checked; on failure the assert message
        // shows that whole text.
        String ran = new String(Files.readAllBytes(shellLog.toPath())).substring((int) before);
        assertTrue(ran, ran.contains("am startservice -n com.android.systemui/.SystemUIService"));

        // Inside the window, leaving the screen is allowed: the conductor is told to stop watching.
        controller.pause();
        boolean stopWatching = false;
        // Robolectric records every broadcast sent by the application, so a stopWatching intent
        // sent during pause shows up in this list.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("stopWatching".equals(sent.getStringExtra("function"))) stopWatching = true;
        assertTrue("stopWatching", stopWatching);
    }
}
