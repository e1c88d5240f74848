/*
 * Loads the player's stored configuration into static state, turns it into playlists and timed
 * schedule entries, and hands the result to a registered listener as playback queues. init
 * registers the listener and error callback, and scheduleNpkCheck arms a timer whose task runs
 * loadConfiguration. loadConfiguration fills scheduleData, playerData and bannerData, builds
 * scheduleEntries for today and tomorrow, applies advertising first and then the main schedule.
 * buildSchedule picks the entries running now and the time of the next change, and
 * rescheduleWithConditions and refreshAdvertising re-arm their timers at that time, so the
 * schedule keeps rebuilding itself. The loaded lists are shared through static fields guarded by
 * the one-permit dataLock, and the trigger methods, tag checks and generated login scripts all
 * read them.
 */
package com.lordania.engine;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.device.DateTicks;
import app.device.DeviceProfile;
import app.device.LicenseCrypto;
import app.device.LogConfigurator;
import app.device.Listener;
import app.device.AppStorage;

import hivestack.CalendarCache;
import hivestack.HivestackProvider;

import app.player.ticker.FeedCache;

import app.schedule.Condition;
import app.schedule.ConditionGroup;
import app.schedule.ItemOrderComparator;
import app.schedule.MediaItem;
import app.schedule.MediaPeriodComparator;
import app.schedule.MosaicItem;
import app.schedule.MosaicRegion;
import app.schedule.PlaybackItem;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;
import app.schedule.PlaylistOrderComparator;
import app.schedule.ScheduleEntry;
import app.schedule.ScheduleListComparator;
import app.schedule.Scheduler;
import app.schedule.ScheduledItem;
import app.schedule.TimePeriod;
import app.schedule.TimeSlot;

import com.lordania.common.TriggerOptions;
import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;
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
import com.lordania.server.View_ZoneShape;
import com.lordania.server.View_ZoneTemplateMedia;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLMedia;
import com.lordania.server.XMLMediaMedia;
import com.lordania.server.XMLMediaData;

import com.lordania.ticker.FeedManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

/**
 * Central scheduling engine that loads configuration, builds schedules,
 * and notifies the UI layer via {@link SchedulerListener}.
 *
 * <p>It reads player, schedule, and banner data from local storage,
 * evaluates timing conditions, and coordinates playback transitions.</p>
 */
public class PlayerScheduler {

    /**
     * Callback interface for scheduler events.
     */
    public interface SchedulerListener
    {
        /**
         * Called when {@link PlayerScheduler#onDataReloaded()} is invoked.
         */
        void onDataLoaded();

        /**
         * Called when the schedule needs to be refreshed without a specific change event.
         */
        void onScheduleReset();

        /**
         * Called when the active playlist/schedule has changed.
         *
         * @param schedule    the schedule to play
         * @param displayMode the display mode of the player
         * @param play        whether to start playing immediately
         */
        void onScheduleChanged(PlaybackQueue schedule, int displayMode, boolean play);

        /**
         * Called when an advertising schedule change occurs.
         *
         * @param advertising the advertising scheduler to apply
         * @param play        whether to start playing the advertising
         */
        void onAdvertisingChanged(Scheduler advertising, boolean play);

        /**
         * Called after the configuration has been loaded.
         *
         * @param selectedItem the single tagged item to play, or null
         * @param duration     the spy wait time in seconds
         */
        void onPlayItem(ScheduledItem selectedItem, int duration);

        /**
         * Called when a manually triggered schedule should be played.
         *
         * @param triggerSchedule the triggered playlist
         * @param numberOfTimes   how many times to loop the trigger
         */
        void onTriggerSchedule(PlaybackQueue triggerSchedule, int numberOfTimes);
    }

    /**
     * Callback interface for data load errors.
     * Used to notify the UI when critical configuration is missing.
     */
    public interface LoadErrorListener
    {
        /**
         * Called when data loading fails.
         *
         * @param errCode numeric error code (1=NPK check failed, 2=missing profile, 3=missing data path)
         */
        void onLoadFailed(int errCode);
    }

    // ==================== Static fields ====================

    public static GetScheduleDataResult   scheduleData         = null;
    /**
     * These hold the data read by loadConfiguration; each load replaces them with new objects, and
     * reset sets them back to null.
     */
    public static GetPlayerDataResult     playerData           = null;
    public static GetBannerDataResult     bannerData           = null;
    /**
     * Loaded from the "contentFeed" store; after a load it is an empty list rather than null when
     * nothing is stored.
     */
    public static List<XMLMediaMedia>            contentFeeds  = null;

    /**
     * Cleared by reset together with the current data.
     */
    public static GetScheduleDataResult previousScheduleData     = null;
    public static GetPlayerDataResult   previousPlayerData       = null;
    public static GetBannerDataResult   previousBannerData       = null;

    /**
     * Reloaded from storage on every load and may be null afterwards; rescheduleWithConditions
     * checks for null before reading it.
     */
    static TriggerOptions triggerOptions = new TriggerOptions();
    /**
     * Built for today and tomorrow by loadConfiguration; null until the first load, in which case
     * buildSchedule returns an empty slot.
     */
    public static List<ScheduleEntry> scheduleEntries = null;
    /**
     * Holds the profile's ContentMediaPath with any query string removed; empty when the profile
     * has none.
     */
    static String defaultMediaPath = "";
    /**
     * In milliseconds; replaced by the profile's ContentDuration whenever a content path is set.
     */
    static int defaultMediaDuration = 7000; //7000 = 7 seconds

    /**
     * Set to 1 or 2 on each load and passed with the next onScheduleChanged, after which it is set
     * to 0, so only the first schedule after a load carries the mode.
     */
    static int displayMode = 0;
    static boolean legacyFlag = false;
    static LoadErrorListener errorListener = null;
    /**
     * One permit guards the loaded lists: loadConfiguration and reloadXmlMedia give up without it,
     * while buildSchedule waits up to one second and then carries on even when it did not get it.
     */
    public static final Semaphore dataLock = new Semaphore(1);

    /**
     * scheduleTimer fires at the next main schedule change, npkTimer runs configuration loads and
     * their retries, and advertisingTimer fires at the next advertising change; the schedule and
     * advertising timers are cancelled and replaced on every rebuild.
     */
    public static Timer scheduleTimer = null;
    public static Timer npkTimer = null;
    public static Timer advertisingTimer = null;
    /**
     * Counts loadConfiguration calls since the last scheduleNpkCheck; below 30 a failed data-path
     * or key check retries after 2 seconds, from 30 on the error listener is told instead.
     */
    public static int loadAttempts = 0;
    /**
     * When true, loadConfiguration passes a tagged folder item to onPlayItem only if exactly one
     * media or template qualifies.
     */
    static boolean singleMediaMode = false;
    static SchedulerListener listener = null;

    /**
     * Computed in init: it turns false when the stored videoPreloading setting is "0" or one of
     * four device flags is set.
     */
    static boolean videoPreloading = true;

    /**
     * Decrypted in init from the serial number kept in shared storage.
     */
    public static String serialNumber = "";

    /**
     * Add-on flags recomputed on every load from the stored key and add-on list; hasNpkKey records
     * whether the key passed the device check that gates the rest of loading.
     */
    static boolean hasSchedulingFeature = false,
    hasTemplateFeature = false,
    hasXmlFeature = false,
    hasTagFeature = false,
    hasAudioFeature = false,
    hasWebFeature = false,
    hasAdvertisingFeature = false,
    hasTimeFeature = false,
    hasCustomFeature = false,
    hasNpkKey = false;

    /**
     * Set by toMediaItem when a media item's login data targets a sign-in page the code
     * recognises; scheduleNpkCheck clears it before a new load cycle.
     */
    public static boolean hasHtmlAuth = false;
    /**
     * Registered once by the first load that gets past the key check, and unregistered by reset.
     */
    public static LordaniaAPIBroadcastReceiver apiReceiver = null;
    /**
     * Rebuilt on each collectPlaylistLists call and filled with the mosaic items of every template
     * that call lists.
     */
    public static Playlist2 pendingPlaylist = null;
    /**
     * Condition rows of the items in the current main schedule and the groups they form; each
     * reschedule resets the old rows and empties the old groups before building new lists.
     */
    public static List<Condition> mediaConditionRows = new ArrayList<>();
    public static List<ConditionGroup> conditionStates = new ArrayList<>();
    /**
     * Condition rows of tagged folder items and their groups, rebuilt on every load with the tag
     * add-on; these groups start enabled, and triggerConditionalMedia reads their results.
     */
    public static List<Condition> advertisingConditionRows = new ArrayList<>();
    public static List<ConditionGroup> advertisingConditionStates = new ArrayList<>();
    /**
     * Offset in milliseconds added to the local clock by currentTimeWithGap; set by setTimeGap.
     */
    static long timeGap = 0;

    // ==================== Constants ====================

    private static final int INIT_MEDIA_DURATION = 5 * 3600000;  // 5 hours
    /**
     * Id -3 marks the init placeholder item and playlist; elsewhere -2 marks the default media, -4
     * the ticker audio playlist and web-page triggers, and -11 streaming triggers.
     */
    private static final long INIT_MEDIA_ID = -3;

    // ==================== Initialization ====================

    /**
     * Returns the current time adjusted by the server time gap.
     */
    public static long currentTimeWithGap()
    {
        // Example: with a gap of 1500 set by setTimeGap and a local clock at 10:00:00.000, the
        // result is 10:00:01.500 in epoch milliseconds; a negative gap moves the time back.
        return timeGap + System.currentTimeMillis();
    }

    /**
     * Initializes the scheduler listener and error callback.
     *
     * @param pListener    the scheduler event listener
     * @param errListener  the error callback for data load failures
     */
    public static void init(SchedulerListener pListener, LoadErrorListener errListener)
    {
        // The data path is read first so logging can be set up in its Logs folder; an empty path
        // skips logging here, and loadConfiguration reads the path again later.
        AppStorage.storageDir = AppStorage.getSharedString("dataPath");
        if(!AppStorage.storageDir.isEmpty()) {
            String logLevelText = AppStorage.getSharedString("logLevel");
            LogConfigurator.configure("lordania.engine", AppStorage.storageDir+"Logs/", logLevelText);
        }
        listener = pListener;
        errorListener = errListener;
        DeviceProfile.checkSignatures(PlayerMainActivity.appContext, false);
        // The serial is kept encrypted in shared storage and decrypted on each init.
        serialNumber = LicenseCrypto.decryptSerial(AppStorage.getSharedString("serialNumber"));
        // Only the exact text "0" turns preloading off; any other value leaves the field as it
        // was, and nothing in init sets it back to true once it is false.
        String vp = AppStorage.getSharedString("videoPreloading");
        if(vp.equals("0"))
            videoPreloading = false;

        // The non-short-circuit & reads all four device flags; any one of them set turns
        // preloading off.
        videoPreloading = videoPreloading
                & !DeviceProfile.benqDevice
                & !DeviceProfile.v1CertMatched
                & !DeviceProfile.philipsDevice
                & !DeviceProfile.i1CertMatched;
    }



    /**
     * Clears all scheduler state, data, timers, and API receivers.
     */
    public static void reset() {
        // With the listener cleared, rescheduleWithConditions, rescheduleTimer and
        // refreshAdvertising return early until init runs again; the trigger methods and
        // onDataReloaded call the listener without a null check, so they may only run while a
        // listener is set.
        listener = null;
        errorListener = null;

        playerData = null;
        scheduleData = null;
        bannerData = null;
        previousPlayerData = null;
        previousScheduleData = null;
        previousBannerData = null;

        scheduleEntries = null;

        // cancel stops the timer thread and drops its pending tasks; purge then removes the
        // cancelled tasks from its queue before the field is cleared.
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
        // The receiver is unregistered from the same application context it was registered with in
        // loadConfiguration.
        if (apiReceiver != null) {
            PlayerMainActivity.appContext.unregisterReceiver(apiReceiver);
            LordaniaAPIBroadcastReceiver.clearContext();
            apiReceiver = null;
        }
        // The calendar cache is cleared only when this device flag is set, matching the clear at
        // the end of loadConfiguration.
        if(DeviceProfile.b1CertMatched)
            CalendarCache.clear();
    }

    // ==================== Periodic tasks ====================

    /** Timer task that triggers a schedule reschedule at the next schedule change time. */
    public static class ScheduleTask extends TimerTask {
        /**
         * Passes false, so a schedule rebuilt by the timer is sent with play set to false; only
         * the rebuild inside loadConfiguration passes true.
         */
        @Override
        public void run() {
            PlayerScheduler.rescheduleWithConditions(false);
        }
    }

    /** Timer task that loads the configuration from storage. */
    public static class DataLoadTask extends TimerTask {
        /**
         * A failed load schedules a new DataLoadTask on npkTimer, so this task serves both the
         * first load and every retry.
         */
        @Override
        public void run() {
            PlayerScheduler.loadConfiguration();
        }
    }

    /** Timer task that refreshes advertising at the next advertising schedule change. */
    public static class AdvertisingTask extends TimerTask {
        /**
         * Passes true so the listener starts the new advertising schedule at once.
         */
        @Override
        public void run() {
            PlayerScheduler.refreshAdvertising(true);
        }
    }

    // ==================== Media conversion ====================

    /**
     * Creates a default fallback/init media item based on current configuration.
     */
    public static MediaItem createInitMedia()
    {
        // The default media is used only when its file exists on disk; otherwise a placeholder
        // image with id -3 lasting 18,000,000 ms (5 hours) is built. buildSchedule sets this item
        // as the queue's current media whenever real playlists run.
        MediaItem initMediaItem = new MediaItem();
        if(defaultMediaPath!=null && new File(defaultMediaPath).exists())
        {
            // The type is left unset in this branch, unlike the placeholder branch below, which
            // sets IMAGE itself; overrideLoop is also set only here.
            initMediaItem.name = "Default media";
            initMediaItem.mediaId = -2;
            initMediaItem.order = 0;
            initMediaItem.source = defaultMediaPath;
            initMediaItem.duration = defaultMediaDuration;
            initMediaItem.audioEnabled = true;
            initMediaItem.looped = true;
            initMediaItem.enabled = false;
            initMediaItem.overrideLoop = true;
        } else {
            initMediaItem.name = "Init. media";
            initMediaItem.mediaId = INIT_MEDIA_ID;
            initMediaItem.type = MediaItem.MediaType.IMAGE;
            initMediaItem.order = 0;
            initMediaItem.source = "Init. media";
            initMediaItem.duration = INIT_MEDIA_DURATION;
            initMediaItem.audioEnabled = true;
            initMediaItem.looped = true;
            initMediaItem.enabled = false;
        }
        initMediaItem.getMediaType();
        return initMediaItem;
    }

    /** Converts a View_MediaPeriod entity to a TimePeriod. */
    static TimePeriod toPeriod(View_MediaPeriod sp2)
    {
        // Null fields become 0: DayBegin and DayEnd are day counts turned into calendars by
        // DateTicks, HourBegin and HourEnd stay as seconds, and Day is copied as is.
        TimePeriod p = new TimePeriod();
        p.startTime = DateTicks.dateFromDays(sp2.DayBegin != null ? sp2.DayBegin : 0);
        p.endTime = DateTicks.dateFromDays(sp2.DayEnd != null ? sp2.DayEnd : 0);
        p.startSeconds = sp2.HourBegin != null ? sp2.HourBegin : 0;
        p.endSeconds = sp2.HourEnd != null ? sp2.HourEnd : 0;
        p.days = sp2.Day != null ? sp2.Day : 0;
        return p;
    }

    // ==================== Data collection ====================

