/*
 * Interleaves several playlists into one stream of items. Each playlist in turn supplies its quota
 * of playable items, then the cursor moves to the next playlist, wrapping around. nextItem
 * advances the cursor (currentPlaylist, playedInPlaylist and each playlist's currentIndex) and
 * stamps items with a running timeline position. nextItemAfter seeks that timeline and swaps
 * HIVESTACK items for ads. commitPosition copies the cursor into the committed fields read by
 * isExclusive and isPlaylistComplete, and counts cycles for maxCycles.
 */
package app.schedule;

import com.lordania.engine.PlayerScheduler;

import hivestack.HivestackProvider;
import hivestack.WebTicker;

import java.util.ArrayList;
import java.util.List;

public class PlaybackQueue {
    public List<Playlist2> playlists;
    int committedPlaylist;
    int committedCount;
    int currentPlaylist;
    int playedInPlaylist;
    boolean cycleWrapped;
    public boolean exhausted;
    int cycleCount;
    public int maxCycles;
    /**
     * Shared by all queues: the mediaIds whose expiry Playlist2.refreshPlayableItems has already
     * reported.
     */
    static final List<Long> playedIds = new ArrayList<>();
    public MediaItem currentMedia;
    /**
     * Timeline values. With -1, items keep position -1 and nextItemAfter returns the first item it
     * finds.
     */
    public long startPosition;
    public long position;

    public PlaybackQueue() {
        this.playlists = new ArrayList<>();

        this.committedPlaylist = 0;
        this.committedCount = 0;
        this.currentPlaylist = 0;
        this.playedInPlaylist = 0;
        this.cycleWrapped = false;
        this.exhausted = false;
        this.cycleCount = 0;
        this.maxCycles = 0;
        this.currentMedia = null;
        this.startPosition = -1;
        this.position = -1;
    }

    /**
     * Also true with no playlists. HIVESTACK items and unplayable items don't count as remaining
     * work.
     */
    public boolean allPlaylistsFinished() {
        boolean result = true;

        for (int i = 0; i < this.playlists.size(); i++) {
            Playlist2 p = this.playlists.get(i);

            if (!p.isFinished())
                return false;
        }

        return result;
    }

    public int getTotalItemCount() {
        int count = 0;

        for (int i = 0; i < this.playlists.size(); i++) {
            count += this.playlists.get(i).playableItems.size();
        }

        return count;
    }

    public ScheduledItem nextItem() {
        if (this.playlists.size() == 0)
            return null;

        // check if all playlists have wrapped around for a complete cycle
        if (!this.cycleWrapped) {
            this.cycleWrapped = true;
            for (int i = 0; i < this.playlists.size(); i++) {
                Playlist2 check = this.playlists.get(i);
                this.cycleWrapped = this.cycleWrapped &&
                        (check.currentIndex == check.playableItems.size() - 1);
            }
            if (this.cycleWrapped && this.maxCycles > 0 && this.cycleCount >= this.maxCycles) {
                this.exhausted = true;
                return null;
            }
        }

        Playlist2 playlist = this.playlists.get(this.currentPlaylist);

        // The post-increment counts this attempt before comparing, so with a quota of 3 the fourth
        // call fails the test and moves on to the next playlist.
        if (playlist.playableItems.size() > 0 &&
                (this.playedInPlaylist++) < (playlist.playMode == 0 ? playlist.playableItems.size() : playlist.itemLimit)) {
            // reached tail of playlist
            if (++playlist.currentIndex >= playlist.playableItems.size()) {
                // On wrap, a shuffled playlist reorders items and playableItems is rebuilt, so
                // index 0 refers to the new order; an empty rebuild yields null.
                playlist.currentIndex = 0;
                if (playlist.shuffle) {
                    playlist.shuffleItems();
                }

                playlist.refreshPlayableItems();
                if (playlist.playableItems.size() == 0)
                    return null;
            }
            ScheduledItem item = playlist.playableItems.get(playlist.currentIndex);

            // check again item is playable
            if (item.isPlayable()) {
                // Example: position 1000 and items of 30 and 20 give positions 1000 and 1030,
                // leaving the queue at 1050.
                item.position = this.position;
                if (this.position >= 0)
                    this.position += item.getDuration();
                return item;
            }
            else {
                return nextItem();
            }
        }
        else {
            // An empty current playlist triggers a refresh of every playlist; the queue ends only
            // when none of them gains playable items.
            if (playlist.playableItems.size() == 0) {
                // refresh playable items in the list
                playlist.refreshPlayableItems();

                // if all playlists has no more playable items, ends playback of the queue
                boolean hasPlayableItem = false;
                for (int i = 0; i < this.playlists.size(); i++) {
                    Playlist2 p = this.playlists.get(i);
                    p.refreshPlayableItems();
                    if (p.playableItems.size() > 0) {
                        hasPlayableItem = true;
                        break;
                    }
                }

                if (!hasPlayableItem) {
                    this.exhausted = true;
                    return null;
                }
            }

            // Resetting the count before rotating gives the next playlist its full quota.
            this.playedInPlaylist = 0;
            // move to next playlist
            if (++this.currentPlaylist >= this.playlists.size())
                this.currentPlaylist = 0;

            return nextItem();
        }
    }

