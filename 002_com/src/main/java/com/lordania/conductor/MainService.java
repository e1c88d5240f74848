/*
 * Runs the player's long-lived background service. On each start it stores itself in static fields
 * and loads settings into the shared store. It then sets up logging, the server and websocket
 * URLs, the proxy and the download chunk size, and counts launches per day, deleting the database
 * or rebooting when starts repeat too quickly. After a fresh engine install it adjusts font scale
 * and then either schedules a database republish or reboots. Otherwise it grants storage
 * permissions, runs the configurator and starts ExternalTask, which waits for a usable clock,
 * starts server communication, loads player data and removes unwanted apps. The static context
 * must be set by onStartCommand before initialize, the timer tasks or stopService can work.
 */
package com.lordania.conductor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lordania.common.DateUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.PackageUtils;
import com.lordania.common.ProxyManager;
import com.lordania.common.SystemProperties;
import com.lordania.common.SystemUtils;
import com.lordania.management.Configurator;
import com.lordania.management.LordaniaAPIThirdPartyBroadcastReceiver;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.server.Server;
import com.lordania.server.Server2;
import com.lordania.sony.aidl.IDeviceOwnerWrapper;
import com.lordania.timer.MediaPurge;
import com.lordania.timer.Notify;
import com.lordania.timer.ScreenEvent;
import com.lordania.timer.WatchDog;

