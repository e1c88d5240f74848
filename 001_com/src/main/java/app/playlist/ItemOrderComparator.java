package app.playlist;

import java.util.Comparator;

public class ItemOrderComparator implements Comparator<PlaylistItem> {
    @Override
    //region compare
    //Used to sort the array of Playlist items per their order
    public int compare(PlaylistItem lhs, PlaylistItem rhs) {
        // Ascending, so a lower order sorts first.
        return lhs.order - rhs.order;
    }
}
