/*
 * Base type for media and mosaic items, holding their common fields and the time-period helpers
 * that subclasses use in isPlayable. isDayEnabled tests a weekday against a period's day bitmask.
 * isExpired tells whether every period has ended, and Playlist2 uses it to report expired items.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ScheduledItem {

    public enum ItemKind {
        MEDIA,
        MOSAIC
    }

    /**
     * Single-bit weekday masks, Monday 1 up to Sunday 64, matching TimePeriod.days; for example,
     * 31 selects Monday to Friday.
     */
    static int monday = 1;
    static int tuesday = 2;
    static int wednesday = 4;
    static int thursday = 8;
    static int friday = 16;
    static int saturday = 32;
    static int sunday = 64;

    public ItemKind kind;
    public String name = "";
    public int order;
    public long mediaId = -1;
    public boolean enabled;
    public List<TimePeriod> periods;
    public long playlistId = -1;

    public long conditionId = -1; // id of condition being related to media
    public String title = "";
    /**
     * Timeline offset assigned by PlaybackQueue.nextItem; it is -1 when the queue keeps no
     * timeline.
     */
    public long position = -1;
    public String alias = "";
    public String hivestackId;
    public String hivestackName;

    protected ScheduledItem() {
        this.periods = new ArrayList<TimePeriod>();
    }

    abstract public long getDuration();
	
	abstract public String getDisplayName();

    abstract public boolean isPlayable();

    boolean isDayEnabled(int days, int day) {

        // day is a Calendar.DAY_OF_WEEK value; any other value falls through to false.
        switch (day) {
            case Calendar.MONDAY:
                if ((days & monday) == monday)
                    return true;
                break;
            case Calendar.TUESDAY:
                if ((days & tuesday) == tuesday)
                    return true;
                break;
            case Calendar.WEDNESDAY:
                if ((days & wednesday) == wednesday)
                    return true;
                break;
            case Calendar.THURSDAY:
                if ((days & thursday) == thursday)
                    return true;
                break;
            case Calendar.FRIDAY:
                if ((days & friday) == friday)
                    return true;
                break;
            case Calendar.SATURDAY:
                if ((days & saturday) == saturday)
                    return true;
                break;
            case Calendar.SUNDAY:
                if ((days & sunday) == sunday)
                    return true;
                break;
        }

        return false;
    }

    public boolean isExpired() {
        if (this.periods.size() == 0)
            return false;

        Calendar now = Calendar.getInstance();
        Calendar maxPeriodEnd = Calendar.getInstance();
        // An early baseline, so the first period's endTime replaces it.
        maxPeriodEnd.set(1970, 1, 1);

        // calculate max period end
        for (int i = 0; i < this.periods.size(); i++) {
            TimePeriod period = this.periods.get(i);
            if (maxPeriodEnd.getTimeInMillis() <= period.endTime.getTimeInMillis())
                maxPeriodEnd = period.endTime;
        }

        // An item expires only a full day after its latest endTime, matching the one-day extension
        // in isPlayable; an item with no periods is never expired.
        return (maxPeriodEnd.getTimeInMillis() + 24 * 3600 * 1000) < now.getTimeInMillis();
    }


}
