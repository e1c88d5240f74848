/*
 * Base type for playlist entries. Subclasses supply isActive, getDuration and getLabel. matchesDay
 * tests a Calendar weekday against a bitmask, and isExpired decides whether the latest time period
 * ended more than a day ago.
 */
package app.playlist;

import app.schedule.TimePeriod;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class PlaylistItem {
    /**
     * One bit per weekday so days combine with OR, e.g. 33 is MONDAY|SATURDAY.
     */
    static int MONDAY = 1;
    static int TUESDAY = 2;
    static int WEDNESDAY = 4;
    static int THURSDAY = 8;
    static int FRIDAY = 16;
    static int SATURDAY = 32;
    static int SUNDAY = 64;

    public enum ItemType {
        media,
        mosaic
    }

    public ItemType kind;
    public ArrayList<TimePeriod> schedules;
    public long scheduleId;
    public String name;
    public long lastShown;
    /**
     * Stays -1 until Playlist2.nextItem assigns its running nextStart.
     */
    public long startOffset;
    public long id;
    public String label;
    public String description;
    public int order;
    public boolean expired;

    public abstract boolean isActive();
    public abstract long getDuration();
    public abstract String getLabel();

    //region constructor
    public PlaylistItem()
    {
        label = "";
        id = -1;
        lastShown = -1;
        scheduleId = -1;
        name = "";
        startOffset = -1;
        description = "";
        schedules = new ArrayList<TimePeriod>();
    }

    //region matchesDay
    boolean matchesDay(int dayMask, int day)
    {
        // Maps each Calendar weekday to its bit. With mask 33, Monday is true and Sunday false,
        // and any other day value is false.
        switch (day) {
            case Calendar.MONDAY:
                if ((dayMask & MONDAY) == MONDAY)
                    return true;
                break;

            case Calendar.TUESDAY:
                if ((dayMask & TUESDAY) == TUESDAY)
                    return true;
                break;

            case Calendar.WEDNESDAY:
                if ((dayMask & WEDNESDAY) == WEDNESDAY)
                    return true;
                break;

            case Calendar.THURSDAY:
                if ((dayMask & THURSDAY) == THURSDAY)
                    return true;
                break;

            case Calendar.FRIDAY:
                if ((dayMask & FRIDAY) == FRIDAY)
                    return true;
                break;

            case Calendar.SATURDAY:
                if ((dayMask & SATURDAY) == SATURDAY)
                    return true;
                break;

            case Calendar.SUNDAY:
                if ((dayMask & SUNDAY) == SUNDAY)
                    return true;
                break;
        }

        return false;
    }

    //region isExpired
    public boolean isExpired() {
        if (schedules.size() == 0)
            // expired never happen without schedules
            return false;

        Calendar now = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Starts from an early date and keeps the latest endTime. The item is expired once now is
        // more than one day (86400000 ms) past that end.
        endDate.set(1970, 1, 1);

        for (int j = 0; j < schedules.size(); j++) {
            TimePeriod schedule = schedules.get(j);
            if (endDate.getTimeInMillis() <= schedule.endTime.getTimeInMillis())
                endDate = schedule.endTime;
        }

        if (endDate.getTimeInMillis()+86400000L < now.getTimeInMillis())
            return true;
        else
            return false;
    }
}
