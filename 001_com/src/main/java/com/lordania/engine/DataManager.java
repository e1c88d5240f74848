/*
 * Builds the player's in-memory playback plan from locally stored database objects and hands it to
 * a listener on timers. Init records the listeners and creates a one-permit semaphore. LoadData
 * then starts a timer chain in which checkNPKandLoadData retries until a data path is known and
 * the haveMacAddress check on the npk value passes; it then reads every table into static result
 * objects and turns schedule rows into ScheduleJav entries whose playlists hold media and template
 * (mosaic) components. GetCurrentPlaylistList picks the schedules active now and the next time the
 * plan must change, and startPlayback and setAdvertisingPlaylist pass those to the listener and
 * rearm their own timers for that time. The semaphore keeps a reload from overlapping reads of the
 * same static lists.
 */
package com.lordania.engine;

import android.graphics.Rect;
import android.graphics.RectF;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.MediaUtils;
import com.lordania.engine.data.AdvertisingPlaylistJav;
import com.lordania.engine.data.AdvertisingPlaylistList;
import com.lordania.engine.data.GetCurrentPlaylistListResult;
import com.lordania.engine.data.MediaJav;
import com.lordania.engine.data.MediaPeriodComparer;
import com.lordania.engine.data.MediaPeriodJav;
import com.lordania.engine.data.MosaicCompJav;
import com.lordania.engine.data.MosaicJav;
import com.lordania.engine.data.PLCompJav;
import com.lordania.engine.data.PLCompJavComparer;
import com.lordania.engine.data.PlaylistJav;
import com.lordania.engine.data.PlaylistJavComparer;
import com.lordania.engine.data.PlaylistList;
import com.lordania.engine.data.ScheduleComparer;
import com.lordania.engine.data.ScheduleJav;
import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.Media;
import com.lordania.server.PlayerProfil;
import com.lordania.server.PlayerSpecificContent;
import com.lordania.server.Playlist;
import com.lordania.server.PlaylistComponent;
import com.lordania.server.View_MediaPeriod;
import com.lordania.server.View_PlayerStatus;
import com.lordania.server.View_ScheduleList;
import com.lordania.server.View_Template;
import com.lordania.server.View_ZoneMedia;
import com.lordania.server.View_ZonePlaylist;
import com.lordania.server.View_ZoneShape;
import com.lordania.server.View_ZoneTemplateMedia;
import com.lordania.server.View_ZoneText;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static state, so every caller shares one plan, one set of timers and one semaphore.
 * Init must run before LoadData, refreshFeedData or GetCurrentPlaylistList, because those use the
 * semaphore that Init creates.
 */
public class DataManager {

	/**
	 * Calls arrive on whichever java.util.Timer thread ran the triggering task, which is the
	 * checkNPKTimer thread at the end of a load, or the scheduleTimer or advertisingTimer thread
	 * later on.
	 */
	public static interface OnScheduleChangedListener {
		/**
		 * The mode is 1 or 2 on the first call after a load (2 when the stored player status has
		 * MethodeTypeId 2) and 0 on every later call, because each sender resets it right after
		 * the call.
		 */
		public abstract void onScheduleChanged(PlaylistList pl, int StartNewScheduleNowOrDontInterruptMedia);
		/**
		 * launchPlaylist is false when this is called at the end of a load and true when an
		 * AdvertisingTimerTask fires at the next advertising start.
		 */
		public abstract void onAdvertisingChanged(AdvertisingPlaylistList pl, Boolean launchPlaylist);
	}
	
	/**
	 * The status passed is 3 when dataPath stays empty through the 30th attempt, 1 when
	 * haveMacAddress keeps failing through the 30th attempt, and 2 when the stored profile is
	 * missing or has no positive Id; loading goes on after 2.
	 */
	public static interface OnInitErrorListener {
		public abstract void onInitError(int status);
	}
	
	/**
	 * Raw tables as read from the local store. Each successful load assigns new objects here, so
	 * references taken earlier keep pointing at the older data.
	 */
	public static GetPlayerDataResult playerDataResult;
	public static GetScheduleDataResult scheduleDataResult;
	public static GetBannerDataResult bannerDataResult;

	/**
	 * Holds only schedules that end after load time and begin within 25 hours of it, or else the
	 * single Express Schedule. GetCurrentPlaylistList returns an empty plan while this is null.
	 */
	public static ArrayList<ScheduleJav> scheduleList;

	/**
	 * Set from the player profile on each load; the default-media builders use it only when a file
	 * exists at this path.
	 */
	static String DefaultMediaPath = "";
	/**
	 * Duration in milliseconds: 7000 unless the profile supplies ContentDuration.
	 */
	static int DefaultMediaDuration = 7 * 1000;

	/**
	 * Reset by each load and set to 0 after every hand-off, so a value of 1 or 2 reaches the
	 * listener at most once per load.
	 */
	static int StartNewScheduleNowOrDontInterruptMedia = 0;

	static OnScheduleChangedListener onScheduleChangedListener;
	static OnInitErrorListener onInitErrorListener;

	/**
	 * Each timer is replaced rather than reused when it is rearmed; a cancelled java.util.Timer
	 * rejects new tasks, so nothing may schedule on an old reference after it is replaced.
	 */
	public static Timer scheduleTimer;
	public static Timer checkNPKTimer;
	public static Timer advertisingTimer;

	/**
	 * One permit shared by checkNPKandLoadData, refreshFeedData and GetCurrentPlaylistList. The
	 * two loaders give up after waiting one second, while the reader goes ahead without the
	 * permit.
	 */
	static Semaphore semaphore;
	static boolean DataIsReady = false;
	/**
	 * Counts every checkNPKandLoadData call since the last LoadData, including calls that could
	 * not get the semaphore; retries stop once it reaches 30.
	 */
	public static int checkNPKNumber = 0;
	
	/**
	 * Recomputed from the npk value on each load attempt by DecryptUtils.isAddOn. In this class
	 * TemplateAddOn gates template components and AdvertisingAddOn gates setAdvertisingPlaylist.
	 */
	static boolean EngineAddOn = false;
	static boolean TemplateAddOn = false;
	static boolean TickerAddOn = false;
	static boolean ReportingAddOn = false;
	static boolean MonitoringAddOn = false;
	static boolean AdvertisingAddOn = false;
	
	/**
	 * Result of the last haveMacAddress check; loading stops at that point while it is false.
	 */
	static boolean MacAdressIsGood = false;

	/**
	 * Logging starts here only if dataPath is already known; otherwise checkNPKandLoadData starts
	 * it once the path shows up.
	 */
	public static void Init(OnScheduleChangedListener _onScheduleChangedListener, OnInitErrorListener _onInitErrorListener) {

		FileUtils.DATA_PATH = FileUtils.getData("dataPath");
		if (!FileUtils.DATA_PATH.isEmpty())
			LogUtils.init("lordania.conductor",FileUtils.DATA_PATH + "Logs/", "INFO");

		onScheduleChangedListener = _onScheduleChangedListener;
		onInitErrorListener = _onInitErrorListener;
		
		// The semaphore is created only here, and every acquire in this class assumes it is
		// non-null.
		semaphore = new Semaphore(1);

	}

	/**
	 * Drops the listeners and loaded data and cancels the three timers, so tasks already queued
	 * never run. The semaphore and the add-on flags keep their values, and LoadData must be called
	 * again to rebuild a plan.
	 */
	public static void Free() {
		onScheduleChangedListener = null;
		onInitErrorListener = null;
		playerDataResult = null;
		scheduleDataResult = null;
		scheduleList = null;

		if (scheduleTimer != null) {
			scheduleTimer.cancel();
			scheduleTimer.purge();
			scheduleTimer = null;
		}

		if (checkNPKTimer != null) {
			checkNPKTimer.cancel();
			checkNPKTimer.purge();
			checkNPKTimer = null;
		}

		if (advertisingTimer != null) {
			advertisingTimer.cancel();
			advertisingTimer.purge();
			advertisingTimer = null;
		}
	}

	/**
	 * Restarts loading from scratch: the attempt counter goes back to zero and any pending check
	 * is dropped along with its timer. The first check runs one second later on the new timer's
	 * thread, so this method returns before any data is read.
	 */
	public static void LoadData() {
		checkNPKNumber = 0;
		if (checkNPKTimer != null) {
			checkNPKTimer.cancel();
			checkNPKTimer.purge();
			checkNPKTimer = null;
		}

		checkNPKTimer = new Timer("checkNPKTimer");

		CheckNPKTimerTask checkNPKTimerTask = new CheckNPKTimerTask();
		checkNPKTimer.schedule(checkNPKTimerTask, 1000);
	}

