/*
 * Runs Server2 against a ManagementServer on a free port. init takes the websocket address and the
 * serial, and startCommunication takes three callbacks: status type, server time and session. The
 * session must already be delivered when startCommunication returns. Writing statusType.txt makes
 * the server push status 4, and the test polls until both the status and a time have arrived. The
 * finally block re-inits Server2 with no address and starts the socket again, which closes it,
 * before the server stops.
 */
package com.lordania.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordania.common.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/** The session and the websocket with the server stand-in; a status pushed on the socket and the server time arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Server2Test {
    @Test
    public void sessionAndWebsocket() throws Exception {
        LogUtils.init("test", Files.createTempDirectory("logs") + "/", "DEBUG");
        Path data = Files.createTempDirectory("server-data");
        // The ManagementServer answers these calls from the files in its data folder.
        Files.writeString(data.resolve("GetPublicKey.txt"), "K");
        Files.writeString(data.resolve("CreateSession.txt"), "S1");
        // Port 0 lets the system choose; getPort gives the real port for both addresses.
        ManagementServer server = new ManagementServer(0, data);
        List<Integer> notified = new CopyOnWriteArrayList<>();
        List<Long> times = new CopyOnWriteArrayList<>();
        List<String> sessions = new CopyOnWriteArrayList<>();
        try {
            Server.URL = ServerTestSupport.url(server);
            Server2.init("ws://127.0.0.1:" + server.getPort() + "/LordaniaService/WSPlayer.ashx", "serial");
            Server2.startCommunication(new Server2.MyRunnable() {
                public void run() { }
                public void run(int statusType) { notified.add(statusType); }
            }, new Server2.MyRunnableLong() {
                public void run() { }
                public void run(long serverTime) { times.add(serverTime); }
            }, new Server2.MyRunnableString() {
                public void run() { }
                public void run(String session) { sessions.add(session); }
            });

            // This is checked with no wait, so the session callback runs before startCommunication
            // returns.
            assertEquals(List.of("S1"), sessions);
            // The session is taken on the first connection: none is closed and opened again.
            String log = Files.readString(data.resolve("received/websocket.log"));
            assertFalse(log, log.contains("closed"));
            assertTrue(Server2.isSocketAvailable());
            Files.writeString(data.resolve("statusType.txt"), "4");
            // The time is still 0 at this point; it reaches the test only through the callback.
            assertEquals(0L, Server2.getServerTime());
            // Polls at most 50 times 100 ms, about 5 s, until both lists hold an entry; otherwise
            // the assertions below fail.
            for (int i = 0; i < 50 && (notified.isEmpty() || times.isEmpty()); i++)
                Thread.sleep(100);
            assertTrue(notified.contains(4));
            // The server time arrives in .NET ticks, the unit PlayerDataUpdater.setDateTime takes.
            assertTrue(Math.abs(com.lordania.common.DateUtils.getMsFromTicks(times.get(0)) - System.currentTimeMillis()) < 60000);
        } finally {
            // Without an address the next start closes the socket and opens none.
            Server2.init(null, "serial");
            Server2.startWebSocket();
            server.close();
        }
    }
}
