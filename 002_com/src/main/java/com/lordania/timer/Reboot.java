/*
 * Reboots the device each time the time-of-day in the player profile's RebootPcAt is reached. A
 * one-shot Timer is used, and each run reboots and then computes the next delay; refresh cancels
 * and restarts this chain.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.LogUtils;
import com.lordania.management.PlayerData;
import com.lordania.management.SystemData;
import com.lordania.server.PlayerProfil;

import java.util.Timer;
import java.util.TimerTask;

public class Reboot {
    private static final String TAG = "Reboot ";
    private static Timer rebootTimer;

    Reboot() {
    }

    public static void refresh() {
        LogUtils.log.debug(TAG + "refresh");
        if (Reboot.rebootTimer != null) {
            try {
                Reboot.rebootTimer.cancel();
            } catch (Exception e) {
                LogUtils.log.error(Reboot.TAG + e.getMessage());
            }
        }
        setTimer();
    }

    /**
     * Without a profile no timer is set, and the chain stops until the next refresh; a null reboot
     * time is passed on as 0.
     */
    private static void setTimer() {
        PlayerProfil p = PlayerData.getPlayerProfil();
        if (p == null) {
            LogUtils.log.warn(Reboot.TAG, "playerProfil is null, can't set timer");
        } else {
            int rebootTime = p.RebootPcAt != null ? p.RebootPcAt.intValue() : 0;
            int nextTimerTime = DateUtils.getRemainingTime(rebootTime);
            LogUtils.log.info(Reboot.TAG + "next timer in " + DateUtils.getStringTime(nextTimerTime));
            Reboot.reScheduleTimer(nextTimerTime);
        }
    }


    /**
     * A negative delay is replaced by one hour.
     */
    private static void reScheduleTimer(long interval) {
        if (interval < 0) {
            interval = 60 * 60 * 1000;
        }

        Reboot.rebootTimer = new Timer("RebootTimer");
        TimerRebootTask tk = new TimerRebootTask();
        // Schedule the next timer
        try {
            Reboot.rebootTimer.schedule(tk, interval);
        } catch (Exception e) {
        }
    }

    /**
     * Schedules again after the reboot call, so the chain continues if that call returns without
     * the device restarting.
     */
    static class TimerRebootTask extends TimerTask {
        public void run() {
            SystemData.reboot();
            Reboot.setTimer();
        }
    }

}
