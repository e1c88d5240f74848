/*
 * Tests FontFinder.resolveFontPath. A serif font from the host is copied into AppStorage.fontsDir
 * as f1.ttf, a name that says nothing about its family, and Configurator.installFont copies the
 * packaged arial.ttf next to it. The folder is scanned into FontFinder.fontPaths as it would be at
 * class load. The family name must then resolve to f1.ttf, and an unknown family to the copied
 * arial.ttf. The static fields set here are cleared after the test.
 */
package com.lordania.ticker;

import static org.junit.Assert.*;

import android.content.Context;

import app.device.AppStorage;

import com.lordania.engine.PlayerScheduler;
import com.lordania.management.Configurator;
import com.lordania.server.GetScheduleDataResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A font in Fonts/ is found by its TrueType name; a name the folder lacks falls back to the arial.ttf the conductor copies there. */
@RunWith(RobolectricTestRunner.class)
public class FontLookupTest {
    @After
    public void stop() {
        FontFinder.fontPaths = null;
        PlayerScheduler.reset();
    }

    @Test
    public void fontFoundByItsNameElseArial() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // installFont copies this asset, so it has to be packaged.
        assertTrue(Arrays.asList(context.getAssets().list("")).contains("arial.ttf"));

        // A font whose file name does not tell its name, then the conductor's font install.
        File fonts = new File(AppStorage.fontsDir);
        fonts.mkdirs();
        // This needs the font at this host path; because the file is named f1.ttf, a match can
        // come only from the name stored inside the font.
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf"), new File(fonts, "f1.ttf").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Configurator.installFont(context);

        // The engine's process scans the folder when FontFinder loads.
        FontFinder.fontPaths = FontFinder.scanFontDirs(new String[]{AppStorage.fontsDir});
        // An empty schedule result is put in place before resolving, and PlayerScheduler.reset
        // clears it afterwards.
        PlayerScheduler.scheduleData = new GetScheduleDataResult();

        assertEquals(AppStorage.fontsDir + "f1.ttf", FontFinder.resolveFontPath("DejaVu Serif", "Normal", "Normal", "Normal"));
        String fallback = FontFinder.resolveFontPath("Verdana", "Normal", "Normal", "Bold");
        assertEquals(AppStorage.fontsDir + "arial.ttf", fallback);
        // The fallback must be a real copy with content, not an empty file.
        assertTrue(new File(fallback).length() > 0);
    }
}