import app.player.PlayerDataUpdater;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service {

    /**
     * Set on every onStartCommand; the static helpers and timer tasks dereference it directly, so
     * none of them can run before the service has been started once.
     */
    public static Context context;
    /**
     * Kept only so the static stopService can call stopSelf on the running instance; null until
     * the first onStartCommand.
     */
    private static Service service;
    /**
     * Created once by initialize and freed by both stopService and onDestroy; the null check in
     * initialize keeps repeated start commands from creating a second receiver.
     */
    public static LordaniaAPIThirdPartyBroadcastReceiver lordaniaAPIBroadcastReceiver = null;
    /**
     * Turned on by initialize only for the three platform flags it tests, then back off when the
     * ENABLE_CEC setting is exactly "0"; on every other platform it stays false.
     */
    public static Boolean enableCEC = false;

    /**
     * Both fields start at -1 as "not yet loaded"; onStartCommand runs the launch check only while
     * lastLaunchTime is -1, so each new service instance counts as one launch, not each start
     * command.
     */
    long lastLaunchTime = -1;
    int launchCount = -1;

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reflection handles filled in onCreate; the argument arrays and signatures below match
     * Service.startForeground(int, Notification), stopForeground(boolean) and
     * setForeground(boolean).
     */
    private NotificationManager notificationManager;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private Method setForegroundMethod;
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
    private static final Class<?>[] setForegroundSignature = new Class[]{boolean.class};
    private static final Class<?>[] startForegroundSignature = new Class[]{
            int.class, Notification.class};
    private static final Class<?>[] stopForegroundSignature = new Class[]{boolean.class};

    @Override
    public void onCreate() {
        // Looks up startForeground and stopForeground on this class; if either is missing, both
        // are cleared and setForeground is tried, and when neither exists the
        // IllegalStateException makes service creation fail.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Fall back to setForeground when startForeground is missing
            startForegroundMethod = stopForegroundMethod = null;

            try {
                setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
            } catch (NoSuchMethodException ee) {
                throw new IllegalStateException(
                        "OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }
    }

    /**
     * Relative path appended to the server address in initialize; initialize also cuts the
     * websocket base at the "/navoriservice.svc" part of this string, so the two must change
     * together.
     */
    public static String getPlayerServicePath() {
        return "LordaniaService/navoriservice.svc/Player2";
    }

    /**
     * Only the package side is lower-cased: each entry is trimmed but compared as given, which is
     * why purgeThirdPartyApps lower-cases the whole list before splitting. A null list and null or
     * empty entries never match. Example: entry "player" matches package "com.example.player", and
     * also any package whose APK path contains "player".
     */
    private static Boolean matchesExcludedPackage(String[] excludedApps, PackageInfo pi) {
        if (excludedApps != null) {
            for (String app : excludedApps) {
                if (app != null && !app.isEmpty()) {
                    if (pi.packageName != null && pi.packageName.toLowerCase().contains(app.trim())) {
                        return true;
                    }
                    if (pi.applicationInfo != null) {
                        String apkPath = pi.applicationInfo.sourceDir;
                        if (apkPath != null && apkPath.toLowerCase().contains(app.trim())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true if one of the media tables cannot be read,
     * meaning the database needs to be re-built.
     */
    private boolean needsDatabaseRebuild() {
        // Any exception from any of the four reads counts as unreadable, and reading stops at the
        // first failure.
        try {
            FileUtils.readDBObject225("Media", FileUtils.DBType.DATABASE);
            FileUtils.readDBObject225("TemplateMedia", FileUtils.DBType.DATABASE);
            FileUtils.readDBObject225("PlayerProfil", FileUtils.DBType.DATABASE);
            FileUtils.readDBObject225("AttachedFile", FileUtils.DBType.DATABASE);
            // If all reads succeed, the table data is valid
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Remove third-party apps installed more than one day after Settings.
     * Protected applications can be added in the user text field.
     */
    private static void purgeThirdPartyApps() {
        // Uses the static context, so it must only run after onStartCommand has set it.
        PackageManager pm = context.getPackageManager();

        // Track apps install time, relative to the install time of Settings
        long settingsInstallTime = 0;
        try {
            // The first install time of the Settings package is the baseline, and apps installed
            // within one day after it are kept. If the package is not found, the baseline stays 0
            // and the whole purge is skipped, though the rerun below is still scheduled.
            PackageInfo pi2 = pm.getPackageInfo("com.android.settings", 0);
            // 24 × 60 × 60 × 1000 = 86,400,000 ms, small enough for int arithmetic before
            // widening.
            long oneDayInMili = 24 * 60 * 60 * 1000;
            settingsInstallTime = pi2.firstInstallTime + oneDayInMili;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Read excluded applications from text settings
        String excludedAppsString = SharedData.getData("thirdPartyApplications");
        String[] excludedApps = null;
        if (excludedAppsString != null && !excludedAppsString.isEmpty()) {
            // Lower-cased once here because matchesExcludedPackage compares against lower-cased
            // names. Example: "Foo, Bar" becomes the entries "foo" and " bar", and the leading
            // space is trimmed at match time.
            excludedAppsString = excludedAppsString.toLowerCase();
            excludedApps = excludedAppsString.split(",");
        }

        if (settingsInstallTime != 0) {
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
            // A package is uninstalled only if it was installed after the baseline, is not on the
            // built-in keep list (two name substrings and three exact names), and does not match
            // the user list.
            for (PackageInfo pi : packages) {
                // Skipping any apps installed before Settings (plus one day)
                if (pi.firstInstallTime > settingsInstallTime &&
                        !pi.packageName.contains("com.lordania") &&
                        !pi.packageName.contains("com.ixnevan") &&
                        !pi.packageName.equals("com.android.chrome") &&
                        !pi.packageName.equals("com.google.android.webview") &&
                        !pi.packageName.equals("com.lonelycatgames.Xplore") &&
                        !matchesExcludedPackage(excludedApps, pi)) {
                    try {
                        ApplicationInfo appInfo = pm.getApplicationInfo(pi.packageName, 0);
                        // Only APKs whose source path contains "/system/app/" are kept at this
                        // stage; every other location goes on to the uninstall.
                        if (!appInfo.sourceDir.contains("/system/app/")) {
                            // Delete non-system app
                            LogUtils.log.info("Removing application : " + pi.packageName);
                            // The uninstall is a shell command built from the package name and run
                            // through runSU.
                            SystemUtils.runSU("pm uninstall " + pi.packageName);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }

        // Re-run the cleaner 10 mins later
        Timer t = new Timer("PurgeAppsTask");
        // Each run schedules exactly one more run 600,000 ms (10 minutes) later on a new named
        // Timer thread, so once started the purge repeats for the life of the process.
        t.schedule(new PurgeAppsTask(), 1000 * 60 * 10);
    }

    /**
     * Reads settings and sets global state from them. One catch covers the whole body, so a
     * failure partway through leaves every later step undone and is only logged.
     */
    public static void initialize() {
        try {
            // An empty login selects copyFromHashtable and any other value selects
            // copyToHashtable; a null login throws here and skips everything below.
            String playerLogin = SharedData.getData(context, SharedData.NPK);
            if (playerLogin.equals("")) {
                SharedData.copyFromHashtable(context);
            } else {
                SharedData.copyToHashtable(context);
            }

            // DATA_PATH must be set before LogUtils.init, which puts logs in its Logs/ folder;
            // until init runs LogUtils.log may be null, hence the check in the catch.
            FileUtils.DATA_PATH = SharedData.getData(SharedData.DATA_PATH);
            LogUtils.init("lordania.conductor", FileUtils.DATA_PATH + "Logs/", SharedData.getData(SharedData.LOG_LEVEL));

            LogUtils.log.info("MainService Application launched");

            String serverUrl = SharedData.getData(SharedData.SERVER_PATH);

            SetPlayerData.checkMonitoring();

            try {
                String lastChar = serverUrl.substring(serverUrl.length() - 1);
                if (!lastChar.equals("/")) {
                    serverUrl += "/";
                }
            } catch (Exception e) {
            }
            serverUrl += getPlayerServicePath();
            Server.URL = serverUrl;

            String wsUrl = Server.URL.substring(0, Server.URL.toLowerCase().lastIndexOf("/navoriservice.svc") + 1)
                    .replace("https://", "wss://")
                    .replace("http://", "ws://") + "WSPlayer.ashx";
            Server2.init(wsUrl, SharedData.getSerialNumber(null));

            // Update the chunk size used during download from the settings
            try {
                // PACKET_SIZE is in megabytes: "4" gives 4 × 1024 × 1024 = 4,194,304 bytes. A null
                // or non-numeric setting makes Long.valueOf throw NumberFormatException and
                // selects the fallback.
                PlayerDataUpdater.chunkSize = Long.valueOf(SharedData.getData(SharedData.PACKET_SIZE)) * 1024 * 1024;
            } catch (NumberFormatException e) {
                // Default chunk size to 1 MB if unable to convert setting
                PlayerDataUpdater.chunkSize = 1 * 1024 * 1024;
                if (SystemUtils.IsStix3500) {
                    // Use larger 16 MB BLOB size for Rockchip
                    PlayerDataUpdater.chunkSize = 16 * 1024 * 1024;
                }
            }

            if (SystemUtils.IsStix3500 || SystemUtils.IsStix3700 || SystemUtils.IsStix3800) {
                // Set Feature Enabled flag to true by default on these platforms
                enableCEC = true;

                // Get Feature Enabled flag
                String isEnabled = SharedData.getData(SharedData.ENABLE_CEC);
                // Only the exact value "0" disables the feature; any other value leaves it on.
                if (isEnabled.equals("0")) {
                    enableCEC = false;
                }
            }

            // The proxy is enabled only when PROXY_ENABLE is exactly "1"; the address, port and
            // credentials are passed as stored strings.
            ProxyManager.initProxy(SharedData.getData(SharedData.PROXY_ENABLE).equals("1"),
                    SharedData.getData(SharedData.PROXY_ADDRESS),
                    SharedData.getData(SharedData.PROXY_PORT),
                    SharedData.getData(SharedData.PROXY_USER),
                    SharedData.getData(SharedData.PROXY_PASSWORD)
            );

            if (SystemUtils.IS_SHARP_SYSTEM_APP) {
                SystemData.initSharpMiddlewareSDK(context);
            }

            // Initiliaze broadcast receiver for Lordania API
            if (lordaniaAPIBroadcastReceiver == null) {
                lordaniaAPIBroadcastReceiver = new LordaniaAPIThirdPartyBroadcastReceiver();
                lordaniaAPIBroadcastReceiver.Init(context, null);
            }
        } catch (Exception e) {
            // LogUtils.log is still null when the failure happened before LogUtils.init, so the
            // stack trace is printed instead.
            if (LogUtils.log != null) {
                LogUtils.log.error("MainService initialize failed : " + e.getMessage(), e);
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * The engine's "restart": a new server session and websocket, then the player's data with its
     * timers, the status polling and the engine watchdog; each replaces what was armed before.
     */
    public static void initData() {
        startCommunication();
        PlayerData.initPlayerData(true);
        Notify.refresh();
        WatchDog.refresh();
    }

    /**
     * Gives Server2 three callbacks: session ids go to Notify.onNotify, server time to
     * PlayerDataUpdater.setDateTime, and text messages to PlayerCommunication.sendSession. The
     * no-argument run variants do nothing. Each call creates new callback objects; initData,
     * ExternalTask and Update225Task all call it.
     */
    private static void startCommunication() {
        Server2.startCommunication(new Server2.MyRunnable() {
            @Override
            public void run() {
            }

            @Override
            public void run(int sessionId) {
                Notify.onNotify(sessionId);
            }
        }, new Server2.MyRunnableLong() {
            @Override
            public void run() {
            }

            @Override
            public void run(long dateTime) {
                PlayerDataUpdater.setDateTime(dateTime);
            }
        }, new Server2.MyRunnableString() {
            @Override
            public void run() {
            }

            @Override
            public void run(String message) {
                PlayerCommunication.sendSession(message);
            }
        });
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // Both statics are overwritten on every start command, and everything below, including
        // initialize and the timer tasks, reads them.
        service = this;

        context = this;

        // Makes this thread's context class loader the app's own, so lookups through the context
        // loader find the app's classes.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        // From API 26 (O), this branch runs the service in the foreground with a notification on
        // its own channel. IMPORTANCE_NONE keeps the notification from being shown. On other
        // platforms or older APIs no foreground notification is posted.
        if (SystemUtils.IS_SONY_SYSTEM_APP == true && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android O requires a Notification Channel.
            CharSequence name = "Lordania QL Conductor Service";
            String channelId = "ql_service";
            // Create the channel for the notification
            NotificationChannel chan =
                    new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_NONE);

            // Set the Notification Channel for the Notification Manager.
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.createNotificationChannel(chan);

            Notification notification =
                    new Notification.Builder(this, channelId)
                            .setContentTitle(name)
                            .build();

            startForeground(2001, notification);
        }


        // Placed before the platform flags below are tested.
        SystemUtils.init(this, true);

        // On these two platforms, a missing login, server path or serial number means the player
        // was never set up, so the app's launch activity is opened for setup; initialize still
        // runs right after.
        if (SystemUtils.IsStix3700 || SystemUtils.IsStix3800) {
            String playerLogin = SharedData.getData(this, SharedData.NPK);
            String playerPath = SharedData.getData(this, SharedData.SERVER_PATH);
            String macAddress = SharedData.getSerialNumber(this);
            Boolean playerInfoSet = playerLogin != null && !playerLogin.isEmpty() && playerPath != null && !playerPath.isEmpty() && macAddress != null && !macAddress.isEmpty();
            if (!playerInfoSet) {
                // Player info not set, start configurator
                Intent i = context.getPackageManager().getLaunchIntentForPackage("com.lordania.conductor");
                context.startActivity(i);
            }
        }

        initialize();

        LogUtils.log.debug("MainService onStartCommand");

        // Binding runs on a new timer thread with no delay, so onStartCommand does not wait for
        // the connection.
        if (SystemUtils.IS_SONY_SYSTEM_APP) {
            Timer t = new Timer("StartSonyServiceComTask");
            t.schedule(new SonyServiceStarterTask(), 0);
        }

        // Launch-loop guard. The reference time and the count are stored settings, so they survive
        // process restarts; a missing or unparsable value counts as 0.
        if (lastLaunchTime == -1) {
            try {
                String lastConductorLaunch = SharedData.getData(SharedData.LAST_START_TIME);
                if (lastConductorLaunch != null && !lastConductorLaunch.isEmpty()) {
                    try {
                        lastLaunchTime = Long.parseLong(lastConductorLaunch);
                    } catch (NumberFormatException e) {
                        lastLaunchTime = 0;
                    }
                } else {
                    lastLaunchTime = 0;
                }

                String counter = SharedData.getData(SharedData.SERVICE_START_NUMBER);
                if (counter != null && !counter.isEmpty()) {
                    try {
                        launchCount = Integer.parseInt(counter);
                    } catch (NumberFormatException e) {
                        launchCount = 0;
                    }
                } else {
                    launchCount = 0;
                }

                long currentLaunchTime = Calendar.getInstance().getTimeInMillis();
                // A stored time from another day, or 0 (the epoch), restarts the count and makes
                // now the reference time.
                if (!DateUtils.isSameDay(new Date(currentLaunchTime), new Date(lastLaunchTime))) {
                    // New day: reset the launch count.
                    lastLaunchTime = currentLaunchTime;
                    launchCount = 0;
                    SharedData.setData(SharedData.LAST_START_TIME, Long.toString(lastLaunchTime));
                }

                // The pre-increment means the first launch of a day stores 1.
                SharedData.setData(SharedData.SERVICE_START_NUMBER, Integer.toString(++launchCount));

                // Every 10th launch moves the stored reference time to now. If the previous
                // reference was under 14 minutes (840,000 ms) earlier, the database is deleted,
                // every 20th launch also closes the player, and every 50th reboots. Example: first
                // launch at 09:00 sets the reference, and launch 10 at 09:12 is 12 minutes later,
                // so the database is deleted.
                if (launchCount % 10 == 0) {
                    SharedData.setData(SharedData.LAST_START_TIME, Long.toString(currentLaunchTime));
                    if (currentLaunchTime - lastLaunchTime < 14 * 60 * 1000) {
                        LogUtils.log.error("MainService The Conductor has been launched more than 10 times in the last 10 minutes, deleting the database.");
                        SharedData.setData(SharedData.LAST_START_TIME, Long.toString(currentLaunchTime));

                        if (launchCount % 20 == 0) {
                            PlayerCommunication.send("closePlayer");
                        }

                        MediaPurge.deleteDatabase();

                        if (launchCount % 50 == 0) {
                            LogUtils.log.error("MainService The Conductor has been launched more than 50 times today, rebooting the PC.");
                            SystemData.reboot();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the launch check is only logged, and startup continues.
                LogUtils.log.error("MainService Not enable to check last Conductor launch date : " + e.getMessage());
            }
        }

        // Make the screen timeout last 7 days
        try {
            // 7 × 24 × 3600 × 1000 = 604,800,000 ms. Writing system settings needs the
            // WRITE_SETTINGS permission, and a refusal lands in the catch and is only logged.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 604800000);
        } catch (Exception e) {
            LogUtils.log.info(e.getMessage());
        }


        IntentFilter filter = new IntentFilter("com.lordania.conductor");
        // onDestroy unregisters this same PlayerCommunication.serviceReceiver object.
        registerReceiver(PlayerCommunication.serviceReceiver, filter);


        // On this platform, the engine install, configurator and ExternalTask run from the
        // service-connection callback instead, so the start command ends here. START_STICKY has
        // the system restart the service after it is killed.
        if (SystemUtils.IS_SONY_SYSTEM_APP) {
            return START_STICKY;
        }

        boolean needToLaunchConfigurator = false;
        boolean needToRebootPlayer = false;

        // When installEngine returns true, the block below adjusts font scale and then either
        // schedules a republish or reboots.
        if (PackageUtils.installEngine(context, SharedData.getVersion())) {
            if (SystemUtils.IsStix3500) {
                // Font scale is set to 160 divided by the display density, 160 dpi giving 1.0; for
                // example a 240 dpi display gets 160/240 ≈ 0.667. Without system-app rights the
                // density property is set to 160 instead and the scale stays 1.
                float scaleSize = 1;
                if (!SystemUtils.SYSTEM_APP) {
                    String density = "160"; // dpi means scale is 1.0
                    SystemUtils.changeSystemProperty("ro.sf.lcd_density", density);
                } else {
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    int systemDensity = metrics.densityDpi;
                    // A zero or negative density would give a zero or bad divisor, so the scale
                    // stays 1.
                    if (systemDensity > 0) {
                        scaleSize = 160 / (float) systemDensity;
                    }
                }
                Settings.System.putFloat(context.getContentResolver(), Settings.System.FONT_SCALE, scaleSize);
            } else if (SystemUtils.IS_STIX3700_SYSTEM_APP || SystemUtils.IS_STIX3800_SYSTEM_APP) {
                float scaleSize = 1;
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int systemDensity = metrics.densityDpi;
                if (systemDensity > 0) {
                    scaleSize = 160 / (float) systemDensity;
                }
                Settings.System.putFloat(context.getContentResolver(), Settings.System.FONT_SCALE, scaleSize);


            }

            needToLaunchConfigurator = true;

            // Rebuild the database when the version is not current and a table cannot be read
            if (!SharedData.isUpdatedFor225(this) && needsDatabaseRebuild()) {
                LogUtils.log.debug("Need publish for 2.2.5 !");
                needToLaunchConfigurator = false;
                needToRebootPlayer = true;

                // The flag is set before the task runs, so a failed republish is not tried again
                // on the next start.
                SharedData.setUpdatedFor225(this);

                Timer t = new Timer("Update2_2_5Task");
                // Update225Task restarts communication, runs a schedule update and then reboots.
                t.schedule(new Update225Task(), 0);
            } else {
                LogUtils.log.debug("No need publish for 2.2.5");

                // With readable tables, the flag is set and the device reboots at once.
                SharedData.setUpdatedFor225(this);


                SystemData.reboot();
            }
        }

        // Skipped whenever the engine was just installed, because both branches above set one of
        // the two flags; in that case the device reboots now or after Update225Task.
        if (!needToLaunchConfigurator && !needToRebootPlayer) {

            // Runtime storage permissions exist from API 23 (M) and are granted to the engine
            // package with a root pm grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!SystemUtils.IS_SONY_SYSTEM_APP) {
                    try {
                        SystemUtils.runSU("pm grant com.lordania.engine android.permission.READ_EXTERNAL_STORAGE");
                        SystemUtils.runSU("pm grant com.lordania.engine android.permission.WRITE_EXTERNAL_STORAGE");
                    } catch (Exception e) {
                        LogUtils.log.error("installEngine() could not grant permission : " + e.getMessage());
                    }
                }
            }

            //Launch configurator if needed
            Configurator.fullInstall(context);

            Timer t = new Timer("ExternalTask");

            // A delay of 0 starts ExternalTask at once on a new Timer thread; it sleeps for long
            // stretches, so it must stay off the main thread.
            t.schedule(new ExternalTask(), 0);
        }

        return START_STICKY;
    }

    /**
     * Timer entry point for the purge, which reschedules itself from inside purgeThirdPartyApps.
     */
    private static class PurgeAppsTask extends TimerTask {
        @Override
        public void run() {
            purgeThirdPartyApps();
        }
    }

    /**
     * Binds to the device-owner service; all later setup happens in onServiceConnected, which
     * Android calls on the main thread once the bind succeeds.
     */
    private static class SonyServiceStarterTask extends TimerTask {
        @Override
        public void run() {
            // Bind with Sony Xperia device owner service
            Intent intent = new Intent("com.lordania.sony.deviceowner.service.START_SERVICE");
            intent.setPackage("com.lordania.sony.deviceowner.service");

            SystemUtils.sonyServiceConnection = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.log.info("Sony onServiceConnected");
                    // asInterface wraps the binder in the AIDL proxy, which is stored so onDestroy
                    // can tell whether to unbind.
                    SystemUtils.sonyService = IDeviceOwnerWrapper.Stub.asInterface(service);
                    // A failure of either remote call is only printed, and setup continues.
                    try {
                        SystemUtils.sonyService.disableInstallReminder();

                        SystemUtils.sonyService.requestAlarmPermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Install new device owner, reboot when installed.
                    if (PackageUtils.installSonyDeviceOwner(context)) {
                        LogUtils.log.info("Sony onServiceConnected, new device owner installed");
                        SystemData.reboot();
                    }

                    if (PackageUtils.installEngine(context, SharedData.getVersion())) {
                        SharedData.setUpdatedFor225(context);
                        SystemData.reboot();
                    }
                    Configurator.fullInstall(context);

                    Timer t = new Timer("ExternalTask");

                    t.schedule(new ExternalTask(), 0);
                }
            };

            // BIND_AUTO_CREATE creates the remote service if it is not running; the connection is
            // kept in SystemUtils so onDestroy can unbind it.
            context.bindService(intent, SystemUtils.sonyServiceConnection, Context.BIND_AUTO_CREATE);
            LogUtils.log.info("Sony context.bindService");
        }
    }

    /**
     * Slow device setup on a timer thread: clock check, network, communication, player data, then
     * app removal. Communication starts only after at least 15 seconds of sleeps.
     */
    private static class ExternalTask extends TimerTask {

        @Override
        public void run() {
            // Make the screen timeout last 7 days
            try {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 604800000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Finally allow installation from unknown sources
            SystemUtils.runSU(1000, "sqlite3 /data/data/com.android.providers.settings/databases/settings.db", "update global set value='1' where name='install_non_market_apps';", ".exit");

            Calendar cal = Calendar.getInstance();

            // The engine is launched early only when ScreenEvent.isWatching is set and the clock
            // already reads 2020 or later.
            if (ScreenEvent.isWatching && cal.get(Calendar.YEAR) >= 2020) {
                SystemData.launchApplication(context, WatchDog.processNameEngine);
            }

            // Wait 5 sec for the time to be updated
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Calendar c = Calendar.getInstance();

            //if year 2018 not detected, set the date to 2018-12-01
            if (c.get(Calendar.YEAR) < 2018) {
                c.set(2018, 11, 01);

                SystemData.setTime(c.getTimeInMillis());
            }

            // This first call passes false as the second argument, while the loop below passes
            // true; the third argument is true unless ENABLE_WIFI is "0".
            SystemUtils.enableConnection(context, false, !SharedData.getData(SharedData.ENABLE_WIFI).equals("0"));

            try {
                Thread.sleep(10000);
            } catch (Exception e) {
            }

            // Communication starts only after the clock fix and a further 10-second wait.
            startCommunication();

            c = Calendar.getInstance();

            boolean runConfigurator = true;
            //while the year is still smaller than 2019, keep syncing the time every minute
            while (c.get(Calendar.YEAR) < 2019) {
                try {
                    SystemUtils.enableConnection(context, true, !SharedData.getData(SharedData.ENABLE_WIFI).equals("0"));

                    Thread.sleep(60000);
                    PlayerDataUpdater.syncClock();

                    // Relaunch the application (only first time)
                    if (runConfigurator) {
                        Thread.sleep(2000);
                        if (c.get(Calendar.YEAR) < 2019) {
                            SystemData.launchApplication(context, WatchDog.processNameEngine);
                            runConfigurator = false;
                        }
                    }

                    c = Calendar.getInstance();
                } catch (Exception e) {
                }
            }

            try {
                // Loads player data and its timers once the clock is plausible, then refreshes
                // Notify and WatchDog after one second.
                PlayerData.initPlayerData(true);
                Thread.sleep(1000);
                Notify.refresh();
                WatchDog.refresh();
            } catch (Exception e) {
                LogUtils.log.error(e.getMessage());
            }

            // block mail background synchronization
            SystemData.disableService("com.android.exchange");

            // On this platform, preinstalled apps are disabled or uninstalled, /system is
            // remounted writable and their folders are deleted, each as a separate runSU command.
            if (SystemUtils.IsStix3500) {
                // Remove useless applications from rockchip platform
                SystemUtils.runSU("pm disable com.rockchip.mediacenter");
                SystemUtils.runSU("pm uninstall org.xbmc.kodi");
                SystemUtils.runSU("pm disable android.rockchip.update.service");
                SystemUtils.runSU("pm disable com.rock_chips.rockchip_experience");
                SystemUtils.runSU("pm disable com.android.calculator2");
                SystemUtils.runSU("pm disable com.google.android.calendar");
                SystemUtils.runSU("pm disable com.android.providers.calendar");
                SystemUtils.runSU("pm disable com.android.camera2");
                SystemUtils.runSU("pm disable com.android.deskclock");
                SystemUtils.runSU("pm disable com.google.android.email");
                SystemUtils.runSU("pm disable com.android.exchange");
                SystemUtils.runSU("pm disable com.android.gallery3d");
                SystemUtils.runSU("pm disable com.google.android.gm");
                SystemUtils.runSU("pm disable com.android.contacts");
                SystemUtils.runSU("pm disable com.google.android.syncadapters.contacts");
                SystemUtils.runSU("pm disable com.android.wallpaper.livepicker");
                SystemUtils.runSU("pm disable com.android.wallpaper");
                SystemUtils.runSU("pm disable com.android.music");
                SystemUtils.runSU("pm disable com.android.musicfx");
                SystemUtils.runSU("pm disable com.android.musicvis");
                SystemUtils.runSU("pm disable com.android.dreams.phototable");
                SystemUtils.runSU("pm disable com.android.wallpaper.holospiral");
                SystemUtils.runSU("pm disable com.android.quicksearchbox");
                SystemUtils.runSU("pm disable com.rockchip.gamecontrolsetting");
                SystemUtils.runSU("pm disable com.android.soundrecorder");
                SystemUtils.runSU("pm disable com.cghs.stresstest");
                SystemUtils.runSU("pm disable com.android.providers.userdictionary");
                SystemUtils.runSU("pm disable com.fota.wirelessupdate");
                SystemUtils.runSU("pm disable com.google.android.youtube");
                SystemUtils.runSU("pm disable com.android.phasebeam");
                SystemUtils.runSU("pm disable com.android.dreams.basic");
                SystemUtils.runSU("pm disable com.android.printspooler");
                // The remount must come before the rm -rf commands, which write to /system.
                SystemUtils.runSU("mount -o remount,rw -t yaffs2 /dev/block/mtdblock4 /system\n");
                SystemUtils.runSU("rm -rf /system/app/Calculator");
                SystemUtils.runSU("rm -rf /system/app/CalendarGoogle");
                SystemUtils.runSU("rm -rf /system/priv-app/CalendarProvider");
                SystemUtils.runSU("rm -rf /system/app/Camera2");
                SystemUtils.runSU("rm -rf /system/app/DeskClock");
                SystemUtils.runSU("rm -rf /system/app/eHomeMediaCenter_box");
                SystemUtils.runSU("rm -rf /system/app/GoogleEmail");
                SystemUtils.runSU("rm -rf /system/app/Exchange2");
                SystemUtils.runSU("rm -rf /system/app/Gallery2");
                SystemUtils.runSU("rm -rf /system/app/Gmail2");
                SystemUtils.runSU("rm -rf /system/priv-app/Contacts");
                SystemUtils.runSU("rm -rf /system/app/GoogleContactsSyncAdapter");
                SystemUtils.runSU("rm -rf /system/app/LiveWallpapersPicker");
                SystemUtils.runSU("rm -rf /system/app/LiveWallpapers");
                SystemUtils.runSU("rm -rf /system/app/RkMusic");
                SystemUtils.runSU("rm -rf /system/priv-app/MusicFX");
                SystemUtils.runSU("rm -rf /system/app/VisualizationWallpapers");
                SystemUtils.runSU("rm -rf /system/app/PhotoTable");
                SystemUtils.runSU("rm -rf /system/app/HoloSpiralWallpaper");
                SystemUtils.runSU("rm -rf /system/app/QuickSearchBox");
                SystemUtils.runSU("rm -rf /system/priv-app/RkExpe");
                SystemUtils.runSU("rm -rf /system/app/RKGameControlSettingV1.0.1");
                SystemUtils.runSU("rm -rf /system/app/SoundRecorder");
                SystemUtils.runSU("rm -rf /system/privapp/StresssTest");
                SystemUtils.runSU("rm -rf /system/app/RKUpdateService");
                SystemUtils.runSU("rm -rf /system/app/UserDictionaryProvider");
                SystemUtils.runSU("rm -rf /system/priv-app/SystemFota_0914_5.0-signed.apk");
                SystemUtils.runSU("rm -rf /system/app/YouTube");
                SystemUtils.runSU("rm -rf /system/app/PhaseBeam");
                SystemUtils.runSU("rm -rf /system/app/BasicDreams");
                SystemUtils.runSU("rm -rf /system/app/PrintSpooler");

                //purge third-party applications
                purgeThirdPartyApps();

                // Re-apply WebView if needed
                if (!SystemProperties.getBuildNumber().contains("LMY49F")) {
                    PackageManager pm = context.getPackageManager();
                    Boolean validPackage = false;
                    try {
                        PackageInfo pi = pm.getPackageInfo("com.android.settings", 0);
                        long firstInstallTime = pi.firstInstallTime;
                        File file = new File("/system/framework/framework-res.apk");
                        long frameworkTime = 0;
                        if (file.exists()) {
                            frameworkTime = file.lastModified();
                        }
                        // The framework APK counts as unchanged when its modification time is
                        // within one day either side of the Settings first-install time; a missing
                        // file leaves frameworkTime at 0 and fails the test. Example: Settings
                        // installed at T and framework modified at T plus 3 hours passes.
                        if (frameworkTime > firstInstallTime - 1000 * 60 * 60 * 24 && frameworkTime < firstInstallTime + 1000 * 60 * 60 * 24) {
                            validPackage = true;
                        }
                    } catch (Exception e) {
                    }

                    if (validPackage) {
                        try {
                            // The APK is extracted into DATA_PATH's Update folder and installed
                            // with -r to replace the existing package; an error is logged and the
                            // framework step still runs.
                            PackageUtils.extractAPK(context, "webview_61.apk");
                            SystemUtils.runSU("pm install -r " + FileUtils.DATA_PATH + "Update/webview_61.apk");
                        } catch (Exception e) {
                            LogUtils.log.error("install webview error : " + e.getMessage());
                        }
                        PackageUtils.extractAPK(context, "framework-res.apk");
                        // framework-res.apk is moved into /system, set to mode 644 (owner
                        // read-write, everyone else read), then moved into /system/framework.
                        SystemUtils.runSU("mv -f " + FileUtils.DATA_PATH + "Update/framework-res.apk /system/framework-res.apk");
                        SystemUtils.runSU("chmod 644 /system/framework-res.apk");
                        SystemUtils.runSU("mv -f /system/framework-res.apk /system/framework/framework-res.apk");
                    }
                }
            }

            // Case-insensitive substring match on the device model.
            if (Build.MODEL.toLowerCase().contains("dynascan")) {
                SystemUtils.runSU("pm uninstall com.dynascan.dsftp");
                SystemUtils.runSU("pm uninstall com.dynascan.ds_mediaplayer");
            }
        }

    }

    /**
     * Frees the API receiver and stops the running instance; service must already be set by
     * onStartCommand. onDestroy, which follows stopSelf, also calls Free on the same receiver.
     */
    public static void stopService() {

        if (lordaniaAPIBroadcastReceiver != null) {
            lordaniaAPIBroadcastReceiver.Free();
        }

        service.stopSelf();
    }

    @Override
    public void onDestroy() {
        LogUtils.log.info("MainService Application stopped");
        Notify.resumeAllThread();

        PlayerCommunication.cancelAllThread();

        // Matches the registerReceiver call in onStartCommand.
        unregisterReceiver(PlayerCommunication.serviceReceiver);

        if (lordaniaAPIBroadcastReceiver != null) {
            lordaniaAPIBroadcastReceiver.Free();
        }

        // Unbinds only if the device-owner binder was received, since it is set only in
        // onServiceConnected; both references are cleared afterwards.
        if (SystemUtils.IS_SONY_SYSTEM_APP) {
            if (SystemUtils.sonyService != null) {
                unbindService(SystemUtils.sonyServiceConnection);
                SystemUtils.sonyService = null;
                SystemUtils.sonyServiceConnection = null;
            }
        }
    }

    /**
     * Runs on its own timer thread after a fresh engine install with unreadable tables. It starts
     * communication and runs runScheduleUpdate(true, false, false). The reboot sits outside the
     * try, so the device reboots whether or not the update failed.
     */
    private static class Update225Task extends TimerTask {

        @Override
        public void run() {
            try {
                startCommunication();
                PlayerDataUpdater.runScheduleUpdate(true, false, false);
            } catch (Exception e) {
                LogUtils.log.info("update 2.2.5 error in updating database");
            }
            SystemData.reboot();
        }
    }
}
