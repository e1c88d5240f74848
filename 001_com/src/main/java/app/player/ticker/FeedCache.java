/*
 * Keeps a process-wide cache of feed texts, grouped per media source and per item, and turns it
 * into a JavaScript PlayerSDK object for page content. refreshMedia and refreshZone walk the
 * scheduler's media and feed lists. They create a FeedData entry under a key built from the media,
 * and load each item not yet cached through addFeedItems, which pulls texts from
 * XmlMediaHandler.sharedHandlers or MediaCursor.altCache. refreshAll reloads every
 * MediaCursor.pageCache source and pushes the results through updateFeed. One semaphore, also
 * taken by FeedData while serialising, guards item loads, updates, clears and serialisation; most
 * takers give up at once when it is held.
 */
package app.player.ticker;

import com.lordania.engine.PlayerScheduler;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.View_TagwordPlayer;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLFeed;
import com.lordania.server.XMLMedia;
import com.lordania.ticker.MediaCursor;
import com.lordania.ticker.MediaSource;
import com.lordania.ticker.XmlMediaHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class FeedCache {

    /**
     * Maps a buildKey handler key to that media's FeedData; the refresh methods create entries
     * here, and addFeedItems and updateFeed only fill entries that already exist.
     */
    public static Hashtable<String, FeedData> feedData = new Hashtable<String, FeedData>();
    /**
     * Single permit shared with FeedData.getXmlFeedsJson; each holder releases it on its own exit
     * paths, and paths that failed to acquire return before reaching a release.
     */
    static Semaphore lock = new Semaphore(1);
    /**
     * Read by TagwordJson.buildJson without a null check, so it must be set before
     * buildPlayerScript runs.
     */
    public static List<View_TagwordPlayer> tagwords;

    /**
     * Clears the whole cache, waiting up to a second for the lock
     */
    public static void clearAll() {
        try {
            // Unlike the other takers this waits, up to 1000 ms, and gives up silently if the lock
            // stays held, leaving the cache as it was.
            if (!lock.tryAcquire(1000, TimeUnit.MILLISECONDS))
                return;
            feedData.clear();
        } catch (Exception ex) {
            //ignore
        }
        lock.release();
    }

    /**
     * Adds the incoming list of texts to the FeedCache object
     */
    private static void addFeedItems(XMLFeed xmlFeed, XMLMedia xmlMedia) {
        try {
            // Non-blocking: if the lock is held the item is skipped, and since hasKey stays false
            // for it, the next refresh call tries to load it again.
            boolean acquired = lock.tryAcquire();
            if (!acquired)
                return;
            String handlerKey = buildKey(xmlMedia);

            //add the feed to the transient cache
            List<String> texts = new ArrayList<String>();
            // For types 0, 2, 3, 4 and 5 the shared handler for the key supplies the values; other
            // types, or those with no shared handler, fall back to the alternate cache keyed by
            // media id, and if neither exists texts stays empty.
            if ((xmlMedia.TypeId == 0 || xmlMedia.TypeId == 2 || xmlMedia.TypeId == 3 || xmlMedia.TypeId == 4 || xmlMedia.TypeId == 5)
                    && XmlMediaHandler.sharedHandlers.get(handlerKey) != null)
                texts =  XmlMediaHandler.sharedHandlers.get(handlerKey).getItemValues(xmlFeed.Item);
            else if (MediaCursor.altCache.get(xmlMedia.Id) != null) {
                texts = MediaCursor.altCache.get(xmlMedia.Id).getTexts(xmlFeed.Item);
            }

            // Texts are appended under the feed item name into the entry the refresh methods
            // created before calling here.
            for (String text: texts) {
                feedData.get(handlerKey).addValue(xmlFeed.Item, text);
            }
        } catch (Exception ex) {
            //ignore
        }
        lock.release();
    }

    private static String buildKey(XMLMedia xmlMedia) {
        String handlerKey = "";
        // Handler-backed types key on the URL, so media sharing a URL share one entry; type 5 also
        // appends the password and optional mailbox, e.g. URL u, password p, mailbox m gives u_p-m
        // and a null mailbox gives u_p. Every other type keys on its id as text, e.g. 42 gives
        // "42".
        if (xmlMedia.TypeId == 0 || xmlMedia.TypeId == 2 || xmlMedia.TypeId == 3 || xmlMedia.TypeId == 4 || xmlMedia.TypeId == 5)
            handlerKey = xmlMedia.TypeId == 5
                ? xmlMedia.URL + "_" + xmlMedia.Password + (xmlMedia.Mailbox != null ? "-" + xmlMedia.Mailbox : "")
                : xmlMedia.URL;
        else
            handlerKey = "" + xmlMedia.Id;
        return handlerKey;
    }

    /**
     * Embeds three literals as function results; if FeedData.getXmlFeedsJson finds the lock busy
     * it returns an empty string, so getXMLFeeds then has an empty return.
     */
    public static String buildPlayerScript() {
        String xmlFeeds = FeedData.getXmlFeedsJson();
        String script = "PlayerSDK = { " +
                "getTagsPlayer:function() { return " + TagwordJson.getInstance().buildJson() + "; }, " +
                "getXMLFeeds:function() { return " + xmlFeeds + "; }, " +
                "getPlayerData:function() { return " + FeedData.getPlayerDataJson() + "; } } ;";

        return script;
    }

    /**
     * Returns the first media whose Id equals the feed's XMLMediaId, or null; media with a null Id
     * are skipped.
     */
    private static XMLMedia findMediaById(XMLFeed xmlFeed, ArrayList<XMLMedia> listXmlMedia) {
        for (XMLMedia xmlMedia: listXmlMedia){
            if (xmlMedia.Id != null && xmlMedia.Id.equals(xmlFeed.XMLMediaId))
                return xmlMedia;
        }
        return null;
    }

    /**
     * Refreshes/adds a XML feed based on the incoming media id
     * @param mediaId id of the XML media to load
     */
    public static void refreshMedia(int mediaId) {
        // Only the schedule lists are searched here; refreshZone can also read the banner lists.
        GetScheduleDataResult scheduleDataResult = PlayerScheduler.scheduleData;
        ArrayList<XMLMedia> listXmlMedia = scheduleDataResult.ListXmlMedia;
        ArrayList<XMLFeed> listXmlFeed = scheduleDataResult.ListXmlFeed;
        if (listXmlMedia == null || listXmlFeed == null)
            return;

        // Every feed pointing at the requested media is considered; items already in the cache are
        // left alone, so this adds new items but does not reload changed ones.
        for (XMLMedia xmlMedia : listXmlMedia) {
            if (xmlMedia.Id == mediaId)
                for (XMLFeed xmlFeed : listXmlFeed ) {
                    if (xmlFeed.XMLMediaId == mediaId) {
                        String handlerKey = buildKey(xmlMedia);

                        if (feedData.get(handlerKey) == null)
                            feedData.put(handlerKey, new FeedData(xmlMedia.Id, xmlMedia.Name));
                        if (!feedData.get(handlerKey).hasKey(xmlFeed.Item))
                            addFeedItems(xmlFeed, xmlMedia);
                    }
                }
        }
    }

    /**
     * Refreshes all the XML feeds in the given list of zone texts and medias
     * @param zoneId
     * @param isScheduleData true if it's the schedule data that's to be used
     */
    public static void refreshZone(Long zoneId, boolean isScheduleData) {
        // Lists start null and are filled from the schedule or banner data; if the chosen source
        // is null, the empty lists set below make the loop do nothing.
        ArrayList<View_ZoneText> listZoneText = null;
        ArrayList<XMLMedia> listXmlMedia = null;
        ArrayList<XMLFeed> listXmlFeed = null;

        if (isScheduleData && PlayerScheduler.scheduleData != null) {
            listZoneText = PlayerScheduler.scheduleData.ListZoneText;
            listXmlMedia = PlayerScheduler.scheduleData.ListXmlMedia;
            listXmlFeed = PlayerScheduler.scheduleData.ListXmlFeed;
        }
        else if (!isScheduleData && PlayerScheduler.bannerData != null) {
            listZoneText = PlayerScheduler.bannerData.ListZoneText;
            listXmlMedia = PlayerScheduler.bannerData.ListXmlMedia;
            listXmlFeed = PlayerScheduler.bannerData.ListXmlFeed;
        }

        if (listZoneText == null)
            listZoneText = new ArrayList<View_ZoneText>();
        if (listXmlMedia == null)
            listXmlMedia = new ArrayList<XMLMedia>();
        if (listXmlFeed == null)
            listXmlFeed = new ArrayList<XMLFeed>();

        //look for the zone texts that have a rss/xml feed and load them to an internal cache
        for (View_ZoneText zoneText: listZoneText) {
            // Only zone texts of this zone with type 13 or 15 are used; ParentId is compared with
            // equals, so a null zoneId matches nothing.
            if (zoneText.ParentId != null && zoneText.ParentId.equals(zoneId)
                    && (zoneText.TypeId == 13 || zoneText.TypeId == 15) ) {
                for (XMLFeed xmlFeed : listXmlFeed) {
                    // Each feed is matched to the zone text by id and then to its media; a feed
                    // whose media is absent is skipped.
                    if (xmlFeed.Id.equals(zoneText.XMLFeedId)) {
                        XMLMedia xmlMedia = findMediaById(xmlFeed, listXmlMedia);
                        if (xmlMedia != null) {

                            String handlerKey = buildKey(xmlMedia);
                            if (feedData.get(handlerKey) == null)
                                feedData.put(handlerKey, new FeedData(xmlMedia.Id, xmlMedia.Name));
                            if (!feedData.get(handlerKey).hasKey(xmlFeed.Item))
                                addFeedItems(xmlFeed, xmlMedia);
                        }
                    }
                }
            }
        }
    }

    public static void updateFeed(String handlerKey, Map<String, List<String>> updatedData)
    {
        try {
            boolean acquired = lock.tryAcquire();
            if (!acquired)
                return;
            // Unknown keys are ignored, so updates reach only media already registered by a
            // refresh call; this path releases before returning because it holds the permit.
            if (!feedData.containsKey(handlerKey)){
                lock.release();
                return;
            }

            // Only items already cached are updated, and each is replaced whole: the old list is
            // dropped and the new values added in order, e.g. cached [a, b] with update [c]
            // becomes [c].
            for (String item: updatedData.keySet()) {
                if (!feedData.get(handlerKey).hasKey(item))
                    continue;
                List<String> values = updatedData.get(item);
                feedData.get(handlerKey).removeKey(item);
                for (String value: values) {
                    feedData.get(handlerKey).addValue(item, value);
                }
            }
        } catch (Exception ex) {
            //ignore
        }
        lock.release();
    }

    /**
     * Reloads every page source and collects each tag's texts; the page-cache key is turned into
     * text, so it matches the id-based keys buildKey gives to types outside 0 and 2 to 5.
     */
    public static void refreshAll() {
        for (long key: MediaCursor.pageCache.keySet()) {
            MediaSource cache = MediaCursor.pageCache.get(key);
            cache.refresh();
            Map<String, List<String>> items = new HashMap<String, List<String>>();
            for (String tag : cache.getKeys())
                items.put(tag, cache.lookupTexts(tag));
            FeedCache.updateFeed(""+key, items);
        }
    }
}
