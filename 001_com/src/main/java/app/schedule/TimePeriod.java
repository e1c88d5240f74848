package app.schedule;

import java.util.Calendar;

public class TimePeriod {
    public int days; // bit 0 monday, bit 1 tuesday, bit 2 wednesday, bit 3 thursday, bit 4 friday, bit 5 saturday, bit 6 sunday
    /**
     * Seconds since midnight; isPlayable treats endSeconds as exclusive.
     */
    public long startSeconds;
    public long endSeconds;
    public Calendar startTime;
    public Calendar endTime;
}
