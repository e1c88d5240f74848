/*
 * Checks that the status polling started by Notify.refresh takes the value 256 from a local test
 * server and ends with a reboot command written to the device shell log. The setup puts
 * statusType.txt in a temporary data folder that ServerTestSupport serves. The test then watches
 * only what the shell log gains after it starts, writes 256 back whenever the file reads 0, and
 * finally checks that an alive report with a serial number reached the server.
 */
package com.lordania.timer;

import static org.junit.Assert.assertTrue;

import com.lordania.management.SharedData;
import com.lordania.server.ServerTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/** Issues 5 and 7: the status polling takes bit 256 from the server stand-in and reboots through the device-shell stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotifyTest {
    /**
     * The path comes from the DEVICE_SHELL_LOG environment variable; if it is unset, new
     * File(null) throws NullPointerException and no test of this class can run.
     */
    private final File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));
    private ManagementServer server;
    private Path data;

    @Before
    public void start() throws Exception {
        ServerTestSupport.serviceRoot();
        data = Files.createTempDirectory("server-data");
        // This is the status value the server hands out; the loop in the test writes it back after
        // it reads 0.
        Files.writeString(data.resolve("statusType.txt"), "256");
        server = ServerTestSupport.serve(data);
    }

    @After
    public void stop() throws Exception {
        ServerTestSupport.stop(server);
    }

    /**
     * Gives an empty string while the shell has written nothing yet, so substring(before) below
     * still works with before at 0.
     */
    private String shellLog() throws Exception {
        return shellLog.exists() ? Files.readString(shellLog.toPath()) : "";
    }

    @Test
    public void rebootBitReachesTheDeviceShell() throws Exception {
        // Only text appended after this offset counts, so a reboot line left in the same log by an
        // earlier run does not pass this test.
        int before = shellLog().length();
        SharedData.setData("notifyFrequency", "1");
        Notify.refresh();
        // Status requests closer than 10 s apart are dropped: the server asks again until one runs.
        for (int i = 0; i < 150 && !shellLog().substring(before).contains("su> reboot"); i++) {
            // Every tenth turn (i = 9, 19, ...), about once a second, a file that reads 0 is set
            // back to 256, so the next request the server lets through gets the value again.
            if (i % 10 == 9 && Files.readString(data.resolve("statusType.txt")).trim().equals("0"))
                Files.writeString(data.resolve("statusType.txt"), "256");
            // At most 150 turns of 100 ms, so the test waits about 15 s at most.
            Thread.sleep(100);
        }
        // The loop only ends early; this assert is what fails when about 15 s pass with no reboot
        // line.
        assertTrue(shellLog().substring(before).contains("su> reboot"));
        // Reads received/NotifyIsAlive.log from the served data folder; if the file is missing,
        // readString throws NoSuchFileException instead of failing the assert.
        assertTrue(Files.readString(data.resolve("received/NotifyIsAlive.log")).contains("SerialNumber"));
    }
}
