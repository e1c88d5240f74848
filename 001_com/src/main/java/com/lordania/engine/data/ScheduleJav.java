/*
 * Holds one schedule's begin and end dates, overlap and burst values, and its playlist.
 */
package com.lordania.engine.data;

import java.util.Calendar;

public class ScheduleJav {
	
	public Long Id;	
	public Boolean IsAdvertising;	
	
	public Calendar DateBegin;
	public Calendar DateEnd;
	
	public Long OverlapTypeId;
	public int Burst;
	
	public String Name;
	
	public PlaylistJav Playlist;

	
}
