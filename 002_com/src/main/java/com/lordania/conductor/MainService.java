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

import com.lordania.management.LordaniaAPIThirdPartyBroadcastReceiver;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.SystemData;
import com.lordania.server.Server;
import com.lordania.server.Server2;

import notification.NotificationHelper;

import installer.ApkInstaller;
import installer.AppLog;
import installer.AppSettings;
import installer.CdnHelper;
import installer.DateUtils;
import installer.Initializer;
import installer.PerformanceMetrics;
import installer.StorageHelper;

import app.player.ConfiguratorLauncher;
import app.player.Monitor;
import app.player.PlayerDataUpdater;
import app.player.PlayerInfo;

import remote.RemoteService;

import control.Cleaner;
import control.FeatureFlags;
import control.PlayerController;
import control.Restarter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service {

    public static Context appContext;
    private static Service service;
    public static LordaniaAPIThirdPartyBroadcastReceiver thirdPartyReceiver = null;
    public static Boolean enabledFlag = false;

    long lastLaunchTime = -1;
    int launchCount = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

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

    public static String getPlayerServicePath() {
        return "LordaniaService/navoriservice.svc/Player2";
    }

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
        try {
            StorageHelper.readTable("Media", StorageHelper.DatabaseType.DATABASE);
            StorageHelper.readTable("TemplateMedia", StorageHelper.DatabaseType.DATABASE);
            StorageHelper.readTable("PlayerProfil", StorageHelper.DatabaseType.DATABASE);
            StorageHelper.readTable("AttachedFile", StorageHelper.DatabaseType.DATABASE);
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
        PackageManager pm = appContext.getPackageManager();

        // Track apps install time, relative to the install time of Settings
        long settingsInstallTime = 0;
        try {
            PackageInfo pi2 = pm.getPackageInfo("com.android.settings", 0);
            long oneDayInMili = 24 * 60 * 60 * 1000;
            settingsInstallTime = pi2.firstInstallTime + oneDayInMili;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Read excluded applications from text settings
        String excludedAppsString = PlayerInfo.getSetting("thirdPartyApplications");
        String[] excludedApps = null;
        if (excludedAppsString != null && !excludedAppsString.isEmpty()) {
            excludedAppsString = excludedAppsString.toLowerCase();
            excludedApps = excludedAppsString.split(",");
        }

        if (settingsInstallTime != 0) {
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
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
                        if (!appInfo.sourceDir.contains("/system/app/")) {
                            // Delete non-system app
                            AppLog.logger.info("Removing application : " + pi.packageName);
                            AppSettings.runCommand("pm uninstall " + pi.packageName);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }

        // Re-run the cleaner 10 mins later
        Timer t = new Timer("PurgeAppsTask");
        t.schedule(new PurgeAppsTask(), 1000 * 60 * 10);
    }

    public static void initialize() {
        try {
            String playerLogin = PlayerInfo.readSetting(appContext, PlayerInfo.loginKey);
            if (playerLogin.equals("")) {
                PlayerInfo.createSettings(appContext);
            } else {
                PlayerInfo.loadSettings(appContext);
            }

            StorageHelper.rootPath = PlayerInfo.getSetting(PlayerInfo.rootFolderKey);
            AppLog.init("lordania.conductor", StorageHelper.rootPath + "Logs/", PlayerInfo.getSetting(PlayerInfo.logLevelKey));

            AppLog.logger.info("MainService Application launched");

            String serverUrl = PlayerInfo.getSetting(PlayerInfo.serverUrlKey);

            Initializer.init();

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
            Server2.init(wsUrl, PlayerInfo.getMacAddress(null));

            // Update the chunk size used during download from the settings
            try {
                PlayerDataUpdater.chunkSize = Long.valueOf(PlayerInfo.getSetting(PlayerInfo.chunkSizeKey)) * 1024 * 1024;
            } catch (NumberFormatException e) {
                // Default chunk size to 1 MB if unable to convert setting
                PlayerDataUpdater.chunkSize = 1 * 1024 * 1024;
                if (AppSettings.isRockchip) {
                    // Use larger 16 MB BLOB size for Rockchip
                    PlayerDataUpdater.chunkSize = 16 * 1024 * 1024;
                }
            }

            if (AppSettings.isRockchip || AppSettings.isExpedition) {
                // Set Feature Enabled flag to true by default on these platforms
                enabledFlag = true;

                // Get Feature Enabled flag
                String isEnabled = PlayerInfo.getSetting(PlayerInfo.featureEnabledKey);
                if (isEnabled.equals("0")) {
                    enabledFlag = false;
                }
            }

            CdnHelper.configure(PlayerInfo.getSetting(PlayerInfo.cdnEnabledKey).equals("1"),
                    PlayerInfo.getSetting(PlayerInfo.cdnServerKey),
                    PlayerInfo.getSetting(PlayerInfo.cdnPortKey),
                    PlayerInfo.getSetting(PlayerInfo.cdnUserKey),
                    PlayerInfo.getSetting(PlayerInfo.cdnPasswordKey)
            );

            if (AppSettings.isSharp) {
                SystemData.initSharpSdk(appContext);
            }

            // Initiliaze broadcast receiver for Lordania API
            if (thirdPartyReceiver == null) {
                thirdPartyReceiver = new LordaniaAPIThirdPartyBroadcastReceiver();
                thirdPartyReceiver.register(appContext, null);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static void startCommunication() {
        Server2.StartCommunication(new Server2.MyRunnable() {
            @Override
            public void run() {
            }

            @Override
            public void run(int sessionId) {
                PlayerController.setSessionId(sessionId);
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
                PlayerCommunication.sendSessionBroadcast(message);
            }
        });
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        service = this;

        appContext = this;

        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        if (AppSettings.isSony == true && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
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
                    new NotificationHelper.Builder(this, channelId)
                            .setTitle(name)
                            .build();

            startForeground(2001, notification);
        }


        AppSettings.init(this, true);

        if (AppSettings.isExpedition) {
            String playerLogin = PlayerInfo.readSetting(this, PlayerInfo.loginKey);
            String playerPath = PlayerInfo.readSetting(this, PlayerInfo.serverUrlKey);
            String macAddress = PlayerInfo.getMacAddress(this);
            Boolean playerInfoSet = playerLogin != null && !playerLogin.isEmpty() && playerPath != null && !playerPath.isEmpty() && macAddress != null && !macAddress.isEmpty();
            if (!playerInfoSet) {
                // Player info not set, start configurator
                Intent i = appContext.getPackageManager().getLaunchIntentForPackage("com.lordania.conductor");
                appContext.startActivity(i);
            }
        }

        initialize();

        AppLog.logger.debug("MainService onStartCommand");

        if (AppSettings.isSony) {
            Timer t = new Timer("StartSonyServiceComTask");
            t.schedule(new SonyServiceStarterTask(), 0);
        }

        if (lastLaunchTime == -1) {
            try {
                String lastConductorLaunch = PlayerInfo.getSetting(PlayerInfo.lastLaunchKey);
                if (lastConductorLaunch != null && !lastConductorLaunch.isEmpty()) {
                    try {
                        lastLaunchTime = Long.parseLong(lastConductorLaunch);
                    } catch (NumberFormatException e) {
                        lastLaunchTime = 0;
                    }
                } else {
                    lastLaunchTime = 0;
                }

                String counter = PlayerInfo.getSetting(PlayerInfo.launchCounterKey);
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
                if (!DateUtils.isSameDay(new Date(currentLaunchTime), new Date(lastLaunchTime))) {
                    // New day: reset the launch count.
                    lastLaunchTime = currentLaunchTime;
                    launchCount = 0;
                    PlayerInfo.setSetting(PlayerInfo.lastLaunchKey, Long.toString(lastLaunchTime));
                }

                PlayerInfo.setSetting(PlayerInfo.launchCounterKey, Integer.toString(++launchCount));

                if (launchCount % 10 == 0) {
                    PlayerInfo.setSetting(PlayerInfo.lastLaunchKey, Long.toString(currentLaunchTime));
                    if (currentLaunchTime - lastLaunchTime < 14 * 60 * 1000) {
                        AppLog.logger.error("MainService The Conductor has been launched more than 10 times in the last 10 minutes, deleting the database.");
                        PlayerInfo.setSetting(PlayerInfo.lastLaunchKey, Long.toString(currentLaunchTime));

                        if (launchCount % 20 == 0) {
                            PlayerCommunication.sendBroadcastFunction("closePlayer");
                        }

                        Cleaner.deleteDatabase();

                        if (launchCount % 50 == 0) {
                            AppLog.logger.error("MainService The Conductor has been launched more than 50 times today, rebooting the PC.");
                            SystemData.performReboot();
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logger.error("MainService Not enable to check last Conductor launch date : " + e.getMessage());
            }
        }

        // Make the screen timeout last 7 days
        try {
            Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 604800000);
        } catch (Exception e) {
            AppLog.logger.info(e.getMessage());
        }


        IntentFilter filter = new IntentFilter("com.lordania.conductor");
        registerReceiver(PlayerCommunication.instance, filter);


        if (AppSettings.isSony) {
            return START_STICKY;
        }

        boolean needToLaunchConfigurator = false;
        boolean needToRebootPlayer = false;

        if (ApkInstaller.installEngine2(appContext, PlayerInfo.getEngineVersion())) {
            if (AppSettings.isRockchip) {
                float scaleSize = 1;
                if (!AppSettings.densityConfigured) {
                    String density = "160"; // dpi means scale is 1.0
                    AppSettings.setSystemProperty(appContext, "ro.sf.lcd_density", density);
                } else {
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    int systemDensity = metrics.densityDpi;
                    if (systemDensity > 0) {
                        scaleSize = 160 / (float) systemDensity;
                    }
                }
                Settings.System.putFloat(appContext.getContentResolver(), Settings.System.FONT_SCALE, scaleSize);
            } else if (AppSettings.isTvDevice || AppSettings.isBoxDevice) {
                float scaleSize = 1;
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int systemDensity = metrics.densityDpi;
                if (systemDensity > 0) {
                    scaleSize = 160 / (float) systemDensity;
                }
                Settings.System.putFloat(appContext.getContentResolver(), Settings.System.FONT_SCALE, scaleSize);


            }

            needToLaunchConfigurator = true;

            // Rebuild the database when the version is not current and a table cannot be read
            if (!PlayerInfo.isCurrentVersion(this) && needsDatabaseRebuild()) {
                AppLog.logger.debug("Need publish for 2.2.5 !");
                needToLaunchConfigurator = false;
                needToRebootPlayer = true;

                PlayerInfo.saveCurrentVersion(this);

                Timer t = new Timer("Update2_2_5Task");
                t.schedule(new Update225Task(), 0);
            } else {
                AppLog.logger.debug("No need publish for 2.2.5");

                PlayerInfo.saveCurrentVersion(this);


                SystemData.performReboot();
            }
        }

        if (!needToLaunchConfigurator && !needToRebootPlayer) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!AppSettings.isSony) {
                    try {
                        AppSettings.runCommand("pm grant com.lordania.engine android.permission.READ_EXTERNAL_STORAGE");
                        AppSettings.runCommand("pm grant com.lordania.engine android.permission.WRITE_EXTERNAL_STORAGE");
                    } catch (Exception e) {
                        AppLog.logger.error("installEngine() could not grant permission : " + e.getMessage());
                    }
                }
            }

            //Launch configurator if needed
            ConfiguratorLauncher.launchIfNeeded(appContext);

            Timer t = new Timer("ExternalTask");

            t.schedule(new ExternalTask(), 0);
        }

        return START_STICKY;
    }

    private static class PurgeAppsTask extends TimerTask {
        @Override
        public void run() {
            purgeThirdPartyApps();
        }
    }

    private static class SonyServiceStarterTask extends TimerTask {
        @Override
        public void run() {
            // Bind with Sony Xperia device owner service
            Intent intent = new Intent("com.lordania.sony.deviceowner.service.START_SERVICE");
            intent.setPackage("com.lordania.sony.deviceowner.service");

            AppSettings.sonyConnection = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    AppLog.logger.info("Sony onServiceConnected");
                    AppSettings.sonyService = RemoteService.Stub.asInterface(service);
                    try {
                        AppSettings.sonyService.disableInstallReminder();

                        AppSettings.sonyService.requestAlarmPermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Install new device owner, reboot when installed.
                    if (ApkInstaller.installSonyDeviceOwner(appContext)) {
                        AppLog.logger.info("Sony onServiceConnected, new device owner installed");
                        SystemData.performReboot();
                    }

                    if (ApkInstaller.installEngine2(appContext, PlayerInfo.getEngineVersion())) {
                        PlayerInfo.saveCurrentVersion(appContext);
                        SystemData.performReboot();
                    }
                    ConfiguratorLauncher.launchIfNeeded(appContext);

                    Timer t = new Timer("ExternalTask");

                    t.schedule(new ExternalTask(), 0);
                }
            };

            appContext.bindService(intent, AppSettings.sonyConnection, Context.BIND_AUTO_CREATE);
            AppLog.logger.info("Sony context.bindService");
        }
    }

    private static class ExternalTask extends TimerTask {

        @Override
        public void run() {
            // Make the screen timeout last 7 days
            try {
                Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 604800000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Finally allow installation from unknown sources
            AppSettings.runCommands(1000, "sqlite3 /data/data/com.android.providers.settings/databases/settings.db", "update global set value='1' where name='install_non_market_apps';", ".exit");

            Calendar cal = Calendar.getInstance();

            if (FeatureFlags.launchAtStartup && cal.get(Calendar.YEAR) >= 2020) {
                SystemData.launchApplication(appContext, Restarter.packageName);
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

                SystemData.setSystemTime(appContext, DateUtils.formatDate(c.getTimeInMillis()));
            }

            AppSettings.syncTime(appContext, false, !PlayerInfo.getSetting(PlayerInfo.timeSyncKey).equals("0"));

            try {
                Thread.sleep(10000);
            } catch (Exception e) {
            }

            startCommunication();

            c = Calendar.getInstance();

            boolean runConfigurator = true;
            //while the year is still smaller than 2019, keep syncing the time every minute
            while (c.get(Calendar.YEAR) < 2019) {
                try {
                    AppSettings.syncTime(appContext, true, !PlayerInfo.getSetting(PlayerInfo.timeSyncKey).equals("0"));

                    Thread.sleep(60000);
                    PlayerDataUpdater.syncClock();

                    // Relaunch the application (only first time)
                    if (runConfigurator) {
                        Thread.sleep(2000);
                        if (c.get(Calendar.YEAR) < 2019) {
                            SystemData.launchApplication(appContext, Restarter.packageName);
                            runConfigurator = false;
                        }
                    }

                    c = Calendar.getInstance();
                } catch (Exception e) {
                }
            }

            try {
                Monitor.setEnabled(true);
                Thread.sleep(1000);
                PlayerController.start();
                Restarter.start();
            } catch (Exception e) {
                AppLog.logger.error(e.getMessage());
            }

            // block mail background synchronization
            SystemData.disablePackage("com.android.exchange");

            if (AppSettings.isRockchip) {
                // Remove useless applications from rockchip platform
                AppSettings.runCommand("pm disable com.rockchip.mediacenter");
                AppSettings.runCommand("pm uninstall org.xbmc.kodi");
                AppSettings.runCommand("pm disable android.rockchip.update.service");
                AppSettings.runCommand("pm disable com.rock_chips.rockchip_experience");
                AppSettings.runCommand("pm disable com.android.calculator2");
                AppSettings.runCommand("pm disable com.google.android.calendar");
                AppSettings.runCommand("pm disable com.android.providers.calendar");
                AppSettings.runCommand("pm disable com.android.camera2");
                AppSettings.runCommand("pm disable com.android.deskclock");
                AppSettings.runCommand("pm disable com.google.android.email");
                AppSettings.runCommand("pm disable com.android.exchange");
                AppSettings.runCommand("pm disable com.android.gallery3d");
                AppSettings.runCommand("pm disable com.google.android.gm");
                AppSettings.runCommand("pm disable com.android.contacts");
                AppSettings.runCommand("pm disable com.google.android.syncadapters.contacts");
                AppSettings.runCommand("pm disable com.android.wallpaper.livepicker");
                AppSettings.runCommand("pm disable com.android.wallpaper");
                AppSettings.runCommand("pm disable com.android.music");
                AppSettings.runCommand("pm disable com.android.musicfx");
                AppSettings.runCommand("pm disable com.android.musicvis");
                AppSettings.runCommand("pm disable com.android.dreams.phototable");
                AppSettings.runCommand("pm disable com.android.wallpaper.holospiral");
                AppSettings.runCommand("pm disable com.android.quicksearchbox");
                AppSettings.runCommand("pm disable com.rockchip.gamecontrolsetting");
                AppSettings.runCommand("pm disable com.android.soundrecorder");
                AppSettings.runCommand("pm disable com.cghs.stresstest");
                AppSettings.runCommand("pm disable com.android.providers.userdictionary");
                AppSettings.runCommand("pm disable com.fota.wirelessupdate");
                AppSettings.runCommand("pm disable com.google.android.youtube");
                AppSettings.runCommand("pm disable com.android.phasebeam");
                AppSettings.runCommand("pm disable com.android.dreams.basic");
                AppSettings.runCommand("pm disable com.android.printspooler");
                AppSettings.runCommand("mount -o remount,rw -t yaffs2 /dev/block/mtdblock4 /system\n");
                AppSettings.runCommand("rm -rf /system/app/Calculator");
                AppSettings.runCommand("rm -rf /system/app/CalendarGoogle");
                AppSettings.runCommand("rm -rf /system/priv-app/CalendarProvider");
                AppSettings.runCommand("rm -rf /system/app/Camera2");
                AppSettings.runCommand("rm -rf /system/app/DeskClock");
                AppSettings.runCommand("rm -rf /system/app/eHomeMediaCenter_box");
                AppSettings.runCommand("rm -rf /system/app/GoogleEmail");
                AppSettings.runCommand("rm -rf /system/app/Exchange2");
                AppSettings.runCommand("rm -rf /system/app/Gallery2");
                AppSettings.runCommand("rm -rf /system/app/Gmail2");
                AppSettings.runCommand("rm -rf /system/priv-app/Contacts");
                AppSettings.runCommand("rm -rf /system/app/GoogleContactsSyncAdapter");
                AppSettings.runCommand("rm -rf /system/app/LiveWallpapersPicker");
                AppSettings.runCommand("rm -rf /system/app/LiveWallpapers");
                AppSettings.runCommand("rm -rf /system/app/RkMusic");
                AppSettings.runCommand("rm -rf /system/priv-app/MusicFX");
                AppSettings.runCommand("rm -rf /system/app/VisualizationWallpapers");
                AppSettings.runCommand("rm -rf /system/app/PhotoTable");
                AppSettings.runCommand("rm -rf /system/app/HoloSpiralWallpaper");
                AppSettings.runCommand("rm -rf /system/app/QuickSearchBox");
                AppSettings.runCommand("rm -rf /system/priv-app/RkExpe");
                AppSettings.runCommand("rm -rf /system/app/RKGameControlSettingV1.0.1");
                AppSettings.runCommand("rm -rf /system/app/SoundRecorder");
                AppSettings.runCommand("rm -rf /system/privapp/StresssTest");
                AppSettings.runCommand("rm -rf /system/app/RKUpdateService");
                AppSettings.runCommand("rm -rf /system/app/UserDictionaryProvider");
                AppSettings.runCommand("rm -rf /system/priv-app/SystemFota_0914_5.0-signed.apk");
                AppSettings.runCommand("rm -rf /system/app/YouTube");
                AppSettings.runCommand("rm -rf /system/app/PhaseBeam");
                AppSettings.runCommand("rm -rf /system/app/BasicDreams");
                AppSettings.runCommand("rm -rf /system/app/PrintSpooler");

                //purge third-party applications
                purgeThirdPartyApps();

                // Re-apply WebView if needed
                if (!PerformanceMetrics.getFirmwareVersion().contains("LMY49F")) {
                    PackageManager pm = appContext.getPackageManager();
                    Boolean validPackage = false;
                    try {
                        PackageInfo pi = pm.getPackageInfo("com.android.settings", 0);
                        long firstInstallTime = pi.firstInstallTime;
                        File file = new File("/system/framework/framework-res.apk");
                        long frameworkTime = 0;
                        if (file.exists()) {
                            frameworkTime = file.lastModified();
                        }
                        if (frameworkTime > firstInstallTime - 1000 * 60 * 60 * 24 && frameworkTime < firstInstallTime + 1000 * 60 * 60 * 24) {
                            validPackage = true;
                        }
                    } catch (Exception e) {
                    }

                    if (validPackage) {
                        try {
                            ApkInstaller.extractAsset(appContext, "webview_61.apk");
                            AppSettings.runCommand("pm install -r " + StorageHelper.rootPath + "Update/webview_61.apk");
                        } catch (Exception e) {
                            AppLog.logger.error("install webview error : " + e.getMessage());
                        }
                        ApkInstaller.extractAsset(appContext, "framework-res.apk");
                        AppSettings.runCommand("mv -f " + StorageHelper.rootPath + "Update/framework-res.apk /system/framework-res.apk");
                        AppSettings.runCommand("chmod 644 /system/framework-res.apk");
                        AppSettings.runCommand("mv -f /system/framework-res.apk /system/framework/framework-res.apk");
                    }
                }
            }

            if (Build.MODEL.toLowerCase().contains("dynascan")) {
                AppSettings.runCommand("pm uninstall com.dynascan.dsftp");
                AppSettings.runCommand("pm uninstall com.dynascan.ds_mediaplayer");
            }
        }

    }

    public static void stopService() {

        if (thirdPartyReceiver != null) {
            thirdPartyReceiver.unregister();
        }

        service.stopSelf();
    }

    @Override
    public void onDestroy() {
        AppLog.logger.info("MainService Application stopped");
        PlayerController.stop();

        PlayerCommunication.interruptThreads();

        unregisterReceiver(PlayerCommunication.instance);

        if (thirdPartyReceiver != null) {
            thirdPartyReceiver.unregister();
        }

        if (AppSettings.isSony) {
            if (AppSettings.sonyService != null) {
                unbindService(AppSettings.sonyConnection);
                AppSettings.sonyService = null;
                AppSettings.sonyConnection = null;
            }
        }
    }

    private static class Update225Task extends TimerTask {

        @Override
        public void run() {
            try {
                startCommunication();
                PlayerDataUpdater.runScheduleUpdate(true, false, false);
            } catch (Exception e) {
                AppLog.logger.info("update 2.2.5 error in updating database");
            }
            SystemData.performReboot();
        }
    }
}
