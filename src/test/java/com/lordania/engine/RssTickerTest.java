/*
 * Serves an RSS file from a local HTTP server and assembles, in PlayerScheduler's banner data, the
 * chain the ticker reads: a banner, an XML media on the feed's URL, a field of that media, and a
 * text zone in the banner bound to that field. A playlist update then starts playback, and the
 * test walks the ticker fragment's visible views until all three item titles have been seen.
 * stop() stops the server, empties the handler cache and turns the XML add-on back off, so later
 * tests start without them.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.schedule.Playlist2;

import com.lordania.server.Banner;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLFeed;
import com.lordania.server.XMLMedia;
import com.lordania.ticker.XmlMediaHandler;
import com.sun.net.httpserver.HttpServer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Behind the gate: a ticker bound to an RSS file served on 127.0.0.1 shows its three titles in turn. */
@RunWith(RobolectricTestRunner.class)
public class RssTickerTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        XmlMediaHandler.cachedHandlers.clear();
        PlayerScheduler.hasXmlFeature = false;
        PlayerScheduler.reset();
    }

    @Test
    public void tickerScrollsTheThreeTitles() throws Exception {
        String rss = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><title>City news</title>"
                + "<item><title>Market opens at nine</title></item>"
                + "<item><title>Bridge closed for works</title></item>"
                + "<item><title>Concert in the park tonight</title></item>"
                + "</channel></rss>";
        server = EngineTestSupport.serve("/news.rss", "application/rss+xml; charset=utf-8", rss);

        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        // The XML add-on, as an accepted licence sets it, and the ticker in the banner data.
        PlayerScheduler.hasXmlFeature = true;
        Banner banner = new Banner();
        banner.Id = 5L;
        banner.FolderId = -1L;
        banner.SizeWidth = 1280;
        banner.SizeHeight = 100;
        banner.DurationType = 1;
        banner.AutoScale = false;
        // Id 5 is the banner that the text zone's ParentId points at.
        PlayerScheduler.previousBannerData.ListBanner.add(banner);
        XMLMedia media = new XMLMedia();
        media.Id = 41L;
        media.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.rss";
        media.TypeId = 0L;
        media.RefreshTime = 600;
        media.HideHTML = false;
        media.HideImage = false;
        media.DataPersistence = false;
        media.DisplayAll = true;
        media.Referent = "title";
        // Id 41 is what feed.XMLMediaId refers to; the URL uses the port the server was actually
        // bound to.
        PlayerScheduler.previousBannerData.ListXmlMedia.add(media);
        XMLFeed feed = new XMLFeed();
        feed.Id = 7L;
        feed.XMLMediaId = 41L;
        feed.Item = "title";
        PlayerScheduler.previousBannerData.ListXmlFeed.add(feed);
        // The text zone links banner 5 to feed 7, completing the chain from banner to zone to
        // field to media.
        PlayerScheduler.previousBannerData.ListZoneText.add(feedText(banner.Id, feed.Id));

        // The playlist has only a name and id and no items, so any text the ticker shows can only
        // come from the banner data.
        Playlist2 playlist = new Playlist2();
        playlist.name = "Lobby";
        playlist.id = 1;
        // The update runs off the test thread, on a thread named "scheduleTimer".
        new Thread(() -> activity.onPlaylistUpdated(List.of(playlist)), "scheduleTimer").start();

        Set<String> shown = new LinkedHashSet<>();
        // The wait returns early once all titles are collected; its result is not used, since the
        // assert below repeats the check with the collected set as its failure message.
        EngineTestSupport.waitFor(40000, () -> {
            collectTexts(activity.tickerFragment.getView(), shown);
            return shown.containsAll(List.of("Market opens at nine", "Bridge closed for works", "Concert in the park tonight"));
        });
        assertTrue(shown.toString(),
                shown.containsAll(List.of("Market opens at nine", "Bridge closed for works", "Concert in the park tonight")));
    }

    private static void collectTexts(View view, Set<String> into) {
        // An invisible view is skipped together with its children, so only text that is on screen
        // counts.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Texts are trimmed and kept in a LinkedHashSet, so a title seen on many polls counts once
        // and the failure message lists them in the order first seen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), into);
    }

    private static View_ZoneText feedText(long bannerId, long feedId) {
        View_ZoneText r = EngineTestSupport.zoneText(null);
        r.ParentId = bannerId;
        r.TypeId = 13L;
        r.XMLFeedId = feedId;
        r.SizeWidth = 1280;
        r.SizeHeight = 100;
        r.SpeedId = 3L;
        r.Culture = 0;
        r.IsImage = false;
        r.DisplayAll = true;
        return r;
    }
}