    /** Collects the ids, names and durations of the tagged media, templates and schedule playlists. */
    public static void collectPlaylistLists(List<Long> uids, List<String> titles, List<Integer> mTypes,
                   List<Long> durations, List<Boolean> mStates,
                   List<Long> uids2, List<String> titles2, List<Long> durations2)
    {
        // Each call starts a fresh pendingPlaylist. The uids, titles, mTypes, durations and
        // mStates lists stay index-aligned, one entry per media or template id, and uids2, titles2
        // and durations2 one entry per playlist; callers pass empty lists, as pushPlayerLists
        // does.
        pendingPlaylist = new Playlist2();
        // The default media entry uses id -2 and is listed whenever a path is set, without the
        // file check that createInitMedia and createDefaultPlaylist make.
        if(defaultMediaPath!=null && !defaultMediaPath.isEmpty())
        {
            uids.add(-2L);
            titles.add("Default media");
            mTypes.add(0);
            durations.add((long) defaultMediaDuration);
            mStates.add(false);
        }
        for(int i = 0; i < scheduleData.ListMedia.size(); i++)
        {
            com.lordania.server.Media ml = scheduleData.ListMedia.get(i);
            // checkTagAccess returns 0 to 3, so % 2 != 1 means bit 1 is clear and the player's
            // tags forbid the item; a result of 2 skips it, 1 or 3 keeps it.
            if(checkTagAccess(ml.Id, 1, ml.TagMode != null && ml.TagMode != 0)  % 2 !=1)
                continue;
            MediaItem mi = toMediaItem(ml);
            if(ml.Active != null && ml.Active && !mi.isExpired() && ml.FolderId!=null && ml.FolderId.equals(-3L))
            {
                // Media of type null or 10 also need a path that Listener.isMediaFile accepts;
                // other types are listed without that check.
                if(ml.Type == null || ml.Type == 10)
                {
                    if(ml.MediaPath == null || !Listener.isMediaFile( ml.MediaPath ))
                        continue;
                }
                // uids.contains lets the first occurrence of an id win; a later row with the same
                // id adds nothing to any of the aligned lists.
                if(ml.Id!=null && ml.Name!=null && ml.Duration!=null && !uids.contains(ml.Id))
                {
                    uids.add(ml.Id);
                    titles.add(ml.Name);
                    mTypes.add(0);
                    durations.add((long) ml.Duration);
                    mStates.add(true);
                }
            }
        }
        // Second pass over templates the tags allow. The throwaway MosaicItem holds only the
        // template's periods, so isExpired can be asked before anything is listed.
        for(int i = 0; i < scheduleData.ListTemplate.size(); i++)
        {
            View_Template vt = scheduleData.ListTemplate.get(i);
            if(checkTagAccess(vt.Id, 2, vt.TagMode != null && vt.TagMode != 0)  % 2 !=1)
                continue;
            MosaicItem mi = new MosaicItem();
            for(int j = 0; j < scheduleData.ListMediaPeriod.size(); j++)
            {
                View_MediaPeriod sp2 = scheduleData.ListMediaPeriod.get(j);
                // Only periods with MediaTypeId 2 belong to templates, while toMediaItem takes
                // MediaTypeId null or 1 for media.
                if(sp2.MediaTypeId != null && sp2.MediaTypeId == 2 && sp2.MediaId.equals(vt.Id))
                    mi.periods.add(toPeriod(sp2));
            }
            if(mi.isExpired())
                continue;
            if(vt != null && vt.Id!=null && vt.Name!=null && vt.Duration!=null && vt.FolderId!=null && vt.FolderId.equals(-3L) && !uids.contains(vt.Id))
            {
                uids.add(vt.Id);
                titles.add(vt.Name);
                mTypes.add(1);
                durations.add((long) vt.Duration);
                mStates.add(true);
                // The template's full mosaic item, with its regions, is built by collectMediaItems
                // with playlist id -1 and added to pendingPlaylist.
                pendingPlaylist.items.addAll( collectMediaItems(vt.Id, 2, 0, true, false, -1, true) );
            }
        }
        // Third pass over schedule rows whose playlist exists: the playlist's components are
        // walked to list their media and templates and to add up the playlist's total duration.
        for(int i = 0; i < scheduleData.ListSchedule.size(); i++)
        {
            View_ScheduleList sl = scheduleData.ListSchedule.get(i);
            boolean found = false;
            Playlist p = null;
            for(int j = 0; j < scheduleData.ListPlaylist.size(); j++)
            {
                p = scheduleData.ListPlaylist.get(j);
                if(p.Id.equals(sl.PlaylistId))
                {
                    found = true;
                    break;
                }
            }
            if(!found)
                continue;
            // The total counts only components that pass the same tag, activity, expiry and file
            // checks used for listing them.
            long duration = 0;
            for(int j = 0; j < scheduleData.ListPlayListComponent.size(); j++)
            {
                PlaylistComponent pc = scheduleData.ListPlayListComponent.get(j);
                if(pc.PlaylistId==null || !pc.PlaylistId.equals(p.Id) || pc.TypeId==null)
                    continue;
                // TypeId 1 is a single media, 2 a template (only with the template add-on), and 3
                // a player-specific content row that points at a media.
                if(pc.TypeId == 1)
                {
                    for(int k = 0; k < scheduleData.ListMedia.size(); k++)
                    {
                        com.lordania.server.Media ml = scheduleData.ListMedia.get(k);
                        if(ml.Id == null || !ml.Id.equals(pc.MediaId))
                            continue;
                        // Ids match one row, so a forbidden or unplayable media ends the search
                        // with break and adds nothing to the duration.
                        if(checkTagAccess(ml.Id, 1, ml.TagMode != null && ml.TagMode != 0)  % 2 !=1)
                            break;
                        MediaItem mi = toMediaItem(ml);
                        if(ml.Active != null && ml.Active && !mi.isExpired())
                        {
                            if(ml.Type == null || ml.Type == 10)
                            {
                                if(ml.MediaPath == null || !Listener.isMediaFile( ml.MediaPath ))
                                    break;
                            }
                            // OverrideLoop false multiplies the duration by CropDegrees; null or
                            // true counts it once. Example: Duration 10000 with OverrideLoop false
                            // and CropDegrees 3 adds 30000, and with OverrideLoop true it adds
                            // 10000.
                            duration += (ml.Duration != null ? ml.Duration : 0) * (ml.OverrideLoop == null || ml.OverrideLoop ? 1: ml.CropDegrees);
                            if(ml.Id!=null && ml.Name!=null && ml.Duration!=null && !uids.contains(ml.Id))
                            {
                                uids.add(ml.Id);
                                titles.add(ml.Name);
                                mTypes.add(0);
                                durations.add((long) ml.Duration);
                                mStates.add(false);
                            }
                        }
                        break;
                    }
                }
                else if(pc.TypeId == 2 && hasTemplateFeature)
                {
                    for(int k = 0; k < scheduleData.ListTemplate.size(); k++)
                    {
                        View_Template vt = scheduleData.ListTemplate.get(k);
                        if(!vt.Id.equals(pc.MediaId))
                            continue;
                        if(checkTagAccess(vt.Id, 2, vt.TagMode != null && vt.TagMode != 0)  % 2 !=1)
                            break;
                        MosaicItem mi = new MosaicItem();
                        for(int l = 0; l < scheduleData.ListMediaPeriod.size(); l++)
                        {
                            View_MediaPeriod sp2 = scheduleData.ListMediaPeriod.get(l);
                            if(sp2.MediaTypeId != null && sp2.MediaTypeId == 2 && sp2.MediaId.equals(vt.Id))
                                mi.periods.add(toPeriod(sp2));
                        }
                        if(mi.isExpired())
                            continue;
                        // A template adds its own Duration once, with no repetition factor.
                        duration += vt.Duration;
                        if(vt.Id!=null && vt.Name!=null && vt.Duration!=null && !uids.contains(vt.Id))
                        {
                            uids.add(vt.Id);
                            titles.add(vt.Name);
                            mTypes.add(1);
                            durations.add((long) vt.Duration);
                            // A template reached through a playlist gets state true only when it
                            // also sits in folder -3.
                            mStates.add(vt.FolderId!=null && vt.FolderId.equals(-3L));
                            pendingPlaylist.items.addAll( collectMediaItems(vt.Id, 2, 0, true, false, -1, true) );
                        }
                        break;
                    }
                }
                else if(pc.TypeId == 3)
                {
                    PlayerSpecificContent sc = null;
                    boolean found2 = false;
                    // The player-specific rows are searched from the end, so when several share a
                    // Number the last one in the list supplies the media id.
                    for(int k = scheduleData.ListPlayerSpecificContent.size() - 1; k >= 0; k--)
                    {
                        sc = scheduleData.ListPlayerSpecificContent.get(k);
                        if(sc.Number!=null && sc.Number.intValue()==pc.MediaId.intValue()) {
                            found2 = true;
                            break;
                        }
                    }
                    if(!found2)
                        continue;
                    for(int k = 0; k < scheduleData.ListMedia.size(); k++)
                    {
                        com.lordania.server.Media ml = scheduleData.ListMedia.get(k);
                        if(ml.Id == null || !ml.Id.equals(sc.MediaId))
                            continue;
                        // This path makes no tag check and no expiry check on the media, only the
                        // activity and file checks.
                        if(ml.Active != null && ml.Active)
                        {
                            if(ml.Type == null || ml.Type == 10)
                            {
                                if(ml.MediaPath == null || !Listener.isMediaFile( ml.MediaPath ))
                                    break;
                            }
                            duration += (ml.Duration != null ? ml.Duration : 0) * (ml.OverrideLoop == null || ml.OverrideLoop ? 1: ml.CropDegrees);
                            if(ml.Id!=null && ml.Name!=null && ml.Duration!=null && !uids.contains(ml.Id))
                            {
                                uids.add(ml.Id);
                                titles.add(ml.Name);
                                mTypes.add(0);
                                durations.add((long) ml.Duration);
                                mStates.add(false);
                            }
                            break;
                        }
                        break;
                    }
                }
            }
            // A playlist used by several schedule rows is listed once, with the duration of its
            // first row; the duration depends only on the playlist's components.
            if(!uids2.contains(p.Id))
            {
                uids2.add(p.Id);
                titles2.add(p.Name);
                durations2.add(duration);
            }
        }
    }

    /** Returns comma-separated tag names associated with a media item. */
    static String getTagNames(long mediaId)
    {
        // Example: two tag rows for media 12 named "Lobby" and "Sale" give "Lobby, Sale"; an id
        // with no rows, or a null tag list, gives an empty string. Rows are matched on MediaId
        // alone, whatever their TypeId.
        StringBuilder sb = new StringBuilder();
        if(scheduleData.ListTagMedia==null)
            return "";
        for(View_TagwordMedia tm : (List<View_TagwordMedia>) scheduleData.ListTagMedia)
        {
            if(tm.MediaId==mediaId)
            {
                if(sb.length()>0)
                    sb.append(", ");
                sb.append(tm.Name);
            }
        }
        return sb.toString();
    }

    /**
     * Checks the tags of a media or template against the tags of the player.
     * Bit 1 of the result is set when the item may play, bit 2 when the item has tags.
     */
    static int checkTagAccess(Long mediaId, long typeId, boolean matchAll)
    {
        // Returns 1, meaning allowed with no tags, when there are no tag rows at all or the id is
        // null.
        if(scheduleData.ListTagMedia == null || scheduleData.ListTagMedia.size() == 0 || mediaId == null)
            return 1;
        // allowed stays null until a non-excluding tag row is seen; after that each row's match is
        // combined with AND when matchAll is set and with OR otherwise.
        Boolean allowed = null;
        int result = 0;
        for(View_TagwordMedia tm : (List<View_TagwordMedia>) scheduleData.ListTagMedia)
        {
            if(!tm.MediaId.equals(mediaId) || !tm.TypeId.equals(typeId))
                continue;
            // Bit 2 records that the item has at least one tag row of this type, excluding rows
            // included.
            result |= 2;
            // A TagType of -1 excludes: a player carrying that tag name gets 2 at once; otherwise
            // the row only sets bit 2 and takes no part in allowed.
            if(tm.TagType != null && tm.TagType == -1)
            {
                // Excluding tag: no play on a player that has it
                for(View_TagwordPlayer tp : (List<View_TagwordPlayer>) playerData.tagPlayerList)
                {
                    if(tm.Name.equals(tp.Name))
                        return 2;
                }
                continue;
            }
            // A normal tag on the item while the player has no tags at all refuses the item
            // straight away.
            if(playerData.tagPlayerList == null || playerData.tagPlayerList.size() == 0)
                return 2;
            boolean matched = false;
            for(View_TagwordPlayer tp : (List<View_TagwordPlayer>) playerData.tagPlayerList)
            {
                if(tp.Name.equals(tm.Name))
                {
                    matched = true;
                    break;
                }
            }
            // Example: tags A and B on the item, player tagged A only. Without matchAll, A sets
            // allowed true and B gives true OR false, so 3 is returned. With matchAll, B gives
            // true AND false, so 2 is returned at once.
            if(allowed == null)
                allowed = matched;
            else
                allowed = matchAll ? allowed & matched : allowed | matched;
            if(matchAll && !allowed)
                return 2;
        }
        // With only excluding rows, none matching the player, allowed is still null, so 3 is
        // returned; an item with no rows of its type returns 1.
        return allowed == null || allowed ? result | 1 : result;
    }

    /**
     * Builds an audio playlist from ticker zone playlists.
     * Keeps only .mp3 and .wma files and http, https or rtsp sources.
     */
    public static Playlist2 buildTickerAudioPlaylist(long tickerZoneId)
    {
        // Returns null when the zone playlist list is missing, and also when no ticker zone
        // playlist yields any items.
        if(scheduleData.ListZonePlayList == null) return null;

        List<Playlist2> pList = new ArrayList<>();
        for(int i = 0; i < scheduleData.ListZonePlayList.size(); i++)
        {
            View_ZonePlaylist zp = scheduleData.ListZonePlayList.get(i);
            // ZoneTypeId 1 rows belong to tickers, and ParentId ties the zone playlist to the
            // requested ticker zone.
            if(zp.ZoneTypeId != 1) continue;
            if(zp.ParentId==null || !zp.ParentId.equals(tickerZoneId)) continue;

            // false leaves the playlist's own mute setting in charge of audio.
            Playlist2 p = buildZonePlaylist(zp, false);
            if(p == null || p.items.size() == 0) continue;
            pList.add(p);
        }

        Playlist2 pl = null;
        if(pList.size() > 0)
        {
            // Zone playlists are joined in their order; within each only media items whose source
            // looks like audio or a network stream are kept, and mosaic items are dropped.
            Collections.sort(pList, new PlaylistOrderComparator());
            pl = new Playlist2();
            pl.name = "Ticker Audio Playlist";
            pl.id = -4; // mark as ticker audio playlist
            for(Playlist2 p : pList) {
                for(ScheduledItem mediaItem : p.items) {
                    if(mediaItem.kind == ScheduledItem.ItemKind.MEDIA) {
                        MediaItem mi = (MediaItem)mediaItem;
                        if(mi.source.toLowerCase().endsWith(".mp3") || mi.source.toLowerCase().endsWith(".wma") || mi.source.toLowerCase().startsWith("http://") || mi.source.toLowerCase().startsWith("https://") || mi.source.toLowerCase().startsWith("rtsp://"))
                            pl.items.add(mi);
                    }
                }
            }
        }
        return pl;
    }

    // ==================== Schedule building ====================

    /** Builds the current schedule based on active schedule entries and the current time. */
    public static TimeSlot buildSchedule(boolean advertising) {
        // The default result has no playlists and a time in the year 2050; refreshAdvertising
        // reads that year as no upcoming change and leaves its timer without a task.
        TimeSlot result = new TimeSlot();
        result.schedule = new PlaybackQueue();
        result.time = Calendar.getInstance();
        result.time.set(2050, 1, 1);
        result.slotIndex = 0;
        result.startSeconds = 0;
        result.endSeconds = 0;

        // Without a completed load there are no entries, and the empty slot with the 2050 time is
        // returned.
        if(scheduleEntries == null) return result;

        boolean acquired = false;
        // Waits up to one second for the data lock; if the wait times out, the schedule is built
        // anyway without holding it, and only a lock actually acquired is released at the end.
        try { acquired = dataLock.tryAcquire(1000, TimeUnit.MILLISECONDS); }
        catch (InterruptedException iex) { iex.printStackTrace(); }

        Calendar now = Calendar.getInstance();
        int dueCount = 0;
        for (int i = 0; i < scheduleEntries.size(); i++) {
            ScheduleEntry scheduleEntry = scheduleEntries.get(i);
            // The main build takes entries whose enabled is false, and the advertising build those
            // whose enabled is true.
            if (advertising != scheduleEntry.enabled) continue;

            long startTime = scheduleEntry.start.getTimeInMillis();
            long endTime = scheduleEntry.end.getTimeInMillis();
            Playlist2 scheduleList = scheduleEntry.playlist;
            // Entries with a missing or empty playlist never run and leave the slot fields alone.
            if (scheduleList == null || scheduleList.items.size() <= 0) continue;
            // An entry counts as running from 5 seconds before its start until 1 second before its
            // end. Example: start 10:00:00 and end 11:00:00; at 09:59:56 it runs, at 09:59:54 it
            // does not yet, and at 10:59:59.500 it no longer does.
            if(startTime <= now.getTimeInMillis() + 5000 && now.getTimeInMillis() + 1000 <=  endTime)
            {
                result.slotIndex = scheduleEntry.order;
                // startSeconds and endSeconds are overwritten
                // by each running entry, so the last matching entry in list order wins.
                result.startSeconds = scheduleEntry.start.getTimeInMillis() / 1000;
                result.endSeconds = scheduleEntry.end.getTimeInMillis() / 1000;
                // Entries that started at most 60 seconds ago, or have yet to start, go to the
                // front in list order, and dueCount is the next front slot. Example: running
                // entries A started 2 hours ago, B 20 seconds ago, C 10 seconds ago give the order
                // B, C, A.
                if ((now.getTimeInMillis()/1000 - result.startSeconds) <= 60)
                    result.schedule.playlists.add(dueCount++, scheduleEntry.playlist);
                else
                    result.schedule.playlists.add(scheduleEntry.playlist);
				
				if (!advertising)
                {
                    // With the time add-on, startPosition becomes the latest start among running
                    // main entries, in epoch milliseconds.
                    if(hasTimeFeature)
                        result.schedule.startPosition = Math.max(result.schedule.startPosition, scheduleEntry.start.getTimeInMillis());
                    // result.time keeps the earliest end among running entries, starting from
                    // 2050, but a new end replaces it only when at least 3 seconds earlier.
                    // Example: ends of 11:00:00 then 10:59:58 keep 11:00:00, while 10:59:56 would
                    // replace it.
                    if(scheduleEntry.end.getTimeInMillis() <= result.time.getTimeInMillis() - 3000)
                    {
                        result.time = scheduleEntry.end;
                    }
				}
            }
        }
		
		if (!advertising)
        {
            // With nothing running, the default playlist is used, which is the init placeholder
            // playlist when the default file is missing.
            if(result.schedule.playlists.size() == 0)
            {
                Playlist2 defaultPlaylist = createDefaultPlaylist();
                if(defaultPlaylist != null)
                    result.schedule.playlists.add(defaultPlaylist);
            }
            else
            {
                result.schedule.currentMedia = createInitMedia();
            }
            
        }
		// Second pass over all entries of this kind: an entry starting more than 5 seconds from
		// now pulls result.time earlier if it starts sooner, even when its playlist is empty, so
		// the time is the next start or end, whichever comes first.
		for (int i = 0; i < scheduleEntries.size(); i++) {
           ScheduleEntry scheduleEntry = scheduleEntries.get(i);
            if (advertising != scheduleEntry.enabled || scheduleEntry.start.getTimeInMillis() <= now.getTimeInMillis() + 5000)
                continue;
            result.time = scheduleEntry.start.before(result.time) ? scheduleEntry.start : result.time;
        }
        
        if(acquired) dataLock.release();
        return result;
    }

