/*
 * Starts MainService once with the settings an activated player would have in SharedData, and
 * checks what its start-up derives from them. That is the service and websocket URLs built from
 * the server path, the serial, two registered receivers and the title of the foreground
 * notification. The Sony flag is turned on so that start-up ends at the bind request. reset puts
 * back that flag, the static context and the data path for later tests.
 */
package com.lordania.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lordania.common.FileUtils;
import com.lordania.common.SystemUtils;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.SharedData;
import com.lordania.server.Server;
import com.lordania.server.Server2;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The service's start-up on an activated player: server and websocket addresses, receivers, foreground notice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainServiceTest {
    @After
    public void reset() {
        SystemUtils.IS_SONY_SYSTEM_APP = false;
        MainService.context = null;
        // Start-up can move DATA_PATH to the temporary folder set below; restoring the default
        // keeps later tests from using that folder.
        FileUtils.DATA_PATH = FileUtils.DEFAULT_DATA_PATH;
    }

    @Test
    public void startUpSetsTheServerAndRegistersTheReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedData.setData(app, SharedData.DATA_PATH, Files.createTempDirectory("lordania") + "/");
        SharedData.setData(app, SharedData.SERVER_PATH, "http://localhost:8080");
        SharedData.setData(app, SharedData.SERIAL_NUMBER, "AAAAA - BBBBB - CCCCC - DDDDD - EEEEE - FFFFF - GGGGG");

        // A Sony panel whose device-owner service is not there: its start-up ends with the bind
        // request, and leaves no background task running into the other tests.
        SystemUtils.IS_SONY_SYSTEM_APP = true;
        // Declaring the action unbindable makes Robolectric refuse the bind, which gives the case
        // of a missing device-owner service.
        shadowOf(app).declareActionUnbindable("com.lordania.sony.deviceowner.service.START_SERVICE");
        // Cleared first, so the check below shows that start-up created and registered a receiver
        // instead of finding one left by an earlier test.
        MainService.lordaniaAPIBroadcastReceiver = null;
        MainService service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();

        assertEquals("http://localhost:8080/LordaniaService/navoriservice.svc/Player2", Server.URL);
        assertEquals("ws://localhost:8080/LordaniaService/WSPlayer.ashx", Server2.serverUrl);
        assertEquals("AAAAA - BBBBB - CCCCC - DDDDD - EEEEE - FFFFF - GGGGG", Server2.serialNumber);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == PlayerCommunication.serviceReceiver));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == MainService.lordaniaAPIBroadcastReceiver));
        assertEquals("Lordania QL Conductor Service",
                shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
    }
}
