/*
 * Builds and runs the template zones of a playback screen: ticker texts, shapes and media images
 * are laid out from template rows in the schedule data and fed by feed handlers. applyPlaylist
 * registers feed sources for the coming playlists in pending and shared maps. buildZoneItems
 * creates a zone's views into pendingViews. layoutZone and layoutTemplate bind feed-driven texts
 * to Listener tickers and place all views in a hidden RelativeLayout, and resizeZone makes that
 * layout visible and executes the views' ordered tasks. commitPendingItems swaps the pending
 * handlers and caches into the live ones, and ticker callbacks return through displayStatic and
 * displayScrolling.
 */
package com.lordania.ticker;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lordania.engine.BasePlaybackFragment;
import com.lordania.engine.PlayerMainActivity;
import com.lordania.engine.PlayerScheduler;
import com.lordania.engine.R;
import com.lordania.server.Banner;
import com.lordania.server.PlaylistBanner;
import com.lordania.server.View_Template;
import com.lordania.server.View_ZoneShape;
import com.lordania.server.View_ZoneTemplateMedia;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLFeed;
import com.lordania.server.XMLMedia;
import com.lordania.server.XMLMediaMedia;

import app.device.AppStorage;
import app.player.ticker.FeedCache;
import app.player.ticker.HorizontalScrollAnimation;
import app.player.ticker.OrderedTask;
import app.player.ticker.TickerController;
import app.schedule.Condition;
import app.schedule.ConditionGroup;
import app.schedule.MosaicItem;
import app.schedule.MosaicRegion;
import app.schedule.Playlist2;
import app.schedule.ScheduledItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Fragment whose root view holds one child RelativeLayout per zone key, with zone key "#" standing
 * for the root zone and, in the clearing paths, for all zones at once. Most state is keyed first
 * by zone key. Two semaphores guard the listener maps; each is taken with a one-second timeout,
 * after which the work goes ahead without the permit and the release is skipped, so the permit
 * count stays at one. Changes to the view tree are passed to
 * playerActivity.runOnMainThreadAndWait, which the callers wait on.
 */
public class TemplateZoneContainerFragment extends Fragment implements Listener.TickerCallback {

    /**
     * Set in onAttach; used for the root layout size, as the context for new layouts and to run
     * view work on the main thread.
     */
    public PlayerMainActivity playerActivity;
    /**
     * The fragment's own root view, set in onActivityCreated; each zone's container layout is
     * added to it and removed from it.
     */
    private RelativeLayout containerLayout;
    /**
     * Last texts passed to setZoneTexts, kept public so other classes can read them.
     */
    public String currentFirstText = "";
    public String currentSecondText = "";
    /**
     * Typefaces by font file path, filled by getTypeface. A null result for a missing file is
     * stored as well, so each path is checked on disk only once.
     */
    HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Per zone key, the ordered tasks handed over for display, in the order they were claimed;
     * sortZoneViews sorts and executes them when the zone is shown, and clearZone pauses the
     * ticker text views among them.
     */
    private Hashtable<String, List<OrderedTask>> sortedZoneViews = new Hashtable<String, List<OrderedTask>>();
    /**
     * Per zone key, views built by buildZoneItems and not yet claimed. layoutTemplate and the
     * update methods move entries by item key into sortedZoneViews, and layoutTemplate drops the
     * zone's whole map when it is done.
     */
    private Hashtable<String, Hashtable<String, OrderedTask>> pendingViews = new Hashtable<String, Hashtable<String, OrderedTask>>();
    /**
     * Static-text listeners by zone key and then media id, filled by addToActiveTickers; guarded
     * by tickerLock.
     */
    private final HashMap<String, Map<Long, ArrayList<Listener>>> activeTickers = new HashMap<>();
    /**
     * Per zone key, every view created for the zone with its layout params, claimed or not;
     * layoutTemplate attaches all of them to the new container and then drops the entry.
     */
    HashMap<String, Map<View, RelativeLayout.LayoutParams>> viewLayoutParams = new HashMap<>();
    HashMap<String, ArrayList<View>> viewLists = new HashMap<>();
    /**
     * Per zone key, the container layout now on screen; resizeZone fills it from pendingLayouts
     * and removes the previous one first.
     */
    HashMap<String, RelativeLayout> visibleLayouts = new HashMap<>();
    /**
     * Per zone key, the container staged by layoutTemplate at zero alpha, waiting for resizeZone
     * to show it.
     */
    HashMap<String, RelativeLayout> pendingLayouts = new HashMap<>();

    /**
     * Result of the last updateScrollText or updateStaticText call made in layoutTemplate's feed
     * pass.
     */
    Boolean lastZoneResult;

    /**
     * Scrolling-text listeners by zone key and media id, filled by addToMediaTickers; mediaLock is
     * held while they are added and cleared.
     */
    private final HashMap<String, Map<Long, ArrayList<Listener>>> activeMediaTickers = new HashMap<>();
    /**
     * Live URL-based handlers by zone key and item key; commitPendingItems replaces the whole map
     * with the pending one.
     */
    private final HashMap<String, Map<String, XmlMediaHandler>> urlItems = new HashMap<>();
    /**
     * URL-based handlers built from condition rows in applyPlaylist, waiting for
     * commitPendingItems to move them into urlItems.
     */
    private final HashMap<String, Map<String, XmlMediaHandler>> pendingUrlItems = new HashMap<>();
    /**
     * Live text cursors by zone key and item key; replaced on commit by pendingTextItems.
     */
    private final HashMap<String, Map<String, MediaCursor>> textItems = new HashMap<>();
    private final HashMap<String, Map<String, MediaCursor>> pendingTextItems = new HashMap<>();

    /**
     * Guards activeTickers in refreshTickers, clearZone and updateStaticText.
     */
    private Semaphore tickerLock = new Semaphore(1);
    /**
     * Guards activeMediaTickers during setup and clearing; refreshMediaTickers uses
     * XmlMediaHandler.cacheLock instead.
     */
    private Semaphore mediaLock = new Semaphore(1);

    //-----------------------------------------------------------------------------

    private XmlMediaHandler createMediaItem(String zoneKey, String url, int rowBegin, int rowEnd,
                                            List<ConditionEvaluator.Condition> conditions, Boolean hideHTML, Long mediaId, Integer refreshRate, Boolean displayImage, long url_type_id, String login, String password, String mailbox, boolean is_pending, boolean dataPersistence) {

        // Returns the URL-based handler for this source, row range and condition set in the given
        // zone, creating it in the pending or the live map, or reloading the one already there. A
        // null hideHTML counts as false. The item key is URL and rows, e.g. URL U with rows 1 to 5
        // gives "U_1_5", followed by the serialized conditions when the list is not empty; unlike
        // getOrCreateMediaItem the key holds no zone id and the handler always gets one line.
        if (hideHTML == null) hideHTML = false;
        String itemKey = url + "_" + rowBegin + "_" + rowEnd;
        if (conditions != null && conditions.size() > 0) {
            String cond_serialization = ConditionEvaluator.serializeConditions(conditions);
            itemKey += "_" + cond_serialization;
        }
        // Pending handlers get true as the flag after mailbox and live ones false; the same item
        // key can exist in both maps at the same time without clashing.
        if (is_pending) {
            if (!pendingUrlItems.containsKey(zoneKey)) {
                pendingUrlItems.put(zoneKey, new HashMap<String, XmlMediaHandler>());
            }

            if (!pendingUrlItems.get(zoneKey).containsKey(itemKey)) {
                XmlMediaHandler handler = new XmlMediaHandler(url, rowBegin, rowEnd, conditions, hideHTML, mediaId, refreshRate, 1, displayImage, url_type_id, login, password,
                        mailbox, true, dataPersistence);
                pendingUrlItems.get(zoneKey).put(itemKey, handler);
                return handler;
            }
            // An existing handler is reused and reloaded rather than rebuilt, so the new arguments
            // other than those in the key are ignored on this path.
            XmlMediaHandler pendingHandler = pendingUrlItems.get(zoneKey).get(itemKey);
            pendingHandler.reload();
            return pendingHandler;
        } else {
            if (!urlItems.containsKey(zoneKey)) {
                urlItems.put(zoneKey, new Hashtable<String, XmlMediaHandler>());
            }

            if (!urlItems.get(zoneKey).containsKey(itemKey)) {
                XmlMediaHandler handler = new XmlMediaHandler(url, rowBegin, rowEnd, conditions, hideHTML, mediaId, refreshRate, 1, displayImage, url_type_id, login, password,
                        mailbox, false, dataPersistence);
                urlItems.get(zoneKey).put(itemKey, handler);
                return handler;
            }
            XmlMediaHandler xmlMediaHandler = urlItems.get(zoneKey).get(itemKey);
            xmlMediaHandler.reload();
            return xmlMediaHandler;
        }
    }

    //-----------------------------------------------------------------------------

    private MediaCursor createTextItem(String zoneKey, Long mediaId, int rowBegin, int rowEnd,
                                       List<ConditionEvaluator.Condition> conditions, String title, boolean is_pending) {
        // Same get-or-create scheme as createMediaItem, keyed by media id instead of URL, e.g.
        // media 42 with rows 1 to 10 gives "42_1_10". An existing cursor is returned as it is,
        // without a reload. New cursors get one line, and true as their last argument only when
        // pending.
        String itemKey = mediaId + "_" + rowBegin + "_" + rowEnd;
        if (conditions != null && conditions.size() > 0) {
            String cond_serialization = ConditionEvaluator.serializeConditions(conditions);
            itemKey += "_" + cond_serialization;
        }
        if (is_pending) {
            if (!pendingTextItems.containsKey(zoneKey)) {
                pendingTextItems.put(zoneKey, new HashMap<String, MediaCursor>());
            }

            if (!pendingTextItems.get(zoneKey).containsKey(itemKey)) {
                pendingTextItems.get(zoneKey).put(itemKey, new MediaCursor(false, mediaId, rowBegin, rowEnd, conditions, title, 1, true));
            }
        } else {

            if (!textItems.containsKey(zoneKey)) {
                textItems.put(zoneKey, new HashMap<String, MediaCursor>());
            }

            if (!textItems.get(zoneKey).containsKey(itemKey)) {
                textItems.get(zoneKey).put(itemKey, new MediaCursor(false, mediaId, rowBegin, rowEnd, conditions, title, 1, false));
            }
        }
        // Reads back from the map just checked so that new and existing cursors share one return.
        return (is_pending) ? pendingTextItems.get(zoneKey).get(itemKey) : textItems.get(zoneKey).get(itemKey);
    }

    //-----------------------------------------------------------------------------

    private void refreshTickers(String zoneKey, Long mediaId, boolean scheduleNext) {
        // Advances the static tickers of one media in one zone. Every listener's pending work is
        // cancelled first, then each distinct TickerController is advanced once, and only when
        // scheduleNext is true is every listener updated with update(false, true). Example: three
        // listeners sharing one controller cause one next() call and three updates.
        boolean isAvailable = false;
        try {
            isAvailable = tickerLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activeTickers.containsKey(zoneKey)) {
            // A zone with no listeners for this media returns here; the permit is released only if
            // it was acquired.
            ArrayList<Listener> listeners = activeTickers.get(zoneKey).get(mediaId);
            if (listeners == null) {
                if (isAvailable) tickerLock.release();
                return;
            }
            int i;
            ArrayList<TickerController> tControllers = new ArrayList<TickerController>();
            for (i = 0; i < listeners.size(); i++) {
                final Listener currentListener = listeners.get(i);
                currentListener.cancelPending();
                // contains compares with equals, so a controller shared by several listeners is
                // added, and so advanced, only once.
                if (!tControllers.contains(currentListener.loader)) tControllers.add(currentListener.loader);
            }
            for (TickerController controller : tControllers) controller.next();
            if (scheduleNext) {
                for (i = 0; i < listeners.size(); i++) {
                    listeners.get(i).update(false, true);
                }
            }

            if (isAvailable) tickerLock.release();

        } else if (isAvailable) {
            tickerLock.release();
        }
    }

    // ----------------------------------------------------------------

