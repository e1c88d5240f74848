/*
 * Keeps a server poll running on a one-shot Timer that is rebuilt after every run. Each poll's
 * status bitmask is passed to onNotify. onNotify performs reboot, reset, diagnostics and
 * update-check requests directly, and starts worker threads for schedule downloads, triggers and
 * feeds. The timer task, onNotify and the workers share static state: a semaphore for each of the
 * task and onNotify, a time-based throttle on onNotify, and a download error counter. refresh must
 * be called to start or restart the chain.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import app.player.PlayerDataUpdater;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.server.NotifyIsAliveResult;
import com.lordania.server.Server;
import com.lordania.server.Server2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Notify {
    private static final String TAG = "Notify ";
    /**
     * Poll period in milliseconds; refresh sets it to the notifyFrequency setting in seconds times
     * 1000, so "30" gives 30000.
     */
    private static long remainInterval = 15000;
    private static Timer timer;

    /**
     * Workers started by onNotify; those that have terminated are dropped at the start of the next
     * onNotify.
     */
    private static ArrayList<Thread> listThread = new ArrayList<Thread>();
    /**
     * Time of the last successful poll or last connection re-enable; starts at 0, so the first
     * failed poll re-enables the connection at once.
     */
    private static long errorTime = 0;
    private static boolean autoUpdate = false;
    /**
     * Running sum of runScheduleUpdate results; once it is at or below -5, the trigger and
     * in-download branches are skipped until a DO_UPDATE resets it to 0.
     */
    private static int downloadError = 0;
    /**
     * Held by TimerNotifyTask for the length of one poll; a run that cannot take it returns
     * without rescheduling.
     */
    private static Semaphore timerSemaphore = new Semaphore(1, true);
    /**
     * Lets only one onNotify run at a time; a concurrent call returns at once instead of waiting.
     */
    private static Semaphore notifyRunning = new Semaphore(1, true);
    private static long lastNotifyIsAliveTime = 0;
    /**
     * Throttle for onNotify: a call within 10 s of this value is ignored, and workers set it to
     * now minus 8000 (or 7000) so the next call is accepted 2 s (or 3 s) after they finish.
     */
    private static long lastOnNotifyTime = 0;

    /**
     * Add-on flag 4 from the npk key, read on each refresh; without it trigger threads only notify
     * the server.
     */
    private static boolean triggerAddon = false;

    Notify() {
    }

    /**
     * Reloads the interval and add-on flag, cancels the running timer and starts a new chain with
     * the full interval as the first delay.
     */
    public static void refresh() {
        try {
            remainInterval = 1000L * Long.valueOf(SharedData.getData("notifyFrequency"));
        } catch (Exception e) {
            // Any parse failure of notifyFrequency, including a missing value, falls back to 15 s.
            remainInterval = 15000L;
        }
        String npk = SharedData.getData("npk");
        triggerAddon = DecryptUtils.isAddOn(npk, 4, null);

        boolean hasSemaphore = false;
        try {
            // Waits up to 5 s for an in-progress poll to finish; the timer is cancelled whether or
            // not the wait succeeds.
            hasSemaphore = timerSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (Notify.timer != null) {
            try {
                Notify.timer.cancel();
            } catch (Exception e) {
                LogUtils.log.error(TAG + e.getMessage());
            }
        }
        // Releases only a permit it actually took, so the semaphore never exceeds one permit.
        if (hasSemaphore)
            timerSemaphore.release();
        reScheduleTimer(remainInterval);
    }


    /**
     * Interrupts the worker threads started by onNotify that were still running at the last
     * notify, and any started since.
     */
    public static void resumeAllThread() {
        for (Thread t : listThread) {
            if (t != null)
                t.interrupt();
        }
    }

    /**
     * Dispatches a server status bitmask in two stages: the first block may act on several of the
     * bits 256, 512, 8192 and 0x8000, then the else-if chain below runs only the first matching
     * action.
     */
    public static void onNotify(int statusType) {
        listThread.removeIf(t -> t.getState() == Thread.State.TERMINATED);
        if (!notifyRunning.tryAcquire())
            return;
        long now = Calendar.getInstance().getTimeInMillis();
        // Example: a call at 105000 after one at 100000 is dropped, because 100000 is greater than
        // 105000 - 10000.
        if (lastOnNotifyTime > now - 10000) {
            notifyRunning.release();
            return;
        }
        lastOnNotifyTime = now;
        if ((statusType & 256) > 0 || (statusType & 512) > 0 || (statusType & 8192) > 0
                || (statusType & 0x8000) > 0) {

            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lastRebootString = SharedData.getData("lastRebootFromServer");
            Date lastReboot;
            try {
                // If the stored time is missing or malformed, the last reboot is taken as one hour
                // ago, which passes both the 5-minute and 20-second gates.
                lastReboot = ff.parse(lastRebootString);
            } catch (ParseException e) {
                Calendar lastRebootCal = Calendar.getInstance();
                lastRebootCal.add(Calendar.HOUR, -1);
                lastReboot = lastRebootCal.getTime();
            }

            // Reboot, reset and update check need 5 minutes since the last recorded reboot; if the
            // diagnostics bit is set, the shorter 20 s gate applies to every bit in this block.
            int mustSleept = 300000;
            if ((statusType & 8192) > 0) {
                mustSleept = 20000;
            }

            if (Calendar.getInstance().getTime().getTime() - lastReboot.getTime() > mustSleept) {
                if ((statusType & 256) > 0) {
                    LogUtils.log.info(TAG + "REBOOT_DEVICE (from server)");
                    Server2.notifyUpdate(0);
                    LogUtils.log.info("Notify Notify server : NOTHING");
                    SetPlayerData.event(SetPlayerData.PLAYER_REBOOT, "");
                    SystemData.reboot();
                }
                if ((statusType & 512) > 0) {
                    LogUtils.log.info(TAG + "RESET_DATABASE (from server)");
                    Server2.notifyUpdate(0);
                    LogUtils.log.info("Notify Notify server : NOTHING");
                    PlayerCommunication.send("closePlayer");
                    MediaPurge.deleteMediaAndDatabase();
                    SetPlayerData.event(SetPlayerData.PLAYER_RESET, "");
                    SystemData.reboot();
                }
                if ((statusType & 8192) > 0) {
                    LogUtils.log.info(TAG + "SEND DIAGNOSTICS (from server)");
                    Server2.notifyUpdate(0);
                    LogUtils.log.info("Notify Notify server : NOTHING");

                    // Stamps the shared reboot time, so a further diagnostics request within 20 s,
                    // or a reboot or reset within 5 minutes, is deferred.
                    SharedData.setData("lastRebootFromServer", ff.format(Calendar.getInstance().getTime()));

                    String filePath = SystemData.doDiagnostics();
                    if (Server.SendDiagnostic(Server2.getSession(), filePath).errorMsg != null) {
                        LogUtils.log.error(TAG + "SEND DIAGNOSTICS to server failed");
                    } else {
                        LogUtils.log.info(TAG + "SEND DIAGNOSTICS to server succeed");
                    }
                }

                if ((statusType & 0x8000) > 0) {
                    LogUtils.log.info(TAG + "CHECK_UPDATE (from server)");
                    Server2.notifyUpdate(0);
                    DownloadUpdate.doImmediateUpdate();
                }
            } else {
                // Only reboot and reset are logged when deferred; deferred diagnostics or
                // update-check requests are dropped without a message.
                if ((statusType & 256) > 0) {
                    LogUtils.log.info(TAG + "REBOOT_DEVICE received from server. Cannot proceed now : the last reboot occurred less than 5 minutes ago");
                } else if ((statusType & 512) > 0) {
                    LogUtils.log.info(TAG + "RESET_DATABASE received from server. Cannot proceed now : the last reboot occurred less than 5 minutes ago");
                }
            }
        }

        // Bits 1 and 0x10 start a restarting schedule update; 0x10 also sets autoUpdate, which the
        // poll task clears before each poll.
        if ((statusType & 1) > 0 || (statusType & 0x10) > 0) {
            LogUtils.log.info(TAG + "DO_UPDATE (from server)");
            autoUpdate = (statusType & 0x10) > 0;
            downloadError = 0;
            Thread t = getScheduleThread(true, autoUpdate);
            listThread.add(t);
            t.start();
        } else if (((statusType & 0x400) > 0 || (statusType & 0x800) > 0 || (statusType & 0x1000) > 0)
                && MainService.lordaniaAPIBroadcastReceiver != null && downloadError > -5) {
            if (!PlayerDataUpdater.isUpdateInProgress()) {
                LogUtils.log.info(TAG + "DO_TRIGGER (from server)");
                Thread t = getTriggerThread(statusType);
                listThread.add(t);
                t.start();
            }
        } else if ((statusType & 2) > 0 && downloadError > -5) {
            if (!PlayerDataUpdater.isUpdateInProgress()) {
                LogUtils.log.info(TAG + "IN_DOWNLOAD (from server)");
                Thread t = getScheduleThread(false, autoUpdate);
                listThread.add(t);
                t.start();
            }
        } else if ((statusType & 4) > 0) {
            LogUtils.log.info(TAG + "FEED_UPDATE (from server)");
            Thread t = getFeedThread();
            listThread.add(t);
            t.start();
        } else if ((statusType & 0x4000) > 0) {
            Server2.notifyUpdate(0);
            LogUtils.log.info(TAG + "SENSOR_UPDATE (from server)");
            String npk = SharedData.getData("npk");
            if (DecryptUtils.isAddOn(npk, 17, null)) {
                PlayerCommunication.send("refresh_sensor");
            }
            // Lets the next onNotify through 2 s from now instead of 10 s.
            lastOnNotifyTime = Calendar.getInstance().getTimeInMillis() - 8000;
        }
        notifyRunning.release();
    }

    /**
     * Adds runScheduleUpdate's result to downloadError; for example, five runs that each return
     * -1, starting from 0, reach -5 and report status 64 to the server once the limit is hit.
     */
    private static Thread getScheduleThread(final boolean restart, final boolean autoUpdate) {
        return new Thread() {
            public void run() {
                LogUtils.log.debug(TAG + "getScheduleThread");
                downloadError += PlayerDataUpdater.runScheduleUpdate(restart, autoUpdate, false);
                lastOnNotifyTime = Calendar.getInstance().getTimeInMillis() - 8000;
                if (downloadError <= -5) {
                    Server2.notifyUpdate(64);
                    LogUtils.log.info("Notify Notify server : MAX_DOWNLOAD_RETRY");
                }
            }
        };
    }

    private static Thread getFeedThread() {
        return new Thread() {
            public void run() {
                LogUtils.log.debug(TAG + "getFeedThread");
                PlayerDataUpdater.refreshXmlFeeds();
                lastOnNotifyTime = Calendar.getInstance().getTimeInMillis() - 8000;
            }
        };
    }


    /**
     * With the add-on, bit 0x400 applies triggers; otherwise the full bitmask goes to
     * applyStatusSettings. The throttle is then eased so the next call is accepted after 3 s.
     */
    private static Thread getTriggerThread(final int statusType) {
        return new Thread() {
            public void run() {
                LogUtils.log.debug(TAG + "getTriggerThread");
                Server2.notifyUpdate(0);
                LogUtils.log.info("Notify Notify server : NOTHING");
                if (triggerAddon) {
                    if ((statusType & 0x400) > 0) {
                        PlayerDataUpdater.applyTriggers();
                    } else {
                        PlayerDataUpdater.applyStatusSettings(statusType);
                    }
                }
                lastOnNotifyTime = Calendar.getInstance().getTimeInMillis() - 7000;
            }
        };
    }


    /**
     * A new Timer is created on each call, because a cancelled Timer cannot schedule again; a
     * negative interval becomes 60 s.
     */
    private static void reScheduleTimer(long interval) {
        if (interval < 0) {
            interval = 60000;
        }
        Notify.timer = new Timer("NotifyTimer");
        TimerNotifyTask tk = new TimerNotifyTask();
        // Schedule the next timer
        try {
            Notify.timer.schedule(tk, interval);
        } catch (Exception e) {
        }
    }

    /**
     * One-shot task; each branch below schedules the next run before releasing the semaphore,
     * which keeps the chain alive.
     */
    private static class TimerNotifyTask extends TimerTask {
        public void run() {
            if (!Notify.timerSemaphore.tryAcquire()) {
                return;
            }
            NotifyIsAliveResult result;
            long now = Calendar.getInstance().getTimeInMillis();
            // While the socket is available and the last poll is under 2 minutes old, the server
            // is not contacted and only the next run is scheduled.
            if (Server2.isSocketAvailable() && now - lastNotifyIsAliveTime < 120000) {
                reScheduleTimer(remainInterval);
                timerSemaphore.release();
                return;
            }
            LogUtils.log.debug(TAG + "Notify Is Alive");
            autoUpdate = false;
            result = Server.NotifyIsAlive(Server2.getSession(), DateUtils.toNavDate(Calendar.getInstance()), (long) DateUtils.toNavTime(Calendar.getInstance()), false, 0);
            lastNotifyIsAliveTime = now;
            if (result.errorMsg == null) {
                LogUtils.log.debug(TAG + "Notify Is Alive statusType = " + result.statusType);
                // A positive status is handled synchronously on this timer thread, so a reboot or
                // diagnostics run delays the next poll. A status of -1 or lower restarts the
                // session, and 0 does nothing.
                if (result.statusType > 0) {
                    Notify.onNotify(result.statusType);
                } else if (result.statusType <= -1) {
                    LogUtils.log.debug(TAG + "Notify Is Alive status -1");
                    Server2.initSession();
                }
                Notify.errorTime = Calendar.getInstance().getTimeInMillis();
                Notify.reScheduleTimer(remainInterval);
                timerSemaphore.release();
            } else {
                // After 15 minutes of failures since errorTime, the connection is re-enabled, with
                // Wi-Fi unless enableWifi is "0"; failed polls always retry after 15 s, whatever
                // remainInterval is.
                if (Calendar.getInstance().getTimeInMillis() - Notify.errorTime >= 900000) {
                    LogUtils.log.info(TAG + "WifiManager");
                    SystemUtils.enableConnection(MainService.context, true, !SharedData.getData("enableWifi").equals("0"));
                    Notify.errorTime = Calendar.getInstance().getTimeInMillis();
                }
                Notify.reScheduleTimer(15000);
                timerSemaphore.release();
            }
        }
    }
}
