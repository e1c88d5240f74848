/*
 * Builds and cycles the banner ticker overlay of the player. It picks which banner of the active
 * playlist to show, lays out that banner's shape, template media and text zones inside a
 * RelativeLayout, and moves on either after a fixed duration or when feed-driven text has played
 * through. All banner, zone, feed and media data is read from the static
 * PlayerScheduler.previousBannerData and previousScheduleData lists. setPlaylists or
 * registerPlaylists fill the banner list and each banner's playlist ids. showNextBanner then
 * clears the old banner, prefetches web tickers, chooses the next ready banner and rebuilds its
 * views, while timer tasks and ticker callbacks return to it on the UI thread through
 * scheduleRefresh.
 */
package com.lordania.ticker;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lordania.engine.PlayerMainActivity;
import com.lordania.engine.PlayerScheduler;
import com.lordania.engine.R;
import com.lordania.server.Banner;
import com.lordania.server.PlaylistBanner;
import com.lordania.server.View_ZoneShape;
import com.lordania.server.View_ZoneTemplateMedia;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLFeed;
import com.lordania.server.XMLMedia;

import app.device.AppStorage;
import app.player.ticker.HorizontalScrollAnimation;
import app.player.ticker.OrderedTask;
import app.player.ticker.TickerController;
import app.schedule.Playlist2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * <h1>TickerContainerFragment</h1>
 * <p>
 * The TickerContainerFragment class is responsible for :
 * </p>
 * <ul>
 * <li>adding views that contain tickers for each zones that need them</li>
 * <li>resuming and pausing ticker views according to the selected content</li>
 * <li>resizing internal zones and the parent zone according to the content</li>
 * <li>changing the banner zones according to the selected banner and its playlist</li>
 * </ul>
 */
public class TickerContainerFragment extends Fragment implements Listener.TickerCallback {

    /**
     * Set in onAttach. Used to post work to the UI thread, read the root layout size and report
     * the shown banner through showMediaItem.
     */
    public PlayerMainActivity activity;
    /**
     * Size of the current banner, copied from it in showNextBanner. Used for positioning and as
     * the scroll width handed to each HorizontalScrollAnimation, so it must be set before any zone
     * view is built.
     */
    int bannerHeight;
    int bannerWidth;
    /**
     * The fragment's root view, assigned in onActivityCreated. Every add* method and clearAll use
     * it, so none of them work before that call.
     */
    private RelativeLayout container;
    /**
     * Banner now on screen, or null when none of the banners qualifies. When not null, it is
     * always a member of banners and has an entry in bannerPlaylistIds.
     */
    private Banner currentBanner;
    /**
     * Feed listeners grouped by XML media id. onMediaUpdated reads them to decide when the banner
     * is done, and clearAll cancels and drops them all.
     */
    private Map<Long, ArrayList<Listener>> feedItemsByMedia = new HashMap<>();
    HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Ordered zone views of the current banner, all of them View instances. clearAll and
     * setFeedInfo cast them back to View.
     */
    private ArrayList<OrderedTask> views = new ArrayList<>();
    /**
     * Candidate banners in playback order. A banner can occupy several slots when
     * addBannerPlaylist is called for it more than once.
     */
    private ArrayList<Banner> banners = new ArrayList<>();
    /**
     * Playlist ids each banner belongs to. The value -1 marks a root-folder banner that may play
     * with any playlist.
     */
    private Map<Banner, ArrayList<Long>> bannerPlaylistIds = new HashMap<>();
    /**
     * Index into banners of the last chosen banner. -1 means the next search starts at index 0.
     */
    public int bannerIndex = -1;
    public String feedTitle = "";
    public String feedUrl = "";
    /**
     * Cache of XmlMediaHandler instances keyed by URL, row range and serialized conditions. It
     * survives banner switches and is emptied only by setPlaylists.
     */
    private final Map<String, XmlMediaHandler> webTickers = new HashMap<>();
    /**
     * Cache of MediaCursor instances keyed by media id, row range and serialized conditions. It
     * has the same lifetime as webTickers.
     */
    private final Map<String, MediaCursor> textTickers = new HashMap<>();
    /**
     * Single java.util.Timer shared by the immediate refresh queued in setPlaylists and the timed
     * refresh queued in scheduleNext. Its tasks run on the timer's own thread.
     */
    public Timer timer = null;
    private long currentPlaylistId = -1;
    /**
     * Last banner index used for each playlist id, so switching back to a playlist resumes after
     * the banner it last showed. -1 means start from the beginning.
     */
    private Map<Long, Integer> bannerOrderById = new HashMap<>();
    /**
     * Task most recently queued by scheduleNext. showNextBanner cancels it so a timed refresh
     * cannot fire after the banner was already changed by other means.
     */
    private TimerRefresh pendingRefresh = null;

    /**
     * Runs on the Timer thread, so it never touches views itself. It only hands off to
     * scheduleRefresh, which posts showNextBanner to the UI thread.
     */
    public class TimerRefresh extends TimerTask {

        @Override
        public void run() {
            TickerContainerFragment.this.scheduleRefresh();
        }
    }

    private void refreshBannerOnUi() {
        showNextBanner();
    }

    // called whenever new information is received
    private void onMediaUpdated(Long id) {
        // No listeners are registered for this media, for example after clearAll or after the
        // banner already finished, so there is nothing to advance.
        ArrayList<Listener> listeners = feedItemsByMedia.get(id);
        if (listeners == null) return;

        ArrayList<TickerController> tickersToUpdate = new ArrayList<>();

        // Each listener's pending work is cancelled first. Every distinct controller then gets
        // exactly one next() call, even when several zones share the same cached loader.
        for (int i = 0; i < listeners.size(); i++) {
            Listener item = listeners.get(i);
            item.cancelPending();
            if (!tickersToUpdate.contains(item.loader)) tickersToUpdate.add(item.loader);
        }
        for (TickerController ticker : tickersToUpdate) ticker.next();

        // check whether the items are done
        boolean equal = false;
        // equal ends true only when at least one listener shows the referent field and every such
        // listener has a loop count of 1 with its loader playing. The first one that fails breaks
        // out with false. With no referent listener at all, equal stays false.
        for (int i = 0; i < listeners.size(); i++) {
            Listener item = listeners.get(i);
            // only the listeners that show the referent field end the banner, once all are done
            if (!item.sourceKey.equals(item.label)) continue;
            equal = item.loopCount.equals(1) && item.loader.isPlaying();
            if (!equal) break;
        }

        if (!equal) {
            // Not finished yet, so every listener for this media is asked to update and keeps
            // running.
            for (int i = 0; i < listeners.size(); i++) listeners.get(i).update(false, true);
        } else {
            // Clearing the list before posting the refresh means a second callback for this id
            // returns early instead of switching banners twice.
            listeners.clear(); // no more items for this id
            activity.runOnUiThread(TickerContainerFragment.this::refreshBannerOnUi);
        }
    }

