/*
 * Runs MainService end to end against a local ManagementServer that answers from files in a data
 * folder and logs the requests it receives under received/. The test drives the service in stages,
 * each awaited by polling those logs or the broadcasts sent to the engine. The stages are start-up
 * and session, then a status value written to statusType.txt, then engine messages broadcast on
 * com.lordania.conductor for the running signal, restart and stop. Each stage depends on the one
 * before it, so the order of the steps matters.
 */
package com.lordania.conductor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.management.SharedData;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/**
 * An activated player's service, started as Android starts it, opens a session with the
 * server stand-in, connects its websocket, polls, carries out a status bit, answers the engine, restarts and stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServiceRunTest {
    private ManagementServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        MainService.context = null;
        FileUtils.DATA_PATH = FileUtils.DEFAULT_DATA_PATH;
    }

    /**
     * Returns an empty string when the log does not exist yet or cannot be read, so polling
     * conditions can call it before the server has written anything.
     */
    private static String read(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Searches every broadcast the app has sent for one with the engine's action and the given
     * function extra.
     */
    private static boolean sent(Application app, String function) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.lordania.engine.ACTIONS".equals(i.getAction())
                && function.equals(i.getStringExtra("function")));
    }

    private static void fromEngine(Application app, String function) {
        Intent intent = new Intent("com.lordania.conductor");
        intent.putExtra("function", function);
        app.sendBroadcast(intent);
        // Idling the looper delivers the broadcast to the service's receiver now, instead of at
        // the next wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activatedServiceTalksWithServerAndEngine() throws Exception {
        Path data = Files.createTempDirectory("server-data");
        // These files hold the server's answers to GetPublicKey and CreateSession.
        Files.writeString(data.resolve("GetPublicKey.txt"), "K");
        Files.writeString(data.resolve("CreateSession.txt"), "S1");
        server = new ManagementServer(0, data);
        // What activation saves (no key: the licence side refuses).
        Application app = RuntimeEnvironment.getApplication();
        SharedData.setData(app, SharedData.SERVER_PATH, "http://127.0.0.1:" + server.getPort() + "/", false);
        SharedData.setData(app, SharedData.DATA_PATH, Files.createTempDirectory("lordania") + "/", false);
        SharedData.setData(app, SharedData.SERIAL_NUMBER,
                DecryptUtils.cryptSessionKey("AAAAA - BBBBB - CCCCC - DDDDD - EEEEE - FFFFF - GGGGG"), false);
        SharedData.setData(app, SharedData.NOTIFY_FREQUENCY, "1", false);

        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);

        // Session, websocket, then the status polling the start-up arms.
        assertTrue(ConductorTestSupport.waitFor(40000, 100, () -> read(data.resolve("received/NotifyIsAlive.log")).contains("SerialNumber")));
        assertTrue(read(data.resolve("received/GetPublicKey.log")).length() > 0);
        assertTrue(read(data.resolve("received/CreateSession.log")).length() > 0);
        assertTrue(read(data.resolve("received/websocket.log")).contains("'function': 'createSession'"));
        assertTrue(sent(app, "session"));

        // A feed-refresh bit pushed by the server is carried out: the ticker is reloaded.
        Files.writeString(data.resolve("statusType.txt"), "4");
        // The status value is only picked up at the next poll, hence the long wait for
        // reloadTicker; the GetFeedText log shows that the feed was fetched.
        assertTrue(ConductorTestSupport.waitFor(30000, 100, () -> sent(app, "reloadTicker")));
        assertTrue(read(data.resolve("received/GetFeedText.log")).length() > 0);

        // The engine's running signal is answered.
        fromEngine(app, "sendRunningSignal");
        assertTrue(ConductorTestSupport.waitFor(5000, 100, () -> sent(app, "conductorIsAlive")));

        // The engine's restart opens a new session; its stop stops the service.
        int sessions = read(data.resolve("received/CreateSession.log")).length();
        fromEngine(app, "restart");
        assertTrue(ConductorTestSupport.waitFor(20000, 100, () -> read(data.resolve("received/CreateSession.log")).length() > sessions));
        fromEngine(app, "stop");
        assertTrue(ConductorTestSupport.waitFor(5000, 100, () -> shadowOf(service.get()).isStoppedBySelf()));
        // Ends the controller's lifecycle after the service has stopped itself.
        service.destroy();
    }
}
