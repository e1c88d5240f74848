/*
 * Steps through its ItemGroups round-robin, taking up to a per-group quota of active items from
 * each before moving on, and stops after maxCycles complete cycles. nextItemDue wraps nextItem to
 * skip items whose computed start has passed. currentLabel previews the next label and restores
 * the cursors afterwards. groupIndex and groupPlayed change only in advanceGroup, which also
 * counts completed cycles, so isCurrentGroupFlagged and isGroupExhausted reflect the last
 * advanceGroup call.
 */
package app.playlist;

import app.schedule.MediaItem;

import java.util.ArrayList;
import java.util.Calendar;

public class Playlist2
{
    /**
     * Static, so it is shared by every playlist. ItemGroup.refreshActiveItems reads it and adds to
     * it.
     */
    public static ArrayList<Long> playedIds = new ArrayList<>(); //to keep track of the items that were sent as expired

    public ArrayList<ItemGroup> groups; // has items
    public boolean finished;
    /**
     * 0 means no limit. Since cycleCount starts at 1, maxCycles 2 finishes when a complete cycle
     * is detected while cycleCount is already 2.
     */
    public int maxCycles;
    public MediaItem listener;
    /**
     * When 0 or more, each returned item gets this value as startOffset, and then the item's
     * duration is added. -1 turns timing off.
     */
    public long nextStart;

    int cycleCount;
    int groupIndex;
    int groupPlayed;
    int currentGroup;
    int groupItemsPlayed;
    boolean cycleComplete;

    //region Playlist2
    public Playlist2() {
        groups = new ArrayList<ItemGroup>();
        groupPlayed = groupIndex = 0;
        currentGroup = 0;
        groupItemsPlayed = 0;
        cycleComplete = false;
        finished = false;
        cycleCount = 1;
        maxCycles = 0;
        listener = null;
        nextStart = -1;
    }
    //endregion

