/*
 * Holds a group's full item list and the subset active now, with the cursor and counters that
 * Playlist2 moves while stepping through the group. refreshActiveItems rebuilds the active subset
 * and reports newly expired items once, through the shared Playlist2.playedIds list. shuffleItems
 * reorders the full list. The active subset only changes on the next refresh.
 */
package app.playlist;

import com.lordania.engine.PlayerBroadcastReceiver;

import java.util.ArrayList;
import java.util.Random;

public class ItemGroup {
    public long groupType;
    public long startTime;
    public boolean loop;
    public int playMode;
    public int playLimit;
    public boolean shuffleOnCycle;
    public int priority;
    public ArrayList<PlaylistItem> items;
    public ArrayList<PlaylistItem> activeItems;
    public String name;

    /**
     * Written by Playlist2.advanceGroup; -1 means nothing is saved yet.
     */
    int savedIndex;

    /**
     * Index into activeItems of the item last handed out. It starts at -1, so the first
     * pre-increment in Playlist2.nextItem lands on 0.
     */
    public int currentIndex;
    public int cycleCount;
    public int playedCount;
    Random random;

    //region ItemGroup
    public ItemGroup() {
        items = new ArrayList<PlaylistItem>();
        activeItems = new ArrayList<PlaylistItem>();
        groupType = -1;
        startTime = -1;
        loop = false;
        playMode = 0;
        playLimit = 0;
        shuffleOnCycle = false;
        priority = 0;
        savedIndex = -1;
        currentIndex = -1;
        cycleCount = 0;
        playedCount = 0;
        random = new Random();
    }
    //endregion

    //region ItemGroup
    public ItemGroup(ItemGroup other) {
        // The copy shares the very same items and activeItems list objects with other, so
        // refreshing or shuffling either group changes both. Start time and cursors are reset.
        this.startTime = -1;
        this.random = new Random();
        this.items = other.items;
        this.activeItems = other.activeItems;
        this.name = other.name;
        this.groupType = other.groupType;
        this.loop = other.loop;
        this.playMode = other.playMode;
        this.playLimit = other.playLimit;
        this.shuffleOnCycle = other.shuffleOnCycle;
        this.priority = other.priority;
        this.cycleCount = other.cycleCount;
        this.playedCount = other.playedCount;
        this.savedIndex = -1;
        this.currentIndex = -1;
    }
    //endregion

    //region hasActiveItem
    public boolean hasActiveItem() {
        boolean found = false;
        for (int j = 0; j < items.size(); j++) {
            PlaylistItem itm = items.get(j);
            if (itm.isActive()) {
                return true;
            }
        }
        return found;
    }
    //endregion

    //region getActiveLabel
    public String getActiveLabel() {
        String lbl = "";
        for (PlaylistItem itm : items) {
            if (itm.isActive()) {
                lbl = itm.getLabel();
                break;
            }
        }
        return lbl;
    }
    //endregion

    //region refreshActiveItems
    //Goes through all items in the group and create
    // an array of items that are Active at his time
    public void refreshActiveItems() {
        activeItems.clear();
        for (int j = 0; j < items.size(); j++) {
            PlaylistItem itm = items.get(j);
            if (itm.isActive())
                activeItems.add(itm);
            else if (itm.isExpired() && ! Playlist2.playedIds.contains(itm.id)) {
                PlayerBroadcastReceiver.sendExpiredMedia ("media : " + itm.label);
                Playlist2.playedIds.add (itm.id);
            }
        }
    }

    //region shuffleItems
    public void shuffleItems() {
        ArrayList<PlaylistItem> others = new ArrayList<PlaylistItem>();
        others.addAll(items);
        for (int j = 0; j < items.size(); j++) {
            int idx = random.nextInt(others.size());
            // At j == 0, others still has the current order, so redrawing while idx is the last
            // slot keeps the previous last item from playing first. Example: with [A, B, C], C
            // cannot start the new order.
            if (j == 0 && items.size() >= 2) // do not start with last item played
                while (idx == items.size() - 1)
                    idx = random.nextInt(others.size());

            items.set(j, others.get(idx));
            others.remove(idx);
        }
    }
    //endregion
}
