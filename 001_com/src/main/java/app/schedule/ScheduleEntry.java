package app.schedule;

import java.util.Calendar;

/**
 * Holds one schedule slot: time range, day and playlist.
 */
public class ScheduleEntry {
    public Calendar start;
    public Calendar end;
    public Long scheduleId;
    public Integer day;
    public Long overlapTypeId;
    public String name;
    public Boolean enabled;
    public Playlist2 playlist;
    public int order;

}
