package app.schedule;

import java.util.Calendar;

/**
 * Holds one schedule slot: time range, priority and playlist.
 */
public class ScheduleEntry {
    public Calendar start;
    public Calendar end;
    public Long duration;
    public Integer priority;
    public Long scheduleId;
    public String name;
    public Boolean enabled;
    public Playlist2 playlist;
    public int order;

}
