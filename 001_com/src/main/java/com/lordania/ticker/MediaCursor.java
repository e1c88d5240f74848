/*
 * Steps a cursor through the rows of a MediaSource. Sources are shared per media id in two static
 * caches, one of which the caller picks with asAlt. next() advances by step, or by the next row
 * that passes the conditions through ConditionEvaluator, and wraps to start with done set when the
 * range runs out. Renderer listeners and schedule condition items are changed under one semaphore.
 * refresh() reloads the source and then either triggers conditional media in PlayerScheduler or
 * resets every renderer.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;

import app.player.ticker.TickerController;
import app.schedule.Condition;

import com.lordania.engine.PlayerScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class MediaCursor implements TickerController {

    public static Map<Long, MediaSource> pageCache = new HashMap<Long, MediaSource>();
    public static Map<Long, MediaSource> altCache = new HashMap<Long, MediaSource>();

    private MediaSource source;
    public boolean done;
    boolean repeat;
    private int start;
    private int end;
    private int position;
    private List<ConditionEvaluator.Condition> conditions;
    private int step;
    private ArrayList<Listener> listeners = new ArrayList<Listener>();
    /**
     * These are schedule-side Condition objects, not ConditionEvaluator.Condition; refresh() calls
     * update() on each.
     */
    private ArrayList<Condition> items = new ArrayList<>();
Semaphore lock = new Semaphore(1);
public MediaCursor(boolean repeat, long mediaId, int start, int end, List<ConditionEvaluator.Condition> conditions, String current, int step, boolean asAlt)
    {
    // Callers pass 1-based row numbers, stored here as 0-based indices. Start 3 and end 5 give
    // rows 2 to 4, and a missing end (0 or less) becomes 1000.
    if(start>0)this.start=start-1;else this.start=0;
    if(end>0)this.end=end-1;else this.end=1000;
    position=this.start;
    this.conditions=conditions;
    done=false;
    this.repeat=repeat;
    this.step=step;
    if(asAlt) {
    if (!altCache.containsKey(mediaId)) {
    source = new MediaSource(mediaId, repeat);
    altCache.put(mediaId, source);
    } else {
    source = altCache.get(mediaId);
    }
    } else {
    if(!pageCache.containsKey(mediaId))
    {
    source=new MediaSource(mediaId, repeat);
    pageCache.put(mediaId,source);
    } else {
    source = pageCache.get(mediaId);
    }
    // Only sources from pageCache are refreshed here, and this happens on every construction, even
    // when the source is reused from the cache.
    source.refresh();
    }
    }
    @Override
    public void setListener(Condition condition) {
        this.items.add(condition);
    }

    @Override
    public Boolean hasItem(String item) {
        return this.source.hasText(item);
    }

    @Override
    public boolean isPlaying() {

        // True only after next() has wrapped, while the cursor still sits at start.
        return (position == start && done);
    }

    @Override
    public int getSize() {

        return source.getCurrentCount();
    }

    @Override
    public void addItem(String key) {

        source.setCurrentKey(key);
    }

    @Override
    public void setRenderer(Listener v) {

        boolean acquired = false;
        // If the lock is not obtained within 5 seconds, the listener is still added and no release
        // happens.
        try { acquired = lock.tryAcquire(5, TimeUnit.SECONDS); } catch (InterruptedException e) {e.printStackTrace();}
        listeners.add(v);
        if(acquired) lock.release();
    }

    @Override
    public String getText(String key, int index) {

        return source.resolveText(key, index, start, end, conditions, position);
    }

    @Override
    public void removeItem(String key) {

        source.addKey(key);
    }

    @Override
    public Bitmap getBitmap(String key, int index, int maxHeight, Boolean cleanEdge) {

        return source.loadBitmap(key, index, maxHeight, cleanEdge);
    }
    public void reset(boolean resetConditions) {

        boolean acquired = false;
        try { acquired = lock.tryAcquire(5, TimeUnit.SECONDS); } catch (InterruptedException e) {e.printStackTrace();}
        if(resetConditions)
        items.clear();
        listeners.clear();
        if(acquired) lock.release();
    }
    public void refresh() {

        boolean notifyResetLink = false;
        boolean acquired = false;
        try { acquired = lock.tryAcquire(5, TimeUnit.SECONDS); } catch (InterruptedException e) {e.printStackTrace();}
        source.refresh();
        // Uses |= rather than ||, so update() runs on every item even after one has returned true.
        for(Condition c : items) {
            notifyResetLink |= c.update();
        }

        // When any item reports a change, the conditional media are re-triggered and the renderers
        // are left as they are.
        if(notifyResetLink) {
            PlayerScheduler.triggerConditionalMedia(true);
        } else {

            for(Listener r : listeners) {

                r.reset();
            }
        }
        if(acquired) lock.release();
    }
    public void clearDone() {

        done = false;
    }

    @Override
    public void next() {

        int total = source.getCurrentCount();
        // An empty source leaves both position and done unchanged.
        if(total == 0) return;

        if(conditions != null && conditions.size() != 0) {

            position = ConditionEvaluator.nextMatchingIndex(source.getTextMap(), source.getCurrentKey(), end, conditions, position, step);
            if(position != -1) return;

        } else {
            // Example: start 0, end 1000, step 1 and 3 rows give positions 0, 1, 2, then a wrap to
            // 0 with done set.
            if(position + step < total && position + step <= end) {

                position += step;
                done = false;
                return;
            }
        }

        position = start;
        done = true;
    }

}
