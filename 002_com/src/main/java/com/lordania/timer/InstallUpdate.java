/*
 * Schedules installation of a downloaded player update at the weekday and hour set in the player
 * profile, using a static one-shot java.util.Timer. refresh cancels the pending timer and calls
 * setTimer, which picks the delay from the profile and the stored last install time. Each
 * InstallPatchTask run records the install time, reports a software-update event, wakes the
 * device, launches the engine app and asks it to install. It then calls setTimer again to plan the
 * next run.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.PackageUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.server.PlayerProfil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class InstallUpdate {

	private static Timer installUpdateTimer;
	private static final String	TAG	= "InstallUpdate ";
	
	private InstallUpdate()
	{
		
	}
	public static void refresh()
	{
		LogUtils.log.info(TAG + "refresh");
		if (installUpdateTimer != null)
		{			
			try 
			{
				installUpdateTimer.cancel();
			}
			catch (Exception e) 
			{
				LogUtils.log.error(TAG + e.getMessage());
			}
		}
		setTimer();
	}
	
	private static void setTimer()
	{
		PlayerProfil playerProfil = PlayerData.getPlayerProfil();

		// With no profile nothing is scheduled, which ends the cycle.
		if (playerProfil == null) return;
		// if asap, or disabled, same behavour
		if ((playerProfil.UpdateAutomaticallyOn != null && playerProfil.UpdateAutomaticallyOn == -1) ||
			(playerProfil.EnableUpdateAutomatically != null && playerProfil.EnableUpdateAutomatically))
		{
			// An UpdateAutomaticallyOn of -1 is handled by the ASAP branch in DownloadUpdate, so
			// no timer runs here.
			LogUtils.log.info(TAG + "player update disabled, or set to ASAP");
			if (installUpdateTimer != null)		
			{			
				try 
				{
					installUpdateTimer.cancel();
				}
				catch (Exception e) 
				{
					LogUtils.log.error(TAG + e.getMessage());
				}
			}
			return;
		}
		int delay = 0;
		// hours stays 0 when UpdateAutomaticallyAt is null.
		long hours = 0;
		if (playerProfil.UpdateAutomaticallyAt != null)
		{
			hours = playerProfil.UpdateAutomaticallyAt;
		}

		// remainingTime is the wait until the configured day and hour, used as ms.
		int remainingTime = DateUtils.getRemainingTime(DateUtils.fromNavDay(playerProfil.UpdateAutomaticallyOn), (int)hours);
		// With no stored install time, delay stays 0 and the install runs now; an unparsable value
		// does the same.
		String strLastInstalled = SharedData.getData("lastUpdateTime");
		//check if alarm is needed, without a valid last install time update now
		if (strLastInstalled != null)
		{
			try 
			{
				// Example: with remainingTime 2 days at time T, the threshold is T − 5 days, so a
				// last install at T − 6 days gives delay 0, while one at T − 1 day waits the 2
				// days.
				long lastInstalled = Long.parseLong(strLastInstalled);
				//if the last update is more than 7 days older than the next planned update, launch alarm now.
				if (lastInstalled + (1000 * 3600) < Calendar.getInstance().getTimeInMillis() + (remainingTime - (7 * 24 * 3600 * 1000)))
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
		
		LogUtils.log.info(TAG + "next update player for " + DateUtils.getStringTime(delay));
		reScheduleTimer(delay);
	}

	/*******************************************************************************
	 * 
	 * reScheduleTimer
	 * 
	 ******************************************************************************/	
	private static void reScheduleTimer(long delay) 
	{
		// Only negative delays fall back to one hour.
		if (delay < 0) delay = (1000 * 3600);	//everyHour

		// Create new timer object
		installUpdateTimer = new Timer("ScreenEventTimer");

		InstallPatchTask installTask;
		installTask = new InstallPatchTask();

		try
		{
			installUpdateTimer.schedule(installTask, delay);
		}
		catch (Exception e) { LogUtils.log.info(TAG + e.getMessage());}
	}
	
	//************************************************************************ 
    // InstallPatchTask 
    //************************************************************************ 
    public static class InstallPatchTask extends TimerTask 
    {
      @Override public void run() 
      {
    	  // Recording the time first keeps the seven-day rule in setTimer from firing again at
    	  // once.
    	  SharedData.setData("lastUpdateTime", Long.toString(Calendar.getInstance().getTimeInMillis()));
    	  SetPlayerData.event(SetPlayerData.SOFTWARE_UPDATE, ""); 
    	  SystemData.wakeUpBeforeUpgrading(MainService.context);
    	  try
    	  {
    		  SystemData.launchApplication(MainService.context, "com.lordania.engine");
    		  Thread.sleep(3000);
    		  PlayerCommunication.send("install");
    		  // install update if it's a system app 
    		  if(SystemUtils.SYSTEM_APP || SystemUtils.IS_SONY_SYSTEM_APP)
    		  {
    			  // System builds also install the conductor package directly.
    			  PackageUtils.installConductor(MainService.context, SharedData.getVersion());
    		  }
    	  }
    	  catch (InterruptedException e)
    	  {
    		  LogUtils.log.info(TAG + e.getMessage());
    	  }
      	// setTimer runs even after an interrupt, keeping the cycle going.
      	setTimer();} 
    } 
}
