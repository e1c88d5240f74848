/*
 * Serves a fixed RSS document from an in-process HTTP server and builds an XmlMediaHandler on its
 * URL with one condition on the feed's title field, then checks which rows stepping through the
 * handler yields. A second test points a handler at a port nothing listens on and looks for the
 * error broadcast. Both tests change static state, the handler cache and PlayerScheduler's
 * schedule data, which stop() clears after each test so one test's handler or data never carries
 * into the next.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lordania.server.XMLFeed;
import com.lordania.ticker.ConditionEvaluator;
import com.lordania.ticker.XmlMediaHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An RSS feed fetched over HTTP from 127.0.0.1, its rows filtered by a condition; an address that does not answer reports a feed error. */
@RunWith(RobolectricTestRunner.class)
public class FeedFilterTest {
    /**
     * Only the first test starts a server; in the second this stays null, hence the null check in
     * stop().
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        XmlMediaHandler.cachedHandlers.clear();
        PlayerScheduler.reset();
    }

    @Test
    public void feedRowsAreFilteredByTheCondition() throws Exception {
        String rss = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><title>City news</title>"
                + "<item><title>Weather: sunny</title></item>"
                + "<item><title>Traffic jam on the ring road</title></item>"
                + "<item><title>Weather: rain tonight</title></item>"
                + "</channel></rss>";
        server = EngineTestSupport.serve("/news/rss", "application/rss+xml; charset=utf-8", rss);
        // The port is the one the server was actually bound to, so the URL reaches this test's
        // server only.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news/rss";

        // The feed's field "title" as the schedule data names it, and a zone condition on it.
        EngineTestSupport.emptyDatabaseLoaded();
        XMLFeed field = new XMLFeed();
        field.Id = 7L;
        field.Item = "title";
        PlayerScheduler.scheduleData.ListXmlFeed.add(field);
        ConditionEvaluator.Condition startsWithWeather = new ConditionEvaluator.Condition();
        // The feedId matches field.Id above, which is what ties the condition to the title field.
        startsWithWeather.feedId = 7;
        startsWithWeather.operator = 5;
        startsWithWeather.data = "Weather";

        XmlMediaHandler handler = new XmlMediaHandler(url, 0, 0, List.of(startsWithWeather), false, 41L, 600000, 1, false,
                0, null, null, null, false, false);
        handler.addItem("title");

        // All three fetched rows count in the size; the condition only acts when stepping: of
        // "Weather: sunny", "Traffic jam on the ring road" and "Weather: rain tonight", next()
        // passes over the traffic row and then wraps to the first match.
        assertEquals(3, handler.getSize());
        assertEquals("Weather: sunny", handler.getText("title", 0));
        handler.next();
        assertEquals("Weather: rain tonight", handler.getText("title", 0));
        handler.next();
        assertTrue("back at the start after the last match", handler.isPlaying());
        assertEquals("Weather: sunny", handler.getText("title", 0));
        handler.reset(true);
    }

    @Test
    public void feedThatDoesNotAnswerReportsAnError() throws Exception {
        PlayerBroadcastReceiver.context = RuntimeEnvironment.getApplication();
        EngineTestSupport.emptyDatabaseLoaded();
        int port;
        // Binding to port 0 lets the system pick a free port; the try-with-resources closes the
        // socket before the handler is built, so nothing answers on that port.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/feed.xml";
        XmlMediaHandler handler = new XmlMediaHandler(url, 0, 0, null, false, 42L, 600000, 1, false, 0, null, null, null, false, false);

        // A fetch that fails yields no rows, so the size is 0.
        assertEquals(0, handler.getSize());
        boolean reported = false;
        List<Intent> broadcasts = null;
        // The feed's first fetch also runs on its own thread and may still be adding its report.
        while (broadcasts == null) {
            try { broadcasts = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()); }
            catch (ConcurrentModificationException busy) { }
        }
        for (Intent sent : broadcasts)
            if ("sendFeedError".equals(sent.getStringExtra("function")) && sent.getStringExtra("message").contains(url)) reported = true;
        assertTrue("sendFeedError", reported);
        handler.reset(true);
    }
}
