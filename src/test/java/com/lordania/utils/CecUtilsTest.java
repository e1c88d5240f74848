/*
 * Checks that CecUtils turns sendStandby and sendWakeup into the HDMI control service calls
 * sendStandby and oneTouchPlay, in that order. An HdmiPlaybackClient is built by reflection around
 * a service that records its calls, and CecUtils receives that client together with the value 4.
 */
package com.lordania.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.hdmi.HdmiClient;
import android.hardware.hdmi.HdmiPlaybackClient;
import android.hardware.hdmi.IHdmiControlCallback;
import android.hardware.hdmi.IHdmiControlService;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The CEC standby and wake-up of the TV, here sent to a stand-in of Android's HDMI control service. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CecUtilsTest {
    @Test
    public void standbyAndWakeUpReachTheHdmiService() throws Exception {
        List<String> calls = new ArrayList<>();
        // Stand-in for the HDMI control service of a playback device.
        IHdmiControlService service = new IHdmiControlService.Default() {
            // Each call is stored as text, so the final list checks both the order and the
            // arguments passed through; methods of Default that are not overridden record nothing.
            @Override public void sendStandby(int deviceType, int deviceId) { calls.add("standby " + deviceType + " " + deviceId); }
            @Override public void oneTouchPlay(IHdmiControlCallback callback) { calls.add("oneTouchPlay"); }
        };
        // The constructor that takes the service is not public, hence getDeclaredConstructor and
        // setAccessible.
        Constructor<HdmiPlaybackClient> client = HdmiPlaybackClient.class.getDeclaredConstructor(IHdmiControlService.class);
        client.setAccessible(true);
        CecUtils cecUtils = new CecUtils((HdmiClient) client.newInstance(service), 4);

        cecUtils.sendStandby(4, 0);
        cecUtils.sendWakeup(4, 0);

        // sendWakeup must reach the service as oneTouchPlay, and the standby must carry device
        // type 4 and id 0 unchanged.
        assertEquals(List.of("standby 4 0", "oneTouchPlay"), calls);
    }
}