	/**
	 * Runs on the checkNPKTimer thread. Each attempt ends in one of three ways: it reschedules
	 * itself two seconds later on the same timer while fewer than 30 attempts have been made, it
	 * reports an init error, or it loads everything and starts playback. The permit is released on
	 * every exit path after it was acquired, including a RuntimeException, which is then rethrown.
	 */
	static void checkNPKandLoadData() {

		// Counted before the semaphore attempt, so an attempt that times out still uses up one of
		// the 30.
		checkNPKNumber++;

		try {
			// If another load or read holds the permit for more than a second, this attempt ends
			// with nothing loaded and no retry scheduled.
			if (!semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
				return;
			}
		} catch (InterruptedException e) {
			return;
		}

		if (FileUtils.DATA_PATH.isEmpty()) {

			// The data path may appear after Init, so it is looked up again here before this
			// attempt gives up.
			FileUtils.DATA_PATH = FileUtils.getData("dataPath");
			if (FileUtils.DATA_PATH.isEmpty()) {
				// retry later, give up after 30 attempts
				if (checkNPKNumber < 30) {
					// checkNPKTimer is null after Free, and then no retry is scheduled. The first
					// check runs at 1 s and each retry 2 s after the previous one, so the 30th
					// call, which reports error 3, comes about 59 s after LoadData.
					if (checkNPKTimer != null) {
						checkNPKTimer.purge();
						CheckNPKTimerTask checkNPKTimerTask = new CheckNPKTimerTask();
						checkNPKTimer.schedule(checkNPKTimerTask, 2000);
					}
				} else {
					if (onInitErrorListener != null)
						onInitErrorListener.onInitError(3);
				}

				semaphore.release();
				return;
			}

			// This is the logging that Init skipped because the path was still empty.
			LogUtils.init("lordania.conductor",FileUtils.DATA_PATH + "Logs/", "INFO");
		}
		
		String npk = FileUtils.getData("npk");
		// The flags are set on every attempt, even one that then fails the address check, so they
		// always reflect the npk value read last.
		EngineAddOn = DecryptUtils.isAddOn(npk, 1);
		TemplateAddOn = DecryptUtils.isAddOn(npk, 2);
		TickerAddOn = DecryptUtils.isAddOn(npk, 3);
		ReportingAddOn = DecryptUtils.isAddOn(npk, 7);
		MonitoringAddOn = DecryptUtils.isAddOn(npk, 5);
		AdvertisingAddOn = DecryptUtils.isAddOn(npk, 10);

		// Checks the npk value against the device through the app context. It uses the same retry
		// and give-up rule as the data path and ends with error 1.
		MacAdressIsGood = DecryptUtils.haveMacAddress(PlayerMainActivity.appContext,npk);
		if(!MacAdressIsGood){		
			if (checkNPKNumber < 30) {
				if (checkNPKTimer != null) {
					checkNPKTimer.purge();
					CheckNPKTimerTask checkNPKTimerTask = new CheckNPKTimerTask();
					checkNPKTimer.schedule(checkNPKTimerTask, 2000);
				}
			} else {
				if (onInitErrorListener != null)
					onInitErrorListener.onInitError(1);
			}
			
			semaphore.release();
			return;
		}
		
		// Everything from here to the release below replaces shared state. A RuntimeException
		// releases the permit before it propagates to the timer thread.
		try {
		playerDataResult = new GetPlayerDataResult();
		scheduleDataResult = new GetScheduleDataResult();
		bannerDataResult = new GetBannerDataResult();

		playerDataResult.playerProfil = (PlayerProfil) FileUtils.readDBObject("PlayerProfil", FileUtils.DBType.DATABASE);
		// A missing profile or a non-positive Id only reports error 2. The other tables are still
		// read, and playback starts with whatever they contain.
		if (playerDataResult.playerProfil == null || playerDataResult.playerProfil.Id == null
				|| playerDataResult.playerProfil.Id <= 0) {
			if (onInitErrorListener != null)
				onInitErrorListener.onInitError(2);
		}
	
		// Reset first, so a profile without ContentMediaPath does not keep the path from an
		// earlier load.
		DefaultMediaPath = "";
		DefaultMediaDuration = 7 * 1000;

		if (playerDataResult.playerProfil != null && playerDataResult.playerProfil.ContentMediaPath != null) {
			DefaultMediaPath = playerDataResult.playerProfil.ContentMediaPath;
			DefaultMediaDuration = playerDataResult.playerProfil.ContentDuration;
		}

		playerDataResult.playerStatus = (View_PlayerStatus) FileUtils.readDBObject("PlayerStatus",FileUtils.DBType.DATABASE);
		
		// Mode 1 applies to every load unless the stored status asks for 2; the sender resets it
		// to 0 after the first hand-off.
		StartNewScheduleNowOrDontInterruptMedia = 1;
		if (playerDataResult.playerStatus != null && playerDataResult.playerStatus.MethodeTypeId == 2)
			StartNewScheduleNowOrDontInterruptMedia = 2;

		// Every table read follows the same rule: a missing object becomes an empty list, so the
		// later loops never see a null list.
		playerDataResult.twitterAppList = (ArrayList) FileUtils.readDBObject("TwitterApp", FileUtils.DBType.DATABASE);
		if (playerDataResult.twitterAppList == null)
			playerDataResult.twitterAppList = new ArrayList<>();

		scheduleDataResult.ListSchedule = (ArrayList) FileUtils.readDBObject("Schedule",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListSchedule == null)
			scheduleDataResult.ListSchedule = new ArrayList<>();

		// Walks backwards so that remove(i) does not shift rows still to be visited; rows without
		// an Id are dropped before sorting.
		for (int i = scheduleDataResult.ListSchedule.size() - 1; i >= 0; i--) {
			View_ScheduleList schedule = scheduleDataResult.ListSchedule.get(i);
			if (schedule.Id == null)
				scheduleDataResult.ListSchedule.remove(i);
		}

		// scheduleList is built in this order, and GetCurrentPlaylistList relies on that order
		// when it looks for the next start.
		Collections.sort(scheduleDataResult.ListSchedule, new ScheduleComparer());

		scheduleDataResult.ListPlaylist = (ArrayList) FileUtils.readDBObject("Playlist",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListPlaylist == null)
			scheduleDataResult.ListPlaylist = new ArrayList<>();

		scheduleDataResult.ListPlayListComponent = (ArrayList) FileUtils.readDBObject("PlayListComponent", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListPlayListComponent == null)
			scheduleDataResult.ListPlayListComponent = new ArrayList<>();
		
		scheduleDataResult.ListPlaylistBanner = (ArrayList) FileUtils.readDBObject("PlaylistBanner", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListPlaylistBanner == null)
			scheduleDataResult.ListPlaylistBanner = new ArrayList<>();

		scheduleDataResult.ListMedia = (ArrayList) FileUtils.readDBObject("Media",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListMedia == null)
			scheduleDataResult.ListMedia = new ArrayList<>();

		scheduleDataResult.ListTemplate = (ArrayList) FileUtils.readDBObject("Template",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListTemplate == null)
			scheduleDataResult.ListTemplate = new ArrayList<>();

		scheduleDataResult.ListZoneMedia = (ArrayList) FileUtils.readDBObject("ZoneMedia",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListZoneMedia == null)
			scheduleDataResult.ListZoneMedia = new ArrayList<>();

		scheduleDataResult.ListZonePlayList = (ArrayList) FileUtils.readDBObject("ZonePlayList",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListZonePlayList == null)
			scheduleDataResult.ListZonePlayList = new ArrayList<>();

		scheduleDataResult.ListZoneText = (ArrayList) FileUtils.readDBObject("ZoneText",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListZoneText == null)
			scheduleDataResult.ListZoneText = new ArrayList<>();

		scheduleDataResult.ListMediaPeriod = (ArrayList) FileUtils.readDBObject("MediaPeriod",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListMediaPeriod == null)
			scheduleDataResult.ListMediaPeriod = new ArrayList<>();
		// Sorted once here; CreateMediaJavFromMedia and the template code attach matching periods
		// in this order.
		Collections.sort(scheduleDataResult.ListMediaPeriod, new MediaPeriodComparer());

		scheduleDataResult.ListTemplateMedia = (ArrayList) FileUtils.readDBObject("TemplateMedia", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListTemplateMedia == null)
			scheduleDataResult.ListTemplateMedia = new ArrayList<>();

		scheduleDataResult.ListPlayerSpecificContent = (ArrayList) FileUtils.readDBObject("PlayerSpecificContent", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListPlayerSpecificContent == null)
			scheduleDataResult.ListPlayerSpecificContent = new ArrayList<>();

		scheduleDataResult.ListZoneTemplateMedia = (ArrayList) FileUtils.readDBObject("ZoneTemplateMedia", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListZoneTemplateMedia == null)
			scheduleDataResult.ListZoneTemplateMedia = new ArrayList<>();

		scheduleDataResult.ListZoneShape = (ArrayList) FileUtils.readDBObject("ZoneShape",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListZoneShape == null)
			scheduleDataResult.ListZoneShape = new ArrayList<>();

		scheduleDataResult.ListXmlMedia = (ArrayList) FileUtils.readDBObject("XmlMedia",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListXmlMedia == null)
			scheduleDataResult.ListXmlMedia = new ArrayList<>();

		scheduleDataResult.ListXmlFeed = (ArrayList) FileUtils.readDBObject("XmlFeed", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListXmlFeed == null)
			scheduleDataResult.ListXmlFeed = new ArrayList<>();

		scheduleDataResult.ListxmlMediaData = (ArrayList) FileUtils.readDBObject("XmlMediaData",FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListxmlMediaData == null)
			scheduleDataResult.ListxmlMediaData = new ArrayList<>();

		// 1. create list of schedules

		scheduleList = new ArrayList<ScheduleJav>();

		// Captured once, so every schedule in this load is compared with the same instant.
		Calendar now = Calendar.getInstance();
		
		Playlist pl = null;
		Boolean found = false;
		// The first playlist in stored order whose Published is true wins; pl points at it only
		// when found is true.
		for (int plIndex = 0; plIndex < scheduleDataResult.ListPlaylist.size(); plIndex++) {
			pl = scheduleDataResult.ListPlaylist.get(plIndex);
			if (pl.Published != null && pl.Published) { found = true;  break;}
		}
		
		// An Express Schedule runs from now to ten years ahead, with overlap type 0 and
		// NumberMedia 0, and it replaces all stored schedules. Its content still goes through the
		// add-on and media filters of CreateSchedulePlaylist.
		if (found) {
			View_ScheduleList view_schedule = new View_ScheduleList();
			view_schedule.PlaylistId = pl.Id;
			view_schedule.NumberMedia = 0;
			view_schedule.OverlapTypeId = (long) 0;

			ScheduleJav schedule = new ScheduleJav();
			schedule.DateBegin = Calendar.getInstance();
			schedule.DateEnd = Calendar.getInstance();

			schedule.DateEnd.add(Calendar.YEAR, 10);

			schedule.Id = (long) 0;
			schedule.Name = "Express Schedule";
			schedule.OverlapTypeId = (long) 0;
			schedule.IsAdvertising = false;
			schedule.Burst = 0;
			schedule.Playlist = CreateSchedulePlaylist(view_schedule);
			
			scheduleList.add(schedule);
		}
		else {
		
			// The window ends 25 hours after load time. For a load at time T, a schedule beginning
			// at T+24h59m is kept, one beginning at T+25h01m is not, and one that already ended is
			// dropped whatever its start.
			Calendar lastLoadSheduleTime = Calendar.getInstance();
			lastLoadSheduleTime.add(Calendar.HOUR, 25);
	
			for (int i = 0; i < scheduleDataResult.ListSchedule.size(); i++) {
				View_ScheduleList view_schedule = scheduleDataResult.ListSchedule.get(i);
	
				ScheduleJav schedule = new ScheduleJav();
				// Both ends combine a day value with a seconds offset through CreateScheduleDate.
				schedule.DateBegin = CreateScheduleDate(view_schedule.DateBegin, view_schedule.HourBegin);
				schedule.DateEnd = CreateScheduleDate(view_schedule.DateEnd, view_schedule.HourEnd);
	
				if (schedule.DateEnd.getTimeInMillis() > now.getTimeInMillis()) {
					// add only schedules which start within the next 25 hours to avoid having
					// in memory all future schedules
					if (schedule.DateBegin.getTimeInMillis() < lastLoadSheduleTime.getTimeInMillis()) {
						schedule.Id = view_schedule.Id != null ? view_schedule.Id : 0;
						schedule.Name = view_schedule.Name != null ? view_schedule.Name : "";
						schedule.OverlapTypeId = view_schedule.OverlapTypeId != null ? view_schedule.OverlapTypeId : 0;
						// A stored IsAdvertising of 0 becomes true, any other value becomes false,
						// and a missing value means the schedule is not advertising.
						schedule.IsAdvertising = view_schedule.IsAdvertising != null ? view_schedule.IsAdvertising == 0 : false;
						// Burst comes from TiggerTime, or 0 when it is missing;
						// setAdvertisingPlaylist spreads media over passages only when Burst is
						// positive.
						schedule.Burst = view_schedule.TiggerTime != null ? view_schedule.TiggerTime : 0;
						// May be null when no playlist has the schedule's PlaylistId. Such a
						// schedule stays in the list but is never chosen, because
						// GetCurrentPlaylistList skips null playlists.
						schedule.Playlist = CreateSchedulePlaylist(view_schedule);
						
						scheduleList.add(schedule);
					}
				}
			}
		}

		// Banner tables are read after the schedules are built and are not used by the playlist
		// builders above.
		bannerDataResult.ListBanner = (ArrayList) FileUtils.readDBObject("Banner", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListBanner == null)
			bannerDataResult.ListBanner = new ArrayList<>();

		bannerDataResult.ListZoneShapes = (ArrayList) FileUtils.readDBObject("BannerZoneShape", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListZoneShapes == null)
			bannerDataResult.ListZoneShapes = new ArrayList<>();

		bannerDataResult.ListZoneText = (ArrayList) FileUtils.readDBObject("BannerZoneText", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListZoneText == null)
			bannerDataResult.ListZoneText = new ArrayList<>();

		bannerDataResult.ListZoneTemplateMedia = (ArrayList) FileUtils.readDBObject("BannerZoneTemplateMedia", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListZoneTemplateMedia == null)
			bannerDataResult.ListZoneTemplateMedia = new ArrayList<>();

		bannerDataResult.ListTemplateMedia = (ArrayList) FileUtils.readDBObject("BannerTemplateMedia", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListTemplateMedia == null)
			bannerDataResult.ListTemplateMedia = new ArrayList<>();

		bannerDataResult.ListXmlMedia = (ArrayList) FileUtils.readDBObject("BannerXmlMedia", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListXmlMedia == null)
			bannerDataResult.ListXmlMedia = new ArrayList<>();

		bannerDataResult.ListXmlFeed = (ArrayList) FileUtils.readDBObject("BannerXmlFeed", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListXmlFeed == null)
			bannerDataResult.ListXmlFeed = new ArrayList<>();

		bannerDataResult.ListxmlMediaData = (ArrayList) FileUtils.readDBObject("BannerXmlMediaData", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListxmlMediaData == null)
			bannerDataResult.ListxmlMediaData = new ArrayList<>();

		} catch (RuntimeException e) {
			semaphore.release();
			throw e;
		}

		// Released before setAdvertisingPlaylist because that method calls GetCurrentPlaylistList,
		// which asks for the same permit and would otherwise wait a second and then read without
		// it.
		semaphore.release();
		// 2. find current schedule(s) to start the player
		setAdvertisingPlaylist(false);
		// On the first load the schedule timer is created and fires one second later. On later
		// loads startPlayback runs at once on this thread and replaces the timer itself.
		if (scheduleTimer == null) {
			scheduleTimer = new Timer("scheduleTimer");

			ScheduleTimerTask EndOfMediaTask = new ScheduleTimerTask();
			scheduleTimer.schedule(EndOfMediaTask, 1000);
		} else
			startPlayback();
	}

