/*
 * Runs Daily.refresh twice against a ManagementServer, first with the monitoring add-on off, then
 * on. The server writes each request to received/<call>.log, and the test polls those files since
 * the check runs off the test thread. A licence key stored beforehand must survive the server's
 * refusal. SendAlert must be absent without the add-on and hold 10501 with it. The finally block
 * restores monitoringRight and the shared state.
 */
package com.lordania.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.server.ServerTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/**
 * The daily self-check sends the player's IP, asks for the licence key (the
 * stand-in refuses: the stored one stays) and alerts only behind the monitoring add-on: with no playlist
 * published, the schedule coverage alert 10501.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DailyTest {
    private static String read(Path file) throws Exception {
        // A log the server has not written yet reads as empty.
        return Files.exists(file) ? Files.readString(file) : "";
    }

    @Test
    public void dailyCheckKeepsTheKeyAndAlertsBehindTheAddOn() throws Exception {
        ServerTestSupport.serviceRoot();
        Path data = Files.createTempDirectory("server-data");
        ManagementServer server = ServerTestSupport.serve(data);
        try {
            // A known key, so a cleared or replaced key would show.
            SharedData.setData(SharedData.NPK, "stored");

            // -1 turns the add-on off.
            SetPlayerData.monitoringRight = -1;
            Daily.refresh();
            // Waits up to 200 times 100 ms for the key request, then 1 s more so its reply is
            // handled before the key is checked.
            for (int i = 0; i < 200 && read(data.resolve("received/GetNPK.log")).isEmpty(); i++)
                Thread.sleep(100);
            Thread.sleep(1000);
            assertTrue(read(data.resolve("received/SetPlayerIp.log")).contains("Ip = "));
            assertEquals("stored", SharedData.getData(SharedData.NPK));
            // Without the add-on no alert request reaches the server.
            assertFalse(Files.exists(data.resolve("received/SendAlert.log")));

            SetPlayerData.monitoringRight = 1;
            Daily.refresh();
            // Waits up to 20 s for an alert holding 10501.
            for (int i = 0; i < 200 && !read(data.resolve("received/SendAlert.log")).contains("10501"); i++)
                Thread.sleep(100);
            assertTrue(read(data.resolve("received/SendAlert.log")).contains("10501"));
        } finally {
            // monitoringRight is static and would change later tests.
            SetPlayerData.monitoringRight = -1;
            ServerTestSupport.stop(server);
        }
    }
}
