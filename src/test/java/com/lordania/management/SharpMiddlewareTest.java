/*
 * Tests that SystemData, with IS_SHARP_SYSTEM_APP set, sends screen commands to a service bound by
 * MiddlewareKeys.SERVICE_ACTION. The first test registers a component for that action in the
 * shadow package manager and makes bindService return the binder of a Messenger. That Messenger's
 * handler records each command and replies to the caller. The main looper is idled after each step
 * so the bind callback and the queued messages run before the next call. The second test registers
 * nothing and expects no connection at all.
 */
package com.lordania.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.welrirel.visualsolutions.middleware.sdk.MiddlewareKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On a Sharp panel the screen goes off and on through the vendor middleware, here a stand-in service bound by its action. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharpMiddlewareTest {
    /**
     * These fields are static and would carry into later tests in the same JVM.
     */
    @After
    public void reset() {
        SystemUtils.IS_SHARP_SYSTEM_APP = false;
        MainService.context = null;
    }

    @Test
    public void screenOffReachesTheMiddleware() throws Exception {
        // SystemData logs, so LogUtils gets a fresh writable folder first.
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        Application app = RuntimeEnvironment.getApplication();
        // Stand-in for the middleware service: takes each command and answers "OK".
        List<String> commands = new CopyOnWriteArrayList<>();
        // The handler runs on the main looper, so commands are handled only when the test idles
        // it.
        Messenger standIn = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                commands.add(msg.getData().getString(MiddlewareKeys.EXTRA_COMMAND));
                Message reply = Message.obtain(null, 0x01);
                Bundle data = new Bundle();
                data.putString(MiddlewareKeys.EXTRA_RETURN, "OK");
                reply.setData(data);
                try {
                    // The reply goes to the Messenger the caller put in replyTo; any failure,
                    // including a missing replyTo, surfaces as a RuntimeException in the handler.
                    msg.replyTo.send(reply);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        ComponentName service = new ComponentName("jp.co.welrirel.middleware", "jp.co.welrirel.middleware.MiddlewareService");
        // The service has to resolve by action and package, and the intent given to the shadow app
        // must equal the one bindService receives, or no binder is handed back.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(MiddlewareKeys.SERVICE_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MiddlewareKeys.SERVICE_ACTION).setPackage(service.getPackageName()), service, standIn.getBinder());
        SystemUtils.IS_SHARP_SYSTEM_APP = true;

        SystemData.initSharpMiddlewareSDK(app);
        // This idle delivers the connection callback before screenOff sends anything.
        shadowOf(Looper.getMainLooper()).idle();
        SystemData.screenOff(app);
        shadowOf(Looper.getMainLooper()).idle();
        // MainService.context is set only before screenOn, so screenOff runs with it null.
        MainService.context = app;
        SystemData.screenOn(app);
        shadowOf(Looper.getMainLooper()).idle();

        // The order is the order of the calls: the screenOff command, then the screenOn command.
        assertEquals(List.of("BOMD0000", "BOMD0001"), commands);
    }

    /** A Sharp panel without the middleware service: the SDK starts without binding. */
    @Test
    public void withoutTheMiddlewareServiceNothingIsBound() throws Exception {
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        SystemUtils.IS_SHARP_SYSTEM_APP = true;

        SystemData.initSharpMiddlewareSDK(RuntimeEnvironment.getApplication());

        // No ServiceConnection was registered at all, not even one that failed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
