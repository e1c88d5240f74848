/*
 * Exposes a FeedManager as a TickerController with its own row cursor, range, step and conditions.
 * Managers are shared per location key: ticker use goes to sharedHandlers, and other use goes to
 * cachedHandlers, where refresh2() runs once when the manager is created. The handler registers
 * itself as a listener of its manager; reset() can unregister it and reload() registers it again.
 * checkItems() and notifyListeners() update condition items and reset renderers. Renderer changes
 * are guarded by a semaphore with a 2-second wait.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;

import app.player.ticker.TickerController;
import app.schedule.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.xml.sax.helpers.DefaultHandler;

public class XmlMediaHandler extends DefaultHandler implements TickerController {

    public static Map<String, FeedManager> sharedHandlers = new HashMap<String, FeedManager>();
    public static Map<String, FeedManager> cachedHandlers = new HashMap<String, FeedManager>();

    public static Semaphore cacheLock = new Semaphore(1);

    private FeedManager source;
    private boolean done = false;
    private List<ConditionEvaluator.Condition> conditions;
    private int position;
    private int step;
    private int start;
    private int end;
    private ArrayList<Listener> listeners = new ArrayList<Listener>();
    private ArrayList<Condition> items = new ArrayList<>();
   private Semaphore lock = new Semaphore(1);

    public XmlMediaHandler(String location, int start, int end, List<ConditionEvaluator.Condition> conditions, boolean splitTitle, Long delay, Integer maxLines,
                           int step, Boolean updateTitle, long itemId, String username, String password, String itemName, boolean asTicker, boolean useAltCache)
{
        if(start<0)
        start=0;
        if(end<0)
        end=0;

        // Example: start 5 and end 3 give start index 4, and the check below then sets end to 5.
        this.start = start>0?start-1:0;
        this.end = end>0?end-1:1000;

        // This compares the 1-based values. End 0 keeps index 1000 whatever the start.
        if(end>0 && end<start)
        this.end=start;

        this.position = this.start;
        this.conditions = conditions;
        String keyId = location;
        // When itemId is 5, the key also carries the password and item name. Feeds at one location
        // that differ in these values therefore get separate managers.
        if(itemId==5) {
        keyId += "_"+password+(itemName==null?"":"-"+itemName);
        }
        if(asTicker) {
        if(!XmlMediaHandler.sharedHandlers.containsKey(keyId)) {
        source=new FeedManager(location,splitTitle,maxLines,updateTitle,itemId, username, password,itemName,useAltCache);
        XmlMediaHandler.sharedHandlers.put(keyId,source);
        }
        else {
        source= XmlMediaHandler.sharedHandlers.get(keyId);
        }
        }
        else {
        if(!XmlMediaHandler.cachedHandlers.containsKey(keyId)) {
        source=new FeedManager(location,splitTitle,maxLines,updateTitle,itemId, username, password,itemName,useAltCache);
        source.refresh2();
        XmlMediaHandler.cachedHandlers.put(keyId,source);
        }
        else { source= XmlMediaHandler.cachedHandlers.get(keyId); }
        }
        // Runs for both new and reused managers, so several handlers can listen to one
        // FeedManager.
        source.addListener(this);
        this.step = step;
        }

    @Override
    public void setListener(Condition condition) {
        this.items.add(condition);
    }

    @Override
    public Boolean hasItem(String item) {
        return this.source.hasValue(item);
    }

    @Override
    public boolean isPlaying() {

        return done;
    }

    @Override
    public int getSize() {

        return source.getItemCount();
    }

    @Override
    public void addItem(String key) {

        source.setFieldName(key);
    }

    @Override
    public void setRenderer(Listener v) {
        boolean acquired = false;
        try { acquired = lock.tryAcquire(2000, TimeUnit.MILLISECONDS); } catch (InterruptedException e) {}
        listeners.add(v);
        if(acquired) lock.release();
    }

    @Override
    public String getText(String key, int index) {

        return source.pickText(key, index, start, end, conditions, position);
    }

    @Override
    public void removeItem(String key) {

        source.addKey(key);
    }

    @Override
    public Bitmap getBitmap(String key, int index, int maxHeight, Boolean cleanEdge) {

        return source.loadBitmap(key, index, maxHeight, cleanEdge);
    }

    public void reload() {

        source.addListener(this);
    }

    /**
     * Every item's update() runs, because |= does not short-circuit; the result is true if any of
     * them returned true.
     */
    public Boolean checkItems() {
        Boolean result = false;

        for(Condition c : items) {
            result |= c.update();
        }

        return result;
    }

    public void notifyListeners() {
        boolean acquired = false;
        try { acquired = lock.tryAcquire(2000, TimeUnit.MILLISECONDS); } catch (InterruptedException e) {}
        for(Listener r : listeners) {
            r.reset();
        }
        if(acquired) lock.release();
    }

    public void reset(boolean resetConditions) {

        // A handler that still has condition items stays registered with its manager unless those
        // items are being cleared as well.
        if(resetConditions || items.size() == 0)  // if clearing render or no item to check against
            source.removeListener(this);

        if(resetConditions)
            items.clear();

        boolean acquired = false;
        try { acquired = lock.tryAcquire(2000, TimeUnit.MILLISECONDS); } catch (InterruptedException e) {}
        listeners.clear();
        if(acquired) lock.release();
    }

    public void clearDone() {

        this.done = false;
    }

    @Override
    public void next() {

        int total = source.getItemCount();
        if(total == 0) return;

        if(conditions != null && conditions.size() != 0) {

            position = ConditionEvaluator.nextMatchingIndex(source.getItemMap(), source.getFieldName(), end, conditions, position, step);
            if(position != -1) return;

        } else {
            // Unlike the conditional path, a plain advance is bounded by both end and the row
            // count. Once either bound is reached, the cursor wraps to start and done is set, and
            // it stays set until clearDone() is called.
            if(position + step <= end && position + step < total) {

                position += step;
                return;
            }
        }

        position = start;
        done = true;
    }

}