    private void refreshMediaTickers(String zoneKey, Long mediaId, boolean scheduleNext) {
        // Scrolling counterpart of refreshTickers, run on the main thread by displayScrolling. It
        // does not take mediaLock; XmlMediaHandler.cacheLock is taken after the controllers have
        // advanced and is held only while the listeners are rescheduled with update(true, true).
        boolean isAvailable = false;

        if (activeMediaTickers.containsKey(zoneKey)) {
            ArrayList<Listener> listeners = activeMediaTickers.get(zoneKey).get(mediaId);
            // No scrolling listeners for this media in this zone means nothing to advance or
            // release.
            if (listeners == null) return;
            ArrayList<TickerController> tControllers = new ArrayList<TickerController>();
            for (int i = 0; i < listeners.size(); i++) {
                final Listener currentListener = listeners.get(i);
                currentListener.cancelPending();
                if (!tControllers.contains(currentListener.loader)) tControllers.add(currentListener.loader);
            }
            for (TickerController controller : tControllers) controller.next();
            try {
                isAvailable = XmlMediaHandler.cacheLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (scheduleNext) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).update(true, true);
                }
            }
            if (isAvailable) XmlMediaHandler.cacheLock.release();
        }

    }
    //-----------------------------------------------------------------------------

    private void loadZoneFeeds(Long mediaId) {
        // Registers the feed items used by the zone texts whose parent is the given template id,
        // reading the current scheduleData. A zone text with effect id 5 sets the global
        // BasePlaybackFragment.cacheEnabled flag, and only texts of type 13 or 15 register feeds.
        for (View_ZoneText currentZoneText : (List<View_ZoneText>) PlayerScheduler.scheduleData.ListZoneText) {
            if (currentZoneText.ParentId != null && currentZoneText.ParentId.equals(mediaId)) {
                if (currentZoneText.EffectId != null && currentZoneText.EffectId == 5) {
                    BasePlaybackFragment.cacheEnabled = true;
                }
                if (currentZoneText.TypeId == 13 || currentZoneText.TypeId == 15) {
                    // Only the first feed with the text's XMLFeedId and the first media matching
                    // that feed are used; the two breaks below end both searches.
                    for (XMLFeed currentFeed : (List<XMLFeed>) PlayerScheduler.scheduleData.ListXmlFeed) {
                        if (currentFeed.Id.equals(currentZoneText.XMLFeedId)) {
                            for (XMLMedia currentMedia : (List<XMLMedia>) PlayerScheduler.scheduleData.ListXmlMedia) {
                                if (currentMedia.Id != null && currentMedia.Id.equals(currentFeed.XMLMediaId)) {
                                    // types 0, 2, 3, 4 and 5 are loaded through a shared FeedManager
                                    if (currentMedia.TypeId == 0 || currentMedia.TypeId == 2 || currentMedia.TypeId == 3 || currentMedia.TypeId == 4 || currentMedia.TypeId == 5) {
                                        String url = currentMedia.URL;
                                        if (currentMedia.TypeId == 5) {
                                            // For type 5 the key also carries the password and,
                                            // when set, the mailbox, so two accounts on the same
                                            // URL get separate FeedManagers; the other types share
                                            // one manager per URL.
                                            url += "_" + currentMedia.Password + ((currentMedia.Mailbox == null) ? "" : "-" + currentMedia.Mailbox);
                                        }
                                        if (!XmlMediaHandler.sharedHandlers.containsKey(url)) {
                                            FeedManager cachedFeed = new FeedManager(currentMedia.URL, currentMedia.HideHTML, currentMedia.RefreshTime, currentMedia.HideImage, currentMedia.TypeId,
                                                    currentMedia.Login, currentMedia.Password, currentMedia.Mailbox, currentMedia.DataPersistence);
                                            XmlMediaHandler.sharedHandlers.put(url, cachedFeed);
                                        }
                                        // Each feed item is added as a key on the shared manager,
                                        // so one manager serves every item read from the same
                                        // source.
                                        XmlMediaHandler.sharedHandlers.get(url).addKey(currentFeed.Item);
                                    } else {
                                        // Every other media type gets one MediaSource per media id
                                        // in MediaCursor.altCache, built with false as its second
                                        // argument; banner sources in applyPlaylist are built with
                                        // true.
                                        if (!MediaCursor.altCache.containsKey(currentMedia.Id)) {
                                            MediaSource tickerDataCache = new MediaSource(currentMedia.Id, false);
                                            MediaCursor.altCache.put(currentMedia.Id, tickerDataCache);
                                        }
                                        MediaCursor.altCache.get(currentMedia.Id).addKey(currentFeed.Item);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    //-----------------------------------------------------------------------------

    private void loadMediaFeeds(long mediaId) {
        // Same registration as loadZoneFeeds for a content media: every feed pointing at the media
        // adds its item, and the outer loop stops after the first media with that id. Both id
        // tests unbox the Long fields, so Id and XMLMediaId must be non-null on the rows scanned.
        for (XMLMedia currentMedia : (List<XMLMedia>) PlayerScheduler.scheduleData.ListXmlMedia) {
            if (currentMedia.Id != mediaId) continue;
            for (XMLFeed currentFeed : (List<XMLFeed>) PlayerScheduler.scheduleData.ListXmlFeed) {
                if (currentFeed.XMLMediaId == mediaId) {
                    // types 0, 2, 3, 4 and 5 are loaded through a shared FeedManager
                    if (currentMedia.TypeId == 0 || currentMedia.TypeId == 2 || currentMedia.TypeId == 3 || currentMedia.TypeId == 4 || currentMedia.TypeId == 5) {
                        String url = currentMedia.URL;
                        if (currentMedia.TypeId == 5) {
                            url += "_" + currentMedia.Password + ((currentMedia.Mailbox == null) ? "" : "-" + currentMedia.Mailbox);
                        }
                        if (!XmlMediaHandler.sharedHandlers.containsKey(url)) {
                            FeedManager cachedFeed = new FeedManager(currentMedia.URL, currentMedia.HideHTML, currentMedia.RefreshTime, currentMedia.HideImage, currentMedia.TypeId,
                                    currentMedia.Login, currentMedia.Password, currentMedia.Mailbox, currentMedia.DataPersistence);
                            XmlMediaHandler.sharedHandlers.put(url, cachedFeed);
                        }
                        XmlMediaHandler.sharedHandlers.get(url).addKey(currentFeed.Item);
                    } else {
                        if (!MediaCursor.altCache.containsKey(currentMedia.Id)) {
                            MediaSource tickerDataCache = new MediaSource(currentMedia.Id, false);
                            MediaCursor.altCache.put(currentMedia.Id, tickerDataCache);
                        }
                        MediaCursor.altCache.get(currentMedia.Id).addKey(currentFeed.Item);
                    }
                }
            }
            break;
        }
    }

    //-----------------------------------------------------------------------------

    private Typeface loadTypeface(String fullPath) {
        // Returns null when the file is absent; Typeface.createFromFile is only reached for a path
        // AppStorage reports as existing.
        Typeface typeface = null;
        if (AppStorage.fileExists(fullPath)) {
            typeface = Typeface.createFromFile(fullPath);
        }
        return typeface;
    }

    //-----------------------------------------------------------------------------

    private void sortZoneViews(String zoneId) {
        // Sorts the zone's claimed tasks by their natural order and then calls execute on each in
        // that order. A zone that layoutTemplate never filled is skipped.
        if (sortedZoneViews.get(zoneId) == null) return;
        Collections.sort(sortedZoneViews.get(zoneId));
        for (int i = 0; i < sortedZoneViews.get(zoneId).size(); i++) {
            sortedZoneViews.get(zoneId).get(i).execute();
        }
    }

    //-----------------------------------------------------------------------------

    private Boolean layoutTemplate(final String zoneKey, boolean mediaPlaylistsArePending, final View_Template template, final Rect baseClipRect) {
        // Claims a template's staged views for display, binds feed-driven zone texts to tickers
        // and stages a new hidden container for the zone. It needs buildZoneItems to have filled
        // pendingViews for this key; without that, or with no template, it returns false and
        // changes nothing.
        if (template == null || !pendingViews.containsKey(zoneKey)) return false;
        // A fresh list on each layout, so tasks from an earlier layout of this zone are not
        // executed again.
        sortedZoneViews.put(zoneKey, new ArrayList<OrderedTask>());
        long templateId = template.Id;
        boolean isAvailable = false;
        try {
            // cacheLock covers only the first pass, which binds the zone texts that have a feed.
            isAvailable = XmlMediaHandler.cacheLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Boolean changedIt = false;
        Boolean zoneTextWasChanged = false;
        // First pass, over zone texts of this template that have a feed. zoneTextWasChanged
        // records that at least one such text exists, and changedIt becomes true as soon as any of
        // them finds its feed item already present in its handler.
        for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneText.size(); i++) {
            View_ZoneText zoneText = PlayerScheduler.previousScheduleData.ListZoneText.get(i);
            if (zoneText.ParentId != templateId) continue;
            if (zoneText.XMLFeedId == null) continue;
            zoneTextWasChanged = true;
            lastZoneResult = false;
            if (zoneText.TypeId == 15) { //scrolling zone text
                lastZoneResult = updateScrollText(zoneKey, i, template.DurationType);
            } else {
                lastZoneResult = updateStaticText(zoneKey, i, template.DurationType);
            }
            changedIt |= lastZoneResult;
        }

        // A feed text that already has its content counts as pending media: it opens the second
        // pass and makes the method return true.
        mediaPlaylistsArePending |= changedIt;

        if (isAvailable) XmlMediaHandler.cacheLock.release();

        // Second pass, skipped only when feed texts exist, none has content yet and no media
        // playlist is pending. Example: one feed text without content and mediaPlaylistsArePending
        // false skips it; the shapes and media views are still attached below, but they never
        // enter sortedZoneViews, so sortZoneViews does not execute them.
        if (mediaPlaylistsArePending || !zoneTextWasChanged || changedIt) {
            for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneText.size(); i++) {
                View_ZoneText zoneText = PlayerScheduler.previousScheduleData.ListZoneText.get(i);
                if (zoneText.ParentId != templateId) continue;
                if (zoneText.XMLFeedId != null) continue;
                if (zoneText.TypeId == 15) { //scrolling zone text
                    // updateScrollText returns at once for a text without feed, so feedless
                    // scrolling texts are not claimed here.
                    updateScrollText(zoneKey, i, template.DurationType);
                } else {
                    updateStaticText(zoneKey, i, template.DurationType);
                }
            }

            for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneShape.size(); i++) {
                View_ZoneShape currentShape = PlayerScheduler.previousScheduleData.ListZoneShape.get(i);
                if (currentShape.ParentId != templateId) continue;

                // The key must be built exactly as in buildZoneItems, from parent id and location,
                // so two shapes at the same spot of one template share a single entry.
                String itemKey = "zoneShape#" + currentShape.ParentId + "_" + currentShape.LocationX + "_" + currentShape.LocationY;
                if (pendingViews.get(zoneKey).containsKey(itemKey)) {
                    // A claimed view leaves pendingViews, so a second claim of the same key finds
                    // nothing.
                    sortedZoneViews.get(zoneKey).add(pendingViews.get(zoneKey).get(itemKey));
                    pendingViews.get(zoneKey).remove(itemKey);
                };
            }

            for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneTemplateMedia.size(); i++) {
                View_ZoneTemplateMedia currentMedia = PlayerScheduler.previousScheduleData.ListZoneTemplateMedia.get(i);
                if (currentMedia.ParentId != templateId) continue;

                // Template media use the same location-based key as in buildZoneItems.
                String itemKey = "templateMedia#" + currentMedia.ParentId + "_" + currentMedia.LocationX + "_" + currentMedia.LocationY;
                if (pendingViews.get(zoneKey).containsKey(itemKey)) {
                    sortedZoneViews.get(zoneKey).add(pendingViews.get(zoneKey).get(itemKey));
                    pendingViews.get(zoneKey).remove(itemKey);
                };
            }
        }

        //// special case - no ticker lines
        changedIt = !zoneTextWasChanged || mediaPlaylistsArePending;

        // Views never claimed are dropped with the zone's entry; buildZoneItems has to run again
        // before the next layout of this zone.
        pendingViews.remove(zoneKey);

        // A container staged by an earlier layout that resizeZone never showed is emptied and
        // detached on the main thread before the new one is built.
        if (pendingLayouts.containsKey(zoneKey)) {
            final RelativeLayout previousRL = pendingLayouts.remove(zoneKey);
            playerActivity.runOnMainThreadAndWait(new Runnable() {
                @Override
                public void run() {
                    previousRL.removeAllViews();
                    containerLayout.removeView(previousRL);
                    // notifyAll is called on the Runnable itself, not on the fragment; every
                    // main-thread block in this class ends the same way.
                    synchronized(this) {
                        notifyAll();
                    }
                }
            });
        }

        // The new container starts fully transparent and without child clipping; resizeZone sets
        // its alpha to 1 when the zone is shown.
        final RelativeLayout containerRL = new RelativeLayout(playerActivity);
        containerRL.setAlpha(0.0f);
        containerRL.setClipChildren(false);
        // Every view created for the zone is attached with its stored params, whether claimed or
        // not, and the zone's params map is then dropped so the next build starts empty.
        if (viewLayoutParams.containsKey(zoneKey)) {
            for (View mView : viewLayoutParams.get(zoneKey).keySet()) {
                containerRL.addView(mView, viewLayoutParams.get(zoneKey).get(mView));
            }
        }
        viewLayoutParams.remove(zoneKey);

        playerActivity.runOnMainThreadAndWait(new Runnable() {
            @Override
            public void run() {
                // Non-root zones take the clip rectangle's size and top-left offset, e.g. a rect
                // from (100, 50) to (500, 350) gives a 400 by 300 layout with margins 100 and 50.
                // The root zone is added with default params.
                if (!zoneKey.equals("#")) {
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(baseClipRect.width(), baseClipRect.height());
                    containerParams.leftMargin = baseClipRect.left;
                    containerParams.topMargin = baseClipRect.top;
                    containerLayout.addView(containerRL, containerParams);
                } else {
                    containerLayout.addView(containerRL);// root zone: added without container params
                }
                containerRL.buildLayer();
                containerRL.buildDrawingCache();
                synchronized(this) {
                    notifyAll();
                }
            }
        });

        // The staged container is recorded only after the main-thread block has finished attaching
        // it.
        pendingLayouts.put(zoneKey, containerRL);

        return changedIt;
    }
    //-----------------------------------------------------------------------------

    private void clearZone(final String zoneKey, boolean removeViews) {
        // Stops and forgets the tickers and ticker timers of one zone, or of all zones for "#".
        // Views leave the screen and the view maps are cleared only when removeViews is true, and
        // live handlers and cursors get clearDone only for "#".
        boolean isAvailable = false;
        try {
            isAvailable = tickerLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        for (String currentZoneKey : activeTickers.keySet()) {

            // For a single zone every other key is skipped; for "#" every key is processed.
            if (!zoneKey.equals("#") && (!currentZoneKey.equals(zoneKey) || activeTickers.get(currentZoneKey) == null)) continue;

            for (ArrayList<Listener> currentList : activeTickers.get(currentZoneKey).values()) {
                for (Listener currentListener : currentList) {
                    // All listeners of a list are stopped before any image is cleared, and the
                    // list is then emptied.
                    currentListener.stopScheduling();
                }
                for (Listener currentListener : currentList) {
                    currentListener.clearImage();
                }
                currentList.clear();
            }
            // A single zone's entry is removed and the loop left at once, so the key set is not
            // iterated again after the map has changed.
            if (!zoneKey.equals("#")) {
                activeTickers.remove(currentZoneKey);
                break;
            }
        }
        // For "#" the map is cleared after the loop instead of inside it, which would break the
        // iteration.
        if (zoneKey.equals("#")) {
            activeTickers.clear();
        }

        if (isAvailable) tickerLock.release();

        isAvailable = false;
        try {
            isAvailable = mediaLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Same teardown for scrolling listeners, under mediaLock.
        for (String currentZoneKey : activeMediaTickers.keySet()) {

            if (!zoneKey.equals("#") && (!currentZoneKey.equals(zoneKey) || activeMediaTickers.get(currentZoneKey) == null)) continue;

            for (ArrayList<Listener> currentList : activeMediaTickers.get(currentZoneKey).values()) {
                for (Listener currentListener : currentList) {
                    currentListener.stopScheduling();
                }
                for (Listener currentListener : currentList) {
                    currentListener.clearImage();
                }
                currentList.clear();
            }
            if (!zoneKey.equals("#")) {
                activeMediaTickers.remove(currentZoneKey);
                break;
            }
        }
        if (zoneKey.equals("#")) {
            activeMediaTickers.clear();
        }

        if (isAvailable) mediaLock.release();

        // Ticker text views of the zone are paused and their timers cancelled under each view's
        // own lock. Only objects whose class is exactly TickerTextView are handled, because
        // getClass is compared rather than using instanceof; shape and media wrappers are skipped.
        for (String currentZoneKey : sortedZoneViews.keySet()) {

            if (!zoneKey.equals("#") && (!currentZoneKey.equals(zoneKey) || sortedZoneViews.get(currentZoneKey) == null)) continue;

            for (int i = 0; i < sortedZoneViews.get(currentZoneKey).size(); i++) {
                View view = (View) sortedZoneViews.get(currentZoneKey).get(i);
                if (view.getClass() != TickerTextView.class) continue;
                TickerTextView tickerTextView = (TickerTextView) view;
                tickerTextView.paused = true;
                try {
                    // If a view's lock is not free within a second, or the wait is interrupted,
                    // the method returns here, skipping the remaining views, the view removal and
                    // the clearDone pass.
                    isAvailable = tickerTextView.lock.tryAcquire(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                if (!isAvailable) return;
                if (tickerTextView.timer != null) {
                    tickerTextView.timer.cancel();
                    tickerTextView.timer.purge();
                    tickerTextView.timer = null;
                }
                tickerTextView.lock.release();
            }
            if (!zoneKey.equals("#")) {
                sortedZoneViews.remove(currentZoneKey);
                break;
            }
        }
        if (zoneKey.equals("#")) {
            sortedZoneViews.clear();
        }

        // On the main thread, "#" removes every child of the container and clears every layout,
        // params and staged-view map; a single zone loses only its visible and pending containers
        // and its own map entries.
        if (removeViews) {
            playerActivity.runOnMainThreadAndWait(new Runnable() {
                @Override
                public void run() {
                    if (zoneKey.equals("#")) {
                        containerLayout.removeAllViews();
                        visibleLayouts.clear();
                        pendingLayouts.clear();
                        viewLayoutParams.clear();
                        pendingViews.clear();
                    } else {
                        if (visibleLayouts.containsKey(zoneKey)) {
                            visibleLayouts.get(zoneKey).removeAllViews();
                            containerLayout.removeView(visibleLayouts.get(zoneKey));
                            visibleLayouts.remove(zoneKey);
                        }
                        if (pendingLayouts.containsKey(zoneKey)) {
                            pendingLayouts.get(zoneKey).removeAllViews();
                            containerLayout.removeView(pendingLayouts.get(zoneKey));
                            pendingLayouts.remove(zoneKey);
                        }
                        viewLayoutParams.remove(zoneKey);
                        pendingViews.remove(zoneKey);
                    }
                    synchronized(this) {
                        notifyAll();
                    }
                }
            });

        }

        // clearDone is called on every live handler and text cursor of every zone, and only for a
        // full clear.
        if (zoneKey.equals("#")) {
            for (String currentZoneKey : urlItems.keySet()) {

                Set<String> allKeys = urlItems.get(currentZoneKey).keySet();
                if (allKeys.isEmpty()) continue;

                for (int i = 0; i < allKeys.toArray().length; i++) {
                    String itemKey = (String) allKeys.toArray()[i];
                    XmlMediaHandler xmlMediaHandler = urlItems.get(currentZoneKey).get(itemKey);
                    xmlMediaHandler.clearDone();
                }
            }
            for (String currentZoneKey : textItems.keySet()) {

                Set<String> allKeys = textItems.get(currentZoneKey).keySet();
                if (allKeys.isEmpty()) continue;

                for (int i = 0; i < allKeys.toArray().length; i++) {
                    String itemKey = (String) allKeys.toArray()[i];
                    MediaCursor mediaCursor = textItems.get(currentZoneKey).get(itemKey);
                    mediaCursor.clearDone();
                }
            }
        }
    }

    //-----------------------------------------------------------------------------

    private Boolean updateScrollText(String zoneKey, int i, Integer durationType) {
        // Binds one scrolling zone text, found by index i in previousScheduleData, to its feed
        // handler and creates one Listener per text line from the views buildZoneItems staged. It
        // returns whether the handler already holds the feed's item, and returns false with no
        // effect when the text has no feed or its feed or media row cannot be found.
        Boolean updatedDisplay = false;
        XMLFeed currentFeed = null;
        XMLMedia currentMedia = null;
        View_ZoneText zoneText = PlayerScheduler.previousScheduleData.ListZoneText.get(i);

        if (zoneText.XMLFeedId == null) return updatedDisplay;
        for (int j = 0; j < PlayerScheduler.previousScheduleData.ListXmlFeed.size(); j++) {
            XMLFeed feed = PlayerScheduler.previousScheduleData.ListXmlFeed.get(j);
            if (feed.Id.equals(zoneText.XMLFeedId)) {
                currentFeed = feed;
                break;
            }
        }
        if (currentFeed == null) return updatedDisplay;
        for (int j = 0; j < PlayerScheduler.previousScheduleData.ListXmlMedia.size(); j++) {
            XMLMedia media = PlayerScheduler.previousScheduleData.ListXmlMedia.get(j);
            if (media.Id.equals(currentFeed.XMLMediaId)) {
                currentMedia = media;
                break;
            }
        }
        if (currentMedia == null) return updatedDisplay;

        // Chooses the item the media's Referent should name: this feed's item, unless another text
        // of the same parent reads a feed of the same media whose item equals the current
        // Referent, in which case the Referent stays. The text itself is skipped by matching both
        // ZoneId and ZoneTextOrder.
        String itemToDisplay = currentFeed.Item;
        for (View_ZoneText current_zone_text : (List<View_ZoneText>) PlayerScheduler.previousScheduleData.ListZoneText) {
            if (current_zone_text.ZoneId.equals(zoneText.ZoneId) && current_zone_text.ZoneTextOrder.equals(zoneText.ZoneTextOrder)) continue;
            if (current_zone_text.ParentId.equals(zoneText.ParentId)) {
                for (int j = 0; j < PlayerScheduler.previousScheduleData.ListXmlFeed.size(); j++) {
                    XMLFeed _feed = PlayerScheduler.previousScheduleData.ListXmlFeed.get(j);
                    if (_feed.Id.equals(current_zone_text.XMLFeedId)) {
                        if (currentMedia.Id.equals(_feed.XMLMediaId)) {
                            // break leaves only the feed loop; the loop over zone texts goes on,
                            // and any later match sets the same value.
                            if (_feed.Item.equals(currentMedia.Referent)) {
                                itemToDisplay = currentMedia.Referent;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The Referent is written back into the shared media row, so later texts of this template
        // start from this choice.
        if (!itemToDisplay.equals(currentMedia.Referent)) {
            currentMedia.Referent = itemToDisplay;
        }
        List<ConditionEvaluator.Condition> conditionList = null;
        // Rows default to 1 through 10000. The zone text's range wins only when its DisplayAll is
        // explicitly false and the range is narrower than 1 to 999, e.g. rows 3 to 999; rows 1 to
        // 999 fall through to the media's range when the media's DisplayAll is false, and
        // otherwise keep the default.
        Integer startIndex = 1;
        Integer endIndex = 10000;
        if (zoneText.DisplayAll != null && zoneText.DisplayAll.equals(false) && (zoneText.RowBegin > 1 || zoneText.RowEnd < 999)) {
            startIndex = zoneText.RowBegin;
            endIndex = zoneText.RowEnd;
        } else if (currentMedia.DisplayAll != null && currentMedia.DisplayAll.equals(false)) {
            startIndex = currentMedia.RowBegin;
            endIndex = currentMedia.RowEnd;
        }

        TickerController cursor;
        // Media types 0, 2, 3, 4 and 5 use a URL-based XmlMediaHandler, every other type a
        // MediaCursor keyed by media id, the same split the loaders use. Both keys include the
        // zone id and the handler gets the text's line count.
        conditionList = ConditionEvaluator.conditionsFor(zoneText, currentMedia);
        if (!(currentMedia.TypeId == 0 || currentMedia.TypeId == 2 || currentMedia.TypeId == 3 || currentMedia.TypeId == 4 || currentMedia.TypeId == 5)) {
            cursor = getOrCreateTextItem(zoneKey, zoneText.ZoneId, currentMedia.Id, zoneText.LineNumber, startIndex, endIndex, conditionList, currentMedia.Referent);
        } else {
            cursor = getOrCreateMediaItem(zoneKey, zoneText.ZoneId, currentMedia.URL, zoneText.LineNumber, startIndex, endIndex, conditionList, currentMedia.HideHTML, currentMedia.Id, currentMedia.RefreshTime, currentMedia.HideImage,
                    currentMedia.TypeId, currentMedia.Login, currentMedia.Password, currentMedia.Mailbox, currentMedia.DataPersistence);
        }

        // hasItem is evaluated before addItem registers the Referent, so the result reflects the
        // handler's state on entry.
        zoneText.Text = cursor.getText(currentFeed.Item, 0);
        updatedDisplay = cursor.hasItem(currentFeed.Item);

        cursor.addItem(currentMedia.Referent);

        // The next text is scheduled only when this feed shows the chosen item and no scrolling
        // listener already registered for this media in the zone has repeat set.
        Boolean shouldScheduleNextText = false;
        if (currentFeed.Item.equals(itemToDisplay)) {
            shouldScheduleNextText = true;
            if (activeMediaTickers.containsKey(zoneKey) && activeMediaTickers.get(zoneKey) != null) {
                ArrayList refreshList = activeMediaTickers.get(zoneKey).get(currentMedia.Id);
                if (refreshList != null) {
                    for (int j = 0; j < refreshList.size(); j++) {
                        Listener currentTicker = (Listener) refreshList.get(j);
                        if (currentTicker.repeat) {
                            shouldScheduleNextText = false;
                            break;
                        }
                    }
                }
            }
        }

        // Left margin is LocationX plus the ColumnWidth of every text with the same ZoneId and a
        // lower ZoneTextOrder, e.g. LocationX 10 after columns of 100 and 150 gives 260. It must
        // match buildZoneItems, or the view keys below will not be found.
        int current_left_margin = zoneText.LocationX == null ? 0 : zoneText.LocationX;
        for (View_ZoneText current_zone_text : (List<View_ZoneText>) PlayerScheduler.previousScheduleData.ListZoneText) {
            if (current_zone_text.ZoneTextOrder == null || zoneText.ZoneTextOrder == null) continue;
            if (current_zone_text.ZoneId.equals(zoneText.ZoneId) && current_zone_text.ZoneTextOrder < zoneText.ZoneTextOrder) { //left margin adjust
                current_left_margin += current_zone_text.ColumnWidth == null ? 0 : current_zone_text.ColumnWidth;
            }
        }
        boolean isAvailable = false;
        try {
            isAvailable = mediaLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // One listener per line, claiming the view staged under "zoneText#" plus ZoneId, margin
        // and line index; lines without a staged view are skipped.
        for (int j = 0; j < zoneText.LineNumber; j++) {
            String zoneTextKey = "zoneText#" + zoneText.ZoneId + "#" + current_left_margin + "#" + j;
            Boolean current_is_image = (zoneText.IsImage != null) ? zoneText.IsImage : false;
            if (pendingViews.get(zoneKey).containsKey(zoneTextKey)) {
                TickerTextView textView = (TickerTextView) pendingViews.get(zoneKey).get(zoneTextKey);
                pendingViews.get(zoneKey).remove(zoneTextKey);
                final Listener l = new Listener(zoneKey, false, cursor, textView, currentFeed.Item, currentMedia.Referent, zoneText.SpeedId, zoneText.Culture,
                        durationType, this, currentMedia.Id, shouldScheduleNextText, zoneText.ParentId, j, zoneText.LineNumber, current_is_image);
                // Only the first line's listener may schedule the next text; every later line gets
                // false.
                shouldScheduleNextText = false;
                addToMediaTickers(zoneKey, l, currentMedia.Id);
                l.refresh();
                // The listener's text view, not the staged map entry, is what sortedZoneViews
                // receives.
                sortedZoneViews.get(zoneKey).add(l.textView);
            }
        }
        if (isAvailable) mediaLock.release();

        return updatedDisplay;
    }

    //-----------------------------------------------------------------------------

    private void addToMediaTickers(String zoneKey, Listener l, Long mediaId) {
        // Creates the per-zone and per-media levels on demand, then appends; adding the same
        // listener twice keeps two entries.
        if (!activeMediaTickers.containsKey(zoneKey)) {
            activeMediaTickers.put(zoneKey, new HashMap<Long, ArrayList<Listener>>());
        }
        if (!activeMediaTickers.get(zoneKey).containsKey(mediaId)) {
            activeMediaTickers.get(zoneKey).put(mediaId, new ArrayList<Listener>());
        }
        activeMediaTickers.get(zoneKey).get(mediaId).add(l);
    }

    //-----------------------------------------------------------------------------

    private void addToActiveTickers(String zoneKey, Listener l, Long mediaId) {
        // Like addToMediaTickers, and also replaces a zone entry whose value is null.
        if (!activeTickers.containsKey(zoneKey) || activeTickers.get(zoneKey) == null) {
            activeTickers.put(zoneKey, new HashMap<Long, ArrayList<Listener>>());
        }
        if (!activeTickers.get(zoneKey).containsKey(mediaId)) {
            activeTickers.get(zoneKey).put(mediaId, new ArrayList<Listener>());
        }
        activeTickers.get(zoneKey).get(mediaId).add(l);
    }

    //-----------------------------------------------------------------------------

    private Boolean updateStaticText(String zoneKey, int zoneIndex, Integer durationType) {
        // Static counterpart of updateScrollText: a single view per zone text, registered in
        // activeTickers under tickerLock.
        XMLFeed currentFeed = null;
        XMLMedia currentMedia = null;
        Boolean updatedDisplay = false;
        View_ZoneText zoneText = PlayerScheduler.previousScheduleData.ListZoneText.get(zoneIndex);

        // A feedless text with a Text value needs no handler: its staged view, image or ticker
        // text, is claimed as it is and the result is false.
        if (zoneText.XMLFeedId == null && zoneText.Text != null) {
            String itemKey = "zoneText#" + zoneText.ZoneId;
            if (pendingViews.get(zoneKey).containsKey(itemKey)) {
                sortedZoneViews.get(zoneKey).add(pendingViews.get(zoneKey).get(itemKey));
                pendingViews.get(zoneKey).remove(itemKey);
            }
            return updatedDisplay;
        }

        for (int j = 0; j < PlayerScheduler.previousScheduleData.ListXmlFeed.size(); j++) {
            XMLFeed feed = PlayerScheduler.previousScheduleData.ListXmlFeed.get(j);
            if (feed.Id.equals(zoneText.XMLFeedId)) {
                currentFeed = feed;
                break;
            }
        }
        if (currentFeed == null) return updatedDisplay;
        for (int j = 0; j < PlayerScheduler.previousScheduleData.ListXmlMedia.size(); j++) {
            XMLMedia media = PlayerScheduler.previousScheduleData.ListXmlMedia.get(j);
            if (media.Id.equals(currentFeed.XMLMediaId)) {
                currentMedia = media;
                break;
            }
        }
        if (currentMedia == null) return updatedDisplay;

        String itemToDisplay = currentFeed.Item;
        for (View_ZoneText current_zone_text : (List<View_ZoneText>) PlayerScheduler.previousScheduleData.ListZoneText) {
            // Unlike the scrolling version, every text with the same ZoneId is skipped here, not
            // only the one with the same order.
            if (current_zone_text.ZoneId.equals(zoneText.ZoneId)) continue;
            if (current_zone_text.ParentId.equals(zoneText.ParentId)) {
                for (int j = 0; j < PlayerScheduler.previousScheduleData.ListXmlFeed.size(); j++) {
                    XMLFeed _feed = PlayerScheduler.previousScheduleData.ListXmlFeed.get(j);
                    if (_feed.Id.equals(current_zone_text.XMLFeedId)) {
                        if (currentMedia.Id.equals(_feed.XMLMediaId)) {
                            if (_feed.Item.equals(currentMedia.Referent)) {
                                itemToDisplay = currentMedia.Referent;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!itemToDisplay.equals(currentMedia.Referent)) {
            currentMedia.Referent = itemToDisplay;
        }

        TickerController xmlMediaHandler;
        List<ConditionEvaluator.Condition> conditionList = null;
        Integer startIndex = 1;
        Integer endIndex = 10000;
        if (zoneText.DisplayAll != null && zoneText.DisplayAll.equals(false) && (zoneText.RowBegin > 1 || zoneText.RowEnd < 999)) {
            startIndex = zoneText.RowBegin;
            endIndex = zoneText.RowEnd;
        } else if (currentMedia.DisplayAll != null && currentMedia.DisplayAll.equals(false)) {
            startIndex = currentMedia.RowBegin;
            endIndex = currentMedia.RowEnd;
        }

        // Static texts go through createMediaItem and createTextItem, whose keys hold no zone id,
        // so texts of one zone key reading the same source, rows and conditions share one handler.
        conditionList = ConditionEvaluator.conditionsFor(zoneText, currentMedia);
        if (!(currentMedia.TypeId == 0 || currentMedia.TypeId == 2 || currentMedia.TypeId == 3 || currentMedia.TypeId == 4 || currentMedia.TypeId == 5)) {
            xmlMediaHandler = createTextItem(zoneKey, currentMedia.Id, startIndex, endIndex, conditionList, currentMedia.Referent, false);
        } else {
            xmlMediaHandler = createMediaItem(zoneKey, currentMedia.URL, startIndex, endIndex, conditionList, currentMedia.HideHTML, currentMedia.Id, currentMedia.RefreshTime, currentMedia.HideImage, currentMedia.TypeId, currentMedia.Login, currentMedia.Password,
                    currentMedia.Mailbox, false, currentMedia.DataPersistence);
        }

        zoneText.Text = xmlMediaHandler.getText(currentFeed.Item, 0);
        updatedDisplay = xmlMediaHandler.hasItem(currentFeed.Item);

        xmlMediaHandler.addItem(currentMedia.Referent);

        // tickerLock is held across the listener check and the registration below.
        boolean isAvailable = false;
        try {
            isAvailable = tickerLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The next text is scheduled only when this feed shows the chosen item and no listener for
        // this media in the zone already has that item as its sourceKey.
        Boolean shouldScheduleNextText = false;
        if (currentFeed.Item.equals(itemToDisplay)) {
            shouldScheduleNextText = true;
            if (activeTickers.containsKey(zoneKey) && activeTickers.get(zoneKey) != null) {
                ArrayList refreshList = activeTickers.get(zoneKey).get(currentMedia.Id);
                if (refreshList != null) {
                    for (int j = 0; j < refreshList.size(); j++) {
                        Listener currentTicker = (Listener) refreshList.get(j);
                        if (currentTicker.sourceKey.equals(itemToDisplay)) {
                            shouldScheduleNextText = false;
                            break;
                        }
                    }
                }
            }
        }

        Boolean current_is_image = (zoneText.IsImage != null) ? zoneText.IsImage : false;
        String itemKey = "zoneText#" + zoneText.ZoneId;
        if (pendingViews.get(zoneKey).containsKey(itemKey)) {
            TickerTextView textView = (TickerTextView) pendingViews.get(zoneKey).get(itemKey);
            pendingViews.get(zoneKey).remove(itemKey);
            // Compared with the scrolling call, the parent id is null, the line index 0 and the
            // line count 1.
            final Listener l = new Listener(zoneKey, false, xmlMediaHandler, textView, currentFeed.Item, currentMedia.Referent, zoneText.SpeedId, zoneText.Culture,
                    durationType, this, currentMedia.Id, shouldScheduleNextText, null, 0, 1, current_is_image);
            addToActiveTickers(zoneKey, l, currentMedia.Id);
            l.refresh();
            sortedZoneViews.get(zoneKey).add(l.textView);
        }
        if (isAvailable) tickerLock.release();

        return updatedDisplay;
    }

    //-----------------------------------------------------------------------------

    private Typeface getTypeface(String fullPath) {
        // Each path is loaded at most once, including paths that yield null.
        if (!(typefaceCache.containsKey(fullPath))) {
            typefaceCache.put(fullPath, loadTypeface(fullPath));
        }
        return typefaceCache.get(fullPath);
    }

    //-----------------------------------------------------------------------------

    private XmlMediaHandler getOrCreateMediaItem(String zoneKey, Long zoneId, String url, int lineNb, int rowBegin, int rowEnd,
                                                 List<ConditionEvaluator.Condition> conditions, Boolean hideHTML, Long mediaId, Integer refreshRate,
                                                 Boolean displayImage, long urlTypeId, String login, String password, String mailbox, boolean isTemplate) {
        // Live-only get-or-create used by scrolling texts. The key starts with the zone id, e.g.
        // zone 7, URL U and rows 1 to 10 give "7_U_1_10", plus serialized conditions when present.
        // The handler gets the text's line count; an existing one is reloaded and its line count
        // stays as first built.
        if (hideHTML == null) hideHTML = false;
        String itemKey = zoneId + "_" + url + "_" + rowBegin + "_" + rowEnd;
        if (conditions != null && conditions.size() > 0) {
            String cond_serialization = ConditionEvaluator.serializeConditions(conditions);
            itemKey += "_" + cond_serialization;
        }
        if (!urlItems.containsKey(zoneKey)) {
            urlItems.put(zoneKey, new HashMap<String, XmlMediaHandler>());
        }

        if (!urlItems.get(zoneKey).containsKey(itemKey)) {
            XmlMediaHandler handler = new XmlMediaHandler(url, rowBegin, rowEnd, conditions, hideHTML, mediaId, refreshRate, lineNb, displayImage, urlTypeId, login, password,
                    mailbox, false, isTemplate);
            urlItems.get(zoneKey).put(itemKey, handler);
            return handler;
        } else {
            XmlMediaHandler xmlMediaHandler = urlItems.get(zoneKey).get(itemKey);
            xmlMediaHandler.reload();
            return xmlMediaHandler;
        }
    }

    //-----------------------------------------------------------------------------

    private MediaCursor getOrCreateTextItem(String zoneKey, Long zoneId, Long mediaId, int lineNb, int rowBegin, int rowEnd,
                                            List<ConditionEvaluator.Condition> conditions, String title) {
        // Same key scheme with the media id, e.g. zone 7, media 42 and rows 1 to 10 give
        // "7_42_1_10"; an existing cursor is returned without reload.
        String itemKey = zoneId + "_" + mediaId + "_" + rowBegin + "_" + rowEnd;
        if (conditions != null && conditions.size() > 0) {
            String cond_serialization = ConditionEvaluator.serializeConditions(conditions);
            itemKey += "_" + cond_serialization;
        }
        if (!textItems.containsKey(zoneKey)) {
            textItems.put(zoneKey, new HashMap<String, MediaCursor>());
        }

        if (!textItems.get(zoneKey).containsKey(itemKey)) {
            textItems.get(zoneKey).put(itemKey, new MediaCursor(false, mediaId, rowBegin, rowEnd, conditions, title, lineNb, false));
        }
        return textItems.get(zoneKey).get(itemKey);
    }

    //-----------------------------------------------------------------------------
    public int  scaledHeight(Rect base, Rect target, int src){
        // Maps a height from target space to base space with integer math that truncates, e.g.
        // base 540, target 1080 and src 301 give 150. The product is formed in int before the
        // division, and a target of zero height throws ArithmeticException.
        return (base.height() * src)/target.height();
    }

    //-----------------------------------------------------------------------------


    public int  scaledWidth(Rect base, Rect target, int src){
        // Width version of the same mapping, e.g. base 960, target 1920 and src 400 give 200.
        return (base.width() * src) / target.width();
    }

    //-----------------------------------------------------------------------------


    public int  scaledYOffset(Rect base, Rect target, int src){
        // Same computation as scaledHeight, used for top offsets.
        return (base.height() * src ) / target.height();
    }

    //-----------------------------------------------------------------------------


    public int  scaledXOffset(Rect base, Rect target, int src){
        // Same computation as scaledWidth, used when deriving scale factors from sizes.
        return (base.width() * src) / target.width();
    }

    //-----------------------------------------------------------------------------

    public void refreshTextItems() {
        // Calls refresh on every live text cursor of every zone; pending cursors are not touched.
        for (String currentZoneKey : textItems.keySet()) {
            Set<String> allKeys = textItems.get(currentZoneKey).keySet();
            if (allKeys.isEmpty()) continue;
            for (int i = 0; i < allKeys.toArray().length; i++) {
                String itemKey = (String) allKeys.toArray()[i];
                MediaCursor mediaCursor = textItems.get(currentZoneKey).get(itemKey);
                mediaCursor.refresh();
            }
        }
    }

    //-----------------------------------------------------------------------------

    public void refreshMediaSources() {
        // Starts an asynchronous refresh for the committed feed managers whose service check
        // returns true; shared managers still waiting for commit are not touched.
        for (FeedManager feedManager : XmlMediaHandler.cachedHandlers.values()) {
            if (feedManager.isLordaniaService()) {
                feedManager.refreshAsync();
            }
        }
    }

    //-----------------------------------------------------------------------------

    @Override
    public void displayStatic(String zoneKey, Long mediaId, Boolean refreshNext) {
        // Static ticker callback: runs on the caller's thread and reschedules the listeners only
        // when refreshNext is true.
        refreshTickers(zoneKey, mediaId, refreshNext);
    }

    //-----------------------------------------------------------------------------

    @Override
    public void displayScrolling(final String zoneKey, final Long mediaId, final Boolean refreshNext) {
        // Scrolling ticker callback: the work runs on the main thread and the caller waits until
        // it has finished.
        playerActivity.runOnMainThreadAndWait(new Runnable() {
            @Override
            public void run() {
                refreshMediaTickers(zoneKey, mediaId, refreshNext);
                synchronized(this) {
                    this.notifyAll();
                }
            }
        });

    }

    //-----------------------------------------------------------------------------

    @Override
    public void finish() {
    }

    //-----------------------------------------------------------------------------

    public void applyPlaylist(List<Playlist2> activePlaylists, boolean hasBanners, boolean hasMosaic) {
        // Prepares feed sources for the given playlists plus PlayerScheduler.pendingPlaylist:
        // fresh shared maps are started, content, mosaic and banner feeds register their items,
        // condition rows get pending handlers, everything is refreshed, and template and banner
        // geometry is rescaled to the root layout. A null list returns before anything is reset.
        if (activePlaylists == null) return;
        // New shared maps leave cachedHandlers and pageCache, the ones committed earlier, in place
        // until commitPendingItems swaps them.
        XmlMediaHandler.sharedHandlers = new HashMap<>();
        MediaCursor.altCache = new HashMap<>();
        pendingUrlItems.clear();
        pendingTextItems.clear();

        ArrayList<Playlist2> allPlaylists = new ArrayList<>();
        allPlaylists.addAll(activePlaylists);
        if (PlayerScheduler.pendingPlaylist != null) allPlaylists.add(PlayerScheduler.pendingPlaylist);

        for (XMLMediaMedia content : PlayerScheduler.contentFeeds) {
            loadMediaFeeds(content.XMLMediaId);
        }
        // Only mosaic items register feeds: each one's own zone texts, and those of mosaic items
        // inside its regions' playlists, one level deep.
        if (hasMosaic) {
            for (Playlist2 playlist2 : allPlaylists) {
                for (ScheduledItem playListItem : playlist2.items) {
                    if (playListItem.kind != ScheduledItem.ItemKind.MOSAIC) continue;
                    loadZoneFeeds(playListItem.mediaId);
                    MosaicItem currentMosaic = (MosaicItem) playListItem;
                    for (MosaicRegion region : currentMosaic.regions) {
                        for (Playlist2 subplaylist : region.playlists) {
                            for (ScheduledItem subplaylistItem : subplaylist.items) {
                                if (subplaylistItem.kind != ScheduledItem.ItemKind.MOSAIC) continue;
                                loadZoneFeeds(subplaylistItem.mediaId);
                            }
                        }
                    }
                }

            }
        }

        ArrayList<Banner> bannersList = new ArrayList<Banner>();
        if (hasBanners) {
            // Banners need at least one active playlist whose first id is not 0.
            if ((activePlaylists.size() > 0) && (activePlaylists.get(0).id != 0L) && (PlayerScheduler.bannerData.ListBanner.size() >= 0)) {
                long[] playlistIds = new long[activePlaylists.size()];
                for (int i = 0; i < activePlaylists.size(); i++) {
                    playlistIds[i] = activePlaylists.get(i).id;
                }
                ArrayList<Long> bannerIds = new ArrayList<Long>();

                for (int j = 0; j < PlayerScheduler.bannerData.ListBanner.size(); j++) {
                    Banner currentBanner = PlayerScheduler.bannerData.ListBanner.get(j);
                    // attribute bannners to playlists
                    for (long playlistId : playlistIds) {
                        for (int i = 0; i < PlayerScheduler.scheduleData.ListPlaylistBanner.size(); i++) {
                            PlaylistBanner currentPlaylistBanner = PlayerScheduler.scheduleData.ListPlaylistBanner.get(i);
                            if ((currentPlaylistBanner.PlaylistId == playlistId) && currentPlaylistBanner.BannerId.equals(currentBanner.Id)) {
                                if (!bannerIds.contains(currentBanner.Id)) {
                                    bannerIds.add(currentBanner.Id);
                                    bannersList.add(currentBanner);
                                }
                            }
                        }
                    }
                }

                // Banners with FolderId -1 are added whatever their playlist links.
                for (int i = 0; i < PlayerScheduler.bannerData.ListBanner.size(); i++) {
                    Banner currentBanner = PlayerScheduler.bannerData.ListBanner.get(i);
                    if (currentBanner.FolderId == -1 && (!bannerIds.contains(currentBanner.Id))) {
                        bannerIds.add(currentBanner.Id);
                        bannersList.add(currentBanner);
                    }
                }

                if (!bannerIds.isEmpty()) {
                    for (long currentBannerId : bannerIds) {
                        for (int j = 0; j < PlayerScheduler.bannerData.ListZoneText.size(); j++) {
                            View_ZoneText currentBannerText = PlayerScheduler.bannerData.ListZoneText.get(j);
                            if (currentBannerText.ParentId != null && currentBannerText.ParentId.equals(currentBannerId)) {
                                if (currentBannerText.EffectId != null && currentBannerText.EffectId == 5) {
                                    BasePlaybackFragment.cacheEnabled = true;
                                }
                                // Banner texts register feeds only for type 13, and read the
                                // banner data lists instead of the schedule lists.
                                if (currentBannerText.TypeId == 13) {
                                    XMLFeed currentFeed;
                                    XMLMedia currentMedia;
                                    for (XMLFeed xmlFeed : (List<XMLFeed>) PlayerScheduler.bannerData.ListXmlFeed) {
                                        currentFeed = xmlFeed;
                                        if (!currentFeed.Id.equals(currentBannerText.XMLFeedId))
                                            continue;
                                        for (XMLMedia xmlMedia : (List<XMLMedia>) PlayerScheduler.bannerData.ListXmlMedia) {
                                            currentMedia = xmlMedia;
                                            if (currentMedia.Id == null || !currentMedia.Id.equals(currentFeed.XMLMediaId))
                                                continue;
                                            // types 0, 2, 3, 4 and 5 are loaded through a shared FeedManager
                                            if (currentMedia.TypeId == 0 || currentMedia.TypeId == 2 || currentMedia.TypeId == 3 || currentMedia.TypeId == 4 || currentMedia.TypeId == 5) {
                                                String url = currentMedia.URL;
                                                if ( currentMedia.TypeId == 5) {
                                                    url += "_" + currentMedia.Password + ((currentMedia.Mailbox == null) ? "" : "-" + currentMedia.Mailbox);
                                                }
                                                if (!XmlMediaHandler.sharedHandlers.containsKey(url)) {
                                                    FeedManager cachedFeed = new FeedManager(currentMedia.URL, currentMedia.HideHTML, currentMedia.RefreshTime, currentMedia.HideImage, currentMedia.TypeId,
                                                            currentMedia.Login, currentMedia.Password, currentMedia.Mailbox, currentMedia.DataPersistence);
                                                    XmlMediaHandler.sharedHandlers.put(url, cachedFeed);
                                                }
                                                XmlMediaHandler.sharedHandlers.get(url).addKey(currentFeed.Item);
                                            } else {
                                                if (!MediaCursor.altCache.containsKey(currentMedia.Id)) {
                                                    // Sources made for banner media are built with true
                                                    // as their second argument.
                                                    MediaSource tickerDataCache = new MediaSource(currentMedia.Id, true);
                                                    MediaCursor.altCache.put(currentMedia.Id, tickerDataCache);
                                                }
                                                MediaCursor.altCache.get(currentMedia.Id).addKey(currentFeed.Item);
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Media and advertising condition rows are matched against the feeds and media of both the
        // schedule and the banner data.
        ArrayList<Condition> allConditionsList = new ArrayList<>();
        allConditionsList.addAll(PlayerScheduler.mediaConditionRows);
        allConditionsList.addAll(PlayerScheduler.advertisingConditionRows);

        ArrayList<XMLFeed> allFeedsList = new ArrayList<>();
        allFeedsList.addAll(PlayerScheduler.scheduleData.ListXmlFeed);
        allFeedsList.addAll(PlayerScheduler.bannerData.ListXmlFeed);

        ArrayList<XMLMedia> allMediasList = new ArrayList<>();
        allMediasList.addAll(PlayerScheduler.scheduleData.ListXmlMedia);
        allMediasList.addAll(PlayerScheduler.bannerData.ListXmlMedia);

        for (Condition currentCondition : allConditionsList) {
            XMLFeed currentFeed = null;
            XMLMedia currentMedia = null;
            for (XMLFeed xmlFeed : allFeedsList) {
                currentFeed = xmlFeed;
                // Only the first feed with the condition's XMLFeedId and the first media matching
                // it are used; both loops stop after that.
                if (!currentFeed.Id.equals(currentCondition.XMLFeedId))
                    continue;

                for (XMLMedia xmlMedia : allMediasList) {
                    currentMedia = xmlMedia;
                    if (currentMedia.Id == null || !currentMedia.Id.equals(currentFeed.XMLMediaId))
                        continue;

                    // Type 1 media get a pending text cursor and every other type a pending URL
                    // handler, both in the root zone "#" and without a condition list. Condition
                    // indexes are shifted by one, e.g. 0 to 4 becomes rows 1 to 5.
                    if (currentMedia.TypeId == 1) {
                        MediaCursor tickerCursor = createTextItem("#", currentMedia.Id,
                                currentCondition.startIndex + 1, currentCondition.endIndex + 1, null, currentMedia.Referent != null ? currentMedia.Referent : currentFeed.Item, true);
                        // The registered item is the Referent when non-empty, otherwise the feed's
                        // Title; the condition is then attached to the handler with that Title.
                        tickerCursor.addItem(!(currentMedia.Referent == null || currentMedia.Referent.isEmpty()) ? currentMedia.Referent : currentFeed.Title);
                        currentCondition.attach(tickerCursor, currentFeed.Title);
                    } else {
                        // Condition handlers get true for hideHTML and displayImage whatever the
                        // media row says.
                        XmlMediaHandler xmlMediaHandler = createMediaItem("#", currentMedia.URL, currentCondition.startIndex + 1,
                                currentCondition.endIndex + 1, null, true, currentMedia.Id, currentMedia.RefreshTime, true, currentMedia.TypeId, currentMedia.Login, currentMedia.Password, currentMedia.Mailbox,
                                true, currentMedia.DataPersistence);
                        xmlMediaHandler.addItem(currentMedia.Referent != null && !currentMedia.Referent.isEmpty() ? currentMedia.Referent : currentFeed.Title);
                        currentCondition.attach(xmlMediaHandler, currentFeed.Title);
                    }
                    break;
                }
                break;
            }
        }


        // With every key registered, each new shared manager and source is refreshed once.
        for (FeedManager feedManager : XmlMediaHandler.sharedHandlers.values()) {
            feedManager.refresh2();
        }

        for (MediaSource baseCursor : MediaCursor.altCache.values()) {
            baseCursor.refresh();
        }

        // FeedCache is cleared and refilled for content media, for mosaic templates with true and
        // for banners with false; only the active playlists take part here, not the pending one.
        FeedCache.clearAll();

        for (XMLMediaMedia content : PlayerScheduler.contentFeeds) {
            FeedCache.refreshMedia(content.XMLMediaId.intValue());
        }

        for (Playlist2 playlist2 : activePlaylists) {
            for (ScheduledItem playlistItem : playlist2.items) {
                if (playlistItem.kind != ScheduledItem.ItemKind.MOSAIC) continue;
                FeedCache.refreshZone(playlistItem.mediaId, true);
                MosaicItem currentMosaic = (MosaicItem) playlistItem;
                for (MosaicRegion mosaicRegion : currentMosaic.regions) {
                    for (Playlist2 subPlaylist2 : mosaicRegion.playlists) {
                        for (ScheduledItem subPlaylistItem : subPlaylist2.items) {
                            if (subPlaylistItem.kind != ScheduledItem.ItemKind.MOSAIC) continue;
                            FeedCache.refreshZone(subPlaylistItem.mediaId, true);
                        }
                    }
                }

            }
        }

        for (Banner currentBanner : bannersList) {
            FeedCache.refreshZone(currentBanner.Id, false);
        }

        // Condition groups are re-evaluated after the handlers have been attached to the
        // conditions above.
        for (ConditionGroup conditionGroup : PlayerScheduler.conditionStates)
            conditionGroup.refreshConditions();
        for (ConditionGroup conditionGroup : PlayerScheduler.advertisingConditionStates)
            conditionGroup.refreshConditions();


        // rescale layouts only once the root layout has a size
        int baseWidth = playerActivity.rootLayout.getWidth();
        int baseHeight = playerActivity.rootLayout.getHeight();
        // A zero root width or height means the layout has not been measured, and all rescaling is
        // skipped.
        if(baseWidth != 0 && baseHeight != 0) {
            for (Playlist2 playlist2 : allPlaylists) {
                for (ScheduledItem playlistItem : playlist2.items) {
                    if (playlistItem.kind != ScheduledItem.ItemKind.MOSAIC) continue;
                    View_Template currentTemplate = null;
                    for (View_Template template : (List<View_Template>) PlayerScheduler.scheduleData.ListTemplate) {
                        if (template.Id == playlistItem.mediaId) {
                            currentTemplate = template;
                            break;
                        }
                    }
                    if (currentTemplate == null || currentTemplate.SizeWidth == 0 || currentTemplate.SizeHeight == 0)
                        continue;
                    // A template is rescaled only when the width and height ratios are exactly
                    // equal and not 1, e.g. root 1920x1080 over a 960x540 template gives 2.0 both
                    // ways, while 1000x540 gives 1.92 and 2.0 and is left alone.
                    float ratioRW = (float) baseWidth / (float) currentTemplate.SizeWidth;
                    float ratioRH = (float) baseHeight / (float) currentTemplate.SizeHeight;
                    if ((ratioRW == ratioRH) && (ratioRW != 1.0f)) {
                        // Rows are changed in place, template size included, so a later call finds
                        // a ratio of 1 and leaves them alone.
                        currentTemplate.SizeWidth = baseWidth;
                        currentTemplate.SizeHeight = baseHeight;
                        for (View_ZoneText zoneText : (List<View_ZoneText>) PlayerScheduler.scheduleData.ListZoneText) {
                            if ((zoneText.ParentId != null) && zoneText.ParentId.equals(playlistItem.mediaId)) {
                                // Horizontal values scale by the width ratio and vertical ones by
                                // the height ratio, font size by the width ratio; the cast
                                // truncates, e.g. font 15 at ratio 1.5 becomes 22. Null fields
                                // become 0.
                                zoneText.LocationX = (int) (ratioRW * (zoneText.LocationX != null ? zoneText.LocationX : 0));
                                zoneText.LocationY = (int) (ratioRH * (zoneText.LocationY != null ? zoneText.LocationY : 0));
                                zoneText.SizeWidth = (int) (ratioRW * (zoneText.SizeWidth != null ? zoneText.SizeWidth : 0));
                                zoneText.SizeHeight = (int) (ratioRH * (zoneText.SizeHeight != null ? zoneText.SizeHeight : 0));
                                zoneText.FontSize = (int) (ratioRW * (zoneText.FontSize != null ? zoneText.FontSize : 0));
                                zoneText.ColumnWidth = (int) (ratioRW * (zoneText.ColumnWidth != null ? zoneText.ColumnWidth : 0));
                                zoneText.LineHeight = (int) (ratioRH * (zoneText.LineHeight != null ? zoneText.LineHeight : 0));
                            }
                        }
                        for (View_ZoneShape zoneShape : (List<View_ZoneShape>) PlayerScheduler.scheduleData.ListZoneShape) {
                            if ((zoneShape.ParentId != null) && zoneShape.ParentId.equals(playlistItem.mediaId)) {
                                zoneShape.LocationX = (int) (ratioRW * (zoneShape.LocationX != null ? zoneShape.LocationX : 0));
                                zoneShape.LocationY = (int) (ratioRH * (zoneShape.LocationY != null ? zoneShape.LocationY : 0));
                                zoneShape.SizeWidth = (int) (ratioRW * (zoneShape.SizeWidth != null ? zoneShape.SizeWidth : 0));
                                zoneShape.SizeHeight = (int) (ratioRH * (zoneShape.SizeHeight != null ? zoneShape.SizeHeight : 0));
                                // Shape border size follows the width ratio.
                                zoneShape.BorderSize = (int) (ratioRW * (zoneShape.BorderSize != null ? zoneShape.BorderSize : 0));
                            }
                        }
                        for (View_ZoneTemplateMedia zoneTemplateMedia : (List<View_ZoneTemplateMedia>) PlayerScheduler.scheduleData.ListZoneTemplateMedia) {
                            if ((zoneTemplateMedia.ParentId != null) && zoneTemplateMedia.ParentId.equals(playlistItem.mediaId)) {
                                zoneTemplateMedia.LocationX = (int) (ratioRW * (zoneTemplateMedia.LocationX != null ? zoneTemplateMedia.LocationX : 0));
                                zoneTemplateMedia.LocationY = (int) (ratioRH * (zoneTemplateMedia.LocationY != null ? zoneTemplateMedia.LocationY : 0));
                                zoneTemplateMedia.SizeWidth = (int) (ratioRW * (zoneTemplateMedia.SizeWidth != null ? zoneTemplateMedia.SizeWidth : 0));
                                zoneTemplateMedia.SizeHeight = (int) (ratioRH * (zoneTemplateMedia.SizeHeight != null ? zoneTemplateMedia.SizeHeight : 0));
                            }
                        }
                    }
                }
            }
            if (bannersList.size() > 0) {
                for (Banner bannerData : bannersList) {

                    if ((bannerData == null) || (bannerData.SizeWidth == 0) || (bannerData.SizeHeight == 0))
                        continue;
                    // Banners scale by the width ratio alone, applied to both axes, e.g. root
                    // width 1920 over a 960x100 banner makes it 1920x200; a ratio of exactly 1 is
                    // skipped.
                    float ratioRW = (float) baseWidth / (float) bannerData.SizeWidth;
                    if (ratioRW == 1.0f) continue;

                    //apply on banner
                    bannerData.SizeWidth = baseWidth;
                    bannerData.SizeHeight = (int) (ratioRW * bannerData.SizeHeight);
                    //apply on zoneText
                    for (View_ZoneText zoneText : (List<View_ZoneText>) PlayerScheduler.bannerData.ListZoneText) {
                        if ((zoneText.ParentId != null) && zoneText.ParentId.equals(bannerData.Id)) {
                            zoneText.LocationX = (int) (ratioRW * (zoneText.LocationX != null ? zoneText.LocationX : 0));
                            // Vertical values also use the width ratio here, keeping the banner's
                            // proportions; column width and line height of banner texts are not
                            // scaled.
                            zoneText.LocationY = (int) (ratioRW * (zoneText.LocationY != null ? zoneText.LocationY : 0));
                            zoneText.SizeWidth = (int) (ratioRW * (zoneText.SizeWidth != null ? zoneText.SizeWidth : 0));
                            zoneText.SizeHeight = (int) (ratioRW * (zoneText.SizeHeight != null ? zoneText.SizeHeight : 0));
                            zoneText.FontSize = (int) (ratioRW * (zoneText.FontSize != null ? zoneText.FontSize : 0));
                        }
                    }
                    //apply on zoneShape
                    for (View_ZoneShape zoneShape : (List<View_ZoneShape>) PlayerScheduler.bannerData.ListZoneShapes) {
                        if ((zoneShape.ParentId != null) && zoneShape.ParentId.equals(bannerData.Id)) {
                            zoneShape.LocationX = (int) (ratioRW * (zoneShape.LocationX != null ? zoneShape.LocationX : 0));
                            zoneShape.LocationY = (int) (ratioRW * (zoneShape.LocationY != null ? zoneShape.LocationY : 0));
                            zoneShape.SizeWidth = (int) (ratioRW * (zoneShape.SizeWidth != null ? zoneShape.SizeWidth : 0));
                            zoneShape.SizeHeight = (int) (ratioRW * (zoneShape.SizeHeight != null ? zoneShape.SizeHeight : 0));
                        }
                    }
                    //apply on ZoneTemplateMedia
                    for (View_ZoneTemplateMedia zoneTemplateMedia : (List<View_ZoneTemplateMedia>) PlayerScheduler.bannerData.ListZoneTemplateMedia) {
                        if ((zoneTemplateMedia.ParentId != null) && zoneTemplateMedia.ParentId.equals(bannerData.Id)) {
                            zoneTemplateMedia.LocationX = (int) (ratioRW * (zoneTemplateMedia.LocationX != null ? zoneTemplateMedia.LocationX : 0));
                            zoneTemplateMedia.LocationY = (int) (ratioRW * (zoneTemplateMedia.LocationY != null ? zoneTemplateMedia.LocationY : 0));
                            zoneTemplateMedia.SizeWidth = (int) (ratioRW * (zoneTemplateMedia.SizeWidth != null ? zoneTemplateMedia.SizeWidth : 0));
                            zoneTemplateMedia.SizeHeight = (int) (ratioRW * (zoneTemplateMedia.SizeHeight != null ? zoneTemplateMedia.SizeHeight : 0));
                        }
                    }

                }
            }
        }
    }

    //-----------------------------------------------------------------------------

    public Boolean layoutZone(String zoneKey, long templateId, Boolean mediaPlaylistsArePending, final Rect baseClipRect, final Rect screenRect) {
        // Clears the zone, removing its views only for templateId -1, and resets the zone's live
        // handlers and cursors with reset(false), or those of every zone for "#". It then lays out
        // the template with that id from previousScheduleData, stores the result in
        // templateResults and returns it.
        clearZone(zoneKey, (templateId == -1) ? true : false);
        Boolean result = false;
        for (String currentZoneKey : urlItems.keySet()) {

            if (!zoneKey.equals("#") && !currentZoneKey.equals(zoneKey)) continue;

            if (urlItems.get(currentZoneKey) == null) continue;
            for (XmlMediaHandler xmlMediaHandler : urlItems.get(currentZoneKey).values()) {
                xmlMediaHandler.reset(false);

            }
        }
        for (String currentZoneKey : textItems.keySet()) {

            if (!zoneKey.equals("#") && !currentZoneKey.equals(zoneKey)) continue;

            if (textItems.get(currentZoneKey) == null) continue;
            for (MediaCursor mediaCursor : textItems.get(currentZoneKey).values()) {
                mediaCursor.reset(false);

            }
        }

        // These early returns give false without writing templateResults, which keeps the false
        // set by buildZoneItems or an older value.
        if ((templateId == -1) || (PlayerScheduler.previousScheduleData.ListTemplate.size() == 0)) return false;
        View_Template currentTemplate = null;
        if (PlayerScheduler.previousScheduleData.ListTemplate.size() > 0) {
            for (int i = 0; i < PlayerScheduler.previousScheduleData.ListTemplate.size(); i++) {
                View_Template template = PlayerScheduler.previousScheduleData.ListTemplate.get(i);
                if (template.Id == templateId) {
                    currentTemplate = template;
                    break;
                }
            }
        }
        if (currentTemplate != null) {
            result = layoutTemplate(zoneKey, mediaPlaylistsArePending, currentTemplate, baseClipRect);
        }
        templateResults.put(zoneKey, result);
        return result;
    }

    /**
     * Last layout result per zone key; buildZoneItems sets false before each build and layoutZone
     * stores the outcome.
     */
    public Map<String, Boolean> templateResults = new HashMap<>();

    public void commitPendingItems(List<Playlist2> activePlaylists) {

        // Makes the pending feed state live: all zones are cleared with views removed, every live
        // handler and cursor gets reset(true) and is dropped, the pending maps take their place,
        // and the shared managers and sources built by applyPlaylist become cachedHandlers and
        // pageCache. activePlaylists is not read.
        clearZone("#", true);
        for (String currentZoneKey : urlItems.keySet()) {

            for (XmlMediaHandler xmlMediaHandler : urlItems.get(currentZoneKey).values()) {
                xmlMediaHandler.reset(true);
            }
        }
        urlItems.clear();
        for (String currentZoneKey : textItems.keySet()) {

            for (MediaCursor mediaCursor : textItems.get(currentZoneKey).values()) {
                mediaCursor.reset(true);
            }
        }
        textItems.clear();
        //Commit pending
        for (String currentZoneKey : pendingUrlItems.keySet()) {
            // The pending inner maps are moved by reference before the pending outer maps are
            // cleared.
            urlItems.put(currentZoneKey, pendingUrlItems.get(currentZoneKey));
        }
        for (String currentZoneKey : pendingTextItems.keySet()) {
            textItems.put(currentZoneKey, pendingTextItems.get(currentZoneKey));
        }
        pendingUrlItems.clear();
        pendingTextItems.clear();

        // Timers of the outgoing managers are cancelled before those managers are replaced.
        for (FeedManager feedManager : XmlMediaHandler.cachedHandlers.values()) {
            feedManager.cancelTimer();
        }
        XmlMediaHandler.cachedHandlers = XmlMediaHandler.sharedHandlers;
        MediaCursor.pageCache = MediaCursor.altCache;
        // Fresh shared maps, so the next applyPlaylist starts empty.
        XmlMediaHandler.sharedHandlers = new HashMap<>();
        MediaCursor.altCache = new HashMap<>();
    }

    //-----------------------------------------------------------------------------

    public void buildZoneItems(String zoneKey, long templateId, Rect baseClipRect, Rect screenRect) {
        // Creates every view of the template for a zone and stages it in pendingViews by item key
        // for layoutTemplate to claim. templateResults is set to false first, so a zone whose
        // template cannot be found reports false, and views staged by an earlier build are
        // discarded.
        templateResults.put(zoneKey, false);
        if ((templateId == -1) || (PlayerScheduler.previousScheduleData.ListTemplate.size() == 0))
            return;
        View_Template currentTemplate = null;
        for (int i = 0; i < PlayerScheduler.previousScheduleData.ListTemplate.size(); i++) {
            View_Template template = PlayerScheduler.previousScheduleData.ListTemplate.get(i);
            if (template.Id == templateId) {
                currentTemplate = template;
                break;
            }
        }
        if (currentTemplate == null) return;

        if (pendingViews.containsKey(zoneKey)) {
            pendingViews.get(zoneKey).clear();
            pendingViews.remove(zoneKey);
        }

        pendingViews.put(zoneKey, new Hashtable<String, OrderedTask>());
        // Params of earlier builds go as well; each create method below adds its own view's
        // params.
        if (viewLayoutParams.containsKey(zoneKey)) viewLayoutParams.remove(zoneKey);
        for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneText.size(); i++) {
            View_ZoneText currentZoneText = PlayerScheduler.previousScheduleData.ListZoneText.get(i);
            if (currentZoneText.ParentId != templateId) continue;
            Boolean currentZoneTextHandled = false;
            // Scrolling texts get one view per line, keyed by ZoneId, computed left margin and
            // line index, the same key updateScrollText claims.
            if (currentZoneText.TypeId == 15) { //scrolling zone text
                currentZoneTextHandled = true;
                int current_left_margin = currentZoneText.LocationX == null ? 0 : currentZoneText.LocationX;
                for (View_ZoneText current_zone_text : (List<View_ZoneText>) PlayerScheduler.previousScheduleData.ListZoneText) {
                    if (current_zone_text.ZoneTextOrder == null || currentZoneText.ZoneTextOrder == null) continue;
                    if (current_zone_text.ZoneId.equals(currentZoneText.ZoneId)
                            && current_zone_text.ZoneTextOrder < currentZoneText.ZoneTextOrder) { //set left marging according to ZoneId
                        current_left_margin += current_zone_text.ColumnWidth == null ? 0 : current_zone_text.ColumnWidth;
                    }
                }
                for (int j = 0; j < currentZoneText.LineNumber; j++) {
                    String itemKey = "zoneText#" + currentZoneText.ZoneId + "#" + current_left_margin + "#" + j;
                    pendingViews.get(zoneKey).put(itemKey, createTextView(zoneKey, currentZoneText, -1, current_left_margin, j, baseClipRect, screenRect));
                }
            } else {
                // A feedless text whose Text is an image URL gets an image view; every other
                // non-scrolling text gets a ticker text view under the same "zoneText#" plus
                // ZoneId key.
                if (currentZoneText.XMLFeedId == null && (currentZoneText.Text != null)) {// static text without feed: image URLs get an image view
                    if (FeedManager.isImageUrl(currentZoneText.Text)) {//add imageView only if it is image
                        currentZoneTextHandled = true;
                        String itemKey = "zoneText#" + currentZoneText.ZoneId;
                        pendingViews.get(zoneKey).put(itemKey, createImageTextView(zoneKey, currentZoneText, baseClipRect, screenRect));
                    } else {
                        currentZoneTextHandled = false;
                    }
                } else {
                    currentZoneTextHandled = false;
                }
                if (!currentZoneTextHandled) {

                    String itemKey = "zoneText#" + currentZoneText.ZoneId;
                    // 0 presets the text only for feedless texts; -1 leaves the principal text
                    // unset.
                    pendingViews.get(zoneKey).put(itemKey, createTickerTextView(zoneKey, currentZoneText, (currentZoneText.XMLFeedId == null && currentZoneText.Text != null) ? 0 : -1, baseClipRect, screenRect));

                }
            }
        }
        for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneShape.size(); i++) {
            View_ZoneShape currentShape = PlayerScheduler.previousScheduleData.ListZoneShape.get(i);
            if (currentShape.ParentId != templateId) continue;
            // Shape and media keys must match the keys layoutTemplate builds to claim them.
            String itemKey = "zoneShape#" + currentShape.ParentId + "_" + currentShape.LocationX + "_" + currentShape.LocationY;
            pendingViews.get(zoneKey).put(itemKey, createShapeView(zoneKey, currentShape, baseClipRect, screenRect));
        }

        for (int i = 0; i < PlayerScheduler.previousScheduleData.ListZoneTemplateMedia.size(); i++) {
            View_ZoneTemplateMedia currentMedia = PlayerScheduler.previousScheduleData.ListZoneTemplateMedia.get(i);
            if (currentMedia.ParentId != templateId) continue;
            String itemKey = "templateMedia#" + currentMedia.ParentId + "_" + currentMedia.LocationX + "_" + currentMedia.LocationY;
            pendingViews.get(zoneKey).put(itemKey, createMediaView(zoneKey, currentMedia, baseClipRect, screenRect));
        }
    }

    //-----------------------------------------------------------------------------

    public void setZoneTexts(String zoneKey, String firstText, String secondText) {
        // Stores both texts on the fragment and blanks the scroll text of the zone's ticker text
        // views that show playing or coming-next content; the texts themselves are not passed to
        // the views here. Only objects whose class is exactly TickerTextView are handled.
        currentFirstText = firstText;
        currentSecondText = secondText;
        if (sortedZoneViews.get(zoneKey) == null)
            return;

        for (int i = 0; i < sortedZoneViews.get(zoneKey).size(); i++) {
            View view = (View) sortedZoneViews.get(zoneKey).get(i);
            if (view.getClass() != TickerTextView.class) continue;
            TickerTextView tickerTextView = (TickerTextView) view;
            if ((tickerTextView.textKind == TickerTextView.TextKind.CONTENT_PLAYING) || (tickerTextView.textKind == TickerTextView.TextKind.COMING_NEXT)) {
                tickerTextView.setDefilementText("", null, false);
            }
        }
    }

    //-----------------------------------------------------------------------------

    public void showZone(String zoneKey) {
        // The root zone keeps its stacking order; any other zone key brings the whole container to
        // the front.
        containerLayout.setVisibility(View.VISIBLE);
        if (zoneKey.compareTo("#") != 0) {
            containerLayout.bringToFront();
        }
    }

    //-----------------------------------------------------------------------------

    public void resizeZone(String zoneKey, int width, int height) {
        // Shows a zone's staged layout: the visible one is removed, the root zone resizes and
        // scales the fragment view, the pending layout becomes visible at full alpha, and the
        // zone's tasks are sorted and executed.
        int baseWidth = playerActivity.rootLayout.getWidth();
        int baseHeight = playerActivity.rootLayout.getHeight();

        if (visibleLayouts.containsKey(zoneKey)) {
            visibleLayouts.get(zoneKey).removeAllViews();
            containerLayout.removeView(visibleLayouts.get(zoneKey));
            visibleLayouts.remove(zoneKey);
        }
        // For "#" the fragment view is sized width by height and scaled to the root size around
        // its centre, then shifted by half its growth, e.g. 960x540 in a 1920x1080 root scales by
        // 2 and moves by 480 and 270 so its top-left stays at 0,0. A width or height of 0 gives an
        // infinite ratio.
        if (zoneKey.equals("#")) {
            //noinspection ConstantConditions
            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) getView().getLayoutParams();
            containerParams.height = height;
            containerParams.width = width;
            containerParams.leftMargin = 0;
            containerParams.topMargin = 0;
            getView().setLayoutParams(containerParams);
            float ratioWidth = (float) baseWidth / (float) containerParams.width;
            float ratioHeight = (float) baseHeight / (float) containerParams.height;

            getView().setScaleX(ratioWidth);
            getView().setTranslationX((containerParams.width * (ratioWidth - 1)) / 2);
            getView().setScaleY(ratioHeight);
            getView().setTranslationY((containerParams.height * (ratioHeight - 1)) / 2);

        } else {
            // Other zones only switch on child clipping of the shared container.
            containerLayout.setClipChildren(true);
        }

        // Without a staged layout nothing new appears, but the zone's tasks are still executed and
        // the container shown.
        if (pendingLayouts.containsKey(zoneKey)) {
            visibleLayouts.put(zoneKey, pendingLayouts.get(zoneKey));
            pendingLayouts.remove(zoneKey);
            visibleLayouts.get(zoneKey).setAlpha(1.0f);
        }

        sortZoneViews(zoneKey);
        showZone(zoneKey);
    }

    //-----------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // containerLayout comes from getView, so the inflated layout's root must be a
        // RelativeLayout or the cast fails.
        super.onActivityCreated(savedInstanceState);
        //noinspection ConstantConditions
        containerLayout = (RelativeLayout) getView();
    }

    //-----------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activiy) {
        super.onAttach(activiy);
        // The host must be a PlayerMainActivity; the fragment registers itself on it as
        // templateFragment.
        playerActivity = (PlayerMainActivity) activiy;
        playerActivity.templateFragment = this;
    }

    //-----------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_template_zone, container, false);
    }

    //-----------------------------------------------------------------------------

    public TickerTextView createTextView(String currentZoneKey, View_ZoneText zoneText, int principalOrImage, int current_left_margin, int j, final Rect baseClipRect, Rect screenRect) {

        // Builds the view for one line of a scrolling zone text and records its params under the
        // zone key. The root zone uses coordinates as given; other zones map them from screenRect
        // to baseClipRect and scale the view rather than resizing it. FontSize, LineHeight, Angle,
        // and for the root zone SizeWidth and SizeHeight, are unboxed and must be set.
        long effectid = 0;
        int fontSize = zoneText.FontSize;
        final TickerTextView textView = new TickerTextView(containerLayout.getContext(), true);
        textView.order = zoneText.Order;
        RelativeLayout.LayoutParams mTxtContainerViewParams;
        if (currentZoneKey.equals("#")) {
            mTxtContainerViewParams = new RelativeLayout.LayoutParams(zoneText.ColumnWidth == null ? 0 : zoneText.ColumnWidth, zoneText.LineHeight);
            mTxtContainerViewParams.leftMargin = current_left_margin;
            mTxtContainerViewParams.topMargin = (zoneText.LocationY == null ? 0 : zoneText.LocationY) + zoneText.LineHeight * j;
            textView.setRotation(zoneText.Angle.intValue());
            // For the root zone the pivot is the centre of the text's full SizeWidth by SizeHeight
            // box, not of the single line.
            textView.setPivotX(zoneText.SizeWidth / 2);
            textView.setPivotY(zoneText.SizeHeight / 2);
            textView.setLayoutParams(mTxtContainerViewParams);

            if (viewLayoutParams.get(currentZoneKey) == null)
                viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
            viewLayoutParams.get(currentZoneKey).put(textView, mTxtContainerViewParams);

            int viewWidth = (zoneText.ColumnWidth == null ? 0 : zoneText.ColumnWidth);
            int viewHeight = (zoneText.LineHeight);
            int windowWidth = baseClipRect.width();

            if (zoneText.EffectId != null) effectid = zoneText.EffectId;

            int sizePrincipal = zoneText.FontSize;
            textView.setup(viewWidth, viewHeight, windowWidth, effectid, zoneText.Culture, zoneText.SpeedId);
            textView.setDefilementSize(sizePrincipal);
            textView.setDefilementColor(zoneText.Foreground);

            textView.setTextdecoration(getTypeface(FontFinder.resolveFontPath(zoneText.FontFamily, zoneText.FontStretch, zoneText.FontStyle, zoneText.FontWeight)), zoneText.TextDecoration, zoneText.FontStyle, zoneText.FontWeight);
            textView.setAlignmentGrid(zoneText.TextAlignment, zoneText.VerticalAlignment, zoneText.FlowDirection, fontSize);

        } else {
            mTxtContainerViewParams = new RelativeLayout.LayoutParams(zoneText.ColumnWidth == null ? 0 : zoneText.ColumnWidth, zoneText.LineHeight);
            mTxtContainerViewParams.leftMargin = scaledWidth(baseClipRect, screenRect, current_left_margin);
            // Margins are mapped into the clip rectangle while width and height keep the unscaled
            // column width and line height; the scale factors below make up the difference.
            mTxtContainerViewParams.topMargin = (zoneText.LocationY == null ? 0 : scaledYOffset(baseClipRect, screenRect, zoneText.LocationY)) + scaledHeight(baseClipRect, screenRect, zoneText.LineHeight) * j;
            mTxtContainerViewParams.width = zoneText.ColumnWidth == null? 0 : zoneText.ColumnWidth;
            mTxtContainerViewParams.height = zoneText.LineHeight;
            float ratioRH;
            float ratioRW;
            if(zoneText.ColumnWidth != null && zoneText.ColumnWidth > 0){
                // Scale is mapped size over original, e.g. a 300 column mapped to 150 gives 0.5; a
                // missing or zero size keeps a scale of 1.
                ratioRW = (float)scaledXOffset(baseClipRect, screenRect, zoneText.ColumnWidth) / (float) zoneText.ColumnWidth;
            }else{
                ratioRW = 1.0f;
            }
            if(zoneText.LineHeight > 0){
                ratioRH = (float)scaledHeight(baseClipRect, screenRect, zoneText.LineHeight) / (float) zoneText.LineHeight;
            }else{
                ratioRH = 1.0f;
            }
            textView.setScaleX(ratioRW);
            // Scaling pivots on the centre, so a shift of width times (scale - 1) / 2 keeps the
            // left edge on the margin: width 300 at 0.5 moves by -75.
            textView.setTranslationX((mTxtContainerViewParams.width * (ratioRW - 1)) / 2);
            textView.setScaleY(ratioRH);
            textView.setTranslationY((mTxtContainerViewParams.height * (ratioRH - 1)) / 2);
            textView.setRotation(zoneText.Angle.intValue());
            textView.setPivotX(mTxtContainerViewParams.width / 2);
            textView.setPivotY(mTxtContainerViewParams.height / 2);
            textView.setLayoutParams(mTxtContainerViewParams);

            if (viewLayoutParams.get(currentZoneKey) == null)
                viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
            viewLayoutParams.get(currentZoneKey).put(textView, mTxtContainerViewParams);

            int viewWidth = mTxtContainerViewParams.width;
            int viewHeight = mTxtContainerViewParams.height;
            int windowWidth = baseClipRect.width();

            if (zoneText.EffectId != null) effectid = zoneText.EffectId;
            textView.setup(viewWidth, viewHeight, windowWidth, effectid, zoneText.Culture, zoneText.SpeedId);
            textView.setDefilementSize(fontSize);
            textView.setDefilementColor(zoneText.Foreground);

            textView.setTextdecoration(getTypeface(FontFinder.resolveFontPath(zoneText.FontFamily, zoneText.FontStretch, zoneText.FontStyle, zoneText.FontWeight)), zoneText.TextDecoration, zoneText.FontStyle, zoneText.FontWeight);
            textView.setAlignmentGrid(zoneText.TextAlignment, zoneText.VerticalAlignment, zoneText.FlowDirection, fontSize);

        }

        // Any value other than -1 presets the text, with carriage returns turned into newlines and
        // &lt; and &gt; decoded, e.g. "a&lt;b\r" becomes "a<b\n".
        if (principalOrImage != -1)
            textView.setDefilementTextPrincipal(zoneText.Text.replace("\r", "\n").replace("&lt;", "<").replace("&gt;", ">"));

        return textView;
    }

    //-----------------------------------------------------------------------------

    public OrderedTask createShapeView(String currentZoneKey, View_ZoneShape currentShape, final Rect baseClipRect, Rect screenRect) {

        // Wraps a shape's TickerImageView in a FrameLayout inside a HorizontalScrollViewT; the
        // scroll view is what is positioned, scaled, rotated, stored in viewLayoutParams and
        // returned as the zone's ordered task. SizeWidth, SizeHeight and Angle are unboxed and
        // must be set.
        final TickerImageView app = new TickerImageView(false, containerLayout.getContext(), null);
        app.order = currentShape.Order;
        RelativeLayout.LayoutParams mAppContainerViewParams;
        int sizeWidth = currentShape.SizeWidth;
        int sizeHeight = currentShape.SizeHeight;
        HorizontalScrollViewT mHorizontalScrollView = new HorizontalScrollViewT(containerLayout.getContext());
        if (currentZoneKey.equals("#")) {
            mAppContainerViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
            mAppContainerViewParams.leftMargin = currentShape.LocationX == null ? 0 : currentShape.LocationX;
            mAppContainerViewParams.topMargin = currentShape.LocationY == null ? 0 : currentShape.LocationY;
        } else {
            mAppContainerViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
            // Margins are mapped into the clip rectangle while the size stays unscaled; the
            // centre-based scale and shift below make up the difference, as in createTextView.
            mAppContainerViewParams.leftMargin = currentShape.LocationX == null ? 0 : scaledWidth(baseClipRect, screenRect, currentShape.LocationX);
            mAppContainerViewParams.topMargin = currentShape.LocationY == null ? 0 : scaledYOffset(baseClipRect, screenRect, currentShape.LocationY);
            mAppContainerViewParams.width = currentShape.SizeWidth;
            mAppContainerViewParams.height = currentShape.SizeHeight;
            float ratioRH;
            float ratioRW;
            if(sizeWidth > 0){
                ratioRW = (float)scaledXOffset(baseClipRect, screenRect, sizeWidth) / (float) sizeWidth;
            }else{
                ratioRW = 1.0f;
            }
            if(sizeHeight > 0){
                ratioRH = (float)scaledHeight(baseClipRect, screenRect, sizeHeight) / (float) sizeHeight;
            }else{
                ratioRH = 1.0f;
            }
            mHorizontalScrollView.setScaleX(ratioRW);
            mHorizontalScrollView.setTranslationX((sizeWidth * (ratioRW - 1)) / 2);
            mHorizontalScrollView.setScaleY(ratioRH);
            mHorizontalScrollView.setTranslationY((sizeHeight * (ratioRH - 1)) / 2);
        }
        mHorizontalScrollView.setOrder(currentShape.Order);
        mHorizontalScrollView.setLayoutParams(mAppContainerViewParams);
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        mHorizontalScrollView.setRotation(currentShape.Angle.intValue());
        mHorizontalScrollView.setPivotX(mAppContainerViewParams.width / 2);
        mHorizontalScrollView.setPivotY(mAppContainerViewParams.height / 2);

        // The horizontal animation is given the clip rectangle's width.
        HorizontalScrollAnimation horizontalAnimation = new HorizontalScrollAnimation(mHorizontalScrollView, baseClipRect.width());
        // A missing effect id counts as 0.
        Long effectId = (currentShape.EffectId == null) ? 0 : currentShape.EffectId;
        app.setshape(currentShape, effectId, horizontalAnimation);

        RelativeLayout.LayoutParams mAppViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
        FrameLayout e = new FrameLayout(playerActivity);
        e.addView(app, mAppViewParams);

        mHorizontalScrollView.addView(e, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (viewLayoutParams.get(currentZoneKey) == null)
            viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
        viewLayoutParams.get(currentZoneKey).put(mHorizontalScrollView, mAppContainerViewParams);

        return mHorizontalScrollView;
    }

    //-----------------------------------------------------------------------------

    public OrderedTask createMediaView(String currentZoneKey, View_ZoneTemplateMedia currentMedia, final Rect baseClipRect, Rect screenRect) {
        // Same wrapping as createShapeView for template media: the image is set from
        // TemplateMediaId and the row's aspect ratio is passed to the image view. The two branches
        // differ only in how the position is mapped and whether the wrapper is scaled.
        RelativeLayout.LayoutParams mAppContainerViewParams;
        if (currentZoneKey.equals("#")) {
            final TickerImageView app = new TickerImageView(false, containerLayout.getContext(), currentMedia.AspectRatio);
            app.order = currentMedia.Order;
            int sizeWidth = currentMedia.SizeWidth;
            int sizeHeight = currentMedia.SizeHeight;
            mAppContainerViewParams = new RelativeLayout.LayoutParams(currentMedia.SizeWidth, currentMedia.SizeHeight);
            mAppContainerViewParams.leftMargin = currentMedia.LocationX == null ? 0 : currentMedia.LocationX;
            mAppContainerViewParams.topMargin = currentMedia.LocationY == null ? 0 : currentMedia.LocationY;
            HorizontalScrollViewT mHorizontalScrollView = new HorizontalScrollViewT(containerLayout.getContext());
            mHorizontalScrollView.setOrder(currentMedia.Order);
            mHorizontalScrollView.setLayoutParams(mAppContainerViewParams);
            mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
            mHorizontalScrollView.setRotation(currentMedia.Angle.intValue());
            mHorizontalScrollView.setPivotX(mAppContainerViewParams.width / 2);
            mHorizontalScrollView.setPivotY(mAppContainerViewParams.height / 2);

            HorizontalScrollAnimation horizontalAnimation = new HorizontalScrollAnimation(mHorizontalScrollView, baseClipRect.width());
            Long effectId = (currentMedia.EffectId == null) ? 0 : currentMedia.EffectId;
            app.setImage(currentMedia.TemplateMediaId, sizeWidth, sizeHeight, effectId, horizontalAnimation);

            RelativeLayout.LayoutParams mAppViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
            FrameLayout e = new FrameLayout(playerActivity);
            e.addView(app, mAppViewParams);

            mHorizontalScrollView.addView(e, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewLayoutParams.get(currentZoneKey) == null)
                viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
            viewLayoutParams.get(currentZoneKey).put(mHorizontalScrollView, mAppContainerViewParams);

            return mHorizontalScrollView;

        } else {
            final TickerImageView app = new TickerImageView(false, containerLayout.getContext(), currentMedia.AspectRatio);
            app.order = currentMedia.Order;
            int sizeWidth = currentMedia.SizeWidth;
            int sizeHeight = currentMedia.SizeHeight;
            mAppContainerViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
            mAppContainerViewParams.leftMargin = currentMedia.LocationX == null ? 0 : scaledWidth(baseClipRect, screenRect, currentMedia.LocationX);
            mAppContainerViewParams.topMargin = currentMedia.LocationY == null ? 0 : scaledYOffset(baseClipRect, screenRect, currentMedia.LocationY);
            mAppContainerViewParams.width = sizeWidth;
            mAppContainerViewParams.height = sizeHeight;
            HorizontalScrollViewT mHorizontalScrollView = new HorizontalScrollViewT(containerLayout.getContext());
            float ratioRH;
            float ratioRW;
            if (sizeWidth > 0) {
                ratioRW = (float) scaledXOffset(baseClipRect, screenRect, sizeWidth) / (float) sizeWidth;
            } else {
                ratioRW = 1.0f;
            }
            if (sizeHeight > 0) {
                ratioRH = (float) scaledHeight(baseClipRect, screenRect, sizeHeight) / (float) sizeHeight;
            } else {
                ratioRH = 1.0f;
            }
            mHorizontalScrollView.setScaleX(ratioRW);
            mHorizontalScrollView.setTranslationX((sizeWidth * (ratioRW - 1)) / 2);
            mHorizontalScrollView.setScaleY(ratioRH);
            mHorizontalScrollView.setTranslationY((sizeHeight * (ratioRH - 1)) / 2);
            mHorizontalScrollView.setOrder(currentMedia.Order);
            mHorizontalScrollView.setLayoutParams(mAppContainerViewParams);
            mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
            mHorizontalScrollView.setRotation(currentMedia.Angle.intValue());
            mHorizontalScrollView.setPivotX(mAppContainerViewParams.width / 2);
            mHorizontalScrollView.setPivotY(mAppContainerViewParams.height / 2);

            HorizontalScrollAnimation horizontalAnimation = new HorizontalScrollAnimation(mHorizontalScrollView, baseClipRect.width());
            Long effectId = (currentMedia.EffectId == null) ? 0 : currentMedia.EffectId;
            app.setImage(currentMedia.TemplateMediaId, sizeWidth, sizeHeight, effectId, horizontalAnimation);

            RelativeLayout.LayoutParams mAppViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
            FrameLayout e = new FrameLayout(playerActivity);
            e.addView(app, mAppViewParams);

            mHorizontalScrollView.addView(e, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewLayoutParams.get(currentZoneKey) == null)
                viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
            viewLayoutParams.get(currentZoneKey).put(mHorizontalScrollView, mAppContainerViewParams);

            return mHorizontalScrollView;
        }
    }

    //-----------------------------------------------------------------------------

    public OrderedTask createImageTextView(String currentZoneKey, View_ZoneText currentZoneText, final Rect baseClipRect, Rect screenRect) {
        // Same wrapping for a feedless zone text whose Text is an image URL; the Text itself is
        // passed as the image source at the text's size, with no animation.
        final TickerImageView app = new TickerImageView(false, containerLayout.getContext(), null);
        app.order = currentZoneText.Order;
        RelativeLayout.LayoutParams mAppContainerViewParams = new RelativeLayout.LayoutParams(currentZoneText.SizeWidth, currentZoneText.SizeHeight);
        HorizontalScrollViewT mHorizontalScrollView = new HorizontalScrollViewT(containerLayout.getContext());
        int sizeWidth = currentZoneText.SizeWidth;
        int sizeHeight = currentZoneText.SizeHeight;
        if (currentZoneKey.equals("#")) {
            mAppContainerViewParams.leftMargin = currentZoneText.LocationX == null ? 0 : currentZoneText.LocationX;
            mAppContainerViewParams.topMargin = currentZoneText.LocationY == null ? 0 : currentZoneText.LocationY;
        } else {
            mAppContainerViewParams.leftMargin = currentZoneText.LocationX == null ? 0 : scaledWidth(baseClipRect, screenRect, currentZoneText.LocationX);
            mAppContainerViewParams.topMargin = currentZoneText.LocationY == null ? 0 : scaledYOffset(baseClipRect, screenRect, currentZoneText.LocationY);
            mAppContainerViewParams.width = sizeWidth;
            mAppContainerViewParams.height = sizeHeight;
            float ratioRH;
            float ratioRW;
            if (sizeWidth > 0) {
                ratioRW = (float) scaledXOffset(baseClipRect, screenRect, sizeWidth) / (float) sizeWidth;
            } else {
                ratioRW = 1.0f;
            }
            if (sizeHeight > 0) {
                ratioRH = (float) scaledHeight(baseClipRect, screenRect, sizeHeight) / (float) sizeHeight;
            } else {
                ratioRH = 1.0f;
            }
            mHorizontalScrollView.setScaleX(ratioRW);
            mHorizontalScrollView.setTranslationX((sizeWidth * (ratioRW - 1)) / 2);
            mHorizontalScrollView.setScaleY(ratioRH);
            mHorizontalScrollView.setTranslationY((sizeHeight * (ratioRH - 1)) / 2);
        }

        mHorizontalScrollView.setOrder(currentZoneText.Order);
        mHorizontalScrollView.setLayoutParams(mAppContainerViewParams);
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        mHorizontalScrollView.setRotation(currentZoneText.Angle.intValue());
        mHorizontalScrollView.setPivotX(mAppContainerViewParams.width / 2);
        mHorizontalScrollView.setPivotY(mAppContainerViewParams.height / 2);

        String base = currentZoneText.Text;
        Long effectId = (currentZoneText.EffectId == null) ? 0 : currentZoneText.EffectId;
        app.setimagefromweb2(base, sizeWidth, sizeHeight, effectId, null);

        RelativeLayout.LayoutParams mAppViewParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
        FrameLayout e = new FrameLayout(playerActivity);
        e.addView(app, mAppViewParams);

        mHorizontalScrollView.addView(e, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (viewLayoutParams.get(currentZoneKey) == null)
            viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
        viewLayoutParams.get(currentZoneKey).put(mHorizontalScrollView, mAppContainerViewParams);

        return mHorizontalScrollView;
    }

    //-----------------------------------------------------------------------------

    public TickerTextView createTickerTextView(String currentZoneKey, View_ZoneText zoneText, int principalOrImage, final Rect baseClipRect, Rect screenRect) {

        // Builds the single ticker text view of a non-scrolling zone text. Width is SizeWidth; for
        // the root zone height wraps the content, otherwise it is SizeHeight and the view is
        // mapped and scaled as in createTextView. A null Angle is written back to the row as 0, so
        // later reads see 0.
        long effectid = 0;
        int fontSize = zoneText.FontSize;
        final TickerTextView DevTextView = new TickerTextView(containerLayout.getContext(), false);
        DevTextView.order = zoneText.Order;
        RelativeLayout.LayoutParams mTxtContainerViewParams;

        // WRAP_CONTENT for the height is kept only in the root zone; the other branch overwrites
        // it with SizeHeight.
        mTxtContainerViewParams = new RelativeLayout.LayoutParams(zoneText.SizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (currentZoneKey.equals("#")) {
            mTxtContainerViewParams.leftMargin = zoneText.LocationX == null ? 0 : zoneText.LocationX;
            mTxtContainerViewParams.topMargin = zoneText.LocationY == null ? 0 : zoneText.LocationY;
            if (zoneText.Angle == null) zoneText.Angle = 0.0;
            DevTextView.setRotation(zoneText.Angle.intValue());
            DevTextView.setPivotX(zoneText.SizeWidth / 2);
            DevTextView. setPivotY(zoneText.SizeHeight / 2);
            DevTextView.setLayoutParams(mTxtContainerViewParams);

            if (viewLayoutParams.get(currentZoneKey) == null)
                viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
            viewLayoutParams.get(currentZoneKey).put(DevTextView, mTxtContainerViewParams);

            int viewWidth = zoneText.SizeWidth;
            int viewHeight = zoneText.SizeHeight;
            int windowWidth = baseClipRect.width();

            if (zoneText.EffectId != null) effectid = zoneText.EffectId;

            DevTextView.setup(viewWidth, viewHeight, windowWidth, effectid, zoneText.Culture, zoneText.SpeedId);
            DevTextView.setDefilementSize(fontSize);
            DevTextView.setDefilementColor(zoneText.Foreground);
            DevTextView.setTextdecoration(getTypeface(FontFinder.resolveFontPath(zoneText.FontFamily, zoneText.FontStretch, zoneText.FontStyle, zoneText.FontWeight)), zoneText.TextDecoration, zoneText.FontStyle, zoneText.FontWeight);
            DevTextView.setAlignment(zoneText.TextAlignment, zoneText.VerticalAlignment, zoneText.FlowDirection, zoneText.FontSize);
        } else {
            mTxtContainerViewParams.leftMargin = zoneText.LocationX == null ? 0 : scaledWidth(baseClipRect, screenRect, zoneText.LocationX);
            mTxtContainerViewParams.topMargin = zoneText.LocationY == null ? 0 : scaledYOffset(baseClipRect, screenRect, zoneText.LocationY);
            mTxtContainerViewParams.width = zoneText.SizeWidth;
            mTxtContainerViewParams.height = zoneText.SizeHeight;
            float ratioRH;
            float ratioRW;
            if(zoneText.SizeWidth > 0){
                ratioRW = (float)scaledXOffset(baseClipRect, screenRect, zoneText.SizeWidth) / (float) zoneText.SizeWidth;
            }else{
                ratioRW = 1.0f;
            }
            if(zoneText.SizeHeight > 0){
                ratioRH = (float)scaledHeight(baseClipRect, screenRect, zoneText.SizeHeight) / (float) zoneText.SizeHeight;
            }else{
                ratioRH = 1.0f;
            }
            DevTextView.setScaleX(ratioRW);
            DevTextView.setTranslationX((zoneText.SizeWidth * (ratioRW - 1)) / 2);
            DevTextView.setScaleY(ratioRH);
            DevTextView.setTranslationY((zoneText.SizeHeight * (ratioRH - 1)) / 2);

            if (zoneText.Angle == null) zoneText.Angle = 0.0;
            DevTextView.setRotation(zoneText.Angle.intValue());
            DevTextView.setPivotX(mTxtContainerViewParams.width / 2);
            DevTextView. setPivotY(mTxtContainerViewParams.height / 2);
            DevTextView.setLayoutParams(mTxtContainerViewParams);

            if (viewLayoutParams.get(currentZoneKey) == null)
                viewLayoutParams.put(currentZoneKey, new HashMap<View, RelativeLayout.LayoutParams>());
            viewLayoutParams.get(currentZoneKey).put(DevTextView, mTxtContainerViewParams);

            int viewWidth = mTxtContainerViewParams.width;
            int viewHeight = mTxtContainerViewParams.height;
            int windowWidth = baseClipRect.width();

            if (zoneText.EffectId != null) effectid = zoneText.EffectId;

            DevTextView.setup(viewWidth, viewHeight, windowWidth, effectid, zoneText.Culture, zoneText.SpeedId);
            DevTextView.setDefilementSize(fontSize);
            DevTextView.setDefilementColor(zoneText.Foreground);
            DevTextView.setTextdecoration(getTypeface(FontFinder.resolveFontPath(zoneText.FontFamily, zoneText.FontStretch, zoneText.FontStyle, zoneText.FontWeight)), zoneText.TextDecoration, zoneText.FontStyle, zoneText.FontWeight);
            DevTextView.setAlignment(zoneText.TextAlignment, zoneText.VerticalAlignment, zoneText.FlowDirection, fontSize);
        }

        // Same text preset as createTextView: -1 leaves the principal text unset, any other value
        // applies Text with newlines and &lt; and &gt; decoded.
        if (principalOrImage != -1)
            DevTextView.setDefilementTextPrincipal(zoneText.Text.replace("\r", "\n").replace("&lt;", "<").replace("&gt;", ">"));

        return DevTextView;
    }

}
