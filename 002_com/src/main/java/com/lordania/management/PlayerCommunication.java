/*
 * Bridges the conductor service and the player app through broadcasts. In onReceive, a
 * boot-completed action starts the conductor, either as a service or through its launch activity.
 * Any intent that carries extras is then handled on its own thread, dispatched by the string under
 * "function". Handlers log, update shared flags in ScreenEvent, WatchDog or this class, or forward
 * data to Server, Server2 and SetPlayerData. The send methods go the other way: they build an
 * intent for FileUtils.ACTION_INTENT_FILTER_PLAYER and broadcast it through MainService.context,
 * so they do nothing until that context is set.
 */
package com.lordania.management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;

import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.server.Server;
import com.lordania.server.Server2;
import com.lordania.timer.ScreenEvent;
import com.lordania.timer.WatchDog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PlayerCommunication extends BroadcastReceiver {

	/**
	 * Function names and extra keys shared with the player side of the broadcast; the send methods
	 * put one under "function" and, where a value travels, reuse the same string as that value's
	 * key.
	 */
	public static final String SESSION = "session";
	public static final String SERIAL_NUMBER = "serialNumber";
	public static final String CONDUCTOR_IS_ALIVE = "conductorIsAlive";
	public static final String CLOSE_PLAYER = "closePlayer";
	public static final String REQUEST_COPY_DATA = "requestCopyData";
	public static final String XML_UPDATE = "xmlUpdated";
	public static final String RELOAD_TICKER = "reloadTicker";
	public static final String RESTART = "restart";
	public static final String INSTALL = "install";
	public static final String REFRESH_SENSOR = "refresh_sensor";
	public static final String TIME_GAP = "timeGap";
	
	/**
	 * Single shared instance of this receiver; onReceive keeps no per-instance state, so all work
	 * goes through the static members below.
	 */
	public static PlayerCommunication serviceReceiver = new PlayerCommunication();
	/**
	 * Dispatch threads started by onReceive, kept so cancelAllThread can interrupt them; every
	 * access in this class is synchronized on the list, because broadcasts and cancellation can
	 * arrive on different threads.
	 */
	private static ArrayList<Thread> listThread = new ArrayList<>();
	private static final String TAG = "PlayerCommunication ";
	/**
	 * Set to true by the allowCopyData function; nothing in this class sets it back to false.
	 */
	public static boolean canWriteDB = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Boot handling starts the conductor as soon as the device has booted, then falls through
		// so that extras on the same intent are still dispatched.
		if ("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(intent.getAction())){
			// Must run first, since the branch below depends on the flags SystemUtils sets here.
			SystemUtils.init(context, false);
			if (SystemUtils.IS_SONY_SYSTEM_APP) {
				Intent serviceIntent = new Intent("com.lordania.conductor.START_SERVICE");
				serviceIntent.setPackage("com.lordania.conductor");
				// On API 26 and above, a service started from this receiver has to be started as a
				// foreground service.
				if (Build.VERSION.SDK_INT >= 26) {
					context.startForegroundService(serviceIntent);
				}
			}
			else if (SystemUtils.SYSTEM_APP || Build.VERSION.SDK_INT < 23) {				
				// System apps, or any device below API 23, start the conductor service directly.
				Intent serviceIntent = new Intent("com.lordania.conductor.START_SERVICE");
				serviceIntent.setPackage("com.lordania.conductor");
				if (SystemUtils.IS_SONY_SYSTEM_APP && Build.VERSION.SDK_INT >= 26	) {
					context.startForegroundService(serviceIntent);
				} else {
					context.startService(serviceIntent);	
				}

			} else {				
		        // Otherwise the conductor is brought up through its launch activity instead of a
		        // service.
		        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.lordania.conductor");
		        launchIntent.setPackage("com.lordania.conductor");
		        context.startActivity(launchIntent);
			}
		}
		
		
		// Every intent with extras gets a thread, including the boot intent; the thread returns at
		// once when no "function" string is present.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Thread thread = onReceiveThread(extras);
			synchronized (listThread) {
				// Finished threads are pruned before each add, so the list only holds threads that
				// are still running or not yet started.
				listThread.removeIf(old -> old == null || old.getState() == Thread.State.TERMINATED);
				listThread.add(thread);
			}
			thread.start();
		}
	}

	/**
	 * Interrupts every tracked dispatch thread. A handler only stops early where it is blocked in
	 * an interruptible call, such as the semaphore wait in beginComm; the others run to
	 * completion.
	 */
	public static void cancelAllThread() {
		synchronized (listThread) {
			for (Thread thread : listThread) {
				if (thread != null) {
					thread.interrupt();
				}
			}
		}
	}
	
	/**
	 * Builds, without starting, the thread that maps the "function" extra to its handler; an
	 * unknown name and a missing name both end the thread without doing anything.
	 */
	private static Thread onReceiveThread(final Bundle extras) {
		return new Thread() {
			public void run() {
				if (extras != null) {
					String function = extras.getString("function");
					if (function == null) {
						return;
					}

					if (function.equals("sendRunningSignal")) {
						sendRunningSignal();
					} else if (function.equals("sendLogPlayList")) {
						sendLogPlayList(extras);
					} else if (function.equals("sendLogMedia")) {
						sendLogMedia(extras);
					} else if (function.equals("sendPlayBackError")) {
						sendPlayBackError(extras);
					} else if (function.equals("sendFeedError")) {
						sendFeedError(extras);
					}  else if (function.equals("sendExpiredMedia")) {
						sendExpiredMedia(extras);
					}  else if (function.equals("beginComm")) {
						beginComm();
					}  else if (function.equals("stopWatching")) {
						stopWatching();
					}  else if (function.equals("allowCopyData")) {
						allowCopyData();
					}  else if (function.equals("LicenseNotValid")) {
						licenseNotValid();
					}  else if (function.equals("restart")) {
						restart();
					}  else if (function.equals("stop")) {
						stopService();
					}  else if (function.equals("sendResolution")) {
						sendResolution(extras);
					}  else if (function.equals("logPlayerError")) {
						logPlayerError(extras);
					}  else if (function.equals("hideSystemMenu")) {
						hideSystemMenu();						
					}  else if (function.equals("showSystemMenu")) {
						showSystemMenu();
					}
				}
			}
		};
	}

	public static void sendRunningSignal() {
		LogUtils.log.debug(TAG  + "sendRunningSignal");
		// Stamps the time first, so WatchDog sees the player as alive before the reply is
		// broadcast.
		WatchDog.lastEngineSignal = Calendar.getInstance().getTimeInMillis();
	    send(CONDUCTOR_IS_ALIVE);
	}
	
	public static void sendLogPlayList(Bundle extras) {
		LogUtils.log.debug(TAG  + "sendLogPlayList");
		// A missing or empty id array falls back to {0}, and only the first id is reported: {12,
		// 40} sends 12.
		long [] currentListId = extras.getLongArray("currentListId");
		if (currentListId == null || currentListId.length == 0) {
			currentListId = new long[] {0};
		}
		String playlistName = extras.getString("PlaylistName", "");
		Server2.notifyPlaylist(currentListId[0], playlistName);
		LogUtils.log.info(TAG + "Send notify playlist " + playlistName);
	}
	
	private static void sendLogMedia(Bundle extras) {
		LogUtils.log.debug(TAG  + "sendLogMedia");
		String name = extras.getString("name", "");
		int x = extras.getInt("x", 0) ;
		int y = extras.getInt("y", 0) ;
		int width = extras.getInt("width", 0) ;
		int height = extras.getInt("height", 0);
		String advertisingReference = extras.getString("advertisingReference", "");
		boolean isCut = extras.getBoolean("isCut", false);
		String customerName = extras.getString("customerName", "");
		// Defaults differ: fullScreen assumes true when absent, isCut assumes false, and all sizes
		// and times default to 0.
		boolean fullScreen = extras.getBoolean("fullScreen", true);
		int lengthCut = extras.getInt("lengthCut", 0);
		int length = extras.getInt("length", 0);
		String tags = extras.getString("tags", "");
		int startHour = extras.getInt("startHour", 0);
		SetPlayerData.log(isCut, advertisingReference, customerName, fullScreen, height, length, lengthCut, name, width, x, y, tags, startHour);
		LogUtils.log.info(TAG + "Send log media " + name);
	}
	
	private static void sendPlayBackError(Bundle extras) {
		LogUtils.log.debug(TAG  + "sendPlayBackError");
		String message = extras.getString("message", "");
		SetPlayerData.alert(SetPlayerData.CONTENT_PLAYBACK_ERROR, message, "");
		LogUtils.log.info(TAG + "Send playback error " + message);
	}
	
	private static void beginComm() {
		// Re-sends the current session key to the player, skipped when none has been obtained yet.
		if (Server2.sessionKey != null && !Server2.sessionKey.isEmpty()) {
			sendSession(Server2.sessionKey);
		}
		LogUtils.log.debug(TAG  + "beginComm");
		try {
			// Waits up to one second for the semaphore that guards the screen state. The result is
			// ignored, so the check below runs even after a timeout, and an interrupt just cuts
			// the wait short.
			ScreenEvent.screenOnOffSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}
		// Watching is only turned on when the screen state is 1; any other value leaves isWatching
		// as it was.
		if (ScreenEvent.screenStatus == 1) {
			ScreenEvent.isWatching = true;
		}
		try {
			ScreenEvent.screenOnOffSemaphore.release();
		}
		catch (Exception e) {
		}
	}
	
	private static void sendFeedError(Bundle extras) {
		LogUtils.log.debug(TAG  + "sendFeedError");
		String message = extras.getString("message", "");
		SetPlayerData.alert(SetPlayerData.DATA_FEED_NOT_AVAILABLE, message, "");
		LogUtils.log.info(TAG + "Send feed error " + message);
	}
	
	private static void sendExpiredMedia(Bundle extras) {
		LogUtils.log.debug(TAG  + "sendExpiredMedia");
		String message = extras.getString("message", "");
		SetPlayerData.event(SetPlayerData.EXPIRED_MEDIA, message);
		LogUtils.log.info(TAG + "Send expired Media");
	}
	
	private static void stopWatching() {
		LogUtils.log.debug(TAG  + "stopWatching");
		// Cleared here; beginComm sets it again, and so does PlayerData when it loads without a
		// profile.
		ScreenEvent.isWatching = false;
	}
	
	private static void allowCopyData() {
		LogUtils.log.debug(TAG  + "allowCopyData");
		canWriteDB = true;
	}
	
	private static void licenseNotValid() {
		LogUtils.log.debug(TAG  + "LicenseNotValid");
	}
	
	private static void restart() {
		LogUtils.log.debug(TAG  + "restart");
		MainService.initData();
	}
	
	public static void stopService() {
		LogUtils.log.debug(TAG  + "stop");
		MainService.stopService();
	}
	
	private static void sendResolution(Bundle extras) {
		LogUtils.log.debug(TAG  + "sendResolution");
		Point resolution = new Point(extras.getInt("width", 0) , extras.getInt("height", 0));
		// Both sides must be non-zero: 1920 x 0 reports nothing, while 1920 x 1080 sends the
		// player version together with the size.
		if (resolution.x != 0 && resolution.y != 0) {
			Server.SetPlayerVersion(Server2.getSession(), SharedData.getVersion(), resolution.x, resolution.y);
			LogUtils.log.info(TAG + "Set player version : " + SharedData.getVersion());
			LogUtils.log.info(TAG + "Set screen resolution : " + resolution.x + " X " + resolution.y);
		}
	}
	
	private static void logPlayerError(Bundle extras) {
		String message = extras.getString("message", "");
		// Player errors are only written to the local log, at error level, and are not sent to the
		// server.
		LogUtils.log.error(TAG + message);
	}
	
	public static void hideSystemMenu() {
		LogUtils.log.debug(TAG  + "hideSystemMenu");
		// Any exception from the root commands is printed and swallowed, leaving the menu as it
		// was.
		try {
			// When SystemUtils.IsStix3700 is set, the system UI package is also disabled before
			// the common command runs.
			if (SystemUtils.IsStix3700) {
				SystemUtils.runSU(new String[] {"pm disable com.android.systemui"});
			}
			SystemUtils.runSU(new String[] {"service call activity 42 s16 com.android.systemui"});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showSystemMenu() {
		LogUtils.log.debug(TAG  + "showSystemMenu");
		try {
			// Mirrors hideSystemMenu: it re-enables the package under the same flag, then starts
			// the system UI service again.
			if (SystemUtils.IsStix3700) {
				SystemUtils.runSU(new String[] {"pm enable com.android.systemui"});
			}
			SystemUtils.runSU(new String[] {"am startservice -n com.android.systemui/.SystemUIService"});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts a bare function name with no value; the message is silently dropped while
	 * MainService.context is still null.
	 */
	public static void send(String function) {
		if (MainService.context != null) {
		    Bundle extras = new Bundle();
		    extras.putString("function",function);
		    Intent intent = new Intent(FileUtils.ACTION_INTENT_FILTER_PLAYER);
		    intent.putExtras(extras);   
			// System apps on API 26 and above send explicitly as the current user; all others use
			// a plain broadcast.
			if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= 26) {
				MainService.context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
			} else {
				MainService.context.sendBroadcast(intent);
			}			
		}		
	}
	
	/**
	 * Same broadcast as send, but it also carries the session key under SESSION alongside the
	 * function name.
	 */
	public static void sendSession(String session) {
		if (MainService.context != null) {
	        Bundle extras = new Bundle();
	        extras.putString("function", SESSION);
	        extras.putString(SESSION, session);
	        	        	    
		    Intent intent = new Intent();
		    intent.putExtras(extras);
		    intent.setAction(FileUtils.ACTION_INTENT_FILTER_PLAYER);			
			if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= 26) {
				MainService.context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
			} else {
				MainService.context.sendBroadcast(intent);
			}			
		}		
	}	
	
	/**
	 * Carries its value under SERIAL_NUMBER and is routed the same way as sendSession.
	 */
	public static void sendSerialNumber() {
		if (MainService.context != null) {
	        Bundle extras = new Bundle();
	        extras.putString("function", SERIAL_NUMBER);
	        extras.putString(SERIAL_NUMBER, "my_serial_number");
	        	        	    
		    Intent intent = new Intent();
		    intent.putExtras(extras);
		    intent.setAction(FileUtils.ACTION_INTENT_FILTER_PLAYER);			
			if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= 26) {
				MainService.context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
			} else {
				MainService.context.sendBroadcast(intent);
			}			
		}		
	}	
	
	/**
	 * Carries timeGap as a long under TIME_GAP, which the player reads back with the same key.
	 */
	public static void sendTimeGap(long timeGap) {
		if (MainService.context != null) {
	        Bundle extras = new Bundle();
	        extras.putString("function", TIME_GAP);
	        extras.putLong(TIME_GAP, timeGap);
	        	        	    
		    Intent intent = new Intent();
		    intent.putExtras(extras);
		    intent.setAction(FileUtils.ACTION_INTENT_FILTER_PLAYER);
			if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= 26) {
				MainService.context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
			} else {
				MainService.context.sendBroadcast(intent);
			}		
		}		
	}	
}
