/*
 * Periodically sends stored offline logs, alerts and events through SetPlayerData on a static
 * one-shot java.util.Timer. refresh cancels any pending timer, recomputes the logDetailsAddOn flag
 * and schedules the first run after a random delay under five minutes. Each LogTask run flushes
 * the three queues, then calls setTimer, which schedules the next run after the profile's
 * LogFrequency, or one hour by default.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.LogUtils;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.server.PlayerProfil;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Log 
{
	private static final String	TAG	= "Log ";
  
	/**
	 * Recomputed on each refresh from the stored "npk" value; public so other code can read it.
	 */
	public static boolean logDetailsAddOn = false;

  private static Timer logTimer;

  Log() {
  }

  public static void refresh() 
  {
	  LogUtils.log.info(TAG + "refresh");
	  if (logTimer != null)
	  {			
		  try 
		  {
			  logTimer.cancel();
		  }
		  catch (Exception e) 
		  {
			  LogUtils.log.error(TAG + e.getMessage());
		  }
	  }
	  // Seeding with the current time and drawing below 300,000 gives a first delay from 0 to just
	  // under five minutes.
	  Random random = new Random(Calendar.getInstance().getTimeInMillis());
	  logDetailsAddOn = DecryptUtils.isAddOn(SharedData.getData("npk"), 16, null);
	  reScheduleTimer(random.nextInt((1000 * 60) * 5));	// 5 min
  }
  
  	
  	private static void setTimer()
  	{
		PlayerProfil playerProfil = PlayerData.getPlayerProfil();
  		int logFrequency = 3600000;	//every hour
		// Only a positive LogFrequency replaces the one-hour default; it is used as ms.
		if (playerProfil != null && playerProfil.LogFrequency != null && playerProfil.LogFrequency > 0)
		{
			logFrequency = playerProfil.LogFrequency;
		}
		LogUtils.log.info(TAG + "next log timer in " + DateUtils.getStringTime(logFrequency));
		reScheduleTimer(logFrequency);	// default every hour    
  	}
  
  /*******************************************************************************
   * 
   * reScheduleTimer
   * 
   ******************************************************************************/
  private static void reScheduleTimer(long delay) 
  {
      // min delay
      if (delay < 0) delay = (1000 * 60);	// default every min

      // Create new timer object
      logTimer = new Timer("LogTimer");
      // A fresh Timer and task are created each time, since a cancelled Timer cannot take new
      // tasks.
      LogTask logTask = new LogTask();

      // Reschedule timer
      try {
          logTimer.schedule(logTask, delay);
      }
      catch (Exception e)
      {}
  }
  
  	/*******************************************************************************
  	*
  	* LogTask
  	*
  	******************************************************************************/
  	
  private static class LogTask extends TimerTask 
  {
      @Override
      public void run() 
      {
          // Send offline logs, alerts and events
          SetPlayerData.logOffline();
          SetPlayerData.alertOffline();
          SetPlayerData.eventOffline();
          setTimer();	//restart timer
      }
  }
}