	/**
	 * Rereads only the six XML feed tables, for schedules and for banners, under the semaphore and
	 * without rebuilding playlists. It needs a completed load, because it writes into
	 * scheduleDataResult and bannerDataResult. If the permit is not free within one second, the
	 * refresh is skipped.
	 */
	public static void refreshFeedData() {
		try {
			if (!semaphore.tryAcquire(1, TimeUnit.SECONDS)) {
				return;
			}
		} catch (InterruptedException e) {
			return;
		}

		scheduleDataResult.ListXmlMedia = (ArrayList) FileUtils.readDBObject("XmlMedia", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListXmlMedia == null)
			scheduleDataResult.ListXmlMedia = new ArrayList<>();
		scheduleDataResult.ListXmlFeed = (ArrayList) FileUtils.readDBObject("XmlFeed", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListXmlFeed == null)
			scheduleDataResult.ListXmlFeed = new ArrayList<>();
		scheduleDataResult.ListxmlMediaData = (ArrayList) FileUtils.readDBObject("XmlMediaData", FileUtils.DBType.DATABASE);
		if (scheduleDataResult.ListxmlMediaData == null)
			scheduleDataResult.ListxmlMediaData = new ArrayList<>();

		bannerDataResult.ListXmlMedia = (ArrayList) FileUtils.readDBObject("BannerXmlMedia", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListXmlMedia == null)
			bannerDataResult.ListXmlMedia = new ArrayList<>();
		bannerDataResult.ListXmlFeed = (ArrayList) FileUtils.readDBObject("BannerXmlFeed", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListXmlFeed == null)
			bannerDataResult.ListXmlFeed = new ArrayList<>();
		bannerDataResult.ListxmlMediaData = (ArrayList) FileUtils.readDBObject("BannerXmlMediaData", FileUtils.DBType.DATABASE);
		if (bannerDataResult.ListxmlMediaData == null)
			bannerDataResult.ListxmlMediaData = new ArrayList<>();

		semaphore.release();
	}

	/**
	 * Converts the stored day value with DateUtils.fromNavDate, using 0 when it is null, and then
	 * adds navHour as seconds. For navHour 5400 the result lies 1 h 30 min after the converted day
	 * value.
	 */
	static Calendar CreateScheduleDate(Long navDate, Long navHour) {
		Calendar date = Calendar.getInstance();
		date = Calendar.getInstance();
		date = DateUtils.fromNavDate(navDate != null ? navDate : 0);
		date.add(Calendar.SECOND, navHour != null ? navHour.intValue() : 0);
		return date;
	}

