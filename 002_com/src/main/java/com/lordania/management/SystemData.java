/*
 * Device-level control for a player box, reached through static helpers even though the class
 * extends DeviceAdminReceiver. The helpers turn the display off and on, reboot with a rate limit,
 * launch and inspect processes, read storage and memory, set the clock and build a JSON
 * diagnostics report. Display power goes through one vendor branch chosen by flags in SystemUtils,
 * plus an HDMI-CEC path when MainService.enableCEC is set. screenOff, screenOn, reboot and
 * wakeUpBeforeUpgrading share the static wakeLock and screenIsOff fields, so screenOn reboots only
 * after screenOff has set the flag. doDiagnostics takes a screenshot first so that readScreenShot
 * later finds the PNG it encodes.
 */
package com.lordania.management;

import android.app.ActivityManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.hdmi.HdmiClient;
import android.hardware.hdmi.HdmiControlManager;
import android.hardware.hdmi.HdmiDeviceInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemProperties;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.server.CheckConnectionResult;
import com.lordania.server.ErrorType;
import com.lordania.server.Server;
import com.lordania.server.Server2;
import com.lordania.timer.ScreenEvent;
import com.lordania.timer.WatchDog;
import com.lordania.utils.CecUtils;
import com.zennolor.avc.vsbd.displaycontrollibrary.DisplayControl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilePermission;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.AccessController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import jp.co.welrirel.visualsolutions.middleware.sdk.CallbackListener;
import jp.co.welrirel.visualsolutions.middleware.sdk.MiddlewareSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shown members are all static and keep their state in static fields, so every caller in the
 * process shares one wake lock, one screen flag and one middleware instance.
 */
public class SystemData extends DeviceAdminReceiver {
    /**
     * Target size used by readScreenShot when it picks a power-of-two downsampling factor; the
     * decoded image stays at or above these bounds where the source allows it.
     */
    private static final int SCREENSHOT_WIDTH = 736;
    private static final int SCREENSHOT_HEIGHT = 414;

    private static final String TAG = "SystemData ";

    /**
     * Stays null until initSharpMiddlewareSDK runs; until then sendSharpMsg drops its commands
     * without any log line.
     */
    static MiddlewareSDK middlewareSDK;

    public static Semaphore semaphore = new Semaphore(0);
    /**
     * Set to true at the end of screenOff and cleared at the end of screenOn; in the non-CEC path
     * it decides whether screenOn reboots the box.
     */
    private static boolean screenIsOff = false;
    /**
     * The single wake lock shared by the power helpers; when set it normally holds a
     * PARTIAL_WAKE_LOCK tagged "QL:MyWakeLock", which keeps the CPU running while the display is
     * off.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Creates a new SDK instance on each call, replacing any earlier one; it must run before
     * screenOff or screenOn can send middleware commands.
     */
    public static void initSharpMiddlewareSDK(Context context) {
        middlewareSDK = new MiddlewareSDK();
        middlewareSDK.init(context);
    }

    /**
     * Fire-and-forget: sendCommand reports through the callback, which only logs success or
     * failure, so the caller never learns the outcome.
     */
    private static void sendSharpMsg(String command) {
        if (middlewareSDK != null) {
            middlewareSDK.sendCommand(command, new CallbackListener() {
                @Override
                public void success(String value) {
                    LogUtils.log.info(TAG+" sendSharpMsg() success");
                }

                @Override
                public void fail(int code, String message) {
                    LogUtils.log.info(TAG+" sendSharpMsg() fail");
                }
            });
        }
    }

