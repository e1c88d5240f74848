/*
 * Runs the full-screen player window by relaying PlayerScheduler and PlayerBroadcastReceiver
 * callbacks to the ticker, template-zone and playback fragments, posting fragment work to the UI
 * thread where the feature flags call for it. onCreate sets up window position, kiosk mode, proxy
 * and older-platform TLS defaults. onResume starts the scheduler, the receiver and periodic
 * timers, and onPause stops the timers. The isOkPressed flag decides whether leaving the screen is
 * deliberate, which sends a stop-watching broadcast, or ends the process. Touch, motion and
 * non-back key input all go through onUserActivity, which restarts a spy timer that triggers and
 * later refreshes the current item's playlist.
 */
package com.lordania.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.device.ApkUpdater;
import app.device.DeviceProfile;
import app.device.LogConfigurator;
import app.device.AppStorage;
import app.device.ProxySettings;
import app.device.TlsSocketFactory;

import app.player.ticker.FeedCache;

import app.schedule.Scheduler;
import app.schedule.PlaybackQueue;
import app.schedule.Playlist2;
import app.schedule.ScheduledItem;

import app.ui.SystemUiHelper;

import com.lordania.server.PlayerProfil;
import com.lordania.ticker.FeedManager;
import com.lordania.ticker.TemplateZoneContainerFragment;
import com.lordania.ticker.TickerContainerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public
class PlayerMainActivity extends Activity
    implements PlayerScheduler.SchedulerListener, PlayerScheduler.LoadErrorListener, PlayerBroadcastReceiver.PlayerCallbacks {
    public static int zoneCount = 10;
    /**
     * Set in onCreate to the activity being created, so getInstance can hand it to code that holds
     * no reference.
     */
    static PlayerMainActivity instance;
    /**
     * Milliseconds of the last conductor start or alive signal. Because it starts at class-load
     * time, ConductorCheckTask gives a fresh process the full 120000 ms before its first restart.
     */
    public static long lastConductorStartTime = Calendar.getInstance().getTimeInMillis();
    public static boolean flashInstalled = false;
    /**
     * Set in onCreate and cleared in cleanupEngine; the startup-error toasts and the exit dialog
     * are built from it.
     */
    public static Context appContext;
    /**
     * Holds 1 to 3 from the player profile on isBravia devices, or -1 when the profile gives no
     * value; onScheduleChanged turns it into a rotation of the root layout.
     */
    public static int orientation = 0;
    public PlayerBroadcastReceiver broadcastReceiver;
    public TickerContainerFragment tickerFragment;
    public TemplateZoneContainerFragment templateFragment;
    public FrameLayout rootLayout;
    public MainPlaybackFragment playbackFragment;
    public List<ZonePlaybackFragment> zoneFragments = new ArrayList<>();
    /**
     * Seconds of inactivity before SpyTimerTask refreshes the schedule; onPlayItem replaces the
     * default of 30 with the delay it receives.
     */
    int spyTimeoutSeconds = 30;
    boolean lastResult = true;
    /**
     * Touch events counted by onTapCounter inside a 2000 ms window that starts at lastTapTime.
     */
    int tapCount = 0;
    long lastTapTime = Calendar.getInstance().getTimeInMillis();
    private SystemUiHelper systemUiHelper;
    private ImageView noConnectionView;
    private Timer conductorTimer;
    private Timer runningSignalTimer;
    private Timer interventionTimer;
    private Timer spyTimer;
    /**
     * Debounce mark for onUserActivity, so the spy timer is restarted at most once per 1000 ms.
     */
    private long lastSpyResetTime = Calendar.getInstance().getTimeInMillis();
    /**
     * True from the first accepted user activity, which triggers the current item's playlist,
     * until SpyTimerTask or a null onPlayItem refreshes the schedule. It is written from both the
     * timer thread and the UI thread.
     */
    boolean spyActive = false;
    /**
     * Kiosk mode: back is ignored, and the system UI is hidden through a broadcast or shell
     * commands until an intervention or exit.
     */
    private boolean hideMenu = false;
    /**
     * Marks a deliberate exit or technician intervention. The exit dialog, the five-tap gesture
     * (cleared 10 s later) and onDataLoaded set it. While it is set, back opens the exit dialog,
     * user input does not restart the spy timer, and onPause sends stop-watching instead of
     * killing the process.
     */
    private boolean isOkPressed = false;
    /**
     * Item reported by onPlayItem; while it is null, onUserActivity does nothing.
     */
    private ScheduledItem currentMedia = null;
    String lastTickerText = "";

    // Platform verifier, captured before the default one is replaced in onCreate
    private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Shows the no-connection image while the device clock reports a year earlier than 2013 and
     * hides it otherwise. Both onResume and xmlUpdated re-check it.
     */
    private
    void updateNoConnectionVisibility() {
        if (Calendar.getInstance().get(Calendar.YEAR) < 2013) {
            noConnectionView.setImageResource(R.drawable.noconnection);
            noConnectionView.setVisibility(View.VISIBLE);
        } else {
            noConnectionView.setVisibility(View.GONE);
        }
    }

    /**
     * The pending hide is removed first, so repeated calls push it back instead of queueing
     * several. For example, calls at 0 ms and 3000 ms with a delay of 4000 hide the UI once, at
     * 7000 ms.
     */
    private
    void scheduleHideUi(int delay) {
        handler.removeCallbacks(hideUiRunnable);
        handler.postDelayed(hideUiRunnable, delay);
    }

    public static
    PlayerMainActivity getInstance() {
        return instance;
    }

    /**
     * Returns the package's version name, or an empty string when the package lookup throws;
     * install passes the result to ApkUpdater.
     */
    private static
    String getVersionName(Context context) {
        String appVersion = "";
        PackageManager pkManager = context.getPackageManager();
        try {
            PackageInfo pInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            // version stays empty
        }
        return appVersion;
    }

    private
    void forwardPlaylistToTicker(List<Playlist2> playlists) {
        tickerFragment.registerPlaylists(playlists);
    }

    /**
     * Reached through onTickerUpdate, which passes its zone name in as text. Each fragment is
     * touched only when its own feature flag is set.
     */
    private
    void forwardTickerText(String symbol, String value, String text) {
        if (PlayerScheduler.hasXmlFeature) tickerFragment.setFeedInfo(symbol, value);
        if (PlayerScheduler.hasTemplateFeature) templateFragment.setZoneTexts(text, symbol, value);
    }

    /**
     * hasContent chooses between showing the ticker for mediaId's playlist and hiding the ticker.
     */
    private
    void forwardTimedUpdate(boolean hasContent, long mediaId) {
        if (hasContent) tickerFragment.setCurrentPlaylist(mediaId);
        else tickerFragment.hide();
    }

    /**
     * The template fragment always commits the pending items, while the ticker receives the list
     * only with the XML feature.
     */
    private
    void forwardZoneList(List<Playlist2> playlists) {
        templateFragment.commitPendingItems(playlists);
        if (PlayerScheduler.hasXmlFeature) tickerFragment.setPlaylists(playlists);
    }

    private
    void clearTicker() {
        tickerFragment.setPlaylists(null);
    }

    /**
     * A zone whose templateResults entry is true counts as visible without another layout, but
     * only for a non-negative playlistId. Otherwise layoutZone decides, and its answer is also
     * kept in lastResult. For example, a cached true with playlistId -1 still goes through
     * layoutZone.
     */
    public
    boolean checkZoneVisible(String zoneName, long playlistId, boolean isFullscreen, Rect view, Rect displayFrame) {
        if (templateFragment.templateResults.containsKey(zoneName) && templateFragment.templateResults.get(zoneName) && playlistId >= 0) {
            return true;
        }
        lastResult = templateFragment.layoutZone(zoneName, playlistId, isFullscreen, view, displayFrame);
        return lastResult;
    }

    public
    void onZoneListChanged(List<Playlist2> playlists) {
        if (PlayerScheduler.hasXmlFeature || PlayerScheduler.hasTemplateFeature) templateFragment.applyPlaylist(playlists, PlayerScheduler.hasXmlFeature, PlayerScheduler.hasTemplateFeature);
    }

    /**
     * Wraps the single playlist from buildTickerAudioPlaylist in a new queue, where playMode 0
     * gives maxCycles 0 and any other mode gives 1. When no playlist is built, setPlaylist
     * receives null.
     */
    public
    void showMediaItem(long mediaId, int playMode) {
        PlaybackQueue p = null;
        Playlist2 pl = PlayerScheduler.buildTickerAudioPlaylist(mediaId);
        if (pl != null) {
            p = new PlaybackQueue();
            p.playlists = new ArrayList<>();
            p.playlists.add(pl);
            p.maxCycles = (playMode == 0) ? 0 : 1;
        }
        playbackFragment.setPlaylist(p);
    }

    public
    void showZoneContent(String zoneName, long playlistId, Rect view, Rect displayFrame) {
        templateFragment.buildZoneItems(zoneName, playlistId, view, displayFrame);
    }

    /**
     * The fragment update is posted to the UI thread; nothing is posted when neither the XML nor
     * the template feature is enabled.
     */
    public
    void onTickerUpdate(String zoneName, String symbol, String value) {
        if (PlayerScheduler.hasXmlFeature || PlayerScheduler.hasTemplateFeature) {
            runOnUiThread(() -> forwardTickerText(symbol, value, zoneName));
        }
    }

    public
    void onTimedUpdate(boolean isCustom, long playlistId) {
        if (!PlayerScheduler.hasXmlFeature) return;
        runOnUiThread(() -> forwardTimedUpdate(isCustom, playlistId));
    }

    /**
     * Unlike the neighbouring callbacks, this works on the calling thread. With the XML feature,
     * the ticker is raised above the resized zone.
     */
    public
    void onZoneUpdate(String zoneName, int searchKey, int screenLeft) {
        templateFragment.resizeZone(zoneName, searchKey, screenLeft);
        if (PlayerScheduler.hasXmlFeature) tickerFragment.bringToFront();
    }

    public
    void onPlaylistChanged(List<Playlist2> playlists) {
        if (PlayerScheduler.hasXmlFeature) {
            runOnUiThread(() -> forwardPlaylistToTicker(playlists));
        }
    }

    /**
     * Runs from hideUiRunnable. With hideMenu set, devices flagged isQlDevice or isBravia get a
     * hide broadcast, and others run shell commands, with isStix3700_4k also disabling the system
     * UI package. If a command throws, the helper flags are applied instead. Afterwards the
     * immersive flags are applied in every case, through systemUiHelper when it exists or directly
     * on rootLayout.
     */
    private
    void hideSystemUi() {
        if (hideMenu) {
            try {
                if (DeviceProfile.isQlDevice || DeviceProfile.isBravia) {
                    PlayerBroadcastReceiver.sendHideSystemMenu();
                } else {
                    if (DeviceProfile.isStix3700_4k) {
                        DeviceProfile.runShell("pm disable com.android.systemui");
                    }
                    DeviceProfile.runShell("service call activity 42 s16 com.android.systemui");
                }
            } catch (Exception exception) {
                if (systemUiHelper != null) systemUiHelper.applyFlags();
            }
        }
        if (systemUiHelper != null) systemUiHelper.applyFlags();
        else rootLayout.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Sets isOkPressed before calling the superclass back handling, which bypasses this class's
     * kiosk guard. The resulting onPause then sends stop-watching instead of killing the process.
     */
    private
    void confirmExit(DialogInterface dialog, int id) {
        isOkPressed = true;
        super.onBackPressed();
    }

    private static
    void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Only outside kiosk mode, or during an intervention, does a click reveal navigation; the UI
     * is hidden again 4000 ms later.
     */
    private
    void onContentClick(View v) {
        if (!hideMenu || isOkPressed) {
            rootLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            scheduleHideUi(4000);
        }
    }

    private
    boolean onContentTouch(View v, MotionEvent ev) {
        return onUserActivity();
    }

    /**
     * Five touch events within 2000 ms of the first one open a technician window; downs, moves and
     * ups all count, since the action is not checked. lastTapTime moves only when the window
     * restarts, so events at 0, 400, 900, 1500 and 1900 ms reach tapCount 5, while one at 2100 ms
     * restarts the count at 1. Once open, kiosk setups show the system menu again, and isOkPressed
     * is set for 10 s. Returning false leaves the touch unconsumed.
     */
    private
    boolean onTapCounter(View v, MotionEvent event) {
        long time = Calendar.getInstance().getTimeInMillis();
        if (time - lastTapTime > 2000) {
            tapCount = 1;
            lastTapTime = time;
            return false;
        }
        tapCount++;
        if (tapCount < 5) return false;
        if (hideMenu) {
            try {
                if (DeviceProfile.isQlDevice || DeviceProfile.isBravia) {
                    PlayerBroadcastReceiver.sendShowSystemMenu();
                } else {
                    if (DeviceProfile.isStix3700_4k) {
                        DeviceProfile.runShell("pm enable com.android.systemui");
                    }
                    DeviceProfile.runShell("am startservice -n com.android.systemui/.SystemUIService");
                }
                scheduleHideUi(4000);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Cancelling the earlier timer means each further qualifying tap restarts the 10 s window
        // instead of stacking resets.
        if (interventionTimer != null) {
            interventionTimer.cancel();
            interventionTimer.purge();
            interventionTimer = null;
        }
        isOkPressed = true;
        interventionTimer = new Timer("technicalInterventionTimer");
        TimerTask task = new InterventionResetTask();
        interventionTimer.schedule(task, 10000);
        return false;
    }

    /**
     * Hands every check to the platform verifier captured at class initialisation; onCreate
     * installs this as the default on older platforms.
     */
    private static
    boolean verifyHostname(String hostname, SSLSession session) {
        return defaultHostnameVerifier.verify(hostname, session);
    }

    /**
     * Code 2 only logs and returns, so the activity stays open. Every other code ends with
     * FinishActivityTask closing the activity 2000 ms later. Code 3 logs first. Otherwise a
     * missing activation key, then a missing scheduling feature, stops the watcher, shows a toast
     * and logs, in that order. With neither missing, the activity still closes without a message.
     */
    private
    void showStartupError(int errorCode) {
        if (errorCode == 2) {
            PlayerBroadcastReceiver.logPlayerError("Database is empty!");
            return;
        } else if (errorCode == 3) {
            PlayerBroadcastReceiver.logPlayerError("Error in DATA_PATH init!");
        } else if (!PlayerScheduler.hasNpkKey) {
            PlayerBroadcastReceiver.sendStopWatching();
            Toast.makeText(appContext, "The activation key is not valid!", Toast.LENGTH_LONG).show();
            PlayerBroadcastReceiver.logPlayerError("The activation key is not valid!");
        } else if (!PlayerScheduler.hasSchedulingFeature) {
            PlayerBroadcastReceiver.sendStopWatching();
            Toast.makeText(appContext, "The product license is expired!", Toast.LENGTH_LONG).show();
            PlayerBroadcastReceiver.logPlayerError("The product license is expired!");
        }
        TimerTask task = new FinishActivityTask();
        Timer t = new Timer();
        t.schedule(task, 2000);
    }

    /**
     * Shared by onPause, when the leave is not deliberate, and by onDestroy; both kill the process
     * right afterwards.
     */
    private
    void cleanupEngine() {
        PlayerScheduler.reset();
        unregisterReceiver(broadcastReceiver);
        broadcastReceiver.clearListener();
        appContext = null;
    }

    private
    void stopPlaybackServices() {
        FeedCache.refreshAll();
        restartZonePlayback();
    }

    /**
     * Both runnables queue on the UI thread in order, so with only the template feature the zone
     * list is committed before the ticker is cleared.
     */
    public
    void onPlaylistUpdated(List<Playlist2> playlists) {
        if (PlayerScheduler.hasXmlFeature || PlayerScheduler.hasTemplateFeature) {
            runOnUiThread(() -> forwardZoneList(playlists));
        }
        if (!PlayerScheduler.hasXmlFeature) runOnUiThread(this::clearTicker);
    }

    public
    void refreshEngine() {
        tickerFragment.scheduleRefresh();
    }

    @Override
    public
    void onScheduleReset() {
        playbackFragment.applyPendingPlaylistAsync();
    }

    @Override
    public
    void onDataLoaded() {
        isOkPressed = true;
        finish();
    }

    /**
     * On isQlDevice or isBravia devices, the conductor start intent is sent six times (attempts 0
     * to 5). Each send follows a sleep of 20 s when engineCertMatched, or 10 s otherwise, so the
     * call blocks its thread for 120 s or 60 s. A failing attempt is printed and the loop
     * continues. Other devices pass the app version name to ApkUpdater instead.
     */
    @Override
    public
    void install() {
        if (DeviceProfile.isQlDevice || DeviceProfile.isBravia) {
            for (int attempt = 0; attempt <= 5; attempt++) {
                try {
                    Thread.sleep(DeviceProfile.engineCertMatched ? 20000 : 10000);
                    Intent intent = new Intent("com.lordania.conductor.START_SERVICE");
                    intent.setPackage("com.lordania.conductor");
                    // Foreground start is used only on isBravia devices from API 26 on; everywhere
                    // else a plain service start is sent.
                    if (DeviceProfile.isBravia && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent);
                    else startService(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            String appVersion = getVersionName(this);
            ApkUpdater.updateConductor(this, appVersion);
        }
    }

    @Override
    public
    void onAdvertisingChanged(Scheduler scheduler, boolean loop) {
        playbackFragment.queueNextItems(scheduler, loop);
    }

    @Override
    public
    void onTriggerSchedule(PlaybackQueue playlists, int delaySeconds) {
        playbackFragment.scheduleCheckNpk(playlists, delaySeconds);
    }

    @Override
    public
    void xmlUpdated() {
        updateNoConnectionVisibility();
        PlayerScheduler.scheduleNpkCheck();
    }

    /**
     * Media is reloaded first, then text tickers pause and template text items refresh per
     * feature, and finally feeds refresh and paused web views reload.
     */
    @Override
    public
    void reloadTicker() {
        PlayerScheduler.reloadXmlMedia();
        if (PlayerScheduler.hasXmlFeature) tickerFragment.pauseTextTickers();
        if (PlayerScheduler.hasTemplateFeature) templateFragment.refreshTextItems();
        stopPlaybackServices();
    }

    @Override
    public
    void session(String token) {
        FeedManager.authToken = token;
    }

    /**
     * Waits up to one second for the data lock to be free and releases it at once, so this method
     * never keeps it. The allow-copy broadcast goes out whether the lock was acquired, timed out
     * or the wait was interrupted.
     */
    @Override
    public
    void requestCopyData() {
        try {
            Semaphore lock = PlayerScheduler.dataLock;
            if (lock.tryAcquire(1, TimeUnit.SECONDS)) lock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PlayerBroadcastReceiver.sendAllowCopyData();
    }

    public
    void stopEngineActivity() {
        PlayerScheduler.rescheduleTimer();
    }

    @Override
    public
    void onLoadFailed(int errorCode) {
        runOnUiThread(() -> showStartupError(errorCode));
    }

    /**
     * The main fragment always reloads its web views, while zone fragments reload only when
     * paused.
     */
    public
    void restartZonePlayback() {
        playbackFragment.refreshWebViews();
        for (ZonePlaybackFragment child : zoneFragments) {
            if (child.paused) child.refreshWebViews();
        }
    }

    /**
     * Each alive signal postpones ConductorCheckTask's restart by another 120000 ms.
     */
    @Override
    public
    void conductorIsAlive() {
        lastConductorStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Shared handler for touch, generic motion and non-back keys; every path returns false, so the
     * event still reaches normal handling. Input is ignored with no current item, within 1000 ms
     * of the last accepted event, or while isOkPressed is set. Each accepted event restarts the
     * spy timer. Only the first one while spyActive is false triggers the playlist, with mode 0
     * for MEDIA items and 1 otherwise. For example, with 30 s, touches at 0 s and 20 s delay the
     * refresh until 50 s.
     */
    boolean onUserActivity() {
        long now;
        if (currentMedia == null) return false;

        now = Calendar.getInstance().getTimeInMillis();

        if (now - lastSpyResetTime < 1000 || isOkPressed) return false;

        lastSpyResetTime = now;

        if (spyTimer != null) {
            spyTimer.cancel();
            spyTimer.purge();
            spyTimer = null;
        }

        spyTimer = new Timer("spyTimer");
        TimerTask task = new SpyTimerTask();
        spyTimer.schedule(task, spyTimeoutSeconds * 1000L);

        if (!spyActive) {
            PlayerScheduler.triggerPlaylistMedia(currentMedia.mediaId, (currentMedia.kind == ScheduledItem.ItemKind.MEDIA) ? 0 : 1, 0);
            spyActive = true;
        }

        return false;
    }

    /**
     * Timer tasks run on the timer's own thread, so finish is posted to the UI thread.
     */
    public
    class FinishActivityTask extends TimerTask {
        private
        void finishActivity() {
            finish();
        }

        @Override
        public
        void run() {
            runOnUiThread(this::finishActivity);
        }
    }

    /**
     * Fires after spyTimeoutSeconds without accepted input. Clearing spyActive lets the next
     * activity trigger the playlist again.
     */
    public
    class SpyTimerTask extends TimerTask {
        @Override
        public
        void run() {
            PlayerScheduler.refreshSchedule();
            spyActive = false;
        }
    }

    /**
     * Runs first after 120 s and then every 60 s. It restarts the conductor only when
     * e1CertMatched and more than 120000 ms have passed since the last start or alive signal. It
     * then stamps the time, so restarts are at least two minutes apart.
     */
    public
    class ConductorCheckTask extends TimerTask {
        @Override
        public
        void run() {
            if (DeviceProfile.e1CertMatched && Calendar.getInstance().getTimeInMillis() - lastConductorStartTime > 120000) {
                LogConfigurator.logger.info("Starting Conductor");
                Intent intent = new Intent("com.lordania.conductor.START_SERVICE");
                intent.setPackage("com.lordania.conductor");

                if (DeviceProfile.isBravia && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                lastConductorStartTime = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    /**
     * Broadcasts the running signal every 10 s between onResume and onPause.
     */
    public
    class RunningSignalTask extends TimerTask {
        @Override
        public
        void run() {
            PlayerBroadcastReceiver.sendRunningSignal();
        }
    }

    /**
     * Ends the technician window 10 s after the fifth tap.
     */
    public
    class InterventionResetTask extends TimerTask {
        @Override
        public
        void run() {
            isOkPressed = false;
        }
    }

    /**
     * Created with the activity, this handler posts to the looper of the thread that builds it,
     * the main thread for an activity.
     */
    Handler handler = new Handler();

    /**
     * A single instance, so removeCallbacks in scheduleHideUi and onPause can find the pending
     * post.
     */
    Runnable hideUiRunnable = () -> hideSystemUi();

    /**
     * On the main thread the runnable runs directly. Otherwise the caller holds the runnable's
     * monitor, posts it, and blocks until something calls notify or notifyAll on that same object;
     * an interrupt ends the wait silently.
     */
    public
    void runOnMainThreadAndWait(Runnable runnable) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            synchronized (runnable) {
                runOnUiThread(runnable);
                try {
                    runnable.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Records the item and its timeout. A null item cancels the spy timer and, if the playlist was
     * triggered, refreshes the schedule at once.
     */
    @Override
    public
    void onPlayItem(ScheduledItem media, int delaySeconds) {
        currentMedia = media;
        spyTimeoutSeconds = delaySeconds;
        if (media == null) {
            if (spyTimer != null) {
                spyTimer.cancel();
                spyTimer.purge();
                spyTimer = null;
            }
            if (spyActive) {
                PlayerScheduler.refreshSchedule();
                spyActive = false;
            }
        }
    }

    /**
     * Only isBravia devices rotate the root layout here; all devices then pass the queue to the
     * playback fragment.
     */
    @Override
    public
    void onScheduleChanged(PlaybackQueue playlists, int cycleCount, boolean immediate) {
        if (DeviceProfile.isBravia) {
            PlayerProfil profile = PlayerScheduler.playerData.playerProfil;
            Integer orientationValue = (profile != null) ? profile.OrientationStix : null;
            orientation = (orientationValue != null) ? orientationValue : -1;
            // rotated by 90 or 270 degrees: 9:16 scaling keeps the layout filling the screen
            switch (orientation) {
                // For example, a 1920x1080 root scaled by 9/16 across and 16/9 down becomes
                // 1080x1920, and turned by 90 degrees it covers the 1920x1080 screen again.
                case 1:
                    rootLayout.setScaleX(0.5625F);
                    rootLayout.setScaleY(1.7777778F);
                    rootLayout.setRotation(90);
                    break;
                case 2:
                    rootLayout.setScaleX(1);
                    rootLayout.setScaleY(1);
                    rootLayout.setRotation(180);
                    break;
                case 3:
                    rootLayout.setScaleX(0.5625F);
                    rootLayout.setScaleY(1.7777778F);
                    rootLayout.setRotation(270);
                    break;
                // Orientation 0, -1 or any unknown value restores the unrotated layout.
                default:
                    rootLayout.setScaleX(1);
                    rootLayout.setScaleY(1);
                    rootLayout.setRotation(0);
                    break;
            }
        }
        playbackFragment.showPlaylist(playlists, cycleCount, immediate);
    }

    /**
     * Does nothing without the custom feature, or when neither the XML nor the template feature is
     * present.
     */
    @Override
    public
    void refreshSensor() {
        if (!PlayerScheduler.hasCustomFeature) return;
        if (PlayerScheduler.hasXmlFeature || PlayerScheduler.hasTemplateFeature) templateFragment.refreshMediaSources();
    }

    @Override
    public
    void closePlayer() {
        finish();
    }

    /**
     * In kiosk mode back does nothing until isOkPressed is set. The dialog cannot be dismissed any
     * other way: Yes goes through confirmExit, and No only closes it.
     */
    @Override
    public
    void onBackPressed() {
        if (hideMenu && !isOkPressed) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Lordania Engine");
        builder.setMessage("Do you want to exit Lordania Engine?")
            .setCancelable(false)
            .setPositiveButton("Yes", (dlg, id) -> confirmExit(dlg, id))
            .setNegativeButton("No", (dlg, id) -> cancelDialog(dlg, id));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean engineCertMatched = DeviceProfile.engineCertMatched;

        instance = this;

        // All four values must parse to change the window. An empty value becomes -1, and a parse
        // failure leaves that value and the later ones at -1. So PosX "10" with PosY "abc" leaves
        // the window untouched.
        if (AppStorage.getSharedString("enableEnginePos").equals("1"))
        {
            String posX = AppStorage.getSharedString("PosX");
            String posY = AppStorage.getSharedString("PosY");
            String posWidth = AppStorage.getSharedString("PosWidth");
            String posHeight = AppStorage.getSharedString("PosHeight");

            int posX_int = -1, posY_int = -1, posWidth_int = -1, posHeight_int = -1;

            try {
                posX_int = posX.isEmpty() ? -1 : Integer.parseInt(posX);
                posY_int = posY.isEmpty() ? -1 : Integer.parseInt(posY);
                posWidth_int = posWidth.isEmpty() ? -1 : Integer.parseInt(posWidth);
                posHeight_int = posHeight.isEmpty() ? -1 : Integer.parseInt(posHeight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (posX_int != -1 && posY_int != -1 && posWidth_int != -1 && posHeight_int != -1)
            {
                WindowManager.LayoutParams myLayoutParams = getWindow().getAttributes();
                myLayoutParams.x = posX_int;
                myLayoutParams.y = posY_int;
                myLayoutParams.width  = posWidth_int;
                myLayoutParams.height = posHeight_int;
                myLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                getWindow().setAttributes(myLayoutParams);
            }
        }

        // The platform requires requestFeature before setContentView adds content, so these two
        // calls cannot swap.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_player_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActionBar().hide();
        PlayerScheduler.singleMediaMode = false;
        if (AppStorage.getSharedString("enableSpy").equals("1")) {
            PlayerScheduler.singleMediaMode = true;
        }

        // Single media mode implies kiosk mode even when the hideMenu setting is off.
        if (AppStorage.getSharedString("hideMenu").equals("1") || PlayerScheduler.singleMediaMode) {
            hideMenu = true;
        }

        // Set before the receiver registers this activity as its callbacks, so callbacks can
        // already use it.
        appContext = this;
        broadcastReceiver = new PlayerBroadcastReceiver();
        broadcastReceiver.register(
            this,
            this
        );

        rootLayout = (FrameLayout)findViewById(R.id.mylayout);
        GridLayout gridLayout = (GridLayout)findViewById(R.id.touch_layout);

        noConnectionView = (ImageView)findViewById(R.id.no_connection_imageview);
        isOkPressed = false;
        // Newer platforms and isStix3700_4k use plain click and touch listeners. Older ones use
        // SystemUiHelper, whose visibility listener re-hides the UI 4000 ms after it appears.
        if (DeviceProfile.isStix3700_4k || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rootLayout.setOnClickListener(v -> onContentClick(v));
            rootLayout.setOnTouchListener((v, ev) -> onContentTouch(v, ev));
            if (DeviceProfile.m1CertMatched) rootLayout.requestFocus();
        } else {
            systemUiHelper = SystemUiHelper.attach(
                this,
                rootLayout,
                6
            );
            systemUiHelper.start();
            systemUiHelper.setVisibilityListener(new SystemUiHelper.VisibilityListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
                public
                void onVisibilityChanged(boolean visible) {
                    if (visible) {
                        scheduleHideUi(4000);
                    }
                }
            });
        }
        // The tap gesture works on every device type, independent of the branch above.
        gridLayout.setOnTouchListener((v, event) -> onTapCounter(v, event));
        // flashInstalled records whether one named package is present, and NameNotFoundException
        // means it is absent.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0);
            if (info != null) {
                flashInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException exx) {
            flashInstalled = false;
        }

        boolean useProxy = AppStorage.getSharedString("proxyEnable").equals("1");
        String proxyAddress = AppStorage.getSharedString("proxyAddress");
        String proxyPort = AppStorage.getSharedString("proxyPort");
        String proxyUser = AppStorage.getSharedString("proxyUser");
        String proxyPass = AppStorage.getSharedString("proxyPassword");

        ProxySettings.configure(useProxy, proxyAddress, proxyPort, proxyUser, proxyPass);

        // A throwaway WebView is passed to applyProxy. Any exception is shown as a toast, and
        // startup continues.
        try {
            WebView wv = new WebView(this);
            ProxySettings.applyProxy(wv);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Below Lollipop, HTTPS defaults switch to TlsSocketFactory and to a verifier that
        // delegates to the captured platform one; a socket factory failure is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stop-watching is sent only for deliberate exits; then the engine is cleared and the whole
     * process ends.
     */
    @Override
    public
    void onDestroy() {
        if (isOkPressed) {
            PlayerBroadcastReceiver.sendStopWatching();
        }
        cleanupEngine();
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public
    boolean onGenericMotionEvent(MotionEvent event) {
        return onUserActivity();
    }

    /**
     * Back goes to this class's onBackPressed, with its kiosk guard, and returns false. Any other
     * key counts as user activity.
     */
    @Override
    public
    boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }

        return onUserActivity();
    }

    /**
     * All four timers stop here. A leave without isOkPressed clears the engine and kills the
     * process, so in kiosk mode only a deliberate exit keeps it alive.
     */
    @Override
    public
    void onPause() {
        super.onPause();
        if (hideMenu) {
            try {
                handler.removeCallbacks(hideUiRunnable);
                if (DeviceProfile.isQlDevice || DeviceProfile.isBravia) {
                    PlayerBroadcastReceiver.sendShowSystemMenu();
                } else {
                    if (DeviceProfile.isStix3700_4k) {
                        DeviceProfile.runShell("pm enable com.android.systemui");
                    }
                    DeviceProfile.runShell("am startservice -n com.android.systemui/.SystemUIService");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (conductorTimer != null) {
            conductorTimer.cancel();
            conductorTimer.purge();
            conductorTimer = null;
        }
        if (runningSignalTimer != null) {
            runningSignalTimer.cancel();
            runningSignalTimer.purge();
            runningSignalTimer = null;
        }
        if (interventionTimer != null) {
            interventionTimer.cancel();
            interventionTimer.purge();
            interventionTimer = null;
        }
        if (spyTimer != null) {
            spyTimer.cancel();
            spyTimer.purge();
            spyTimer = null;
        }
        if (isOkPressed) PlayerBroadcastReceiver.sendStopWatching();
        else {
            cleanupEngine();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected
    void onResume() {
        super.onResume();
        Log.e("PlayerMainActivity", "onResume()");
        // The warning toast appears on each resume whenever the device is not isQlStix2400 and
        // hasNetworkMac reports true.
        if (!DeviceProfile.isQlStix2400 && DeviceProfile.hasNetworkMac()) {
            Toast
                .makeText(
                    this,
                    "Warning : You\'re running QL on a rooted device which leads to a reduced security of the environment and an exposure of your data to various security vulnerabilities!",
                    Toast.LENGTH_LONG)
                .show();
        }
        // Same hiding sequence as hideSystemUi, applied directly on resume.
        if (hideMenu) {
            try {
                if (DeviceProfile.isQlDevice || DeviceProfile.isBravia) {
                    PlayerBroadcastReceiver.sendHideSystemMenu();
                } else {
                    if (DeviceProfile.isStix3700_4k) {
                        DeviceProfile.runShell("pm disable com.android.systemui");
                    }
                    DeviceProfile.runShell("service call activity 42 s16 com.android.systemui");
                }
            } catch (Exception exception) {
                if (systemUiHelper != null) systemUiHelper.applyFlags();
            }
        }

        if (systemUiHelper != null) systemUiHelper.applyFlags();
        else rootLayout.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        updateNoConnectionVisibility();
        // The scheduler is initialised with this activity as both listeners on every resume,
        // before the NPK check is queued.
        PlayerScheduler.init(this, this);
        PlayerScheduler.scheduleNpkCheck();
        IntentFilter filter = new IntentFilter(AppStorage.actionsIntent);

        registerReceiver(broadcastReceiver, filter);

        PlayerBroadcastReceiver.sendBeginComm();

        // The null check keeps one conductor timer across resumes. It waits 120 s and then checks
        // every 60 s.
        if (DeviceProfile.e1CertMatched && conductorTimer == null) {
            conductorTimer = new Timer("checkConductorTimer");
            TimerTask task = new ConductorCheckTask();
            conductorTimer.schedule(task, 120000, 60000);
        }
        // The first signal goes out after 1 s and then every 10 s.
        if (runningSignalTimer == null) {
            runningSignalTimer = new Timer("sendRunningSignalTimer");
            TimerTask task = new RunningSignalTask();
            runningSignalTimer.schedule(task, 1000, 10000);
        }
        // A resume inside the technician window keeps the watcher stopped.
        if (isOkPressed) PlayerBroadcastReceiver.sendStopWatching();

        // Resets font scale to 1.0 and density to the platform default, so isBravia layouts ignore
        // the system display settings.
        if (DeviceProfile.isBravia) {
            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = (float) 1.0;
            configuration.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    @Override
    public
    boolean onTouchEvent(MotionEvent event) {
        return onUserActivity();
    }
}
