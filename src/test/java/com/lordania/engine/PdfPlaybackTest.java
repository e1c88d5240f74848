/*
 * Plays a one-item playlist holding a minimal PDF file, finds the visible PDFView in the main
 * player's container, then waits for its current page to move past the first.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import android.view.View;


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
        EngineTestSupport.play(activity, EngineTestSupport.playlist("Menu",
                EngineTestSupport.item(3, "menu.pdf", pdf.getAbsolutePath(), 30000)));

        assertTrue("PDF on screen", EngineTestSupport.waitFor(15000, () -> shownPdf(player) != null));
        // The view is looked up once and kept; the next wait only polls its page number.
        PDFView view = shownPdf(player);
        // Without a page count the pages turn every 5 s.
        assertTrue("next page", EngineTestSupport.waitFor(8000, () -> view.getCurrentPage() >= 1));
    }

    private static PDFView shownPdf(BasePlaybackFragment player) {
        // Returns the first visible PDFView child, or null while none is in the container yet,
        // which is what the first wait polls for.
        for (int i = 0; i < player.container.getChildCount(); i++) {
            View child = player.container.getChildAt(i);
            if (child instanceof PDFView && child.getVisibility() == View.VISIBLE) return (PDFView) child;
        }
        return null;
    }
}
