/*
 * Runs a one-shot daily check on a java.util.Timer. refresh cancels any pending timer and
 * schedules a DailyTask after a random delay under 15 seconds. When the task fires, it drops its
 * own timer reference, reports player info, and checks that some playlist is scheduled while the
 * screen is on within the next 24 hours. Only on its first run does it also report low disk space.
 * The timer reference and the remaining-space flag are static state shared by these methods, and
 * the task never reschedules itself, so each run needs another refresh call.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import app.player.PlayerDataUpdater;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.qlobject.QLScreen;
import com.lordania.server.PlayerProfil;
import com.lordania.server.Playlist;
import com.lordania.server.PlaylistComponent;
import com.lordania.server.View_ScheduleList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Daily {

	/**
	 * Holds the timer of the pending run; reScheduleTimer replaces it and DailyTask sets it to
	 * null once it fires.
	 */
	private static Timer dailyTimer; 
	private static final String	TAG	= " Daily ";    
	/**
	 * Set after the first disk-space report so later task runs skip sendRemaingSpace; nothing here
	 * clears it.
	 */
	private static boolean remaingSpaceSent = false;
	
	  /*******************************************************************************
	   * 
	   * Daily
	   * 
	   ******************************************************************************/
	Daily()
	{
		  
	}
	
	/**
	 * Cancelling the old Timer also ends its thread, so only the newly created timer can fire a
	 * task.
	 */
	public static void refresh() 
	{
		LogUtils.log.info(TAG + "refresh");
		// Cancel old one timer (if any)
		if (dailyTimer != null)
		{
			try 
			{
				dailyTimer.cancel();
			}
			catch (Exception e) 
			{
				LogUtils.log.error(TAG + e.getMessage());
			}
		}
		// Set and reschedule daily timer
		Random random = new Random();
		// nextInt gives 0 to 14,999 ms, never negative, so the one-minute fallback in
		// reScheduleTimer does not apply.
		reScheduleTimer(random.nextInt(1000 * 15));	// 15 sec
	}
	
	/**
	 * Raises NO_TIME_SLOT_ON_SCHEDULE when the screen is on in at least one span of the next 24
	 * hours and no span finds a schedule whose playlist has components; returns early when
	 * monitoring is -1 or any playlist is published.
	 */
	public static void checkSchedule()
	{
		if (SetPlayerData.monitoringRight == -1)	return;
		// The three lists come from the local database store through unchecked casts; each can be
		// null and is handled separately below.
		ArrayList<View_ScheduleList> listSchedule = (ArrayList<View_ScheduleList>) FileUtils.readDBObject("Schedule", FileUtils.DBType.DATABASE);
		ArrayList<PlaylistComponent> listPlayListComponent = (ArrayList<PlaylistComponent>) FileUtils.readDBObject("PlayListComponent", FileUtils.DBType.DATABASE);
		ArrayList<Playlist> listPlaylist = (ArrayList<Playlist>) FileUtils.readDBObject("Playlist", FileUtils.DBType.DATABASE);
		if (listPlaylist != null)
		{
			for (Playlist playlist: listPlaylist)
			{
				// Published is a nullable Boolean, so null counts as not published.
				if (playlist.Published != null && playlist.Published)	// if one is publised, return
					return;
			}
		}
		ArrayList<QLScreen> listScreenEvent = PlayerData.getScreenEventList();
		// Screen schedule not received yet
		if (listScreenEvent == null || listScreenEvent.isEmpty()) 
		{
			// With no events yet, one event is added so the walk below always has a starting
			// entry.
			listScreenEvent = new ArrayList<QLScreen>();
			listScreenEvent.add(new QLScreen(0, (long)0, true));
		}
		// The search below expects the sorted order to run by day, then by hour.
		Collections.sort(listScreenEvent);
		int index = 0;
		int day = 0;
		
		long timestamp = Calendar.getInstance().getTimeInMillis(); 
		// hour is in seconds, as the * 1000L conversions below show, and is compared with getHour
		// values in the same unit.
		long hour = DateUtils.getCurrentTimeSeconds();
		
		// The round trip through the Nav day encoding gives today's day number for comparison with
		// getDay.
		day = DateUtils.fromNavDay(DateUtils.toNavDay(Calendar.getInstance()));

		// Find the last screen event before now
		for (index = 0; index < (listScreenEvent.size() + 1); index++)
		{
			if (index == listScreenEvent.size())
			{
				index = listScreenEvent.size();
				index--;
				break;
			}
			QLScreen screnEvent = listScreenEvent.get(index);
			if (screnEvent.getDay() > day || (screnEvent.getDay() == day && screnEvent.getHour() > hour))
			{
				index--;
				if (index >= 0)
				{
					break;
				}
				else
				{
					index = listScreenEvent.size();
					index--;
					break;
				}
			}
		}
		// Follow the screen events over the next 24 hours and check that a playlist is scheduled while the screen is on
		boolean playListFound = true;	// stays true if the screen is never on
		// Each pass treats screnEvent to nextScreenEvent as one span, running from timestamp to
		// nextTimestamp in ms.
		QLScreen screnEvent = listScreenEvent.get(index);
		int count = 0;
		while (true)
		{
			index++;
			if (index >= listScreenEvent.size())	index = 0;
			QLScreen nextScreenEvent = listScreenEvent.get(index);
			long nextTimestamp;
			if (nextScreenEvent.getDay() == day && nextScreenEvent.getHour() > hour)
			{
				// Example: hour 43,200 and event hour 72,000 give timestamp + 28,800,000 ms.
				nextTimestamp = (int) (nextScreenEvent.getHour() - hour) * 1000L + timestamp;
			}
			else
			{
				long dayTimestamp;
				if (nextScreenEvent.getDay() > day)
				{
					dayTimestamp = (nextScreenEvent.getDay() - day) * 24 * 60 * 60 * 1000L + timestamp;
				}
				else
				{
					// An event day not after the current one falls in the next week: current day 3
					// and event day 1 give (1 + 7 − 3) = 5 days ahead, plus the possibly negative
					// hour offset.
					dayTimestamp = (nextScreenEvent.getDay() + 7 - day) * 24 * 60 * 60 * 1000L + timestamp;
				}
				nextTimestamp = dayTimestamp + (int) (nextScreenEvent.getHour() - hour) * 1000L;
			}
			if (screnEvent.isOn()) // if on are we in a schedule
			{
				if (listSchedule != null)
				{
					playListFound = false;
					for (View_ScheduleList schedule : listSchedule)
					{
						long dateBeginInMs = DateUtils.fromNavDate(schedule.DateBegin).getTimeInMillis() + (schedule.HourBegin * 1000L);
						long dateEndInMs = DateUtils.fromNavDate(schedule.DateEnd).getTimeInMillis() + (schedule.HourEnd * 1000L);
						
						// A schedule matches when it begins by the span end and within 24 h of
						// now, and has not ended before the span start.
						if (dateBeginInMs <= nextTimestamp && dateBeginInMs < Calendar.getInstance().getTimeInMillis() + (24 * 3600 * 1000)
								&& timestamp <= dateEndInMs)
						{
							if (listPlayListComponent != null)
							for (PlaylistComponent pl : listPlayListComponent)
							{
								// A schedule counts only if at least one component belongs to its
								// playlist.
								if (pl.PlaylistId.equals(schedule.PlaylistId))
								{
									playListFound = true;
									break;
								}
							}
							// break after playlist displayed found
							if (playListFound) break;
						}
					}
					if (playListFound) break;
				}
				else
				{
					playListFound = false;
				}
			}
			// day and hour move to the span end so the next event's offset is measured from there.
			day = nextScreenEvent.getDay();
			hour = nextScreenEvent.getHour();
			count++;
			// Stops after one full cycle through the events or once a span ends 24 h or more from
			// now.
			if (count >= listScreenEvent.size() || nextTimestamp >= (Calendar.getInstance().getTimeInMillis() + (24 * 3600 * 1000))) break;
			timestamp = nextTimestamp;
			screnEvent = nextScreenEvent;
		}
		if (!playListFound) 
			SetPlayerData.alert(SetPlayerData.NO_TIME_SLOT_ON_SCHEDULE, "", "");
	}


	/**
	 * Alerts DISK_SPACE_ERROR when internal free space is below the profile's OS value in GB, or
	 * else when the folder space is below AlertContent in GB; any failure, such as a null profile
	 * or a non-numeric field, is swallowed.
	 */
	public static void sendRemaingSpace()
	{
		if (SetPlayerData.monitoringRight == -1)	return;
    	long space = FileUtils.getAvailableInternalMemorySize();
		long totalSpace = FileUtils.getAvailableLordaniaFolderMemorySize();
		final long GO = 1024 * 1024 * 1024;
		
		try 
		{
			PlayerProfil playerProfil = PlayerData.getPlayerProfil();

			if (space < Double.parseDouble(playerProfil.OS) * 1024 * 1024 * 1024)
			{
				// Rounds to hundredths of a GB: 1,610,612,736 bytes gives 150, then 1.5 " Gb".
				double remaingSpaceGB = Math.round(((double) space * 100) / (double)(GO));
				SetPlayerData.alert(SetPlayerData.DISK_SPACE_ERROR, (remaingSpaceGB/100) + " Gb", "");
			}
			else if (totalSpace < Double.parseDouble(playerProfil.AlertContent) * 1024 * 1024 * 1024)
			{
				double remaingSpaceGB = Math.round(((double) totalSpace * 100) / (double)(GO));
				SetPlayerData.alert(SetPlayerData.DISK_SPACE_ERROR, (remaingSpaceGB/100) + " Gb", "");
			}
		}
		catch (Exception e) {}
    }
    
	public static class DailyTask extends TimerTask
	{
		public void run()
		{
			// Clears dailyTimer first so a later refresh skips cancelling a timer whose task has
			// already run.
			if (dailyTimer != null)
			{
				try 
				{
					dailyTimer.cancel();
					dailyTimer.purge();
				} catch (Exception e) {}
				dailyTimer = null;
				
			}
			PlayerDataUpdater.sendPlayerInfo(true);
			checkSchedule();
			if (!remaingSpaceSent) { sendRemaingSpace(); remaingSpaceSent = true;}
		}
	}
    /*******************************************************************************
     * 
     * reScheduleTimer
     * 
     ******************************************************************************/ 
    private static void reScheduleTimer(long delay)
    {
        //  delay
        if (delay < 0) delay = (1000 * 60); // every 1mn

        // Create new timer object
        dailyTimer = new Timer("DailyTimer");

        // Each call creates a fresh Timer; schedule runs the task once after delay ms, and
        // negative delays become one minute.
        DailyTask task = new DailyTask();

        // Reschedule timer
        try 
        	{
	            dailyTimer.schedule(task, delay);
	        }
        	catch (Exception e){}
    }
}