    /**
     * Turns the display off through the vendor-specific mechanism and marks the screen as off. Any
     * exception escaping the branches is logged and not rethrown, so callers cannot tell whether
     * the display really went dark.
     */
    public static void screenOff(final Context context) {
        LogUtils.log.info(TAG+"performing a screenOff");
        try {
            // Without CEC, the box itself must stay alive while dark: a partial wake lock keeps
            // the CPU running, and a 5000 ms screen-off timeout lets the panel blank on its own.
            if(!MainService.enableCEC) {
                // The lock is created only when none exists, so repeated screenOff calls do not
                // stack acquisitions on new lock objects.
                if(wakeLock == null) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QL:MyWakeLock");
                    wakeLock.acquire();
                }
                // The timeout write is skipped on two vendor builds. On the others, a failure such
                // as a missing WRITE_SETTINGS permission is logged and the rest of screenOff still
                // runs.
                if (!SystemUtils.IS_PHILIPS_SYSTEM_APP && !SystemUtils.IS_SONY_SYSTEM_APP) {
                    try {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
                    } catch (Exception e) {
                        LogUtils.log.error(TAG + "screenOff error : " + e.getMessage());
                    }
                }
            }
            // At most one vendor branch runs, and the first true flag in this else-if chain wins
            // if several are set.
            if (SystemUtils.IS_PANASONIC_SYSTEM_APP) {
                LogUtils.log.info(TAG+"Panasonic screen off");
                // The display library call runs on a short-lived thread with its own Looper, after
                // a 100 ms delay posted to that thread's Handler.
                new Thread() {
                    public void run() {
                        Looper.prepare();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DisplayControl displayControl = new DisplayControl();
                                    displayControl.setPowerOff(0);
                                } catch (Exception ex) {
                                    LogUtils.log.error(TAG+"Panasonic screen off : " + ex.getMessage());
                                }
                                // Quitting the Looper makes Looper.loop() below return, so the
                                // thread ends after this single call instead of waiting for more
                                // messages.
                                handler.removeCallbacks(this);
                                Looper.myLooper().quit();
                            }
                        }, 100);
                        Looper.loop();
                    }
                }.start();
            } else if (SystemUtils.IS_PHILIPS_SYSTEM_APP) {
                LogUtils.log.info(TAG+"Philips screen off");
                // Opens a TCP connection to port 5000 on the box's own IP address;
                // try-with-resources closes the socket even when the write throws.
                try (Socket clientSocket = new Socket(SystemProperties.getIPAddress(true), 5000)) {
                    DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
                    byte[] byte_screen_off = new byte[]{};
                    outToServer.write(byte_screen_off);
                    outToServer.flush();
                    outToServer.close();
                } catch (Exception ex) {
                    LogUtils.log.info(TAG+"Philips screen off exception : " + ex.getMessage());
                }
            } else if(SystemUtils.IS_BENQ_SYSTEM_APP || SystemUtils.IS_BENQ_SL490_SYSTEM_APP){
                LogUtils.log.info(TAG+"BenQ screen off");
                try {
                    // Broadcast request to the vendor's settings receiver: functionType 1 with
                    // behavior 0 here, where screenOn sends behavior 1. requestID is the current
                    // time in milliseconds, so each request carries a distinct value.
                    Intent intent = new Intent("com.benq.remotesetting.action.SET_DEVICE");
                    intent.putExtra("functionType", 0x1);
                    intent.putExtra("behavior", 0);
                    intent.putExtra("requestID", System.currentTimeMillis());
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (SystemUtils.IS_SHARP_SYSTEM_APP) {
                LogUtils.log.info(TAG+"Sharp screen off");
                sendSharpMsg("BOMD0000");
            } else if (SystemUtils.IS_SONY_SYSTEM_APP) {
                LogUtils.log.info(TAG+"Sony screen off");
                // JSON request body posted to the local "system" service through
                // sendSonyAPIRequest; the response, or the null returned on failure, is ignored.
                String request = "{\"method\": \"setPowerStatus\", \"id\": 1, \"params\": [{\"status\": false}], \"version\": \"1.0\"}";
                sendSonyAPIRequest("system", request);
            } else if (SystemUtils.IS_INNES_SYSTEM_APP ) {
                LogUtils.log.info(TAG+"Lanneren screen off");
                try {
                    // Reflectively scans PowerManager's declared methods and calls each matching
                    // one-parameter method with SystemClock.uptimeMillis(), the same pattern
                    // screenOn uses for wakeUp. Any reflection error is logged.
                    Class pmClass = Class.forName("android.os.PowerManager");
                    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                    Method[] methods = pmClass.getDeclaredMethods();
                    for(Method method : methods){
                        String name = method.getName();
                        if(name.equals("")){
                            method.setAccessible(true);
                            Class[] c = method.getParameterTypes();
                            if(c.length == 1) {
                                method.invoke(pm, SystemClock.uptimeMillis());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log.error(TAG+"Sony screen off : " + e.getMessage());
                }
            }

            // The CEC step runs after the vendor branch, not instead of it, so a box with CEC
            // enabled and a vendor flag set gets both.
            if (MainService.enableCEC) {
                screenOffCEC2(context);
            }

            // Set even if the vendor call failed, because those failures are caught inside their
            // branches and execution continues here.
            screenIsOff = true;
            // The server is told about the screen state only when monitoringRight is positive; -1L
            // is passed as the playlist id.
            if (SetPlayerData.monitoringRight > 0) {
                Server2.notifyPlaylist(-1L, "Screen OFF");
            }
        } catch (Exception e) {
            LogUtils.log.error(TAG + e.getMessage());
        }
    }

    /**
     * Sends HDMI-CEC standby for the three box models flagged in SystemUtils; on any other model
     * nothing happens. All errors are logged.
     */
    public static void screenOffCEC2(Context context) {
        try {
            if (SystemUtils.IsStix3500) {
                RandomAccessFile m_Ram = new RandomAccessFile("/sys/devices/virtual/misc/cec/androidTokernel", "");
                m_Ram.writeBytes("1");
                m_Ram.close();
            } else if (SystemUtils.IsStix3700) {
                // Broadcast picked up on this model: cmd 0 puts the display to standby, and
                // screenOnCEC2 sends cmd 1 on the same action.
                Intent i = new Intent("andriod.hdmi.ceccmd");
                i.putExtra("cmd", 0);
                context.sendBroadcast(i);
            } else if (SystemUtils.IsStix3800) {
                LogUtils.log.info(TAG+"performing a screenOff Stix3800");
                try {
                    // HDMI control is switched on in global settings before the HdmiControlManager
                    // is used. A failed write is logged and the standby is still attempted.
                    android.provider.Settings.Global.putInt(context.getContentResolver(), "hdmi_control_enabled", 1);
                } catch (Exception e) {
                    LogUtils.log.error(TAG + "screenOff error : " + e.getMessage());
                }
                HdmiControlManager hdmiControlManager = (HdmiControlManager) context.getSystemService(Context.HDMI_CONTROL_SERVICE);
                // The device type comes from the ro.hdmi.device_type property, defaulting to
                // DEVICE_PLAYBACK. The same value selects the HdmiClient and is passed to
                // CecUtils.
                int sourceAddress = android.os.SystemProperties.getInt("ro.hdmi.device_type", HdmiDeviceInfo.DEVICE_PLAYBACK);

                HdmiClient hdmiClient = hdmiControlManager.getClient(sourceAddress);
                CecUtils cecUtils = new CecUtils(hdmiClient, sourceAddress);
                // CecUtils builds and sends the standby message; screenOnCEC2 passes the same two
                // arguments to sendWakeup.
                cecUtils.sendStandby(4, 0);
            }
        } catch (Exception e) {
            LogUtils.log.error(TAG + "screenOff error : " + e.getMessage());
        }
    }

    /**
     * Mirror of screenOffCEC2 that wakes the display on the same three models. An exception
     * escaping the outer try is discarded without any log line.
     */
    public static void screenOnCEC2(Context context) {
        try {
            if (SystemUtils.IsStix3500) {
                RandomAccessFile m_Ram = new RandomAccessFile("/sys/devices/virtual/misc/cec/androidTokernel", "");
                m_Ram.writeBytes("0");
                m_Ram.close();
            } else if (SystemUtils.IsStix3700) {
                Intent i = new Intent("andriod.hdmi.ceccmd");
                i.putExtra("cmd", 1);
                context.sendBroadcast(i);
            } else if (SystemUtils.IsStix3800) {
                try {
                    android.provider.Settings.Global.putInt(context.getContentResolver(), "hdmi_control_enabled", 1);
                } catch (Exception e) {
                    LogUtils.log.error(TAG + "screenOff error : " + e.getMessage());
                }
                HdmiControlManager hdmiControlManager = (HdmiControlManager) context.getSystemService(Context.HDMI_CONTROL_SERVICE);
                int sourceAddress = android.os.SystemProperties.getInt("ro.hdmi.device_type", HdmiDeviceInfo.DEVICE_PLAYBACK);
                HdmiClient hdmiClient = hdmiControlManager.getClient(sourceAddress);
                CecUtils cecUtils = new CecUtils(hdmiClient, sourceAddress);
                cecUtils.sendWakeup(4, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wakes the display, restores a long screen timeout and resets screenIsOff. In the CEC path it
     * may also relaunch the engine; in the non-CEC path it reboots if the screen had been turned
     * off.
     */
    public static void screenOn(Context context) {
        LogUtils.log.info(TAG+"performing a screenOn");
        if (!SystemUtils.IS_SONY_SYSTEM_APP) {
            try {
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int
                // (max 2,147,483,647), so the panel will not blank by itself.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 7 * 24 * 60 * 60 * 1000);
            } catch (Exception ex) {
                LogUtils.log.error(TAG+"screenOn error : " + ex.getMessage());
            }
        }
        if(!MainService.enableCEC) {
            // Any held partial lock is released before the field is overwritten, so the old lock
            // is not left held with no reference to it.
            if (wakeLock != null) {
                wakeLock.release();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
            // Releasing it right away keeps the wake-up without keeping the lock, and a fresh
            // partial lock then keeps the CPU awake.
            wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "");
            wakeLock.acquire();
            wakeLock.release();

            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QL:MyWakeLock");
            wakeLock.acquire();
        }
        if (SystemUtils.IS_PANASONIC_SYSTEM_APP) {
            LogUtils.log.info(TAG+"Panasonic screen on");
            // Same delayed single-call Looper thread as in screenOff, calling setPowerOn instead.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DisplayControl displayControl = new DisplayControl();
                                displayControl.setPowerOn(0);
                            } catch (Exception ex) {
                                LogUtils.log.error(TAG+"Panasonic screen on : " + ex.getMessage());
                            }
                            handler.removeCallbacks(this);
                            Looper.myLooper().quit();
                        }
                    }, 100);
                    Looper.loop();
                }
            }.start();
        } else if (SystemUtils.IS_PHILIPS_SYSTEM_APP) {
            LogUtils.log.info(TAG+"Philips screen on");
            try (Socket clientSocket = new Socket(SystemProperties.getIPAddress(true), 5000)) {
                DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
                byte[] byte_screen_on = new byte[]{};
                outToServer.write(byte_screen_on);
                outToServer.flush();
                outToServer.close();
            } catch (Exception ex) {
                LogUtils.log.info(TAG+"Philips screen on exception : " + ex.getMessage());
            }
        } else if(SystemUtils.IS_BENQ_SYSTEM_APP || SystemUtils.IS_BENQ_SL490_SYSTEM_APP){
            LogUtils.log.info(TAG+"BenQ screen on");
            try {
                Intent intent = new Intent("com.benq.remotesetting.action.SET_DEVICE");
                intent.putExtra("functionType", 0x1);
                intent.putExtra("behavior", 1);
                intent.putExtra("requestID", System.currentTimeMillis());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SystemUtils.IS_SHARP_SYSTEM_APP) {
            LogUtils.log.info(TAG+"Sharp screen on");
            sendSharpMsg("BOMD0001");
        } else if (SystemUtils.IS_SONY_SYSTEM_APP) {
            LogUtils.log.info(TAG+"Sony screen on");
            // Two requests are sent in order: power-saving mode is switched off first, then the
            // power status is set to true. Each request's result is ignored.
            String request = "{\"method\": \"setPowerSavingMode\", \"id\": 1, \"params\": [{\"mode\": \"off\"}], \"version\": \"1.0\"}";
            sendSonyAPIRequest("system", request);
            request = "{\"method\": \"setPowerStatus\", \"id\": 1, \"params\": [{\"status\": true}], \"version\": \"1.0\"}";
            sendSonyAPIRequest("system", request);
        } else if (SystemUtils.IS_INNES_SYSTEM_APP) {
            LogUtils.log.info(TAG+"Lanneren screen on");
            try {
                // Reflectively finds PowerManager's wakeUp overloads and invokes the one-parameter
                // version with the current uptime. Errors are logged under a generic screen-on
                // message.
                Class pmClass = Class.forName("android.os.PowerManager");
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                Method[] methods = pmClass.getDeclaredMethods();
                for(Method method : methods){
                    String name = method.getName();
                    if(name.equals("wakeUp")){
                        method.setAccessible(true);
                        Class[] c = method.getParameterTypes();
                        if(c.length == 1) {
                            method.invoke(pm, SystemClock.uptimeMillis());
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.log.error(TAG+"Sony screen on : " + e.getMessage());
            }
        }
        if (MainService.enableCEC) {
            // The engine is relaunched only if it is not running, more than 30,000 ms have passed
            // since WatchDog.lastEngineSignal, and ScreenEvent.isWatching is true. For example, a
            // last signal 45 s ago gives 45000 > 30000.
            boolean isEngineRunning = SystemUtils.processRunning(MainService.context, "com.lordania.engine");
            boolean isTimeToBeRunning = Calendar.getInstance().getTimeInMillis() - WatchDog.lastEngineSignal > 30000L;
            // Relaunch the engine only when it is down and has been silent for too long
            if (isTimeToBeRunning && !isEngineRunning) {
                if (ScreenEvent.isWatching) {
                    SystemData.launchApplication(MainService.context, "com.lordania.engine");
                }
            }
            screenOnCEC2(context);
        } else {
            // Without CEC, coming back from a screenOff reboots the box, except on two vendor
            // builds. reboot itself may refuse if it has run too often recently.
            if (screenIsOff && !SystemUtils.IS_SONY_SYSTEM_APP && !SystemUtils.IS_INNES_SYSTEM_APP) {
                SystemData.reboot();
            }
        }
        // Cleared in every path, so a later screenOn without an intervening screenOff never
        // reboots.
        screenIsOff = false;
    }

    /**
     * Rate-limited reboot. SharedData stores the time of the last reboot and how many reboots
     * happened that day. The reboot is refused only when that count is at least 5 and the last
     * reboot was at most 5 minutes ago. Otherwise the count and time are saved, the box is kept
     * awake and the platform reboot is requested.
     */
    public static void reboot() {
        LogUtils.log.info(TAG+"performing a reboot");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastReboot = SharedData.getData("lastRebootFromServer");
        Date lastRebootDate;
        try {
            // If the stored time is missing or cannot be parsed, the last reboot is treated as one
            // hour ago: outside the 5-minute window but usually on the same day.
            lastRebootDate = sdf.parse(lastReboot);
        } catch (ParseException e) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, -1);
            lastRebootDate = cal.getTime();
        }

        int rebootNumber = 0;
        // The stored count applies only when the last reboot was on today's date; on a new day
        // counting starts again from 0.
        if (DateUtils.isSameDay(Calendar.getInstance().getTime(), lastRebootDate)) {
            try {
                rebootNumber = Integer.parseInt(SharedData.getData("rebootNumber"));
            } catch (Exception ex) {
            }
        }
        // 5 * 60 * 1000 = 300,000 ms. Example: count 5 and last reboot 3 minutes ago gives a
        // refusal; count 2 and last reboot 1 minute ago passes, stores 3 and reboots.
        if (rebootNumber >= 5 && Calendar.getInstance().getTime().getTime() - lastRebootDate.getTime() <= 5 * 60 * 1000) {
            LogUtils.log.info(TAG+"Cannot reboot now : the last reboot occurred less than 5 minutes ago");
            return;
        }
        // A gap of more than 5 minutes resets the count. Example: count 5, last reboot 6 minutes
        // ago, becomes 0 here and 1 is stored below.
        if (Calendar.getInstance().getTime().getTime() - lastRebootDate.getTime() > 5 * 60 * 1000) {
            rebootNumber = 0;
        }
        // The count and time are saved before the reboot call, because a successful reboot ends
        // the process and nothing after it would run.
        SharedData.setData("rebootNumber", Integer.toString(rebootNumber + 1));
        SharedData.setData("lastRebootFromServer", sdf.format(Calendar.getInstance().getTime()));
        // A one-week screen timeout is applied before rebooting, using the shared
        // MainService.context rather than a passed-in context.
        if (!SystemUtils.IS_SONY_SYSTEM_APP) {
            try {
                Settings.System.putInt(MainService.context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 7 * 24 * 60 * 60 * 1000);
            } catch (Exception ex) {
                LogUtils.log.error(TAG+"reboot error : " + ex.getMessage());
            }
        }
        if(!MainService.enableCEC) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) MainService.context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QL:MyWakeLock");
                wakeLock.acquire();
            }
        }
        try {
            if (SystemUtils.IS_SONY_SYSTEM_APP) {
                try {
                    SystemUtils.sonyService.rebootSystem();
                } catch (RemoteException e) {
                }
            } else {
                // A system app asks PowerManager.reboot directly, which needs the REBOOT
                // permission. Otherwise "reboot" is run through SystemUtils.runSU. Any exception
                // is logged.
                if (SystemUtils.SYSTEM_APP) {
                    PowerManager pm2 = (PowerManager) MainService.context.getSystemService(Context.POWER_SERVICE);
                    pm2.reboot(null);
                } else {
                    SystemUtils.runSU(new String[]{"reboot"});
                }
            }
        } catch (Exception e) {
            LogUtils.log.error(TAG + e.getMessage());
        }
    }

    /**
     * Same wake sequence as screenOn, with no vendor commands, no CEC step, no engine check and no
     * change to screenIsOff.
     */
    public static void wakeUpBeforeUpgrading(Context context) {
        LogUtils.log.info(TAG+"performing wakeUpBeforeUpgrading");
        if (!SystemUtils.IS_SONY_SYSTEM_APP) {
            try {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 7 * 24 * 60 * 60 * 1000);
            } catch (Exception ex) {
                LogUtils.log.error(TAG+"wakeUpBeforeUpgrading error : " + ex.getMessage());
            }
        }

        if(!MainService.enableCEC) {
            if (wakeLock != null) {
                wakeLock.release();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "");
            wakeLock.acquire();
            wakeLock.release();

            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QL:MyWakeLock");
            wakeLock.acquire();
        }

    }

    /**
     * Starts an app either through the vendor service, when one is present, or through its
     * launcher intent. Failures are swallowed or logged, never thrown. The log line written here
     * is the text doDiagnostics counts as an engine restart.
     */
    public static void launchApplication(Context context, String packageName) {
        LogUtils.log.info(TAG+" launchApplication " + packageName);
        if (SystemUtils.IS_SONY_SYSTEM_APP && SystemUtils.sonyService != null) {
            try {
                SystemUtils.sonyService.startActivity(packageName);
            } catch (RemoteException e) {
            }
        } else {
            try {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; in that case nothing is started.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    // Before starting, the intent is pinned to the engine package, whatever
                    // packageName was passed.
                    launchIntent.setPackage("com.lordania.engine");
                    context.startActivity(launchIntent);//null pointer check in case package name was not found
                }
            } catch (Exception ex) {
                LogUtils.log.error(TAG + ex.getMessage());
            }
        }
    }

    /**
     * killBackgroundProcesses affects only processes the system considers background, and requires
     * the KILL_BACKGROUND_PROCESSES permission.
     */
    public static void killApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    /**
     * Linear scan of the running processes that returns the first entry whose processName matches
     * exactly (case-sensitive), or null when none matches.
     */
    public static ActivityManager.RunningAppProcessInfo getProcess(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        for (int i = 0; i < procList.size(); i++) {
            if (procList.get(i).processName.equals(processName)) {
                return procList.get(i);
            }
        }
        return null;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        return getProcess(context, processName) != null;
    }

    /**
     * Returns four values read from one line of top output, or {-1, -1, -1, -1} when the process
     * is not found. Each value that fails to parse stays -1 through getValue.
     */
    public static int[] checkProcess(Context context, String processName) {
        int[] retval = new int[]{-1, -1, -1, -1};
        if (!isProcessRunning(context, processName)) {
            return retval;
        }
        try {
            // top keeps running until stopped, so reading ends at the first matching line or the
            // first empty line, and the process is destroyed afterwards.
            Process MemoryInfo = Runtime.getRuntime().exec("top");
            BufferedReader reader = new BufferedReader(new InputStreamReader(MemoryInfo.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    break;
                }
                if (line.contains(processName)) {
                    // The tokens at indexes 2, 4, 5 and 6 of the split line feed the four results,
                    // with "%" stripped from the first.
                    String[] content = line.trim().split("");
                    retval[0] = getValue(content[2].replace("%", ""));
                    retval[1] = getValue(content[4]);
                    retval[2] = getValue(content[5].replace("", ""));
                    retval[3] = getValue(content[6].replace("", ""));
                    break;
                }
            }
            reader.close();
            MemoryInfo.destroy();
        } catch (Exception e) {
            LogUtils.log.error(TAG + e.getMessage());
        }
        return retval;
    }

    /**
     * Side effect: Server.URL is overwritten with the given url and stays that way after the
     * check. The result is true only when the check returns no errorMsg and a GOOD result.
     */
    public static boolean isUrlExist(String url) {
        try {
            Server.URL = url;
            CheckConnectionResult result = Server.CheckConnection();
            return result.errorMsg == null && result.CheckConnectionResult.value.equals(ErrorType.GOOD);
        } catch (Exception ex) {
            Log.d(TAG, "URL couldn't be reached: " + url + " ; [" + ex.getClass().getName() + "] : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Returns -1 for null, empty or non-numeric input instead of throwing, so callers can treat -1
     * as unknown.
     */
    private static int getValue(String param) {
        try {
            return Integer.parseInt(param);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Both factors are widened to long before multiplying. For example, 4096-byte blocks ×
     * 1,000,000 available blocks = 4,096,000,000, which would overflow an int. Formatter turns the
     * byte count into a short localized size string.
     */
    public static String getSpaceInternal(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, bytesAvailable);
    }

    /**
     * Same computation as getSpaceInternal, applied to the primary external storage directory.
     */
    public static String getSpaceExternal(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, bytesAvailable);
    }

    /**
     * Same computation applied to FileUtils.DATA_PATH, so DATA_PATH must already point to an
     * existing directory.
     */
    public static String getSpaceLordaniaFolder(Context context) {
        StatFs stat = new StatFs(FileUtils.DATA_PATH);
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, bytesAvailable);
    }

    /**
     * Runs "mount" with stderr merged into stdout. Lines mentioning "asec" are skipped, and every
     * space-separated token that starts with "/" and does not contain "vold" is collected. The
     * HashSet removes duplicates.
     */
    public static HashSet<String> getExternalMounts() {
        final HashSet<String> out = new HashSet<String>();
        String reg = "";
        String s = "";
        try {
            final Process process = new ProcessBuilder()
                    .command("mount")
                    .redirectErrorStream(true)
                    .start();

            // The process is waited for before its output is read. If it fails to start or is
            // interrupted, the exception is printed, s stays empty and an empty set is returned.
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (is.read(buffer) != -1) {
                s = s + new String(buffer);
            }
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        final String[] lines = s.split("\n");
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg)) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                out.add(part);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Sets the wall clock. The vendor service is used when flagged,
     * SystemClock.setCurrentTimeMillis for a system app (which needs SET_TIME), and "date -s"
     * through su otherwise. Every error is logged or ignored.
     */
    public static void setTime(final long time) {
        try {
            if (SystemUtils.IS_SONY_SYSTEM_APP) {
                if (SystemUtils.sonyService != null) {
                    try {
                        SystemUtils.sonyService.setSystemClock(time);
                    } catch (RemoteException e) {
                    }
                }
            } else {
                if (SystemUtils.SYSTEM_APP) {
                    SystemClock.setCurrentTimeMillis(time);
                } else {
                    Calendar cal = Calendar.getInstance();
                    // Example: if time ends in .500 s, cal lands 1.070 s later, at .570 of the
                    // next second, and the thread sleeps 1000 − 570 = 430 ms. The
                    // seconds-precision date written below is then time + 0.5 s, just ahead of the
                    // elapsed 430 ms.
                    cal.setTimeInMillis(time + 70 + 1000L);
                    Thread.sleep(1000L - cal.get(Calendar.MILLISECOND));
                    // date -s expects YYYYMMDD.hhmmss; Calendar.MONTH is zero-based, hence the +
                    // 1. Milliseconds are dropped because the command has only second precision.
                    SystemUtils.runSU(new String[]{String.format("date -s %d%02d%02d.%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND))});
                }
            }
        } catch (Exception ex) {
            LogUtils.log.error(TAG + ex.getMessage());
        }
    }

    /**
     * Lists enabled packages and, at the first line containing the service text (a substring
     * match), runs "pm disable <service>" through su and stops. Every exception is swallowed.
     */
    public static void disableService(String service) {
        try {
            String line;
            Process process = null;
            if (SystemUtils.SYSTEM_APP) {
                process = Runtime.getRuntime().exec("pm list packages -e");
            } else {
                process = Runtime.getRuntime().exec("su -c pm list packages -e");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                line = reader.readLine();
                // Stops at end of output or at the first empty line; if the service never appears,
                // nothing is disabled.
                if (line == null || line.isEmpty()) {
                    break;
                }
                if (line.indexOf(service) < 0) {
                    continue;
                }
                SystemUtils.runSU(new String[]{"pm disable " + service});
                break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the second token of the first line of /proc/meminfo, which on Linux is the MemTotal
     * line. Returns "-1" when the file cannot be read.
     */
    public static String getTotalMemory() {
        String str = "-1";
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            try {
                BufferedReader br = new BufferedReader(fr, 8192);
                try {
                    String[] arrayOfString = br.readLine().split("");
                    str = arrayOfString[1];
                } finally {
                    br.close();
                }
            } finally {
                fr.close();
            }
        } catch (IOException e) {
        }
        return str;
    }

    /**
     * Builds a Calendar from the first six tokens of a log line: year, month, day, hour, minute,
     * second. Fewer than six tokens returns null, and a non-numeric token throws
     * NumberFormatException from parseInt.
     */
    public static Calendar getTimeFromLogLine(String logLine) {
        String[] parts = logLine.split("");
        if(parts.length < 6) {
            return null;
        }
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        int hour = Integer.parseInt(parts[3]);
        int minute = Integer.parseInt(parts[4]);
        int second = Integer.parseInt(parts[5]);
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 in the log becomes index 2. Milliseconds keep
        // the value from getInstance().
        cal.set(year, month - 1, day, hour, minute, second);
        return cal;
    }

    /**
     * Builds the diagnostics report as a JSON string {"Data":[...]}. It takes a screenshot,
     * refreshes DATA_PATH, collects device, version, add-on and server data, scans recent logs,
     * checks service, folder and network state, and appends the encoded screenshot. Returns null
     * if building the JSON fails.
     */
    public static String doDiagnostics() {
        screenCapCommand();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String date = sdf.format(cal.getTime());

        Log.d(TAG, "Starting diagnostic...");

        // DATA_PATH is refreshed before the log and screenshot paths below are built from it.
        // screenCapCommand above still used the previous value.
        FileUtils.DATA_PATH = FileUtils.getData("dataPath");

        Log.d(TAG, "Checking serial number...");
        String QLPlayerSerialNumber = SharedData.getSerialNumber(null);

        Log.d(TAG, "Checking Mac address...");
        String PCPlayerMacAddress = SystemUtils.getMacAddress(MainService.context, true);

        Log.d(TAG, "Checking operationg system version, architecture, RAM...");
        String PCPlayerOS = "Android : " + Build.VERSION.RELEASE + "; Kernel : " + System.getProperty("os.name") + "; " + System.getProperty("os.version");
        String PCPlayerArchitecture = Build.MODEL + "; " + System.getProperty("os.arch");
        String PCPlayerRAM = getTotalMemory() + "";

        Log.d(TAG, "Checking Flash version...");
        String PCPLayerFlashVersion = "unknown";
        String QLPlayerVersion = "0.0.0.0";
        final List<PackageInfo> packages = MainService.context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            final PackageInfo packageInfo = packages.get(i);
            if (packageInfo.versionName != null) {
                final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                String name = applicationInfo.loadLabel(MainService.context.getPackageManager()).toString();
                if (name.contains("Adobe Flash Player")) {
                    PCPLayerFlashVersion = packageInfo.versionName;
                }
                if(name.contains("Lordania Engine")) {
                    QLPlayerVersion = packageInfo.versionName;
                }
            }
        }

        Log.d(TAG, "Checking QL Player version...");

        Log.d(TAG, "Checking QL Player addons licenses...");
        String secretKey = FileUtils.getData("");
        // Each add-on date comes from DecryptUtils with its own index; note that index 6 feeds the
        // TV tuner field and index 7 the playback reporting field.
        String QLPlayerCorePlaybackEngine = DecryptUtils.getAddOnDate(secretKey, 1);
        String QLPlayerTemplateDesigner = DecryptUtils.getAddOnDate(secretKey, 2);
        String QLPlayerTicker = DecryptUtils.getAddOnDate(secretKey, 3);
        String QLPlayerTrigger = DecryptUtils.getAddOnDate(secretKey, 4);
        String QLPlayerMonitoring = DecryptUtils.getAddOnDate(secretKey, 5);
        String QLPlayerPlaybackReporting = DecryptUtils.getAddOnDate(secretKey, 7);
        String QLPlayerTVTuner = DecryptUtils.getAddOnDate(secretKey, 6);

        Log.d(TAG, "Checking server config...");
        String QLServerIPorDNS = FileUtils.getData("serverPath");

        Log.d(TAG, "Checking logs...");
        File logsFolder = new File(FileUtils.DATA_PATH + "Logs/");
        // Subtracting 24 hours twice gives the names of the two previous daily files, so on day D
        // the files read are D-1 and D-2 as yyyy-MM-dd.log, plus the current log.log.
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.HOUR, -24);
        SimpleDateFormat logFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String yesterdayLog = logFormatter.format(cal1.getTime()) + ".log";
        cal1.add(Calendar.HOUR, -24);
        String dayBeforeYesterdayLog = logFormatter.format(cal1.getTime()) + ".log";
        File[] listOfFiles = logsFolder.listFiles();
        int NbRestartlast72h = 0;
        int NbOfCommunicationErrorslastCurrentDay = 0;
        int NbOfDownloadResumeCurrentDay = 0;
        Calendar dateLastScreenOn = null;
        Calendar dateLastScreenOff = null;

        for (File file : listOfFiles) {
            if (file.isFile()) {
                String fileName = file.getName();
                // contains(), not equals, is used, so any file name that includes one of the three
                // names is scanned.
                if (fileName.contains("log.log") || fileName.contains(yesterdayLog) || fileName.contains(dayBeforeYesterdayLog)) {
                    BufferedReader br;
                    try {
                        // A file that cannot be opened is skipped, and the scan moves to the next
                        // one.
                        br = new BufferedReader(new FileReader(file));
                    } catch (IOException e) {
                        continue;
                    }
                    try {
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Counts the log line written by launchApplication for the engine
                            // package, across all three days of files.
                            if(line.contains("launchApplication com.lordania.engine")) {
                                NbRestartlast72h++;
                            }
                            // For both traces only the latest timestamp is kept; lines whose time
                            // cannot be parsed (null from getTimeFromLogLine) are ignored.
                            boolean screenOnTrace = line.contains("SystemData perform a reboot");
                            if (screenOnTrace) {
                                Calendar lastScreen = getTimeFromLogLine(line);
                                if(lastScreen != null) {
                                     if(dateLastScreenOn == null || dateLastScreenOn.before(lastScreen)) {
                                         dateLastScreenOn = lastScreen;
                                     }
                                }
                            }
                            boolean screenOffTrace = line.contains("perform a screenEvent");
                            if (screenOffTrace) {
                                Calendar lastScreen = getTimeFromLogLine(line);
                                if(lastScreen != null) {
                                    if(dateLastScreenOff == null || dateLastScreenOff.before(lastScreen)) {
                                        dateLastScreenOff = lastScreen;
                                    }
                                }
                            }
                            // The error and download counters come only from the current log.log,
                            // so they cover the current file, not the older daily ones.
                            if(fileName.contains("log.log")) {
                                boolean error = line.contains("ERROR lordania.conductor");
                                if (error) {
                                    // Only conductor ERROR lines with one of the three connection
                                    // messages count as communication errors.
                                    boolean communicationError = line.contains("failed to connect") || line.contains("connect failed") || line.contains("Unable to resolve host");
                                    if (communicationError) {
                                        NbOfCommunicationErrorslastCurrentDay++;
                                    }
                                }
                                boolean downloadError = line.contains("Download medias not completed");
                                if (downloadError) {
                                    NbOfDownloadResumeCurrentDay++;
                                }
                            }
                        }
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        String screenOnText = Integer.toString(NbRestartlast72h);

        sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String LastScreenOn = "unknown";
        if(dateLastScreenOn != null) {
            LastScreenOn = sdf.format(dateLastScreenOn.getTime());
        }
        String LastScreenOff = "unknown";
        if(dateLastScreenOff != null) {
            LastScreenOff = sdf.format(dateLastScreenOff.getTime());
        }
        String communicationErrors = Integer.toString(NbOfCommunicationErrorslastCurrentDay);
        String downloadResume = Integer.toString(NbOfDownloadResumeCurrentDay);

        Log.d(TAG, "Checking QL Conductor sevice....");
        boolean processRunning = SystemUtils.processRunning(MainService.context, "com.lordania.conductor");
        String IsConductorServiceOn = processRunning?"true":"false";

        Log.d(TAG, "Checking player folder access rights...");
        String ISQLPlayerFolderRightsRW = "false";
        try {
            // "true" only if the access check for read and write on DATA_PATH passes; any
            // exception leaves "false".
            FilePermission name = new FilePermission(FileUtils.DATA_PATH, "read,write");
            AccessController.checkPermission(name);
            ISQLPlayerFolderRightsRW = "true";
        } catch(Exception ex) {}

        Log.d(TAG, "Checking internet access...");
        String IsInternetAccessible = "true";
        if(!SystemUtils.isNetworkAvailable(MainService.context)) {
            IsInternetAccessible = "false";
        }

        Log.d(TAG, "Generating diagnostic file...");
        // Each entry pairs a fixed numeric id with its value and name. The ids have gaps (6, then
        // 12, 21…), and list order is kept in the JSON array.
        List<Data> dataList = new ArrayList<Data>();
        dataList.add(new Data(1, QLPlayerSerialNumber, "QLPlayerSerialNumber"));
        dataList.add(new Data(2, date, "ReportGeneratedDateTime"));

        dataList.add(new Data(3, PCPlayerMacAddress, "PCPlayerMacAddress"));
        dataList.add(new Data(4, PCPlayerOS, "PCPlayerOS"));
        dataList.add(new Data(5, PCPlayerArchitecture, "PCPlayerArchitecture"));
        dataList.add(new Data(6, PCPlayerRAM, "PCPlayerRAM"));
        dataList.add(new Data(12, PCPLayerFlashVersion, "PCPLayerFlashVersion"));
        dataList.add(new Data(21, QLPlayerVersion, "QLPlayerVersion"));
        dataList.add(new Data(22, QLPlayerCorePlaybackEngine, "QLPlayerCorePlaybackEngine"));
        dataList.add(new Data(23, QLPlayerTemplateDesigner, "QLPlayerTemplateDesigner"));
        dataList.add(new Data(24, QLPlayerTicker, "QLPlayerTicker"));
        dataList.add(new Data(25, QLPlayerTrigger, "QLPlayerTrigger"));
        dataList.add(new Data(26, QLPlayerMonitoring, "QLPlayerMonitoring"));
        dataList.add(new Data(27, QLPlayerPlaybackReporting, "QLPlayerPlaybackReporting"));
        dataList.add(new Data(28, QLPlayerTVTuner, "QLPlayerTVTuner"));
        dataList.add(new Data(29, QLServerIPorDNS, "QLServerIPorDNS"));
        dataList.add(new Data(43, screenOnText, "NbRestartlast72h"));
        dataList.add(new Data(44, LastScreenOn, "LastScreenOn"));
        dataList.add(new Data(45, LastScreenOff, "LastScreenOff"));
        dataList.add(new Data(46, communicationErrors, "NbOfCommunicationErrorslastCurrentDay"));
        dataList.add(new Data(47, downloadResume, "NbOfDownloadResumeCurrentDay"));
        dataList.add(new Data(48, IsConductorServiceOn, "IsConductorServiceOn"));
        dataList.add(new Data(50, ISQLPlayerFolderRightsRW, "ISQLPlayerFolderRightsRW"));
        dataList.add(new Data(51, IsInternetAccessible, "IsInternetAccessible"));
        // A data: URI with the PNG as Base64, or an empty string when the screenshot could not be
        // read.
        String ScreenShot = readScreenShot();
        dataList.add(new Data(73, ScreenShot, "ScreenShot"));
        JSONObject result = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            // Each Data entry becomes one JSON object holding its id, name and value. Any
            // JSONException aborts the whole report with null.
            for (Data log : dataList) {
                JSONObject item = new JSONObject();
                item.put("", log.id);
                item.put("name", log.name);
                item.put("value", log.value);
                data.put(item);
            }
            result.put("Data", data);
        } catch (Exception ex) {
            Log.d(TAG, "Error : " + ex.toString());
            return null;
        }
        return result.toString();
    }

    /**
     * Creates the screenshot folder if needed, then writes screenshot.png there, through the
     * vendor service when flagged or otherwise through "screencap -p" run via su. Errors are only
     * logged, so an older file may remain.
     */
    public static void screenCapCommand() {
        File images = new File(FileUtils.DATA_PATH + "Logs//Screenshots/");
        if(!images.exists()) {
            images.mkdirs();
        }
        try{
            if(SystemUtils.IS_SONY_SYSTEM_APP) {
                try {
                    SystemUtils.sonyService.screenCapture(FileUtils.DATA_PATH + "Logs//Screenshots/screenshot.png");
                } catch (RemoteException e) {
                }
            } else {
                SystemUtils.runSU(new String[]{"screencap -p " + FileUtils.DATA_PATH + "Logs//Screenshots/screenshot.png"});
            }
        } catch (Exception ex) {
            Log.d(TAG, "Error : " + ex.toString());
        }
    }

    /**
     * Reads screenshot.png, downsamples it by a power of two close to the target size, re-encodes
     * it as PNG and returns it as a Base64 data URI. Any failure, including a missing file,
     * returns "".
     */
    public static String readScreenShot() {
        try {
            String path = FileUtils.DATA_PATH + "Logs//Screenshots/screenshot.png";

            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions into options, without allocating a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int inSampleSize = 1;
            // Doubling continues while both dimensions stay above the target. Example: 1920×1080
            // goes 1 → 2 (960×540) → 4 (480×270), where the loop stops.
            while ((options.outWidth / inSampleSize > SCREENSHOT_WIDTH) && (options.outHeight / inSampleSize > SCREENSHOT_HEIGHT)) {
                inSampleSize *= 2;
            }
            if (inSampleSize >= 2) {
                // If the last doubling took either side below the target, one step is undone: 480
                // < 736, so the factor drops back to 2 and the image decodes at 960×540.
                if (((options.outWidth / inSampleSize) < SCREENSHOT_WIDTH) || ((options.outHeight / inSampleSize) < SCREENSHOT_HEIGHT)) {
                    inSampleSize = inSampleSize / 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            // If the file is missing, decodeFile returns null and compress throws; the catch then
            // returns "".
            final Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 10 is ignored by Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();

            // NO_WRAP keeps the Base64 text on one line, so it can sit inside a single JSON string
            // value.
            String encoded = android.util.Base64.encodeToString(byteArray, Base64.NO_WRAP);
            return "data:image/png;base64," + encoded;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * POSTs a JSON body to a fixed path on the box's own IP address and returns the response lines
     * joined without separators. Returns null on any exception, including an HTTP error status,
     * because getInputStream throws for those.
     */
    public static String sendSonyAPIRequest(String servicePath, String requestBody) {
        String httpUrl = "http://" + SystemProperties.getIPAddress(true) + "/sony/" +  servicePath;
        StringBuilder response  = new StringBuilder();
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(10000); //set timeout to 10 seconds
            urlConnection.setReadTimeout(10000);
            byte[] outputInBytes = requestBody.getBytes("UTF-8");
            // The body length is known up front, so fixed-length streaming sends it with a
            // Content-Length header instead of chunked encoding.
            urlConnection.setFixedLengthStreamingMode(outputInBytes.length);
            OutputStream os = urlConnection.getOutputStream();
            os.write(outputInBytes);
            os.close();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(in));
            String line;
            line = responseStreamReader.readLine();
            while (line != null) {
                response.append(line);
                line = responseStreamReader.readLine();
            }
            responseStreamReader.close();
        } catch (Exception ex) {
            return null;
        }
        return response.toString();
    }

    // One line of the diagnostics report: its id, its value and its name.
    static class Data {
        /**
         * Numeric key that identifies this field in the report; the values used are fixed in
         * doDiagnostics.
         */
        int id;
        /**
         * May be null when a source lookup returns null; the JSON object then holds no usable
         * value for this field.
         */
        String value;
        String name;

        Data(int id, String value, String name) {
            this.id = id;
            this.value = value;
            this.name = name;
        }
    }
}
