/*
 * Decides whether the player syncs the clock itself. When it does, the system's automatic time is
 * turned off through one of three device-specific mechanisms. PlayerDataUpdater.syncClock is then
 * run on a self-rescheduling one-shot timer. The delays depend on the synchronization add-on, on
 * whether PlayerDataUpdater still lists date gaps, and on synchroCount, which refresh resets to 1.
 */
package com.lordania.timer;

import android.os.RemoteException;
import android.provider.Settings;

import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import app.player.PlayerDataUpdater;
import com.lordania.management.PlayerData;
import com.lordania.management.SharedData;
import com.lordania.server.PlayerProfil;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SystemTime {
    private static final String TAG = "SystemTime ";
    private static Timer systemTimeTimer;
    /**
     * Add-on 14 together with playbackSynchronization not set to "0".
     */
    public static boolean synchronizationAddOn = false;
    /**
     * 1 means the next sync is the first since refresh.
     */
    private static int synchroCount = 1;

    SystemTime() {
    }

    public static void refresh() {
        LogUtils.log.debug(TAG + "SystemTime");

        String syncPlayer = FileUtils.getData("playbackSynchronization");
        boolean syncPlayerEnabled = !syncPlayer.equals("0");
        String npk = SharedData.getData("npk");
        synchronizationAddOn = DecryptUtils.isAddOn(npk, 14, null) && syncPlayerEnabled;

        PlayerProfil p = PlayerData.getPlayerProfil();

        // Same condition as in setTimer: a profile exists and either clock sync is unset or false,
        // or the synchronization add-on is on.
        if (p != null && (p.EnableSynchonizeClock == null || !p.EnableSynchonizeClock || SystemTime.synchronizationAddOn)) {
            if (SystemUtils.IS_SONY_SYSTEM_APP) {
                try {
                    SystemUtils.sonyService.disableAutoTime();
                } catch (RemoteException e) {
                }
            } else if (SystemUtils.SYSTEM_APP) {
                try {
                    // The setting is written only when it is currently 1; a false result from
                    // putInt is logged.
                    if (Settings.Global.getInt(MainService.context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1) {
                        if (!Settings.Global.putInt(MainService.context.getContentResolver(), Settings.Global.AUTO_TIME, 0))
                            LogUtils.log.error(TAG + "cannot disable system time synchronization.");
                    }
                } catch (Exception e) {
                    LogUtils.log.error(TAG + "cannot disable system time synchronization : " + e.getMessage());
                }

            } else {
                SystemUtils.runSU(new String[]{"settings put global auto_time 0"});
            }
        }

        if (SystemTime.systemTimeTimer != null) {
            try {
                SystemTime.systemTimeTimer.cancel();
                // Purge and null drop the old timer fully before setTimer creates a new one.
                SystemTime.systemTimeTimer.purge();
                SystemTime.systemTimeTimer = null;
            } catch (Exception e) {
                LogUtils.log.error(TAG + e.getMessage());
            }
        }
        synchroCount = 1;
        // Pending gaps are cleared only if the lock is free right now; otherwise they stay.
        if (PlayerDataUpdater.dateLock.tryAcquire()) {
            PlayerDataUpdater.dateGaps.clear();
            PlayerDataUpdater.dateLock.release();
        }
        setTimer();
    }


    /**
     * With the add-on, the first run or pending gaps give 0 to 3999 ms, otherwise 120000 to 129999
     * ms, and a busy lock gives 60000 to 64999 ms. Without it, the first run waits 2000 to 121999
     * ms and later runs wait 24 hours.
     */
    private static void setTimer() {
        PlayerProfil p = PlayerData.getPlayerProfil();
        if (p == null) {
            LogUtils.log.warn(TAG, "playerProfil is null, can't set timer");
        } else if (p.EnableSynchonizeClock == null || !p.EnableSynchonizeClock || SystemTime.synchronizationAddOn) {
            SystemTime.systemTimeTimer = new Timer("SystemTimeTimer");
            TimerSystemTimeTask tk = new TimerSystemTimeTask();
            // Schedule the next timer
            try {
                int nextTimerTime;
                Random random = new Random(Calendar.getInstance().getTimeInMillis());
                if (SystemTime.synchronizationAddOn) {
                    if (PlayerDataUpdater.dateLock.tryAcquire()) {
                        if (synchroCount == 1 || PlayerDataUpdater.dateGaps.size() > 0) {
                            nextTimerTime = random.nextInt(4000);
                            // synchroCount moves to 2 after the first run; under the add-on it
                            // grows further only on the 2-minute branch.
                            if (synchroCount == 1)
                                synchroCount = 2;
                        } else {
                            nextTimerTime = 120000 + random.nextInt(10000);
                            synchroCount++;
                        }
                        PlayerDataUpdater.dateLock.release();
                    } else {
                        nextTimerTime = 60000 + random.nextInt(5000);
                    }
                } else {
                    if (synchroCount == 1) {
                        nextTimerTime = 2000 + random.nextInt(120000);
                    } else {
                        nextTimerTime = 86400000;
                    }
                    synchroCount++;

                }
                SystemTime.systemTimeTimer.schedule(tk, nextTimerTime);
            } catch (Exception e) {
            }
        }
    }

    static class TimerSystemTimeTask extends TimerTask {
        public void run() {
            PlayerDataUpdater.syncClock();
            try {
                // Pauses 1.2 s after the sync before the next delay is worked out from the updated
                // gaps.
                Thread.sleep(1200);
            } catch (Exception e) {
            }
            SystemTime.setTimer();
        }
    }
}