	/**
	 * Builds the playlist a schedule plays. It looks up the schedule's PlaylistId in ListPlaylist
	 * and returns null if none matches. It then walks ListPlayListComponent in stored order and
	 * adds media (type 1), templates (type 2, only with TemplateAddOn) and player specific content
	 * (type 3) that pass the active and format filters. Finally it sorts the components with
	 * PLCompJavComparer and shuffles them if the playlist asks for it. The schedule supplies
	 * overlap type, NumberMedia and maxLoops; the playlist row supplies name, priority, shuffle
	 * and mute.
	 */
	static PlaylistJav CreateSchedulePlaylist(View_ScheduleList view_schedule) {
		// find the playlist of the schedule

		boolean found = false;
		Playlist pl = null;
		for (int plIndex = 0; plIndex < scheduleDataResult.ListPlaylist.size(); plIndex++) {
			pl = scheduleDataResult.ListPlaylist.get(plIndex);
			// pl stays set to the matching row after the loop; found keeps the last row from being
			// used when nothing matched.
			if (pl.Id.equals(view_schedule.PlaylistId)) {
				found = true;
				break;
			}
		}
		if (!found)
			return null;

		PlaylistJav playlist = new PlaylistJav();

		playlist.m_Name = pl.Name != null ? pl.Name : "";
		playlist.m_lId = pl.Id != null ? pl.Id : 0;
		playlist.m_OverlapTypeId = view_schedule.OverlapTypeId != null ? view_schedule.OverlapTypeId.intValue() : 0;
		// A missing NumberMedia becomes 1, while the Express Schedule passes 0 explicitly.
		playlist.m_NumberMedia = view_schedule.NumberMedia != null ? view_schedule.NumberMedia.intValue() : 1;
		playlist.m_PriorityScheduleOrMedia = pl.GivePriorityToScheduleOrMedia != null ? pl.GivePriorityToScheduleOrMedia
				: false;
		playlist.m_bShuffle = pl.Shuffle != null ? pl.Shuffle : false;
		playlist.maxLoops = view_schedule.MaxImpression != null ? view_schedule.MaxImpression.intValue() : 0;
		// A missing or zero MaxImpression becomes 90000. setAdvertisingPlaylist multiplies this by
		// the component count, so a two-item advertising playlist with no limit counts as 180000
		// media.
		if(playlist.maxLoops==0) playlist.maxLoops=90000;
		// create medias in playlist
		for (int plcompIndex = 0; plcompIndex < scheduleDataResult.ListPlayListComponent.size(); plcompIndex++) {
			PlaylistComponent PLComp = scheduleDataResult.ListPlayListComponent.get(plcompIndex);
			if (PLComp.PlaylistId != null && PLComp.PlaylistId.equals(pl.Id)) {
				if (PLComp.TypeId != null) {

					if (PLComp.TypeId == 1) { // Media
						for (int mediaIndex = 0; mediaIndex < scheduleDataResult.ListMedia.size(); mediaIndex++) {
							Media media = scheduleDataResult.ListMedia.get(mediaIndex);
							if (media.Id != null && media.Id.equals(PLComp.MediaId)) {
								// Inactive media are skipped. A media with type 10 or with no type
								// is kept only when MediaPath has a format that MediaUtils
								// accepts; any other type is kept whatever its path.
								if (media.Active != null && media.Active)
									if ((media.Type != null && media.Type != 10L)
											|| (media.MediaPath != null
													&& MediaUtils.isSupportedFormat(media.MediaPath))) {
										// When OverrideLoop is false, the media is added
										// CropDegrees times and each copy carries 1/CropDegrees of
										// the duration (see CreateMediaJavFromMedia). For Duration
										// 9000 and CropDegrees 3 this adds three 3000 ms entries.
										// With OverrideLoop true or null one entry is added, and
										// CropDegrees 0 adds none.
										for (int i = 0; i < (media.OverrideLoop != null && !media.OverrideLoop ? media.CropDegrees : 1); i++) {
											MediaJav mediaJav = CreateMediaJavFromMedia(media);
											mediaJav.m_iOrder = PLComp.Order != null ? PLComp.Order : 0;
											// Non-short-circuit & of two booleans: the entry plays
											// sound only if neither the playlist's MuteAudio nor
											// the media's own Mute is set.
											mediaJav.m_bRenderSound = (pl.MuteAudio != null ? !pl.MuteAudio : true)
													& mediaJav.m_bRenderSound;
											// Top-level media get m_bDXVA true, while media inside
											// template zones get false.
											mediaJav.m_bDXVA = true;
											playlist.m_PLCompList.add(mediaJav);
										}
									}
								// Stops at the first media row with this Id, whether or not that
								// row passed the filters.
								break;
							}
						}
					} else if (PLComp.TypeId == 2) { // Template
						// Without the template add-on, type 2 components are left out of the
						// playlist entirely.
						if (TemplateAddOn) {
							for (int templateIndex = 0; templateIndex < scheduleDataResult.ListTemplate.size(); templateIndex++) {
								View_Template template = scheduleDataResult.ListTemplate.get(templateIndex);
								// find template
								if (template.Id.equals(PLComp.MediaId)) {
									MosaicJav mosaicJav = new MosaicJav();
									mosaicJav.m_sName = template.Name != null ? template.Name : "";
									mosaicJav.m_iOrder = PLComp.Order != null ? PLComp.Order : 0;
									mosaicJav.m_lMedMosId = template.Id != null ? template.Id : 0;
									mosaicJav.m_iDuration = template.Duration != null ? template.Duration : 0;
									mosaicJav.m_iDurationType = template.DurationType != null ? template.DurationType
											: 0;
									mosaicJav.m_bShowBanner = template.HideBanner != null ? !template.HideBanner
											: true;
									mosaicJav.m_iBackgroundColor = template.backgroundColor != null ? template.backgroundColor
											.intValue() : 0;
									mosaicJav.BackgroundMediaPath = template.MediaPath != null ? template.MediaPath : "";
									// template contains a zone text
									for (int zoneTextIndex = 0; zoneTextIndex < scheduleDataResult.ListZoneText.size(); zoneTextIndex++) {
										View_ZoneText zt = scheduleDataResult.ListZoneText.get(zoneTextIndex);
										// Any zone text, zone shape or zone template media row
										// whose ParentId is this template sets m_bHasZoneText.
										// Each later list is scanned only if the earlier ones
										// found nothing, and the flag alone is enough to add the
										// template even when it has no media zones.
										if (zt.ParentId.equals(template.Id)) {
											mosaicJav.m_bHasZoneText = true;
											break;
										}
									}
									// template contains a zone shape
									if (!mosaicJav.m_bHasZoneText) {
										for (int zoneShapeIndex = 0; zoneShapeIndex < scheduleDataResult.ListZoneShape
												.size(); zoneShapeIndex++) {
											View_ZoneShape zs = scheduleDataResult.ListZoneShape.get(zoneShapeIndex);
											if (zs.ParentId.equals(template.Id)) {
												mosaicJav.m_bHasZoneText = true;
												break;
											}
										}
									}
									// template contains a zone template media
									if (!mosaicJav.m_bHasZoneText) {
										for (int zoneTemplateMediaIndex = 0; zoneTemplateMediaIndex < scheduleDataResult.ListZoneTemplateMedia
												.size(); zoneTemplateMediaIndex++) {
											View_ZoneTemplateMedia ztm = scheduleDataResult.ListZoneTemplateMedia
													.get(zoneTemplateMediaIndex);
											if (ztm.ParentId.equals(template.Id)) {
												mosaicJav.m_bHasZoneText = true;
												break;
											}
										}
									}
									// add zone playlists
									// add only one tv and one stream if template has several
									boolean TVallreadyAdded = false;
									boolean StreamAllreadyAdded = false;
									// Rows that share one zone playlist Id form one zone with
									// several playlists; this list stops the zone from being built
									// again when its second row is reached.
									ArrayList<Long> addedZonePlaylistId = new ArrayList<Long>();
									for (int zonePlaylistIndex = 0; zonePlaylistIndex < scheduleDataResult.ListZonePlayList
											.size(); zonePlaylistIndex++) {
										View_ZonePlaylist zonePlaylist = scheduleDataResult.ListZonePlayList
												.get(zonePlaylistIndex);
										if (zonePlaylist.ParentId.equals(template.Id)) {
											if (!addedZonePlaylistId.contains(zonePlaylist.Id)) {
												MosaicCompJav moscompJav = new MosaicCompJav();
												moscompJav.m_iPlaybackCompletion = zonePlaylist.PlaybackCompletion != null ? zonePlaylist.PlaybackCompletion
														: 0;
												// get playlist component
												for (int zonePlaylistIndex2 = 0; zonePlaylistIndex2 < scheduleDataResult.ListZonePlayList
														.size(); zonePlaylistIndex2++) {
													// Gathers every row with this zone Id, each pointing
													// to its own playlist, and keeps only those whose
													// playlist still has components after filtering.
													View_ZonePlaylist zonePlaylist2 = scheduleDataResult.ListZonePlayList
															.get(zonePlaylistIndex2);
													if (zonePlaylist2.Id.equals(zonePlaylist.Id)) {
														PlaylistJav plJav = CreatePlaylistFromZonePlaylist(
																zonePlaylist2,
																template.Mute != null ? template.Mute
																		: false);
														// add playlist only if it contains valid medias
														if (plJav != null && plJav.m_PLCompList.size() != 0) {
															moscompJav.PlaylistList.add(plJav);
														}
													}
												}
												// add playlist component to
												// mosaic half comp
												if (moscompJav.PlaylistList.size() != 0) {
													// The zone's playlists are ordered here, before the
													// TV and stream checks below look at them.
													Collections.sort(moscompJav.PlaylistList, new PlaylistJavComparer());
													// add zone position
													// to mosaic component
													int zoneLocationLeft = zonePlaylist.LocationX != null ? zonePlaylist.LocationX
															: 0;
													int zoneLocationTop = zonePlaylist.LocationY != null ? zonePlaylist.LocationY
															: 0;
													int zoneLocationRight = zoneLocationLeft
															+ (zonePlaylist.SizeWidth != null ? zonePlaylist.SizeWidth : 0);
													int zoneLocationBottom = zoneLocationTop
															+ (zonePlaylist.SizeHeight != null ? zonePlaylist.SizeHeight
																	: 0);
													int templateSizeWidth = template.SizeWidth != null ? template.SizeWidth
															: 1;
													int templateSizeHeight = template.SizeHeight != null ? template.SizeHeight
															: 1;
													// Positions are stored as fractions of the template
													// size: LocationX 480 and SizeWidth 960 in a
													// 1920-wide template give left 0.25 and right 0.75.
													// A missing template size divides by 1, which leaves
													// raw pixel values.
													moscompJav.m_posRect = new RectF(
															(float) zoneLocationLeft / templateSizeWidth,
															(float) zoneLocationTop / templateSizeHeight,
															(float) zoneLocationRight / templateSizeWidth,
															(float) zoneLocationBottom / templateSizeHeight);
													// The scan stops at the first playlist that holds TV
													// or a stream, and TV is tested first, so a zone
													// counts as TV-only or stream-only even if it has
													// both. Within one template, only the first zone
													// with TV and the first zone with a stream are kept,
													// and the zone media below share this same budget.
													Boolean containsTV = false;
													Boolean containsStream = false;
													for (PlaylistJav plJav : moscompJav.PlaylistList) {
														if (PlaylistContainsTV(plJav) == true) {
															containsTV = true;
															break;
														}
														if (PlaylistContainsStream(plJav) == true) {
															containsStream = true;
															break;
														}
													}
													if (containsTV) {
														if (TVallreadyAdded) {
															// Skipping here also leaves the Id out of
															// addedZonePlaylistId, so a later row of the same
															// zone rebuilds it and is skipped again by the same
															// rule.
															continue;
														}
														TVallreadyAdded = true;
													}
													if (containsStream) {
														if (StreamAllreadyAdded) {
															continue;
														}
														StreamAllreadyAdded = true;
													}
													mosaicJav.AddComp(moscompJav);
													addedZonePlaylistId.add(zonePlaylist.Id);
												}

											}

										}
									}

									// Add zone media to template
									ArrayList<Long> addedZoneId = new ArrayList<Long>();
									// Media zones are grouped by ZoneId, and addedZoneId keeps
									// each group from being built once per row.
									for (int zoneMediaIndex = 0; zoneMediaIndex < scheduleDataResult.ListZoneMedia
											.size(); zoneMediaIndex++) {
										View_ZoneMedia zoneMedia = scheduleDataResult.ListZoneMedia.get(zoneMediaIndex);
										if (zoneMedia.ParentId.equals(template.Id)) {

											if (!addedZoneId.contains(zoneMedia.ZoneId)) {

												PlaylistJav plJav = new PlaylistJav();

												for (int zoneMediaIndex2 = 0; zoneMediaIndex2 < scheduleDataResult.ListZoneMedia
														.size(); zoneMediaIndex2++) {
													View_ZoneMedia zoneMedia2 = scheduleDataResult.ListZoneMedia
															.get(zoneMediaIndex2);

													// Every ZoneMedia row with the same ZoneId becomes
													// one entry in that zone's single playlist.
													if (zoneMedia2.ZoneId.equals(zoneMedia.ZoneId)) {

														// add media to playlist
														Media media = null;
														// found is the method-level flag, reset before each
														// lookup so an earlier match does not carry over.
														found = false;
														for (int mediaIndex = 0; mediaIndex < scheduleDataResult.ListMedia
																.size(); mediaIndex++) {
															media = scheduleDataResult.ListMedia.get(mediaIndex);
															if (media.Id.equals(zoneMedia2.MediaId)) {
																found = true;
																break;
															}

														}
														if (found) {
															if (media.Active)
																if ((media.Type != null && media.Type != 10L)
																		|| (MediaUtils
																				.isSupportedFormat(media.MediaPath))) {

																	// The repeat rule matches top-level media
																	// (CropDegrees copies unless OverrideLoop), but each
																	// copy takes its order from ZoneMediaOrder rather
																	// than from the playlist component.
																	for (int i = 0; i < (media.OverrideLoop ? 1
																			: media.CropDegrees); i++) {
																		MediaJav mediaJav = CreateMediaJavFromMedia(media);
																		mediaJav.m_iOrder = zoneMedia2.ZoneMediaOrder != null ? zoneMedia2.ZoneMediaOrder
																				.intValue() : 0;
																		mediaJav.m_bDXVA = false;
																		// Sound is kept only if none of the playlist, the
																		// template and the media itself is muted.
																		mediaJav.m_bRenderSound = (pl.MuteAudio != null ? !pl.MuteAudio
																				: true) & mediaJav.m_bRenderSound;
																		mediaJav.m_bRenderSound = (template.Mute != null ? !template.Mute
																				: true) & mediaJav.m_bRenderSound;
																		plJav.m_PLCompList.add(mediaJav);
																	}
																}

														}
													}
												}
												// A zone is added only when plJav.GetLength() is at
												// least 1; its entries are sorted before being
												// placed in the zone.
												if (plJav.GetLength() >= 1) {
													Collections.sort(plJav.m_PLCompList, new PLCompJavComparer());

													MosaicCompJav moscompJav = new MosaicCompJav();
													moscompJav.PlaylistList.add(plJav);
													// PlaybackCompletion comes from the row that opened
													// this zone group.
													moscompJav.m_iPlaybackCompletion = zoneMedia.PlaybackCompletion != null ? zoneMedia.PlaybackCompletion
															: 0;

													// compute zone rect relative to the template size
													int zoneLocationLeft = zoneMedia.LocationX != null ? zoneMedia.LocationX
															: 0;
													int zoneLocationTop = zoneMedia.LocationY != null ? zoneMedia.LocationY
															: 0;
													int zoneLocationRight = zoneLocationLeft
															+ (zoneMedia.SizeWidth != null ? zoneMedia.SizeWidth : 0);
													int zoneLocationBottom = zoneLocationTop
															+ (zoneMedia.SizeHeight != null ? zoneMedia.SizeHeight : 0);
													int templateSizeWidth = template.SizeWidth != null ? template.SizeWidth
															: 1;
													int templateSizeHeight = template.SizeHeight != null ? template.SizeHeight
															: 1;

													// The same fractional conversion as for zone
													// playlists, so both zone kinds share one coordinate
													// space.
													moscompJav.m_posRect = new RectF(
															(float) zoneLocationLeft / templateSizeWidth,
															(float) zoneLocationTop / templateSizeHeight,
															(float) zoneLocationRight / templateSizeWidth,
															(float) zoneLocationBottom / templateSizeHeight);

													// The TV and stream limits carry over from the zone
													// playlists above, so a TV zone media is dropped if
													// a zone playlist with TV was already added.
													if (PlaylistContainsTV(plJav) == true) {
														if (TVallreadyAdded) {
															continue;
														}
														TVallreadyAdded = true;
													}
													if (PlaylistContainsStream(plJav) == true) {
														if (StreamAllreadyAdded) {
															continue;
														}
														StreamAllreadyAdded = true;
													}

													mosaicJav.AddComp(moscompJav);
													addedZoneId.add(zoneMedia.ZoneId);
												}
											}
										}
									}

									// add period to template
									for (int periodIndex = 0; periodIndex < scheduleDataResult.ListMediaPeriod.size(); periodIndex++) {
										// Periods with MediaTypeId 2 and this template's Id belong
										// to the template; media periods (null MediaTypeId) are
										// attached in CreateMediaJavFromMedia instead.
										View_MediaPeriod period = scheduleDataResult.ListMediaPeriod.get(periodIndex);
										if (period.MediaTypeId != null && period.MediaTypeId == 2
												&& period.MediaId.equals(template.Id)) {
											mosaicJav.m_MediaPeriodList.add(CreateMediaPeriodJavFromMediaPeriod(period));
										}
									}
									// add template to playlist
									if (mosaicJav.m_bHasZoneText || mosaicJav.MosCompList.size() > 0)
										playlist.m_PLCompList.add(mosaicJav);

									// Only the first template with a matching Id is used for this
									// component.
									break;
								}
							}
						}

					} else if (PLComp.TypeId == 3) { // player specific content

						// find media number
						found = false;
						PlayerSpecificContent specificContent = null;
						for (int specificIndex = 0; specificIndex < scheduleDataResult.ListPlayerSpecificContent.size(); specificIndex++) {
							specificContent = scheduleDataResult.ListPlayerSpecificContent.get(specificIndex);
							// For type 3, PLComp.MediaId holds a content number, compared as int
							// with PlayerSpecificContent.Number. The matching row's MediaId then
							// names the media.
							if (specificContent.Number != null
									&& specificContent.Number.intValue() == PLComp.MediaId.intValue()) {
								found = true;
								break;
							}
						}
						if (found) {
							for (int mediaIndex = 0; mediaIndex < scheduleDataResult.ListMedia.size(); mediaIndex++) {
								Media media = scheduleDataResult.ListMedia.get(mediaIndex);
								// The media found here goes through the same active, format and
								// repeat rules as type 1 components.
								if (media.Id != null && media.Id.equals(specificContent.MediaId)) {
									if (media.Active != null && media.Active)
										if ((media.Type != null && media.Type != 10L)
												|| (media.MediaPath != null && MediaUtils
														.isSupportedFormat(media.MediaPath))) {

											for (int i = 0; i < (media.OverrideLoop != null && !media.OverrideLoop ? media.CropDegrees
													: 1); i++) {
												MediaJav mediaJav = CreateMediaJavFromMedia(media);
												mediaJav.m_iOrder = PLComp.Order != null ? PLComp.Order : 0;
												mediaJav.m_bRenderSound = (pl.MuteAudio != null ? !pl.MuteAudio : true)
														& mediaJav.m_bRenderSound;
												mediaJav.m_bDXVA = true;
												playlist.m_PLCompList.add(mediaJav);
											}
										}
									break;
								}
							}
						}
					}
				}
			}
		}

		// Components of all three types are merged and ordered together; shuffling, when set, is
		// applied to this sorted list.
		Collections.sort(playlist.m_PLCompList, new PLCompJavComparer());

		if (playlist.m_bShuffle)
			playlist.ShufflePlaylist();

		return playlist;
	}

