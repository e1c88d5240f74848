/*
 * Deletes expired and unreferenced media files on a schedule taken from the player profile, and
 * also offers calls that wipe the media and database folders. refresh cancels the current timer
 * and, when purging is enabled and PurgeMediaAt is set, computes the delay from the profile and
 * the stored last purge time. Each MediaPurgeTask run calls purge, which removes expired media,
 * then media the database no longer lists, and saves the purge time. It then calls refresh to plan
 * the next run.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.MediaUtils;
import com.lordania.management.PlayerData;
import com.lordania.management.SharedData;
import com.lordania.server.PlayerProfil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPurge {

	private static Timer timer;
	
	private static final String	TAG	= "MediaPurge ";
	
	MediaPurge()
	{
		
	}
	public static void refresh()
	{
		//cancel current timer
		try 
		{
			// On the first call timer is null; that exception is swallowed along with any other.
			timer.cancel();
		}
		catch (Exception e) {}
		
        PlayerProfil playerProfil = PlayerData.getPlayerProfil();
	
		if (playerProfil == null || playerProfil.EnablePurgeMedia == null || !playerProfil.EnablePurgeMedia)
		{
			LogUtils.log.warn(TAG+"purge of media disabled !");
			return;
		}
		if (playerProfil.PurgeMediaAt == null)
		{
			LogUtils.log.warn(TAG+"Field [media].PurgeMediaAt doesn't exist !");
			return;
		}
		// delay is in seconds here and is converted with * 1000L below.
		long delay = DateUtils.getRemainingTimeByFrequency(playerProfil.PurgeMediaAt.intValue(), playerProfil.PurgeMediaEvery);
        try
        {
        	String strLastPurgeTime = SharedData.getData("lastPurgeTime");
        	long lastPurgeTime = Long.parseLong(strLastPurgeTime);
        	// Adds the gap between the last purge and now, which is zero or negative, so the wait
        	// counts from the last purge. Example: 86,400 s to the slot and a purge 3,600 s ago
        	// give 82,800 s; a negative total falls back to frequency 1.
        	delay += (lastPurgeTime - DateUtils.getCurrentTimeSeconds());
        	if (delay < 0)
        		delay = DateUtils.getRemainingTimeByFrequency(playerProfil.PurgeMediaAt.intValue(), 1);
        	LogUtils.log.info(TAG+"next purge medias for " + DateUtils.getStringTime(delay * 1000L ));
        	reScheduleTimer(delay * 1000L);
        }
        catch (Exception ex) {saveLastPurgeDate(); reScheduleTimer(delay * 1000L);}
	}
	

 	/**
 	 * Deletes files on disk that the database does not list, except those whose parent path
 	 * appears in a listed .zip entry. For an unlisted .zip, its parent folder is removed; any
 	 * other file goes to deleteDirectoryIfFileIsAlone.
 	 */
 	private static void deleteUnusedMedia(List<String> listMediaOnDisk)
 	{
 		List<String> listMediaDatabase = MediaUtils.getListDatabaseMedia();
 		if(listMediaDatabase != null && listMediaOnDisk != null)
 		{
	 		for(String s : listMediaOnDisk)
	 		{
	 			if(!listMediaDatabase.contains(s))
	 			{
	 				//check if the file belongs to a zip media
	 				boolean zipMedia = false;
	 				int index = s.lastIndexOf("/");
	 				// Example: "/d/Medias/x/a.png" gives "/d/Medias/x", matched as a substring of
	 				// database entries.
	 				String strFileName = s.substring(0,index);
	 				for (String strMediaDatabase : listMediaDatabase)
	 				{
	 		 			if(strMediaDatabase.contains(".zip") && strMediaDatabase.contains(strFileName))
	 		 			{
	 		 				zipMedia = true;
	 		 				break;
	 		 			}
	 				}
	 				if(!zipMedia)
	 				{
	 					File mediaFile = new File(s);
	 					if(mediaFile.exists())
	 					{
				 			if (s.contains(".zip"))
				 			{
				 				FileUtils.deleteDirectory(mediaFile.getParent());
				 			}
			 	 			else
			 	 			{
			 	 				FileUtils.deleteDirectoryIfFileIsAlone(mediaFile);
			 	 			}
	 					}
	 				}
	 			}
	 		}
 		}
 	}
	
 	/**
 	 * Deletes files on disk that are also in the expired list; for an .htm entry, the folder two
 	 * levels above the file is removed.
 	 */
 	private static void deleteExpiredMedia(List<String> listMediaOnDisk)
 	{
 		List<String> listMediaExpired = MediaUtils.getListExpiredMedia();
 		if(listMediaExpired != null && listMediaOnDisk != null)
 		{
	 		for(String s : listMediaOnDisk)
	 		{
	 			if(listMediaExpired.contains(s))
	 			{
					File mediaFile = new File(s);
					if(mediaFile.exists())
					{
			 			if (s.contains(".htm"))
			 			{
							File f = new File(mediaFile.getParent());
							FileUtils.deleteDirectory(f.getParent());
			 			}
						else
			 	 		{	
			 	 			FileUtils.deleteDirectoryIfFileIsAlone(mediaFile);
			 	 		}
					}
	 			}
	 		}	 				
 		}
 	}
	
	public static void purge()
	{
	    
		LogUtils.log.info(TAG+"purge of media");
		
		List<String> listMediaExpiration = MediaUtils.getListMedia(FileUtils.DATA_PATH + "Medias/Medias/",10);
		// Expired files go first, so the second listing is taken after those deletions.
		deleteExpiredMedia(listMediaExpiration);

		List<String> listMediaDisk = MediaUtils.getListMedia(FileUtils.DATA_PATH + "Medias/",3);
		deleteUnusedMedia(listMediaDisk);
		saveLastPurgeDate();
	}
	
	private static void saveLastPurgeDate()
	{
		// Saved in seconds, the unit refresh subtracts it in.
		SharedData.setData("lastPurgeTime", String.valueOf(DateUtils.getCurrentTimeSeconds()));
    	LogUtils.log.info(TAG+"last purge date saved");
	}

	/*******************************************************************************
	 * 
	 * reScheduleTimer
	 * 
	 ******************************************************************************/	
	private static void reScheduleTimer(long delay) 
	{
		// Negative delays fall back to one hour.
		if (delay < 0) delay = (1000 * 3600);	//everyHour

		// Create new timer object
		timer = new Timer("ScreenEventTimer");

		MediaPurgeTask purgeTimerTask;
		purgeTimerTask = new MediaPurgeTask();

		// Reschedule timer
		try
		{
			timer.schedule(purgeTimerTask, delay);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Removes both the media and database folders under DATA_PATH and leaves the timer untouched.
	 */
	public static void deleteMediaAndDatabase()
	{
		LogUtils.log.info(TAG+"delete media and database");
    	
    	FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Medias/");	    	
    	FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database/");
	}
	
	public static void deleteDatabase()
	{
		LogUtils.log.info(TAG+"delete database");
    	FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database/");
	}
	
	/**
	 * Calling refresh after purge reads the lastPurgeTime just saved to plan the next run.
	 */
	public static class MediaPurgeTask extends TimerTask 
	{
		@Override
		public void run()
		{
			//launch the purge
			MediaPurge.purge();
			// and reschedule timer
			MediaPurge.refresh();
		}
	}

}
