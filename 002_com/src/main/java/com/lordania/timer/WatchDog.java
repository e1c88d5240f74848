/*
 * Supervises an external engine process with a one-shot timer that re-arms itself. Each
 * WatchDogTask run checks the engine when ScreenEvent.isWatching is true and
 * activationOrSettingsIsRunning is false, then always calls setTimer to schedule the next run.
 * When the process is absent and lastEngineSignal is more than 30 seconds old, checkEngineRunning
 * relaunches it within a per-day launch limit kept in SharedData and raises alerts. The timer, the
 * interval and the first-run flag are static and shared by every call.
 */
package com.lordania.timer;

import com.lordania.common.DateUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WatchDog
{

    private static final String TAG = "WatchDog ";

    private static Timer watchDogTimer = null;
    /**
     * Cleared by the first checkEngineRunning call; that call may launch the engine but sends no
     * alert and counts no launch.
     */
    private static boolean isFirstTime = true;

    public static String processNameEngine = "com.lordania.engine";

    public static Boolean activationOrSettingsIsRunning = false;

    /**
     * Epoch milliseconds, compared with the current time in checkEngine; a value from the last 30
     * seconds suppresses handling of a missing process.
     */
    public static long lastEngineSignal;




    WatchDog()
    {
    }
    public static void refresh(){
        LogUtils.log.info("WatchDog refresh");
        if (watchDogTimer != null){
            try{
                watchDogTimer.cancel();
            }catch (Exception e)
            {
                LogUtils.log.error(TAG + e.getMessage());
            }
        }
        reScheduleTimer(0);

    }


    /**
     * Cached period in milliseconds, read once from the verifTimer setting given in seconds: "15"
     * gives 15000, and an unparsable value gives 20000. A stored "0" leaves it at 0, so it is read
     * again on each call and the next run has no delay.
     */
    static int remainInterval = 0;
    public static void setTimer()
    {
        if (remainInterval == 0){
            try{
                remainInterval = (Integer.valueOf(SharedData.getData("verifTimer")))*1000;
            }catch (Exception e){
                remainInterval = 20000;
            }
        }
        reScheduleTimer(remainInterval);
    }



    private static void checkEngineRunning(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int currentLaunch = Integer.parseInt(SharedData.getData("currentLaunch"));
        int maxLaunchLevel = Integer.parseInt(SharedData.getData("maxLaunchLevel"));
        String lastLaunchString = SharedData.getData("lastLaunch");
        Date lastLaunchDate;
        try{
            lastLaunchDate = sdf.parse(lastLaunchString);
        }catch(ParseException ex){
            lastLaunchDate = Calendar.getInstance().getTime();
        }
        // A launch date from an earlier day resets the count, so the limit applies per calendar
        // day; an unparsable date counts as today.
        if(!DateUtils.isToday(lastLaunchDate)){
            currentLaunch = 0;
        }
        if (currentLaunch < maxLaunchLevel){
            SystemData.launchApplication(MainService.context,processNameEngine);
            if (!isFirstTime){
                SetPlayerData.alert(SetPlayerData.ABNORMAL_TERMINATION, "", "");
            }
        }
        // After the first call the count grows and the stop alert is sent even when the limit
        // blocked the launch; with maxLaunchLevel 3 and currentLaunch 3 today, nothing launches
        // and the count becomes 4.
        if (!isFirstTime){
            currentLaunch += 1;
            SharedData.setData("currentLaunch", "" + currentLaunch);
            SharedData.setData("lastLaunch", sdf.format(Calendar.getInstance().getTime()));
            SetPlayerData.alert(SetPlayerData.PLAYER_STOPPED_RESPONDING_STOP, "", "");
        }else{
            isFirstTime = false;
        }
    }

    private static void checkEngine(){
        Boolean isRunning = SystemUtils.processRunning(MainService.context, processNameEngine);
        Boolean sendAlertInfo = false;
        if(!isRunning){
            // If its not running, the engine is handled only if the last engine signal is older than 30sec.
            // Otherwise engine recently finished loading and system is already working properly
            long delay = Calendar.getInstance().getTimeInMillis() - lastEngineSignal;
            int tolerance = 30000;
            if(delay > tolerance){
                sendAlertInfo = true;
            }
        }

        if(sendAlertInfo){
            LogUtils.log.warn(TAG + "engine is closed");
            checkEngineRunning();
        }else{
            checkAlarm();
        }

    }

    /**
     * Each call creates a new Timer; a negative delay becomes one minute. A scheduling exception
     * is ignored, and then no run is armed until refresh or setTimer is called again.
     */
    private static void reScheduleTimer(long delay)
    {
        if (delay < 0)
        {
            delay = 60000; // 1 minute
        }
        watchDogTimer = new Timer("DailyTimer");
        WatchDogTask dtt = new WatchDogTask();
        try
        {
            watchDogTimer.schedule(dtt, delay);
        }
        catch (Exception ignored)
        {
        }
    }
    private static void checkAlarm(){

    }

    public static class WatchDogTask extends TimerTask
    {
        public void run()
        {
            // Only the check is skipped while activation or settings run; rescheduling below still
            // happens.
            if(ScreenEvent.isWatching && !activationOrSettingsIsRunning) {
                WatchDog.checkEngine();
            }
            WatchDog.setTimer();
        }
    }


}
