/*
 * Plays a four-item playlist of an image, a video, a web page and a PDF in the main player and
 * records, by polling, each change of the item on screen with the time it happened. The test then
 * checks the order, including the wrap back to the first item, and that each item stayed close to
 * its 3000 ms duration. The page comes from a local HTTP server; the other items are files written
 * under the Medias folder.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import android.graphics.Color;


import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Behind the gate: a playlist of an image, a video, a web page and a PDF plays item after item in the main player, each for its duration. */
@RunWith(RobolectricTestRunner.class)
public class MixedPlaylistTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        PlayerScheduler.reset();
    }

    @Test
    public void eachItemPlaysForItsDurationInTurn() throws Exception {
        server = EngineTestSupport.serve("/page.html", null, "<html><body><h1>Welcome</h1></body></html>");

        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MainPlaybackFragment player = activity.playbackFragment;

        File medias = new File(EngineTestSupport.lordaniaDir(), "Medias");
        medias.mkdirs();
        File png = EngineTestSupport.writePng("poster.png", Color.RED);
        File mp4 = new File(medias, "clip.mp4");
        // The file holds 1024 zero bytes; its playing length comes only from the media info
        // registered on the next line, not from its content.
        Files.write(mp4.toPath(), new byte[1024]);
        // What the device's decoder would find in the file: a 3 s video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        File pdf = new File(medias, "menu.pdf");
        // A minimal PDF header and end-of-file marker.
        Files.writeString(pdf.toPath(), "%PDF-1.4\n%%EOF\n");

        EngineTestSupport.play(activity, EngineTestSupport.playlist("Lobby",
                EngineTestSupport.item(1, "poster.png", png.getAbsolutePath(), 3000),
                EngineTestSupport.item(2, "clip.mp4", mp4.getAbsolutePath(), 3000),
                EngineTestSupport.item(3, "page", "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html", 3000),
                EngineTestSupport.item(4, "menu.pdf", pdf.getAbsolutePath(), 3000)));

        // What is on screen (previousMedia), and when it came.
        List<String> shown = new ArrayList<>();
        List<Long> since = new ArrayList<>();
        EngineTestSupport.waitFor(30000, () -> {
            String name = player.previousMedia == null ? null : player.previousMedia.name;
            // A name is added only when it differs from the last one recorded, so repeated polls
            // of the same item add nothing and each entry marks a change.
            if (name != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name))) {
                shown.add(name);
                since.add(System.currentTimeMillis());
            }
            // Five changes are needed: the four items and then the first one again, which shows
            // the playlist loops.
            return shown.size() >= 5;
        });
        assertEquals(List.of("poster.png", "clip.mp4", "page", "menu.pdf", "poster.png"), shown);
        // Each gap is how long the earlier item stayed: with every duration at 3000 ms, the window
        // of 2500 to under 6000 ms absorbs polling and loading delays; for example poster at 0 and
        // clip at 3100 gives 3100, which passes.
        for (int i = 1; i < since.size(); i++) {
            long took = since.get(i) - since.get(i - 1);
            assertTrue(shown.get(i - 1) + " for " + took + " ms", took >= 2500 && took < 6000);
        }
    }
}
