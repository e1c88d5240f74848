/*
 * Pairs a calendar time and a queue with start and end seconds.
 */
package app.schedule;

import java.util.Calendar;

public class TimeSlot
{
    public Calendar time;
    public PlaybackQueue schedule;
    public int slotIndex;
    public long startSeconds;
    public long endSeconds;
}
