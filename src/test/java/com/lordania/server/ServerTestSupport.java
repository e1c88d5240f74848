/*
 * Shared setup for tests against the ManagementServer. serviceRoot makes a temp data folder,
 * points logging, MainService.context and FileUtils.DATA_PATH at it, and returns it. serve starts
 * the server on a free port, points Server.URL at it and inits Server2 with no socket address.
 * stop closes the server and puts back what serviceRoot set, so the calls are made in that order,
 * with stop in a finally.
 */
package com.lordania.server;

import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.RuntimeEnvironment;

import standin.server.ManagementServer;

/** What the tests against the management server stand-in share: the service's data folder, and the stand-in's address. */
public final class ServerTestSupport {
    private ServerTestSupport() {
    }

    /** A new temp data folder for the service, with its log under it, as the running service has them. */
    public static Path serviceRoot() throws Exception {
        Path root = Files.createTempDirectory("lordania");
        // The log folder is Logs/ under the new root, with a trailing slash as LogUtils expects.
        LogUtils.init("test", root + "/Logs/", "DEBUG");
        MainService.context = RuntimeEnvironment.getApplication();
        FileUtils.DATA_PATH = root + "/";
        return root;
    }

    /** The stand-in on the data folder, as the program's Server reaches it; Server2 without a socket. */
    public static ManagementServer serve(Path data) throws IOException {
        ManagementServer server = new ManagementServer(0, data);
        Server.URL = url(server);
        // A null address means Server2 opens no websocket.
        Server2.init(null, "serial");
        return server;
    }

    /** Closes the stand-in and puts back what serviceRoot set. */
    public static void stop(ManagementServer server) throws IOException {
        server.close();
        MainService.context = null;
        // Restoring the default keeps later tests from writing into this temp folder.
        FileUtils.DATA_PATH = FileUtils.DEFAULT_DATA_PATH;
    }

    /** The player service address of the stand-in. */
    public static String url(ManagementServer server) {
        return "http://127.0.0.1:" + server.getPort() + "/LordaniaService/navoriservice.svc/Player2";
    }
}