	/**
	 * Copies one stored Media row into a MediaJav, with defaults for every null field, and derives
	 * its type, crop and per-copy length and attaches its date periods. Callers set order, sound
	 * and m_bDXVA afterwards. Returns null only for a null row.
	 */
	static MediaJav CreateMediaJavFromMedia(Media media) {
		if (media == null)
			return null;

		MediaJav mediaJav = new MediaJav();

		mediaJav.m_lMedMosId = media.Id != null ? media.Id : 0;
		mediaJav.m_sPath = media.MediaPath != null ? media.MediaPath : "";
		mediaJav.m_sName = media.Name != null ? media.Name : "";
		// Types 10, 11 and 13 are fixed to TV, StreamingVideo and html5folder; any other type is
		// left to GetMediaType.
		if (media.Type != null && media.Type == 10L)
			mediaJav.m_MediaType = MediaJav.MediaType.TV;
		else if (media.Type != null && media.Type == 11L)
			mediaJav.m_MediaType = MediaJav.MediaType.StreamingVideo;
		else if (media.Type != null && media.Type == 13L)
			mediaJav.m_MediaType = MediaJav.MediaType.html5folder;
		else
			mediaJav.GetMediaType();
		mediaJav.m_sKeyWords = media.KeyWords != null ? media.KeyWords : "";
		mediaJav.m_iStartOnFrame = media.StartOnFrame != null ? media.StartOnFrame : 0;
		mediaJav.m_iEndOnFrame = media.EndOnFrame != null ? media.EndOnFrame : 0;
		// Duration is in milliseconds and 7000 when missing. When OverrideLoop is false and
		// CropDegrees is above 1, integer division splits it so that the copies added by callers
		// add up to about the original: 10000 over 4 gives 2500 each, and 10000 over 3 gives 3333
		// each.
		mediaJav.m_iLength = media.Duration != null ? media.Duration : 7 * 1000;
		if(media.OverrideLoop!=null && !media.OverrideLoop && media.CropDegrees>1)
			mediaJav.m_iLength /= media.CropDegrees;
		mediaJav.m_bRenderSound = media.Mute != null ? !media.Mute : true;
		// Frame rate defaults to 29 when the row has none.
		mediaJav.m_fRate = media.FramePerSecond != null ? media.FramePerSecond.floatValue() : 29;

		mediaJav.m_bShowBanner = media.HideBanner != null ? !media.HideBanner : true;
		mediaJav.m_iTransitionEffectId = media.TransitionEffectId != null ? media.TransitionEffectId : 0;

		int cropX = media.CropX != null ? media.CropX : 0;
		int cropY = media.CropY != null ? media.CropY : 0;
		int cropWidth = media.CropWidth != null ? media.CropWidth : 0;
		int cropHeight = media.CropHeight != null ? media.CropHeight : 0;
		
		// No crop is applied only when the origin is 0,0 and each crop size is either 0 or equal
		// to the media size. For example, CropX 0, CropY 0, CropWidth 1920 with SizeWidth 1920 and
		// CropHeight 0 means no crop, while CropX 10 means crop.
		mediaJav.m_bCrop = !(cropX == 0 && cropY == 0
				&& (cropWidth == 0 || (media.SizeWidth != null && cropWidth == media.SizeWidth))
				&& (cropHeight == 0 || (media.SizeHeight != null && cropHeight == media.SizeHeight)));
		// The rectangle is built from origin plus size, so right is cropX + cropWidth and bottom
		// is cropY + cropHeight.
		mediaJav.m_CroppingRect = new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight);

