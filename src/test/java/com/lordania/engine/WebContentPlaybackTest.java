/*
 * Checks that web content items load in the player's web view and that, once the page reports it
 * has finished, a script is run by loading a javascript: URL. One test plays a local HTML5 folder
 * index and expects the player script. The other serves a login page from a local HTTP server,
 * builds the item from a Media record holding Base64 login data, and expects a script that fills
 * the user field. Both tests start through start, then use shownWebView, which polls until one of
 * the two web view slots is visible and has loaded something.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.schedule.MediaItem;

import com.lordania.server.Media;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Behind the gate: an HTML5 folder and a web page with a login are shown in the player's
 * LordaniaWebView, and once the page has loaded the code's scripts are run in it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContentPlaybackTest {
    /**
     * Only the login test starts a server; stop closes it when one is present.
     */
    private HttpServer server;

    @After
    public void stop() {
        // A delay of 0 stops the server at once.
        if (server != null) server.stop(0);
        PlayerScheduler.reset();
    }

    @Test
    public void html5FolderShowsWithThePlayerScript() throws Exception {
        PlayerMainActivity activity = start();
        File index = new File(EngineTestSupport.lordaniaDir(), "Medias/welcome/index.html");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<html><body><h1>Welcome</h1></body></html>");
        // A single-item playlist with a 3000 ms duration.
        MediaItem item = EngineTestSupport.item(61, "welcome", index.getAbsolutePath(), 3000);
        // What the scheduler sets for a media of type 13.
        item.type = MediaItem.MediaType.HTML5_FOLDER;
        EngineTestSupport.play(activity, EngineTestSupport.playlist("Web", item));

        LordaniaWebView view = shownWebView(activity.playbackFragment, "welcome");
        assertEquals("file://" + index.getAbsolutePath(), shadowOf(view).getLastLoadedUrl());
        // The page reports it has loaded, as the browser does.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // The condition never holds, so waitFor just lets 500 ms pass for the script to be loaded.
        EngineTestSupport.waitFor(500, () -> false);
        // The last loaded URL is now the script, replacing the page URL checked above.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith("javascript:(function f() {PlayerSDK = {"));
    }

    @Test
    public void webPageWithLoginGetsItsLoginScript() throws Exception {
        // The page has a text field with id user and a password field with id pass; the login data
        // below fills only user.
        server = EngineTestSupport.serve("/login.html", null, "<html><body><input id='user'><input id='pass' type='password'></body></html>");
        PlayerMainActivity activity = start();
        // The media as the schedule data holds it, with its login (HTMLAuth) in Base64.
        Media media = new Media();
        media.Id = 62L;
        media.Name = "intranet";
        media.MediaPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/login.html";
        media.Duration = 3000;
        media.SizeWidth = 1920;
        media.SizeHeight = 1080;
        // Base64 of a JSON array of fields, each with an Id, a Type and a Value; here there is one
        // text field, user, with the value kiosk.
        media.HTMLAuth = Base64.getEncoder().encodeToString(
                "[{\"Id\":\"user\",\"Type\":\"text\",\"Value\":\"kiosk\"}]".getBytes(StandardCharsets.UTF_8));
        // Goes through toMediaItem so the login data is carried the way the scheduler carries it.
        EngineTestSupport.play(activity, EngineTestSupport.playlist("Web", PlayerScheduler.toMediaItem(media)));

        LordaniaWebView view = shownWebView(activity.playbackFragment, "intranet");
        assertEquals(media.MediaPath, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, media.MediaPath);
        EngineTestSupport.waitFor(500, () -> false);
        String last = shadowOf(view).getLastLoadedUrl();
        // The script sets the field found by its Id to the given Value.
        assertTrue(last, last.startsWith("javascript:") && last.contains("document.getElementById('user').value=\"kiosk\""));
    }

    private static PlayerMainActivity start() throws Exception {
        // Shared data holds only dataPath here, with no hideMenu, and is written before setup
        // reads it.
        EngineTestSupport.newProcess();
        HashMap<String, String> shared = new HashMap<>();
        shared.put("dataPath", EngineTestSupport.lordaniaDir().getAbsolutePath() + "/");
        EngineTestSupport.writeSharedData(shared);
        PlayerMainActivity activity = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
        // The database is marked as loaded with no content only after setup has finished.
        EngineTestSupport.emptyDatabaseLoaded();
        return activity;
    }

    private static LordaniaWebView shownWebView(BasePlaybackFragment player, String name) throws InterruptedException {
        // A one-element array lets the lambda hand back the view it found.
        LordaniaWebView[] shown = new LordaniaWebView[1];
        assertTrue(name + " in a web view on screen", EngineTestSupport.waitFor(15000, () -> {
            if (player.previousMedia == null || !name.equals(player.previousMedia.name)) return false;
            // Both slots are checked; if both qualify, B is returned because it is checked last.
            for (LordaniaWebView view : new LordaniaWebView[] {player.webViewA, player.webViewB})
                if (view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f
                        && shadowOf(view).getLastLoadedUrl() != null)
                    shown[0] = view;
            return shown[0] != null;
        }));
        return shown[0];
    }
}