    /**
     * Schedules the banner refresh to occur in the given amount of time
     *
     * @param in : the amount of time before the refresh occurs, in milliseconds
     */
    private void scheduleNext(long in) {

        // The timer is created lazily because setPlaylists and clearAll-free paths may have nulled
        // it. purge only drops cancelled tasks from the queue and leaves live ones in place.
        if (timer == null) timer = new Timer();
        else timer.purge();
        pendingRefresh = new TimerRefresh();
        timer.schedule(pendingRefresh, in);
    }

    private Typeface loadTypeface(String urn) {
        // Falls back to null when no file exists at that path. getTypeface caches that null too,
        // so a missing font file is not looked up again.
        boolean dev = AppStorage.fileExists(urn);
        return dev ? Typeface.createFromFile(urn) : null;
    }

    private void sortAndUpdateViews() {
        if (views == null) return;

        // sort/reorder all of the views by their order value
        Collections.sort(views);

        // refresh all views
        for (int i = 0; i < views.size(); i++) views.get(i).execute();
    }

    // verify that every feed text of the banner has its item available
    private Boolean allTextsReady(long id) {

        // The non-short-circuit &= calls isTextReady for every matching zone, and each call may
        // create and cache a ticker as a side effect. A banner with no feed-driven text zones
        // counts as ready.
        Boolean im = true;
        for (int i = 0; i < PlayerScheduler.previousBannerData.ListZoneText.size(); i++) {
            View_ZoneText t = PlayerScheduler.previousBannerData.ListZoneText.get(i);
            if (t.ParentId != null && t.ParentId == id && t.XMLFeedId != null) im &= isTextReady(i);
        }

        return im;
    }

    private Boolean isTextReady(int textInd) {
        // Repeats the lookup that addTextView performs for the same zone: feed by XMLFeedId, media
        // by the feed's XMLMediaId. Either one missing makes the text not ready.
        View_ZoneText text = PlayerScheduler.previousBannerData.ListZoneText.get(textInd);

        XMLFeed feed = null;

        for (int j = 0; j < PlayerScheduler.previousBannerData.ListXmlFeed.size(); j++) {
            XMLFeed f = PlayerScheduler.previousBannerData.ListXmlFeed.get(j);
            if (f.Id.equals(text.XMLFeedId)) {
                feed = f;
                break;
            }
        }
        if (feed == null) return false;

        XMLMedia media = null;
        for (int j = 0; j < PlayerScheduler.previousBannerData.ListXmlMedia.size(); j++) {
            XMLMedia m = PlayerScheduler.previousBannerData.ListXmlMedia.get(j);
            if (m.Id.equals(feed.XMLMediaId)) {
                media = m;
                break;
            }
        }
        if (media == null) return false;

        // The key becomes the media's Referent if any feed of this media shows that item,
        // otherwise the first such feed's item. For example, feed items "title" and "desc" with
        // Referent "price" give key "title". The loop always finds at least the zone's own feed.
        String key = "";
        for (int k = 0; k < PlayerScheduler.previousBannerData.ListXmlFeed.size(); k++) {
            XMLFeed f = PlayerScheduler.previousBannerData.ListXmlFeed.get(k);
            if (media.Id.equals(f.XMLMediaId)) {
                if (key.isEmpty()) key = f.Item;
                if (f.Item.equals(media.Referent)) {
                    key = media.Referent;
                    break;
                }
            }
        }
        // Writes the chosen key back into the shared XMLMedia, so later lookups and addTextView
        // see the same referent field.
        if (!key.equals(media.Referent)) media.Referent = key;

        // Defaults of 1 to 10000 stand for all rows.
        int RowB = 1;
        int RowE = 10000;

        // pick the row range from the text zone, else from the media
        if (text.DisplayAll == null || !text.DisplayAll.equals(false) || (text.RowBegin <= 1 && text.RowEnd >= 999)) {
            if (media.DisplayAll == null || media.DisplayAll.equals(true)) {
                // show all rows
            } else {
                RowB = media.RowBegin;
                RowE = media.RowEnd;
            }
        } else {
            RowB = text.RowBegin;
            RowE = text.RowEnd;
        }

        List<ConditionEvaluator.Condition> conditions = ConditionEvaluator.conditionsFor(text,media);
        // Media of types 0, 2, 3, 4 and 5 are handled by XmlMediaHandler and all others by
        // MediaCursor. This split must match the one in addTextView so that both methods reach the
        // same cached ticker.
        if (media.TypeId != 0 && media.TypeId != 2 && media.TypeId != 3 && media.TypeId != 4 && media.TypeId != 5)
            return getMediaTicker(media.Id, RowB,RowE,conditions,media.Referent).hasItem(feed.Item);

        return getWebTicker(media.URL, RowB, RowE, conditions, media.HideHTML, media.Id, media.RefreshTime, media.HideImage, media.TypeId, media.Login, media.Password, media.Mailbox, media.DataPersistence).hasItem(feed.Item);
    }

