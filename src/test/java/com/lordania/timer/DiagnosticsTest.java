/*
 * Tests that Notify.onNotify(8192) builds a diagnostics report and sends it to a ManagementServer.
 * The test sets up the data path, a serial number and the shared-data table by hand, then starts
 * the server through ServerTestSupport.serve. It repeats the notify once a second until
 * received/SendDiagnostic.log appears, and checks that the report carries the serial. The finally
 * block stops the server and deletes the SharedData file written during the test.
 */
package com.lordania.timer;

import static org.junit.Assert.assertTrue;

import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;
import com.lordania.management.SharedData;
import com.lordania.server.ServerTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/** Status bit 8192 builds the diagnostics report and sends it to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiagnosticsTest {
    @Test
    public void diagnosticsReachTheServer() throws Exception {
        Path root = Files.createTempDirectory("lordania");
        LogUtils.init("test", root + "/Logs/", "DEBUG");
        MainService.context = RuntimeEnvironment.getApplication();
        // These values are written to shared data, and copyToHashtable then loads them into the
        // table the report reads.
        SharedData.setData(SharedData.DATA_PATH, root + "/");
        SharedData.setData(SharedData.SERIAL_NUMBER, "AAAAA - BBBBB - CCCCC - DDDDD - EEEEE - FFFFF - GGGGG");
        SharedData.copyToHashtable(MainService.context);
        Path data = Files.createTempDirectory("server-data");
        ManagementServer server = ServerTestSupport.serve(data);
        try {
            Path report = data.resolve("received/SendDiagnostic.log");
            // Status requests closer than 10 s apart are dropped: asked again until one runs.
            for (int i = 0; i < 15 && !Files.exists(report); i++) {
                Notify.onNotify(8192);
                Thread.sleep(1000);
            }
            // If no try produced the file, readString throws and the test fails here.
            String sent = Files.readString(report);
            assertTrue(sent.contains("QLPlayerSerialNumber"));
            assertTrue(sent.contains("AAAAA - BBBBB"));
        } finally {
            ServerTestSupport.stop(server);
            // ServerTestSupport.stop does not delete the SharedData file, so it is removed here.
            new java.io.File(FileUtils.SHARED_DATA_PATH + "SharedData").delete();
        }
    }
}
