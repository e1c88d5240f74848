/*
 * Sorts playlists ascending by their order field, lowest first.
 */
package app.schedule;

import java.util.Comparator;

public class PlaylistOrderComparator implements Comparator<Playlist2 > {
    @Override
    public int compare(Playlist2 p1, Playlist2 p2) {
        return p1.order - p2.order;
    }
}
