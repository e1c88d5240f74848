/*
 * Checks that an alert raised while the management server is down is stored in the offline Alert
 * file and sent once the server is back, and that an event is sent at once. The first server is
 * closed as soon as it starts. Its data directory is reused to start it again and to read what it
 * received.
 */
package com.lordania.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordania.common.FileUtils;
import com.lordania.server.PlayerAlert;
import com.lordania.server.ServerTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/** An alert made while the server is away waits under Offline/ and reaches the server stand-in later; an event goes at once. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SetPlayerDataTest {
    @Test
    public void offlineAlertIsKeptThenSent() throws Exception {
        Path root = ServerTestSupport.serviceRoot();
        // Behind the monitoring add-on check.
        SetPlayerData.monitoringRight = 1;
        Path data = Files.createTempDirectory("server-data");
        // Started and closed at once, so the data directory is ready but no server is listening.
        ServerTestSupport.serve(data).close();

        // The same alert is raised twice: the first call returns true and the repeat returns
        // false.
        assertTrue(SetPlayerData.alert(10306L, "Disk space low", ""));
        assertFalse(SetPlayerData.alert(10306L, "Disk space low", ""));
        assertTrue(new File(root + "/Offline/Alert.dat").isFile());
        List<PlayerAlert> stored = (List<PlayerAlert>) FileUtils.readDBObject("Alert", FileUtils.DBType.OFFLINE);
        assertEquals(Long.valueOf(0), stored.get(0).Id);

        ManagementServer server = ServerTestSupport.serve(data);
        try {
            // Sends what waits under Offline/; the server logs each request it receives under
            // received/.
            SetPlayerData.alertOffline();
            assertTrue(Files.readString(data.resolve("received/SendAlert.log")).contains("Disk space low"));
            assertTrue(SetPlayerData.event(50301L, "expired.png"));
            assertTrue(Files.readString(data.resolve("received/SendEvent.log")).contains("expired.png"));
        } finally {
            // Reset in finally, so a failed assert does not leave the monitoring right set for
            // later tests.
            SetPlayerData.monitoringRight = -1;
            ServerTestSupport.stop(server);
        }
    }
}
