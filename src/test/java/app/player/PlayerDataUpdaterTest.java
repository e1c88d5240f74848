/*
 * Robolectric tests of the player's sync path against a local management server. Before each test,
 * the server's sample data is copied to a fresh temp folder, served through
 * ServerTestSupport.serve, and the server is stopped afterwards. Each test edits that copy before
 * running PlayerDataUpdater, MediaPurge, DownloadUpdate or XMLAnalytic. Results are checked in
 * three places: the player's files under FileUtils.DATA_PATH, the server's received/ logs, and the
 * broadcasts the Robolectric application recorded.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lordania.common.FileUtils;
import com.lordania.conductor.MainService;
import com.lordania.management.LordaniaAPIThirdPartyBroadcastReceiver;
import com.lordania.management.SharedData;
import com.lordania.timer.DownloadUpdate;
import com.lordania.timer.MediaPurge;
import com.lordania.server.ServerTestSupport;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ManagementServer;

/** A sync from the management server stand-in's sample folder, behind the activation check. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerDataUpdaterTest {
    private ManagementServer server;
    private Path data;

    @Before
    public void start() throws Exception {
        ServerTestSupport.serviceRoot();
        // A temp copy lets each test rewrite server files without touching the checked-in sample
        // folder.
        data = Files.createTempDirectory("server-data");
        Path sample = Paths.get("stubs/standin/sample-data");
        // Files.walk yields each directory before its contents, so folders exist before their
        // files are copied. The try-with-resources block closes the walk's stream.
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The relative path is turned into a string and resolved again, building the
                // target under the temp folder.
                Path target = data.resolve(sample.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
        // The server is kept in a field so stop() can shut it down after every test.
        server = ServerTestSupport.serve(data);
    }

    @After
    public void stop() throws Exception {
        ServerTestSupport.stop(server);
    }

    /** After a sync the purge deletes a media no database names and keeps the scheduled one. */
    @Test
    public void purgeKeepsOnlyTheScheduledMedia() throws Exception {
        // The sync must return 0 before the purge runs, so that media 1's image.png is on disk and
        // named in the database.
        assertEquals(0, PlayerDataUpdater.runScheduleUpdate(true, false, false));
        // Folder 99 and old.png are chosen so that no synced record names them.
        File old = new File(FileUtils.DATA_PATH + "Medias/Medias/99/old.png");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[] {1, 2, 3});

        MediaPurge.purge();

        assertTrue(!old.exists());
        assertTrue(new File(FileUtils.DATA_PATH + "Medias/Medias/1/image.png").isFile());
        // After a purge, lastPurgeTime must hold a stamp rather than being empty.
        assertTrue(!SharedData.getData("lastPurgeTime").isEmpty());
    }

    /** On a device that has never purged, the purge is still scheduled. */
    @Test
    public void firstPurgeIsScheduled() throws Exception {
        // The purge settings are written to the database and loaded through initPlayerData, so
        // that MediaPurge.refresh reads them.
        com.lordania.server.PlayerProfil profil = new com.lordania.server.PlayerProfil();
        profil.EnablePurgeMedia = true;
        profil.PurgeMediaAt = 3600L;
        profil.PurgeMediaEvery = 1;
        FileUtils.writeDBObject("PlayerProfil", profil, FileUtils.DBType.DATABASE);
        com.lordania.management.PlayerData.initPlayerData(false);
        // An empty lastPurgeTime models a device that has never purged.
        SharedData.setData("lastPurgeTime", "");
        // The static timer is cleared by reflection, so a non-null value afterwards can only come
        // from this refresh.
        java.lang.reflect.Field timer = MediaPurge.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(null, null);

        MediaPurge.refresh();

        assertTrue(timer.get(null) != null);
    }

    /** An update the server offers is downloaded into Update/ and the engine is asked to install it. */
    @Test
    public void updateIsDownloadedAndHandedToTheEngine() throws Exception {
        // The version file names a path under files/ that the server serves. The four bytes start
        // like a zip header, so the size check expects exactly 4.
        Files.writeString(data.resolve("CheckPlayerVersion.txt"), "update/Conductor.apk");
        Files.createDirectories(data.resolve("files/update"));
        Files.write(data.resolve("files/update/Conductor.apk"), new byte[] {'P', 'K', 3, 4});

        DownloadUpdate.doImmediateUpdate();

        // The download runs in the background, so the test polls up to 100 × 100 ms, about 10 s,
        // for an install broadcast.
        boolean install = false;
        for (int i = 0; i < 100 && !install; i++) {
            Thread.sleep(100);
            install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(it -> "install".equals(it.getStringExtra("function")));
        }
        assertTrue(install);
        assertEquals(4, new File(FileUtils.DATA_PATH + "Update/Conductor.apk").length());
    }

    /** A trigger from the server's trigger database goes to the engine through the third-party API. */
    @Test
    public void triggerPlaylistGoesToTheEngine() throws Exception {
        Files.writeString(data.resolve("GetTriggerDB.xml"),
                "<Database><PlayerProperties TriggerOption=\"Now\"/><Playlist Id=\"5\" Name=\"Promo\"/></Database>");
        // A fresh third-party API receiver is installed and initialised on MainService, since the
        // test expects applyTriggers to broadcast through it.
        MainService.lordaniaAPIBroadcastReceiver = new LordaniaAPIThirdPartyBroadcastReceiver();
        MainService.lordaniaAPIBroadcastReceiver.Init(RuntimeEnvironment.getApplication(), null);

        PlayerDataUpdater.applyTriggers();

        // If no PlayPlaylist broadcast was sent, get() throws NoSuchElementException and the test
        // fails.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "PlayPlaylist".equals(i.getStringExtra("function"))).findFirst().get();
        assertEquals("lordania.api.receiver", play.getAction());
        assertEquals(5L, play.getLongExtra("PlaylistId", 0));
        // nbLoop must be 1 even though the trigger XML gives no loop count.
        assertEquals(1, play.getIntExtra("nbLoop", 0));
        java.lang.reflect.Field lock = PlayerDataUpdater.class.getDeclaredField("updateLock");
        lock.setAccessible(true);
        // One free permit shows applyTriggers released the lock exactly once. A double release
        // would leave 2, and a missing release 0.
        assertEquals("the update lock is given back once", 1, ((java.util.concurrent.Semaphore) lock.get(null)).availablePermits());
    }

    /** The analytics address the server's player status names gets a POST with its token, and its figures are taken. */
    @Test
    public void analyticsArePostedToTheManagerAddress() throws Exception {
        // The handler runs on the HTTP server's threads while the test reads, so the list must
        // tolerate concurrent access.
        java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address, and the address is read
        // back below.
        com.sun.net.httpserver.HttpServer analytics = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        analytics.createContext("/", exchange -> {
            // Records the method and whether a Token header came, for example "POST true".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().containsKey("Token"));
            byte[] body = "<Feed><total>10</total><count>3</count></Feed>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        analytics.start();
        try {
            // The ManagerName line is appended to the server's player status, so the next sync
            // gives the analytics address. The leading newline keeps it on its own line.
            Files.writeString(data.resolve("GetPlayerData/playerStatus.txt"), "\nManagerName=http://127.0.0.1:"
                    + analytics.getAddress().getPort() + "/analytics\n", java.nio.file.StandardOpenOption.APPEND);
            assertEquals(0, PlayerDataUpdater.runScheduleUpdate(true, false, false));
            // The synced data is reloaded before XMLAnalytic.refresh reads the address.
            com.lordania.management.PlayerData.initPlayerData(false);

            com.lordania.timer.XMLAnalytic.refresh();
            // Waits up to 50 × 100 ms for the first request, then 500 ms more so the response can
            // be taken in.
            for (int i = 0; i < 50 && requests.isEmpty(); i++)
                Thread.sleep(100);
            Thread.sleep(500);
            assertEquals("POST true", requests.get(0));
            assertTrue(com.lordania.timer.XMLAnalytic.createXMLAnalytics().contains("<total>10</total>"));
        } finally {
            // The address is cleared and the analytics timer refreshed again, so later tests post
            // nowhere. stop(0) closes at once.
            PlayerDataUpdater.managerUrl = "";
            com.lordania.timer.XMLAnalytic.refresh();
            analytics.stop(0);
        }
    }

    /** The server's time (in ticks) sets the clock through the device-shell stand-in. */
    @Test
    public void clockIsSetFromTheServerTime() throws Exception {
        // DEVICE_SHELL_LOG must be set, or new File throws NullPointerException. The length taken
        // beforehand lets the test read only what syncClock adds.
        File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));
        long before = shellLog.length();
        PlayerDataUpdater.syncClock();
        // Only the yyyyMMdd part and the dot after it are compared, so the time written after the
        // dot may differ.
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        assertTrue(Files.readString(shellLog.toPath()).substring((int) before).contains("su> date -s " + today + "."));
        // The server logs each call it receives under received/, which shows GetServerTime was
        // actually asked.
        assertTrue(new File(data.toFile(), "received/GetServerTime.log").isFile());
    }

    /** One playlist, two images and one feed; then a feed-refresh status bit reloads the ticker's text. */
    @Test
    public void syncWritesTheDatabaseAndTheMedia() throws Exception {
        // The image is copied as media 2 with a Length equal to the file's real size, and placed
        // in playlist 1 with order 2.
        Files.copy(data.resolve("files/sample/image.png"), data.resolve("files/sample/image2.png"));
        Files.writeString(data.resolve("GetScheduleData/ListMedia.txt"), "\n[Media]\nId=2\nName=image2.png\nMediaPath=sample/image2.png\nType=2\nLength="
                + Files.size(data.resolve("files/sample/image.png")) + "\nDuration=10000\nActive=true\nActivable=true\n",
                java.nio.file.StandardOpenOption.APPEND);
        Files.writeString(data.resolve("GetScheduleData/ListPlayListComponent.txt"),
                "\n[PlaylistComponent]\nId=2\nPlaylistId=1\nMediaId=2\nOrder=2\nTypeId=1\n", java.nio.file.StandardOpenOption.APPEND);
        // These two files are overwritten rather than appended, leaving feed 3 with the single
        // text "Old news".
        Files.writeString(data.resolve("GetScheduleData/ListXmlMedia.txt"), "[XMLMedia]\nId=3\nName=News\nTypeId=1\n");
        Files.writeString(data.resolve("GetScheduleData/ListxmlMediaData.txt"), "[XMLMediaData]\nId=1\nXMLMediaId=3\nText=Old news\n");

        assertEquals(0, PlayerDataUpdater.runScheduleUpdate(true, false, false));

        assertTrue(new File(FileUtils.DATA_PATH + "Database/Media.dat").isFile());
        assertTrue(new File(FileUtils.DATA_PATH + "Database/PlayerProfil.dat").isFile());
        File media = new File(FileUtils.DATA_PATH + "Medias/Medias/1/image.png");
        assertEquals(Files.size(data.resolve("files/sample/image.png")), media.length());
        assertEquals(media.length(), new File(FileUtils.DATA_PATH + "Medias/Medias/2/image2.png").length());
        assertEquals("Old news", ((java.util.List<com.lordania.server.XMLMediaData>) FileUtils.readDBObject("XmlMediaData",
                FileUtils.DBType.DATABASE)).get(0).Text);
        // The server's NotifyUpdate log must show status = 0 for a complete sync.
        assertTrue(Files.readString(data.resolve("received/NotifyUpdate.log")).contains("status = 0"));
        // The engine is told: first asked to let the database be copied, then that it was updated.
        assertEquals("xmlUpdated", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(i -> i.getStringExtra("function")).reduce((a, b) -> b).get());

        Files.createDirectories(data.resolve("GetFeedText"));
        // A new GetFeedText answer gives the refresh different text from the one just synced.
        Files.writeString(data.resolve("GetFeedText/ListFeedText.txt"), "[XMLMediaData]\nId=1\nXMLMediaId=3\nText=Fresh news\n");
        // Status requests closer than 10 s apart are dropped: asked again until one runs.
        for (int i = 0; i < 15 && !sentToEngine("reloadTicker"); i++) {
            // Each attempt is 1 s apart, so 15 attempts span more than the 10 s window in which
            // repeats are dropped.
            com.lordania.timer.Notify.onNotify(4);
            Thread.sleep(1000);
        }
        assertTrue(sentToEngine("reloadTicker"));
        // The database must now hold the refreshed text, not "Old news".
        assertEquals("Fresh news", ((java.util.List<com.lordania.server.XMLMediaData>) FileUtils.readDBObject("XmlMediaData",
                FileUtils.DBType.DATABASE)).get(0).Text);
    }

    private static boolean sentToEngine(String function) {
        // Looks through every broadcast recorded so far in this test, not only the latest one.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> function.equals(i.getStringExtra("function")));
    }

    /** A media file the server lacks takes the error path: reported (alert 10601), no database written. */
    @Test
    public void missingMediaIsReportedAndNothingIsCommitted() throws Exception {
        // Removing the file makes media 1's download fail on the server side.
        Files.delete(data.resolve("files/sample/image.png"));
        // Behind the monitoring add-on check, as in SetPlayerDataTest.
        com.lordania.management.SetPlayerData.monitoringRight = 1;
        // The finally block puts monitoringRight back to -1 even if the sync throws. The sync's
        // return value is not checked here.
        try {
            PlayerDataUpdater.runScheduleUpdate(true, false, false);
        } finally {
            com.lordania.management.SetPlayerData.monitoringRight = -1;
        }
        // The alert the server received must name the missing file, with no database committed and
        // no xmlUpdated broadcast.
        assertTrue(Files.readString(data.resolve("received/SendAlert.log")).contains("image.png"));
        assertTrue(!new File(FileUtils.DATA_PATH + "Database/Media.dat").exists());
        assertTrue(!sentToEngine("xmlUpdated"));
    }
}