    // clears this ticker fragment of all previously loaded data and leaves it empty
    private void clearAll() {
        // clean up all zones
        Set<Long> keys0 = feedItemsByMedia.keySet();
        // Each listener is marked cancelled as well as having its pending work cancelled, so work
        // already in flight can see that its banner is gone.
        if (!keys0.isEmpty()) {
            for (int j = 0; j < keys0.toArray().length; j++) {
                Long k = (Long) keys0.toArray()[j];

                ArrayList<Listener> l = feedItemsByMedia.get(k);
                for (int i = 0; i < l.size(); i++) {
                    Listener item = l.get(i);
                    item.cancelPending();
                    item.cancelled = true;
                }
                l.clear();
            }
        }
        feedItemsByMedia.clear();

        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                View view = (View) views.get(i);
                Class<? extends View> viewClass = view.getClass();
                // Only views whose class is exactly TickerTextView are stopped here. Subclasses
                // and image or web zones are simply removed from the container.
                if (viewClass.equals(TickerTextView.class)) {
                    TickerTextView tv = (TickerTextView) view;
                    tv.paused = true;
                    // lock ticker view to block any timer thread from running until finished stop
                    boolean locked;
                    try {
                        // Waits up to one second for the view's lock so its timer is not cancelled
                        // mid-run. If the wait times out, the timer is cancelled anyway. An
                        // interrupt returns immediately and leaves views and container as they
                        // are.
                        locked = tv.lock.tryAcquire(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (tv.timer != null) {
                        tv.timer.cancel();
                        tv.timer.purge();
                        tv.timer = null;
                    }
                    // Releases the lock only when it was actually acquired, keeping the permit
                    // count unchanged.
                    if (locked) tv.lock.release();
                }
            }
            views.clear();
        }
        container.removeAllViews();

        // clear the web and media tickers
        Set<String> keys = webTickers.keySet();
        // Tickers stay cached and only have clearDone called on them, so the next banner can reuse
        // already fetched content.
        if (!keys.isEmpty()) {
            for (int j = 0; j < keys.toArray().length; j++) {
                String k = (String) keys.toArray()[j];
                webTickers.get(k).clearDone();
            }
        }
        Set<String> keys2 = textTickers.keySet();
        if (!keys2.isEmpty()) {
            for (int j = 0; j < keys2.toArray().length; j++) {
                String k = (String) keys2.toArray()[j];
                textTickers.get(k).clearDone();
            }
        }

    }

    private void addFeedItem(Listener i, Long id) {
        // Groups listeners under their media id, creating the list on first use.
        if (!feedItemsByMedia.containsKey(id)) feedItemsByMedia.put(id, new ArrayList<>());
        feedItemsByMedia.get(id).add(i);
    }