    /** Builds a playlist from schedule list data, adding media items and mosaic items. */
    static Playlist2 buildSchedulePlaylist(View_ScheduleList slv)
    {
        // Returns null when no stored playlist has the row's PlaylistId; the entry is then kept
        // with a null playlist, which buildSchedule skips.
        Playlist sp = null;
        boolean found = false;
        for(int j = 0; j < scheduleData.ListPlaylist.size(); j++)
        {
            sp = scheduleData.ListPlaylist.get(j);
            if(sp.Id.equals(slv.PlaylistId))
            {
                found = true;
                break;
            }
        }
        if(!found)
            return null;
        Playlist2 playlist = new Playlist2();
        playlist.name = sp.Name != null ? sp.Name : "";
        playlist.id = sp.Id != null ? sp.Id : 0;
        // The playlist keeps the schedule entry id as well as the playlist id.
        playlist.scheduleEntryId = slv.Id;
        playlist.playMode = slv.OverlapTypeId != null ? (int)(long)slv.OverlapTypeId : 0;     // OverlapTypeId used here
        playlist.itemLimit = slv.NumberMedia != null ? slv.NumberMedia: 1;            // NumberMedia used here
        // Zero acts as a default in both limits: an item count of 0 becomes 1, and 0 or missing
        // impressions become 90000 plays.
        if(playlist.itemLimit == 0) playlist.itemLimit = 1;
        playlist.exclusive = sp.GivePriorityToScheduleOrMedia != null ? sp.GivePriorityToScheduleOrMedia : false;
        playlist.shuffle = sp.Shuffle != null ? sp.Shuffle : false;
        playlist.playCount = slv.MaxImpression != null ? slv.MaxImpression : 0;
        if(playlist.playCount == 0) playlist.playCount = 90000;
        
        // Components are added in list order with their Order value and then sorted, so shuffling,
        // when set, starts from the sorted list. Audio is on unless the playlist mutes it, and
        // state true keeps each item's own enabled flag.
        for(int j = 0; j < scheduleData.ListPlayListComponent.size(); j++)
        {
            PlaylistComponent pc = scheduleData.ListPlayListComponent.get(j);
            if(pc.PlaylistId == null || !pc.PlaylistId.equals(sp.Id) || pc.TypeId == null)
                continue;
            playlist.items.addAll( collectMediaItems(pc.MediaId, pc.TypeId.intValue(), pc.Order != null ? pc.Order: 0, sp.MuteAudio==null || !sp.MuteAudio, true, playlist.id, true) );
        }
        Collections.sort(playlist.items, new ItemOrderComparator());
        if(playlist.shuffle)
            playlist.shuffleItems();
        return playlist;
    }

    // ==================== Main config loading ====================

    /**
     * Reloads the XML media, XML feeds and XML media data of the schedule and the banners.
     */
    public static void reloadXmlMedia()
    {
        // Gives up silently when the lock is not free within one second or the wait is
        // interrupted, leaving the old lists in place; scheduleData and bannerData must already
        // exist from a load.
        try {
            if(!dataLock.tryAcquire(1, TimeUnit.SECONDS))
                return;
        } catch (InterruptedException iex) {
            return;
        }
        // Each list falls back to an empty one when storage has nothing, and URL placeholders are
        // resolved again, as during a full load.
        scheduleData.ListXmlMedia = (ArrayList<XMLMedia>)AppStorage.loadData("XmlMedia", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListXmlMedia == null) scheduleData.ListXmlMedia = new ArrayList<XMLMedia>();
        resolveXmlUrls(scheduleData.ListXmlMedia);
        scheduleData.ListXmlFeed = (ArrayList)AppStorage.loadData("XmlFeed", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListXmlFeed == null) scheduleData.ListXmlFeed = new ArrayList<>();
        scheduleData.ListxmlMediaData = (ArrayList<XMLMediaData>)AppStorage.loadData("XmlMediaData", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListxmlMediaData == null) scheduleData.ListxmlMediaData = new ArrayList<XMLMediaData>();
        bannerData.ListXmlMedia = (ArrayList<XMLMedia>)AppStorage.loadData("BannerXmlMedia", AppStorage.StorageType.DATABASE);
        if(bannerData.ListXmlMedia == null) bannerData.ListXmlMedia = new ArrayList<XMLMedia>();
        resolveXmlUrls(bannerData.ListXmlMedia);
        bannerData.ListXmlFeed = (ArrayList)AppStorage.loadData("BannerXmlFeed", AppStorage.StorageType.DATABASE);
        if(bannerData.ListXmlFeed == null) bannerData.ListXmlFeed = new ArrayList<>();
        bannerData.ListxmlMediaData = (ArrayList<XMLMediaData>)AppStorage.loadData("BannerXmlMediaData", AppStorage.StorageType.DATABASE);
        if(bannerData.ListxmlMediaData == null) bannerData.ListxmlMediaData = new ArrayList<XMLMediaData>();
        dataLock.release();
    }

    /**
     * Loads all player configuration from persistent storage into memory.
     * This is the main initialization step that populates schedule, playlist,
     * media, and banner data, then triggers the initial schedule build.
     */
    static void loadConfiguration()
    {
        // Counted before the lock is tried, so a call that finds the lock busy still uses one of
        // the 30 attempts and then returns without arming a retry.
        loadAttempts++;
        boolean acquired = false;
        try { acquired = dataLock.tryAcquire(1000, TimeUnit.MILLISECONDS); }
        catch (InterruptedException iex) { return; }
        if(!acquired) return;
        // The data path may not have existed when init ran; it is read again here, and logging is
        // configured once it appears.
        if(AppStorage.storageDir.isEmpty())
        {
            AppStorage.storageDir = AppStorage.getSharedString("dataPath");
            if(AppStorage.storageDir.isEmpty()) {
                // Retries every 2 seconds while fewer than 30 attempts were made, about one minute
                // in all; after that error code 3 goes to the error listener and no further retry
                // is armed.
                if(loadAttempts < 30) {
                    if (npkTimer != null) {
                        npkTimer.purge();
                        npkTimer.schedule(new DataLoadTask(), 2000);      //Retry every 2 seconds for the first minute
                    }
                } else if(errorListener!=null) {
                    errorListener.onLoadFailed(3);
                }
                // Every early return releases the lock, or later loads and buildSchedule calls
                // would find it taken.
                dataLock.release();
                return;
            }
            String logLevelText = AppStorage.getSharedString("logLevel");
            LogConfigurator.configure("lordania.engine", AppStorage.storageDir+"Logs/", logLevelText);
        }
        // The add-on flags are recomputed on every load from the stored key and add-on list, so a
        // change in storage takes effect at the next load.
        String lk = AppStorage.getSharedString("npk");
        ArrayList addons = (ArrayList)AppStorage.loadData("PlayerAddOnData", AppStorage.StorageType.DATABASE);
        hasSchedulingFeature = LicenseCrypto.isAddOnActive(lk, 1, addons);
        hasTemplateFeature = LicenseCrypto.isAddOnActive(lk, 2, addons);
        hasXmlFeature = LicenseCrypto.isAddOnActive(lk, 3, addons);
        hasTagFeature = LicenseCrypto.isAddOnActive(lk, 4, addons);
        hasAudioFeature = LicenseCrypto.isAddOnActive(lk, 7, addons);
        hasWebFeature = LicenseCrypto.isAddOnActive(lk, 5, addons);
        hasAdvertisingFeature = LicenseCrypto.isAddOnActive(lk, 10, addons);
        hasTimeFeature = LicenseCrypto.isAddOnActive(lk, 14, addons);
        hasCustomFeature = LicenseCrypto.isAddOnActive(lk, 17, addons);

        // The key must pass the device check; otherwise the same retry rule applies, with error
        // code 1 after 30 attempts, and none of the data below is loaded.
        hasNpkKey = LicenseCrypto.isAllowedMac(PlayerMainActivity.appContext, lk);
        if(!hasNpkKey) {
            if(loadAttempts<30) { //Wait up to 1 minute
                if (npkTimer != null) {
                    npkTimer.purge();
                    npkTimer.schedule(new DataLoadTask(), 2000);      //Retry every 2 seconds for the first minute
                }
            } else {
                if(errorListener != null) {
                    errorListener.onLoadFailed(1);
                }
            }
            dataLock.release();
            return;
        }
        // New result objects replace the old ones; anything still holding a reference to the
        // previous objects keeps seeing the old data.
        playerData = new GetPlayerDataResult();
        scheduleData = new GetScheduleDataResult();
        bannerData = new GetBannerDataResult();

        //Drop old scheduler state
        triggerOptions = null;
        // Old condition rows are reset and old groups emptied before the lists are replaced, the
        // same cleanup the reschedule methods do.
        for(Condition cd : mediaConditionRows)
            cd.reset();
        mediaConditionRows = new ArrayList<>();
        for(ConditionGroup gp : conditionStates)
            gp.clearConditions();
        conditionStates = new ArrayList<>();
        for(Condition cd : advertisingConditionRows)
            cd.reset();
        advertisingConditionRows = new ArrayList<>();
        for(ConditionGroup gp : advertisingConditionStates)
            gp.clearConditions();
        advertisingConditionStates = new ArrayList<>();

        //Load all data
        playerData.playerProfil = (PlayerProfil)AppStorage.loadData("PlayerProfil", AppStorage.StorageType.DATABASE);
        // A missing or non-positive profile id reports error 2 but does not stop the load.
        if(playerData.playerProfil == null || playerData.playerProfil.Id == null || playerData.playerProfil.Id <= 0) {
            if(errorListener!=null) {
                errorListener.onLoadFailed(2);
            }
        }
        defaultMediaPath = "";
        defaultMediaDuration = 7000;
        if(playerData.playerProfil != null && playerData.playerProfil.ContentMediaPath != null)
        {
            defaultMediaPath = playerData.playerProfil.ContentMediaPath;
            // Example: a path of "intro.mp4?v=2" becomes "intro.mp4".
            int qmPos = defaultMediaPath.indexOf("?");
            if(qmPos >= 0)
                defaultMediaPath = defaultMediaPath.substring(0, qmPos);
            defaultMediaDuration = playerData.playerProfil.ContentDuration;
            // The provider key is only set when the profile has one, so a key from an earlier load
            // stays if the new profile has none.
            if(playerData.playerProfil.HivestackKey != null)
                HivestackProvider.apiKey = LicenseCrypto.decryptTrimmed(playerData.playerProfil.HivestackKey);
        }
        playerData.playerStatus = (View_PlayerStatus)AppStorage.loadData("PlayerStatus", AppStorage.StorageType.DATABASE);
        // Mode 1 is the default, and mode 2 is chosen when the status MethodeTypeId is 2; without
        // a stored status the mode stays 1.
        displayMode = 1;
        if(playerData.playerStatus != null)
        {
            if(playerData.playerStatus.MethodeTypeId == 2)
                displayMode = 2;
            // The feed manager's account and key are cleared first and stay null unless both
            // values are stored; the decrypted key then has each literal backslash-n pair turned
            // into a real line break.
            FeedManager.googleServiceAccount = null;
            FeedManager.googlePrivateKey = null;
            if(playerData.playerStatus.GoogleServiceAccount != null && playerData.playerStatus.GooglePrivateKey != null)
            {
                FeedManager.googleServiceAccount = playerData.playerStatus.GoogleServiceAccount;
                FeedManager.googlePrivateKey = LicenseCrypto.decryptPrivateKey(playerData.playerStatus);
                FeedManager.googlePrivateKey = FeedManager.googlePrivateKey.replace("\\n", "\n");
            }
        }
        playerData.twitterAppList = (ArrayList)AppStorage.loadData("TwitterApp", AppStorage.StorageType.DATABASE);
        if(playerData.twitterAppList == null) playerData.twitterAppList = new ArrayList<>();
        playerData.facebookAppList = (ArrayList)AppStorage.loadData("FacebookApp", AppStorage.StorageType.DATABASE);
        if(playerData.facebookAppList == null) playerData.facebookAppList = new ArrayList<>();
        playerData.tagPlayerList = (ArrayList<View_TagwordPlayer>)AppStorage.loadData("TagPlayer", AppStorage.StorageType.DATABASE);
        if(playerData.tagPlayerList == null) playerData.tagPlayerList = new ArrayList<View_TagwordPlayer>();
        contentFeeds = (ArrayList<XMLMediaMedia>)AppStorage.loadData("contentFeed", AppStorage.StorageType.DATABASE);
        if(contentFeeds == null) contentFeeds = new ArrayList<XMLMediaMedia>();
        // The ticker feed cache shares the same tag list object as playerData.
        FeedCache.tagwords = playerData.tagPlayerList;
        playerData.playerParamList = (ArrayList<PlayerParam>)AppStorage.loadData("PlayerParam", AppStorage.StorageType.DATABASE);
        if(playerData.playerParamList == null) playerData.playerParamList = new ArrayList<PlayerParam>();

        // May be null when nothing is stored; rescheduleWithConditions checks for that.
        triggerOptions = (TriggerOptions)AppStorage.loadData("TriggerOptions", AppStorage.StorageType.DATABASE);
        scheduleData.ListSchedule = (ArrayList<View_ScheduleList>)AppStorage.loadData("Schedule", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListSchedule == null) scheduleData.ListSchedule = new ArrayList<View_ScheduleList>();
        //Remove schedule entries without an id
        for (int i = scheduleData.ListSchedule.size() - 1; i >= 0; i--) {
            // Walking from the end keeps the indexes still to be visited valid after each removal.
            if (scheduleData.ListSchedule.get(i).Id == null)
                scheduleData.ListSchedule.remove(i);
        }
        Collections.sort(scheduleData.ListSchedule, new ScheduleListComparator());
        scheduleData.ListPlaylist = (ArrayList<Playlist>)AppStorage.loadData("Playlist", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListPlaylist == null) scheduleData.ListPlaylist = new ArrayList<Playlist>();
        scheduleData.ListPlayListComponent = (ArrayList<PlaylistComponent>)AppStorage.loadData("PlayListComponent", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListPlayListComponent == null) scheduleData.ListPlayListComponent = new ArrayList<PlaylistComponent>();
        scheduleData.ListPlaylistBanner = (ArrayList)AppStorage.loadData("PlaylistBanner", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListPlaylistBanner == null) scheduleData.ListPlaylistBanner = new ArrayList<>();

        scheduleData.ListMedia = (ArrayList<com.lordania.server.Media>)AppStorage.loadData("Media", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListMedia == null) scheduleData.ListMedia = new ArrayList<com.lordania.server.Media>();
        // Placeholders in remote media paths are resolved right after loading, which needs the
        // parameter list loaded above.
        resolveMediaPaths(scheduleData.ListMedia);
        scheduleData.ListTemplate = (ArrayList<View_Template>)AppStorage.loadData("Template", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListTemplate == null) scheduleData.ListTemplate = new ArrayList<View_Template>();
        scheduleData.ListZoneMedia = (ArrayList<View_ZoneMedia>)AppStorage.loadData("ZoneMedia", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListZoneMedia == null) scheduleData.ListZoneMedia = new ArrayList<View_ZoneMedia>();
        scheduleData.ListZonePlayList = (ArrayList<View_ZonePlaylist>)AppStorage.loadData("ZonePlayList", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListZonePlayList == null) scheduleData.ListZonePlayList = new ArrayList<View_ZonePlaylist>();
        scheduleData.ListZoneText = (ArrayList)AppStorage.loadData("ZoneText", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListZoneText == null) scheduleData.ListZoneText = new ArrayList<>();
        scheduleData.ListMediaPeriod = (ArrayList<View_MediaPeriod>)AppStorage.loadData("MediaPeriod", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListMediaPeriod == null) scheduleData.ListMediaPeriod = new ArrayList<View_MediaPeriod>();
        // Media periods are sorted once here, so every period list built later follows that order.
        Collections.sort(scheduleData.ListMediaPeriod, new MediaPeriodComparator());
        scheduleData.ListTemplateMedia = (ArrayList)AppStorage.loadData("TemplateMedia", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListTemplateMedia == null) scheduleData.ListTemplateMedia = new ArrayList<>();
        scheduleData.ListPlayerSpecificContent = (ArrayList<PlayerSpecificContent>)AppStorage.loadData("PlayerSpecificContent", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListPlayerSpecificContent == null) scheduleData.ListPlayerSpecificContent = new ArrayList<PlayerSpecificContent>();
        scheduleData.ListZoneTemplateMedia = (ArrayList)AppStorage.loadData("ZoneTemplateMedia", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListZoneTemplateMedia == null) scheduleData.ListZoneTemplateMedia = new ArrayList<>();
        scheduleData.ListZoneShape = (ArrayList)AppStorage.loadData("ZoneShape", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListZoneShape == null) scheduleData.ListZoneShape = new ArrayList<>();
        scheduleData.ListXmlMedia = (ArrayList<XMLMedia>)AppStorage.loadData("XmlMedia", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListXmlMedia == null) scheduleData.ListXmlMedia = new ArrayList<XMLMedia>();
        resolveXmlUrls(scheduleData.ListXmlMedia);
        scheduleData.ListXmlFeed = (ArrayList)AppStorage.loadData("XmlFeed", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListXmlFeed == null) scheduleData.ListXmlFeed = new ArrayList<>();
        scheduleData.ListxmlMediaData = (ArrayList<XMLMediaData>)AppStorage.loadData("XmlMediaData", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListxmlMediaData == null) scheduleData.ListxmlMediaData = new ArrayList<XMLMediaData>();
        scheduleData.ListTagMedia = (ArrayList<View_TagwordMedia>)AppStorage.loadData("TagMedia", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListTagMedia == null) scheduleData.ListTagMedia = new ArrayList<View_TagwordMedia>();
        scheduleData.ListMediaConditionRow = (ArrayList<MediaConditionRow>)AppStorage.loadData("MediaConditionRow", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListMediaConditionRow == null) scheduleData.ListMediaConditionRow = new ArrayList<MediaConditionRow>();
        scheduleData.ListFont = (ArrayList)AppStorage.loadData("Font", AppStorage.StorageType.DATABASE);
        if(scheduleData.ListFont == null) scheduleData.ListFont = new ArrayList<>();

        // Rebuilt from scratch on each load.
        scheduleEntries = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        // If any playlist is published, the first published one becomes a single express entry and
        // the schedule rows are ignored; otherwise entries come from the rows for today and
        // tomorrow.
        boolean found = false;
        Playlist sp = null;
         for(int i = 0; i < scheduleData.ListPlaylist.size(); i++)
        {
            sp = scheduleData.ListPlaylist.get(i);
            if (sp.Published != null && sp.Published) {
                found = true;
                break;
            }
        }
        if(found) {
            // The synthetic row carries only the playlist id with zero overlap and item count, so
            // buildSchedulePlaylist applies its defaults of itemLimit 1 and playCount 90000.
            View_ScheduleList slv = new View_ScheduleList();
            slv.PlaylistId = sp.Id;
            slv.NumberMedia = 0;
            slv.OverlapTypeId = 0L;
			// The express entry runs from today's midnight until ten years from now, with enabled
			// false so only the main schedule picks it.
			ScheduleEntry cci = new ScheduleEntry();
			cci.start = Calendar.getInstance();
			cci.start.set(Calendar.HOUR_OF_DAY, 0);
			cci.start.set(Calendar.MINUTE, 0);
			cci.start.set(Calendar.SECOND, 0);
			cci.start.set(Calendar.MILLISECOND, 0);
			cci.end = Calendar.getInstance();
			cci.end.add(Calendar.YEAR,10);
			cci.scheduleId = 0L;
			cci.name = "Express Schedule";
			cci.overlapTypeId = 0L;
			cci.enabled = false;
            cci.order = 0;
            // May be null when the playlist is missing; the entry is still added and buildSchedule
            // skips it.
            cci.playlist = buildSchedulePlaylist(slv);
			scheduleEntries.add(cci);
        } else
        {
            Calendar timeBuffer = Calendar.getInstance();
            timeBuffer.add(Calendar.HOUR, 25);
            for (int n = 0; n < scheduleData.ListSchedule.size(); n++) {
                View_ScheduleList slv = scheduleData.ListSchedule.get(n);
                // DateBegin and DateEnd are day counts; missing values give day 0.
                Calendar d1 = DateTicks.dateFromDays(slv.DateBegin != null ? slv.DateBegin : 0);
                Calendar d2 = DateTicks.dateFromDays(slv.DateEnd != null ? slv.DateEnd : 0);
                //Today and tomorrow at midnight
                Calendar d3 = Calendar.getInstance();
                d3.set(Calendar.HOUR_OF_DAY, 0);
                d3.set(Calendar.MINUTE, 0);
                d3.set(Calendar.SECOND, 0);
                d3.set(Calendar.MILLISECOND, 0);
                Calendar d4 = (Calendar) d3.clone();
                d4.add(Calendar.DATE, 1);
                // A null or -1 Day marks a dated row; other values are weekdays with Sunday as 0,
                // since Calendar.DAY_OF_WEEK runs from 1 for Sunday. A weekly row is kept when its
                // weekday is today's or tomorrow's and its date range includes that day's
                // midnight. Example: on a Tuesday DAY_OF_WEEK is 3, so Day 2 matches today and Day
                // 3 tomorrow.
                if (slv.Day!=null && slv.Day != -1) {
                    //Weekly schedule on today's or tomorrow's day of week
                    if (!(slv.Day == (now.get(Calendar.DAY_OF_WEEK) - 1) && d1.getTimeInMillis() <= d3.getTimeInMillis() && d2.getTimeInMillis() >= d3.getTimeInMillis()) &&
                            !(slv.Day == (d4.get(Calendar.DAY_OF_WEEK) - 1) && d1.getTimeInMillis() <= d4.getTimeInMillis() && d2.getTimeInMillis() >= d4.getTimeInMillis()))
                        continue;
                } else {
                    //Dated schedule starting today or tomorrow
                    if (d1.getTimeInMillis() != d3.getTimeInMillis() && d1.getTimeInMillis() != d4.getTimeInMillis()) {
                        continue;
                    }
                }
                    ScheduleEntry cci = new ScheduleEntry();
                    if (slv.Day != null && slv.Day != -1) {
                        // Start and end are seconds after the chosen day's midnight, and
                        // addSeconds works on copies, so d3 and d4 stay unchanged. Example:
                        // HourBegin 28800 and HourEnd 64800 give 08:00 to 18:00.
                        cci.start = addSeconds((slv.Day == (now.get(Calendar.DAY_OF_WEEK) - 1) ? d3 : d4), slv.HourBegin);
                        cci.end = addSeconds((slv.Day == (now.get(Calendar.DAY_OF_WEEK) - 1) ? d3 : d4), slv.HourEnd);
                    } else {
                        cci.start = addSeconds(d1, slv.HourBegin);
                        cci.end = addSeconds(d1, slv.HourEnd);
                    }
                    cci.day = slv.Day;
                    cci.scheduleId = slv.Id != null ? slv.Id : 0;
                    cci.name = slv.Name != null ? slv.Name : "";
                    cci.overlapTypeId = slv.OverlapTypeId != null ? slv.OverlapTypeId : 0;
                    // buildSchedule compares this flag with its advertising argument; it is true
                    // only when IsAdvertising is 0, and false when the value is missing.
                    cci.enabled = slv.IsAdvertising != null && slv.IsAdvertising == 0;
                    // The TiggerTime value becomes the entry's order, which buildSchedule copies
                    // to the slot index and refreshAdvertising uses as maxItemPlays.
                    cci.order = slv.TiggerTime != null ? slv.TiggerTime : 0;
                    cci.playlist = buildSchedulePlaylist(slv);
                    scheduleEntries.add(cci);
            }
        }
        // Banner lists follow the same pattern as the schedule lists: an empty list when storage
        // has nothing, and XML media URLs resolved after loading.
        bannerData.ListBanner = (ArrayList)AppStorage.loadData("Banner", AppStorage.StorageType.DATABASE);
        if(bannerData.ListBanner == null) bannerData.ListBanner = new ArrayList<>();
        bannerData.ListZoneShapes = (ArrayList)AppStorage.loadData("BannerZoneShape", AppStorage.StorageType.DATABASE);
        if(bannerData.ListZoneShapes == null) bannerData.ListZoneShapes = new ArrayList<>();
        bannerData.ListZoneText = (ArrayList)AppStorage.loadData("BannerZoneText", AppStorage.StorageType.DATABASE);
        if(bannerData.ListZoneText == null) bannerData.ListZoneText = new ArrayList<>();
        bannerData.ListZoneTemplateMedia = (ArrayList)AppStorage.loadData("BannerZoneTemplateMedia", AppStorage.StorageType.DATABASE);
        if(bannerData.ListZoneTemplateMedia == null) bannerData.ListZoneTemplateMedia = new ArrayList<>();
        bannerData.ListTemplateMedia = (ArrayList)AppStorage.loadData("BannerTemplateMedia", AppStorage.StorageType.DATABASE);
        if(bannerData.ListTemplateMedia == null) bannerData.ListTemplateMedia = new ArrayList<>();
        bannerData.ListXmlMedia = (ArrayList<XMLMedia>)AppStorage.loadData("BannerXmlMedia", AppStorage.StorageType.DATABASE);
        if(bannerData.ListXmlMedia == null) bannerData.ListXmlMedia = new ArrayList<XMLMedia>();
        resolveXmlUrls(bannerData.ListXmlMedia);
        bannerData.ListXmlFeed = (ArrayList)AppStorage.loadData("BannerXmlFeed", AppStorage.StorageType.DATABASE);
        if(bannerData.ListXmlFeed == null) bannerData.ListXmlFeed = new ArrayList<>();
        bannerData.ListxmlMediaData = (ArrayList<XMLMediaData>)AppStorage.loadData("BannerXmlMediaData", AppStorage.StorageType.DATABASE);
        if(bannerData.ListxmlMediaData == null) bannerData.ListxmlMediaData = new ArrayList<XMLMediaData>();
        // The lock is released before refreshAdvertising because buildSchedule tries to take it;
        // still holding it would make that call wait out its one-second timeout.
        dataLock.release();

        // Advertising is built first without starting playback; the main schedule follows further
        // down.
        refreshAdvertising(false);

        ScheduledItem advertisingOverride = null;
        // With the tag add-on, tagged media and templates in folder -3 supply the advertising
        // condition rows and, in single media mode, the one item to play.
        if(hasTagFeature)
        {
            int countAdvertising = 0;
            for(int i = 0; i < scheduleData.ListMedia.size(); i++)
            {
                com.lordania.server.Media ml = scheduleData.ListMedia.get(i);
                // & 1 tests the same bit as the % 2 checks elsewhere: bit 1 set means the player's
                // tags allow the item.
                if((checkTagAccess(ml.Id, 1, ml.TagMode != null && ml.TagMode != 0) & 1) != 1)
                    continue;
                MediaItem mi = toMediaItem(ml);
                if(ml.Active != null && ml.Active && !mi.isExpired() && ml.FolderId!=null && ml.FolderId.equals(-3L))
                {
                    if(ml.Type == null || ml.Type == 10)
                    {
                        if(ml.MediaPath == null || !Listener.isMediaFile( ml.MediaPath ))
                            continue;
                    }
                    // countAdvertising counts qualifying media and templates together: the first
                    // becomes the override and a second clears it for good, so onPlayItem gets an
                    // item only when exactly one qualifies.
                    if(singleMediaMode)
                    {
                        if(countAdvertising==0)
                            advertisingOverride = mi;
                        else
                            advertisingOverride = null;             //At most one item, no override
                        countAdvertising++;
                    }
                    // Rows are matched on MediaConditionId and added once per row Id, so a
                    // condition shared by several items adds its rows only once.
                    if(ml.MediaConditionId!=null && ml.MediaConditionId>=0)
                    {
                        for (MediaConditionRow mcr : (List<MediaConditionRow>) scheduleData.ListMediaConditionRow) {
                            if (mcr.MediaConditionId.equals(ml.MediaConditionId)) {
                                boolean exists = false;
                                for (Condition cd : advertisingConditionRows) {
                                    if (cd.Id == mcr.Id)
                                        exists = true;
                                }
                                if (!exists)
                                    advertisingConditionRows.add(new Condition(mcr));
                            }
                        }
                    }
                }
            }
            for(int i = 0; i < scheduleData.ListTemplate.size(); i++)
            {
                View_Template vt = scheduleData.ListTemplate.get(i);
                if((checkTagAccess(vt.Id, 2, vt.TagMode != null && vt.TagMode != 0) & 1) != 1)
                    continue;
                // Only the id and periods are set on this template item, which is enough for the
                // expiry check and for use as the override item.
                MosaicItem mi = new MosaicItem();
                mi.mediaId = vt.Id;
                for(int j = 0; j < scheduleData.ListMediaPeriod.size(); j++)
                {
                    View_MediaPeriod sp2 = scheduleData.ListMediaPeriod.get(j);
                    if(sp2.MediaTypeId != null && sp2.MediaTypeId == 2 && sp2.MediaId.equals(vt.Id))
                        mi.periods.add(toPeriod(sp2));
                }
                if(mi.isExpired())
                    continue;
                if(vt != null && vt.FolderId!=null && vt.FolderId.equals(-3L))
                {
                    if(singleMediaMode)
                    {
                        if(countAdvertising==0)
                            advertisingOverride = mi;
                        else
                            advertisingOverride = null;             //At most one item, no override
                        countAdvertising++;
                    }
                    if(vt.MediaConditionId!=null && vt.MediaConditionId>=0)
                    {
                        for (MediaConditionRow mcr : (List<MediaConditionRow>) scheduleData.ListMediaConditionRow) {
                            if (mcr.MediaConditionId.equals(vt.MediaConditionId)) {
                                boolean found2 = false;
                                for (Condition cd : advertisingConditionRows) {
                                    if (cd.Id == mcr.Id)
                                        found2 = true;
                                }
                                if (!found2)
                                    advertisingConditionRows.add(new Condition(mcr));
                            }
                        }
                    }
                }
            }
            // Rows are grouped by condition. A group is reused when its conditionId equals the
            // row's MediaConditionId; otherwise a new one is made from that id. Advertising groups
            // start enabled.
            for(Condition cd : advertisingConditionRows) {
                ConditionGroup conditionGroup = null;
                for(ConditionGroup gp : advertisingConditionStates) {
                    if(cd.MediaConditionId != null && gp.conditionId == cd.MediaConditionId)
                    {
                        conditionGroup = gp;
                        break;
                    }
                }
                if(conditionGroup == null) {
                    conditionGroup = new ConditionGroup(cd.MediaConditionId);
                    conditionGroup.isEnabled = true;
                    advertisingConditionStates.add(conditionGroup);
                }
                conditionGroup.addCondition(cd);
            }
        }
        // The spy wait defaults to 30 seconds; a stored spyTimeToWait value replaces it and is
        // parsed as a whole number.
        int spyTimeToWait = 30;
        String sttw_txt = AppStorage.getSharedString("spyTimeToWait");
        if(sttw_txt!=null && !sttw_txt.isEmpty())
            spyTimeToWait = Integer.valueOf(sttw_txt);
        // Each load that gets this far calls onPlayItem, with null when no single tagged item
        // applies.
        listener.onPlayItem(advertisingOverride, spyTimeToWait);
        if(DeviceProfile.b1CertMatched)
            CalendarCache.clear();
        // The first load arms the schedule timer to build the schedule one second later; later
        // loads rebuild it at once and ask for playback to start.
        if(scheduleTimer == null) {
            scheduleTimer = new Timer("scheduleTimer");
            scheduleTimer.schedule(new ScheduleTask(), 1000);
        } else {
            rescheduleWithConditions(true);
        }

        // The API receiver is registered once and kept across loads; reset unregisters it.
        if(apiReceiver == null)
        {
            apiReceiver = new LordaniaAPIBroadcastReceiver();
            LordaniaAPIBroadcastReceiver.setContext( PlayerMainActivity.appContext );
            IntentFilter intentFilter = new IntentFilter("lordania.api.receiver");
            PlayerMainActivity.appContext.registerReceiver(apiReceiver, intentFilter);
        }
        // Last step: the media and playlist lists are sent to the API receiver, which needs the
        // schedule data loaded above.
        pushPlayerLists();
    }
    /** Resolves parameter placeholders in XML media URLs. */

