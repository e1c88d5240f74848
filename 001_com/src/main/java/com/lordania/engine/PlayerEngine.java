/*
 * Builds and drives the playback schedule of a signage player from data stored in the local
 * settings database. After init and startNpkCheck, loadPlayerData runs on npkTimer: it checks the
 * license, reloads every schedule, playlist, media and banner list into the static scheduleData,
 * playerData and bannerData holders, and derives ScheduleSlot entries for today and tomorrow.
 * buildSchedule picks the slots active now; rebuildSchedule and scheduleAdvertising hand the
 * result to the PlaybackEngine and re-arm their timers for the next change. The trigger methods
 * build one-off playlists for outside requests. The availabilitySem semaphore guards the data
 * lists, and init must run first because it creates that semaphore and stores the engine and
 * listener.
 */
package com.lordania.engine;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.device.AppLogger;
import app.device.AppSettings;
import app.device.DeviceHelper;
import app.device.FileCheck;
import app.device.PlayerLicense;
import app.device.TimeUtil;
import app.device.TriggerOptions;

import app.playlist.ConditionGroup;
import app.playlist.ConditionRow;
import app.playlist.AdvertisingSchedule;
import app.playlist.ItemGroup;
import app.playlist.ItemGroupComparator;
import app.playlist.ItemOrderComparator;
import playlist.MediaItem;
import app.playlist.MediaPeriodComparator;
import app.playlist.MediaPeriodWindow;
import app.playlist.MosaicItem;
import app.playlist.MosaicTile;
import app.playlist.Playlist2;
import app.playlist.PlaylistItem;
import app.playlist.PlaylistSnapshot;
import app.playlist.ScheduleComparator;
import app.playlist.ScheduleSlot;
import app.playlist.ScheduleSnapshot;

import script.ScriptProvider;
import watchdog.WatchdogTask;

import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.Media;
import com.lordania.server.MediaConditionRow;
import com.lordania.server.PlayerParam;
import com.lordania.server.PlayerProfil;
import com.lordania.server.PlayerSpecificContent;
import com.lordania.server.Playlist;
import com.lordania.server.PlaylistComponent;
import com.lordania.server.View_MediaPeriod;
import com.lordania.server.View_PlayerStatus;
import com.lordania.server.View_ScheduleList;
import com.lordania.server.View_TagwordMedia;
import com.lordania.server.View_TagwordPlayer;
import com.lordania.server.View_Template;
import com.lordania.server.View_ZoneMedia;
import com.lordania.server.View_ZonePlaylist;
import com.lordania.server.XMLMedia;