    // adds the view of a text zone, static or fed by an XML media
    private void addTextView(final int text, Integer durationType) {

        // check if the text is a web ticker or just static text
        final View_ZoneText r = PlayerScheduler.previousBannerData.ListZoneText.get(text);
        OrderedTask orderedTask;
        // Zones with a feed id, or with no text at all, take the feed path. A null-text zone
        // without a feed finds no feed and adds no view.
        if (r.XMLFeedId != null || r.Text == null) {

            XMLFeed feed = null;

            for (int j = 0; j < PlayerScheduler.previousBannerData.ListXmlFeed.size(); j++) {
                XMLFeed f = PlayerScheduler.previousBannerData.ListXmlFeed.get(j);
                if (f.Id.equals(r.XMLFeedId)) {
                    feed = f;
                    break;
                }
            }
            // Returning here adds nothing to views, so a zone whose feed or media is missing
            // leaves a gap instead of an empty ticker.
            if (feed == null) return;

            XMLMedia media = null;
            for (int j = 0; j < PlayerScheduler.previousBannerData.ListXmlMedia.size(); j++) {
                XMLMedia m = PlayerScheduler.previousBannerData.ListXmlMedia.get(j);
                if (m.Id.equals(feed.XMLMediaId)) {
                    media = m;
                    break;
                }
            }
            if (media == null) return;

            // Same referent selection as isTextReady, and it writes the chosen field back into the
            // shared XMLMedia.
            String key = "";
            for (int k = 0; k < PlayerScheduler.previousBannerData.ListXmlFeed.size(); k++) {
                XMLFeed f = PlayerScheduler.previousBannerData.ListXmlFeed.get(k);
                if (media.Id.equals(f.XMLMediaId)) {
                    if (key.isEmpty()) key = f.Item;
                    if (f.Item.equals(media.Referent)) {
                        key = media.Referent;
                        break;
                    }
                }
            }
            if (!key.equals(media.Referent)) media.Referent = key;

            // Same row-range rule as isTextReady. The two must agree so both build the same cache
            // key and share one ticker.
            int rowBegin = 1;
            int rowEnd = 10000;

            // pick the row range from the text zone, else from the media
            if (r.DisplayAll == null || !r.DisplayAll.equals(false) || (r.RowBegin <= 1 && r.RowEnd >= 999)) {
                if (media.DisplayAll == null || media.DisplayAll.equals(true)) {
                } else {
                    rowBegin = media.RowBegin;
                    rowEnd = media.RowEnd;
                }
            } else {
                rowBegin = r.RowBegin;
                rowEnd = r.RowEnd;
            }

            XmlMediaHandler webTicker = null;

            List<ConditionEvaluator.Condition> conditions = ConditionEvaluator.conditionsFor(r,media);

            MediaCursor mediaTicker = null;
            if (media.TypeId == 0 || media.TypeId == 2 || media.TypeId == 3 || media.TypeId == 4 || media.TypeId == 5) {
                webTicker = getWebTicker(media.URL, rowBegin, rowEnd, conditions, media.HideHTML, media.Id, media.RefreshTime, media.HideImage, media.TypeId, media.Login, media.Password, media.Mailbox, media.DataPersistence);
            } else {
                mediaTicker = getMediaTicker(media.Id,rowBegin,rowEnd,conditions,media.Referent);
            }

            // Exactly one of the two is non-null here, depending on the media type.
            TickerController loader = mediaTicker != null ? mediaTicker : webTicker;
            // Replaces the zone's stored Text with the feed's first value, which is read later by
            // code that uses r.Text.
            r.Text = loader.getText(feed.Item, 0);

            loader.hasItem(feed.Item);
            loader.addItem(media.Referent);

            // Marks as main only the first zone of this media that shows the referent field. A
            // later zone with the same key finds an existing listener with that sourceKey and
            // stays non-main.
            boolean mainItem = false;
            if (feed.Item.equals(key)) {
                mainItem = true;

                ArrayList<Listener> listeners = feedItemsByMedia.get(media.Id);
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i).sourceKey.equals(key)) {
                            mainItem = false;
                            break;
                        }
                    }
                }
            }

            // A null IsImage counts as false.
            boolean isScrl = (r.IsImage != null) ? r.IsImage : false;
            // The text view is built with status -1, so addTextTicker does not set its main text
            // and the listener supplies it instead.
            Listener i = new Listener("#", true, loader, addTextTicker(r, -1), feed.Item, media.Referent, r.SpeedId, r.Culture, durationType, this, media.Id, mainItem, null, 0, 1, isScrl);

            addFeedItem(i, media.Id);
            // refresh runs after registration, so any callback it triggers into onMediaUpdated
            // already finds this listener.
            i.refresh();
            orderedTask = i.textView;

        } else {
            // Static text whose value is an image URL, as judged by FeedManager.isImageUrl,
            // becomes an image zone. Anything else becomes a plain ticker with status 0, so its
            // text is set at once.
            orderedTask = FeedManager.isImageUrl(r.Text) ? addTextImage(r) : addTextTicker(r, 0);
        }
        views.add(orderedTask);
    }

    /**
     * Returns the Order of the first PlaylistBanner link for this banner, whichever playlist it
     * belongs to. Returns -1 when there are no links or none matches.
     */
    private long getPlaylistOrder(Banner banner) {
        if (PlayerScheduler.previousScheduleData.ListPlaylistBanner == null) return -1;
        for (int i = 0; i < PlayerScheduler.previousScheduleData.ListPlaylistBanner.size(); i++) {
            PlaylistBanner pb = PlayerScheduler.previousScheduleData.ListPlaylistBanner.get(i);
            if (pb != null && pb.BannerId.longValue() == banner.Id.longValue()) return pb.Order;
        }
        return -1;
    }

    private Typeface getTypeface(String font_path) {
        // containsKey rather than a null check lets a null Typeface be cached as well.
        if (!typefaceCache.containsKey(font_path))
            typefaceCache.put(font_path, loadTypeface(font_path));
        return typefaceCache.get(font_path);
    }


    // returns the cached web ticker for these settings, creating it if needed
    private XmlMediaHandler getWebTicker(String url, int rowBegin, int rowEnd, List<ConditionEvaluator.Condition> conos, Boolean hideHTML, Long id, Integer refreshTime, Boolean hideImage, long TypeId, String Login, String Password, String Mailbox, boolean DataPersistence) {

        // A null hideHTML is normalized to false before it is passed to the handler.
        if (hideHTML == null) hideHTML = false;

        // The key covers only URL, rows and conditions, so zones that agree on these share one
        // handler. The settings passed by whichever call created it, such as id, credentials or
        // refresh time, stay in effect. For example, URL "u", rows 1 to 10000 and no conditions
        // give "u_1_10000".
        String key = url + "_" + rowBegin + "_" + rowEnd;
        if(conos!=null && conos.size() > 0)
            key = key + "_" + ConditionEvaluator.serializeConditions(conos);

        if (!webTickers.containsKey(key)) {
            XmlMediaHandler webTicker = new XmlMediaHandler(url, rowBegin, rowEnd, conos, hideHTML, id, refreshTime, 1, hideImage, TypeId, Login, Password, Mailbox, false, DataPersistence);
            webTickers.put(key, webTicker);
        }
        return webTickers.get(key);
    }

    // returns the cached media ticker for these settings, creating it if needed
    private MediaCursor getMediaTicker(Long id, int rowBegin, int rowEnd, List<ConditionEvaluator.Condition> conos, String referent) {

        // Keyed like getWebTicker but by media id. referent is used only when the cursor is first
        // created.
        String key = id + "_" + rowBegin + "_" + rowEnd;
        if(conos!=null && conos.size() > 0)
            key = key + "_" + ConditionEvaluator.serializeConditions(conos);

        if (!textTickers.containsKey(key)) {
            MediaCursor mediaTicker = new MediaCursor(true, id, rowBegin, rowEnd, conos, referent, 1, false);
            textTickers.put(key, mediaTicker);
        }
        return textTickers.get(key);
    }

    // inserts the banner by playlist order and records the playlist it belongs to
    private void addBannerPlaylist(Banner banner, Long id) {
        // A banner is placed before the first listed banner whose known order is strictly greater,
        // and otherwise appended. For example, orders [2, 5] plus a new 3 give [2, 3, 5], while a
        // new 5 goes after the existing 5. Banners with order -1 are never used as an insertion
        // point.
        long order = getPlaylistOrder(banner);
        boolean inserted = false;
        for (int i = 0; !inserted && i < banners.size(); i++) {
            long otherOrder = getPlaylistOrder(banners.get(i));
            if (otherOrder != -1) {
                if (order < otherOrder) {
                    banners.add(i, banner);
                    inserted = true;
                }
            }
        }
        if (!inserted) {
            banners.add(banner);
        }
        // The playlist id is added to this banner's list. Each call also inserts the banner into
        // banners again, so repeated calls for the same banner add more slots.
        if (!bannerPlaylistIds.containsKey(banner)) bannerPlaylistIds.put(banner, new ArrayList<>());
        bannerPlaylistIds.get(banner).add(id);
    }

    private void refreshOnUi() {
        showNextBanner();
    }


    /**
     * Sets the playlists to be played on the ticker
     *
     * @param playlists the playlists, the first one becoming the current one
     */
    public void setPlaylists(List<Playlist2> playlists) {
        //Initialise with no banner selected
        this.currentBanner = null;

        //Reset the different lists
        this.banners.clear();
        this.bannerPlaylistIds.clear();
        this.bannerOrderById.clear();
        this.currentPlaylistId = -1;

        // With nothing to play, the overlay is emptied and the activity is told that no banner
        // (-1) is shown.
        if (playlists == null || playlists.size() == 0 ||
                playlists.get(0).id == 0 || PlayerScheduler.previousBannerData.ListBanner.size() == 0) {
            //Nothing to play, so we clear all data and move on
            clearAll();

            activity.showMediaItem(-1, 0);
            return;
        }

        long[] playlistIds = new long[playlists.size()];
        for (int i = 0; i < playlists.size(); i++) {
            playlistIds[i] = playlists.get(i).id;
            // Every playlist starts from index -1, so its first showNextBanner begins at banner 0.
            this.bannerOrderById.put(playlistIds[i], -1);
        }
        if (playlistIds.length > 0)
            this.currentPlaylistId = playlistIds[0];

        //Stop previous timer
        if (this.timer != null) {
            // Cancelling discards every queued refresh. The timer is recreated at the end of this
            // method.
            timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        // reset all tickers
        Set<String> keys = webTickers.keySet();
        if (!keys.isEmpty()) {
            for (int j = 0; j < keys.toArray().length; j++) {
                String k = (String) keys.toArray()[j];
                // Handlers are reset and the caches dropped, so the next showNextBanner creates
                // fresh tickers for the new playlists.
                webTickers.get(k).reset(true);
            }
        }

        webTickers.clear();

        Set<String> keys2 = textTickers.keySet();
        if (!keys2.isEmpty()) {
            for (int j = 0; j < keys2.toArray().length; j++) {
                String k = (String) keys2.toArray()[j];
                textTickers.get(k).reset(true);
            }
        }

        textTickers.clear();

        bannerIndex = -1;

        if (PlayerScheduler.previousBannerData.ListBanner.size() == 0) {
            return;
        }

        // collect the banners of the given playlists
        for (int i = 0; i < PlayerScheduler.previousBannerData.ListBanner.size(); i++) {
            Banner b = PlayerScheduler.previousBannerData.ListBanner.get(i);

            for (int j = 0; j < playlistIds.length; j++) {
                for (int k = 0; k < PlayerScheduler.previousScheduleData.ListPlaylistBanner.size(); k++) {

                    PlaylistBanner pb = PlayerScheduler.previousScheduleData.ListPlaylistBanner.get(k);

                    if (pb.PlaylistId == playlistIds[j]) {
                        if (pb.BannerId.equals(b.Id)) addBannerPlaylist(b, pb.PlaylistId);
                    }
                }
            }
        }

        for (int i = 0; i < PlayerScheduler.previousBannerData.ListBanner.size(); i++) {
            Banner b = PlayerScheduler.previousBannerData.ListBanner.get(i);
            // add all banners that are in the root folder
            if (b.FolderId == -1) {
                if (!banners.contains(b)) {
                    //Add banner to list, and create map for each playlist it belongs to
                    //Playlist id -1 marks a banner that plays with any playlist
                    banners.add(b);
                    if (!bannerPlaylistIds.containsKey(b))
                        bannerPlaylistIds.put(b, new ArrayList<>());
                    bannerPlaylistIds.get(b).add(-1L);
                }
            }
        }

        // The refresh below is queued even when the list is empty. showNextBanner then finds no
        // banner and reports -1 to the activity.
        if (banners.size() == 0) {
            clearAll();
        }
        //Create timer task
        TimerRefresh timerRefresh = new TimerRefresh();
        //If the timer doesn't exist, create it
        if (this.timer == null) this.timer = new Timer();
        //Launch a timer task that begins immediately
        timer.schedule(timerRefresh, 0);
    }

    public void pauseTextTickers() {
        Set<String> keys2 = textTickers.keySet();

        if (!keys2.isEmpty()) {
            for (int j = 0; j < keys2.toArray().length; j++) {
                String k = (String) keys2.toArray()[j];
                // Calls refresh on every cached MediaCursor. XmlMediaHandler instances are not
                // touched.
                textTickers.get(k).refresh();
            }
        }
    }

    public void setFeedInfo(String title, String url) {

        this.feedTitle = title;
        this.feedUrl = url;

        // Views that are exactly TickerTextView and show either of the two playback kinds get
        // empty text. Other zones keep theirs.
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                View view = (View) views.get(i);
                Class<? extends View> viewClass = view.getClass();

                if (viewClass.equals(TickerTextView.class)) {
                    TickerTextView tv = (TickerTextView) view;
                    if (tv.textKind == TickerTextView.TextKind.CONTENT_PLAYING
                            || tv.textKind == TickerTextView.TextKind.COMING_NEXT) {
                        tv.setDefilementText("", null, false);
                    }
                }
            }
        }
    }

    public void setCurrentPlaylist(long id) {

        currentPlaylistId = id;

        //If we don't have a banner already selected, or if the current one doesn't currently belong to the playlist,
        //then we get the next banner
        if (currentBanner == null ||
                (!bannerPlaylistIds.get(currentBanner).contains(currentPlaylistId) && !bannerPlaylistIds.get(currentBanner).contains(-1L))) {
            showNextBanner();
        }

        // Runs whether or not the banner changed, undoing any earlier hide.
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
    }

    @Override
    public void displayStatic(String text, Long id, Boolean incrementLoopCount) {
        // Only the media id is used. The text and the loop flag are ignored here.
        onMediaChanged(id);
    }

    @Override
    public void displayScrolling(String text, Long id, Boolean incrementLoopCount) {
    }

    @Override
    public void finish() {
        // Posts showNextBanner to the UI thread, so a finished callback from any thread advances
        // the banner.
        scheduleRefresh();
    }

    public void onMediaChanged(Long id) {
        onMediaUpdated(id);
    }

    /**
     * Displays the next banner in the current playlist on the ticker fragment
     */
    public void showNextBanner() {

        // Cancelling the timed refresh first prevents a stale duration timer from skipping the
        // banner about to be chosen.
        if (pendingRefresh != null) pendingRefresh.cancel();
        //First we free the previous banner by destroying its contents properly
        clearAll();

        //As a second step we load the data for web tickers, and then start a timer
        if (banners.size() > 0) {
            //Preload the web tickers of every banner
            for (Banner b : banners) {
                //Preload each web ticker of given banner
                for (View_ZoneText r : (List<View_ZoneText>) PlayerScheduler.previousBannerData.ListZoneText) {
                    //make sure a schedule-zone is related to selected schedule-banner
                    if (r.ParentId == null || !r.ParentId.equals(b.Id))
                        continue;

                    // check if the text is a web ticker or just static text
                    if (r.TypeId == 13) {

                        XMLFeed feed = null;

                        for (int j = 0; j < PlayerScheduler.previousBannerData.ListXmlFeed.size(); j++) {
                            XMLFeed f = PlayerScheduler.previousBannerData.ListXmlFeed.get(j);
                            if (f.Id.equals(r.XMLFeedId)) {
                                feed = f;
                                break;
                            }
                        }
                        if (feed == null) continue;

                        XMLMedia media = null;
                        for (int j = 0; j < PlayerScheduler.previousBannerData.ListXmlMedia.size(); j++) {
                            XMLMedia m = PlayerScheduler.previousBannerData.ListXmlMedia.get(j);
                            if (m.Id.equals(feed.XMLMediaId)
                                    && (m.TypeId == 0 || m.TypeId == 2 || m.TypeId == 3 || m.TypeId == 4 || m.TypeId == 5)) {
                                media = m;
                                break;
                            }
                        }
                        if (media == null) continue;

                        int rowBegin = 1;
                        int rowEnd = 10000;

                        // pick the row range from the text zone, else from the media
                        if (r.DisplayAll == null || !r.DisplayAll.equals(false) || (r.RowBegin <= 1 && r.RowEnd >= 999)) {
                            if (media.DisplayAll == null || media.DisplayAll.equals(true)) {
                                // show all rows
                            } else {
                                rowBegin = media.RowBegin;
                                rowEnd = media.RowEnd;
                            }
                        } else {
                            rowBegin = r.RowBegin;
                            rowEnd = r.RowEnd;
                        }

                        List<ConditionEvaluator.Condition> conditions = ConditionEvaluator.conditionsFor(r,media);

                        // prefetch each web ticker
                        getWebTicker(media.URL, rowBegin, rowEnd, conditions, media.HideHTML, media.Id, media.RefreshTime, media.HideImage, media.TypeId, media.Login, media.Password, media.Mailbox, media.DataPersistence);
                    }
                }

            }


            // resume from the banner index stored for the current playlist
            if ((currentBanner == null || !bannerPlaylistIds.get(currentBanner).contains(-1L)) && bannerOrderById.containsKey(currentPlaylistId))
                bannerIndex = bannerOrderById.get(currentPlaylistId);


            //A banner's prefetch is all set up, so now we choose which one from the list belongs to the current playlist
            for (int i = 0; i < banners.size(); i++) {
                //1. Increment the banner index, or bring it back to 0 if we've reached the end
                ++bannerIndex;
                if (bannerIndex >= banners.size()) {
                    bannerIndex = 0;
                }

                //2. Get this new current banner
                currentBanner = this.banners.get(bannerIndex);
                //3. Break only if it belongs to the playlist, and if all its web content was already fetched by the prefetch method
                if (currentBanner != null &&
                        (this.bannerPlaylistIds.get(currentBanner).contains(currentPlaylistId)
                                || this.bannerPlaylistIds.get(currentBanner).contains(-1L))
                        && this.allTextsReady(this.currentBanner.Id)) {
                    break;
                }

                //If the banner doesn't fit the criteria for the playlist, then reset the current banner to null
                currentBanner = null;
            }

            if (currentBanner != null) {

                // Stores the chosen index for this playlist so a later return resumes after it.
                bannerOrderById.put(currentPlaylistId, bannerIndex);

                // update height based on banner height
                this.bannerHeight = currentBanner.SizeHeight;
                this.bannerWidth = currentBanner.SizeWidth;
                long id = currentBanner.Id;

                int containerWidth = activity.rootLayout.getWidth();
                int containerHeight = activity.rootLayout.getHeight();

                // calculate left margin to horizontally center the ticker
                int leftMargin = (containerWidth - bannerWidth) / 2;

                // The layout params are cast to FrameLayout.LayoutParams, so the fragment's view
                // must sit in a FrameLayout.
                ViewGroup.LayoutParams bannerParams = this.getView().getLayoutParams();
                ((FrameLayout.LayoutParams) bannerParams).height = bannerHeight;
                ((FrameLayout.LayoutParams) bannerParams).width = bannerWidth;

                // Centering happens only when the container is wider than the banner and
                // auto-scale is off. For example, 1920 minus 1280 over 2 gives a margin of 320.
                if (containerWidth > bannerWidth) {
                    //If banner is not set to auto-scale, then center the view horizontally
                    if (this.currentBanner.AutoScale == null || !this.currentBanner.AutoScale) {
                        ((FrameLayout.LayoutParams) bannerParams).leftMargin = leftMargin;

                    } else { //banner is set to auto-scale, no margin
                        ((FrameLayout.LayoutParams) bannerParams).leftMargin = 0;
                    }
                } else {
                    ((FrameLayout.LayoutParams) bannerParams).leftMargin = 0;
                }

                // set position to be statically at the bottom of the parent
                ((FrameLayout.LayoutParams) bannerParams).topMargin = (containerHeight - bannerHeight);

                // update layout parameters of view parent
                this.getView().setLayoutParams(bannerParams);

                //If view is set to autoscale its contents, resize the view's content accordingly
                if (this.currentBanner.AutoScale != null && this.currentBanner.AutoScale) {
                    // With Android's default centre pivot, scaling by 1920/1280 = 1.5 spreads a
                    // 1280-wide view 320 pixels past each side. A shift of 1280 × 0.5 / 2 = 320
                    // brings its left edge back to 0. For a height of 100, the Y shift of -25
                    // keeps the bottom edge on the container's bottom.
                    float scaleFactor = (float) containerWidth / bannerWidth;
                    this.getView().setScaleX(scaleFactor);
                    this.getView().setScaleY(scaleFactor);

                    //Scaling the view moves it slightly out of view. Compensate for this by moving the view
                    this.getView().setTranslationX(bannerWidth * (scaleFactor - 1.0f) / 2.0f);
                    this.getView().setTranslationY(bannerHeight * (1.0f - scaleFactor) / 2.0f);
                } else {
                    //Do not self scale, and reset the view to initial scaling values
                    this.getView().setScaleX(1.0f);
                    this.getView().setScaleY(1.0f);
                    this.getView().setTranslationX(0.0f);
                    this.getView().setTranslationY(0.0f);
                }

                // ParentId is unboxed and compared numerically with the banner id. Zones of other
                // banners are skipped.
                for (int i = 0; i < PlayerScheduler.previousBannerData.ListZoneShapes.size(); i++) {
                    View_ZoneShape s = PlayerScheduler.previousBannerData.ListZoneShapes.get(i);
                    if (s.ParentId == null || s.ParentId != id) continue;
                    views.add(addShapeView(s));
                }

                for (int i = 0; i < PlayerScheduler.previousBannerData.ListZoneTemplateMedia.size(); i++) {
                    View_ZoneTemplateMedia s = PlayerScheduler.previousBannerData.ListZoneTemplateMedia.get(i);
                    if (s.ParentId == null || s.ParentId != id) continue;
                    views.add(addTemplateMedia(s));
                }

                // Text zones are added last, by index, because addTextView looks the zone up by
                // position in ListZoneText.
                for (int i = 0; i < PlayerScheduler.previousBannerData.ListZoneText.size(); i++) {
                    View_ZoneText r = PlayerScheduler.previousBannerData.ListZoneText.get(i);
                    if (r.ParentId == null || r.ParentId != id) continue;
                    addTextView(i, currentBanner.DurationType);
                }

                //For timed banners, set the next one to show after its given duration
                if (currentBanner.DurationType != null && currentBanner.DurationType.equals(0)) {
                    //Set fixed duration
                    scheduleNext(currentBanner.Duration.intValue());
                }
            }
        }

        // Runs even when no banner was found. views is then empty after clearAll, so nothing
        // executes.
        sortAndUpdateViews();

        if (currentBanner != null) activity.showMediaItem(currentBanner.Id, currentBanner.DurationType);
        else {
            activity.showMediaItem(-1, 0);
        }
    }

    public void registerPlaylists(List<Playlist2> playlists) {

        // Unlike setPlaylists, this adds to the existing state. Banners, caches and saved indices
        // are kept, no timer is started and nothing is cleared. The first given playlist still
        // becomes current.
        if (playlists != null && playlists.size() != 0 && playlists.get(0).id != 0 && PlayerScheduler.previousBannerData.ListBanner.size() != 0) {

            long[] playlistIds = new long[playlists.size()];
            for (int i = 0; i < playlists.size(); i++) {
                playlistIds[i] = playlists.get(i).id;
                // Existing resume positions are kept, and only newly seen playlists start at -1.
                if (!bannerOrderById.containsKey(playlistIds[i])) bannerOrderById.put(playlistIds[i], -1);
            }
            if (playlistIds.length > 0) currentPlaylistId = playlistIds[0];

            // collect the banners of the given playlists
            for (int i = 0; i < PlayerScheduler.previousBannerData.ListBanner.size(); i++) {
                Banner b = PlayerScheduler.previousBannerData.ListBanner.get(i);

                for (int j = 0; j < playlistIds.length; j++) {
                    for (int k = 0; k < PlayerScheduler.previousScheduleData.ListPlaylistBanner.size(); k++) {
                        PlaylistBanner pb = PlayerScheduler.previousScheduleData.ListPlaylistBanner.get(k);
                        if (pb.PlaylistId == playlistIds[j]) {
                            // Banners already in the list are inserted again by addBannerPlaylist,
                            // and the playlist id is appended once more to that banner's list.
                            if (pb.BannerId.equals(b.Id)) addBannerPlaylist(b, pb.PlaylistId);
                        }
                    }
                }
            }
        }
    }

    public void bringToFront() {
        container.bringToFront();
    }

    public void scheduleRefresh() {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts, so both
        // the Timer thread and the ticker callbacks end up calling showNextBanner on the UI
        // thread.
        activity.runOnUiThread(TickerContainerFragment.this::refreshOnUi);
    }

    // adds a shape zone
    public OrderedTask addShapeView(View_ZoneShape shape) {

        // The shape view sits inside a FrameLayout inside a HorizontalScrollViewT. The wrapper
        // carries position, rotation and order, and it is what the animation moves.
        TickerImageView shapeView = new TickerImageView(true, container.getContext(), null);
        shapeView.order = shape.Order;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(shape.SizeWidth.intValue(), shape.SizeHeight.intValue());
        layoutParams.leftMargin = shape.LocationX;
        layoutParams.topMargin = shape.LocationY;

        HorizontalScrollViewT wrapper = new HorizontalScrollViewT(container.getContext());
        wrapper.setOrder(shape.Order);
        wrapper.order = shape.Order;
        wrapper.setLayoutParams(layoutParams);
        wrapper.setHorizontalScrollBarEnabled(false);
        wrapper.setRotation(shape.Angle.intValue());
        // The rotation pivot is the box centre, using integer halves, so a 101-wide shape pivots
        // at 50.
        wrapper.setPivotX(layoutParams.width / 2);
        wrapper.setPivotY(layoutParams.height / 2);

        // The animation scrolls the wrapper across the banner width, which must already be set
        // from the current banner.
        HorizontalScrollAnimation animation = new HorizontalScrollAnimation(wrapper, bannerWidth);
        shapeView.setshape(shape, shape.EffectId != null ? shape.EffectId : 0, animation);

        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(shape.SizeWidth.intValue(), shape.SizeHeight.intValue());
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.addView(shapeView, flp);
        wrapper.addView(frameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        container.addView(wrapper, layoutParams);
        // The wrapper, not the inner image, is returned as the ordered task, which is why its
        // order is set here.
        return wrapper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment layout's root must be a RelativeLayout for this cast to succeed.
        container = (RelativeLayout) getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PlayerMainActivity, and it receives a reference to this fragment so
        // it can drive the ticker.
        this.activity = (PlayerMainActivity) activity;
        this.activity.tickerFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticker, container, false);
    }

    // adds an image (usually contained inside a text)
    public OrderedTask addTextImage(View_ZoneText r) {

        // Built like addShapeView, except that r.Text holds the image address loaded by
        // setimagefromweb2.
        TickerImageView imageView = new TickerImageView(true, container.getContext(), null);
        imageView.order = r.Order;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(r.SizeWidth, r.SizeHeight);
        layoutParams.leftMargin = r.LocationX;
        layoutParams.topMargin = r.LocationY;

        HorizontalScrollViewT wrapper = new HorizontalScrollViewT(container.getContext());
        wrapper.setLayoutParams(layoutParams);
        wrapper.setOrder(r.Order);
        wrapper.setHorizontalScrollBarEnabled(false);
        wrapper.setRotation(r.Angle.intValue());
        wrapper.setPivotX(layoutParams.width / 2);
        wrapper.setPivotY(layoutParams.height / 2);

        HorizontalScrollAnimation animation = new HorizontalScrollAnimation(wrapper, bannerWidth);
        imageView.setimagefromweb2(r.Text, r.SizeWidth, r.SizeHeight, r.EffectId != null ? r.EffectId : 0, animation);

        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(r.SizeWidth, r.SizeHeight);
        FrameLayout frameLayout = new FrameLayout(this.activity);
        frameLayout.addView(imageView, flp);
        wrapper.addView(frameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        container.addView(wrapper, layoutParams);
        return wrapper;
    }

    public TickerTextView addTextTicker(View_ZoneText r, int status) {
        // create a new text view and define the parameters / display effect
        TickerTextView tickerView = new TickerTextView(container.getContext(), false);
        tickerView.order = r.Order;
        // Only the width is fixed, and the height wraps the text. The rotation pivot still uses
        // the zone's declared height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(r.SizeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = r.LocationX;
        layoutParams.topMargin = r.LocationY;

        tickerView.setRotation(r.Angle.intValue());
        tickerView.setPivotX(r.SizeWidth / 2);
        tickerView.setPivotY(r.SizeHeight / 2);

        // add text view to the container
        container.addView(tickerView, layoutParams);

        // initialize text view
        tickerView.setup(r.SizeWidth, r.SizeHeight, bannerWidth, r.EffectId != null ? r.EffectId : 0, r.Culture, r.SpeedId);

        // set formatting options
        tickerView.setDefilementSize(r.FontSize.intValue());
        tickerView.setDefilementColor(r.Foreground);

        // Font lookups go through the typeface cache, so zones sharing a resolved font path share
        // one Typeface, or null when the file is missing.
        Typeface typeface = getTypeface(FontFinder.resolveFontPath(r.FontFamily,r.FontStretch,r.FontStyle,r.FontWeight));
        tickerView.setTextdecoration(typeface, r.TextDecoration, r.FontStyle, r.FontWeight);
        tickerView.setAlignment(r.TextAlignment, r.VerticalAlignment, r.FlowDirection, r.FontSize);

        // Status -1 leaves the main text for the feed listener to fill. Otherwise carriage returns
        // become line feeds, so "a\r\nb" is shown as "a\n\nb".
        if (status != -1) tickerView.setDefilementTextPrincipal(r.Text.replace("\r", "\n"));
        return tickerView;
    }

    public OrderedTask addTemplateMedia(View_ZoneTemplateMedia r) {
        OrderedTask returned;
        // Paths ending in .htm or .html go to a TickerWebView. Every other path is treated as an
        // image identified by TemplateMediaId.
        if (r.MediaPath.endsWith(".htm") || r.MediaPath.endsWith(".html")) {
            TickerWebView webView = new TickerWebView(this.container.getContext());
            webView.order = r.Order;
            webView.setMedia(r.MediaPath);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(r.SizeWidth, r.SizeHeight);
            params.leftMargin = r.LocationX;
            params.topMargin = r.LocationY;

            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) this.container.getLayoutParams();
            int containerHeight = containerParams.height;
            int containerWidth = containerParams.width;

            // The bottom and right margins are minus the amount by which the zone runs past the
            // container. For example, LocationY 50 and SizeHeight 100 in a 120-high container give
            // -30, while a zone that fits gets a positive margin.
            params.bottomMargin = -(r.LocationY + r.SizeHeight - containerHeight);
            params.rightMargin = -(r.LocationX + r.SizeWidth - containerWidth);

            webView.setRotation(r.Angle.intValue());
            webView.setPivotX(params.width / 2);
            webView.setPivotY(params.height / 2);
            this.container.addView(webView, params);
            returned = webView;
        } else {
            TickerImageView imageView = new TickerImageView(true, this.container.getContext(), r.AspectRatio);
            imageView.order = r.Order;
            RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(r.SizeWidth, r.SizeHeight);
            mediaParams.leftMargin = r.LocationX != null ? r.LocationX : 0;
            mediaParams.topMargin = r.LocationY != null ? r.LocationY : 0;

            // The image branch measures against the banner size rather than the container's
            // params, and a null location counts as 0.
            mediaParams.bottomMargin = -((r.LocationY != null ? r.LocationY : 0) + r.SizeHeight - this.bannerHeight);
            mediaParams.rightMargin = -((r.LocationX != null ? r.LocationX : 0) + r.SizeWidth - this.bannerWidth);

            HorizontalScrollViewT wrapper = new HorizontalScrollViewT(this.container.getContext());
            wrapper.setLayoutParams(mediaParams);
            wrapper.setHorizontalScrollBarEnabled(false);
            wrapper.setOrder(r.Order);
            wrapper.setRotation(r.Angle.intValue());
            wrapper.setPivotX(mediaParams.width / 2);
            wrapper.setPivotY(mediaParams.height / 2);

            HorizontalScrollAnimation animation = new HorizontalScrollAnimation(wrapper, this.bannerWidth);
            imageView.setImage(r.TemplateMediaId, r.SizeWidth, r.SizeHeight, r.EffectId != null ? r.EffectId : 0, animation);

            RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(r.SizeWidth, r.SizeHeight);
            FrameLayout frameLayout = new FrameLayout(this.activity);
            frameLayout.addView(imageView, flp);
            wrapper.addView(frameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Added without params here, so the wrapper keeps the mediaParams set on it above.
            this.container.addView(wrapper);
            returned = wrapper;
        }
        return returned;
    }

    public void hide() {
        // INVISIBLE keeps the container's layout space. setCurrentPlaylist makes it visible again.
        this.container.setVisibility(View.INVISIBLE);
    }
}
