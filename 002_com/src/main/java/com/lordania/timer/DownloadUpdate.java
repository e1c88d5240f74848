/*
 * Schedules one-shot checks for a newer player software version on a static java.util.Timer.
 * setTimer picks the delay from the player profile and the stored last-check time, while refresh
 * and doImmediateUpdate cancel the pending timer before rescheduling. Each CheckUpdateTask run
 * records the check time, asks the server for a patch, downloads it and may start the install at
 * once. It then calls setTimer again, so the cycle keeps itself going, except when the download
 * returns true and a one-minute retry is scheduled instead.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.PackageUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import app.player.PlayerDataUpdater;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.server.CheckPlayerVersionResult;
import com.lordania.server.PlayerProfil;
import com.lordania.server.Server;
import com.lordania.server.Server2;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadUpdate {

	/**
	 * The only pending timer; each reschedule replaces it with a new Timer.
	 */
	private static Timer timer;
	private static final String	TAG	= "DownloadUpdate ";
	
	DownloadUpdate()
	{
		
	}
	
	public static void refresh()
	{
		LogUtils.log.info(TAG + "refresh");
		if (timer != null)
		{			
			try 
			{
				timer.cancel();
			}
			catch (Exception e) 
			{
				LogUtils.log.error(TAG + e.getMessage());
			}
		}
		setTimer();		
	}

	public static void setTimer()
	{
		PlayerProfil playerProfil = PlayerData.getPlayerProfil();
		// Without a profile no timer is set, and the cycle stops until refresh is called again.
		if (playerProfil == null)
		{
			LogUtils.log.info(TAG + "playerProfil is null, can't set timer");
			return;
		}
		// When EnableUpdate is true, the pending timer is cancelled and nothing is scheduled.
		if (playerProfil.EnableUpdate)
		{
			LogUtils.log.info(TAG + "update player software disabled !");
			try
			{
				if (timer != null)	timer.cancel();
			}
			catch (Exception e) 
			{
				LogUtils.log.error(TAG + e.getMessage());
			}
			return;
		}
		// remainingTime is derived from UpdateEveryAt and used as a delay in ms.
		int remainingTime = DateUtils.getRemainingTime(playerProfil.UpdateEveryAt.intValue());
		int delay = 0;
		
		// With no stored time, delay stays 0 and the check runs at once; an unparsable value also
		// leaves delay at 0.
		String strLastDownload = SharedData.getData("lastUpdateDownloadTime");
		//check if alarm is needed, without a valid last download time check now
		if (strLastDownload != null)
		{
			try 
			{
				long lastDownload = Long.parseLong(strLastDownload);
				//if the last check is more than a day older than the next planned check, check now.
				if (lastDownload + (1000 * 3600) < Calendar.getInstance().getTimeInMillis() + (remainingTime - (24 * 3600 * 1000)))
				{
					delay = 0;
				}
				else
				{
					delay = remainingTime;
				}
			}
			catch (Exception e){}
		}
		LogUtils.log.info(TAG + " next check update for " + DateUtils.getStringTime(delay));
		reScheduleTimer(delay);
	}

	/**
	 * Passing -1 makes reScheduleTimer run the task at once with immediate set, which forces the
	 * install path for any patch found.
	 */
	public static void doImmediateUpdate()
	{
		LogUtils.log.info(TAG + "do immmediate update");
		//delete actual timer and restart it with new value
		try 
		{
			if (timer != null)	
			{
				timer.cancel();
				timer.purge();
			}
	
		}
		catch (Exception e) 
		{
			LogUtils.log.error(TAG + e.getMessage());
		}
		reScheduleTimer(-1);
	}
	/*******************************************************************************
	 * 
	 * reScheduleTimer
	 * 
	 ******************************************************************************/	
	private static void reScheduleTimer(long delay) 
	{
		// Create new timer object
		timer = new Timer("DownloadUpdateTimer");

		CheckUpdateTask updateTask = new CheckUpdateTask();

		// Reschedule timer
		if (delay == -1) //doImmediateUpdate called
		{
			delay = 0;
			updateTask.immediate = true;
		}
		else if (delay < 0) 
		{
			delay = (1000 * 3600);	//everyHour
		}
		try
		{
			timer.schedule(updateTask, delay);
		}
		catch (Exception e) {}
	}

	
	//************************************************************************ 
    // CheckUpdateTask 
    //************************************************************************ 
	
    public static class CheckUpdateTask extends TimerTask 
    {
    	/**
    	 * Set only by reScheduleTimer(-1).
    	 */
    	boolean immediate = false;
      @Override public void run() 
      { 
          CheckPlayerVersionResult patch;
          final long timestamp = Calendar.getInstance().getTimeInMillis();
          // The check time is saved before contacting the server, so setTimer sees it even when no
          // patch is found.
          SharedData.setData("lastUpdateDownloadTime", Long.toString(timestamp));
          patch = Server.CheckPlayerVersion(Server2.getSession(), SharedData.getVersion());
          // A null result field means there is nothing newer; control then goes straight to
          // setTimer.
          if (patch.CheckPlayerVersionResult == null)
          {
        	  LogUtils.log.info(TAG + "no patch to download");
          }
          else
          {
        	 // A true return schedules the whole check again one minute later and skips setTimer.
        	 if (PlayerDataUpdater.downloadUpdateApk(patch.CheckPlayerVersionResult)) // retry in one minute
        	 {
        		 reScheduleTimer(1000 * 60);
        		 return;
        	 }
        	 // The nullable Boolean and Integer fields are checked for null before unboxing.
        	 PlayerProfil playerProfil = PlayerData.getPlayerProfil();
        	 // install now if immediate, or ASAP when EnableUpdateAutomatically=false
        	 if (immediate || (playerProfil != null &&
        			 playerProfil.EnableUpdateAutomatically != null && 
        			 !playerProfil.EnableUpdateAutomatically && 
        			 playerProfil.UpdateAutomaticallyOn != null &&
        			 playerProfil.UpdateAutomaticallyOn == -1))
        	 {
        		 LogUtils.log.info(TAG + "player update programmed for ASAP !");
        		 // Saving lastUpdateTime here feeds the seven-day rule in InstallUpdate.setTimer.
        		 SharedData.setData("lastUpdateTime", Long.toString(timestamp));
        		 SetPlayerData.event(SetPlayerData.SOFTWARE_UPDATE, ""); 
        		 SystemData.wakeUpBeforeUpgrading(MainService.context);

        		 // launch engine
        		 try
        		 {
        			 SystemData.launchApplication(MainService.context, "com.lordania.engine");
        			 // Waits three seconds after launching the engine before sending it the
        			 // install command; an interrupt skips the command and the conductor install.
        			 Thread.sleep(3000);
        			 // and ask for install
        			 PlayerCommunication.send("install");
        			 // install update if it's a system app
        			 if(SystemUtils.SYSTEM_APP || SystemUtils.IS_SONY_SYSTEM_APP)
        			 {
        				 PackageUtils.installConductor(MainService.context, SharedData.getVersion());
        			 }
        		 }
        		 catch (InterruptedException e)
        		 {
        			 LogUtils.log.info(TAG + e.getMessage());
        		 }
        	 }
          }
          // Reached on every path except the retry, chaining the next check.
          setTimer();
      }
    } 
}
