/*
 * Checks that with IS_PANASONIC_SYSTEM_APP set, screenOff and screenOn reach a display daemon over
 * local sockets and switch its powerOn state off and then on. The local sockets are shadowed onto
 * paths under a temporary root, and the daemon listens on one filesystem address and one abstract
 * address there. The flag and the context are static, so teardown clears them and closes the
 * daemon.
 */
package com.lordania.management;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.LocalSocketAddress;
import android.os.Looper;

import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.display.DisplayDaemon;

/** On a Panasonic panel screen off and on go through the display-control library to the panel's daemon (its stand-in), which turns the panel off and on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowLocalSocket.class, ShadowLocalSocket.ShadowLocalServerSocket.class})
public class PanasonicDisplayTest {
    private DisplayDaemon daemon;

    @After
    public void reset() throws Exception {
        SystemUtils.IS_PANASONIC_SYSTEM_APP = false;
        MainService.context = null;
        if (daemon != null) daemon.close();
    }

    @Test
    public void screenOffThenOnReachesThePanel() throws Exception {
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        Application app = RuntimeEnvironment.getApplication();
        MainService.context = app;
        // The root for the shadowed socket paths; it must be set before path() maps the addresses
        // into it.
        ShadowLocalSocket.root = Files.createTempDirectory("device");
        daemon = new DisplayDaemon(ShadowLocalSocket.path("/data/local/socketFile0003", LocalSocketAddress.Namespace.FILESYSTEM),
                ShadowLocalSocket.path("/data/local/socketFile0036", LocalSocketAddress.Namespace.ABSTRACT));
        daemon.start();
        // The flag is set only after the daemon is listening.
        SystemUtils.IS_PANASONIC_SYSTEM_APP = true;

        SystemData.screenOff(app);
        // The command reaches the daemon later, so the test polls instead of checking at once.
        assertTrue("the panel is off", waitFor(() -> !daemon.powerOn));

        SystemData.screenOn(app);
        assertTrue("the panel is on", waitFor(() -> daemon.powerOn));
    }

    /** Lets time pass (the library's worker posts its command 100 ms later) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds. Each round moves the main looper's clock forward 100 ms so posted
        // work runs, then sleeps 50 ms of real time so the daemon's thread can act. That bounds
        // the wait at about 10 s of looper time and 5 s of real time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more, so a condition met during the last round still counts.
        return condition.getAsBoolean();
    }
}