    //region countActiveItems
    public int countActiveItems() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            ItemGroup group = groups.get(i);
            count += group.activeItems.size();
        }

        return count;
    }
    //endregion
    
    //region nextItem
    public PlaylistItem nextItem() {
        if (groups.size() == 0)
            return null;

        // Recomputed only while false: once true it stays until advanceGroup clears it. A cycle is
        // complete when every group's cursor sits on its last active item.
        if (! cycleComplete) {
            cycleComplete = true;
            for (int i = 0; i < groups.size(); i++) {
                ItemGroup group = groups.get(i);
                cycleComplete = cycleComplete && (group.currentIndex == group.activeItems.size()-1);
            }
            if (cycleComplete && maxCycles > 0) { // last Item have been played
                if (cycleCount >= maxCycles) {
                    finished = true;
                    return null;
                }
            }
        }

        ItemGroup group = groups.get(currentGroup);

        // The quota is all active items for playMode 0, else playLimit. The counter only grows
        // when the group has active items. Example: playLimit 2 with five items gives two items,
        // then the third call moves to the next group.
        if (group.activeItems.size() > 0 //group has something to play
                && groupItemsPlayed++ < (group.playMode==0 ? group.activeItems.size():group.playLimit) ) {
            // Passing the end wraps to 0, optionally shuffles, then rebuilds the active subset. If
            // the subset is then empty, the call starts over.
            if (++group.currentIndex >= group.activeItems.size()) {
                group.currentIndex = 0; //rewind groupIndex

                if (group.shuffleOnCycle)
                    group.shuffleItems();

                // refresh active items
                group.refreshActiveItems();
                if (group.activeItems.size() == 0)
                    return nextItem(); //retry, the empty group hands over to the next one
            }

            PlaylistItem item = group.activeItems.get(group.currentIndex);
            // An inactive item is skipped by recursing; the cursor has already moved past it.
            if (item.isActive()) {
                item.startOffset = nextStart;
                if (nextStart >= 0)
                    nextStart += item.getDuration();
                return item;
            } else
                return nextItem(); //retry

        } else {
            // Only an empty current group triggers a refresh of every group. If none ends up with
            // active items, the playlist is finished.
            if (group.activeItems.size() == 0) {
                group.refreshActiveItems();

                boolean found = false;
                for (int i = 0; i < groups.size() && ! found; i++) {
                    group = groups.get(i);
                    group.refreshActiveItems();
                    if (group.activeItems.size() > 0)
                        found = true;
                }
                if (! found) {
                    finished = true;
                    return null;
                }
            }
        }

        // Moves to the next group with a fresh quota, wrapping to 0.
        groupItemsPlayed = 0;
        currentGroup++;
        if (currentGroup >= groups.size())
            currentGroup = 0;
        return nextItem(); //retry
    }

    //region nextItemDue
    public PlaylistItem nextItemDue(Boolean dontDropBatch) {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        while (true) {
            PlaylistItem item = nextItem();
            if (item == null)
                return item;

            if (nextStart >= 0) {
                long itmDuration = 0;
                if (dontDropBatch) itmDuration = item.getDuration();
                // Example: now 10000, startOffset 9000, duration 2000. With dontDropBatch it
                // returns, since 11000 >= 10000; without it the item is skipped. dontDropBatch is
                // unboxed, so it must not be null.
                if (item.startOffset + itmDuration >= currentTime)
                    return item;
                //go to next item
            } else {
                return item;
            }
        }
    }

    //region currentLabel
    public String currentLabel() {
        boolean found = false;
        for (int i = 0; i < groups.size() && ! found; i++) {
            ItemGroup group = groups.get(i);
            if (group.activeItems.size() > 0) {
                found = true;
                break;
            }
        }
        if (! found) return "";

        String result = "";

        // Group position, quota counter and the group's cursor are restored before returning, so
        // the preview does not move playback. refreshActiveItems may still rebuild lists and
        // report expiries.
        int xgroupIndex = currentGroup;
        int xgroupItemsPlayed = groupItemsPlayed;

        ItemGroup group = groups.get(currentGroup);

        if (group.activeItems.size() > 0 //group has something to play
                && groupItemsPlayed++ < (group.playMode == 0 ? group.activeItems.size() : group.playLimit)) {

            int saveIndex = group.currentIndex;
            if (++group.currentIndex >= group.activeItems.size())
                group.currentIndex = 0; //rewind groupIndex

            PlaylistItem item = group.activeItems.get(group.currentIndex);
            if (item.isActive()) {
                result = item.getLabel();
            }
            else {
                group.refreshActiveItems();
                result = currentLabel();
            }
            group.currentIndex = saveIndex;

        }
        else {
            groupItemsPlayed = 0;
            currentGroup++;
            if (currentGroup >= groups.size())
                currentGroup = 0;
            result = currentLabel();
        }

        currentGroup = xgroupIndex;
        groupItemsPlayed = xgroupItemsPlayed;

        return result;
    }
//endregion

    //region isCurrentGroupFlagged
    public boolean isCurrentGroupFlagged() {
        if (groups.size() > 0) {
            ItemGroup group = groups.get(groupIndex);
            return group.loop;
        } else
            return false;
    }
    //endregion

    //region hasSpecialGroup
    public Boolean hasSpecialGroup() {
        for (int i = 0; i < groups.size(); i++) {
            ItemGroup group = groups.get(i);
            if (group.groupType == -2 || group.groupType == -3) {
                return true;
            }
        }
        return false;
	}

    //region isGroupExhausted
    public Boolean isGroupExhausted() {
        // Needs at least one group, and compares against the quota with equality.
        ItemGroup group = groups.get(groupIndex);
        return groupPlayed == (group.playMode == 0 ? group.activeItems.size() : group.playLimit);
    }
    //endregion

    //region advanceGroup
    public void advanceGroup() {
        // groupIndex is set to currentGroup, so theGroup1 and theGroup2 are the same group, whose
        // cursor is copied into savedIndex.
        groupIndex = currentGroup;
        groupPlayed = groupItemsPlayed;
        if (cycleComplete)
            cycleCount++;
        cycleComplete = false;
        ItemGroup theGroup1 = groups.get(groupIndex);
        ItemGroup theGroup2 = groups.get(currentGroup);
        theGroup1.savedIndex = theGroup2.currentIndex;
    }
    //endregion
}
