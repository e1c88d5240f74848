/*
 * Holds one mosaic region's rectangle and playlists, and answers whether it has anything to play
 * and how long one full pass of its playlists lasts. getCycleDuration mirrors the round-robin walk
 * of PlaybackQueue.nextItem with local indices, so the playlists' currentIndex is left alone.
 */
package app.schedule;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class MosaicRegion {
    public RectF bounds;
    public boolean visible;
    public int index;
    public List<Playlist2> playlists;

    public MosaicRegion() {
        this.playlists = new ArrayList<>();
        this.visible = true;
        this.index = 0;
    }

    /**
     * Null playlists are skipped; a region with no playlists reports false.
     */
    public Boolean hasPlayablePlaylist() {
        for (int i = 0; i < this.playlists.size(); i++) {
            Playlist2 playlist = this.playlists.get(i);
            if (playlist != null && playlist.hasPlayableItem())
                return true;
        }

        return false;
    }

    public long getCycleDuration() {
        int[] currentIndices = new int[this.playlists.size()];

        boolean complete = false;
        int currentPlaylistIndex = 0;
        int currentPlaylistCount = 0;
        long duration = 0;

        // initialize CurrentItemIndex
        if (this.playlists.size() == 0)
            return 0;

        for (int i = 0; i < this.playlists.size(); i++) {
            currentIndices[i] = -1;
            // Rebuilding playableItems first makes the walk use the items playable right now; this
            // rewrites each playlist's list in place.
            this.playlists.get(i).refreshPlayableItems();
        }

        while (true) {
            Playlist2 currentPlaylist = this.playlists.get(currentPlaylistIndex);

            // Takes items from the current playlist until its quota is used (all playable items in
            // playMode 0, itemLimit otherwise), then moves to the next playlist, wrapping around.
            if (currentPlaylist.playableItems.size() > 0 &&
                    (currentPlaylistCount++) < (currentPlaylist.playMode == 0 ? currentPlaylist.playableItems.size() : currentPlaylist.itemLimit)) {

                // advance to the next playable item of this playlist, wrapping around
                currentIndices[currentPlaylistIndex]++;
                if (currentIndices[currentPlaylistIndex] >= currentPlaylist.playableItems.size())
                    currentIndices[currentPlaylistIndex] = 0;

                duration += currentPlaylist.playableItems.get(currentIndices[currentPlaylistIndex]).getDuration();
            } else {
                currentPlaylistIndex++;
                if (currentPlaylistIndex >= this.playlists.size())
                    currentPlaylistIndex = 0;

                currentPlaylistCount = 0;
            }

            // The walk ends once every playlist with playable items sits on its last one. Example,
            // playMode 0: A holds 10 s and 20 s, B holds 5 s. A adds 10 then 20, the quota passes
            // to B, B adds 5, and both are at their last item, so the result is 35.
            complete = true;
            for (int i = 0; i < this.playlists.size(); i++) {
                Playlist2 x = this.playlists.get(i);
                complete = complete && (x.playableItems.size() == 0 || (currentIndices[i] == x.playableItems.size() - 1));
            }

            if (complete)
                break;
        }

        return duration;
    }
}