		mediaJav.m_bOverrideLoop = media.OverrideLoop != null ? media.OverrideLoop : false;

		mediaJav.m_sAdvertisingReference = media.AdvertisingReference != null ? media.AdvertisingReference : "";
		mediaJav.m_sCustomerName = media.CustomerName != null ? media.CustomerName : "";

		for (int periodIndex = 0; periodIndex < scheduleDataResult.ListMediaPeriod.size(); periodIndex++) {
			View_MediaPeriod period = scheduleDataResult.ListMediaPeriod.get(periodIndex);
			// Only periods with a null MediaTypeId belong to media, and they are matched on
			// MediaId.
			if (period.MediaTypeId == null && period.MediaId.equals(media.Id)) {
				mediaJav.m_MediaPeriodList.add(CreateMediaPeriodJavFromMediaPeriod(period));
			}
		}
		return mediaJav;
	}

	/**
	 * Day bounds go through DateUtils.fromNavDate like schedule dates, with 0 for missing values;
	 * hours and day are copied as plain numbers.
	 */
	static MediaPeriodJav CreateMediaPeriodJavFromMediaPeriod(View_MediaPeriod period) {
		MediaPeriodJav periodJav = new MediaPeriodJav();
		periodJav.m_BeginDate = DateUtils.fromNavDate(period.DayBegin != null ? period.DayBegin : 0);
		periodJav.m_EndDate = DateUtils.fromNavDate(period.DayEnd != null ? period.DayEnd : 0);
		periodJav.m_BeginTime = period.HourBegin != null ? period.HourBegin : 0;
		periodJav.m_EndTime = period.HourEnd != null ? period.HourEnd : 0;
		periodJav.m_day = period.Day != null ? period.Day.intValue() : 0;
		return periodJav;
	}

	/**
	 * Uses the same component walk as CreateSchedulePlaylist, but only for types 1 and 3, so a
	 * template inside a zone playlist is dropped. Every media gets m_bDXVA false and is muted when
	 * muteTemplate is true, and muteTemplate must be non-null because it is unboxed. Returns null
	 * for a null row, a null Id or an unknown PlaylistId. maxLoops, NumberMedia and overlap type
	 * are not set here.
	 */
	static PlaylistJav CreatePlaylistFromZonePlaylist(View_ZonePlaylist zonePlaylist, Boolean muteTemplate) {
		if (zonePlaylist == null)
			return null;
		if (zonePlaylist.Id == null)
			return null;

		// find the playlist of the zone

		boolean found = false;
		Playlist pl = null;
		for (int plIndex = 0; plIndex < scheduleDataResult.ListPlaylist.size(); plIndex++) {
			pl = scheduleDataResult.ListPlaylist.get(plIndex);
			if (pl.Id != null && pl.Id.equals(zonePlaylist.PlaylistId)) {
				found = true;
				break;
			}
		}
		if (!found)
			return null;

		PlaylistJav playlist = new PlaylistJav();

		playlist.m_Name = pl.Name != null ? pl.Name : "";
		playlist.m_lId = pl.Id != null ? pl.Id : 0;
		playlist.m_PriorityScheduleOrMedia = pl.GivePriorityToScheduleOrMedia != null ? pl.GivePriorityToScheduleOrMedia
				: false;
		playlist.m_bShuffle = pl.Shuffle != null ? pl.Shuffle : false;

		// Only zone playlists get Order here, taken from ZonePlaylistOrder with 0 when missing.
		playlist.Order = zonePlaylist.ZonePlaylistOrder != null ? zonePlaylist.ZonePlaylistOrder : 0;

		// create medias in playlist
		for (int plcompIndex = 0; plcompIndex < scheduleDataResult.ListPlayListComponent.size(); plcompIndex++) {
			PlaylistComponent PLComp = scheduleDataResult.ListPlayListComponent.get(plcompIndex);
			if (PLComp.PlaylistId != null && PLComp.PlaylistId.equals(pl.Id)) {
				if (PLComp.TypeId != null) {
					if (PLComp.TypeId == 1) { // Media
						for (int mediaIndex = 0; mediaIndex < scheduleDataResult.ListMedia.size(); mediaIndex++) {
							Media media = scheduleDataResult.ListMedia.get(mediaIndex);
							if (media.Id != null && media.Id.equals(PLComp.MediaId)) {
								if (media.Active != null && media.Active)
									if ((media.Type != null && media.Type != 10L)
											|| (media.MediaPath != null && MediaUtils
													.isSupportedFormat(media.MediaPath))) {

										for (int i = 0; i < (media.OverrideLoop != null && !media.OverrideLoop ? media.CropDegrees
												: 1); i++) {
											MediaJav mediaJav = CreateMediaJavFromMedia(media);
											mediaJav.m_iOrder = PLComp.Order != null ? PLComp.Order : 0;
											mediaJav.m_bRenderSound = (pl.MuteAudio != null ? !pl.MuteAudio : true)
													& mediaJav.m_bRenderSound;
											mediaJav.m_bRenderSound = (!muteTemplate) & mediaJav.m_bRenderSound;
											mediaJav.m_bDXVA = false;
											playlist.m_PLCompList.add(mediaJav);
										}
									}
								break;
							}
						}
					} else if (PLComp.TypeId == 3) {

						// player specific content
						// find media number
						found = false;
						PlayerSpecificContent specificContent = null;
						for (int specificIndex = 0; specificIndex < scheduleDataResult.ListPlayerSpecificContent.size(); specificIndex++) {
							specificContent = scheduleDataResult.ListPlayerSpecificContent.get(specificIndex);
							if (specificContent.Number != null
									&& specificContent.Number.intValue() == PLComp.MediaId.intValue()) {
								found = true;
								break;
							}
						}
						if (found) {
							for (int mediaIndex = 0; mediaIndex < scheduleDataResult.ListMedia.size(); mediaIndex++) {
								Media media = scheduleDataResult.ListMedia.get(mediaIndex);
								if (media.Id != null && media.Id.equals(specificContent.MediaId)) {
									if (media.Active != null && media.Active)
										if ((media.Type != null && media.Type != 10L)
												|| (media.MediaPath != null && MediaUtils
														.isSupportedFormat(media.MediaPath))) {

											for (int i = 0; i < (media.OverrideLoop != null && !media.OverrideLoop ? media.CropDegrees
													: 1); i++) {
												MediaJav mediaJav = CreateMediaJavFromMedia(media);
												mediaJav.m_iOrder = PLComp.Order != null ? PLComp.Order : 0;
												mediaJav.m_bRenderSound = (pl.MuteAudio != null ? !pl.MuteAudio : true)
														& mediaJav.m_bRenderSound;
												mediaJav.m_bRenderSound = (!muteTemplate) & mediaJav.m_bRenderSound;
												mediaJav.m_bDXVA = false;
												playlist.m_PLCompList.add(mediaJav);
											}
										}
									break;
								}
							}
						}
					}
				}
			}
		}

		Collections.sort(playlist.m_PLCompList, new PLCompJavComparer());

		if (playlist.m_bShuffle)
			playlist.ShufflePlaylist();

		return playlist;
	}

	/**
	 * Depth-first search: each media component is checked for TV, and any other component is
	 * treated as a MosaicJav whose zone playlists are searched the same way. Returns false for
	 * null or empty playlists.
	 */
	static boolean PlaylistContainsTV(PlaylistJav playlist) {
		if (playlist == null)
			return false;
		for (int i = 0; i < playlist.m_PLCompList.size(); i++) {
			PLCompJav plcomp = playlist.m_PLCompList.get(i);
			if (plcomp.m_iType == PLCompJav.PLCompType.media) {
				if (((MediaJav) plcomp).m_MediaType == MediaJav.MediaType.TV)
					return true;
			} else {
				MosaicJav mosaic = (MosaicJav) plcomp;
				for (int j = 0; j < mosaic.MosCompList.size(); j++) {
					MosaicCompJav moscomp = mosaic.MosCompList.get(j);
					for (PlaylistJav pl : moscomp.PlaylistList)
						if (PlaylistContainsTV(pl))
							return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same walk as PlaylistContainsTV, but it looks for StreamingVideo media.
	 */
	static boolean PlaylistContainsStream(PlaylistJav playlist) {
		if (playlist == null)
			return false;
		for (int i = 0; i < playlist.m_PLCompList.size(); i++) {
			PLCompJav plcomp = playlist.m_PLCompList.get(i);
			if (plcomp.m_iType == PLCompJav.PLCompType.media) {
				if (((MediaJav) plcomp).m_MediaType == MediaJav.MediaType.StreamingVideo)
					return true;
			} else {
				MosaicJav mosaic = (MosaicJav) plcomp;
				for (int j = 0; j < mosaic.MosCompList.size(); j++) {
					MosaicCompJav moscomp = mosaic.MosCompList.get(j);
					for (PlaylistJav pl : moscomp.PlaylistList)
						if (PlaylistContainsStream(pl))
							return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the profile's default file when it exists on disk, as a single looping entry with Id -2
	 * lasting DefaultMediaDuration; otherwise it falls back to the built-in placeholder playlist.
	 * Both branches return a new playlist.
	 */
	public static PlaylistJav CreatePlaylistFromDefaultMedia() {

		PlaylistJav pl;
		if ((DefaultMediaPath != null) && (new File(DefaultMediaPath)).exists()) {
			pl = new PlaylistJav();
			pl.m_Name = "Default media";
			pl.m_lId = -2;
			pl.m_PriorityScheduleOrMedia = false;

			MediaJav mediaJav = new MediaJav();

			mediaJav.m_sName = "Default media";
			mediaJav.m_lMedMosId = -2;
			mediaJav.m_iOrder = 0;
			mediaJav.m_sPath = DefaultMediaPath;
			mediaJav.m_iLength = DefaultMediaDuration;
			mediaJav.m_bRenderSound = true;
			mediaJav.m_bDXVA = true;
			mediaJav.m_bShowBanner = false;
			mediaJav.m_bOverrideLoop = true;
			mediaJav.GetMediaType();
			pl.m_PLCompList.add(mediaJav);

		} else
			pl = CreatePlaylistFromDefaultContent();

		return pl;
	}

	/**
	 * Placeholder playlist with Id -3 whose path is the literal name rather than a file; its media
	 * is typed as image directly and lasts 60000 ms.
	 */
	public static PlaylistJav CreatePlaylistFromDefaultContent() {

		PlaylistJav pl = new PlaylistJav();
		pl.m_Name = "Init. media";
		pl.m_lId = -3;
		pl.m_PriorityScheduleOrMedia = false;

		MediaJav mediaJav = new MediaJav();
		mediaJav.m_sName = "Init. media";
		mediaJav.m_lMedMosId = -3;
		mediaJav.m_MediaType = MediaJav.MediaType.image;
		mediaJav.m_iOrder = 0;
		mediaJav.m_sPath = "Init. media";
		mediaJav.m_iLength = 60 * 1000;
		mediaJav.m_bRenderSound = true;
		mediaJav.m_bDXVA = true;
		mediaJav.m_bShowBanner = false;

		pl.m_PLCompList.add(mediaJav);

		return pl;
	}

	/**
	 * Makes the same choice, with the same values, as the single entry of
	 * CreatePlaylistFromDefaultMedia, but returns it on its own so that a plan with real schedules
	 * can carry a fallback entry.
	 */
	public static MediaJav CreateDefaultMedia() {
		MediaJav defaultMedia = new MediaJav();
		if ((DefaultMediaPath != null) && (new File(DefaultMediaPath)).exists()) {
			defaultMedia.m_sName = "Default media";
			defaultMedia.m_lMedMosId = -2;
			defaultMedia.m_iOrder = 0;
			defaultMedia.m_sPath = DefaultMediaPath;
			defaultMedia.m_iLength = DefaultMediaDuration;
			defaultMedia.m_bRenderSound = true;
			defaultMedia.m_bDXVA = true;
			defaultMedia.m_bShowBanner = false;
			defaultMedia.m_bOverrideLoop = true;
			defaultMedia.GetMediaType();
		} else {
			defaultMedia.m_sName = "Init. media";
			defaultMedia.m_lMedMosId = -3;
			defaultMedia.m_MediaType = MediaJav.MediaType.image;
			defaultMedia.m_iOrder = 0;
			defaultMedia.m_sPath = "Init. media";
			defaultMedia.m_iLength = 60 * 1000;
			defaultMedia.m_bRenderSound = true;
			defaultMedia.m_bDXVA = true;
			defaultMedia.m_bShowBanner = false;
			defaultMedia.GetMediaType();
		}
		return defaultMedia;
	
	}

	/**
	 * Collects the playlists of every loaded schedule of the requested kind that is active now,
	 * plus the time at which the plan should next be rebuilt. When nothing is loaded it returns an
	 * empty plan whose next date is the 2050 sentinel.
	 */
	public static GetCurrentPlaylistListResult GetCurrentPlaylistList(Boolean isAdvertising) {
		GetCurrentPlaylistListResult result = new GetCurrentPlaylistListResult();
		result.playlistList = new PlaylistList();
		result.nextScheduleDate = Calendar.getInstance();
		// Far-future sentinel; setAdvertisingPlaylist tests its year to decide whether to arm a
		// timer.
		result.nextScheduleDate.set(2050, 1, 1);
		result.Burst = 0;
		result.TimeBegin = 0;
		result.TimeEnd = 0;
		
		if (scheduleList == null)
			return result;

		boolean acquired = false;
		try {
			// Goes ahead even if the permit is not obtained within a second, and releases only
			// what it acquired.
			acquired = semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}

		Calendar now = Calendar.getInstance();
		ScheduleJav scheduleTemp;

		long TimeBegin;
		long TimeEnd;

		int startoverlapindex = 0;
		for (int scheduleIndex = 0; scheduleIndex < scheduleList.size(); scheduleIndex++) {
			scheduleTemp = scheduleList.get(scheduleIndex);
			if (isAdvertising == scheduleTemp.IsAdvertising) {
				TimeBegin = scheduleTemp.DateBegin.getTimeInMillis();
				TimeEnd = scheduleTemp.DateEnd.getTimeInMillis();
				// A schedule counts as active from 5 s before DateBegin through DateEnd inclusive,
				// provided its playlist has valid media. At time T, one beginning at T+4s is
				// already included and one beginning at T+6s is not.
				if (scheduleTemp.Playlist != null && scheduleTemp.Playlist.ContainsValidMedia())
					if (TimeBegin <= now.getTimeInMillis() + 5 * 1000
							&& now.getTimeInMillis() <= TimeEnd) {
		
						// With several active schedules, Burst and the TimeBegin/TimeEnd seconds
						// come from the last one in list order.
						result.Burst = scheduleTemp.Burst;
						result.TimeBegin = scheduleTemp.DateBegin.getTimeInMillis()/1000;
						// Times are in seconds. A schedule begun 30 s ago is placed in front of
						// older ones, and several recent ones keep their list order at the front
						// because startoverlapindex advances. One begun 90 s ago is appended, and
						// one starting within the next 5 s gives a negative difference and also
						// goes in front.
						result.TimeEnd = scheduleTemp.DateEnd.getTimeInMillis()/1000;
						
						// schedules started within the last minute go first
						if((now.getTimeInMillis()/1000 - result.TimeBegin)<=60)
							result.playlistList.playlistList.add(startoverlapindex++,scheduleTemp.Playlist);
						else
							result.playlistList.playlistList.add(scheduleTemp.Playlist);
						
						// For regular plans the next date becomes the earliest DateEnd among the
						// active schedules; advertising plans ignore end dates.
						if (isAdvertising == false) {
							result.nextScheduleDate = (scheduleTemp.DateEnd
									.before(result.nextScheduleDate)) ? scheduleTemp.DateEnd
									: result.nextScheduleDate;
						}
					}
			}
		}
		// A regular plan is never empty: with no active schedule it holds the default playlist,
		// and otherwise the default media comes along as DefaultMedia. Advertising plans get
		// neither.
		if (isAdvertising == false) {
			if (result.playlistList.playlistList.size() == 0) {
				PlaylistJav defaultPL = CreatePlaylistFromDefaultMedia();
				if (defaultPL != null)
					result.playlistList.playlistList.add(defaultPL);
			} else
				result.playlistList.DefaultMedia = CreateDefaultMedia();
		}
		// Only the first schedule in list order that starts more than 5 s from now can move the
		// next date earlier; later ones are not examined.
		for (int scheduleIndex = 0; scheduleIndex < scheduleList.size(); scheduleIndex++) {
			scheduleTemp = scheduleList.get(scheduleIndex);
			if (isAdvertising == scheduleTemp.IsAdvertising
					&& scheduleTemp.DateBegin.getTimeInMillis() > now.getTimeInMillis() + 5 * 1000) {

				result.nextScheduleDate =
						(scheduleTemp.DateBegin.before(result.nextScheduleDate))
								? scheduleTemp.DateBegin : result.nextScheduleDate;
				break;
			}
		}

		if (acquired)
			semaphore.release();
		return result;
	}
	
	/**
	 * Passes the current regular plan to the listener, then replaces scheduleTimer with one whose
	 * single task fires at nextScheduleDate and calls this method again, forming the chain that
	 * follows schedule boundaries. A next date already in the past makes java.util.Timer run the
	 * task at once. With no listener it does nothing and arms no timer.
	 */
	static void startPlayback() {
		if(onScheduleChangedListener!=null) {
			// find current playlist to start the player
			GetCurrentPlaylistListResult result = GetCurrentPlaylistList(false);
						
			onScheduleChangedListener.onScheduleChanged(result.playlistList,
					StartNewScheduleNowOrDontInterruptMedia);
			// Cleared after the hand-off, so later boundary changes do not repeat the load-time
			// mode.
			StartNewScheduleNowOrDontInterruptMedia = 0;
			
					
			// The timer is replaced, so a task still pending from an earlier run or load is dropped.
			if (scheduleTimer != null)
				scheduleTimer.cancel();
			scheduleTimer = new Timer("scheduleTimer");
	
			ScheduleTimerTask EndOfMediaTask = new ScheduleTimerTask();
			scheduleTimer.schedule(EndOfMediaTask, result.nextScheduleDate.getTime());
				
		}
	}
	
	/**
	 * Runs one load attempt on the checkNPKTimer thread. Each retry uses a new instance because a
	 * TimerTask can be scheduled only once.
	 */
	public static class CheckNPKTimerTask extends TimerTask {

		@Override
		public void run() {
			checkNPKandLoadData();
		}

	};

	/**
	 * Runs on scheduleTimer's thread. startPlayback cancels that same timer, which lets the
	 * running task finish and then starts a new timer for the next boundary.
	 */
	public static class ScheduleTimerTask extends TimerTask {
		@Override
		public void run() {
			startPlayback();
			
		}
	};

	/**
	 * Fires at the next advertising start and rebuilds the advertising plan with launchPlaylist
	 * true.
	 */
	public static class AdvertisingTimerTask extends TimerTask {
		@Override
		public void run() {
			setAdvertisingPlaylist(true);
		}
	};

	/**
	 * Builds the advertising plan from the active advertising schedules and passes it to
	 * onAdvertisingChanged. Every playlist gets overlap type 1 and no banners, and when Burst is
	 * positive the target counts are reduced to a small whole-number ratio and a passage period is
	 * computed. It then replaces advertisingTimer and arms it for the next advertising start, if
	 * there is one.
	 */
	static void setAdvertisingPlaylist(Boolean launchPlaylist) {
		if (onScheduleChangedListener == null || !AdvertisingAddOn)
			return;

		GetCurrentPlaylistListResult result = GetCurrentPlaylistList(true);

		AdvertisingPlaylistList adPlList = new AdvertisingPlaylistList();

		// convert playlist defined in Playlist to AdvertisingPlaylist in AdvertisingPlaylistList
		for (PlaylistJav pl : result.playlistList.playlistList) {

			// Each active playlist is wrapped in an AdvertisingPlaylistJav, keeping the order that
			// GetCurrentPlaylistList produced.
			adPlList.playlistList.add(new AdvertisingPlaylistJav(pl));

		}
		
		// hide the banner on all medias
		for (AdvertisingPlaylistJav pl : adPlList.playlistList) {
			pl.m_OverlapTypeId=1;// dont interrupt overlap
			for (PLCompJav plcomp : pl.m_PLCompList)
				plcomp.m_bShowBanner = false;
		}
		
		// TimeBegin and TimeEnd are in seconds and come from the last active advertising schedule
		// in list order.
		adPlList.TimeBegin = result.TimeBegin;
		adPlList.TimeEnd = result.TimeEnd;
		adPlList.Burst = result.Burst;
		

		//compute nb of medias to reach in period TimeBegin - TimeEnd
		int totalNumberOfMedia = 0;
		for (AdvertisingPlaylistJav pl : adPlList.playlistList) {
			// The target count is components times maxLoops; for example, 2 components with
			// maxLoops 3 give 6.
			pl.m_NumberMedia = pl.m_PLCompList.size() * pl.maxLoops;
			totalNumberOfMedia += pl.m_NumberMedia;
		}
		
		if(totalNumberOfMedia>0 && adPlList.Burst>0) {
		
			// Passages needed to show every target with Burst media per passage, rounded up, with
			// the window split evenly among them. Targets 4 and 6 give a total of 10, so Burst 2
			// gives 5 passages, and a 3600 s window gives a PeriodTime of 720 s.
			int passageNumber = (int) Math.ceil((double)totalNumberOfMedia / adPlList.Burst);
			adPlList.PeriodTime = (int) ((adPlList.TimeEnd-adPlList.TimeBegin)/passageNumber);
			// A period of at least one second keeps the division below from using zero.
			if(adPlList.PeriodTime <=0) adPlList.PeriodTime=1;
			
			adPlList.CurrentPassageNumber = 1;
			long now = Calendar.getInstance().getTimeInMillis()/1000;
			
			// The passage already reached when starting late: 1500 s after TimeBegin with a
			// PeriodTime of 720 gives 1 + 2 = passage 3. Before TimeBegin it stays at 1.
			if (adPlList.TimeBegin <= now)
				adPlList.CurrentPassageNumber = 1+ (int)((now-adPlList.TimeBegin) / adPlList.PeriodTime);

				
			// The smallest target count is the unit of the ratio; with targets 4 and 6 it is 4.
			int nbMediaMin = 0;
			for (AdvertisingPlaylistJav pl : adPlList.playlistList) {
				if (nbMediaMin==0 || nbMediaMin > pl.m_NumberMedia) {
					nbMediaMin = pl.m_NumberMedia;
				}
			}
			
			Boolean search = true;
			int count = 0;
			// Finds the smallest multiplier count at which every scaled ratio lies within a
			// quarter of itself of a whole number. For targets 4 and 6, count 1 gives 1 and 1.5,
			// which is off by 0.5, more than 0.375, so the loop goes on; count 2 gives 2 and 3,
			// and the loop stops.
			while (search) {
				count++;
				search = false;
				for (AdvertisingPlaylistJav jav : adPlList.playlistList) {
					double tempNbMedia = ((double) jav.m_NumberMedia / nbMediaMin) * count;
									
					if (Math.abs(Math.round(tempNbMedia) - tempNbMedia) > (0.25 * tempNbMedia))
						search = true;
				}
			}
					
			for (AdvertisingPlaylistJav pl : adPlList.playlistList) {
				// Targets become the rounded scaled ratios, so 4 and 6 end as 2 and 3.
				pl.m_NumberMedia = (int) Math.round(((double) pl.m_NumberMedia / nbMediaMin) * count);
			}
		}
		
		// Called even when no advertising schedule is active, with an empty list.
		onScheduleChangedListener.onAdvertisingChanged(adPlList, launchPlaylist);

		if (advertisingTimer != null)
			advertisingTimer.cancel();
		// A new timer is created even when nothing is armed on it, and it then stays idle.
		advertisingTimer = new Timer("advertisingTimer");

		// For advertising, only a future start replaces the 2050 sentinel, so the timer is armed
		// only when another advertising schedule begins within the loaded window.
		if( result.nextScheduleDate.get(Calendar.YEAR) != 2050 ){// aucune pub contenue dans cet intervalle
			AdvertisingTimerTask AdvertisingTask = new AdvertisingTimerTask();
			advertisingTimer.schedule(AdvertisingTask, result.nextScheduleDate.getTime());
		}
	}

	/**
	 * Plays the default playlist whatever the active schedules are, but keeps the computed next
	 * date, so startPlayback takes over again at the next schedule boundary.
	 */
	static void playDefaultPlaylist()
	{
		if (onScheduleChangedListener != null) {
			GetCurrentPlaylistListResult result = GetCurrentPlaylistList(false);

			result.playlistList.playlistList.clear();

			PlaylistJav defaultPL = CreatePlaylistFromDefaultMedia();
			if (defaultPL != null)
				result.playlistList.playlistList.add(defaultPL);
			
			if(onScheduleChangedListener!=null)
				onScheduleChangedListener.onScheduleChanged(result.playlistList,
					StartNewScheduleNowOrDontInterruptMedia);
			// Cleared after the hand-off, as in startPlayback.
			StartNewScheduleNowOrDontInterruptMedia = 0;

			if (scheduleTimer != null)
				scheduleTimer.cancel();
			// Replaces any pending schedule task, so only the boundary computed here remains
			// armed.
			scheduleTimer = new Timer("scheduleTimer");

			ScheduleTimerTask EndOfMediaTask = new ScheduleTimerTask();
			scheduleTimer.schedule(EndOfMediaTask, result.nextScheduleDate.getTime());

		}
	}


}
