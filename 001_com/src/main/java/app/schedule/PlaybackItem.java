/*
 * Wraps a schedule playlist with its own playCount2 counter. Scheduler compares playCount2 against
 * playCount. The copy constructor shares the source's items and playableItems objects instead of
 * copying them.
 */
package app.schedule;

public class PlaybackItem extends Playlist2 {
    public PlaybackItem(Playlist2 source)
    {
        super();
        name = source.name;
        id = source.id;
        items = source.items;
        playableItems = source.playableItems;
        exclusive = source.exclusive;
        playMode = source.playMode;
        itemLimit = source.itemLimit;
        shuffle = source.shuffle;
        order = source.order;
        savedIndex = source.savedIndex;
        currentIndex = source.currentIndex;
        random = source.random;
        playCount = source.playCount;
        playCount2 = 1;
    }

    public PlaybackItem()
    {
        playCount2 = 1;
    }

    public int playCount2;
}