    public ScheduledItem nextItemAfter(boolean fullDuration, long currentTime) {
        if (currentTime == 0)
            currentTime = PlayerScheduler.currentTimeWithGap();

        // restart the queue from startPosition
        if (fullDuration && this.startPosition >= 0) {
            this.committedPlaylist = 0;
            this.committedCount = 0;
            this.currentPlaylist = 0;
            this.playedInPlaylist = 0;
            this.cycleWrapped = false;
            this.exhausted = false;
            this.cycleCount = 0;
            this.maxCycles = 0;
            this.position = this.startPosition;

            for (int i = 0; i < this.playlists.size(); i++) {
                Playlist2 playlist = this.playlists.get(i);
                playlist.savedIndex = -1;
                playlist.currentIndex = -1;
            }
        }

        ScheduledItem item = null;
        // Skips items until one is still running at currentTime (fullDuration) or starts at or
        // after it. Example: durations 30, 20 and 40 from 0 with currentTime 45 pick the second
        // item, since 30 + 20 ≥ 45.
        do {
            item = this.nextItem();
            if (item == null || this.position < 0) break;
        } while (item.position + (fullDuration ? item.getDuration() : 0) < currentTime);

        // A HIVESTACK item is replaced by a copy filled from the next ad, so the item stored in
        // the playlist keeps its scheduled values.
        if (item != null && item.kind == ScheduledItem.ItemKind.MEDIA && ((MediaItem)item).getMediaType() == MediaItem.MediaType.HIVESTACK) {
            WebTicker hivestackTicker = HivestackProvider.getNextAd();

            if (hivestackTicker != null) {
                MediaItem copy = new MediaItem((MediaItem)item);
                copy.type = hivestackTicker.type;
                copy.source = hivestackTicker.source;
                copy.duration = hivestackTicker.duration;

                copy.hivestackId = hivestackTicker.id;
                copy.hivestackName = hivestackTicker.name;

                item = copy;
            }
            else if (this.allPlaylistsFinished()) {
                // No ad, and only HIVESTACK or unplayable items remain: nothing to play.
                item = null;
            }
            else {
                // continue from here instead of restarting the queue from startPosition
                long savedStart = this.startPosition;
                this.startPosition = -1;
                try {
                    item = this.nextItemAfter(fullDuration, currentTime);
                } finally {
                    this.startPosition = savedStart;
                }
            }
        }

        return item;
    }

    public String peekNextName() {
        String name = null;

        boolean hasPlayableItem = false;
        for (int i = 0; i < this.playlists.size(); i++) {
            Playlist2 p = this.playlists.get(i);
            if (p.playableItems.size() > 0) {
                hasPlayableItem = true;
                break;
            }
        }

        // Returns an empty string when no playlist currently has playable items.
        if (!hasPlayableItem)
            return "";

        // Saves the cursor so it can be put back after looking ahead; each nested call restores
        // its own copy.
        int currentPlaylist = this.currentPlaylist;
        int playedInPlaylist = this.playedInPlaylist;

        Playlist2 playlist = this.playlists.get(currentPlaylist);

        // Mirrors nextItem, but never shuffles and puts currentIndex back. Only the refresh on an
        // unplayable item leaves a lasting change.
        if (playlist.playableItems.size() > 0 &&
                (this.playedInPlaylist++) < (playlist.playMode == 0 ? playlist.playableItems.size() : playlist.itemLimit)) {
            // reached tail of playlist

            int oldIndex = playlist.currentIndex;
            if (++playlist.currentIndex >= playlist.playableItems.size()) {
                playlist.currentIndex = 0;
            }
            ScheduledItem item = playlist.playableItems.get(playlist.currentIndex);


            if (item.isPlayable()) {
                name = item.getDisplayName();
            }
            else {
                playlist.refreshPlayableItems();
                name = this.peekNextName();
            }

            playlist.currentIndex = oldIndex;
        }
        else {
            this.playedInPlaylist = 0;
            // move to next playlist
            if (++this.currentPlaylist >= this.playlists.size())
                this.currentPlaylist = 0;

            name = this.peekNextName();
        }

        this.currentPlaylist = currentPlaylist;
        this.playedInPlaylist = playedInPlaylist;

        return name;
    }

    public boolean isExclusive() {
        if (this.playlists.size() > 0) {
            // Reads the committed playlist, not the one the cursor has moved on to.
            return this.playlists.get(this.committedPlaylist).exclusive;
        }
        return false;
    }

    public Boolean hasSpecialPlaylist() {
        boolean result = false;
        for (int i = 0; i < this.playlists.size(); i++) {

            if (this.playlists.get(i).id == -2 || this.playlists.get(i).id == -3) {
                result = true;
                break;
            }
        }

        return result;
    }

    // regular playlist has played enough items
    public Boolean isPlaylistComplete() {
        Playlist2 playlist = this.playlists.get(this.committedPlaylist);
        // Compares the committed count with the quota (all playable items in playMode 0, itemLimit
        // otherwise). Example: itemLimit 3 is complete once 3 items were committed.
        return this.committedCount == (playlist.playMode == 0 ? playlist.playableItems.size() : playlist.itemLimit);
    }

    public void commitPosition() {
        this.committedPlaylist = this.currentPlaylist;
        this.committedCount = this.playedInPlaylist;
        // The first commit always counts a cycle; later commits count one only when nextItem saw
        // every playlist wrap since the previous commit.
        if (this.cycleWrapped || this.cycleCount == 0)
            this.cycleCount++;

        this.cycleWrapped = false;

        Playlist2 p = this.playlists.get(this.committedPlaylist);
        p.savedIndex = this.playlists.get(this.committedPlaylist).currentIndex;
    }
}