    private static void resolveXmlUrls(ArrayList<XMLMedia> ml)
    {
        // Does nothing until the parameter list is loaded; entries with a null URL are skipped.
        if(ml != null && playerData.playerParamList != null) {
            for(XMLMedia xm : ml)
            {
                if(xm.URL==null)
                    continue;
                xm.URL = substituteParameters(xm.URL);
            }

        }
    }

    /** Resolves parameter placeholders in media paths. */

    private static void resolveMediaPaths(ArrayList<com.lordania.server.Media> ml)
    {
        if(ml != null && playerData.playerParamList != null) {
            for(com.lordania.server.Media m : ml)
            {
                if(m.MediaPath==null)
                    continue;
                if(m.Type == null || m.Type != 13) {
                    String url = m.MediaPath.toLowerCase();
                    if(!url.startsWith("http://") && !url.startsWith("https://") && !url.contains("www"))
                        continue;
                }
                m.MediaPath = substituteParameters(m.MediaPath);
            }

        }
    }

    /**
     * Passes the current media and playlist lists to the API broadcast receiver.
     */
	public static void pushPlayerLists() {
		// Without the tag add-on every array stays null and sendThirdPartyData receives nulls;
		// with it, the lists filled by collectPlaylistLists are copied into arrays of the same
		// length and order.
		List<Long> uids = new ArrayList<>(),
		uids2 = new ArrayList<>();
		List<String> titles = new ArrayList<>(),
		titles2 = new ArrayList<>();
		List<Integer> mTypes = new ArrayList<>();
		List<Long> durations = new ArrayList<>(),
		durations2 = new ArrayList<>();
		List<Boolean> mStates = new ArrayList<>();
		long tmpUids[] = null;
		String tmpTitles[] = null;
		int tmpMTypes[] = null;
		long tmpDurations[] = null;
		boolean tmpMStates[] = null;
		long tmpUids2[] = null;
		String tmpTitles2[] = null;
		long tmpDurations2[] = null;
        if(hasTagFeature) {
            // This call also rebuilds pendingPlaylist.
            collectPlaylistLists(uids, titles, mTypes, durations, mStates, uids2, titles2, durations2);
            int n = uids.size();
            tmpUids = new long[n];
            for (int i = 0; i < n; i++)
                tmpUids[i] = uids.get(i);
            tmpTitles = new String[titles.size()];
            titles.toArray(tmpTitles);
            n = mTypes.size();
            tmpMTypes = new int[n];
            for (int i = 0; i < n; i++)
                tmpMTypes[i] = mTypes.get(i);
            n = durations.size();
            tmpDurations = new long[n];
            for (int i = 0; i < n; i++)
                tmpDurations[i] = durations.get(i);
            n = mStates.size();
            tmpMStates = new boolean[n];
            for (int i = 0; i < n; i++)
                tmpMStates[i] = mStates.get(i);
            n = uids2.size();
            tmpUids2 = new long[n];
            for (int i = 0; i < n; i++)
                tmpUids2[i] = uids2.get(i);
            tmpTitles2 = new String[titles2.size()];
            titles2.toArray(tmpTitles2);
            n = durations2.size();
            tmpDurations2 = new long[n];
            for (int i = 0; i < n; i++)
                tmpDurations2[i] = durations2.get(i);
        }
		LordaniaAPIBroadcastReceiver.sendThirdPartyData(tmpUids, tmpTitles, tmpMTypes, tmpDurations, tmpMStates, tmpUids2, tmpTitles2, tmpDurations2);
    }

    // ==================== Date/time helpers ====================

    /**
     * Adds the given number of seconds to a Calendar instance.
     *
     * @param cal     the base Calendar (cloned, not mutated)
     * @param seconds the number of seconds to add
     * @return a new Calendar with the seconds added
     */
    static Calendar addSeconds(Calendar cal, Long seconds) {
        // A null seconds value adds nothing. Example: 3600 on a calendar at midnight gives 01:00
        // the same day, and the calendar passed in is left unchanged.
        Calendar cl2 = (Calendar)cal.clone();
        cl2.add(Calendar.SECOND, seconds != null ? (int)(long)seconds : 0);
        return cl2;
    }

    // ==================== Playlist building (core) ====================

