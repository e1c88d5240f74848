/*
 * Plain data holder tying an ItemGroup and item name to a position, timing values, an enabled flag
 * and start and end calendars.
 */
package app.playlist;

import java.util.Calendar;

public class ScheduleSlot {
    public Long timeoutMs;
    public Long durationMs;
    public Integer position;
    public ItemGroup group;
    public String itemName;
    public Boolean enabled;

    public Calendar scheduleStart;
    public Calendar scheduleEnd;

    public int count;
}
