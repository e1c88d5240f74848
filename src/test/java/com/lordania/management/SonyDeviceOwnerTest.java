/*
 * Checks that SystemData.setTime, with IS_SONY_SYSTEM_APP set, hands the time to the
 * IDeviceOwnerWrapper in SystemUtils.sonyService. The recording service extends the generated Stub
 * but returns null from queryLocalInterface, so Stub.asInterface wraps it in the proxy instead of
 * returning it. Each call is then marshalled through a Parcel and transact before the matching
 * method records it. The test compares the recorded list with the one exact call expected, and the
 * static fields are cleared afterwards.
 */
package com.lordania.management;

import static org.junit.Assert.assertEquals;

import android.os.IInterface;

import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.sony.aidl.IDeviceOwnerWrapper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a Sony device the clock and reboot go to the device-owner service, here a local stand-in reached through the binder proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SonyDeviceOwnerTest {
    /** Stand-in for the device-owner service: records what it is asked. It answers as a remote binder, so calls go through the proxy. */
    static class DeviceOwnerStandIn extends IDeviceOwnerWrapper.Stub {
        /**
         * One entry per call, in call order, as the method name followed by its argument.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * With no local interface, asInterface builds the Proxy, so arguments are written to and
         * read from a Parcel as for a remote service.
         */
        @Override public IInterface queryLocalInterface(String descriptor) { return null; }
        @Override public void installPackage(String apkPath) { calls.add("installPackage " + apkPath); }
        @Override public void uninstallPackage(String packageName) { calls.add("uninstallPackage " + packageName); }
        @Override public void grantConductorPermission() { calls.add("grantConductorPermission"); }
        @Override public void grantEnginePermission() { calls.add("grantEnginePermission"); }
        @Override public void configureSettings() { calls.add("configureSettings"); }
        @Override public void startActivity(String packageName) { calls.add("startActivity " + packageName); }
        @Override public void setTimeZone(String timeZone) { calls.add("setTimeZone " + timeZone); }
        /**
         * The long is recorded as decimal text: 1765000000000 becomes "setSystemClock
         * 1765000000000".
         */
        @Override public void setSystemClock(long time) { calls.add("setSystemClock " + time); }
        @Override public void setScreenOrientation(int orientation) { calls.add("setScreenOrientation " + orientation); }
        @Override public void screenCapture(String path) { calls.add("screenCapture " + path); }
        @Override public void rebootSystem() { calls.add("rebootSystem"); }
        @Override public void disableAutoTime() { calls.add("disableAutoTime"); }
        @Override public void disableInstallReminder() { calls.add("disableInstallReminder"); }
        @Override public void requestAlarmPermission() { calls.add("requestAlarmPermission"); }
    }

    @After
    public void reset() {
        SystemUtils.IS_SONY_SYSTEM_APP = false;
        // A sonyService left set would route calls in later tests to this object.
        SystemUtils.sonyService = null;
    }

    @Test
    public void clockGoesToTheDeviceOwnerService() throws Exception {
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        DeviceOwnerStandIn service = new DeviceOwnerStandIn();
        SystemUtils.sonyService = IDeviceOwnerWrapper.Stub.asInterface(service);
        SystemUtils.IS_SONY_SYSTEM_APP = true;

        // The millisecond value has to pass through the proxy unchanged, and no other call may be
        // made.
        SystemData.setTime(1765000000000L);

        assertEquals(List.of("setSystemClock 1765000000000"), service.calls);
    }
}