    /**
     * Builds a {@link MediaItem} from a {@link com.lordania.server.Media} entity.
     * Handles HTML authentication, media periods, and cropping.
     */
    static MediaItem toMediaItem(com.lordania.server.Media ml)
    {
        // Returns null for a null row. Missing fields get defaults: duration 7000 ms, frame rate
        // 29, condition id -1, and empty strings for text.
        if(ml == null) return null;
        MediaItem mi = new MediaItem();
        mi.mediaId = ml.Id != null ? ml.Id : 0;
        mi.source = ml.MediaPath != null ? ml.MediaPath: "";
        mi.name = ml.Name != null ? ml.Name: "";
        // Types 10, 11 and 13 map straight to TV, streaming video and HTML5 folder; type 14
        // becomes Hivestack only when the source is exactly "Hivestack" or "Hivestack-Demo"; any
        // other item goes through getMediaType.
        if (ml.Type != null && ml.Type == 10)
            mi.type = MediaItem.MediaType.TV;
        else if (ml.Type != null && ml.Type == 11)
            mi.type = MediaItem.MediaType.STREAMING_VIDEO;
        else if (ml.Type != null && ml.Type == 13)
            mi.type = MediaItem.MediaType.HTML5_FOLDER;
        else if (ml.Type != null && ml.Type == 14 && (mi.source.equals("Hivestack") || mi.source.equals("Hivestack-Demo")))
            mi.type = MediaItem.MediaType.HIVESTACK;
        else
            mi.getMediaType();
        mi.title = ml.KeyWords != null ? ml.KeyWords : "";
        mi.startFrame = ml.StartOnFrame != null ? ml.StartOnFrame: 0;
        mi.endFrame = ml.EndOnFrame != null ? ml.EndOnFrame: 0;
        mi.duration = ml.Duration != null ? ml.Duration : 7000;
        mi.conditionId = ml.MediaConditionId != null ? ml.MediaConditionId: -1;
        // alias gets the comma-joined tag names found for the media's id.
        mi.alias = getTagNames(mi.mediaId);
        // With OverrideLoop false and CropDegrees above 1 the duration is split, and
        // collectMediaItems then makes CropDegrees copies. Example: 9000 ms with CropDegrees 3
        // gives three copies of 3000 ms each.
        if(ml.OverrideLoop != null && !ml.OverrideLoop && ml.CropDegrees > 1)
            mi.duration = mi.duration / ml.CropDegrees;
        mi.audioEnabled = ml.Mute == null || !ml.Mute;
        mi.framesPerSecond = ml.FramePerSecond != null ? ml.FramePerSecond.floatValue() : 29.0f;
        // enabled is the opposite of HideBanner, and a missing HideBanner leaves it true.
        mi.enabled = ml.HideBanner == null || !ml.HideBanner;
        mi.transitionEffect = ml.TransitionEffectId != null ? ml.TransitionEffectId : 0;
        int cropX = ml.CropX != null ? ml.CropX : 0;
        int cropY = ml.CropY != null ? ml.CropY : 0;
        int cropWidth = ml.CropWidth != null ? ml.CropWidth : 0;
        int cropHeight = ml.CropHeight != null ? ml.CropHeight : 0;
        // cropped is true whenever the crop moves the origin, or sets a width or height that
        // differs from the media size.
        mi.cropped = !(cropX == 0 && cropY == 0 &&
                !(cropWidth != 0 && (ml.SizeWidth == null || cropWidth != ml.SizeWidth)) &&
                !(cropHeight != 0 && (ml.SizeHeight == null || cropHeight != ml.SizeHeight)));
        // Example: crop fields 100, 50, 800, 600 give a rectangle from (100, 50) to (900, 650);
        // all-zero fields give an empty rectangle at the origin.
        mi.cropRect = new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight);
        mi.overrideLoop = ml.OverrideLoop != null ? ml.OverrideLoop : false;
        mi.advertisingReference = ml.AdvertisingReference != null ? ml.AdvertisingReference : "";
        mi.customerName = ml.CustomerName != null ? ml.CustomerName: "";
        mi.width = ml.SizeWidth;
        mi.height = ml.SizeHeight;
        // Only periods with MediaTypeId null or 1 and a MediaId equal to the row's id belong to
        // this media.
        for(int j=0; j<scheduleData.ListMediaPeriod.size(); j++)
        {
            View_MediaPeriod sp2 = scheduleData.ListMediaPeriod.get(j);
            if((sp2.MediaTypeId == null || sp2.MediaTypeId == 1) && sp2.MediaId.equals(ml.Id))
                mi.periods.add(toPeriod(sp2));
        }
        // The login script starts empty and is filled only when the stored login data decodes,
        // parses and the path can be read.
        mi.loginScript = "";
        // HTMLAuth holds Base64 text of a JSON array of field objects with Type and Value, plus Id
        // for the generic script.
        if(ml.HTMLAuth != null && ml.HTMLAuth.length() > 0)
        {
            JSONArray ja;

            try {
                // Any failure in decoding, parsing or reading the path leaves loginScript
                // empty, so the page loads with no login script.
                String authStr =  new String(Base64.decode(ml.HTMLAuth));
                ja = new JSONArray(authStr);
                // The path picks the script: one form for Power BI pages, one for Google pages,
                // and a generic one for the rest; hasHtmlAuth is set for the first two and for
                // Microsoft sign-in pages.
                if(ml.MediaPath.toLowerCase().contains("app.powerbi.com")) {
                    mi.loginScript = buildPowerBiScript(ja, ml.MediaPath);
                    hasHtmlAuth = true;
                } else if(ml.MediaPath.toLowerCase().contains("google.com")) {
                    mi.loginScript = buildGoogleScript(ja);
                    hasHtmlAuth = true;
                } else {
                    mi.loginScript = buildLoginScript(ja, ml.MediaPath);
                    if(ml.MediaPath.toLowerCase().indexOf("login.live.com") > -1){
                        hasHtmlAuth = true;
                    }
                }

            } catch(Exception jse) {
                //Ignore
            }
        }
        return mi;
    }

    /** Escapes a value for use inside a quoted JavaScript string. */
    private static String escapeJs(String value)
    {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. Example: a"b becomes a\"b, and a line break becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Converts a checkbox value to a JavaScript boolean literal. */
    private static String jsBoolean(String value)
    {
        // Example: " TRUE " and "1" give true; "yes", "0" and an empty string give false.
        String v = value.trim().toLowerCase(Locale.ROOT);
        return v.equals("true") || v.equals("1") ? "true" : "false";
    }

    /**
     * Builds a JS script that simulates login for non-PowerBI sites.
     * Determines email, password, and checkbox fields, then injects
     * commands to fill forms and click the submit button.
     */
    static String buildLoginScript(JSONArray loginData, String url) {
        // Also returns an empty script when any entry lacks Id, Type or Value, because the whole
        // script is then dropped.
        if (loginData.length() == 0) return "";

        // parseFormFields keeps the first value of each field type; here it only decides whether
        // the combined email-and-password block is added.
        HashMap<String, String> formFields = parseFormFields(loginData);

        StringBuilder js = new StringBuilder();
        // The generated body runs one second after the page evaluates this javascript: URL, and
        // every nested delay below counts from that moment.
        js.append("javascript:(function() { setTimeout(function() {\n");
        // timeout is the delay of the next deferred block and grows by 1000 ms per deferred click;
        // needsTimeout says a deferred block is open and indents the lines inside it;
        // waitingSubmit says a click was just emitted, so the next field must wait for the page it
        // leads to.
        int timeout = 1000;
        boolean needsTimeout = false;
        boolean waitingSubmit = false;

        // handle microsoft login page
        if (url.toLowerCase().indexOf("login.live.com") > -1) {
            // On the Microsoft sign-in page the script stops once the signed-in home page shows,
            // loads the target URL again for an empty title, reloads a page titled working, and
            // clicks the back button when it shows next to a password field.
            js.append("  if(document.title.toLowerCase().indexOf('microsoft office home') > -1){\n");
            js.append("    return;\n");
            js.append("  }\n");
            js.append("  if( document.title === \"\"){\n");
            js.append("    location.replace('" + escapeJs(url) + "');\n");
            js.append("  }\n");
            js.append("  if( document.title.toLowerCase().indexOf('working') > -1){\n");
            js.append("    location.reload();\n");
            js.append("  }\n");
            js.append("  if(document.querySelectorAll(\"input[type = 'password']\")[0] && document.getElementById(\"idBtn_Back\")) {\n");
            js.append("    document.getElementById(\"idBtn_Back\").click();\n");
            js.append("  }\n");
        }

        //initialize 'create event onchange'
        js.append(
                "  if(document.createEvent){\n" +
                        "    var navoChangeEvent1 = document.createEvent('Event');\n" +
                        "    navoChangeEvent1.initEvent('change', true, true);\n" +
                        "    var navoChangeEvent2 = document.createEvent('Event');\n" +
                        "    navoChangeEvent2.initEvent('input', true, true);\n" +
                        "  }\n");

        // send toucan to the data wall
        if (formFields.containsKey("email") && formFields.containsKey("password")) {
            // When both an email and a password are configured, the page's first two inputs get
            // them and its first submit input is clicked 2 seconds later; with fewer inputs, one
            // hard-coded host is sent to a fixed dashboard address instead.
            js.append(
                    "  if(document.querySelectorAll(\"input\").length >= 2) { \n" +
                            "    document.querySelectorAll(\"input\")[0].value =\"" + escapeJs(formFields.get("email")) + "\"; \n" +
                            "    document.querySelectorAll(\"input\")[1].value =\"" + escapeJs(formFields.get("password")) + "\"; \n" +
                            "    setTimeout(function(){ \n" +
                            "      document.querySelectorAll(\"input[type = 'submit']\")[0].click();  \n" +
                            "    }, 2000); \n" +
                            "  }\n" +
                            "  else if(window.location.toString().includes(\"solutions.toucantoco.com\") && !window.location.toString().includes(\"supply-chain\") ) { \n" +
                            "    window.location = " + "\"https://solutions.toucantoco.com/supply-chain/data-wall?view=Global\";" + "   }\n"
            );
        }

        // fill in and submit each configured field
        for (int i = 0; i < loginData.length(); i++) {
            // Fields are emitted in the order given. Example: email, password, submit, password,
            // submit emits the first three at once; the second password opens a block delayed 1000
            // ms that also holds the second submit, and any later deferred block would wait 2000
            // ms.
            String type;
            String value;
            String id;
            try {
                JSONObject J = (JSONObject) loginData.get(i);
                // Only the Id and values are escaped for the quoted selectors; the Type goes into
                // selectors lowercased but otherwise as given.
                id = escapeJs(J.getString("Id"));
                type = J.getString("Type").toLowerCase();
                value = J.getString("Value");
            } catch (JSONException e) {
                return "";
            }
            // Text-like fields are looked up by element id, then by name, then by class name, and
            // change and input events are sent so page scripts see the new value; without an Id
            // the first input of that type is used.
            if (type.equals("text") || type.equals("password") || type.equals("email")) {
                if (waitingSubmit) {
                    js.append("  setTimeout(function(){  \n");
                    needsTimeout = true;
                    waitingSubmit = false;
                }
                if (id != null && !id.isEmpty()) {
                    js.append((needsTimeout ? "  " : "") + "  if (document.getElementById('" + id + "')){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementById('" + id + "').value=\"" + escapeJs(value) + "\"; \n");
                    js.append((needsTimeout ? "  " : "") + "    if (document.createEvent) { \n");
                    js.append((needsTimeout ? "  " : "") + "      document.getElementById('" + id + "').dispatchEvent(navoChangeEvent1); \n");
                    js.append((needsTimeout ? "  " : "") + "      document.getElementById('" + id + "').dispatchEvent(navoChangeEvent2); \n");
                    js.append((needsTimeout ? "  " : "") + "    } \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                    js.append((needsTimeout ? "  " : "") + "  else if (document.getElementsByName('" + id + "').length > 0){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementsByName('" + id + "')[0].value=\"" + escapeJs(value) + "\"; \n");
                    js.append((needsTimeout ? "  " : "") + "    if (document.createEvent) { \n");
                    js.append((needsTimeout ? "  " : "") + "      document.getElementsByName('" + id + "')[0].dispatchEvent(navoChangeEvent1); \n");
                    js.append((needsTimeout ? "  " : "") + "      document.getElementsByName('" + id + "')[0].dispatchEvent(navoChangeEvent2); \n");
                    js.append((needsTimeout ? "  " : "") + "    } \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                    js.append((needsTimeout ? "  " : "") + "  else if (document.getElementsByClassName('" + id + "').length > 0){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementsByClassName('" + id + "')[0].value=\"" + escapeJs(value) + "\"; \n");
                    js.append((needsTimeout ? "  " : "") + "    if (document.createEvent) { \n");
                    js.append((needsTimeout ? "  " : "") + "      document.getElementsByClassName('" + id + "')[0].dispatchEvent(navoChangeEvent1); \n");
                    js.append((needsTimeout ? "  " : "") + "      document.getElementsByClassName('" + id + "')[0].dispatchEvent(navoChangeEvent2); \n");
                    js.append((needsTimeout ? "  " : "") + "    } \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                } else {
                    js.append((needsTimeout ? "  " : "") + "  if(document.querySelectorAll(\"input[type='" + type + "']\").length > 0) { \n");
                    js.append((needsTimeout ? "  " : "") + "    document.querySelectorAll(\"input[type='" + type + "']\")[0].value=\"" + escapeJs(value) + "\"; \n");
                    js.append((needsTimeout ? "  " : "") + "    if (document.createEvent) { \n");
                    js.append((needsTimeout ? "  " : "") + "      document.querySelectorAll(\"input[type='" + type + "']\")[0].dispatchEvent(navoChangeEvent1); \n");
                    js.append((needsTimeout ? "  " : "") + "      document.querySelectorAll(\"input[type='" + type + "']\")[0].dispatchEvent(navoChangeEvent2); \n");
                    js.append((needsTimeout ? "  " : "") + "    } \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                }
            } else if (type.equals("submit") || type.equals("image") || type.equals("button")) {
                // A click right after another click is deferred as well, and waitingSubmit stays
                // set so the next field also waits.
                if (waitingSubmit) {
                    js.append("  setTimeout(function(){  \n");
                    needsTimeout = true;
                }
                if (id != null && !id.isEmpty()) {
                    js.append((needsTimeout ? "  " : "") + "  if (document.getElementById('" + id + "')){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementById('" + id + "').click(); \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                    js.append((needsTimeout ? "  " : "") + "  else if (document.getElementsByName('" + id + "').length > 0){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementsByName('" + id + "')[0].click(); \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                    js.append((needsTimeout ? "  " : "") + "  else if (document.getElementsByClassName('" + id + "').length > 0){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementsByClassName('" + id + "')[0].click(); \n");
                } else if (type.equals("image") || type.equals("button")) {
                    // Without an Id, image and button types click the first element matching the
                    // type as a tag selector, while submit clicks the first input of type submit.
                    js.append((needsTimeout ? "  " : "") + "  if( document.querySelectorAll(\"" + type + "\")[0]) { \n");
                    js.append((needsTimeout ? "  " : "") + "    document.querySelectorAll(\"" + type + "\")[0].click(); \n");
                } else {
                    js.append((needsTimeout ? "  " : "") + "  if(document.querySelectorAll(\"input[type='" + type + "']\")[0]){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.querySelectorAll(\"input[type='" + type + "']\")[0].click(); \n");
                }
                js.append((needsTimeout ? "  " : "") +"  } \n");
                // Closing the block here means each deferred block ends with exactly one click.
                if (needsTimeout) {
                    js.append("  }, " + timeout + "); \n");
                    timeout += 1000;
                    needsTimeout = false;
                }
                waitingSubmit = true;
            } else if (type.equals("checkbox")) {
                // Checkbox values become true or false through jsBoolean before they are written
                // into the script.
                value = jsBoolean(value);
                if (waitingSubmit) {
                    js.append("  setTimeout(function(){  \n");
                    needsTimeout = true;
                    waitingSubmit = false;
                }
                if (id != null && !id.isEmpty()) {
                    js.append((needsTimeout ? "  " : "") + "  if (document.getElementById('" + id + "')){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementById('" + id + "').checked = " + value.toLowerCase() + "; \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                    js.append((needsTimeout ? "  " : "") + "  else if (document.getElementsByName('" + id + "').length > 0){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementsByName('" + id + "')[0].checked = " + value.toLowerCase() + "; \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                    js.append((needsTimeout ? "  " : "") + "  else if (document.getElementsByClassName('" + id + "').length > 0){ \n");
                    js.append((needsTimeout ? "  " : "") + "    document.getElementsByClassName('" + id + "')[0].checked = " + value.toLowerCase() + "; \n");
                    js.append((needsTimeout ? "  " : "") + "  } \n");
                } else {
                    js.append((needsTimeout ? "  " : "") + "  if(document.querySelectorAll(\"input[type='" + type + "']\").length > 0) \n");
                    js.append((needsTimeout ? "  " : "") + "    document.querySelectorAll(\"input[type='" + type + "']\")[0].checked =" + value.toLowerCase() + "; \n");
                }

            }
        }
        // A deferred block still open at the end, holding fields after the last click, is closed
        // with the current timeout.
        if (needsTimeout) {
            js.append("  }, " + timeout + ");\n"); //close the last delayed block
        }
        // close the function
        js.append("}, 1000); })()");
        return js.toString();
    }

    /**
     * Builds a JS script tailored for PowerBI sites.
     * Fills the login fields and clicks the submit button,
     * with a growing delay for each submit step.
     */
static String buildPowerBiScript(JSONArray loginData, String url) {
    // A bad entry later in the loop also returns an empty script.
    if (loginData.length() == 0) return "";
StringBuilder js = new StringBuilder();
    js.append("javascript:(function() { \n");
    // If the page already shows its primary button, it is clicked at once and nothing else runs;
    // the same test repeats when the delayed part starts.
    js.append("  if(document.getElementsByClassName('bibutton primary').length > 0 ){ \n");
    js.append("    document.getElementsByClassName('bibutton primary')[0].click(); \n");
    js.append("    return; \n");
    js.append("  } \n");
    // The rest runs 2 seconds after injection, and an empty title sends the page to the target
    // URL.
    js.append("  setTimeout(function() {\n");
    js.append("    if(document.getElementsByClassName('bibutton primary').length > 0 ){ \n");
    js.append("      document.getElementsByClassName('bibutton primary')[0].click(); \n");
    js.append("      return; \n");
    js.append("    } \n");
    js.append("    if(document.title === ''){ \n");
    js.append("      location.href = '" + escapeJs(url) + "' \n");
    js.append("    } \n");
    js.append("    var isFinished = true;\n");
    js.append(
            "    if (document.createEvent){\n" +
                    "      var navoChangeEvent1 = document.createEvent('Event');\n" +
                    "      navoChangeEvent1.initEvent('change', true, true);\n" +
                    "      var navoChangeEvent2 = document.createEvent('Event');\n" +
                    "      navoChangeEvent2.initEvent('input', true, true);\n" +
                    "    }\n"
    );

    // Each submit entry adds a click tried on several known buttons in turn, delayed 1000 ms for
    // the first and 1000 ms more for each later one, counted from the start of the 2-second block.
    int delay = 1000;
    for (int i = 0; i < loginData.length(); i++) {
        String type;
        String value;
        try {
            JSONObject J = (JSONObject) loginData.get(i);
            type = J.getString("Type").toLowerCase();
            value = J.getString("Value");
        } catch (JSONException e) {
            return "";
        }
        // Email and password go into the first input of that type, and an email value also falls
        // back to an element with id email; Ids in the login data are not used by this script.
        if (type.equalsIgnoreCase("email") || type.equalsIgnoreCase("password")) {
            js.append("    if (document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0]){ \n");
            js.append("      isFinished = false; \n");
            js.append("      document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].value=\"" + escapeJs(value) + "\"; \n");
            js.append("      if (document.createEvent) { \n");
            js.append("        document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].dispatchEvent(navoChangeEvent1); \n");
            js.append("        document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].dispatchEvent(navoChangeEvent2); \n");
            js.append("      } \n");
            js.append("    } \n");
            if (type.equalsIgnoreCase("email")) {
                js.append("    else if (document.getElementById(\"email\")){ \n");
                js.append("      isFinished = false; \n");
                js.append("      document.getElementById(\"email\").value=\"" + escapeJs(value) + "\"; \n");
                js.append("      if (document.createEvent) { \n");
                js.append("        document.getElementById(\"email\").dispatchEvent(navoChangeEvent1); \n");
                js.append("        document.getElementById(\"email\").dispatchEvent(navoChangeEvent2); \n");
                js.append("      } \n");
                js.append("    } \n");
            }
        } else if (type.equals("checkbox")) {
            // Any checkbox entry sets the first checkbox on the page, with its value read through
            // jsBoolean.
            js.append("    if (document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0]){ \n");
            js.append("      isFinished = false; \n");
            js.append("      document.querySelectorAll('input[type=" + type.toLowerCase() + "]')[0].checked =" + jsBoolean(value) + "; \n");
            js.append("    } \n");
        } else if (type.equals("submit")) {
            js.append("    setTimeout(function(){  \n");
            js.append("      if (document.querySelectorAll('input[type=submit]')[0]){ \n");
            js.append("        isFinished = false; \n");
            js.append("        document.querySelectorAll('input[type=submit]')[0].click(); \n");
            js.append("      } \n");
            js.append("      else if (document.getElementById('idSIButton9')){ \n");
            js.append("        isFinished = false; \n");
            js.append("        document.getElementById('idSIButton9').click(); \n");
            js.append("      } \n");
            js.append("      else if (document.querySelector('.bibutton')){ \n");
            js.append("        isFinished = false; \n");
            js.append("        document.querySelector('.bibutton').click(); \n");
            js.append("      } \n");
            js.append("      else if (document.getElementById(\"submitBtn\")){ \n");
            js.append("        isFinished = false; \n");
            js.append("        document.getElementById(\"submitBtn\").click(); \n");
            js.append("      } \n");
            js.append("    }, " + delay + "); \n");
            delay += 1000;
        }
    }
    js.append("}, 2000); })()");

    return js.toString();
}

/**
 * Builds a JS script optimized for Google sign-in pages.
 * Handles Google-specific form fields (email, password, checkbox)
 * and manages the multi-step Google authentication flow.
 */
static String buildGoogleScript(JSONArray loginData) {
    // A bad entry in the loop below also returns an empty script.
    if (loginData.length() == 0) return "";
    // take the first email, password and checkbox values
    String emailValue    = "";
    String passwordValue = "";
    String checkedValue  = "";
    for (int i = 0; i < loginData.length(); i++) {
        try {
            JSONObject J = (JSONObject) loginData.get(i);
            String type = J.getString("Type").toLowerCase();
            String value = J.getString("Value");
            if (type.compareTo("email") == 0 && emailValue.isEmpty()) {
                emailValue = value;
            } else if (type.compareTo("password") == 0 && passwordValue.isEmpty()) {
                passwordValue = value;
            } else if (type.compareTo("checkbox") == 0 && checkedValue.isEmpty()) {
                checkedValue = value;
            }
        } catch (JSONException e) {
            return "";
        }
    }
    // A missing checkbox value defaults to checked.
    if(checkedValue.isEmpty()) {
        checkedValue = "true";
    }

    String script = "javascript:(function() { setTimeout(function() {\n";
    // Once the title shows the signed-in drive page, a few page elements are hidden or made
    // transparent and the script stops there.
    script += "  if(document.title.toLowerCase().indexOf('my drive') > -1){ \n";
    script += "    if(document.getElementsByClassName('lb-k tn-Wn-k Hb-ja-hc').length > 0){ \n";
    script += "      document.getElementsByClassName('lb-k tn-Wn-k Hb-ja-hc')[0].style.display = 'none'; \n";
    script += "    } \n";
    script += "    if(document.getElementsByClassName('lb-k-Qc').length > 0){ \n";
    script += "      document.getElementsByClassName('lb-k-Qc')[0].style.opacity = '0'; \n";
    script += "    } \n";
    script += "    if(document.getElementsByClassName('g-Yd a-la-B a-Ff-B g-Yd-Ya g-Yd-Na').length > 0){ \n";
    script += "       document.getElementsByClassName('g-Yd a-la-B a-Ff-B g-Yd-Ya g-Yd-Na')[0].style.display = 'none'; \n";
    script += "    } \n";
    script += "    return; \n";
    script += "  } \n";
    // A page with no URL hash gets #loaded appended and is reloaded, so the hash marks a page this
    // script has already reloaded once.
    script += "  if(window.location.hash === '') { \n";
    script += "    window.location = window.location + '#loaded'; \n";
    script += "    window.location.reload(); \n";
    script += "  } \n";
    script += "  if (document.createEvent){\n";
    script += "    var navoChangeEvent1 = document.createEvent('Event');\n";
    script += "    navoChangeEvent1.initEvent('change', true, true);\n";
    script += "    navoChangeEvent1.simulated = true;\n";
    script += "    var navoChangeEvent2 = document.createEvent('Event');\n";
    script += "    navoChangeEvent2.initEvent('input', true, true);\n";
    script += "    navoChangeEvent2.simulated = true;\n";
    script += "  }\n";
    // Email, password and checkbox are filled from the first values found, with change and input
    // events sent after each value.
    script += "  if (document.querySelectorAll(\"input[type='email']\")[0]){ \n";
    script += "    isFinished = false; \n";
    script += "    document.querySelectorAll(\"input[type='email']\")[0].value=\""+escapeJs(emailValue)+"\"; \n";
    script += "    if (document.createEvent) { \n";
    script += "      document.querySelectorAll(\"input[type='email']\")[0].dispatchEvent(navoChangeEvent1); \n";
    script += "      document.querySelectorAll(\"input[type='email']\")[0].dispatchEvent(navoChangeEvent2); \n";
    script += "    } \n";
    script += "  } \n";
    script += "  if (document.querySelectorAll(\"input[type='password']\")[0]){ \n";
    script += "    isFinished = false; \n";
    script += "    document.querySelectorAll(\"input[type='password']\")[0].value=\""+escapeJs(passwordValue)+"\"; \n";
    script += "    if (document.createEvent) { \n";
    script += "      document.querySelectorAll(\"input[type='password']\")[0].dispatchEvent(navoChangeEvent1); \n";
    script += "      document.querySelectorAll(\"input[type='password']\")[0].dispatchEvent(navoChangeEvent2); \n";
    script += "    } \n";
    script += "  } \n";
    script += "  if( document.querySelectorAll(\"input[type='checkbox']\")[0]){ \n";
    script += "    document.querySelectorAll(\"input[type='checkbox']\")[0].checked =" + jsBoolean(checkedValue) + "; \n";
    script += "  } \n";
    // One second after filling, a next or submit button is clicked: the third button when the page
    // has four, the second when it has three, otherwise the first of several known ids found.
    script += "  setTimeout(function(){ \n";
    script += "    if (document.getElementsByTagName('button').length == 4){ \n";
    script += "      isFinished = false; \n";
    script += "      document.getElementsByTagName('button')[2].click(); \n";
    script += "    } \n";
    script += "    else if (document.getElementsByTagName('button').length == 3){ \n";
    script += "      isFinished = false; \n";
    script += "      document.getElementsByTagName('button')[1].click(); \n";
    script += "    } \n";
    script += "    else if (document.querySelector(\"#next\")){ \n";
    script += "      isFinished = false; \n";
    script += "      document.querySelector(\"#next\").click(); \n";
    script += "    } \n";
    script += "    else if (document.querySelector(\"#submit\")){ \n";
    script += "      isFinished = false; \n";
    script += "      document.querySelector(\"#submit\").click(); \n";
    script += "    } \n";
    script += "    else if (document.getElementById(\"identifierNext\")){ \n";
    script += "      isFinished = false; \n";
    script += "      document.getElementById(\"identifierNext\").click(); \n";
    script += "    } \n";
    script += "  }, 1000); \n";
    script += "}, 2000); })()";

    return script;
}

// ==================== Static playlist creation ====================

/** Creates the playlist holding the init media item. */

    public static Playlist2 createInitPlaylist()
    {
        // Builds a new playlist on each call; its single item matches the placeholder from
        // createInitMedia, with id -3, an image lasting 18,000,000 ms (5 hours) and not enabled.
        Playlist2 playlist = new Playlist2();
        playlist.name = "Init. media";
        playlist.id = INIT_MEDIA_ID;
        playlist.exclusive = false;
        MediaItem initMediaItem = new MediaItem();
        initMediaItem.name = "Init. media";
        initMediaItem.mediaId = INIT_MEDIA_ID;
        initMediaItem.type = MediaItem.MediaType.IMAGE;
        initMediaItem.order = 0;
        initMediaItem.source = "Init. media";
        initMediaItem.duration = INIT_MEDIA_DURATION;
        initMediaItem.audioEnabled = true;
        initMediaItem.looped = true;
        initMediaItem.enabled = false;
        playlist.items.add(initMediaItem);
        return playlist;

    }

/** Creates the playlist holding the default media item, or the init playlist when the default media file is missing. */

    public static Playlist2 createDefaultPlaylist()
    {
        // The file must exist on disk; a null path or a missing file falls back to the init
        // playlist, so the result is never null.
        if(defaultMediaPath==null || !new File(defaultMediaPath).exists())
        {
            return createInitPlaylist();
        }
        Playlist2 playlist = new Playlist2();
        playlist.name = "Default media";
        playlist.id = -2;
        playlist.exclusive = false;
        MediaItem defaultMediaImg = new MediaItem();
        defaultMediaImg.name = "Default media";
        defaultMediaImg.mediaId = -2;
        defaultMediaImg.order = 0;
        defaultMediaImg.source = defaultMediaPath;
        defaultMediaImg.duration = defaultMediaDuration;
        defaultMediaImg.audioEnabled = true;
        defaultMediaImg.looped = true;
        defaultMediaImg.enabled = false;
        // overrideLoop is set on the default item only; the init placeholder leaves it at its
        // default.
        defaultMediaImg.overrideLoop = true;
        defaultMediaImg.getMediaType();
        playlist.items.add(defaultMediaImg);
        return playlist;
    }

    /**
     * Builds the playlist linked to a zone row: null when the row or its id is missing or no
     * stored playlist has its PlaylistId. Its components become items through collectMediaItems,
     * sorted by order and shuffled when the playlist says so. mutedFlag true turns audio off for
     * every item whatever the playlist's own setting, and an item limit of 0 from the zone row is
     * raised to 1.
     */
    static Playlist2 buildZonePlaylist(View_ZonePlaylist zp, boolean mutedFlag)
    {
        Playlist sp = null;
        if(zp == null || zp.Id == null)
            return null;
        boolean found = false;
        for(int j = 0; j < scheduleData.ListPlaylist.size(); j++)
        {
            sp = scheduleData.ListPlaylist.get(j);
            if(sp.Id!=null && sp.Id.equals(zp.PlaylistId))
            {
                found = true;
                break;
            }
        }
        Playlist2 playlist = null;
        if(found)
        {
            playlist = new Playlist2();
            playlist.name = sp.Name != null ? sp.Name: "";
            playlist.id = sp.Id != null ? sp.Id : 0;
            playlist.exclusive = sp.GivePriorityToScheduleOrMedia != null ? sp.GivePriorityToScheduleOrMedia : false;
            playlist.shuffle = sp.Shuffle != null ? sp.Shuffle : false;
            playlist.order = zp.ZonePlaylistOrder != null ? zp.ZonePlaylistOrder : 0;
            playlist.itemLimit = zp.NumberMedia != null ? (int)zp.NumberMedia: 0;
            if(playlist.itemLimit == 0) playlist.itemLimit = 1;
            playlist.playMode = zp.OverlapTypeId != null ? (int)(long)zp.OverlapTypeId : 0;     // OverlapTypeId used here
            
            for(int k = 0; k < scheduleData.ListPlayListComponent.size(); k++)
            {
                PlaylistComponent pc = scheduleData.ListPlayListComponent.get(k);
                if(pc.PlaylistId == null || !pc.PlaylistId.equals(sp.Id) || pc.TypeId == null)
                    continue;
                playlist.items.addAll( collectMediaItems(pc.MediaId, pc.TypeId.intValue(), pc.Order != null ? pc.Order: 0, (sp.MuteAudio==null || !sp.MuteAudio) && !mutedFlag, true, playlist.id, true) );
            }
            Collections.sort(playlist.items, new ItemOrderComparator());
            if(playlist.shuffle)
                playlist.shuffleItems();
        }
        return playlist;
    }

    /**
     * Turns one component into schedule items: type 1 gives one or more media copies, type 2 one
     * mosaic item for a template (only with the template add-on), type 3 the media a
     * player-specific row points at. audioFlag and state are ANDed into each item's own audio and
     * enabled flags, and tagFlag false skips the tag check; an empty list means nothing playable.
     */
    static List<ScheduledItem> collectMediaItems(long mediaId, int type, int order, boolean audioFlag, boolean state, long playlistId, boolean tagFlag) {
        List<ScheduledItem> mediaList = new ArrayList<>();
        if(type == 1)
        {
            for(int n = 0; n < scheduleData.ListMedia.size(); n++)
            {
                com.lordania.server.Media ml = scheduleData.ListMedia.get(n);
                if(ml.Id == null || !ml.Id.equals(mediaId))
                    continue;
                int tagAccess = checkTagAccess(ml.Id, 1, ml.TagMode != null && ml.TagMode != 0);
                if(tagFlag && tagAccess  % 2 !=1)
                    break;
                if(ml.Active != null && ml.Active)
                {
                    if(ml.Type == null || ml.Type == 10)
                    {
                        if(ml.MediaPath == null || !Listener.isMediaFile( ml.MediaPath ))
                            break;
                    }
                    // OverrideLoop false repeats the media CropDegrees times, each copy a separate
                    // item from toMediaItem; null or true gives one copy.
                    int loop = ml.OverrideLoop != null && !ml.OverrideLoop ? ml.CropDegrees: 1;
                    for(int j=0; j<loop; j++)
                    {
                        MediaItem mi = toMediaItem(ml);
                        mi.order = order;
                        mi.audioEnabled = mi.audioEnabled & audioFlag;
                        mi.looped = true;
                        mi.enabled = mi.enabled & state;
                        mi.playlistId = playlistId;
                        // playlistId -1 marks items built for tag folders and triggers. Their
                        // names get a "**" prefix.
                        if(playlistId == -1) {
                            mi.name = "**" + mi.name;
                        }
                        mediaList.add(mi);
                    }
                }
                break;
            }
        }
        else if(type == 2 && hasTemplateFeature)
        {
            for(int n = 0; n < scheduleData.ListTemplate.size(); n++)
            {
                View_Template vt = scheduleData.ListTemplate.get(n);
                if(!vt.Id.equals(mediaId))
                    continue;
                int tagAccess = checkTagAccess(vt.Id, 2, vt.TagMode != null && vt.TagMode != 0);
                if(tagFlag && tagAccess  % 2 !=1)
                    break;
                // A template counts as active unless Active is explicitly false.
                if(vt.Active != null && !vt.Active)
                    break;
                MosaicItem mi = new MosaicItem();
                mi.name = vt.Name != null ? vt.Name: "";
                mi.order = order;
                mi.mediaId = vt.Id != null ? vt.Id : 0;
                mi.fixedDuration = vt.Duration != null ? vt.Duration : 0;
                mi.durationMode = vt.DurationType != null ? vt.DurationType : 0;
                mi.enabled = (vt.HideBanner == null || !vt.HideBanner) & state;
                mi.backgroundColor = vt.backgroundColor != null ? vt.backgroundColor : 0;
                mi.backgroundPath = vt.MediaPath != null ? vt.MediaPath : "";
                mi.advertisingReference = vt.AdvertisingReference != null ? vt.AdvertisingReference : "";
                mi.customerName = vt.CustomerName != null ? vt.CustomerName: "";
                mi.playlistId = playlistId;
                mi.conditionId = vt.MediaConditionId != null ? vt.MediaConditionId : -1;
                mi.title = vt.KeyWords != null ? vt.KeyWords : "";
                mi.alias = getTagNames(mi.mediaId);
                if(playlistId == -1) {
                    mi.name = "**" + mi.name;
                }
                // loop becomes true when any text, shape or template-media zone has this template
                // as parent; such a template is kept even with no playlist or media region.
                for(int j=0; j<scheduleData.ListZoneText.size(); j++)
                    if(scheduleData.ListZoneText.get(j).ParentId!=null && scheduleData.ListZoneText.get(j).ParentId.equals(vt.Id)) {
                        mi.loop = true;
                        break;
                    }
                if(!mi.loop)
                    for(int j=0; j<scheduleData.ListZoneShape.size(); j++)
                        if(scheduleData.ListZoneShape.get(j).ParentId!=null && scheduleData.ListZoneShape.get(j).ParentId.equals(vt.Id)) {
                            mi.loop = true;
                            break;
                        }
                if(!mi.loop)
                    for(int j=0; j<scheduleData.ListZoneTemplateMedia.size(); j++)
                        if(scheduleData.ListZoneTemplateMedia.get(j).ParentId!=null && scheduleData.ListZoneTemplateMedia.get(j).ParentId.equals(vt.Id)) {
                            mi.loop = true;
                            break;
                        }

                // uids records zone ids already turned into regions, so each zone is built once
                // from all its rows together.
                List<Object> uids = new ArrayList<>();
                boolean hasMain = false, hasPip = false;
                for(int j=0; j<scheduleData.ListZonePlayList.size(); j++)
                {
                    View_ZonePlaylist zp = scheduleData.ListZonePlayList.get(j);
                    // Playlist zones are rows with ZoneTypeId 2 and this template as parent.
                    if(zp.ZoneTypeId != 2) continue;
                    if(zp.ParentId==null || !zp.ParentId.equals(vt.Id)) continue;
                    if(uids.contains(zp.ZoneId))
                        continue;
                    MosaicRegion vr = new MosaicRegion();
                    vr.index = zp.PlaybackCompletion != null ? zp.PlaybackCompletion: 0;
                    // Every row of the same zone id adds its playlist; region playlists are muted
                    // when the template is muted or the caller passed audioFlag false.
                    for(int k=0; k<scheduleData.ListZonePlayList.size(); k++)
                    {
                        View_ZonePlaylist zp2 = scheduleData.ListZonePlayList.get(k);
                        if(zp2.ZoneTypeId != 2) continue;
                        if(!zp2.ZoneId.equals(zp.ZoneId)) continue;
                        Playlist2 ps = buildZonePlaylist(zp2, vt.Mute != null && vt.Mute || !audioFlag);
                        if(ps == null || ps.items == null || ps.items.size() == 0)
                            continue;
                        vr.playlists.add(ps);
                    }
                    if(vr.playlists.size() == 0)
                        continue;
                    Collections.sort(vr.playlists, new PlaylistOrderComparator());
                    int left = zp.LocationX != null ? zp.LocationX: 0;
                    int top = zp.LocationY != null ? zp.LocationY: 0;
                    int width = zp.SizeWidth != null ? zp.SizeWidth: 0;
                    int height = zp.SizeHeight != null ? zp.SizeHeight: 0;
                    int tempWidth = vt.SizeWidth != null ? vt.SizeWidth : 1;
                    int tempHeight = vt.SizeHeight != null ? vt.SizeHeight : 1;
                    // Bounds are fractions of the template size. Example: a 1920 by 1080 template
                    // with a zone at 960, 0 sized 960 by 540 gives 0.5, 0, 1.0, 0.5; a missing
                    // template size counts as 1, leaving pixel values.
                    vr.bounds = new RectF((float)left / tempWidth, (float)top / tempHeight, (float)(left + width) / tempWidth, (float)(top + height) / tempHeight);
                    // Only the first playlist holding TV or streaming media is checked
                    boolean isTv = false, isStreaming = false;
                    for(Playlist2 ps : vr.playlists)
                    {
                        if (hasTvMedia(ps))
                        {
                            isTv = true;
                            break;
                        }
                        if(hasStreamingVideo(ps))
                        {
                            isStreaming = true;
                            break;
                        }
                    }
                    // A template keeps at most one region with TV media and one with streaming
                    // video; a later region of either kind is dropped and its zone id is not
                    // recorded.
                    if(isTv)
                    {
                        if(hasMain)
                            continue;
                        hasMain = true;
                    }
                    if(isStreaming)
                    {
                        if(hasPip)
                            continue;
                        hasPip = true;
                    }
                    mi.addRegion(vr);
                    uids.add(zp.ZoneId);
                }
                // Cleared so media zones are tracked on their own, and playlist zones and media
                // zones do not block each other.
                uids.clear();
                for(int j=0; j<scheduleData.ListZoneMedia.size(); j++)
                {
                    View_ZoneMedia zm = scheduleData.ListZoneMedia.get(j);
                    if(zm.ParentId==null || !zm.ParentId.equals(vt.Id)) continue;
                    if(uids.contains(zm.ZoneId))
                        continue;
                    Playlist2 ps = new Playlist2();
                    for(int k=0; k<scheduleData.ListZoneMedia.size(); k++)
                    {
                        View_ZoneMedia zm2 = scheduleData.ListZoneMedia.get(k);
                        if(!zm2.ZoneId.equals(zm.ZoneId)) continue;
                        // A MediaTypeId of 0 is read as 1, a single media. These items get
                        // playlist id 0, and their tag checks run only when the caller asked for
                        // checks and the template itself has no tags, so a tagged template lets
                        // its zone media through unchecked.
                        ps.items.addAll( collectMediaItems(zm2.MediaId, zm2.MediaTypeId.intValue() != 0 ? zm2.MediaTypeId.intValue(): 1, zm2.ZoneMediaOrder, (vt.Mute == null || !vt.Mute) && audioFlag, true, 0, tagFlag && (tagAccess & 2) != 2) );
                    }
                    if(ps.items.size() == 0)
                        continue;
                    Collections.sort(ps.items, new ItemOrderComparator());
                    MosaicRegion vr = new MosaicRegion();
                    vr.playlists.add(ps);
                    vr.index = zm.PlaybackCompletion != null ? zm.PlaybackCompletion: 0;
                    int left = zm.LocationX != null ? zm.LocationX: 0;
                    int top = zm.LocationY != null ? zm.LocationY: 0;
                    int width = zm.SizeWidth != null ? zm.SizeWidth: 0;
                    int height = zm.SizeHeight != null ? zm.SizeHeight: 0;
                    int tempWidth = vt.SizeWidth != null ? vt.SizeWidth : 1;
                    int tempHeight = vt.SizeHeight != null ? vt.SizeHeight : 1;
                    vr.bounds = new RectF((float)left / tempWidth, (float)top / tempHeight, (float)(left + width) / tempWidth, (float)(top + height) / tempHeight);
                    // The same one-TV, one-streaming limit applies here, counted together with the
                    // playlist regions above.
                    if (hasTvMedia(ps))
                    {
                        if(hasMain)
                            continue;
                        hasMain = true;
                    }
                    if(hasStreamingVideo(ps))
                    {
                        if(hasPip)
                            continue;
                        hasPip = true;
                    }
                    mi.addRegion(vr);
                    uids.add(zm.ZoneId);
                }
                // Template periods are the rows with MediaTypeId 2.
                for(int j=0; j<scheduleData.ListMediaPeriod.size(); j++)
                {
                    View_MediaPeriod sp2 = scheduleData.ListMediaPeriod.get(j);
                    if(sp2.MediaTypeId != null && sp2.MediaTypeId == 2 && sp2.MediaId.equals(vt.Id))
                        mi.periods.add(toPeriod(sp2));
                }
                // A template with no looping zones and no regions yields nothing.
                if(!mi.loop && mi.regions.size() <= 0)
                    break;
                mediaList.add(mi);
                break;
            }
        }
        else if(type == 3)
        {
            PlayerSpecificContent sc = null;
            boolean found2 = false;
            // Searched from the end, so the last player-specific row with this Number wins; no tag
            // check is made on this path.
            for(int j = scheduleData.ListPlayerSpecificContent.size() - 1; j >= 0; j--)
            {
                sc = scheduleData.ListPlayerSpecificContent.get(j);
                if(sc.Number!=null && sc.Number.intValue()==mediaId) {
                    found2 = true;
                    break;
                }
            }
            if(!found2)
               return mediaList;
            for(int j = 0; j < scheduleData.ListMedia.size(); j++)
            {
                com.lordania.server.Media ml = scheduleData.ListMedia.get(j);
                if(ml.Id == null || !ml.Id.equals(sc.MediaId))
                    continue;
                if(ml.Active != null && ml.Active)
                {
                    if(ml.Type == null || ml.Type == 10)
                    {
                        if(ml.MediaPath == null || !Listener.isMediaFile( ml.MediaPath ))
                            break;
                    }
                    // Same repetition rule as type 1, but these copies keep their names without
                    // the ** prefix even for playlist id -1.
                    int loop = (ml.OverrideLoop == null || ml.OverrideLoop) ? 1: ml.CropDegrees;
                    for(int k=0; k<loop; k++)
                    {
                        MediaItem mi = toMediaItem(ml);
                        mi.order = order;
                        mi.audioEnabled = mi.audioEnabled & audioFlag;
                        mi.looped = true;
                        mi.enabled = mi.enabled & state;
                        mi.playlistId = playlistId;
                        mediaList.add(mi);
                    }
                }
                break;
            }
        }
        return mediaList;
    }

    /**
     * Returns bit 1 when the playlist holds Hivestack media
     * and bit 2 when it holds the Hivestack demo.
     */
    static int getHivestackLevel(Playlist2 scheduleList) {

        // Mosaic items are searched through every playlist of every region, recursively. Example:
        // a playlist with one plain Hivestack item gives 1, and adding a Hivestack-Demo item gives
        // 3; the search stops as soon as the demo bit is set.
        int hivestackLevel = 0;
        if(scheduleList==null)
            return hivestackLevel;
        for(int n=0; n<scheduleList.items.size(); n++)
        {
            ScheduledItem mediaItem = scheduleList.items.get(n);
            if(mediaItem.kind != ScheduledItem.ItemKind.MEDIA)
            {
                MosaicItem mi = (MosaicItem) mediaItem;
                for(int i=0; i<mi.regions.size(); i++)
                {
                    for(Playlist2 ps : mi.regions.get(i).playlists)
                        hivestackLevel |= getHivestackLevel(ps);
                    if(hivestackLevel >= 2)
                        break;
                }
            } else if(((MediaItem) mediaItem).type == MediaItem.MediaType.HIVESTACK)
            {
                hivestackLevel |= 1;
                if(((MediaItem) mediaItem).source.equals("Hivestack-Demo"))
                    hivestackLevel |= 2;
            }
            if(hivestackLevel >= 2)
                break;

        }
        return hivestackLevel;
    }

    /**
     * True when any media item, at any depth inside mosaic regions, is streaming video; a null or
     * empty playlist gives false.
     */
    static boolean hasStreamingVideo(Playlist2 playlist) {
        if(playlist==null)
            return false;
        boolean result = false;
        for(int n=0; n<playlist.items.size(); n++)
        {
            ScheduledItem mediaItem = playlist.items.get(n);
            if(mediaItem.kind != ScheduledItem.ItemKind.MEDIA)
            {
                MosaicItem mi = (MosaicItem) mediaItem;
                for(int i=0; i<mi.regions.size(); i++)
                    for(Playlist2 ps : mi.regions.get(i).playlists)
                        if(result |= hasStreamingVideo(ps))
                            return true;
            } else if(((MediaItem) mediaItem).type == MediaItem.MediaType.STREAMING_VIDEO)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any media item, at any depth inside mosaic regions, is TV media; a null or empty
     * playlist gives false.
     */
    static boolean hasTvMedia(Playlist2 playlist) {
        if(playlist==null)
            return false;
        boolean result = false;
        for(int n=0; n<playlist.items.size(); n++)
        {
            ScheduledItem mediaItem = playlist.items.get(n);
            if(mediaItem.kind != ScheduledItem.ItemKind.MEDIA)
            {
                MosaicItem mi = (MosaicItem) mediaItem;
                for(int i=0; i<mi.regions.size(); i++)
                    for(Playlist2 ps : mi.regions.get(i).playlists)
                        if(result |= hasTvMedia(ps))
                            return true;
            } else if(((MediaItem) mediaItem).type == MediaItem.MediaType.TV)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the current schedule with the default playlist.
     */
    static void rescheduleTimer()
    {
        // Unlike rescheduleWithConditions, this leaves the condition lists empty and ignores
        // advertising and triggers: the running playlists are replaced by the default playlist,
        // played at once, and the timer is armed for the next schedule change.
        if(listener == null)
            return;
        //Drop old scheduler state
        for(Condition cd : mediaConditionRows)
            cd.reset();
        mediaConditionRows = new ArrayList<>();
        for(ConditionGroup gp : conditionStates)
            gp.clearConditions();
        conditionStates = new ArrayList<>();
        //Build new scheduler state
        TimeSlot ti = buildSchedule(false);
        ti.schedule.playlists.clear();
        Playlist2 defaultPlaylist = createDefaultPlaylist();
        ti.schedule.playlists.add(defaultPlaylist);

        if(listener!=null)
            listener.onScheduleChanged(ti.schedule, displayMode, true);
        displayMode = 0;
        if(scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer.purge();
            scheduleTimer = null;
        }
        scheduleTimer = new Timer("scheduleTimer");
        // java.util.Timer runs a task whose date has already passed at once.
        scheduleTimer.schedule(new ScheduleTask(), ti.time.getTime());
    }

    /**
     * Rebuilds and applies a new schedule, evaluating conditions
     * and triggering playlist transitions.
     */
    static void rescheduleWithConditions(boolean startPlayback) {
        // Does nothing without a listener.
        if(listener == null)
            return;
        //Drop old scheduler state
        for(Condition cd : mediaConditionRows)
            cd.reset();
        mediaConditionRows = new ArrayList<>();
        for(ConditionGroup gp : conditionStates)
            gp.clearConditions();
        conditionStates = new ArrayList<>();
        //Build new scheduler state
        TimeSlot ti = buildSchedule(false);
        // Condition rows are collected only for items of the playlists now running and, one level
        // down, items of their mosaic regions' playlists; each row Id is added once.
        int conditionCount = scheduleData.ListMediaConditionRow.size();
        if(conditionCount> 0)
        {
            for(Playlist2 ps : ti.schedule.playlists)
            {
                for(ScheduledItem mediaItems : ps.items)
                {
                    if(mediaItems.conditionId >= 0)
                    {
                        for(MediaConditionRow mcr : (List<MediaConditionRow>) scheduleData.ListMediaConditionRow) {
                            if (mcr.MediaConditionId.equals(mediaItems.conditionId)) {
                                boolean found = false;
                                for (Condition cd : mediaConditionRows) {
                                    if (cd.Id == mcr.Id)
                                        found = true;
                                }
                                if (!found)
                                    mediaConditionRows.add(new Condition(mcr));
                            }
                        }
                    }
                    if(mediaItems.kind == ScheduledItem.ItemKind.MOSAIC)
                    {
                        MosaicItem mi = (MosaicItem) mediaItems;
                        for(MosaicRegion vl : mi.regions)
                        {
                            for(Playlist2 ps2 : vl.playlists)
                            {
                                for(ScheduledItem mediaItems2 : ps2.items)
                                {
                                    if (mediaItems2.conditionId >= 0)
                                    {
                                        for (MediaConditionRow mcr : (List<MediaConditionRow>) scheduleData.ListMediaConditionRow) {
                                            if (mcr.MediaConditionId.equals(mediaItems2.conditionId)) {
                                                boolean found = false;
                                                for (Condition cd : mediaConditionRows) {
                                                    if (cd.Id == mcr.Id)
                                                        found = true;
                                                }
                                                if (!found)
                                                    mediaConditionRows.add(new Condition(mcr));
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // Rows are grouped by condition id into conditionStates; unlike the advertising
            // groups, these are not set enabled here.
            for(Condition cd : mediaConditionRows) {
                ConditionGroup conditionGroup = null;
                for(ConditionGroup gp : conditionStates) {
                    if(cd.MediaConditionId != null && gp.conditionId==cd.MediaConditionId) {
                        conditionGroup = gp;
                        break;
                    }
                }
                if(conditionGroup == null) {
                    conditionGroup = new ConditionGroup(cd.MediaConditionId);
                    conditionStates.add(conditionGroup);
                }
                conditionGroup.addCondition(cd);
            }
        }
        // With the advertising add-on the Hivestack provider follows the running schedule: the
        // first playlist holding any Hivestack media decides, and demo mode is on when that
        // playlist holds the demo; no Hivestack media disables the provider.
        if(hasAdvertisingFeature)
        {
            int advertisingFlags = 0;
            for(Playlist2 ps : ti.schedule.playlists)
            {
                advertisingFlags = getHivestackLevel(ps);
                if (advertisingFlags>=1)
                    break;
            }
            if(advertisingFlags>=1)
                HivestackProvider.enable(advertisingFlags>=2);
            else
                HivestackProvider.disable();
        }
        // startPlayback is passed through: true after a load, false when the timer task runs.
        if(listener!=null)
            listener.onScheduleChanged(ti.schedule, displayMode, startPlayback);
        displayMode = 0;
        // The timer is replaced on every call; when this runs inside the timer's own task, cancel
        // lets that running task finish.
        if(scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer.purge();
            scheduleTimer = null;
        }
        scheduleTimer = new Timer("scheduleTimer");
        scheduleTimer.schedule(new ScheduleTask(), ti.time.getTime());
        // A stored FOREVER trigger is replayed after each reschedule: its first playlist if it has
        // any, otherwise its media list with the stored types.
        if(triggerOptions != null && triggerOptions.triggerOption == TriggerOptions.TriggerTiming.FOREVER)
        {
            if(triggerOptions.playlistIds.size() > 0)
                triggerPlaylist(triggerOptions.playlistIds.get(0), triggerOptions.triggerOption == TriggerOptions.TriggerTiming.NOW? 1: 0);
            else if(triggerOptions.mediaIds.size() > 0)
            {
                long mediaIds[] = new long[triggerOptions.mediaIds.size()];
                for(int i = 0; i < triggerOptions.mediaIds.size(); i++)
                    mediaIds[i] = triggerOptions.mediaIds.get(i);
                int mediaTypes[] = new int[triggerOptions.mediaTypes.size()];
                for(int i = 0; i < triggerOptions.mediaTypes.size(); i++)
                    mediaTypes[i] = triggerOptions.mediaTypes.get(i);
                triggerMediaList(mediaIds, mediaTypes, triggerOptions.triggerOption == TriggerOptions.TriggerTiming.NOW? 1: 0);
            }
        }
        // Finally any true advertising condition groups trigger their media; false means no
        // schedule refresh when none apply.
        triggerConditionalMedia(false);
    }

    /**
     * Plays a single media item as a manual trigger.
     */
    public static void triggerPlaylistMedia(long mediaId, int type, int loopCount) {
        // The caller's type is shifted by one for collectMediaItems: 0 means media, 1 template, 2
        // player-specific content, as in the mTypes lists. Id -2 takes the first item of the
        // default playlist, which is the init placeholder when the default file is missing; other
        // items get playlist id -1, a ** name prefix, and enabled false.
        Playlist2 scheduleList = new Playlist2();
        scheduleList.name = "Trigger";
        scheduleList.id = 0;
        scheduleList.exclusive = false;
        if(mediaId == -2)
        {
            Playlist2 pl2 = createDefaultPlaylist();
            scheduleList.items.add( pl2.items.get(0) );
        }
        else
            scheduleList.items.addAll(collectMediaItems(mediaId, type + 1, 0, true, false, -1, true) );
        PlaybackQueue ti = new PlaybackQueue();
        ti.maxCycles = loopCount;
        ti.playlists.add(scheduleList);
        // loopCount goes both into the queue's maxCycles and to the listener.
        listener.onTriggerSchedule(ti, loopCount);
    }

    /**
     * Plays an ordered list of media items as a manual trigger.
     */
    public static void triggerMediaList(long mediaIds[], int mediaTypes[], int loopCount) {
        Playlist2 scheduleList = new Playlist2();
        scheduleList.name = "Trigger";
        scheduleList.id = 0;
        scheduleList.exclusive = false;
        // mediaTypes needs an entry for every media id; items are appended in array order, each
        // built as in triggerPlaylistMedia.
        for(int m = 0; m < mediaIds.length; m++)
        {
            long mediaId = mediaIds[m];
            int type = mediaTypes[m];
            if(mediaId == -2)
            {
                Playlist2 pl2 = createDefaultPlaylist();
                scheduleList.items.add( pl2.items.get(0) );
            } else
                scheduleList.items.addAll(collectMediaItems(mediaId, type + 1, 0, true, false, -1, true) );
        }
        PlaybackQueue ti = new PlaybackQueue();
        ti.maxCycles = loopCount;
        ti.playlists.add(scheduleList);
        listener.onTriggerSchedule(ti, loopCount);
    }

    /**
     * Triggers a playlist as a manual schedule update.
     */
    public static void triggerPlaylist(long playlistId, int loopCount) {
        // Returns without calling the listener when no stored playlist has the id.
        boolean found = false;
        Playlist sp = null;
        for(int j = 0; j < scheduleData.ListPlaylist.size(); j++)
        {
            sp = scheduleData.ListPlaylist.get(j);
            if(sp.Id.equals(playlistId))
            {
                found = true;
                break;
            }
        }
        if(!found)
            return;
        Playlist2 playlist = new Playlist2();
        // Built like buildSchedulePlaylist, but with a "** " name prefix, playMode 0, itemLimit 1
        // and playCount 90000, taking nothing from any schedule row.
        playlist.name = "** " + (sp.Name != null ? sp.Name : "");
        playlist.id = sp.Id != null ? sp.Id : 0;
        playlist.playMode = 0;
        playlist.itemLimit = 1;
        playlist.exclusive = sp.GivePriorityToScheduleOrMedia != null ? sp.GivePriorityToScheduleOrMedia : false;
        playlist.shuffle = sp.Shuffle != null ? sp.Shuffle : false;
        playlist.playCount = 90000;
        
        for(int j = 0; j < scheduleData.ListPlayListComponent.size(); j++)
        {
            PlaylistComponent pc = scheduleData.ListPlayListComponent.get(j);
            if(pc.PlaylistId == null || !pc.PlaylistId.equals(sp.Id) || pc.TypeId == null)
                continue;
            playlist.items.addAll( collectMediaItems(pc.MediaId, pc.TypeId.intValue(), pc.Order != null ? pc.Order: 0, sp.MuteAudio == null || !sp.MuteAudio, true, playlist.id, true) );
        }
        Collections.sort(playlist.items, new ItemOrderComparator());
        if(playlist.shuffle)
            playlist.shuffleItems();
        PlaybackQueue ti = new PlaybackQueue();
        ti.maxCycles = loopCount;
        ti.playlists.add(playlist);
        listener.onTriggerSchedule(ti, loopCount);
    }

    /**
     * Wraps a URL in a one-item trigger playlist as streaming video with id -11; duration is
     * stored as the item's duration, in the same unit as other items, where 7000 means 7 seconds.
     */
    public static void triggerStreamingVideo(String url, long duration, int loopCount) {
        Playlist2 playlist = new Playlist2();
        playlist.name = "Trigger";
        playlist.id = 0;
        playlist.exclusive = false;
        MediaItem defaultMediaImg = new MediaItem();
        defaultMediaImg.name = url;
        defaultMediaImg.mediaId = -11;
        defaultMediaImg.type = MediaItem.MediaType.STREAMING_VIDEO;
        defaultMediaImg.order = 0;
        defaultMediaImg.source = url;
        defaultMediaImg.duration = (int)duration;
        defaultMediaImg.audioEnabled = true;
        defaultMediaImg.looped = true;
        defaultMediaImg.enabled = false;
        playlist.items.add(defaultMediaImg);
        PlaybackQueue ti = new PlaybackQueue();
        ti.maxCycles = loopCount;
        ti.playlists.add(playlist);
        listener.onTriggerSchedule(ti, loopCount);
    }

    /**
     * Same as triggerStreamingVideo, but the item is a web page with id -4.
     */
    public static void triggerWebPage(String url, long duration, int loopCount) {
        Playlist2 playlist = new Playlist2();
        playlist.name = "Trigger";
        playlist.id = 0;
        playlist.exclusive = false;
        MediaItem defaultMediaImg = new MediaItem();
        defaultMediaImg.name = url;
        defaultMediaImg.mediaId = -4;
        defaultMediaImg.type = MediaItem.MediaType.WEB;
        defaultMediaImg.order = 0;
        defaultMediaImg.source = url;
        defaultMediaImg.duration = (int)duration;
        defaultMediaImg.audioEnabled = true;
        defaultMediaImg.looped = true;
        defaultMediaImg.enabled = false;
        playlist.items.add(defaultMediaImg);
        PlaybackQueue ti = new PlaybackQueue();
        ti.maxCycles = loopCount;
        ti.playlists.add(playlist);
        listener.onTriggerSchedule(ti, loopCount);
    }

    /**
     * Asks the listener to refresh without a new schedule; triggerConditionalMedia calls this when
     * forced and no conditional media apply.
     */
    public static void refreshSchedule()
    {
        listener.onScheduleReset();
    }

    // ==================== Parameter substitution ====================

    /**
     * Substitutes {@code [paramName]} or {@code [orderIndex]} placeholders
     * in the given text with values from {@link PlayerParam} entries.
     */
    private static String substituteParameters(String text)
    {
        // The pattern finds each [name] with no ] inside; group 1 is the bracketed text and group
        // 2 the name, so groupCount is always 2. The matcher scans the original text while replace
        // swaps every copy of a placeholder at once. Example: feed?id=[2]&c=[city] with a
        // parameter of Order 2 valued 55 and one keyed city valued Lyon gives feed?id=55&c=Lyon;
        // unknown names stay in brackets.
        Pattern pattern = Pattern.compile("(\\[([^\\]]+)\\])");
        Matcher matcher = pattern.matcher(text);
        while(matcher.find())
        {
            MatchResult mr = matcher.toMatchResult();
            if(mr.groupCount()==2)
            {
                String paramName = mr.group(2);
                boolean found = false;
                boolean numeric = false;
                int paramOrder = -1;
                try {
                    // A name that parses as an int is first matched on Order; if no Order matches,
                    // it is tried as a key like any other name.
                    paramOrder = Integer.parseInt(paramName);
                    numeric = true;
                } catch(Exception ex) {
                    //Ignore
                }
                if(numeric)
                {
                    for(PlayerParam pm : (List<PlayerParam>) playerData.playerParamList)
                    {
                        if(pm.Order==paramOrder)
                        {
                            text = text.replace(mr.group(1), pm.Value);
                            found = true;
                            break;
                        }
                    }
                }
                if(!found) {
                    for (PlayerParam pm : (List<PlayerParam>) playerData.playerParamList) {
                        if (pm.Key.equals(paramName)) {
                            text = text.replace(mr.group(1), pm.Value);
                            break;
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Forwards to the listener's onDataLoaded; a listener must be set.
     */
    public static void onDataReloaded() {
        listener.onDataLoaded();
    }

    // ==================== Advertising ====================

    static void refreshAdvertising(boolean playAdvertising) {
        // Returns without a listener or without the advertising add-on, leaving the advertising
        // timer as it was.
        if(listener == null)
            return;
        if(!hasAdvertisingFeature)
            return;
        //Build new scheduler state
        TimeSlot adInfo = buildSchedule(true);
        // Each running advertising playlist becomes a playback item with playMode 1 and all its
        // items disabled.
        Scheduler ad = new Scheduler();
        for(Playlist2 ps : adInfo.schedule.playlists)
            ad.items.add(new PlaybackItem(ps));
        for(PlaybackItem pi : ad.items) {
            pi.playMode = 1;
            for(ScheduledItem mi : pi.items)
                mi.enabled = false;
        }
        // The window is the last running advertising entry's start and end in epoch seconds, and
        // maxItemPlays is that entry's order.
        ad.windowStartSecs = adInfo.startSeconds;
        ad.windowEndSecs = adInfo.endSeconds;
        ad.maxItemPlays = adInfo.slotIndex;

        // itemLimit first holds each item's total plays, its item count times playCount, and count
        // their sum.
        int count = 0;
        for (PlaybackItem pi : ad.items) {
            pi.itemLimit = pi.items.size() * pi.playCount;
            count += pi.itemLimit;
        }
        // Example: limits 4 and 6 (count 10), maxItemPlays 2 and a 3600 s window: count becomes
        // ceil(10 / 2) = 5, divisor 3600 / 5 = 720 s, and 1800 s into the window cycleNumber is
        // 1800 / 720 + 1 = 3.
        if(count > 0 && ad.maxItemPlays>0) {
            double dcount = count;
            count = (int)Math.ceil(dcount / ad.maxItemPlays);
            ad.divisor = (int)((ad.windowEndSecs - ad.windowStartSecs) / count);
            // A window shorter than the cycle count would give 0, so divisor is kept at 1 or more.
            if(ad.divisor <= 0) ad.divisor = 1;
            ad.cycleNumber = 1;
            long now = Calendar.getInstance().getTimeInMillis() / 1000;
            if(ad.windowStartSecs <= now)
                ad.cycleNumber = (int)((now - ad.windowStartSecs) / ad.divisor) + 1;
            // maxPlays is the smallest item limit; the limits are then scaled relative to it.
            int maxPlays = 0;
            for (PlaybackItem pi : ad.items) {
                if (maxPlays == 0 || maxPlays > pi.itemLimit)
                    maxPlays = pi.itemLimit;
            }
            // Smallest multiplier that keeps every item's share close to a whole number
            int divisor = 0;
            boolean again = true;
            // Tries multipliers 1, 2, 3 and so on until every item's scaled share is within a
            // quarter of itself of a whole number. With limits 4 and 6: at 1 the shares are 1 and
            // 1.5, off by 0.5, more than 0.375; at 2 they are 2 and 3, so the limits become 2 and
            // 3.
            while(again) {
                divisor++;
                again = false;
                for(PlaybackItem pi : ad.items)
                {
                    double value = divisor * (pi.itemLimit / (double)maxPlays);
                    if (Math.abs(Math.round( value ) - value) > value * 0.25) {
                        again = true;
                        continue;
                    }
                }
            }
            for (PlaybackItem pi : ad.items)
                pi.itemLimit = (int)Math.round(divisor * (pi.itemLimit / (double)maxPlays));
        }

        // The listener receives the new advertising schedule before the timer is replaced.
        listener.onAdvertisingChanged(ad, playAdvertising);
        if(advertisingTimer != null) {
            advertisingTimer.cancel();
            advertisingTimer.purge();
            advertisingTimer = null;
        }
        advertisingTimer = new Timer("advertisingTimer");
        // While the next change time is still the 2050 default, no task is armed, and the new
        // timer stays idle.
        if(adInfo.time.get(Calendar.YEAR) != 2050)
            advertisingTimer.schedule(new AdvertisingTask(), adInfo.time.getTime());
    }

    // ==================== Time gap ====================

    /** Sets the millisecond offset between local clock and server clock. */

    public static void setTimeGap(long millis) {
        // The gap is logged and then used by every later currentTimeWithGap call.
        LogConfigurator.logger.info("setTimeGap : " + millis);
        timeGap = millis;
    }

    /**
     * Triggers the tagged media and templates bound to the active advertising conditions,
     * or refreshes the schedule when there are none and a refresh is forced.
     */

    public static void triggerConditionalMedia(boolean forceRefresh)
    {
        // Items are gathered only from advertising groups whose result is true; uids and mTypes
        // stay aligned, 0 for media and 1 for templates, and an id met in several groups is taken
        // once.
        List<Long> uids = new ArrayList<>();
        List<Integer> mTypes = new ArrayList<>();
        for(ConditionGroup gp : advertisingConditionStates)
        {
            if(!gp.result) continue;
            for (int i = 0; i < scheduleData.ListMedia.size(); i++) {
                com.lordania.server.Media ml = scheduleData.ListMedia.get(i);
                if ((checkTagAccess(ml.Id, 1, ml.TagMode != null && ml.TagMode != 0) & 1) != 1)
                    continue;
                MediaItem mi = toMediaItem(ml);
                if (ml.Active != null && ml.Active && !mi.isExpired() && ml.FolderId != null && ml.FolderId.equals(-3L)) {
                    if (ml.Type == null || ml.Type == 10) {
                        if (ml.MediaPath == null || !Listener.isMediaFile(ml.MediaPath))
                            continue;
                    }
                    // Only tagged, active, unexpired folder -3 media whose condition equals this
                    // group's conditionId are taken.
                    if (ml.MediaConditionId != null && ml.MediaConditionId.longValue() == gp.conditionId && ml.Id != null && ml.Name != null && ml.Duration != null && !uids.contains(ml.Id)) {
                        uids.add(ml.Id);
                        mTypes.add(0);
                    }
                }
            }
            // Templates pass the same tag, expiry and folder -3 tests and must carry this group's
            // condition id.
            for(int i = 0; i < scheduleData.ListTemplate.size(); i++)
            {
                View_Template vt = scheduleData.ListTemplate.get(i);
                if((checkTagAccess(vt.Id, 2, vt.TagMode != null && vt.TagMode != 0) & 1) != 1)
                    continue;
                MosaicItem mi = new MosaicItem();
                for(int j = 0; j < scheduleData.ListMediaPeriod.size(); j++)
                {
                    View_MediaPeriod sp2 = scheduleData.ListMediaPeriod.get(j);
                    if(sp2.MediaTypeId != null && sp2.MediaTypeId == 2 && sp2.MediaId.equals(vt.Id))
                        mi.periods.add(toPeriod(sp2));
                }
                if(mi.isExpired())
                    continue;
                if(vt != null && vt.Id!=null && vt.Name!=null && vt.Duration!=null && vt.FolderId!=null && vt.FolderId.equals(-3L) && !uids.contains(vt.Id) )
                {
                    if(vt.MediaConditionId != null && vt.MediaConditionId.longValue() == gp.conditionId)
                    {
                        uids.add(vt.Id);
                        mTypes.add(1);
                    }
                }
            }
        }
        // Matching items play as one trigger list with loop count 0; with none, forceRefresh
        // decides whether the listener is asked to refresh.
        if(!uids.isEmpty()){
            long[] uidsArray = new long[uids.size()];
            for (int i=0;i<uidsArray.length;i++) {
                uidsArray[i] = uids.get(i);
            }
            int[] mTypesArray = new int[mTypes.size()];
            for (int i=0;i<mTypesArray.length;i++) {
                mTypesArray[i] = mTypes.get(i);
            }
            triggerMediaList(uidsArray, mTypesArray, 0);
        } else if(forceRefresh)
            refreshSchedule();
        return;
    }

    /**
     * Maps each lowercased, trimmed Type to its trimmed Value, keeping the first entry per type;
     * an entry that fails to read is skipped instead of failing the whole map. Example: email a,
     * email b, password c gives email mapped to a and password to c.
     */
    private static HashMap<String,String> parseFormFields(JSONArray loginData) {
        HashMap<String, String> formFields = new HashMap<>();
        for (int i = 0; i < loginData.length(); i++) {
            try {
                JSONObject J    = loginData.getJSONObject(i);
                String type     = J.getString("Type").toLowerCase(Locale.ROOT).trim();
                String value    = J.getString("Value").trim();
                if (!formFields.containsKey(type)) {
                    formFields.put(type, value);
                }
            } catch (JSONException ignored) {}
        }
        return formFields;
    }

    /** Schedules a delayed load of the configuration and the NPK check. */

    public static void scheduleNpkCheck() {
        // Starts a fresh load cycle: the attempt counter returns to 0, so the 30-attempt retry
        // limit starts again, and any load pending on the old timer is cancelled before a new one
        // runs after 1 second.
        hasHtmlAuth = false;
        loadAttempts = 0;
        if(npkTimer != null) {
            npkTimer.cancel();
            npkTimer.purge();
            npkTimer = null;
        }
        npkTimer = new Timer("checkNPKTimer");
        npkTimer.schedule(new DataLoadTask(), 1000);
    }
}
