/*
 * Checks that engine broadcasts on the conductor action are handled by
 * PlayerCommunication.serviceReceiver. A running signal must move WatchDog.lastEngineSignal
 * forward and be answered with conductorIsAlive on the engine's action, and allowCopyData must set
 * canWriteDB. fromEngine sends each broadcast and idles the main looper; the test then polls for
 * up to 5 s until all three effects are seen.
 */
package com.lordania.management;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;
import com.lordania.timer.WatchDog;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The engine's commands reach the conductor's receiver, which answers on the engine's action. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerCommunicationTest {
    private static void fromEngine(Application app, String function) {
        Intent intent = new Intent("com.lordania.conductor");
        intent.putExtra("function", function);
        app.sendBroadcast(intent);
        // Registered receivers run on the main looper, so idling it here delivers the broadcast
        // before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        // Clears the static context so later tests do not see this application.
        MainService.context = null;
    }

    @Test
    public void runningSignalIsAnsweredAndCopyIsAllowed() throws Exception {
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        Application app = RuntimeEnvironment.getApplication();
        MainService.context = app;
        app.registerReceiver(PlayerCommunication.serviceReceiver, new IntentFilter("com.lordania.conductor"));
        // The signal time before the test; a later value shows the running signal was recorded.
        long before = WatchDog.lastEngineSignal;

        fromEngine(app, "sendRunningSignal");
        fromEngine(app, "allowCopyData");
        java.util.function.BooleanSupplier answered = () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lordania.engine.ACTIONS".equals(i.getAction()) && "conductorIsAlive".equals(i.getStringExtra("function")));
        // Up to 50 rounds of 100 ms, stopping early once all three effects hold; the asserts below
        // then report which effect is missing.
        for (int i = 0; i < 50 && (!PlayerCommunication.canWriteDB || WatchDog.lastEngineSignal == before || !answered.getAsBoolean()); i++)
            Thread.sleep(100);

        assertTrue(PlayerCommunication.canWriteDB);
        assertTrue(WatchDog.lastEngineSignal > before);
        assertTrue(answered.getAsBoolean());
    }
}
