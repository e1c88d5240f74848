package app.schedule;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
    public List<PlaybackItem> items;
    int previousIndex;
    int previousRepeatCount;
    int currentIndex;
    int repeatCount;
    public long windowStartSecs;
    public long windowEndSecs;
    public int divisor;
    public int maxItemPlays;
    boolean hasWrapped;
    public boolean isInterrupted;
    int cycleCount;
    public int cycleNumber;
    int itemPlayCount;

    public Scheduler()
    {
        items  =  new ArrayList<PlaybackItem>();
        currentIndex = 0;
        previousIndex = 0;
        previousRepeatCount = 0;
        repeatCount = 0;
        hasWrapped = false;
        isInterrupted = false;
        cycleNumber = 1;
        itemPlayCount = 1;
        cycleCount = 1;
    }

    /**
     * Returns null when maxItemPlays is 0, nothing is playable, needLast is set at a cycle start,
     * the time is outside the window, or the current cycle has not begun. It changes state as it
     * goes and recurses past unplayable items.
     */
    public ScheduledItem selectNext(long timerDelay, boolean needLast)
    {
        // check there is something to play
        if(maxItemPlays == 0)
            return null;
        // check there are playable items in queue
        boolean hasItems = false;
        for(int i = 0; i < items.size(); i++)
        {
            PlaybackItem p = items.get(i);
            if(p.playableItems.size() > 0)
            {
                hasItems = true;
                break;
            }
        }
        if(!hasItems)
            return null;

        // when the last item is needed, do not select at the start of a cycle
        if (needLast && itemPlayCount == 1) {
            return null;
        }

        // check time window
        final long currentTime = java.util.Calendar.getInstance().getTimeInMillis() /1000;
        // Times here are in seconds, while timerDelay is in milliseconds. Selection may begin up
        // to 5 seconds before windowStartSecs and is refused if the delay would end past
        // windowEndSecs.
        if(currentTime + 5 < windowStartSecs || currentTime + timerDelay / 1000 > windowEndSecs)
            return null;

        // wait until time gets to next multiple of time window
        long now =  currentTime * 1000 + timerDelay;
        // divisor is the cycle length in seconds and must be non-zero. With the window started
        // 1200 seconds ago and divisor 600, cycles up to 3 may run.
        if ((now - windowStartSecs * 1000) / divisor / 1000 + 1 < cycleNumber)
            return null;

        // get current playback
        PlaybackItem current = items.get(currentIndex);

        // if have not exhausted current playback item then return it
        if (current.items.size() > 0 && repeatCount++ < (current.playMode == 0 ? current.items.size() : current.itemLimit)) {
            // check if playback should stop
            if (!(current.playCount2 < (current.playCount) || current.currentIndex < current.items.size() - 1)) {
            }
            else {
                // check if reached end of cycle
                if (++current.currentIndex >= current.items.size()) {
                    current.currentIndex = 0;
                    if (current.shuffle)
                        current.shuffleItems();
                }
                // itemPlayCount counts selections within a cycle. Passing maxItemPlays starts the
                // next cycle, which then waits for its time in the check above.
                if (++itemPlayCount > maxItemPlays) {
                    // start the next cycle
                    cycleNumber++;
                    itemPlayCount = 1;
                }
                ScheduledItem si = current.items.get(current.currentIndex);
                if (si.isPlayable())
                    return si;
                else
                    return selectNext(timerDelay, needLast);
            }
        }
        // if the current playback item has met its limit, stop when no item has plays left;
        // otherwise advance to the next playback item
        if (current.playCount2 == current.playCount || current.currentIndex == (current.items.size() - 1)) {
            boolean hasRemaining = false;
            for (int i = 0; i < items.size(); i++) {
                PlaybackItem p = items.get(i);
                hasRemaining |= p.playCount2 < p.playCount || p.currentIndex < p.items.size() - 1;
                if (hasRemaining)
                    break;
            }
            if (!hasRemaining)
                return null;
        }
        repeatCount = 0;
        if (++currentIndex >= items.size()) {
            currentIndex = 0;

            // hasWrapped becomes true only if every playback item sits at its last index when the
            // rotation wraps. commitPosition turns it into a cycle count.
            if(!hasWrapped) {
                hasWrapped = true;
                for (int i = 0; i < items.size(); i++) {
                    PlaybackItem p = items.get(i);
                    hasWrapped = hasWrapped && p.currentIndex == p.items.size() - 1;
                }
            }
        }
        return selectNext(timerDelay, needLast);
    }

    public void commitPosition()
    {
        previousIndex = currentIndex;
        previousRepeatCount = repeatCount;
        if(hasWrapped)
            cycleCount++;
        hasWrapped = false;

        // save current saved index in playback item before moving on
        items.get(previousIndex).savedIndex = items.get(previousIndex).currentIndex;
    }
}
