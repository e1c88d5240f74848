/*
 * Applies the configured screen orientation and resolution, using whichever mechanism matches the
 * device flags in SystemUtils. It then runs a one-shot timer chain that turns the screen on or off
 * to match the current QLScreen event. setScreenStatus records the state, reports on/off
 * transitions as player events, and closes the player when the screen goes off.
 * screenOnOffSemaphore is public, so other code can hold off the timer task while it switches the
 * screen.
 */
package com.lordania.timer;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.qlobject.QLScreen;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ScreenEvent {
    private static final String TAG = "ScreenEvent ";
    private static Timer screenTimer;
    public static int screenStatus = 0;// 1 = on, -1 = off, 0 = not set yet
    /**
     * True while the screen is meant to be on and being watched; cleared by every off request.
     */
    public static boolean isWatching = false;
    public static Semaphore screenOnOffSemaphore = new Semaphore(1);

    ScreenEvent() {
    }

    public static void refresh() {
        LogUtils.log.info(TAG + "refresh");

        // An orientation below 0 and an empty resolution both mean "not configured", so each
        // branch skips that setting.
        if (SystemUtils.IS_SONY_SYSTEM_APP && PlayerData.GetScreenOrientation() >= 0) {
            try {
                SystemUtils.sonyService.setScreenOrientation(PlayerData.GetScreenOrientation());
            } catch (RemoteException e) {
            }
        } else if (SystemUtils.IsStix3500) {

            if (PlayerData.GetScreenOrientation() >= 0)
                SystemUtils.runSU(new String[]{"settings put system user_rotation " + PlayerData.GetScreenOrientation()});
            if (PlayerData.GetScreenResolution().length() > 0)
                SystemUtils.runSU(new String[]{"wm size " + shellQuote(PlayerData.GetScreenResolution())});

        } else if (SystemUtils.IsStix3700) {
            if (PlayerData.GetScreenOrientation() >= 0) {
                Intent intent = new Intent();
                intent.setAction("android.display.rotation");
                intent.putExtra("cmd", PlayerData.GetScreenOrientation());
                MainService.context.sendBroadcast(intent);
            }
            String screenSize = PlayerData.GetScreenResolution();
            if (screenSize.length() > 0)
                SystemUtils.runSU(new String[]{"wm size " + shellQuote(screenSize)});
        } else if (SystemUtils.IsStix3800) {
            if (PlayerData.GetScreenOrientation() >= 0) {
                String orientation;
                // Maps rotation index 1, 2 and 3 to 90, 180 and 270 degrees; 0 or any other value
                // gives 0.
                switch (PlayerData.GetScreenOrientation()) {
                    case 1:
                        orientation = "90";
                        break;
                    case 2:
                        orientation = "180";
                        break;
                    case 3:
                        orientation = "270";
                        break;
                    default:
                        orientation = "0";
                        break;
                }
                SystemUtils.runSU(new String[]{"setprop persist.sys.orientation " + orientation});
            }
            if (PlayerData.GetScreenResolution().length() > 0)
                SystemUtils.runSU(new String[]{"wm size " + shellQuote(PlayerData.GetScreenResolution())});
        } else if (SystemUtils.IS_INNES_SYSTEM_APP && PlayerData.GetScreenOrientation() >= 0) {
            SystemUtils.runSU(new String[]{"settings put system user_rotation " + PlayerData.GetScreenOrientation()});
        }


        if (ScreenEvent.screenTimer != null) {
            try {
                ScreenEvent.screenTimer.cancel();
            } catch (Exception e) {
                LogUtils.log.error(TAG + e.getMessage());
            }
        }
        // A zero delay applies the current on/off state at once, and the task then chains to the
        // next event.
        reScheduleTimer(0);
    }


    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, 1920x1080 becomes '1920x1080' and a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Turning on acts only on a change. Turning off always switches off the display, closes the
     * player and resets the watchdog signal, but records the event and playlist log only on a
     * change. The first state after start (status 0) is never reported as a turn on or off event.
     */
    public static void setScreenStatus(boolean isOnStatus) {
        if (isOnStatus) {
            if (screenStatus != 1) {
                if (screenStatus != 0)
                    SetPlayerData.event(SetPlayerData.SCREEN_TURN_ON, "");
                screenStatus = 1;
                isWatching = true;
                SystemData.screenOn(MainService.context);
            }
        } else {
            SystemData.screenOff(MainService.context);
            PlayerCommunication.send("closePlayer");
            WatchDog.lastEngineSignal = 0;
            String nameScreenOff = "";
            if (screenStatus != -1) {
                if (screenStatus != 0)
                    SetPlayerData.event(SetPlayerData.SCREEN_TURN_OFF, "");
                // The playlist log names the off period "Screen OFF" only with add-on 5; otherwise
                // the name is empty.
                if (DecryptUtils.isAddOn(SharedData.getData(MainService.context, "npk"), 5, null)) {
                    nameScreenOff = "Screen OFF";
                }
                Bundle bundle = new Bundle();
                bundle.putString("PlaylistName", nameScreenOff);
                PlayerCommunication.sendLogPlayList(bundle);
                screenStatus = -1;
            }
            isWatching = false;
        }
    }

    /**
     * When the list has no next event, no timer is set, and the chain stops until refresh.
     */
    private static void setTimer() {
        QLScreen p = QLScreen.getNext(PlayerData.getScreenEventList());
        if (p == null) {
            LogUtils.log.warn(TAG + " there is no screen event");
        } else {
            int nextTimerTime = DateUtils.getRemainingTime(p.getDay(), (int) p.getHour());
            LogUtils.log.info(TAG + "  next timer in " + DateUtils.getStringTime(nextTimerTime));
            // Adding 100 ms makes the task run just after the event time, so getCurrent sees the
            // new event.
            ScreenEvent.reScheduleTimer(nextTimerTime + 100);
        }
    }

    /**
     * A negative delay is replaced by one hour.
     */
    private static void reScheduleTimer(long interval) {
        if (interval < 0) {
            interval = 60 * 60 * 1000;
        }
        ScreenEvent.screenTimer = new Timer("ScreenEventTimer");
        TimerScreenEventTask tk = new TimerScreenEventTask();
        // Schedule the next timer
        try {
            ScreenEvent.screenTimer.schedule(tk, interval);
        } catch (Exception e) {
        }

    }

    /**
     * Waits up to 1 s for the lock but switches the screen even without it, and releases only a
     * permit it took. With no current event the screen is turned on.
     */
    public static class TimerScreenEventTask extends TimerTask {
        public void run() {
            boolean hasLock = false;
            try {
                hasLock = ScreenEvent.screenOnOffSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            QLScreen p2 = QLScreen.getCurrent(PlayerData.getScreenEventList());
            if (p2 != null) {
                ScreenEvent.setScreenStatus(p2.isOn());
            } else {
                SystemData.screenOn(MainService.context);
                ScreenEvent.isWatching = true;
            }
            if (hasLock)
                ScreenEvent.screenOnOffSemaphore.release();
            ScreenEvent.setTimer();
        }
    }
}
