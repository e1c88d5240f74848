/*
 * Holds one playlist's full item list, the subset playable right now, and the cursor that
 * PlaybackQueue advances through it. refreshPlayableItems rebuilds the subset from each item's
 * isPlayable and reports each expired item once through the static PlaybackQueue.playedIds.
 * shuffleItems reorders items in place; the queue refreshes the subset right after it.
 */
package app.schedule;

import com.lordania.engine.PlayerBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Playlist2 {
    public List<ScheduledItem> items;
    public List<ScheduledItem> playableItems;
    public String name;
    public long id;
    public long scheduleEntryId;
    public boolean exclusive;
    public int playMode; // 0 = all playable items, otherwise itemLimit items
    public int itemLimit;
    public boolean shuffle;
    public int order;

    public int savedIndex;  // currentIndex saved at the last commit of the queue position
    public int currentIndex; // current index of item in the playlist
    public int playCount;
    public int playedCount;

    Random random;

    public Playlist2() {
        this.id = -1;
        this.scheduleEntryId = -1;
        this.exclusive = false;
        this.playMode = 0;
        this.itemLimit = 0;
        this.shuffle = false;
        this.order = 0;
        this.savedIndex = -1;
        this.currentIndex = -1;
        this.playCount = 0;
        this.playedCount = 0;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.playableItems = new ArrayList<>();
    }

    /**
     * Shares the items and playableItems lists with p. Position and scheduleEntryId reset to -1.
     */
    public Playlist2(Playlist2 p) {
        this.items = p.items;
        this.playableItems = p.playableItems;
        this.name = p.name;
        this.id = p.id;
        this.scheduleEntryId = -1;
        this.exclusive = p.exclusive;
        this.playMode = p.playMode;
        this.itemLimit = p.itemLimit;
        this.shuffle = p.shuffle;
        this.order = p.order;
        this.playCount = p.playCount;
        this.playedCount = p.playedCount;
        this.random = new Random();


        this.savedIndex = -1;
        this.currentIndex = -1;
    }

    /**
     * An empty list counts as finished. Null, unplayable and HIVESTACK items are skipped, so only
     * a playable item of another kind returns false.
     */
    public boolean isFinished() {

        for (int i = 0; i < this.items.size(); i++) {
            ScheduledItem item = this.items.get(i);

            if (item == null || !item.isPlayable() || (item.kind == ScheduledItem.ItemKind.MEDIA && ((MediaItem) item).getMediaType() == MediaItem.MediaType.HIVESTACK)) {
                continue;
            }

            return false;
        }
        return true;
    }

    /**
     * Scans items rather than playableItems, so the answer follows the clock now without needing a
     * refresh.
     */
    public boolean hasPlayableItem() {
        boolean result = false;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isPlayable()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * The first playable item in items order wins; the result is empty when nothing is playable.
     */
    public String getFirstPlayableName() {
        String name = "";

        for (ScheduledItem item: this.items) {
            if (item.isPlayable()) {
                name = item.getDisplayName();
                break;
            }
        }

        return name;
    }

    public void refreshPlayableItems() {
        // Rebuilt in items order, so a prior shuffle carries over into playableItems.
        this.playableItems.clear();
        for (ScheduledItem item : this.items) {
            if (item.isPlayable()) {
                this.playableItems.add(item);
            } else if (item.isExpired() && !PlaybackQueue.playedIds.contains(item.mediaId)) {
                // report each expired media only once
                PlayerBroadcastReceiver.sendExpiredMedia("media : " + item.name);
                // playedIds is static, so a mediaId reported from any playlist is not reported
                // again by another.
                PlaybackQueue.playedIds.add(item.mediaId);
            }
        }
    }

    public void shuffleItems() {
        // Draws without replacement from a copy, so positions 0 to n-1 get distinct items.
        ArrayList<ScheduledItem> shuffleBy = new ArrayList<>();
        shuffleBy.addAll(this.items);

        for (int i = 0; i < this.items.size(); i++) {
            int newIndex = this.random.nextInt(shuffleBy.size());

            // For two or more items, slot 0 redraws until it avoids the item that was last before
            // the shuffle. Example: [A, B, C] never becomes an order starting with C.
            if (i == 0 && this.items.size() >= 2) {
                while (newIndex == this.items.size() - 1) {
                    newIndex = this.random.nextInt(shuffleBy.size());
                }
            }

            this.items.set(i, shuffleBy.get(newIndex));
            shuffleBy.remove(newIndex);
        }
    }
}
