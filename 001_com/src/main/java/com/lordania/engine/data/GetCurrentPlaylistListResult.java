/*
 * Bundles a PlaylistList with time bounds, a burst count and the next schedule date.
 */
package com.lordania.engine.data;

import java.util.Calendar;

public class GetCurrentPlaylistListResult {
    public PlaylistList playlistList;
    public long TimeBegin,TimeEnd;
    public int Burst;
    public Calendar nextScheduleDate;
}