import com.lordania.ticker.FeedManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class PlayerEngine {
	/**
	 * Codes passed to ShutdownListener.onError. 2 is reported when the stored profile is missing
	 * or its Id is not positive. 1 is reported after 30 failed license checks, and 3 after 30
	 * tries without a data path.
	 */
	private final static int ERROR_NULL_PLAYERPROFIL = 2;
	private final static int ERROR_NPK = 1;
	private final static int ERROR_DATA_PATH = 3;

	/**
	 * Receives every playlist built here. rebuildSchedule, resetSchedule and scheduleAdvertising
	 * return early when it is null. loadPlayerData and the trigger, pause and resume methods call
	 * it without a check, so init must have run and shutdown must not have.
	 */
	static PlaybackEngine setter;
	static ShutdownListener setListener;

	/**
	 * Replaced by fresh objects on each successful license check in loadPlayerData. Each list
	 * inside is set to an empty list rather than left null, so readers loop over them without null
	 * checks. shutdown sets all three to null.
	 */
	public static GetScheduleDataResult scheduleData;
	public static GetPlayerDataResult playerData;
	public static GetBannerDataResult bannerData;

	public static GetScheduleDataResult backupScheduleData;
	public static GetPlayerDataResult backupPlayerData;
	public static GetBannerDataResult backupBannerData;

	/**
	 * Holds slots for the current and the next day only, or one pseudo slot for an express
	 * playlist. Only loadPlayerData rebuilds it, and buildSchedule reads it.
	 */
	public static ArrayList<ScheduleSlot> scheduleEntries;
	/**
	 * Has a single permit, created in init. loadPlayerData and refreshXmlData hold it while they
	 * rewrite the lists. buildSchedule tries it for one second and carries on without it when that
	 * fails.
	 */
	public static Semaphore availabilitySem;
	/**
	 * scheduleTimer and advertisingTimer are cancelled and replaced each time the schedule is
	 * rebuilt. npkTimer is reused for retries by scheduling new NpkCheckTask instances on it.
	 */
	public static Timer scheduleTimer;
	public static Timer npkTimer;
	public static Timer advertisingTimer;
	/**
	 * loadPlayerData sets it to null, then reads it from settings. When its mode is Forever,
	 * rebuildSchedule re-triggers its playlist or media after every rebuild.
	 */
	static TriggerOptions triggerOptions = new TriggerOptions();

	/**
	 * Taken from the profile's ContentMediaPath with any query string removed, and from
	 * ContentDuration in milliseconds. Reset to an empty path and 7000 on each load before the
	 * profile is read.
	 */
	static String mediaDefaultPath = "";
	static int mediaDefaultDuration = 7000;
	/**
	 * Set to 1 on each load, or to 2 when the player status MethodeTypeId is 2. It is passed to
	 * the next updatePlayback call and then set to 0, so only the first playback update after a
	 * load carries it.
	 */
	static int UseTlmSynchronisation = 0;
	static boolean alreadyStarted = false;
	/**
	 * Counts loadPlayerData runs since startNpkCheck last set it to zero. Once it reaches 30, the
	 * two-second retries stop and an error is reported instead.
	 */
	public static int attempt = 0;
	/**
	 * When true, loadPlayerData passes an eligible tagged item to startSpyCheck, but only while
	 * there is exactly one candidate. With two or more candidates it passes null.
	 */
	static boolean enableSdcard = false;
	/**
	 * Starts true. init clears it when the videoPreloading setting is "0" or when DeviceHelper
	 * flags one of three device types.
	 */
	static boolean videoPreloading = true;
	/**
	 * Feature flags recomputed from the npk and the stored add-ons on every loadPlayerData run.
	 * hasWebZone gates templates, hasTag gates condition collection and API lists, hasAdvertising
	 * gates scheduleAdvertising, and hasStreaming gates nextStart in buildSchedule.
	 */
	static boolean hasReseau = false;
	static boolean hasWebZone = false;
	static boolean hasLicense = false;
	static boolean hasTag = false;
	static boolean hasLog = false;
	static boolean isSqlPlayerPresent = false;
	static boolean hasAdvertising = false;
	static boolean hasStreaming = false;
	static boolean hasTV = false;
	static boolean npkValid = false;

	/**
	 * createMediaItem sets it when it builds an auth script for a Power BI, google.com or
	 * login.live.com page. Only startNpkCheck clears it.
	 */
	public static boolean htmlAuthActive = false;

	public static LordaniaAPIBroadcastReceiver lordaniaAPIBroad = null;
	/**
	 * fillApiLists replaces it on every call with the items of each template it reports; the
	 * labels of those items carry the "**" prefix.
	 */
	public static ItemGroup lastTrigger = null;
	/**
	 * conditionRows and conditionGroups hold rows for items in the current schedule and are
	 * rebuilt by rebuildSchedule. The All variants hold rows for every eligible tagged media and
	 * template in folder -3; loadPlayerData rebuilds them and resetScheduleOnDemand scans them.
	 * Old rows are reset and old groups cleared before each list is replaced.
	 */
	public static ArrayList<ConditionRow> conditionRows = new ArrayList<ConditionRow>();
	public static ArrayList<ConditionGroup> conditionGroups = new ArrayList<ConditionGroup>();
	public static ArrayList<ConditionRow> conditionRowsAll = new ArrayList<ConditionRow>();
	public static ArrayList<ConditionGroup> conditionGroupsAll = new ArrayList<ConditionGroup>();

	public static class ScheduleTask extends TimerTask {
		/**
		 * Runs on scheduleTimer's thread at the schedule's next change. rebuildSchedule then
		 * cancels that timer and arms a new one, so each task fires only once.
		 */
		public void run() {
			rebuildSchedule(false);
		}
	}

	public static class AdvertisingTask extends TimerTask {
		/**
		 * Fires at the next advertising change and rebuilds the advertising plan with prepareOnly
		 * true; the first call from loadPlayerData passes false.
		 */
		public void run() {
			scheduleAdvertising(true);
		}
	}

	public static class NpkCheckTask extends TimerTask {
		/**
		 * Retries loadPlayerData. startNpkCheck schedules it first after one second, and
		 * loadPlayerData reschedules it every two seconds while the license or the data path is
		 * not yet available.
		 */
		public void run() {
			loadPlayerData();
		}
	}

	public interface ShutdownListener {
		/**
		 * Receives one of the ERROR_ codes. loading continues after ERROR_NULL_PLAYERPROFIL, while
		 * the other two codes are sent only after retrying has stopped.
		 */
		void onError(int error);
	}

	public interface PlaybackEngine {
		/**
		 * Implemented elsewhere and stored in setter. updatePlayback receives the scheduled
		 * playlist, triggerPlayback the one-off playlists, applyAdvertising the advertising plan,
		 * and startSpyCheck an item with a wait in seconds.
		 */
		void updatePlayback(Playlist2 playlist, int playMethod, Boolean overrideEnd);
		void triggerPlayback(Playlist2 playlist, int maxLoops);
		void stopPlayback();
		void releasePlayback();
		void applyAdvertising(AdvertisingSchedule advertisingSchedule, Boolean prepareOnly);
		void startSpyCheck(PlaylistItem item, int seconds);
	}

	/**
	 * Returns a bit set for one media (type 1) or template (type 2): bit 2 means the item carries
	 * filtering tags, and bit 1 means it may play. With no tag list or a null Id, the result is 1.
	 * Example: an item has tags A and B and the player has tag A. With AllTagsMandatory false, A
	 * gives true and B gives false OR true, so 3 is returned. With it true, B fails and 2 is
	 * returned.
	 */
	static int getTagState(Long Id, long MediaTypeId, Boolean AllTagsMandatory) {
		Boolean foundMediaName = null;
		if (scheduleData.ListTagMedia == null || scheduleData.ListTagMedia.size() == 0 || Id == null)
			return 1;// no filtering tag
		int result = 0;
		for (View_TagwordMedia TagMediaWord : scheduleData.ListTagMedia) {
			if (TagMediaWord.MediaId.equals(Id) && TagMediaWord.TypeId.equals(MediaTypeId)) {
				result |= 2;// filtering tag
				// A tag with TagType -1 that the player also has blocks the item at once. If the
				// player lacks that tag, it is skipped and does not count toward foundMediaName.
				if (TagMediaWord.TagType != null && TagMediaWord.TagType == -1) {
					for (View_TagwordPlayer TagpalyerWord : playerData.tagPlayerList) {
						if (TagMediaWord.Name.equals(TagpalyerWord.Name))
							return 2;
					}
					continue;// no match
				}

				Boolean foundName = false;
				// For an ordinary tag, a player with no tags at all makes the item unplayable.
				if (playerData.tagPlayerList == null || playerData.tagPlayerList.size() == 0)
					return 2;

				for (View_TagwordPlayer TagpalyerWord : playerData.tagPlayerList) {
					if (TagpalyerWord.Name.equals(TagMediaWord.Name)) {
						foundName = true;
						break;
					}
				}

				// foundMediaName accumulates over the item's ordinary tags, with AND when all tags
				// are mandatory and OR otherwise. It stays null when the item has only -1 tags,
				// which counts as a match at the end.
				if (AllTagsMandatory) {
					if (foundMediaName != null)
						foundName &= foundMediaName;
				} else {
					if (foundMediaName != null)
						foundName |= foundMediaName;
				}
				if (AllTagsMandatory && !foundName)
					return 2;// no match
				foundMediaName = foundName;
			}
		}
		if (foundMediaName != null && !foundMediaName)
			return result;// no match
		return result | 1;// match or other tag not found
	}

	static void loadPlayerData() {
		// Each call counts one attempt, even when it then returns because the data is locked. A
		// locked semaphore ends the call without scheduling a retry.
		attempt++;
		try {
			if (!availabilitySem.tryAcquire(1000, TimeUnit.MILLISECONDS))
				return; // data locked
		} catch (InterruptedException e2) {
			return; // data locked
		}
		// The data path is read lazily, and logging is configured once it appears. While it is
		// still empty, the call retries every two seconds; on the thirtieth attempt it reports
		// ERROR_DATA_PATH instead.
		if (AppSettings.dataPath.isEmpty()) {
			AppSettings.dataPath = AppSettings.getString("dataPath");
			if (AppSettings.dataPath.isEmpty()) {
				if (attempt < 30) {
					if (npkTimer != null) {
						// purge removes cancelled tasks from the timer queue before the next retry
						// is added.
						npkTimer.purge();
						npkTimer.schedule(new NpkCheckTask(), 2000);
					}
				} else {
					if (setListener != null) {
						setListener.onError(ERROR_DATA_PATH);
					}
				}
				availabilitySem.release();
				return;
			}
			String logLvl = AppSettings.getString("logLevel");
			AppLogger.configure("lordania.engine",
					AppSettings.dataPath + "Logs/", logLvl);
		}
		
		String npk = AppSettings.getString("npk");
		ArrayList addons = (ArrayList) AppSettings
				.getObject("PlayerAddOnData",
						AppSettings.StorageType.DATABASE);
		// Each flag comes from the npk and the stored add-on list with its own numeric feature
		// code. They are computed before the npk is verified, so they are refreshed even when
		// verification fails.
		hasReseau = PlayerLicense.checkFeature(npk, 1, addons);
		hasWebZone = PlayerLicense.checkFeature(npk, 2, addons);
		hasLicense = PlayerLicense.checkFeature(npk, 3, addons);
		hasTag = PlayerLicense.checkFeature(npk, 4, addons);
		hasLog = PlayerLicense.checkFeature(npk, 7, addons);
		isSqlPlayerPresent = PlayerLicense.checkFeature(npk, 5, addons);
		hasAdvertising = PlayerLicense.checkFeature(npk, 10, addons);
		hasStreaming = PlayerLicense.checkFeature(npk, 14, addons);
		hasTV = PlayerLicense.checkFeature(npk, 17, addons);
		// Assignment inside the condition, so npkValid keeps the verification result while also
		// choosing the branch.
		if (npkValid = PlayerLicense.verifyNpk(
				PlayerMainActivity.appContext, npk)) {

			// New holder objects replace the previous ones. Any reference to an old list taken
			// earlier still sees the old data.
			playerData = new GetPlayerDataResult();

			scheduleData = new GetScheduleDataResult();
			bannerData = new GetBannerDataResult();
			// Stays null until it is read again below, so a rebuild running in between skips the
			// Forever re-trigger.
			triggerOptions = null;
			// Rows are reset and groups cleared before the lists are dropped, so objects that are
			// still referenced elsewhere no longer carry their previous state.
			for (ConditionRow row : conditionRows) {
				row.reset();
			}
			conditionRows = new ArrayList<ConditionRow>();
			for (ConditionGroup grp : conditionGroups) {
				grp.clear();
			}
			conditionGroups = new ArrayList<ConditionGroup>();
			for (ConditionRow row : conditionRowsAll) {
				row.reset();
			}
			conditionRowsAll = new ArrayList<ConditionRow>();
			for (ConditionGroup grp : conditionGroupsAll) {
				grp.clear();
			}
			conditionGroupsAll = new ArrayList<ConditionGroup>();

			playerData.playerProfil = (PlayerProfil) AppSettings.getObject(
					"PlayerProfil", AppSettings.StorageType.DATABASE);
			// An unusable profile is reported, but loading continues with the rest of the data.
			if (playerData.playerProfil == null
					|| playerData.playerProfil.Id == null
					|| playerData.playerProfil.Id <= 0) {
				if (setListener != null) {
					setListener.onError(ERROR_NULL_PLAYERPROFIL);
				}
			}

			mediaDefaultPath = "";
			mediaDefaultDuration = 7000;
			// The query string is cut so the remainder can be checked as a local file by
			// createDefaultMedia and createDefaultPlaylist. For example, ".../clip.mp4?v=3"
			// becomes ".../clip.mp4".
			if (playerData.playerProfil != null
					&& playerData.playerProfil.ContentMediaPath != null) {
				mediaDefaultPath = playerData.playerProfil.ContentMediaPath;
				int idx = mediaDefaultPath.indexOf("?");
				if (idx >= 0)
					mediaDefaultPath = mediaDefaultPath.substring(0, idx);
				mediaDefaultDuration = playerData.playerProfil.ContentDuration;
			}

			playerData.playerStatus = (View_PlayerStatus) AppSettings
					.getObject("PlayerStatus",
							AppSettings.StorageType.DATABASE);
			UseTlmSynchronisation = 1;
			// When there is no player status, synchronisation stays at 1 and the feed credentials
			// are left as they were.
			if (playerData.playerStatus != null) {
				if (playerData.playerStatus.MethodeTypeId == 2)
					UseTlmSynchronisation = 2;
				// The feed credentials are cleared first, so a status without a service account
				// leaves none. In the stored key, literal backslash-n pairs are turned into real
				// line breaks.
				FeedManager.serviceAccountEmail = null;
				FeedManager.serviceAccountKey = null;
				if (playerData.playerStatus.GoogleServiceAccount != null 
				    && playerData.playerStatus.GooglePrivateKey != null)
				{
				    FeedManager.serviceAccountEmail = playerData.playerStatus.GoogleServiceAccount;
				    FeedManager.serviceAccountKey = PlayerLicense.getPrivateKey(playerData.playerStatus);
				    FeedManager.serviceAccountKey = FeedManager.serviceAccountKey.replace("\\n", "\n");
				}
			}

			// Each list read from the database below falls back to a new empty list when the
			// stored value is absent.
			playerData.twitterAppList = (ArrayList) AppSettings
					.getObject("TwitterApp",
							AppSettings.StorageType.DATABASE);
			if (playerData.twitterAppList == null)
				playerData.twitterAppList = new ArrayList<>();

			playerData.facebookAppList = (ArrayList) AppSettings
					.getObject("FacebookApp",
							AppSettings.StorageType.DATABASE);
			if (playerData.facebookAppList == null)
				playerData.facebookAppList = new ArrayList<>();

			playerData.tagPlayerList = (ArrayList<View_TagwordPlayer>) AppSettings
					.getObject("TagPlayer",
							AppSettings.StorageType.DATABASE);
			if (playerData.tagPlayerList == null)
				playerData.tagPlayerList = new ArrayList<View_TagwordPlayer>();
			// The script provider shares this same list object, not a copy.
			ScriptProvider.tagPlayerList = playerData.tagPlayerList;

			playerData.playerParamList = (ArrayList<PlayerParam>) AppSettings
					.getObject("PlayerParam",
							AppSettings.StorageType.DATABASE);
			if (playerData.playerParamList == null)
				playerData.playerParamList = new ArrayList<PlayerParam>();

			triggerOptions = (TriggerOptions) AppSettings.getObject("TriggerOptions",
					AppSettings.StorageType.DATABASE);

			scheduleData.ListSchedule = (ArrayList<View_ScheduleList>) AppSettings
					.getObject("Schedule",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListSchedule == null)
				scheduleData.ListSchedule = new ArrayList<View_ScheduleList>();
			// The loop runs backwards so that removing an entry with a null Id does not skip the
			// next one. The remaining schedules are then sorted by ScheduleComparator.
			for (int i = scheduleData.ListSchedule.size() - 1; i >= 0; i--) {
				if (scheduleData.ListSchedule.get(i).Id == null) {
					scheduleData.ListSchedule.remove(i);
				}
			}
			Collections.sort(scheduleData.ListSchedule,
					new ScheduleComparator());
			scheduleData.ListPlaylist = (ArrayList<Playlist>) AppSettings
					.getObject("Playlist", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListPlaylist == null)
				scheduleData.ListPlaylist = new ArrayList<Playlist>();

			scheduleData.ListPlayListComponent = (ArrayList<PlaylistComponent>) AppSettings
					.getObject("PlayListComponent",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListPlayListComponent == null)
				scheduleData.ListPlayListComponent = new ArrayList<PlaylistComponent>();

			scheduleData.ListPlaylistBanner = (ArrayList) AppSettings
					.getObject("PlaylistBanner",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListPlaylistBanner == null)
				scheduleData.ListPlaylistBanner = new ArrayList<>();

			scheduleData.ListMedia = (ArrayList<Media>) AppSettings
					.getObject("Media", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListMedia == null)
				scheduleData.ListMedia = new ArrayList<Media>();
			// Fills [n] placeholders in web and type 13 media paths from the player parameters,
			// which must already be loaded above.
			replaceMediaParams(scheduleData.ListMedia);

			scheduleData.ListTemplate = (ArrayList<View_Template>) AppSettings
					.getObject("Template", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListTemplate == null)
				scheduleData.ListTemplate = new ArrayList<View_Template>();

			scheduleData.ListZoneMedia = (ArrayList<View_ZoneMedia>) AppSettings
					.getObject("ZoneMedia",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListZoneMedia == null)
				scheduleData.ListZoneMedia = new ArrayList<View_ZoneMedia>();

			scheduleData.ListZonePlayList = (ArrayList<View_ZonePlaylist>) AppSettings
					.getObject("ZonePlayList",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListZonePlayList == null)
				scheduleData.ListZonePlayList = new ArrayList<View_ZonePlaylist>();

			scheduleData.ListZoneText = (ArrayList) AppSettings
					.getObject("ZoneText", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListZoneText == null)
				scheduleData.ListZoneText = new ArrayList<>();

			scheduleData.ListMediaPeriod = (ArrayList<View_MediaPeriod>) AppSettings
					.getObject("MediaPeriod",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListMediaPeriod == null)
				scheduleData.ListMediaPeriod = new ArrayList<View_MediaPeriod>();
			Collections.sort(scheduleData.ListMediaPeriod,
					new MediaPeriodComparator());

			scheduleData.ListTemplateMedia = (ArrayList) AppSettings
					.getObject("TemplateMedia",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListTemplateMedia == null)
				scheduleData.ListTemplateMedia = new ArrayList<>();

			scheduleData.ListPlayerSpecificContent = (ArrayList<PlayerSpecificContent>) AppSettings
					.getObject("PlayerSpecificContent",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListPlayerSpecificContent == null)
				scheduleData.ListPlayerSpecificContent = new ArrayList<PlayerSpecificContent>();

			scheduleData.ListZoneTemplateMedia = (ArrayList) AppSettings
					.getObject("ZoneTemplateMedia",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListZoneTemplateMedia == null)
				scheduleData.ListZoneTemplateMedia = new ArrayList<>();

			scheduleData.ListZoneShape = (ArrayList) AppSettings
					.getObject("ZoneShape", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListZoneShape == null)
				scheduleData.ListZoneShape = new ArrayList<>();

			scheduleData.ListXmlMedia = (ArrayList<XMLMedia>) AppSettings
					.getObject("XmlMedia", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListXmlMedia == null)
				scheduleData.ListXmlMedia = new ArrayList<XMLMedia>();
			replaceXmlParams(scheduleData.ListXmlMedia);

			scheduleData.ListXmlFeed = (ArrayList) AppSettings
					.getObject("XmlFeed", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListXmlFeed == null)
				scheduleData.ListXmlFeed = new ArrayList<>();

			scheduleData.ListxmlMediaData = (ArrayList) AppSettings
					.getObject("XmlMediaData",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListxmlMediaData == null)
				scheduleData.ListxmlMediaData = new ArrayList<>();

			scheduleData.ListTagMedia = (ArrayList<View_TagwordMedia>) AppSettings
					.getObject("TagMedia",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListTagMedia == null)
				scheduleData.ListTagMedia = new ArrayList<View_TagwordMedia>();

			scheduleData.ListMediaConditionRow = (ArrayList<MediaConditionRow>) AppSettings
					.getObject("MediaConditionRow",
							AppSettings.StorageType.DATABASE);
			if (scheduleData.ListMediaConditionRow == null)
				scheduleData.ListMediaConditionRow = new ArrayList<MediaConditionRow>();
			scheduleData.ListFont = (ArrayList) AppSettings
					.getObject("Font", AppSettings.StorageType.DATABASE);
			if (scheduleData.ListFont == null)
				scheduleData.ListFont = new ArrayList<>();

			// compute schedule list
			scheduleEntries = new ArrayList<ScheduleSlot>();
			Calendar now = Calendar.getInstance();
			Playlist expressPlaylist = null;
			boolean expresssScheduler = false;
			// The first playlist marked Published wins. When one exists, every stored schedule is
			// ignored and a single pseudo slot plays it, from today's midnight to ten years ahead.
			for (int i = 0; i < scheduleData.ListPlaylist.size(); i++) {
				expressPlaylist = scheduleData.ListPlaylist.get(i);
				if (expressPlaylist.Published != null && expressPlaylist.Published) {
					expresssScheduler = true;
					break;
				}
			}
			if (expresssScheduler) {
				// create pseudo schedule
				View_ScheduleList pseudoitem = new View_ScheduleList();
				pseudoitem.PlaylistId = expressPlaylist.Id;
				pseudoitem.NumberMedia = 0;
				pseudoitem.OverlapTypeId = 0L;
				ScheduleSlot pseudoslot = new ScheduleSlot();
				pseudoslot.scheduleStart = Calendar.getInstance();
				pseudoslot.scheduleStart.set(Calendar.HOUR_OF_DAY, 0);
				pseudoslot.scheduleStart.set(Calendar.MINUTE, 0);
				pseudoslot.scheduleStart.set(Calendar.SECOND, 0);
				pseudoslot.scheduleStart.set(Calendar.MILLISECOND, 0);
				pseudoslot.scheduleEnd = Calendar.getInstance();
				pseudoslot.scheduleEnd.add(Calendar.YEAR, 10);
				pseudoslot.durationMs = 0;
				pseudoslot.itemName = "Express Schedule";
				pseudoslot.timeoutMs = 0;
				// enabled false puts the pseudo slot among the slots that buildSchedule(false)
				// selects for regular playback.
				pseudoslot.enabled = false;
				pseudoslot.count = 0;
				pseudoslot.group = createScheduleItem(pseudoitem);
				scheduleEntries.add(pseudoslot);
			} else {
				Calendar.getInstance().add(Calendar.HOUR, 25);
				// Only slots for today and tomorrow are built. A weekly entry (Day not null and
				// not -1) matches when Day equals the Calendar day of week minus one (Sunday is 0)
				// and its date range covers that day. A one-off entry matches when DateBegin falls
				// exactly on today's or tomorrow's midnight.
				for (int i = 0; i < scheduleData.ListSchedule.size(); i++) {
					View_ScheduleList scheduleitem = scheduleData.ListSchedule.get(i);
					Calendar startDate = TimeUtil.toCalendar(scheduleitem.DateBegin != null ? scheduleitem.DateBegin : 0);
					Calendar endDate = TimeUtil.toCalendar(scheduleitem.DateEnd != null ? scheduleitem.DateEnd : 0);
					Calendar today = Calendar.getInstance();
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					Calendar tomorrow = (Calendar) today.clone();
					tomorrow.add(Calendar.DAY_OF_YEAR, 1);
					if ((scheduleitem.Day != null && scheduleitem.Day != -1
						&& ((scheduleitem.Day == now.get(Calendar.DAY_OF_WEEK) - 1 && startDate
							.getTimeInMillis() <= today
							.getTimeInMillis() && endDate
							.getTimeInMillis() >= today
							.getTimeInMillis()) || (scheduleitem.Day == tomorrow
							.get(Calendar.DAY_OF_WEEK) - 1
							&& startDate.getTimeInMillis() <= tomorrow
							.getTimeInMillis() && endDate
							.getTimeInMillis() >= tomorrow.getTimeInMillis())))
						|| ((scheduleitem.Day == null || scheduleitem.Day == -1) 
							&& (startDate.getTimeInMillis() == today.getTimeInMillis() || 
								startDate.getTimeInMillis() == tomorrow.getTimeInMillis()))) {
						ScheduleSlot slot = new ScheduleSlot();
						if (scheduleitem.Day != null && scheduleitem.Day != -1) {
							// Hours are offsets in seconds from the chosen midnight. For example,
							// HourBegin 28800 on today gives 08:00 today, and HourEnd 64800 gives
							// 18:00.
							slot.scheduleStart = addSeconds(
									scheduleitem.Day == now
											.get(Calendar.DAY_OF_WEEK) - 1 ? today
											: tomorrow, scheduleitem.HourBegin);
							slot.scheduleEnd = addSeconds(
									scheduleitem.Day == now
											.get(Calendar.DAY_OF_WEEK) - 1 ? today
											: tomorrow, scheduleitem.HourEnd);
						} else {
							slot.scheduleStart = addSeconds(startDate, scheduleitem.HourBegin);
							slot.scheduleEnd = addSeconds(startDate, scheduleitem.HourEnd);
						}
						slot.position = scheduleitem.Day;
						// The slot carries the schedule's Id, name, overlap type and trigger
						// count. enabled is true only when IsAdvertising is exactly 0, and those
						// slots are the ones buildSchedule(true) selects. count later becomes the
						// advertising slot count.
						slot.durationMs = scheduleitem.Id != null ? scheduleitem.Id : 0;
						slot.itemName = scheduleitem.Name != null? scheduleitem.Name : "";
						slot.timeoutMs = scheduleitem.OverlapTypeId != null? scheduleitem.OverlapTypeId : 0;
						slot.enabled = scheduleitem.IsAdvertising != null && scheduleitem.IsAdvertising == 0? true : false;
						slot.count = scheduleitem.TiggerTime != null? scheduleitem.TiggerTime : 0;
						// createScheduleItem returns null when the playlist is missing. Such a
						// slot stays in the list, and buildSchedule skips it.
						slot.group = createScheduleItem(scheduleitem);
						scheduleEntries.add(slot);
					}
				}
			}

			bannerData.ListBanner = (ArrayList) AppSettings
					.getObject("Banner", AppSettings.StorageType.DATABASE);
			if (bannerData.ListBanner == null)
				bannerData.ListBanner = new ArrayList<>();

			bannerData.ListZoneShapes = (ArrayList) AppSettings
					.getObject("BannerZoneShape",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListZoneShapes == null)
				bannerData.ListZoneShapes = new ArrayList<>();

			bannerData.ListZoneText = (ArrayList) AppSettings
					.getObject("BannerZoneText",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListZoneText == null)
				bannerData.ListZoneText = new ArrayList<>();

			bannerData.ListZoneTemplateMedia = (ArrayList) AppSettings
					.getObject("BannerZoneTemplateMedia",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListZoneTemplateMedia == null)
				bannerData.ListZoneTemplateMedia = new ArrayList<>();

			bannerData.ListTemplateMedia = (ArrayList) AppSettings
					.getObject("BannerTemplateMedia",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListTemplateMedia == null)
				bannerData.ListTemplateMedia = new ArrayList<>();

			bannerData.ListXmlMedia = (ArrayList<XMLMedia>) AppSettings
					.getObject("BannerXmlMedia",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListXmlMedia == null)
				bannerData.ListXmlMedia = new ArrayList<XMLMedia>();
			replaceXmlParams(bannerData.ListXmlMedia);

			bannerData.ListXmlFeed = (ArrayList) AppSettings
					.getObject("BannerXmlFeed",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListXmlFeed == null)
				bannerData.ListXmlFeed = new ArrayList<>();

			bannerData.ListxmlMediaData = (ArrayList) AppSettings
					.getObject("BannerXmlMediaData",
							AppSettings.StorageType.DATABASE);
			if (bannerData.ListxmlMediaData == null)
				bannerData.ListxmlMediaData = new ArrayList<>();

			// The permit is released before scheduleAdvertising because buildSchedule tries the
			// same permit; if it were still held, buildSchedule would wait one second and then run
			// unlocked.
			availabilitySem.release();
			scheduleAdvertising(false);

			// Candidate for startSpyCheck. It stays null unless enableSdcard is set and exactly
			// one eligible tagged media or template exists.
			PlaylistItem mediaBackup = null;
			if (hasTag) {
				Boolean firstmedia = false;
				for (int i = 0; i < scheduleData.ListMedia.size(); i++) {
					Media m = scheduleData.ListMedia.get(i);
					// An item is considered only if it passes tag filtering, is active, is not
					// expired, is in folder -3, and either is not type 10 or points to a valid
					// file.
					int tag = getTagState(m.Id, 1, m.TagMode != null && m.TagMode != 0);
					if ((tag & 1) == 1) {
						MediaItem mi = createMediaItem(m);
						if (m.Active != null && m.Active && !mi.isExpired()
							&& m.FolderId != null && m.FolderId.equals(-3L)
							&& (m.Type != null && m.Type != 10
								|| m.MediaPath != null
									&& FileCheck.isValidFile(m.MediaPath))) {
							if (enableSdcard) {
								// keep the item only while it is the single candidate
								if (!firstmedia) {
									firstmedia = true;
									mediaBackup = mi;
								} else
									mediaBackup = null;
							}
							// The condition rows of the item's MediaConditionId are copied once
							// each. A row whose Id is already in conditionRowsAll is skipped.
							if (m.MediaConditionId != null
								&& m.MediaConditionId >= 0) {
								for (MediaConditionRow r : scheduleData.ListMediaConditionRow) {
									if (r.MediaConditionId.equals(m.MediaConditionId)) {
										Boolean found = false;
										for (ConditionRow cr : conditionRowsAll) {
											if (cr.Id == r.Id)
												found = true;
										}
										if (!found)
											conditionRowsAll.add(new ConditionRow(r));
									}
								}
							}
						}
					}
				}
				for (int i = 0; i < scheduleData.ListTemplate.size(); i++) {
					// Templates are not checked for an Active flag here. Expiry comes from their
					// type-2 media periods, gathered into a temporary MosaicItem.
					View_Template t = scheduleData.ListTemplate.get(i);
					int tag = getTagState(t.Id, 2, t.TagMode != null && t.TagMode != 0);
					if ((tag & 1) == 1) {
						MosaicItem template = new MosaicItem();
						template.id = t.Id;
						for (int j = 0; j < scheduleData.ListMediaPeriod.size(); j++) {
							View_MediaPeriod z = scheduleData.ListMediaPeriod.get(j);
							if (z.MediaTypeId != null 
								&& z.MediaTypeId == 2
								&& z.MediaId.equals(t.Id)) 
							{
								template.schedules.add(createPeriod(z));
							}
						}
						if (!template.isExpired()) {
							if (t.FolderId != null
								&& t.FolderId.equals(-3L)) 
							{
								if (enableSdcard) {
									// keep the item only while it is the single candidate
									if (!firstmedia) {
										firstmedia = true;
										mediaBackup = template;
									} else
										mediaBackup = null;
								}
								if (t.MediaConditionId != null
									&& t.MediaConditionId >= 0) {
									for (MediaConditionRow r : scheduleData.ListMediaConditionRow) 
									{
										if (r.MediaConditionId.equals(t.MediaConditionId)) 
										{
											Boolean found = false;
											for (ConditionRow cr : conditionRowsAll) 
											{
												if (cr.Id == r.Id)
													found = true;
											}
											if (!found)
												conditionRowsAll.add(new ConditionRow(r));
										}
									}
								}
							}
						}
					}
				}
				// Rows are grouped by MediaConditionId. Each group is created on first use and
				// marked dirty.
				for (ConditionRow cr : conditionRowsAll) {
					ConditionGroup grp = null;
					for (ConditionGroup g : conditionGroupsAll) {
						if (g.conditionId == cr.MediaConditionId) {
							grp = g;
							break;
						}
					}
					if (grp == null) {
						grp = new ConditionGroup(cr.MediaConditionId);
						grp.dirty = true;
						conditionGroupsAll.add(grp);
					}
					grp.addRow(cr);
				}
			}
			// check spy
			String spyTime = AppSettings.getString("spyTimeToWait");
			// Seconds to wait for the spy check: 30 unless the spyTimeToWait setting holds text.
			// Integer.valueOf throws NumberFormatException if that text is not a number.
			int secSpy = 30;
			if (spyTime != null && !spyTime.isEmpty())
				secSpy = Integer.valueOf(spyTime);

			setter.startSpyCheck(mediaBackup, secSpy);

			if (DeviceHelper.matchedSignatureY) {
				WatchdogTask.reset();
			}
			// On the first load, the schedule is built one second later on a new timer. Later
			// loads rebuild immediately with isForce true.
			if (scheduleTimer == null) {
				scheduleTimer = new Timer("scheduleTimer");

				TimerTask t0 = new PlayerEngine.ScheduleTask();
				scheduleTimer.schedule(t0, 1000);
			} else {
				rebuildSchedule(true);
			}
			// The receiver for the lordania.api.receiver action is registered only once; shutdown
			// unregisters it.
			if (lordaniaAPIBroad == null) {
				lordaniaAPIBroad = new LordaniaAPIBroadcastReceiver();
				lordaniaAPIBroad
						.setContext(PlayerMainActivity.appContext);
				IntentFilter intentFilter = new IntentFilter(
						"lordania.api.receiver");
				PlayerMainActivity.appContext.registerReceiver(
						lordaniaAPIBroad, intentFilter);
			}
			// Publishes the media and schedule lists to API clients after every successful load.
			sendApiState();
		} else {
			// Invalid license: retry every two seconds until the thirtieth attempt, then report
			// ERROR_NPK. The permit is released on both paths.
			if (attempt < 30) {
				if (npkTimer != null) {
					npkTimer.purge();
					npkTimer.schedule(new NpkCheckTask(), 2000);
				}
			} else {
				if (setListener != null) {
					setListener.onError(ERROR_NPK);
				}
			}
			availabilitySem.release();
		}
	}

	/**
	 * For each active group in conditionGroupsAll, collects the media and templates in folder -3
	 * bound to that condition and triggers them together as one playlist with maxLoops 0. Media
	 * get type 0 and templates type 1, which triggerMedias shifts by one to the kinds
	 * collectMediaItems expects. An id already listed is not added twice. When nothing matches,
	 * isForce hands control back through releasePlayback.
	 */
	public static void resetScheduleOnDemand(Boolean isForce) {
		ArrayList<Long> IdsList = new ArrayList<Long>();
		ArrayList<Integer> TypeIds = new ArrayList<Integer>();

		for (ConditionGroup grp : conditionGroupsAll) {
			if (!grp.active)
				continue;
			for (int i = 0; i < scheduleData.ListMedia.size(); i++) {
				Media m = scheduleData.ListMedia.get(i);
				int tag = getTagState(m.Id, 1, m.TagMode != null && m.TagMode != 0);
				if ((tag & 1) == 1) {
					PlaylistItem mediaItem = createMediaItem(m);
					if (m.Active != null && m.Active
						&& !mediaItem.isExpired() 
						&& m.FolderId != null
						&& m.FolderId.equals(-3L)
						&& (m.Type != null && m.Type != 10
						|| m.MediaPath != null
						&& FileCheck.isValidFile(m.MediaPath))) {
						// Only items whose condition equals this group's conditionId are
						// collected, so a media that passes every other check is still left out
						// for other groups.
						if (m.MediaConditionId != null && m.MediaConditionId.longValue() == grp.conditionId) {
							if (m.Id != null
								&& m.Name != null
								&& m.Duration != null
								&& !IdsList.contains(m.Id)) {
								IdsList.add(m.Id);
								TypeIds.add(0);
							}
						}
					}
				}
			}

			// select template Ids
			for (int i = 0; i < scheduleData.ListTemplate.size(); i++) {
				View_Template t = scheduleData.ListTemplate.get(i);
				int tag = getTagState(t.Id, 2, t.TagMode != null && t.TagMode != 0);
				if ((tag & 1) == 1) {
					MosaicItem template = new MosaicItem();
					for (int j = 0; j < scheduleData.ListMediaPeriod.size(); j++) {
						View_MediaPeriod z = scheduleData.ListMediaPeriod.get(j);
						if (z.MediaTypeId != null && z.MediaTypeId == 2
							&& z.MediaId.equals(t.Id)) {
							template.schedules.add(createPeriod(z));
						}
					}
					if (!template.isExpired()) {
						if (t.Id != null && t.Name != null
							&& t.Duration != null
							&& t.FolderId != null
							&& t.FolderId.equals(-3L)
							&& !IdsList.contains(t.Id)) {
							if (t.MediaConditionId.longValue() == grp.conditionId) {
								IdsList.add(t.Id);
								TypeIds.add(1);
							}
						}
					}
				}
			}
		}
		// trigger matching media
		if (IdsList.size() > 0) {
			// IdsList and TypeIds grow together, so their arrays line up index by index.
			long[] medias = new long[IdsList.size()];
			for (int i = 0; i < IdsList.size(); i++) {
				medias[i] = IdsList.get(i);
			}
			int[] typeIds = new int[TypeIds.size()];
			for (int i = 0; i < TypeIds.size(); i++) {
				typeIds[i] = TypeIds.get(i);
			}
			triggerMedias(medias, typeIds, 0);
		} else if (isForce)
			resumePlayback();
	}

	/**
	 * Builds the schedule only for its next change time, then replaces every scheduled group with
	 * the default playlist and forces the engine to end the current item. The condition rows and
	 * groups are cleared but not rebuilt.
	 */
	static void resetSchedule() {
		if (setter == null)
			return;
		for (ConditionRow row : conditionRows) {
			row.reset();
		}
		conditionRows = new ArrayList<ConditionRow>();
		for (ConditionGroup grp : conditionGroups) {
			grp.clear();
		}
		conditionGroups = new ArrayList<ConditionGroup>();
		ScheduleSnapshot ns = buildSchedule(false);
		ns.playlist.groups.clear();

		ItemGroup mdef = createDefaultPlaylist();
		if (mdef != null) {
			ns.playlist.groups.add(mdef);
		}
		if (setter != null)
			setter.updatePlayback(ns.playlist, UseTlmSynchronisation, true);
		// The synchronisation value is consumed by this update, so later updates pass 0.
		UseTlmSynchronisation = 0;
		if (scheduleTimer != null) {
			scheduleTimer.cancel();
			scheduleTimer.purge();
			scheduleTimer = null;
		}

		scheduleTimer = new Timer("scheduleTimer");

		TimerTask t0 = new PlayerEngine.ScheduleTask();
		// The next rebuild runs at nextChange, which is the 2050 placeholder from buildSchedule
		// when no slot start or end is pending.
		scheduleTimer.schedule(t0, ns.nextChange.getTime());
	}

	/**
	 * ScheduleTask calls it with isForce false, and loadPlayerData with true. It builds the
	 * current regular schedule and collects the condition rows of its items, including items
	 * inside mosaic tiles. It then hands the playlist to the engine, re-arms the timer for the
	 * next change, replays a Forever trigger, and finally re-triggers the media of active
	 * condition groups.
	 */
	static void rebuildSchedule(Boolean isForce) {
		if (setter == null)
			return;
		for (ConditionRow row : conditionRows) {
			row.reset();
		}
		conditionRows = new ArrayList<ConditionRow>();
		for (ConditionGroup grp : conditionGroups) {
			grp.clear();
		}
		conditionGroups = new ArrayList<ConditionGroup>();
		ScheduleSnapshot ns = buildSchedule(false);
		// check all row group
		if (scheduleData.ListMediaConditionRow.size() > 0) {
			for (ItemGroup grp : ns.playlist.groups) {
				for (PlaylistItem item : grp.items) {
					if (item.conditionId >= 0) {
						for (MediaConditionRow r : scheduleData.ListMediaConditionRow) {
							if (r.MediaConditionId.equals(item.conditionId)) {
								Boolean found = false;
								for (ConditionRow cr : conditionRows) {
									if (cr.Id == r.Id)
										found = true;
								}
								if (!found)
									conditionRows.add(new ConditionRow(r));
							}
						}
					}
					// Mosaic items are opened one level down: rows of the items in each tile's
					// groups are collected, but mosaics nested inside tiles are not searched
					// further.
					if (item.kind == PlaylistItem.ItemType.mosaic) {
						MosaicItem mi = (MosaicItem) item;
						for (MosaicTile tile : mi.tiles) {
							for (ItemGroup ig : tile.groups) {
								for (PlaylistItem i : ig.items) {
									if (i.conditionId >= 0) {
										for (MediaConditionRow r : scheduleData.ListMediaConditionRow) {
											if (r.MediaConditionId
													.equals(i.conditionId)) {
												Boolean found = false;
												for (ConditionRow cr : conditionRows) {
													if (cr.Id == r.Id)
														found = true;
												}
												if (!found)
													conditionRows
															.add(new ConditionRow(
																	r));
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Rows are grouped by MediaConditionId as in loadPlayerData, but these groups are not
			// marked dirty.
			for (ConditionRow cr : conditionRows) {
				ConditionGroup grp = null;
				for (ConditionGroup g : conditionGroups) {
					if (g.conditionId == cr.MediaConditionId) {
						grp = g;
						break;
					}
				}
				if (grp == null) {
					grp = new ConditionGroup(cr.MediaConditionId);
					conditionGroups.add(grp);
				}
				grp.addRow(cr);
			}
		}
		setter.updatePlayback(ns.playlist, UseTlmSynchronisation, isForce);
		UseTlmSynchronisation = 0;
		// java.util.Timer allows cancel from inside one of its own tasks; the running ScheduleTask
		// completes, and a new timer carries the next rebuild.
		if (scheduleTimer != null) {
			scheduleTimer.cancel();
			scheduleTimer.purge();
			scheduleTimer = null;
		}

		scheduleTimer = new Timer("scheduleTimer");

		TimerTask t0 = new PlayerEngine.ScheduleTask();
		scheduleTimer.schedule(t0, ns.nextChange.getTime());

		// A stored playlist id takes precedence over stored media ids. In this branch the mode is
		// Forever, so the loop count passed is 0.
		if (triggerOptions != null && triggerOptions.mode == TriggerOptions.Mode.Forever) {
			if (triggerOptions.ids.size() > 0) {
				triggerPlaylistById(triggerOptions.ids.get(0), triggerOptions.mode == TriggerOptions.Mode.Now ? 1 : 0);
			} else if (triggerOptions.mediaIds.size() > 0) {
				long[] medias = new long[triggerOptions.mediaIds.size()];
				for (int i = 0; i < triggerOptions.mediaIds.size(); i++) {
					medias[i] = triggerOptions.mediaIds.get(i);
				}
				// kinds supplies the type per media id and is expected to be as long as mediaIds,
				// because triggerMedias reads both by the same index.
				int[] typeIds = new int[triggerOptions.kinds.size()];
				for (int i = 0; i < triggerOptions.kinds.size(); i++) {
					typeIds[i] = triggerOptions.kinds.get(i);
				}
				triggerMedias(medias, typeIds, triggerOptions.mode == TriggerOptions.Mode.Now ? 1 : 0);
			}
		}
		// Runs last, so a trigger for an active condition group replaces the playback that was
		// just scheduled.
		resetScheduleOnDemand(false);
	}

	private static void replaceMediaParams(ArrayList<Media> list) {
		if (list != null && playerData.playerParamList != null) {
			for (Media m : list) {
				if (m.MediaPath == null)
					continue;
				if (m.Type == null || m.Type != 13) {
					String mdp = m.MediaPath.toLowerCase();
					if (!mdp.startsWith("http://")
							&& !mdp.startsWith("https://")
							&& !mdp.contains("www"))
						continue;
				}
				m.MediaPath = replaceParams(m.MediaPath);
			}
		}
	}

	/**
	 * Every non-null XML URL gets placeholder substitution; null URLs are skipped.
	 */
	private static void replaceXmlParams(ArrayList<XMLMedia> list) {
		if (list != null && playerData.playerParamList != null) {
			for (XMLMedia m : list) {
				if (m.URL == null)
					continue;
				m.URL = replaceParams(m.URL);
			}
		}
	}

	private static String replaceParams(String mp) {
		String newMediaPath = mp;
		Pattern pat = Pattern.compile("(\\[(\\d+)\\])");
		// The matcher scans the original string even though newMediaPath is reassigned, so match
		// positions stay valid. String.replace swaps every copy of a placeholder at once.
		Matcher mat = pat.matcher(newMediaPath);
		while (mat.find()) {
			MatchResult mr = mat.toMatchResult();
			if (mr.groupCount() == 2) {
				String order = mr.group(2);
				int orderInt = 0;
				try {
					orderInt = Integer.parseInt(order);
				} catch (Exception e) {
					continue;
				}

				for (PlayerParam pp : playerData.playerParamList) {
					if (pp.Order.intValue() == orderInt) {
						newMediaPath = newMediaPath.replace(mr.group(1),
								pp.Value);
						break;
					}
				}
			}
		}
		return newMediaPath;
	}

	/**
	 * Reloads only the XML media, feed and data lists for the schedule and the banner, under the
	 * semaphore, and reapplies parameter substitution. It returns without any change when the lock
	 * stays busy for a second. It writes into the existing holders, so a successful loadPlayerData
	 * must have run first.
	 */
	public static void refreshXmlData() {
		try {
			if (!availabilitySem.tryAcquire(1, TimeUnit.SECONDS))
				return; // data locked
		} catch (InterruptedException e2) {
			return; // data locked
		}

		scheduleData.ListXmlMedia = (ArrayList<XMLMedia>) AppSettings
				.getObject("XmlMedia", AppSettings.StorageType.DATABASE);
		if (scheduleData.ListXmlMedia == null)
			scheduleData.ListXmlMedia = new ArrayList<XMLMedia>();
		replaceXmlParams(scheduleData.ListXmlMedia);

		scheduleData.ListXmlFeed = (ArrayList) AppSettings.getObject(
				"XmlFeed", AppSettings.StorageType.DATABASE);
		if (scheduleData.ListXmlFeed == null)
			scheduleData.ListXmlFeed = new ArrayList<>();

		scheduleData.ListxmlMediaData = (ArrayList) AppSettings
				.getObject("XmlMediaData", AppSettings.StorageType.DATABASE);
		if (scheduleData.ListxmlMediaData == null)
			scheduleData.ListxmlMediaData = new ArrayList<>();

		bannerData.ListXmlMedia = (ArrayList<XMLMedia>) AppSettings.getObject(
				"BannerXmlMedia", AppSettings.StorageType.DATABASE);
		if (bannerData.ListXmlMedia == null)
			bannerData.ListXmlMedia = new ArrayList<XMLMedia>();
		replaceXmlParams(bannerData.ListXmlMedia);

		bannerData.ListXmlFeed = (ArrayList) AppSettings.getObject(
				"BannerXmlFeed", AppSettings.StorageType.DATABASE);
		if (bannerData.ListXmlFeed == null)
			bannerData.ListXmlFeed = new ArrayList<>();

		bannerData.ListxmlMediaData = (ArrayList) AppSettings
				.getObject("BannerXmlMediaData",
						AppSettings.StorageType.DATABASE);
		if (bannerData.ListxmlMediaData == null)
			bannerData.ListxmlMediaData = new ArrayList<>();

		availabilitySem.release();
	}

	/**
	 * resetScheduleOnDemand calls it when a forced check finds nothing to trigger.
	 */
	public static void resumePlayback() {
		setter.releasePlayback();
	}

	/**
	 * Builds the advertising plan from the advertising slots active now and passes it to
	 * applyAdvertising. It then re-arms advertisingTimer for the next advertising start. It does
	 * nothing without an engine or the advertising feature.
	 */
	static void scheduleAdvertising(Boolean prepareOnly) {
		if (setter == null || !hasAdvertising)
			return;
		ScheduleSnapshot ns = buildSchedule(true);
		// generate playList
		AdvertisingSchedule ad = new AdvertisingSchedule();
		// Each active advertising group becomes its own snapshot. Every snapshot gets play mode 1,
		// and every item in it gets a hidden banner.
		for (ItemGroup grp : ns.playlist.groups) {
			PlaylistSnapshot pls = new PlaylistSnapshot(grp);
			ad.snapshots.add(pls);
		}
		// set play mode and hide the banner for every item
		for (PlaylistSnapshot p : ad.snapshots) {
			p.playMode = 1;
			for (PlaylistItem g : p.items) {
				g.bannerVisible = false;
			}
		}
		// add timeout from schedule entry
		ad.startSec = ns.startSec;
		ad.endSec = ns.endSec;
		ad.slotCount = ns.triggerTime;

		// compute play limits and cycle limit
		int countMax = 0;
		// Each playLimit is items times cycleCount. createScheduleItem sets cycleCount to 90000
		// when MaxImpression is 0, so such a group dominates countMax.
		for (PlaylistSnapshot p : ad.snapshots) {
			p.playLimit = p.items.size() * p.cycleCount;
			countMax += p.playLimit;
		}
		// compute advertising intervals
		if (countMax > 0 && ad.slotCount > 0) {
			int nMax = (int) Math.ceil(countMax / (double) ad.slotCount);
			ad.intervalSec = (int) ((ad.endSec - ad.startSec) / nMax);
			if (ad.intervalSec <= 0)
				ad.intervalSec = 1;
			ad.cycle = 1;
			// The current cycle is the number of whole intervals since startSec plus one. For
			// example, 1000 seconds in with intervalSec 300 gives cycle 4. Before the window
			// starts, it stays 1.
			long now = Calendar.getInstance().getTimeInMillis() / 1000;
			if (ad.startSec <= now) {
				ad.cycle = (int) ((now - ad.startSec) / ad.intervalSec) + 1;
			}
			// The smallest playLimit becomes the unit that every limit is divided by.
			int minCycleCount = 0;
			for (PlaylistSnapshot p : ad.snapshots) {
				if (minCycleCount == 0
						|| minCycleCount > p.playLimit)
					minCycleCount = p.playLimit;
			}
			// find a multiplier that keeps the ratios between the limits
			Boolean scaleNeed = true;
			int div = 0;
			while (scaleNeed) {
				div++;
				scaleNeed = false;
				for (PlaylistSnapshot g : ad.snapshots) {
					if (Math.abs(Math.round(g.playLimit / (double) minCycleCount * div) 
							- g.playLimit /(double) minCycleCount * div) > 0.25 * (g.playLimit / (double) minCycleCount * div))
						scaleNeed = true;
				}
			}
			// scale down of cycle limit
			for (PlaylistSnapshot g : ad.snapshots) {
				g.playLimit = (int) Math.round(g.playLimit / (double) minCycleCount * div);
			}
		}
		setter.applyAdvertising(ad, prepareOnly);
		if (advertisingTimer != null) {
			advertisingTimer.cancel();
			advertisingTimer.purge();
			advertisingTimer = null;
		}
		advertisingTimer = new Timer("advertisingTimer");
		// Year 2050 is the placeholder buildSchedule uses when no advertising start lies ahead; in
		// that case no task is scheduled.
		if (ns.nextChange.get(Calendar.YEAR) != 2050) {
			TimerTask t1 = new PlayerEngine.AdvertisingTask();
			advertisingTimer.schedule(t1, ns.nextChange.getTime());
		}
	}

	// escape a value so it can be placed inside a quoted JavaScript string
	private static String escapeJs(String s) {
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not escaped again. The result fits inside both single- and double-quoted JavaScript
		// literals.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Builds a javascript: URL that fills form fields from the JSON entries, which carry Id, Type
	 * and Value. Text-like fields are filled, buttons clicked and checkboxes set. Everything runs
	 * one second after load. Returns an empty string for no entries or for any entry missing a
	 * key.
	 */
	static String buildInputScript(JSONArray inputs, String url) {
		if (inputs.length() == 0)
			return "";

		Boolean delay = false;
		Boolean addDelay = false;
		int nbOfDelay = 1000;

		String script = "javascript:(function() { setTimeout(function() {\n";
		// For login.live.com pages, the generated code stops on a page whose title contains the
		// text checked here, and reloads the URL when the title is empty. It also reloads when the
		// title contains "working". When a password field and the back button are both present, it
		// clicks the back button.
		if (url.toLowerCase().indexOf("login.live.com") > -1) {
			script += "if( document.title.toLowerCase().indexOf('microsoft office home') > -1){\n";
			script += "\t\treturn;\n";
			script += "}\n";
			script += "if( document.title === \"\"){\n";
			script += "\t\tlocation.replace('" + escapeJs(url) + "');\n";
			script += "}\n";
			script += "if( document.title.toLowerCase().indexOf('working') > -1){\n";
			script += "\t\tlocation.reload();\n";
			script += "}\n";
			script += "if(document.querySelectorAll(\"input[type = 'password']\")[0] "
					+ "&& document.getElementById(\"idBtn_Back\")) {\n";
			script += "\t\tdocument.getElementById(\"idBtn_Back\").click();\n";
			script += "}\n";
		}
		// A change event and an input event are created once and dispatched after each value is
		// set, so scripts on the page register the new value.
		script += "  if (document.createEvent){\n";
		script += "    var navoChangeEvent1 = document.createEvent('Event');\n";
		script += "    navoChangeEvent1.initEvent('change', true, true);\n";
		script += "    var navoChangeEvent2 = document.createEvent('Event');\n";
		script += "    navoChangeEvent2.initEvent('input', true, true);\n  }\n";
		for (int i = 0; i < inputs.length(); i++) {
			String Id;
			String type;
			String value;
			try {
				JSONObject field = (JSONObject) inputs.get(i);
				Id = escapeJs(field.getString("Id"));
				type = field.getString("Type").toLowerCase();
				value = escapeJs(field.getString("Value"));
			} catch (JSONException e1) {
				return "";
			}
			// For a field with an Id, the lookup tries the element id, then the name, then the
			// class name, and the first match wins.
			if (type.equals("text") || type.equals("password")
					|| type.equals("email")) {
				// After a click, delay is true. The next text or checkbox field then opens a
				// nested setTimeout that the following click closes. Example: email, submit,
				// password, submit. The email and first click run at once, and the password and
				// second click run 1000 ms later. A further group would run at 2000 ms.
				if (delay) {
					script += "  setTimeout(function(){  \n";
					delay = false;
					addDelay = true;
				}
				if (Id != null && !Id.isEmpty()) {
					script += (addDelay ? "  " : "") + "  if (document.getElementById('" + Id + "')){ \n";
					script += (addDelay ? "  " : "") + "  \tdocument.getElementById('" + Id + "').value=\"" + value + "\"; \n";
					script += (addDelay ? "  " : "") + "  \tif (document.createEvent) { \n";
					script += (addDelay ? "  " : "") + "    \t\tdocument.getElementById('" + Id + "').dispatchEvent(navoChangeEvent1); \n";
					script += (addDelay ? "  " : "") + "    \t\tdocument.getElementById('" + Id + "').dispatchEvent(navoChangeEvent2); \n";
					script += (addDelay ? "  " : "") + "  \t} \n";
					script += (addDelay ? "  " : "") + "  } \n";
					script += (addDelay ? "  " : "") + "  else if (document.getElementsByName('" + Id + "').length > 0){ \n";
					script += (addDelay ? "  " : "") + "  \tdocument.getElementsByName('" + Id + "')[0].value=\"" + value + "\"; \n";
					script += (addDelay ? "  " : "") + "  \tif (document.createEvent) { \n";
					script += (addDelay ? "  " : "") + "    \t\tdocument.getElementsByName('" + Id + "')[0].dispatchEvent(navoChangeEvent1); \n";
					script += (addDelay ? "  " : "") + "    \t\tdocument.getElementsByName('" + Id + "')[0].dispatchEvent(navoChangeEvent2); \n";
					script += (addDelay ? "  " : "") + "  \t} \n";
					script += (addDelay ? "  " : "") + "  } \n";
					script += (addDelay ? "  " : "") + "  else if (document.getElementsByClassName('" + Id + "').length > 0){ \n";
					script += (addDelay ? "  " : "") + "      document.getElementsByClassName('" + Id + "')[0].value=\"" + value + "\"; \n";
					script += (addDelay ? "  " : "") + "      if (document.createEvent) { \n";
					script += (addDelay ? "  " : "") + "          document.getElementsByClassName('" + Id + "')[0].dispatchEvent(navoChangeEvent1); \n";
					script += (addDelay ? "  " : "") + "          document.getElementsByClassName('" + Id + "')[0].dispatchEvent(navoChangeEvent2); \n";
					script += (addDelay ? "  " : "") + "      } \n";
					script += (addDelay ? "  " : "") + "  } \n";
				} else {
					// Without an Id, the first input of the given type on the page is filled.
					script += (addDelay ? "  " : "") + " if(document.querySelectorAll(\"input[type='" + type + "']\").length > 0) { \n";
					script += (addDelay ? "  " : "") + "  \tdocument.querySelectorAll(\"input[type='" + type + "']\")[0].value=\"" + value + "\"; \n";
					script += (addDelay ? "  " : "") + "  \tif (document.createEvent) { \n";
					script += (addDelay ? "  " : "") + "    \t\tdocument.querySelectorAll(\"input[type='" + type + "']\")[0].dispatchEvent(navoChangeEvent1); \n";
					script += (addDelay ? "  " : "") + "    \t\tdocument.querySelectorAll(\"input[type='" + type + "']\")[0].dispatchEvent(navoChangeEvent2); \n";
					script += (addDelay ? "  " : "") + "  \t} \n";
					script += (addDelay ? "  " : "") + "  } \n";
				}
			} else if (type.equals("submit") || type.equals("image")
					|| type.equals("button")) {
				// This button opens a deferred block of its own only when it directly follows
				// another click; otherwise it closes the block a preceding field opened.
				if (delay) {
					script += "  setTimeout(function(){  \n";
					addDelay = true;
				}
				if (Id != null && !Id.isEmpty()) {
					script += (addDelay ? "  " : "") + "  if (document.getElementById('" + Id + "')){ \n";
					script += (addDelay ? "  " : "") + "  \tdocument.getElementById('" + Id + "').click(); \n";
					script += (addDelay ? "  " : "") + "  } \n";
					script += (addDelay ? "  " : "") + "  else if (document.getElementsByName('" + Id + "').length > 0){ \n";
					script += (addDelay ? "  " : "") + "  \tdocument.getElementsByName('" + Id + "')[0].click(); \n";
					script += (addDelay ? "  " : "") + "  } \n";
					script += (addDelay ? "  " : "") + "  else if (document.getElementsByClassName('" + Id + "').length > 0){ \n";
					script += (addDelay ? "  " : "") + "      document.getElementsByClassName('" + Id + "')[0].click(); \n";
					script += (addDelay ? "  " : "") + "  } \n";
				} else {
					// Without an Id, image and button types click the first element matching the
					// type as a selector; submit clicks the first input of type submit.
					if (type.equals("image") || type.equals("button")) {
						script += (addDelay ? "  " : "") + "  if( document.querySelectorAll(\"" + type + "\")[0]) { \n";
						script += (addDelay ? "  " : "") + "  document.querySelectorAll(\"" + type + "\")[0].click(); \n";
						script += (addDelay ? "  " : "") + "} \n";
					} else {
						script += (addDelay ? "  " : "") + "  if(document.querySelectorAll(\"input[type='" + type + "']\")[0]){ \n";
						script += (addDelay ? "  " : "") + "  document.querySelectorAll(\"input[type='" + type + "']\")[0].click(); \n";
						script += (addDelay ? "  " : "") + "} \n";
					}
				}
				// The open block is closed with the current delay, and each later block waits 1000
				// ms longer. All blocks are siblings inside the outer function, so the delays
				// count from the same start.
				if (addDelay) {
					script += "  }, " + nbOfDelay + "); \n";
					nbOfDelay += 1000;
					addDelay = false;
				}
				delay = true;
			} else if (type.equals("checkbox")) {
				// A checkbox starts a deferred block after a click, just as a text field does.
				if (delay) {
					script += "  setTimeout(function(){  \n";
					delay = false;
					addDelay = true;
				}
				if (Id != null && !Id.isEmpty()) {
					script += (addDelay ? "  " : "") + "  if (document.getElementById('" + Id + "')){ \n";
					// The value goes in unquoted and in lower case, so "True" becomes the
					// JavaScript literal true.
					script += (addDelay ? "  " : "") + "  \tdocument.getElementById('" + Id + "').checked = "+ value.toLowerCase() + "; \n";
					script += (addDelay ? "  " : "") + "  } \n";
					script += (addDelay ? "  " : "") + "  else if (document.getElementsByName('" + Id + "').length > 0){ \n";
					script += (addDelay ? "  " : "") + "  \tdocument.getElementsByName('" + Id + "')[0].checked = "+ value.toLowerCase() + "; \n";
					script += (addDelay ? "  " : "") + "  } \n";
					script += (addDelay ? "  " : "") + "  else if (document.getElementsByClassName('" + Id + "').length > 0){ \n";
					script += (addDelay ? "  " : "") + "      document.getElementsByClassName('" + Id + "')[0].checked = "+ value.toLowerCase() + "; \n";
					script += (addDelay ? "  " : "") + "  } \n";
				} else {
					script += (addDelay ? "  " : "") + "  document.querySelectorAll(\"input[type='" + type+ "']\")[0].checked ="+ value.toLowerCase() + "; \n";
				}
			}
		}
		// Closes a block opened by a field that no click followed.
		if (addDelay)
			script += "\t}, " + nbOfDelay + ");\n";
		script += " }, 1000); })()";
		return script;
	}

	/**
	 * Builds a javascript: URL for a Power BI sign-in. It first clicks a primary button if one is
	 * present. Two seconds later it tries again, reloads the given URL when the title is empty, or
	 * clicks .bibutton once on app.powerbi.com. Otherwise it fills the email, password and
	 * checkbox inputs and clicks a submit control one second after that.
	 */
	static String buildPowerBiScript(JSONArray inputs, String url) {
		if (inputs.length() == 0)
			return "";
		String script = "javascript:(function() { ";
		script += "if(document.getElementsByClassName('bibutton primary').length > 0 ){ \n";
		script += "    document.getElementsByClassName('bibutton primary')[0].click(); \n";
		script += "\t  return \n";
		script += "} \n";
		script += "setTimeout(function() {\n";
		script += "if(document.getElementsByClassName('bibutton primary').length > 0 ){ \n";
		script += "\t\tdocument.getElementsByClassName('bibutton primary')[0].click(); \n";
		script += "     return \n";
		script += "} \n";
		script += "if(document.title === ''){ \n";
		script += "\t\tlocation.href = '" + escapeJs(url) + "' \n";
		script += "} \n";
		script += "if(location.href.indexOf(\"https://app.powerbi.com\") != -1){ \n";
		script += "   if (document.querySelector('.bibutton')){ \n";
		script += "       document.querySelector('.bibutton').click(); \n";
		script += "    } \n";
		script += "  return; \n";
		script += "  } \n";
		script += "var isFinished = true;\n";
		script += "if (document.createEvent){\n";
		script += "    var navoChangeEvent1 = document.createEvent('Event');\n";
		script += "    navoChangeEvent1.initEvent('change', true, true);\n";
		script += "    var navoChangeEvent2 = document.createEvent('Event');\n";
		script += "    navoChangeEvent2.initEvent('input', true, true);\n  }\n";
		for (int i = 0; i < inputs.length(); i++) {
			String type;
			String value;
			try {
				JSONObject field = (JSONObject) inputs.get(i);
				// The Id is read only so that an entry without it takes the JSON error path and
				// yields an empty script.
				field.getString("Id");
				type = field.getString("Type").toLowerCase();
				value = escapeJs(field.getString("Value"));
			} catch (JSONException e1) {
				return "";
			}
			if (type.toLowerCase().equals("email") || type.toLowerCase().equals("password")) {
				script += "  if (document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0]){ \n";
				script += "     isFinished = false; \n";
				script += "  \tdocument.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].value=\"" + value + "\"; \n";
				script += "  \tif (document.createEvent) { \n";
				script += "    \t\tdocument.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].dispatchEvent(navoChangeEvent1); \n";
				script += "    \t\tdocument.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].dispatchEvent(navoChangeEvent2); \n";
				script += "  \t} \n";
				script += "  } \n";
			} else if (type.equals("checkbox")) {
				script += "  if (document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0]){ \n";
				script += "     isFinished = false; \n";
				script += "  document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].checked ="+ value.toLowerCase() + "; \n";
				script += "  } \n";
			} else if (type.equals("submit")) {
				// The submit step runs one second after the fields are filled. It tries a submit
				// input, then the element with this id, then .bibutton, and clicks the first
				// found.
				script += "  setTimeout(function(){  \n";
				script += "if (document.querySelectorAll('input[type=submit]')[0]){ \n";
				script += "     isFinished = false; \n";
				script += "      document.querySelectorAll('input[type=submit]')[0].click(); \n";
				script += "  } \n";
				script += "  else if (document.getElementById('idSIButton9')){ \n";
				script += "      isFinished = false; \n";
				script += "      document.getElementById('idSIButton9').click(); \n";
				script += "  } \n";
				script += "  else if (document.querySelector('.bibutton')){ \n";
				script += "      isFinished = false; \n";
				script += "      document.querySelector('.bibutton').click(); \n";
				script += "  } \n";
				script += "     }, 1000); \n";
			}
		}
		script += " }, 2000); })()";
		return script;
	}

	/**
	 * Builds a javascript: URL for a google.com sign-in. It first collects one email, one password
	 * and one checkbox value from the entries. The generated code fills the first matching inputs
	 * and, after one more second, clicks a button chosen by how many buttons the page has. An
	 * entry without Id, Type or Value yields an empty script.
	 */
	static String buildGoogleScript(JSONArray inputs, String url) {
		if (inputs.length() == 0)
			return "";
		String script = "javascript:(function() { setTimeout(function() {\n";
		String email = "";
		String password = "";
		String checkbox = "";
		for (int i = 0; i < inputs.length(); i++) {
			String type;
			String value;
			try {
				JSONObject field = (JSONObject) inputs.get(i);
				field.getString("Id");
				type = field.getString("Type").toLowerCase();
				value = escapeJs(field.getString("Value"));
				// When several entries share a type, the last one wins.
				if (type.compareTo("email") == 0)
					email = value;
				else if (type.compareTo("password") == 0)
					password = value;
				else if (type.compareTo("checkbox") == 0)
					checkbox = value;

			} catch (JSONException e1) {
				return "";
			}
		}
		// When the title contains "my drive", the code only hides or fades the first element of
		// each listed class name and stops.
		script += "if(document.title.toLowerCase().indexOf('my drive') > -1){ \n";
		script += "    if(document.getElementsByClassName('lb-k tn-Wn-k Hb-ja-hc').length > 0){ \n";
		script += "       document.getElementsByClassName('lb-k tn-Wn-k Hb-ja-hc')[0].style.display = 'none'; \n";
		script += "    } \n";
		script += "    if(document.getElementsByClassName('lb-k-Qc').length > 0){ \n";
		script += "       document.getElementsByClassName('lb-k-Qc')[0].style.opacity = '0'; \n";
		script += "    } \n";
		script += "    if(document.getElementsByClassName('g-Yd a-la-B a-Ff-B g-Yd-Ya g-Yd-Na').length > 0){ \n";
		script += "        document.getElementsByClassName('g-Yd a-la-B a-Ff-B g-Yd-Ya g-Yd-Na')[0].style.display = 'none'; \n";
		script += "    } \n";
		script += "    return; \n";
		script += "} \n";
		// On the first visit without a URL fragment, the code adds "#loaded" and reloads. The fill
		// steps therefore run only on a page that already has a fragment.
		script += "if(window.location.hash === '') { \n";
		script += "   window.location = window.location + '#loaded'; \n";
		script += "   window.location.reload(); \n";
		script += "} \n";
		script += "  if (document.createEvent){\n";
		script += "    var navoChangeEvent1 = document.createEvent('Event');\n";
		script += "    navoChangeEvent1.initEvent('change', true, true);\n";
		script += "    navoChangeEvent1.simulated = true;\n";
		script += "    var navoChangeEvent2 = document.createEvent('Event');\n";
		script += "    navoChangeEvent2.initEvent('input', true, true);\n";
		script += "    navoChangeEvent2.simulated = true;\n  }\n";
		script += "  if (document.querySelectorAll(\"input[type='email']\")[0]){ \n";
		script += "     isFinished = false; \n";
		script += "  document.querySelectorAll(\"input[type='email']\")[0].value=\"" + email + "\"; \n";
		script += "  if (document.createEvent) { \n";
		script += "    document.querySelectorAll(\"input[type='email']\")[0].dispatchEvent(navoChangeEvent1); \n";
		script += "    document.querySelectorAll(\"input[type='email']\")[0].dispatchEvent(navoChangeEvent2); \n";
		script += "      } \n";
		script += "  } \n";
		script += "  if (document.querySelectorAll(\"input[type='password']\")[0]){ \n";
		script += "     isFinished = false; \n";
		script += "  document.querySelectorAll(\"input[type='password']\")[0].value=\"" + password + "\"; \n";
		script += "  if (document.createEvent) { \n";
		script += "    document.querySelectorAll(\"input[type='password']\")[0].dispatchEvent(navoChangeEvent1); \n";
		script += "    document.querySelectorAll(\"input[type='password']\")[0].dispatchEvent(navoChangeEvent2); \n";
		script += "      } \n";
		script += "  } \n";
		script += "  if( document.querySelectorAll(\"input[type='checkbox']\")[0]){ \n";
		script += "     document.querySelectorAll(\"input[type='checkbox']\")[0].checked =" + checkbox.toLowerCase() + "; \n";
		script += "  } \n";
		// With four buttons the third is clicked, and with three the second. Otherwise the first
		// of #next, #submit or identifierNext that exists is clicked.
		script += "setTimeout(function(){ \n";
		script += "  if (document.getElementsByTagName('button').length == 4){ \n";
		script += "      isFinished = false; \n";
		script += "      document.getElementsByTagName('button')[2].click(); \n";
		script += "  } \n";
		script += "  else if (document.getElementsByTagName('button').length == 3){ \n";
		script += "      isFinished = false; \n";
		script += "      document.getElementsByTagName('button')[1].click(); \n";
		script += "  } \n";
		script += " else if (document.querySelector(\"#next\")){ \n";
		script += "      isFinished = false; \n";
		script += "      document.querySelector(\"#next\").click(); \n";
		script += "  } \n";
		script += " else if (document.querySelector(\"#submit\")){ \n";
		script += "      isFinished = false; \n";
		script += "      document.querySelector(\"#submit\").click(); \n";
		script += "  } \n";
		script += " else if (document.getElementById(\"identifierNext\")){ \n";
		script += "      isFinished = false; \n";
		script += "      document.getElementById(\"identifierNext\").click(); \n";
		script += "  } \n";
		script += "}, 1000); \n";
		script += " }, 2000); })()";
		return script;
	}

	/**
	 * When the default file exists on disk, returns a looping default item with id -2 and the
	 * configured duration. Otherwise it returns an "Init. media" image with id -3 that lasts
	 * 18,000,000 ms, which is five hours. Both items are normalized before they are returned.
	 */
	public static MediaItem createDefaultMedia() {
		MediaItem item = new MediaItem();
		if (mediaDefaultPath != null && new File(mediaDefaultPath).exists()) {
			item.label = "Default media";
			item.id = -2L;
			item.order = 0;
			item.path = mediaDefaultPath;
			item.durationMs = mediaDefaultDuration;
			item.audioEnabled = true;
			item.forcePlay = true;
			item.bannerVisible = false;
			item.overrideLoop = true;
		} else {
			item.label = "Init. media";
			item.id = -3L;
			item.mediaKind = MediaItem.MediaKind.image;
			item.order = 0;
			item.path = "Init. media";
			item.durationMs = 18000000;
			item.audioEnabled = true;
			item.forcePlay = true;
			item.bannerVisible = false;
		}
		item.normalize();
		return item;
	}

	/**
	 * Converts one stored media record into a MediaItem. Null fields get defaults: an empty path
	 * and name, 7000 ms duration, 29 frames per second and condition -1. It also attaches the
	 * media's periods and, when HTMLAuth is present, a page auth script. Returns null for a null
	 * record.
	 */
	static MediaItem createMediaItem(Media m) {
		if (m == null)
			return null;
		MediaItem item = new MediaItem();
		item.id = m.Id != null ? m.Id : 0;
		item.path = m.MediaPath != null ? m.MediaPath : "";
		item.label = m.Name != null ? m.Name : "";
		// Types 10, 11 and 13 map to TV, streaming video and an HTML5 folder. Any other type is
		// left to normalize.
		if (m.Type != null && m.Type == 10) {
			item.mediaKind = MediaItem.MediaKind.TV;
		} else if (m.Type != null && m.Type == 11) {
			item.mediaKind = MediaItem.MediaKind.StreamingVideo;
		} else if (m.Type != null && m.Type == 13) {
			item.mediaKind = MediaItem.MediaKind.html5folder;
		} else {
			item.normalize();
		}

		item.keywords = m.KeyWords != null ? m.KeyWords : "";
		item.startFrame = m.StartOnFrame != null ? m.StartOnFrame : 0;
		item.endFrame = m.EndOnFrame != null ? m.EndOnFrame : 0;
		item.durationMs = m.Duration != null ? m.Duration : 7 * 1000;
		item.conditionId = m.MediaConditionId != null ? m.MediaConditionId : -1;
		item.tagNames = getTagNames(item.id);
		// When OverrideLoop is false and CropDegrees exceeds 1, the duration is split.
		// collectMediaItems adds CropDegrees copies, so a 30000 ms media with CropDegrees 3 plays
		// as three items of 10000 ms.
		if (m.OverrideLoop != null && !m.OverrideLoop
				&& m.CropDegrees.intValue() > 1) {
			item.durationMs /= m.CropDegrees.intValue();
		}
		// Audio is off only when Mute is true, and the banner is hidden only when HideBanner is
		// true.
		item.audioEnabled = !(m.Mute != null && m.Mute);
		item.frameRate = m.FramePerSecond != null ? m.FramePerSecond.floatValue() : 29.0F;
		item.bannerVisible = !(m.HideBanner != null && m.HideBanner);
		item.transitionEffect = m.TransitionEffectId != null ? m.TransitionEffectId
				: 0;

		int cropX = m.CropX != null ? m.CropX : 0;
		int cropY = m.CropY != null ? m.CropY : 0;
		int cropW = m.CropWidth != null ? m.CropWidth : 0;
		int cropH = m.CropHeight != null ? m.CropHeight : 0;
		// The item counts as uncropped only when the crop starts at 0,0 and each size is 0 or
		// equal to the full size. For example, 1920x1080 with crop 0,0,1920,1080 is uncropped.
		// Rect takes right and bottom, so x plus width and y plus height.
		item.cropped = !(cropX == 0 && cropY == 0
				&& (cropW == 0 || m.SizeWidth != null && cropW == m.SizeWidth) && (cropH == 0 || m.SizeHeight != null && cropH == m.SizeHeight));
		item.cropRect = new Rect(cropX, cropY, cropX + cropW, cropY + cropH);

		item.overrideLoop = m.OverrideLoop != null ? m.OverrideLoop : false;
		item.advertisingReference = m.AdvertisingReference != null ? m.AdvertisingReference
				: "";
		item.customerName = m.CustomerName != null ? m.CustomerName : "";
		item.sizeWidth = m.SizeWidth;
		item.sizeHeight = m.SizeHeight;
		for (int i = 0; i < scheduleData.ListMediaPeriod.size(); i++) {
			View_MediaPeriod mp = scheduleData.ListMediaPeriod.get(i);
			// Periods with MediaTypeId null or 1 belong to media, and type-2 periods belong to
			// templates.
			if ((mp.MediaTypeId == null || mp.MediaTypeId == 1) && mp.MediaId.equals(m.Id)) {
				item.schedules.add(createPeriod(mp));
			}
		}
		item.htmlAuthScript = "";
		// HTMLAuth is Base64 text of a JSON array of field entries. The page host chooses the
		// script builder.
		if (m.HTMLAuth != null && m.HTMLAuth.length() > 0) {
			try {
				String data = new String(Base64.decode(m.HTMLAuth));
				JSONArray inputs = new JSONArray(data);
				if (m.MediaPath.toLowerCase().contains("app.powerbi.com")) {
					String authscript = buildPowerBiScript(inputs,
							m.MediaPath);
					item.htmlAuthScript = authscript;
				} else if (m.MediaPath.toLowerCase().contains("google.com")) {
					String authscript = buildGoogleScript(inputs,
							m.MediaPath);
					item.htmlAuthScript = authscript;
				} else {
					String authscript = buildInputScript(inputs,
							m.MediaPath);
					item.htmlAuthScript = authscript;
					// A generic page other than login.live.com keeps its script but returns before
					// the auth flag is set.
					if (m.MediaPath.toLowerCase().indexOf(
							"login.live.com") <= -1)
						return item;
				}

				htmlAuthActive = true;
			} catch (Exception e) {
				return item;
			}
		}
		return item;
	}

	static MediaPeriodWindow createPeriod(View_MediaPeriod mp) {
		// Null dates become the Calendar for 0, and null hours or day become 0.
		MediaPeriodWindow p = new MediaPeriodWindow();
		p.dayBegin = TimeUtil.toCalendar(mp.DayBegin != null ? mp.DayBegin
				: 0L);
		p.dayEnd = TimeUtil.toCalendar(mp.DayEnd != null ? mp.DayEnd : 0L);
		p.hourBegin = mp.HourBegin != null ? mp.HourBegin : 0L;
		p.hourEnd = mp.HourEnd != null ? mp.HourEnd : 0L;
		p.day = mp.Day != null ? mp.Day : 0;
		return p;
	}

	/**
	 * mediaId selects the kind: 1 for a media, 2 for a template (only with hasWebZone), 3 for
	 * player-specific content; id is the record's identifier. Returns the items to play, possibly
	 * none. itemGroupId -1 prefixes labels with "**". tagFilter drops items whose tag state lacks
	 * bit 1.
	 */
	static ArrayList<PlaylistItem> collectMediaItems(
		long id, long mediaId, 
		int order, boolean audio, 
		boolean banner, long itemGroupId, Boolean tagFilter) {
		
		ArrayList<PlaylistItem> list = new ArrayList<PlaylistItem>();

		if (mediaId == 1) {
			for (int j = 0; j < scheduleData.ListMedia.size(); j++) {
				Media m = scheduleData.ListMedia.get(j);
				if (m.Id != null && m.Id.equals(id)) {
					int tag = getTagState(m.Id, 1, m.TagMode != null && m.TagMode != 0);
					if (tagFilter && (tag & 1) != 1) {
						break;
					}
					// A media is dropped when it is not active, or when it is of type 10 or has no
					// type and has no valid file.
					if (m.Active == null || !m.Active 
							|| ((m.Type == null || m.Type == 10)
							&& (m.MediaPath == null || !FileCheck.isValidFile(m.MediaPath)))) {
						break;
					}
					// With OverrideLoop false, CropDegrees copies are added, which matches the
					// split duration in createMediaItem. A CropDegrees of 0 adds no copy at all.
					for (int k = 0; k < (m.OverrideLoop != null && !m.OverrideLoop ? m.CropDegrees.intValue() : 1); k++) {
						MediaItem am = createMediaItem(m);
						am.order = order;
						// Audio and banner stay on only if both the media and the caller allow
						// them.
						am.audioEnabled &= audio;
						am.forcePlay = true;
						am.bannerVisible &= banner;
						am.groupId = itemGroupId;
						if (itemGroupId == -1) {
							am.label = "**" + am.label;
						}
						list.add(am);
					}
					break;
				}
			}
		} else if (mediaId == 2 && hasWebZone) {
			for (int i = 0; i < scheduleData.ListTemplate.size(); i++) {
				View_Template t = scheduleData.ListTemplate.get(i);
				if (t.Id.equals(id)) {
					int tag = getTagState(t.Id, 2, t.TagMode != null && t.TagMode != 0);
					if (tagFilter && (tag & 1) != 1) {
						break;
					}
					// Only an explicit false Active drops a template; null counts as active.
					if (t.Active != null && !t.Active) {
						break;
					}
					MosaicItem m = new MosaicItem();
					m.label = t.Name != null ? t.Name : "";
					m.order = order;
					m.id = t.Id != null ? t.Id : 0;
					m.durationSeconds = t.Duration != null ? t.Duration : 0;
					m.durationMode = t.DurationType != null ? t.DurationType : 0;
					// The non-short-circuit & is evaluated on both booleans, so the banner shows
					// only when the template allows it and the caller passes true.
					m.bannerVisible = (t.HideBanner == null || !t.HideBanner) & banner;
					m.weight = t.backgroundColor != null? t.backgroundColor : 0;
					m.caption = t.MediaPath != null ? t.MediaPath : "";
					m.title = t.AdvertisingReference != null? t.AdvertisingReference : "";
					m.subtitle = t.CustomerName != null ? t.CustomerName : "";
					m.groupId = itemGroupId;
					m.conditionId = t.MediaConditionId != null ? t.MediaConditionId : -1;
					m.keywords = t.KeyWords != null ? t.KeyWords : "";
					m.tagNames = getTagNames(m.id);

					if (itemGroupId == -1) {
						m.label = "**" + m.label;
					}
					// The template is visible if any text, shape or template-media zone has it as
					// parent. Once one is found, the remaining lists are skipped.
					for (int j = 0; j < scheduleData.ListZoneText.size(); j++) {
						Long parentId = scheduleData.ListZoneText.get(j).ParentId;
						if (parentId != null && parentId
								.equals(t.Id)) {
							m.visible = true;
							break;
						}
					}
					if (!m.visible) {
						for (int j = 0; j < scheduleData.ListZoneShape.size(); j++) {
							Long parentId = scheduleData.ListZoneShape
									.get(j).ParentId;
							if (parentId != null
									&& parentId.equals(t.Id)) {
								m.visible = true;
								break;
							}
						}
					}
					if (!m.visible) {
						for (int j = 0; j < scheduleData.ListZoneTemplateMedia
								.size(); j++) {
							Long parentId = scheduleData.ListZoneTemplateMedia
									.get(j).ParentId;
							if (parentId != null
									&& parentId.equals(t.Id)) {
								m.visible = true;
								break;
							}
						}
					}
					// Lists zone ids already turned into tiles. Several zone-playlist rows share a
					// ZoneId, and each zone must become only one tile.
					ArrayList<Object> zoneDone = new ArrayList<Object>();
					boolean zoneHasSound = false;
					boolean zoneHasVideo = false;
					for (int j = 0; j < scheduleData.ListZonePlayList.size(); j++) {
						View_ZonePlaylist zp = scheduleData.ListZonePlayList
								.get(j);
						// Zone type 2 rows whose parent is this template are grouped by ZoneId.
						// Each playlist of the zone becomes a group of the tile, and empty groups
						// are left out.
						if (zp.ZoneTypeId == 2 && zp.ParentId != null
								&& zp.ParentId.equals(t.Id)) {
							if (zoneDone.contains(zp.ZoneId))
								continue;
							MosaicTile zone = new MosaicTile();
							zone.playbackCompletion = zp.PlaybackCompletion != null ? zp.PlaybackCompletion.intValue() : 0;
							for (int k = 0; k < scheduleData.ListZonePlayList.size(); k++) {
								View_ZonePlaylist zoneEntry = scheduleData.ListZonePlayList.get(k);
								if (zoneEntry.ZoneTypeId == 2
										&& zoneEntry.ZoneId.equals(zp.ZoneId)) {
									ItemGroup p = createZonePlaylist(zoneEntry,
											t.Mute != null? t.Mute : false,
											tagFilter && (tag & 2) != 2);
									if (p != null && p.items != null
											&& p.items.size() == 0)
										continue;
									zone.groups.add(p);
								}
							}
							if (zone.groups.size() == 0)
								continue;
							Collections.sort(zone.groups, new ItemGroupComparator());
							// Bounds are fractions of the template size. For example, a zone at x
							// 960 with width 960 on a 1920-wide template spans 0.5 to 1.0. A
							// missing template size counts as 1.
							int zoneX = zp.LocationX != null ? zp.LocationX
									: 0;
							int zoneY = zp.LocationY != null ? zp.LocationY
									: 0;
							int zoneWidth = zoneX
									+ (zp.SizeWidth != null ? zp.SizeWidth
											: 0);
							int zoneHeight = zoneY
									+ (zp.SizeHeight != null ? zp.SizeHeight
											: 0);
							int templWidth = t.SizeWidth != null ? t.SizeWidth
									: 1;
							int templHeight = t.SizeHeight != null ? t.SizeHeight
									: 1;
							zone.bounds = new RectF(
									(float) zoneX / templWidth,
									(float) zoneY / templHeight,
									(float) zoneWidth / templWidth,
									(float) zoneHeight / templHeight);
							// At most one tile with TV media and one with streaming video are kept
							// across all zones of the template; later ones are skipped. A group
							// with TV media stops the check before streaming is looked at.
							Boolean hasSound = false;
							Boolean hasVideo = false;
							for (ItemGroup grp : zone.groups) {
								if (hasTvMedia(grp)) {
									hasVideo = true;
									break;
								} else if (hasStreamingVideo(grp)) {
									hasSound = true;
									break;
								}
							}
							if (hasVideo) {
								if (zoneHasVideo) {
									continue;
								} else {
									zoneHasVideo = true;
								}
							}
							if (hasSound) {
								if (zoneHasSound) {
									continue;
								} else {
									zoneHasSound = true;
								}
							}
							m.addTile(zone);
							zoneDone.add(zp.ZoneId);
						}
					}
					// Zone media rows are grouped by ZoneId into a single group per tile, sorted
					// by ZoneMediaOrder. These items get group 0 and an allowed banner.
					zoneDone = new ArrayList<Object>();
					for (int j = 0; j < scheduleData.ListZoneMedia.size(); j++) {
						View_ZoneMedia zm = scheduleData.ListZoneMedia.get(j);
						if (zm.ParentId != null
								&& zm.ParentId.equals(t.Id)) {
							if (zoneDone.contains(zm.ZoneId))
								continue;
							ItemGroup zone = new ItemGroup();
							for (int k = 0; k < scheduleData.ListZoneMedia.size(); k++) {
								View_ZoneMedia zoneEntry = scheduleData.ListZoneMedia.get(k);
								if (zoneEntry.ZoneId.equals(zm.ZoneId)) {
									// A MediaTypeId of 0 is treated as 1, a media.
									zone.items.addAll(collectMediaItems(
											zoneEntry.MediaId.longValue(),
											zoneEntry.MediaTypeId.intValue() != 0 ? zoneEntry.MediaTypeId.intValue() : 1L,
											zoneEntry.ZoneMediaOrder.intValue(), t.Mute != null && t.Mute.booleanValue(),
											true, 0,
											tagFilter && (tag & 2) != 2));
									zone.items.size();
								}
							}
							if (zone.items.size() == 0)
								continue;
							Collections.sort(zone.items, new ItemOrderComparator());
							MosaicTile zmm = new MosaicTile();
							zmm.groups.add(zone);
							zmm.playbackCompletion = zm.PlaybackCompletion != null ? zm.PlaybackCompletion.intValue() : 0;
							int zoneX = zm.LocationX != null ? zm.LocationX
									: 0;
							int zoneY = zm.LocationY != null ? zm.LocationY
									: 0;
							int zoneWidth = zoneX
									+ (zm.SizeWidth != null ? zm.SizeWidth
											: 0);
							int zoneHeight = zoneY
									+ (zm.SizeHeight != null ? zm.SizeHeight
											: 0);
							int templWidth = t.SizeWidth != null ? t.SizeWidth
									: 1;
							int templHeight = t.SizeHeight != null ? t.SizeHeight
									: 1;
							zmm.bounds = new RectF(
									(float) zoneX / templWidth,
									(float) zoneY / templHeight,
									(float) zoneWidth / templWidth,
									(float) zoneHeight / templHeight);
							if (hasTvMedia(zone)) {
								if (zoneHasVideo) {
									continue;
								} else {
									zoneHasVideo = true;
								}
							}
							if (hasStreamingVideo(zone)) {
								if (zoneHasSound) {
									continue;
								} else {
									zoneHasSound = true;
								}
							}
							m.addTile(zmm);
							zoneDone.add(zm.ZoneId);
						}
					}
					for (int j = 0; j < scheduleData.ListMediaPeriod.size(); j++) {
						View_MediaPeriod z = scheduleData.ListMediaPeriod.get(j);
						if (z.MediaTypeId != null
								&& z.MediaTypeId == 2
								&& z.MediaId.equals(t.Id)) {
							m.schedules.add(createPeriod(z));
						}
					}
					// A template with no visible zone and no tile adds nothing.
					if (!m.visible && m.tiles.size() <= 0)
						break;
					list.add(m);
					break;
				}
			}
		} else if (mediaId == 3) {
			// For player-specific content, the list is searched backwards, so the last entry with
			// a matching Number wins. The linked media is added without tag filtering and without
			// the "**" prefix.
			PlayerSpecificContent content = null;
			boolean find = false;

			for (int i = scheduleData.ListPlayerSpecificContent.size() - 1; i >= 0; i--) {
				content = scheduleData.ListPlayerSpecificContent.get(i);
				if (content.Number != null && content.Number == id) {
					find = true;
					break;
				}
			}
			if (find) {
				for (int j = 0; j < scheduleData.ListMedia.size(); j++) {
					Media m = scheduleData.ListMedia.get(j);
					if (m.Id != null && m.Id.equals(content.MediaId)) {
						if (m.Active == null || !m.Active 
								|| ((m.Type == null || m.Type == 10)
								&& (m.MediaPath == null || !FileCheck.isValidFile(m.MediaPath)))) {
							break;
						}
						for (int k = 0; k < (m.OverrideLoop != null && !m.OverrideLoop ? m.CropDegrees.intValue() : 1); k++) {
							MediaItem am = createMediaItem(m);
							am.order = order;
							am.audioEnabled &= audio;
							am.forcePlay = true;
							am.bannerVisible &= banner;
							am.groupId = itemGroupId;

							list.add(am);
						}
						break;
					}
				}
			}
		}
		return list;
	}

	/**
	 * Placeholder group of type -3 holding a single five-hour "Init. media" image, used when no
	 * default file exists.
	 */
	public static ItemGroup createInitMedia() {
		ItemGroup group = new ItemGroup();
		group.name = "Init. media";
		group.groupType = -3;
		group.loop = false;

		MediaItem item = new MediaItem();
		item.label = "Init. media";
		item.id = -3L;
		item.mediaKind = MediaItem.MediaKind.image;
		item.order = 0;
		item.path = "Init. media";
		item.durationMs = 18000000;
		item.audioEnabled = true;
		item.forcePlay = true;
		item.bannerVisible = false;
		group.items.add(item);
		return group;
	}

	/**
	 * Returns the default-media group of type -2 when its file exists, and the init group
	 * otherwise. It never returns null.
	 */
	public static ItemGroup createDefaultPlaylist() {
		if (mediaDefaultPath != null && new File(mediaDefaultPath).exists()) {
			ItemGroup group = new ItemGroup();
			group.name = "Default media";
			group.groupType = -2;
			group.loop = false;

			MediaItem item = new MediaItem();
			item.label = "Default media";
			item.id = -2L;
			item.order = 0;
			item.path = mediaDefaultPath;
			item.durationMs = mediaDefaultDuration;
			item.audioEnabled = true;
			item.forcePlay = true;
			item.bannerVisible = false;
			item.overrideLoop = true;
			item.normalize();
			group.items.add(item);
			return group;
		}
		return createInitMedia();
	}

	/**
	 * Builds the group for one zone-playlist row from its playlist and components. Returns null
	 * when the row or its Id is null, or when the playlist is not found.
	 */
	static ItemGroup createZonePlaylist(View_ZonePlaylist zonePlaylist,
			Boolean MuteAudio, Boolean FilterName) {
		if (zonePlaylist == null || zonePlaylist.Id == null)
			return null;
		Playlist pls = null;
		boolean find = false;
		for (int i = 0; i < scheduleData.ListPlaylist.size(); i++) {
			pls = scheduleData.ListPlaylist.get(i);
			if (pls.Id != null && pls.Id.equals(zonePlaylist.PlaylistId)) {
				find = true;
				break;
			}
		}
		if (!find)
			return null;

		ItemGroup list = new ItemGroup();
		list.name = pls.Name != null ? pls.Name : "";
		list.groupType = pls.Id != null ? pls.Id : 0;
		// loop comes from GivePriorityToScheduleOrMedia, and priority from ZonePlaylistOrder,
		// which ItemGroupComparator sorts on.
		list.loop = pls.GivePriorityToScheduleOrMedia != null ? pls.GivePriorityToScheduleOrMedia.booleanValue() : false;
		list.shuffleOnCycle = pls.Shuffle != null ? pls.Shuffle.booleanValue() : false;
		list.priority = zonePlaylist.ZonePlaylistOrder != null ? zonePlaylist.ZonePlaylistOrder.intValue() : 0;
		list.playLimit = zonePlaylist.NumberMedia != null ? zonePlaylist.NumberMedia.intValue() : 0;
		// A play limit of 0 or a missing one becomes 1.
		if (list.playLimit == 0)
			list.playLimit = 1;
		list.playMode = zonePlaylist.OverlapTypeId != null? zonePlaylist.OverlapTypeId.intValue() : 0;
		for (int i = 0; i < scheduleData.ListPlayListComponent.size(); i++) {
			PlaylistComponent m = scheduleData.ListPlayListComponent.get(i);
			if (m.PlaylistId != null && m.PlaylistId.equals(pls.Id)
					&& m.TypeId != null) {
				// Audio stays on only when neither the playlist nor the template mutes it.
				list.items.addAll(collectMediaItems(m.MediaId, m.TypeId, 
							m.Order != null ? m.Order.intValue() : 0,
							!(pls.MuteAudio != null && pls.MuteAudio) && !MuteAudio, 
							true, list.groupType, FilterName));
			}
		}
		// Items are sorted by order first, so shuffling starts from a known order.
		Collections.sort(list.items, new ItemOrderComparator());

		if (list.shuffleOnCycle) {
			list.shuffleItems();
		}
		return list;
	}

	static Calendar addSeconds(Calendar date, Long seconds) {
		// work on a copy so the caller's calendar is not modified
		Calendar dateCpy = (Calendar) date.clone();
		// The seconds are narrowed to int, and a null value adds nothing.
		dateCpy.add(Calendar.SECOND, seconds != null ? seconds.intValue() : 0);
		return dateCpy;
	}

	/**
	 * Builds the group a schedule slot plays. A cycleCount of 0 becomes 90000, and a playLimit of
	 * 0 becomes 1. Items are always tag-filtered. Returns null when the playlist is not found.
	 */
	static ItemGroup createScheduleItem(View_ScheduleList scheduleItem) {
		Playlist currentPl = null;
		boolean find = false;
		for (int i = 0; i < scheduleData.ListPlaylist.size(); i++) {
			currentPl = scheduleData.ListPlaylist.get(i);
			if (currentPl.Id.equals(scheduleItem.PlaylistId)) {
				find = true;
				break;
			}
		}
		if (!find)
			return null;
		ItemGroup list = new ItemGroup();
		list.name = currentPl.Name != null ? currentPl.Name : "";
		list.groupType = currentPl.Id != null ? currentPl.Id : 0;
		list.startTime = scheduleItem.Id;
		list.playMode = scheduleItem.OverlapTypeId != null? scheduleItem.OverlapTypeId.intValue() : 0;
		list.playLimit = scheduleItem.NumberMedia != null? scheduleItem.NumberMedia : 1;
		if (list.playLimit == 0)
			list.playLimit = 1;
		list.loop = currentPl.GivePriorityToScheduleOrMedia != null ? currentPl.GivePriorityToScheduleOrMedia.booleanValue() : false;
		list.shuffleOnCycle = currentPl.Shuffle != null? currentPl.Shuffle : false;
		list.cycleCount = scheduleItem.MaxImpression != null? scheduleItem.MaxImpression : 0;
		if (list.cycleCount == 0)
			list.cycleCount = 90000;
		for (int i = 0; i < scheduleData.ListPlayListComponent.size(); i++) {
			PlaylistComponent m = scheduleData.ListPlayListComponent.get(i);
			if (m.PlaylistId != null && m.PlaylistId.equals(currentPl.Id)
					&& m.TypeId != null) {
				list.items.addAll(collectMediaItems(m.MediaId, m.TypeId, 
								m.Order != null ? m.Order.intValue() : 0, 
								!(currentPl.MuteAudio != null && currentPl.MuteAudio), 
								true, list.groupType, true));
			}
		}
		Collections.sort(list.items, new ItemOrderComparator());

		if (list.shuffleOnCycle) {
			list.shuffleItems();
		}
		return list;
	}

	/**
	 * Drops the engine, listener and data, then cancels the three timers. It also unregisters the
	 * API receiver from the app context it was registered on. A later loadPlayerData would need
	 * init and startNpkCheck again.
	 */
	public static void shutdown() {
		setter = null;
		setListener = null;
		playerData = null;
		scheduleData = null;
		bannerData = null;
		backupPlayerData = null;
		backupScheduleData = null;
		backupBannerData = null;
		scheduleEntries = null;
		if (scheduleTimer != null) {
			scheduleTimer.cancel();
			scheduleTimer.purge();
			scheduleTimer = null;
		}

		if (npkTimer != null) {
			npkTimer.cancel();
			npkTimer.purge();
			npkTimer = null;
		}

		if (advertisingTimer != null) {
			advertisingTimer.cancel();
			advertisingTimer.purge();
			advertisingTimer = null;
		}

		if (lordaniaAPIBroad != null) {
			PlayerMainActivity.appContext.unregisterReceiver(lordaniaAPIBroad);
			lordaniaAPIBroad.clearContext();
			lordaniaAPIBroad = null;
		}

		if (DeviceHelper.matchedSignatureY) {
			WatchdogTask.reset();
		}
	}

	/**
	 * Returns the groups of the active slots of one kind (advertising or regular), the advertising
	 * window and slot count, and nextChange, the earliest coming end or start. nextChange defaults
	 * to February 1, 2050; Calendar months start at 0, so 1 is February. Callers read that year as
	 * "no change pending".
	 */
	public static ScheduleSnapshot buildSchedule(Boolean advertising) {
		ScheduleSnapshot ns = new ScheduleSnapshot();
		ns.playlist = new Playlist2();
		ns.nextChange = Calendar.getInstance();
		ns.nextChange.set(2050, 1, 1);
		ns.triggerTime = 0;
		ns.startSec = 0;
		ns.endSec = 0;

		if (scheduleEntries == null) return ns;

		// The lock is tried for one second. The scan goes ahead either way, and the permit is
		// released only if it was acquired.
		boolean locked = false;
		try {
			locked = availabilitySem.tryAcquire(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e2) {
		}
		Calendar now = Calendar.getInstance();
		int index = 0;
		for (int i = 0; i < scheduleEntries.size(); i++) {
			ScheduleSlot s = scheduleEntries.get(i);
			// The slot's enabled flag must equal the requested kind. Slots without a group or
			// without items are skipped.
			if (advertising != s.enabled) continue;
			long startTime = s.scheduleStart.getTimeInMillis();
			long endTime = s.scheduleEnd.getTimeInMillis();
			if (s.group == null|| s.group.items.size() <= 0) {
				continue;
			}
			// A slot is active if it starts within the next five seconds and still has at least
			// one second left.
			if (startTime <= now.getTimeInMillis() + 5000
				&& now.getTimeInMillis() + 1000 <= endTime) {
				ns.triggerTime = s.count;
				ns.startSec = s.scheduleStart.getTimeInMillis() / 1000;
				ns.endSec = s.scheduleEnd.getTimeInMillis() / 1000;
				long nowsec = now.getTimeInMillis() / 1000;
				// Slots that started within the last 60 seconds are inserted at the front, keeping
				// their order. Older slots are appended after them.
				if (nowsec - ns.startSec <= 60L) {
					ns.playlist.groups.add(index++, s.group);
				} else
					ns.playlist.groups.add(s.group);
				if (!advertising) {
					if (hasStreaming) {
						ns.playlist.nextStart = Math.max(ns.playlist.nextStart,
								s.scheduleStart.getTimeInMillis());
					}
					// An active slot's end replaces nextChange only when it is at least three
					// seconds earlier. For example, ends at 12:00:00 and 12:00:02 keep 12:00:00.
					ns.nextChange = s.scheduleEnd.getTimeInMillis() 
							<= ns.nextChange.getTimeInMillis() - 3000? 
							s.scheduleEnd : ns.nextChange;
				}
			}
		}
		// Regular playback with nothing scheduled gets the default playlist. Otherwise the default
		// media is set as currentGroup.
		if (!advertising) {
			if (ns.playlist.groups.size() == 0) {
				ItemGroup mdef = createDefaultPlaylist();
				if (mdef != null) {
					ns.playlist.groups.add(mdef);
				}
			} else {
				ns.playlist.currentGroup = createDefaultMedia();
			}
		}
		// Starts more than five seconds ahead can move nextChange earlier. For advertising, this
		// is the only step that moves nextChange, so its timer fires at the next advertising
		// start.
		for (int i = 0; i < scheduleEntries.size(); i++) {
			ScheduleSlot s = scheduleEntries.get(i);
			if (advertising != s.enabled) 
				continue;
			if (s.scheduleStart.getTimeInMillis() > now
				.getTimeInMillis() + 5000) {
				ns.nextChange = s.scheduleStart.before(ns.nextChange) ? s.scheduleStart : ns.nextChange;
			}
		}
		if (locked)
			availabilitySem.release();
		return ns;
	}

	/**
	 * Fills eight parallel lists for the API. The first five describe media (type 0) and templates
	 * (type 1) by id, name, duration and a flag. The last three describe each scheduled playlist
	 * by id, name and summed duration. Ids are not repeated across media and templates.
	 */
	public static void fillApiLists(ArrayList<Long> IdsList,
			ArrayList<String> NamesList, ArrayList<Integer> TypeIds,
			ArrayList<Long> Durations, ArrayList<Boolean> TempateOrMedia,
			ArrayList<Long> IdsTimeList, ArrayList<String> schNamesList,
			ArrayList<Long> durationSch) {
		lastTrigger = new ItemGroup();

		// The default media comes first, with id -2 and flag false, whenever a default path is
		// configured.
		if (mediaDefaultPath != null && !mediaDefaultPath.isEmpty()) {
			IdsList.add(-2L);
			NamesList.add("Default media");
			TypeIds.add(0);
			Durations.add(Long.valueOf(mediaDefaultDuration));
			TempateOrMedia.add(false);
		}
		// Tagged, active, unexpired media in folder -3 that are not type 10 or have a valid file
		// are listed with flag true.
		for (int i = 0; i < scheduleData.ListMedia.size(); i++) {
			Media m = scheduleData.ListMedia.get(i);
			int tag = getTagState(m.Id, 1, m.TagMode != null && m.TagMode != 0);
			if ((tag & 1) == 1) {
				PlaylistItem mediaItem = createMediaItem(m);
				if (m.Active == null || !m.Active || mediaItem.isExpired())
					continue;
				if (m.FolderId != null
					&& m.FolderId.equals(-3L)
					&& (m.Type != null && m.Type != 10
					|| m.MediaPath != null && FileCheck.isValidFile(m.MediaPath))) {
					if (m.Id != null
							&& m.Name != null
							&& m.Duration != null
							&& !IdsList.contains(m.Id)) {
						IdsList.add(m.Id);
						NamesList.add(m.Name);
						TypeIds.add(0);
						Durations.add(Long.valueOf(m.Duration));
						TempateOrMedia.add(true);
					}
				}
			}
		}
		// select template Ids
		for (int i = 0; i < scheduleData.ListTemplate.size(); i++) {
			// Tagged, unexpired templates in folder -3 are listed with flag true, and their items
			// are added to lastTrigger.
			View_Template t = scheduleData.ListTemplate.get(i);
			int tag = getTagState(t.Id, 2, t.TagMode != null && t.TagMode != 0);
			if ((tag & 1) == 1) {
				MosaicItem template = new MosaicItem();
				for (int j = 0; j < scheduleData.ListMediaPeriod.size(); j++) {
					View_MediaPeriod z = scheduleData.ListMediaPeriod.get(j);
					if (z.MediaTypeId != null && z.MediaTypeId == 2
							&& z.MediaId.equals(t.Id)) {
						template.schedules.add(createPeriod(z));
					}
				}
				if (!template.isExpired()) {
					if (t.Id != null && t.Name != null && t.Duration != null
						&& t.FolderId != null
						&& t.FolderId.equals(-3L) 
						&& !IdsList.contains(t.Id)) {
						IdsList.add(t.Id);
						NamesList.add(t.Name);
						TypeIds.add(1);
						Durations.add(Long.valueOf(t.Duration));
						TempateOrMedia.add(true);
						lastTrigger.items.addAll(collectMediaItems(t.Id, 2, 0, true, false, -1, true));
					}
				}
			}
		}
		// loop through all schedules
		for (int i = 0; i < scheduleData.ListSchedule.size(); i++) {
			// For each schedule, its playlist's components are walked to sum a duration and to
			// list components not already listed. Those media get flag false, and those templates
			// get a flag that is true only for folder -3.
			View_ScheduleList item = scheduleData.ListSchedule.get(i);
			Playlist currentPl = null;
			boolean find = false;
			for (int j = 0; j < scheduleData.ListPlaylist.size(); j++) {
				currentPl = scheduleData.ListPlaylist.get(j);
				if (currentPl.Id.equals(item.PlaylistId)) {
					find = true;
					break;
				}
			}
			if (!find)
				continue;

			long duration = 0;
			// loop through all components
			for (int j = 0; j < scheduleData.ListPlayListComponent.size(); j++) {
				PlaylistComponent m = scheduleData.ListPlayListComponent.get(j);
				if (m.PlaylistId != null && m.PlaylistId.equals(currentPl.Id) && m.TypeId != null) {
					// A media component adds Duration times its copy count, following the rule in
					// collectMediaItems. Media that fail tag, activity, expiry or file checks add
					// nothing.
					if (m.TypeId == 1) {// Duration of media
						for (int l = 0; l < scheduleData.ListMedia.size(); l++) {
							Media sm = scheduleData.ListMedia.get(l);
							if (sm.Id != null && sm.Id.equals(m.MediaId)) {
								int tag = getTagState(sm.Id, 1, sm.TagMode != null && sm.TagMode != 0);
								if ((tag & 1) == 1) {
									PlaylistItem mediaItem = createMediaItem(sm);
									if (sm.Active != null && sm.Active && !mediaItem.isExpired()
											&& (sm.Type != null && sm.Type != 10
											|| sm.MediaPath != null && FileCheck.isValidFile(sm.MediaPath))) {
										duration += (sm.Duration != null ? sm.Duration : 0)
												* (sm.OverrideLoop != null
														&& !sm.OverrideLoop ? sm.CropDegrees
														.intValue() : 1);
										if (sm.Id != null
												&& sm.Name != null
												&& sm.Duration != null
												&& !IdsList.contains(sm.Id)) {
											IdsList.add(sm.Id);
											NamesList.add(sm.Name);
											TypeIds.add(0);
											Durations.add(Long.valueOf(sm.Duration));
											TempateOrMedia.add(false);
										}
									}
								}
								break;
							}
						}
					} else if (m.TypeId == 2 && hasWebZone) {// Duration of template
						for (int k = 0; k < scheduleData.ListTemplate.size(); k++) {
							View_Template st = scheduleData.ListTemplate.get(k);
							if (st.Id.equals(m.MediaId)) {
								int tag = getTagState(st.Id, 2, st.TagMode != null && st.TagMode != 0);
								if ((tag & 1) != 1) {// no tag
									break;
								}
								MosaicItem template = new MosaicItem();
								for (int y = 0; y < scheduleData.ListMediaPeriod.size(); y++) {
									View_MediaPeriod z = scheduleData.ListMediaPeriod.get(y);
									if (z.MediaTypeId != null
											&& z.MediaTypeId == 2 
											&& z.MediaId.equals(st.Id)) {
										template.schedules.add(createPeriod(z));
									}
								}
								if (!template.isExpired()) {
									duration += st.Duration;
									if (st.Id != null
											&& st.Name != null
											&& st.Duration != null
											&& !IdsList.contains(st.Id)) {
										IdsList.add(st.Id);
										NamesList.add(st.Name);
										TypeIds.add(1);
										Durations.add(Long.valueOf(st.Duration));
										TempateOrMedia.add(st.FolderId != null
												&& st.FolderId.equals(-3L));
										lastTrigger.items.addAll(collectMediaItems(st.Id, 2, 0, true, false, -1, true));
									}
									break;
								}
							}
						}
					} else if (m.TypeId == 3) {// Duration of player specific content
						// Player-specific content resolves to the last entry whose Number matches
						// the component's MediaId, then to that entry's media.
						PlayerSpecificContent content = null;
						Boolean find1 = false;
						for (int k = scheduleData.ListPlayerSpecificContent
								.size() - 1; k >= 0; k--) {
							content = scheduleData.ListPlayerSpecificContent
									.get(k);
							if (content.Number != null
									&& content.Number.intValue() == m.MediaId.intValue()) {
								find1 = true;
								break;
							}
						}
						if (!find1)
							continue;
						// loop through all media
						for (int k = 0; k < scheduleData.ListMedia.size(); k++) {
							Media sm = scheduleData.ListMedia.get(k);
							if (sm.Id != null && sm.Id.equals(content.MediaId)) {
								if (sm.Active == null || !sm.Active)
									break;
								if (sm.Type != null
										&& sm.Type != 10
										|| (sm.MediaPath != null && FileCheck
												.isValidFile(sm.MediaPath))) {
									duration += sm.Duration
											* (sm.OverrideLoop != null
													&& !sm.OverrideLoop ? sm.CropDegrees
													.intValue() : 1);
									if (sm.Id != null
											&& sm.Name != null
											&& sm.Duration != null
											&& !IdsList.contains(sm.Id)) {
										IdsList.add(sm.Id);
										NamesList.add(sm.Name);
										TypeIds.add(0);
										Durations.add(Long.valueOf(sm.Duration));
										TempateOrMedia.add(false);
									}
								}
								break;
							}
						}
					}
				}
			}
			// Each playlist is listed once. When several schedules use the same playlist, the
			// first one's summed duration is kept.
			if (!IdsTimeList.contains(currentPl.Id)) {
				IdsTimeList.add(currentPl.Id);
				schNamesList.add(currentPl.Name);
				durationSch.add(duration);
			}
		}
	}

	/**
	 * Joins the names of all tag rows whose MediaId equals id with ", ", whatever their type.
	 * Returns an empty string when none match.
	 */
	static String getTagNames(long id) {
		if (scheduleData.ListTagMedia == null)
			return "";
		String result = "";
		for (View_TagwordMedia item : scheduleData.ListTagMedia) {
			if (item.MediaId == id) {
				if (!result.isEmpty())
					result += ", ";
				result += item.Name;
			}
		}
		return result;
	}

	/**
	 * Collects the zone type 1 playlists whose parent is the given playlist, in
	 * ItemGroupComparator order. It keeps only media items whose path ends in .mp3 or .wma, in one
	 * group of type -4. Returns null when no zone playlist has items.
	 */
	public static ItemGroup createTickerAudio(long playlistId) {
		if (scheduleData.ListZonePlayList == null)
			return null;
		ArrayList<ItemGroup> list = new ArrayList<ItemGroup>();
		for (int j = 0; j < scheduleData.ListZonePlayList.size(); j++) {
			View_ZonePlaylist zp = scheduleData.ListZonePlayList.get(j);
			if (zp.ZoneTypeId.longValue() == 1L && zp.ParentId != null
					&& zp.ParentId.equals(playlistId)) {
				ItemGroup p = createZonePlaylist(zp, false, true);
				if (p != null && p.items.size() != 0)
					list.add(p);
			}
		}
		if (list.size() > 0) {
			Collections.sort(list, new ItemGroupComparator());
			ItemGroup result = new ItemGroup();
			result.name = "Ticker Audio Playlist";
			result.groupType = -4;
			for (ItemGroup grp : list) {
				for (PlaylistItem item : grp.items) {
					if (item.kind == PlaylistItem.ItemType.media) {
						MediaItem m = (MediaItem) item;
						if (m.path.toLowerCase().endsWith(".mp3")
								|| m.path.toLowerCase().endsWith(".wma"))
							result.items.add(m);
					}
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Must run before startNpkCheck: it stores the engine and listener, creates the one-permit
	 * semaphore, and configures logging when a data path is already set. It also reads the device
	 * signatures, which decide videoPreloading.
	 */
	public static void init(PlaybackEngine engine, ShutdownListener listener) {
		AppSettings.dataPath = AppSettings.getString("dataPath");
		if (!AppSettings.dataPath.isEmpty()) {
			String logLvl = AppSettings.getString("logLevel");
			AppLogger.configure("lordania.engine", AppSettings.dataPath + "Logs/", logLvl);
		}
		
		setter = engine;
		setListener = listener;
		availabilitySem = new Semaphore(1);
		
		DeviceHelper.checkSignatures(PlayerMainActivity.appContext, false);
		if (AppSettings.getString("videoPreloading").equals("0"))
			videoPreloading = false;
		videoPreloading &= !(DeviceHelper.isBenq 
				|| DeviceHelper.isDS168 
				|| DeviceHelper.isShartfyle);
	}

	/**
	 * Starts the license and data load cycle. It clears the auth flag and the attempt count and
	 * replaces any running npkTimer. The first loadPlayerData runs one second later.
	 */
	public static void startNpkCheck() {
		htmlAuthActive = false;
		attempt = 0;
		if (npkTimer != null) {
			npkTimer.cancel();
			npkTimer.purge();
			npkTimer = null;
		}

		npkTimer = new Timer("checkNPKTimer");
		TimerTask t = new NpkCheckTask();
		npkTimer.schedule(t, 1000);
	}

	/**
	 * Stops playback through the engine; init must have stored one.
	 */
	public static void pausePlayback() {
		setter.stopPlayback();
	}

	/**
	 * Looks for a streaming video item in the group, searching the groups of mosaic tiles
	 * recursively. Any item that is not a media item is treated as a mosaic. A null group gives
	 * false.
	 */
	static boolean hasStreamingVideo(ItemGroup grp) {
		if (grp == null)
			return false;
		for (int i = 0; i < grp.items.size(); i++) {
			PlaylistItem item = grp.items.get(i);
			if (item.kind == PlaylistItem.ItemType.media) {
				if (((MediaItem) item).mediaKind == MediaItem.MediaKind.StreamingVideo) {
					return true;
				}
			} else {
				MosaicItem m = (MosaicItem) item;
				for (int j = 0; j < m.tiles.size(); j++) {
					for (ItemGroup g : m.tiles.get(j).groups) {
						if (hasStreamingVideo(g))
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same search as hasStreamingVideo, but for TV media.
	 */
	static boolean hasTvMedia(ItemGroup grp) {
		if (grp == null)
			return false;
		for (int i = 0; i < grp.items.size(); i++) {
			PlaylistItem item = grp.items.get(i);
			if (item.kind == PlaylistItem.ItemType.media) {
				if (((MediaItem) item).mediaKind == MediaItem.MediaKind.TV) {
					return true;
				}
			} else {
				MosaicItem m = (MosaicItem) item;
				for (int j = 0; j < m.tiles.size(); j++) {
					for (ItemGroup g : m.tiles.get(j).groups) {
						if (hasTvMedia(g))
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * type is 0 for a media, 1 for a template, 2 for player-specific content, and is shifted by
	 * one for collectMediaItems. Id -2 plays the first item of createDefaultPlaylist, which may be
	 * the init image when the default file is missing.
	 */
	public static void triggerMedia(long mediaId, int type, int maxLoops) {
		ItemGroup item = new ItemGroup();
		item.name = "Trigger";
		item.groupType = 0;
		item.loop = false;
		if (mediaId == -2) {
			item.items.add(createDefaultPlaylist().items.get(0));
		} else {
			item.items.addAll(collectMediaItems(mediaId, type + 1, 0, true, false, -1, true));
		}
		Playlist2 result = new Playlist2();
		result.maxCycles = maxLoops;
		result.groups.add(item);
		setter.triggerPlayback(result, maxLoops);
	}

	/**
	 * Builds one trigger group from parallel arrays; types must be at least as long as mediaIds.
	 * An id that resolves to nothing simply adds no items.
	 */
	public static void triggerMedias(long[] mediaIds, int[] types, int maxLoops) {
		ItemGroup item = new ItemGroup();
		item.name = "Trigger";
		item.groupType = 0;
		item.loop = false;

		for (int i = 0; i < mediaIds.length; i++) {
			long mediaId = mediaIds[i];
			int type = types[i];
			if (mediaId == -2) {
				item.items.add(createDefaultPlaylist().items.get(0));
			} else {
				item.items.addAll(collectMediaItems(mediaId, type + 1, 0, true, false, -1, true));
			}
		}
		Playlist2 result = new Playlist2();
		result.maxCycles = maxLoops;
		result.groups.add(item);
		setter.triggerPlayback(result, maxLoops);
	}

	/**
	 * A single web page item with id -4. The duration is narrowed to int, so values above
	 * Integer.MAX_VALUE wrap.
	 */
	public static void triggerWebPage(String mediaPath, long duration, int maxLoops) {
		ItemGroup item = new ItemGroup();
		item.name = "Trigger";
		item.groupType = 0;
		item.loop = false;
		MediaItem m = new MediaItem();
		m.label = mediaPath;
		m.id = -4;
		m.mediaKind = MediaItem.MediaKind.web;
		m.order = 0;
		m.path = mediaPath;
		m.durationMs = (int) duration;
		m.audioEnabled = true;
		m.forcePlay = true;
		m.bannerVisible = false;
		item.items.add(m);
			
		Playlist2 result = new Playlist2();
		result.maxCycles = maxLoops;
		result.groups.add(item);
		PlayerEngine.setter.triggerPlayback(result, maxLoops);		
	}
	
	/**
	 * A single streaming video item with id -11, built like triggerWebPage.
	 */
	public static void triggerStream(String streamPath, long duration, int maxLoops) {
		ItemGroup item = new ItemGroup();
		item.name = "Trigger";
		item.groupType = 0;
		item.loop = false;
		MediaItem m = new MediaItem();
		m.label = streamPath;
		m.id = -11;
		m.mediaKind = MediaItem.MediaKind.StreamingVideo;
		m.order = 0;
		m.path = streamPath;		
		m.durationMs = (int) duration;
		m.audioEnabled = true;
		m.forcePlay = true;
		m.bannerVisible = false;
		item.items.add(m);
			
		Playlist2 result = new Playlist2();
		result.maxCycles = maxLoops;
		result.groups.add(item);
		PlayerEngine.setter.triggerPlayback(result, maxLoops);		
	}
	
	/**
	 * Plays a stored playlist as a trigger group named with a "** " prefix. It uses play mode 0,
	 * limit 1 and 90000 cycles, and tag-filtered components sorted and shuffled as in
	 * createScheduleItem. An unknown id does nothing.
	 */
	public static void triggerPlaylistById(long playlistId, int maxLoops) {
		Playlist currentPl = null;
		boolean find = false;
		for (int i = 0; i < scheduleData.ListPlaylist.size(); i++) {
			currentPl = scheduleData.ListPlaylist.get(i);
			if (currentPl.Id.equals(playlistId)) {
				find = true;
				break;
			}
		}
		if (!find)
			return;
		ItemGroup list = new ItemGroup();
		list.name = "** " + (currentPl.Name != null ? currentPl.Name : "");
		list.groupType = currentPl.Id != null ? currentPl.Id : 0;
		list.playMode = 0;
		list.playLimit = 1;
		list.loop = currentPl.GivePriorityToScheduleOrMedia != null ? currentPl.GivePriorityToScheduleOrMedia : false;
		list.shuffleOnCycle = currentPl.Shuffle != null? currentPl.Shuffle : false;
		list.cycleCount = 90000;
		for (int i = 0; i < scheduleData.ListPlayListComponent.size(); i++) {
			PlaylistComponent m = scheduleData.ListPlayListComponent.get(i);
			if (m.PlaylistId != null && m.PlaylistId.equals(currentPl.Id) && m.TypeId != null) {
				list.items.addAll(collectMediaItems(m.MediaId, m.TypeId,
						m.Order != null ? m.Order.intValue() : 0,
						!(currentPl.MuteAudio != null && currentPl.MuteAudio),
						true, list.groupType, true));
			}
		}
		Collections.sort(list.items, new ItemOrderComparator());

		if (list.shuffleOnCycle) {
			list.shuffleItems();
		}
		Playlist2 result = new Playlist2();
		result.maxCycles = maxLoops;
		result.groups.add(list);
		PlayerEngine.setter.triggerPlayback(result, maxLoops);
	}

	/**
	 * Sends the API lists as arrays. Without the tag feature, all eight arrays are sent as null.
	 */
	public static void sendApiState() {
		int[] typeArray = null;
		long[] IdsArray = null;
		String[] NamesArray = null;
		long[] duration = null;
		boolean[] isTemplateOrMedia = null;
		long[] idschedules = null;
		String[] nameSchedules = null;
		long[] durationSchedules = null;
		if (hasTag) {
			ArrayList<Long> IdsList = new ArrayList<Long>();
			ArrayList<String> NamesList = new ArrayList<String>();
			ArrayList<Integer> TypeIds = new ArrayList<Integer>();
			ArrayList<Long> Durations = new ArrayList<Long>();
			ArrayList<Boolean> TempateOrMedia = new ArrayList<Boolean>();
			ArrayList<Long> IdsTimeList = new ArrayList<Long>();
			ArrayList<String> schNamesList = new ArrayList<String>();
			ArrayList<Long> durationSch = new ArrayList<Long>();

			// fillApiLists also rebuilds lastTrigger as a side effect.
			fillApiLists(IdsList, NamesList, TypeIds, Durations,
					TempateOrMedia, IdsTimeList, schNamesList, durationSch);

			IdsArray = new long[IdsList.size()];
			for (int i = 0; i < IdsList.size(); i++) {
				IdsArray[i] = IdsList.get(i);
			}
			NamesArray = new String[NamesList.size()];
			NamesList.toArray(NamesArray);
			typeArray = new int[TypeIds.size()];
			for (int i = 0; i < TypeIds.size(); i++) {
				typeArray[i] = TypeIds.get(i);
			}
			duration = new long[Durations.size()];
			for (int i = 0; i < Durations.size(); i++) {
				duration[i] = Durations.get(i);
			}
			isTemplateOrMedia = new boolean[TempateOrMedia.size()];
			for (int i = 0; i < TempateOrMedia.size(); i++) {
				isTemplateOrMedia[i] = TempateOrMedia.get(i);
			}
			idschedules = new long[IdsTimeList.size()];
			for (int i = 0; i < IdsTimeList.size(); i++) {
				idschedules[i] = IdsTimeList.get(i);
			}
			nameSchedules = new String[schNamesList.size()];
			schNamesList.toArray(nameSchedules);
			durationSchedules = new long[durationSch.size()];
			for (int i = 0; i < durationSch.size(); i++) {
				durationSchedules[i] = durationSch.get(i);
			}
		}
		LordaniaAPIBroadcastReceiver.sendThirdPartyData(IdsArray, NamesArray,
				typeArray, duration, isTemplateOrMedia, idschedules,
				nameSchedules, durationSchedules);
	}
}
