package com.lordania.engine;

import static org.junit.Assert.*;

import android.view.View;

import app.schedule.MediaItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Behind the gate: a PDF item is shown in the player's PDF view and turned page after page. */
@RunWith(RobolectricTestRunner.class)
public class PdfPlaybackTest {
    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void pdfItemTurnsItsPages() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        MainPlaybackFragment player = activity.playbackFragment;

        File pdf = new File(EngineTestSupport.lordaniaDir(), "Medias/menu.pdf");
        pdf.getParentFile().mkdirs();
        Files.writeString(pdf.toPath(), "%PDF-1.4\n%%EOF\n");
        MediaItem item = new MediaItem();
        item.mediaId = 3;
        item.name = "menu.pdf";
        item.source = pdf.getAbsolutePath();
        item.duration = 30000;
        item.enabled = true;
        Playlist2 playlist = new Playlist2();
        playlist.name = "Menu";
        playlist.items.add(item);
        PlaybackQueue queue = new PlaybackQueue();
        queue.playlists.add(playlist);

        new Thread(() -> activity.onScheduleChanged(queue, 0, true), "scheduleTimer").start();

        assertTrue("PDF on screen", EngineTestSupport.waitFor(15000, () -> shownPdf(player) != null));
        PDFView view = shownPdf(player);
        // Without a page count the pages turn every 5 s.
        assertTrue("next page", EngineTestSupport.waitFor(8000, () -> view.getCurrentPage() >= 1));
    }

    private static PDFView shownPdf(BasePlaybackFragment player) {
        for (int i = 0; i < player.container.getChildCount(); i++) {
            View child = player.container.getChildAt(i);
            if (child instanceof PDFView && child.getVisibility() == View.VISIBLE) return (PDFView) child;
        }
        return null;
    }
}
