/*
 * Downloads a player's program data from the server and installs it. schedule runs a staged
 * pipeline: it fetches three SQLite databases into Database_New, downloads every media file they
 * reference, and then rewrites media paths and swaps Database_New into Database. All state is
 * static and shared across calls: the stage counter, the parallel download queues and the progress
 * counters. A one-permit semaphore lets only one run proceed at a time. cancel sets isCanceled so
 * that a running loop stops, then takes the permit, and every public entry point must release it
 * in finally.
 */
package com.lordania.management;

import com.lordania.common.DateUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.MediaUtils;
import com.lordania.common.SQLiteManager;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.server.AttachedFile;
import com.lordania.server.DownloadMediaPaquetResult;
import com.lordania.server.ErrorType;
import com.lordania.server.GetDBPathResult;
import com.lordania.server.GetNPKResult;
import com.lordania.server.GetServerTimeResult;
import com.lordania.server.GetXMLDBPathResult;
import com.lordania.server.Media;
import com.lordania.server.PlayerProfil;
import com.lordania.server.Server;
import com.lordania.server.SetPlayerIpResult;
import com.lordania.server.TemplateMedia;
import com.lordania.server.View_MediaPeriod;
import com.lordania.server.View_Template;
import com.lordania.timer.Daily;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class GetPlayerDataSQLite {
	private static final String TAG = "GetPlayerData ";

	/**
	 * Stage reached by schedule: 0 means the databases are pending, 1 means media are pending, 2
	 * means installation is pending, and 3 means done. It survives between calls, so a call
	 * without restart resumes at the stored stage.
	 */
	private static int step = 0;
	/**
	 * Number of download-and-recheck rounds getMedia makes before reporting the missing media.
	 */
	private static int tryNum = 5;

	/**
	 * Time and percentage of the last progress report, used by notifyDownload to throttle reports
	 * to the server.
	 */
	private static long lastSendTime = 0;
	private static long lastSendPercent = 0;

	/**
	 * Expected bytes and bytes already present, summed by checkDownloadMedia and grown by
	 * downloadMedia as each packet arrives.
	 */
	private static long totalSize = 0;
	private static long SendedSize = 0;

	/**
	 * Parallel queues: entry i of serverPath is written to entry i of localPath, so both must
	 * always be appended together and in the same order.
	 */
	private static ArrayList<String> serverPath = new ArrayList<String>();
	private static ArrayList<String> localPath = new ArrayList<String>();
	public static long packetSize = 1048576;//Paquet de 1 Mega

	/**
	 * Fair semaphore with one permit that guards the whole download pipeline; it is taken by
	 * cancel and released by the caller.
	 */
	private static Semaphore inUse = new Semaphore(1, true);
	/**
	 * Set by cancel to make the download loops of another thread give up at their next check.
	 */
	private static boolean isCanceled = false;

	/**
	 * Runs the stages in order, and each stage runs only if the previous one succeeded. With
	 * restart true, the stage is reset to 0, the server is notified with status 2 and the player's
	 * IP and NPK are refreshed first. Once step reaches 3, later calls without restart do nothing
	 * but take and release the permit.
	 */
	public static void schedule(boolean restart){
		boolean acquired = false;
		try {
			acquired = cancel();
			if(acquired){
				//Le téléchargement peut commencer
				if(restart){
					step = 0;
					Server.NotifyUpdate(SharedData.getData(SharedData.SERIAL_NUMBER), 0L, 0L, false, 2);
					LogUtils.LOG.info("GetPlayerData Notify server : IN_DOWNLOAD");
					getNPK();
				}
				// A false result leaves step at 0, so the media stage and the installation stage
				// are both skipped on this call.
				if(step == 0 && getDBPath()) step ++;

				LogUtils.LOG.info("GetPlayerData All Database data recovered from server");

				if(step == 1 && getMedia()) step ++;

				if(step == 2){
					// The server is notified and the schedule is rechecked even if validateData
					// fails, as long as stage 2 was reached.
					if(validateData()) step ++;

					Server.NotifyUpdate(SharedData.getData(SharedData.SERIAL_NUMBER), 0L, 0L, false, 0);
					LogUtils.LOG.info("GetPlayerData Notify server : NOTHING");

					SetPlayerData.event(SetPlayerData.NEW_PROGRAM_RECEIVED_BY_PLAYER, "");
					Daily.checkSchedule();
				}
			}
			return;
		} catch (Exception e) {
			LogUtils.LOG.info(TAG + e.getMessage());
		} finally{
			// The permit is released only if this call took it, which is why acquired is tracked
			// separately from the result of cancel.
			if(acquired) inUse.release();
			LogUtils.LOG.debug(TAG + "Release Semaphore");
		}
	}


	/**
	 * Refreshes only the XML database, writing it straight into Database/ rather than
	 * Database_New, then tells the player to reload its ticker.
	 */
	public static void feed(){
		boolean acquired = false;
		try {
			if((acquired = cancel()) && getXMLDBPath()){
				PlayerCommunication.send("reloadTicker");
				Server.NotifyUpdate(SharedData.getData(SharedData.SERIAL_NUMBER), 0L, 0L, false, 0);
				LogUtils.LOG.info("GetPlayerData Notify server : NOTHING");
			}
		} catch (Exception e) {
			LogUtils.LOG.info(TAG + e.getMessage());
		} finally{
			if(acquired) inUse.release();
		}
	}

	/**
	 * Clears the Update directory and downloads the application package into it. The download
	 * result is not checked.
	 */
	public static void updater(String serverPath){
		FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Update/");
		downloadFile(serverPath, FileUtils.DATA_PATH + "Update/" + "Conductor.apk");
	}


	//******************************************************************
	// Enregistre l'adresse IP et obtient le NPK du player
	//******************************************************************
	public static void getNPK(){
		//Set IP Address
		String ip = SystemData.getIPAddress(true);
		// The IP registration result is only logged, and a failure does not stop the NPK request.
		SetPlayerIpResult ipResult = Server.SetPlayerIp(SharedData.getData(SharedData.SERIAL_NUMBER), ip);
		if(ipResult.errorMsg == null && ipResult.SetPlayerIpResult.value.equals(ErrorType.GOOD)){
			LogUtils.LOG.info(TAG + "Set IP Address : " + ip);
		}

		//Get NPK
		GetNPKResult npkResult = Server.GetNPK(SharedData.getData(SharedData.SERIAL_NUMBER), SystemUtils.getMacAddress(MainService.context), true);
		if(npkResult.errorMsg == null && npkResult.GetNPKResult.value.equals(ErrorType.GOOD)){
			// An empty or null NPK leaves the stored value unchanged, and monitoring is rechecked
			// only when a new NPK is saved.
			if(npkResult.npk != null && !npkResult.npk.equals("")){
				SharedData.setData(SharedData.NPK, npkResult.npk);
				//Start or stop monitoring thread
				SetPlayerData.checkMonitoring();
				LogUtils.LOG.info(TAG + "Get NPK");
			}
		}
	}

	//******************************************************************
	// Ajuste la date du système
	//******************************************************************
	public static boolean setPlayerDate(){
		//Current time
		boolean result = false;
		PlayerProfil profil = PlayerData.getPlayerProfil();

		if(profil != null){
			// Changes the clock only when EnableSynchonizeClock is null or false.
			if(profil.EnableSynchonizeClock == null || profil.EnableSynchonizeClock == false){

				GetServerTimeResult timeResult = Server.GetServerTime();

				if(timeResult.errorMsg == null && timeResult.GetServerTimeResult.value.equals(ErrorType.GOOD)){
					try{
						TimeZone serverZone = TimeZone.getTimeZone(SharedData.getData(SharedData.GMT) != "" ? SharedData.getData(SharedData.GMT) : "US/Central");
						// Offsets are reduced to whole hours by integer division. For example, a
						// server zone at -5 h and a local zone at +1 h give a difference of -6
						// hours.
						long gmt = serverZone.getOffset(DateUtils.GetMsFromTicks(timeResult.Time)) / 3600000;
						TimeZone localZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
						long currentGmt = localZone.getOffset(DateUtils.GetMsFromTicks(timeResult.Time))/ 3600000;
						long oldDate = Calendar.getInstance().getTimeInMillis();
						// Time is in ticks (10,000 per millisecond), so one hour is 3,600,000 ×
						// 10,000 ticks. In the example, Time is shifted by -6 × 36,000,000,000
						// ticks.
						SystemData.SetTime(MainService.context, timeResult.Time + (gmt - currentGmt) * 3600000 * 10000);
						long newDate = Calendar.getInstance().getTimeInMillis();
						// The result is true only if the clock moved by more than 60,000 ms. Any
						// exception leaves it false.
						result = Math.abs(newDate - oldDate) > 60000 ? true : false; //Si la différence est de plus d'une minute
					}catch(Exception e){}

					LogUtils.LOG.info(TAG + "Set Date Time");
				}
			}
		}
		return result;
	}



	//******************************************************************
	// Télécharge les fichiers de base de données
	//******************************************************************
	private static boolean getDBPath(){
		LogUtils.LOG.debug(TAG + "getDBPath");
		boolean success = false;

		GetDBPathResult result = Server.GetDBPath(SharedData.getData(SharedData.SERIAL_NUMBER));
		if(result.errorMsg == null && result.GetDBPathResult.value.equals(ErrorType.GOOD)){
			boolean downloaded = downloadFile(result.DBPlanning, FileUtils.DATA_PATH + "Database_New/" + "DBPlanning.db");
			// The &= operator does not short-circuit, so all three files are downloaded even if an
			// earlier one fails. The result is true only if all three reached their last packet.
			downloaded &= downloadFile(result.DBPlayer, FileUtils.DATA_PATH + "Database_New/" + "DBPlayer.db");
			downloaded &= downloadFile(result.DBXML, FileUtils.DATA_PATH + "Database_New/" + "DBXML.db");
			
			if(downloaded && !isCanceled) success = true;
		}

		return success;
	}

	private static boolean getXMLDBPath(){
		LogUtils.LOG.debug(TAG + "getXMLDBPath");
		boolean success = false;

		GetXMLDBPathResult result = Server.GetXMLDBPath(SharedData.getData(SharedData.SERIAL_NUMBER));
		if(result.errorMsg == null && result.GetXMLDBPathResult.value.equals(ErrorType.GOOD)){
			// The result of the download is ignored, so success depends only on the server reply
			// and on the cancel flag.
			downloadFile(result.DBXML, FileUtils.DATA_PATH + "Database/" + "DBXML.db");

			if(!isCanceled) success = true;
		}

		return success;
	}

	//******************************************************************
	// Télécharger tous les médias
	//******************************************************************
	private static boolean getMedia(){
		// Each round rebuilds the queue from the new database and the local file sizes. The method
		// returns as soon as nothing is missing, and after tryNum rounds it makes a final check
		// that raises the alerts.
		boolean success = true;
		// Zeroing lastSendTime makes the first progress report of this run always go out, because
		// at least 60 s separate it from time 0.
		lastSendTime = 0;
		lastSendPercent = 0;

		LogUtils.LOG.info(TAG + "Start download medias");

		for(int i = 0; i < tryNum; i++){
			if(validateMediaList(false))
				return success;

			downloadMediaList();

			if(isCanceled){
				LogUtils.LOG.info(TAG + "Download medias stoped");
				success = false;
				return success;
			}
		}

		success = validateMediaList(true);

		return success;
	}

	/**
	 * Returns true when nothing remains to download, after sending a progress report. With alert
	 * set, it raises a DOWNLOAD_ERROR alert for each path that is still missing.
	 */
	private static boolean validateMediaList(boolean alert){
		
		boolean completed;
		
		getMediaList();
		if(serverPath.size() != 0){
			if(alert){
				for(String path : serverPath)
					SetPlayerData.alert(SetPlayerData.DOWNLOAD_ERROR, path,"");
				LogUtils.LOG.info(TAG + "Download medias not completed");
			}
			completed = false;
		}else{
			notifyDownload();
			LogUtils.LOG.info(TAG + "Download medias completed");
			completed = true;
		}
		
		return completed;
	}

	/**
	 * Rebuilds the queues and counters from scratch, covering the default video, the media, the
	 * attached files and the template backgrounds. The default video is passed size -1, so it is
	 * queued only when its file is absent.
	 */
	private static void getMediaList(){
		totalSize = 0;
		SendedSize = 0;
		serverPath.clear();
		localPath.clear();
		LogUtils.LOG.debug(TAG + "getMediaList");

		//Default Video
		PlayerProfil playerProfil = (PlayerProfil) SQLiteManager.getFirst("PlayerProfil", FileUtils.DBType.NEW);
		String localMediaPath = MediaUtils.getLocalPath("Medias/Default/", 0, playerProfil.ContentMediaPath); 
		checkDownloadMedia(0, playerProfil.ContentMediaPath, localMediaPath, -1, 0);

		//All media
		ArrayList<Media> ListMedia = (ArrayList<Media>) SQLiteManager.getList("Media", FileUtils.DBType.NEW);
		for (Media media : ListMedia){
			localMediaPath = MediaUtils.getLocalPath("Medias/Medias/", media.Id, media.MediaPath);
			checkDownloadMedia(media.Id, media.MediaPath, localMediaPath, media.Length, media.Type != null ? media.Type : 0);
		}

		//All attached file
		ArrayList<AttachedFile> ListAttachedFile = (ArrayList<AttachedFile>) SQLiteManager.getList("AttachedFile", FileUtils.DBType.NEW);
		for (AttachedFile attachedFile : ListAttachedFile){
			localMediaPath = MediaUtils.getLocalPath("Medias/Medias/", attachedFile.MediaId, attachedFile.MediaPath);
			checkDownloadMedia(0,attachedFile.MediaPath, localMediaPath, attachedFile.Length, 0);
		}

		//All template background
		ArrayList<TemplateMedia> ListBackgroundTemplateMedia = (ArrayList<TemplateMedia>) SQLiteManager.getList("TemplateMedia", FileUtils.DBType.NEW);
		for (TemplateMedia backMedia : ListBackgroundTemplateMedia){
			localMediaPath = MediaUtils.getLocalPath("Medias/Template/", backMedia.Id, backMedia.MediaPath);
			checkDownloadMedia(0, backMedia.MediaPath, localMediaPath, backMedia.Length, 0);
		}
	}

	/**
	 * Downloads the queued files in order and stops early on cancel. Taking the smaller of the two
	 * sizes guards the index if the queues ever differ.
	 */
	private static boolean downloadMediaList(){
		LogUtils.LOG.debug(TAG + "downloadMediaList");

		boolean result = true;
		int MediaCount = Math.min(serverPath.size(), localPath.size());
		for (int i = 0; i < MediaCount; i++){
			String localMediaPath = localPath.get(i);
			String serverMediaPath = serverPath.get(i);
			result &= downloadMedia(serverMediaPath, localMediaPath);
			if(isCanceled){
				result = false;
				break;
			}
		}
		return result;
	}


	private static boolean downloadMedia(String serverPath, String localPath){
		LogUtils.LOG.debug(TAG + "downloadMedia");
		boolean success = false;

		// Resumes at the packet index given by integer division of the existing file size. For
		// example, a local file of 3,145,728 bytes gives index 3.
		int index = (int) Math.max(0, (FileUtils.getFileSize(localPath) / packetSize));
		boolean isLast = false;
		while (!isLast) {

			DownloadMediaPaquetResult result = Server.DownloadMediaPaquet(serverPath, packetSize, index, isLast);
			if(result.errorMsg != null)
				break;

			isLast = result.IsLast;

			if(result.PaquetOut != null){
				MediaUtils.appendMedia(localPath, result.PaquetOut);
				// Each packet adds to SendedSize, so the reported percentage rises as data
				// arrives.
				SendedSize += result.PaquetOut.length;
				notifyDownload();
				index ++;
			}else if(!isLast){
				LogUtils.LOG.error(TAG + "Download media error : " + serverPath);
				break;
			}else{
				MediaUtils.appendMedia(localPath, new byte[0]);
			}

			// On cancel, the method returns false right away, even after the last packet.
			if(isCanceled)
				return success;
		}

		if(isLast){
			success = true;
			LogUtils.LOG.info(TAG + "Media downloaded : " + serverPath);
		}
		return success;
	}

	private static void notifyDownload(){
		long tempTime = Calendar.getInstance().getTimeInMillis();
		// The percentage is capped at 100, and the divisor is at least 1 so that an empty queue
		// does not divide by zero. For example, 50 MB present out of 200 MB gives 25.
		int tempPercent = Math.min(100, (int)(((double)SendedSize / (double)Math.max(1,totalSize)) * 100));
		// A report is sent when a minute has passed, when the percentage has risen by at least 5
		// points, or when 100 is first reached.
		if(tempTime - lastSendTime >= 60000 || tempPercent - lastSendPercent >= 5 || (tempPercent == 100 && lastSendPercent != 100)){
			lastSendTime = Calendar.getInstance().getTimeInMillis();
			lastSendPercent = tempPercent;

			Server.NotifyDownload(SharedData.getData(SharedData.SERIAL_NUMBER), 0L, 0L, tempPercent);
			LogUtils.LOG.info(TAG + "Notify server that download progress bar is " + tempPercent + "%");
		}
	}

	private static void checkDownloadMedia(long mediaId, String serverMediaPath, String localMediaPath, int mediaSize, long typeId){
		
		//Types 6, 10 et 11 ne sont pas téléchargés
		if(typeId != 6L && typeId != 10L && typeId != 11L){
			if(MediaUtils.isSupportedFormat(localMediaPath)){
				ArrayList<View_MediaPeriod> ListMediaPeriod = (ArrayList<View_MediaPeriod>) SQLiteManager.getList("MediaPeriod", FileUtils.DBType.NEW);
				// Media with an id of 0 are never treated as expired.
				if(ListMediaPeriod == null || mediaId == 0 || !MediaUtils.isExpired(mediaId, ListMediaPeriod)){
					long fileSize = FileUtils.getFileSize(localMediaPath); 
					// For example, with mediaSize 1000 and a 400-byte local file, the file is
					// queued and adds 400 to SendedSize and 1000 to totalSize. A 1200-byte file is
					// deleted and queued again.
					if((mediaSize == -1 && !FileUtils.fileExist(localMediaPath)) || fileSize < mediaSize){
						serverPath.add(serverMediaPath);
						localPath.add(localMediaPath);
					}else if(mediaSize != -1 && FileUtils.fileExist(localMediaPath) && fileSize > mediaSize){
						//Delete file if it is larger than expected
						File file = new File(localMediaPath);
						file.delete();
						serverPath.add(serverMediaPath);
						localPath.add(localMediaPath);
					}
					SendedSize += fileSize;
					totalSize += mediaSize;
				}
			}
		}
	}


	/**
	 * Unlike downloadMedia, this always starts over: the file is deleted and the download begins
	 * at packet 0, and the cancel flag is never checked. The result is true only if the server
	 * marked a packet as last.
	 */
	private static boolean downloadFile(String serverPath, String localPath){
		LogUtils.LOG.debug(TAG + "downloadFile");
		boolean success = false;
		new File(localPath).delete();

		int index = 0;
		boolean isLast = false;
		while (!isLast) {

			DownloadMediaPaquetResult result = Server.DownloadMediaPaquet(serverPath, packetSize, index, isLast);
			if(result.errorMsg != null)
				break;
			isLast = result.IsLast;

			if(result.PaquetOut != null){
				MediaUtils.appendMedia(localPath, result.PaquetOut);
				index ++;
			}else if(!isLast){
				LogUtils.LOG.error(TAG + "Download File error : " + serverPath);
				break;
			}else{
				MediaUtils.appendMedia(localPath, new byte[0]);
			}
		}

		if(isLast){
			success = true;
			LogUtils.LOG.info(TAG + "File downloaded : " + serverPath);
		}
		return success;
	}

	//Échappe les apostrophes pour un littéral SQL
	private static String escapeSql(String value){
		// For example, O'Neil becomes O''Neil. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	//******************************************************************
	// Copie des nouveau fichiers DataBase et modifie l'adresse des médias texture
	//******************************************************************
	private static boolean validateData(){
		LogUtils.LOG.debug(TAG + "validateData");
		//PlayerProfil
		PlayerProfil playerProfil = (PlayerProfil) SQLiteManager.getFirst("PlayerProfil", FileUtils.DBType.NEW);
		if(playerProfil != null){
			SQLiteManager.executeQuery("PlayerProfil", "UPDATE PlayerProfil" + 
					" SET ContentMediaPath = '" + escapeSql(MediaUtils.getLocalPath("Medias/Default/", 0, playerProfil.ContentMediaPath)) + "'" +
					" WHERE Id = " + playerProfil.Id, FileUtils.DBType.NEW);
		}

		//Media
		ArrayList<Media> ListMedia = (ArrayList<Media>) SQLiteManager.getList("Media", FileUtils.DBType.NEW);
		if(ListMedia != null){
			for (Media media : ListMedia){
				// Only Media with a null type or type 0 get a local path.
				if(media.Type == null || media.Type.equals(0L)){
					SQLiteManager.executeQuery("Media", "UPDATE Media" + 
							" SET MediaPath = '" + escapeSql(MediaUtils.getLocalPath("Medias/Medias/", media.Id, media.MediaPath)) + "'" +
							" WHERE Id = " + media.Id, FileUtils.DBType.NEW);
				}
			}
		}

		//AttachedFile
		ArrayList<AttachedFile> ListAttachedFile = (ArrayList<AttachedFile>) SQLiteManager.getList("AttachedFile", FileUtils.DBType.NEW);
		if(ListAttachedFile != null){
			for (AttachedFile attachedFile : ListAttachedFile){
				SQLiteManager.executeQuery("AttachedFile", "UPDATE AttachedFile" + 
						" SET MediaPath = '" + escapeSql(MediaUtils.getLocalPath("Medias/Medias/", attachedFile.MediaId, attachedFile.MediaPath)) + "'" +
						" WHERE Id = " + attachedFile.Id, FileUtils.DBType.NEW);
			}
		}

		//TemplateMedia
		ArrayList<TemplateMedia> ListTemplateMedia = (ArrayList<TemplateMedia>) SQLiteManager.getList("TemplateMedia", FileUtils.DBType.NEW);
		if(ListTemplateMedia != null){
			for (TemplateMedia templateMedia : ListTemplateMedia){
				SQLiteManager.executeQuery("TemplateMedia", "UPDATE TemplateMedia" + 
						" SET MediaPath = '" + escapeSql(MediaUtils.getLocalPath("Medias/Template/", templateMedia.Id, templateMedia.MediaPath)) + "'" +
						" WHERE Id = " + templateMedia.Id, FileUtils.DBType.NEW);
			}
		}

		//Template
		ArrayList<View_Template> ListTemplate = (ArrayList<View_Template>) SQLiteManager.getList("Template", FileUtils.DBType.NEW);
		if(ListTemplate != null){
			for (View_Template template : ListTemplate){
				SQLiteManager.executeQuery("Template", "UPDATE View_Template" + 
						" SET MediaPath = '" + escapeSql(MediaUtils.getLocalPath("Medias/Template/", template.backgroundMediaID != null ? template.backgroundMediaID : 0, template.MediaPath != null ? template.MediaPath : "")) + "'" +
						" WHERE Id = " + template.Id, FileUtils.DBType.NEW);
			}
		}


		//UnZip Web Files
		ArrayList<Media> ListMedia2 = (ArrayList<Media>) SQLiteManager.getList("Media", FileUtils.DBType.NEW);
		if(ListMedia != null){
			for (Media media : ListMedia2){
				// Type 13 media are zip archives that are extracted at their local path.
				if(media.Type != null && media.Type.equals(13L)){
					media.MediaPath = MediaUtils.getLocalPath("Medias/Medias/", media.Id, media.MediaPath);

					// UnZip the web files
					FileUtils.unzip(media.MediaPath);
				}
			}
		}

		//Stop DB access into Conductor Player
		PlayerCommunication.canWriteDB = false;
		// Handshake with the player: canWriteDB is cleared and a copy request is sent. The loop
		// then waits at most 10 × 200 ms = 2 s for the player to set canWriteDB, and continues
		// either way.
		PlayerCommunication.send("requestCopyData");
		for(int i = 0; i < 10 && !PlayerCommunication.canWriteDB; i++){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				LogUtils.LOG.error(TAG + e.getMessage());
			}
		}

		//Delete Old Database
		FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database_Old/");

		//Copy Actual Database to Old Database
		FileUtils.copyDirectory(FileUtils.DATA_PATH + "Database/", FileUtils.DATA_PATH + "Database_Old/");

		//Delete Actual Database
		FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database/");

		//Copy New Database to Actual Database
		FileUtils.copyDirectory(FileUtils.DATA_PATH + "Database_New/", FileUtils.DATA_PATH + "Database/");

		//Delete New Database
		FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database_New/");

		//Requery player data to apply modification
		PlayerData.initPlayerData(true);

		//Notify Conductor Player that data has beed updated
		PlayerCommunication.send("xmlUpdated");

		LogUtils.LOG.info(TAG + "Database Writed");

		return true;
	}

	/**
	 * Sets the cancel flag so that any run in progress stops at its next check, then waits up to
	 * 15 s for the permit. On success it clears the flag and returns true, and the caller then
	 * owns the permit and must release it. On timeout or interrupt it returns false.
	 */
	private static boolean cancel(){
		LogUtils.LOG.debug(TAG + "cancel");
		boolean success = true;

		//Ask thread to stop download process
		isCanceled = true;
		try {
			if(inUse.tryAcquire(15, TimeUnit.SECONDS)){
				LogUtils.LOG.info(TAG + "Cancel recovery player data");
				isCanceled = false;
			}else{
				success = false;
			}
		} catch (InterruptedException e) {
			LogUtils.LOG.error(TAG + e.getMessage());
			success = false;
		}
		return success;
	}

	/**
	 * Reports true while the permit is held by a running download.
	 */
	public static boolean getInUse(){
		return inUse.availablePermits() == 0;
	}
}
