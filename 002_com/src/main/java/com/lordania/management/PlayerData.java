/*
 * Caches the player's profile, screen schedules and status, all read from the local database by
 * initPlayerData. The getters load lazily: a null field triggers a full reload and, if the field
 * is still null, an empty object replaces it, so callers never get null. With addtimerJob true and
 * a profile present, the reload also refreshes the timer jobs; otherwise it only forces screen
 * watching on. getScreenEventList turns the schedules into on/off QLScreen events, preferring the
 * player's own schedule over the profile's.
 */
package com.lordania.management;

import app.player.PlayerDataUpdater;

import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;
import com.lordania.qlobject.QLScreen;
import com.lordania.server.PlayerProfil;
import com.lordania.server.PlayerProfilScreen;
import com.lordania.server.PlayerScreen;
import com.lordania.server.View_PlayerStatus;
import com.lordania.timer.Daily;
import com.lordania.timer.DownloadUpdate;
import com.lordania.timer.InstallUpdate;
import com.lordania.timer.Log;
import com.lordania.timer.MediaPurge;
import com.lordania.timer.Reboot;
import com.lordania.timer.ScreenEvent;
import com.lordania.timer.SystemTime;
import com.lordania.timer.XMLAnalytic;

import java.util.ArrayList;

public class PlayerData {

	private static PlayerProfil playerProfil;
	private static ArrayList<PlayerScreen> listPlayerScreen;
	private static ArrayList<PlayerProfilScreen> listPlayerProfilScreen;
	private static View_PlayerStatus playerStatus;
	private static final String TAG = "PlayerData ";


	/**
	 * Reloads all four fields at once, so a lazy getter call also replaces the other fields with
	 * whatever the database holds now.
	 */
	public static void initPlayerData(boolean addtimerJob) {
		playerProfil = (PlayerProfil) FileUtils.readDBObject("PlayerProfil", FileUtils.DBType.DATABASE);
		listPlayerScreen = (ArrayList<PlayerScreen>) FileUtils.readDBObject("PlayerScreen", FileUtils.DBType.DATABASE);
		listPlayerProfilScreen = (ArrayList<PlayerProfilScreen>) FileUtils.readDBObject("PlayerProfilScreen", FileUtils.DBType.DATABASE);
		playerStatus = (View_PlayerStatus) FileUtils.readDBObject("PlayerStatus", FileUtils.DBType.DATABASE);
		if (playerStatus != null) {
			// Points PlayerDataUpdater at the manager named in the stored status; it is left
			// unchanged when no status is stored.
			PlayerDataUpdater.managerUrl = playerStatus.ManagerName;
		}
		// Timer jobs are only refreshed when a profile exists; if one refresh throws, the error is
		// logged and the refreshes after it are skipped.
		if (playerProfil != null && addtimerJob) {
			try {
				DownloadUpdate.refresh();
				InstallUpdate.refresh();
				Log.refresh();
				MediaPurge.refresh();
				Reboot.refresh();
				ScreenEvent.refresh();
				Daily.refresh();
				SystemTime.refresh();
				XMLAnalytic.refresh();				
			} catch (Exception e) {
				LogUtils.log.error(TAG + e.getMessage());
			}			
		}
		else {
			// Reached with no profile, or on any load from a getter: the screen is switched on
			// when CEC is enabled and watching is forced on, so every lazy reload also resets
			// isWatching to true.
			if (MainService.enableCEC) {
				ScreenEvent.setScreenStatus(true);
			}	    				
			ScreenEvent.isWatching = true;
		}		
	}
	
	public static PlayerProfil getPlayerProfil() {
		if (playerProfil == null) {
			initPlayerData(false);
			if (playerProfil == null) {
				// The fallback lives only in memory; the next initPlayerData call replaces it with
				// what is stored.
				playerProfil = new PlayerProfil();
			}			
		}
		return playerProfil;
	}
	
	public static ArrayList<PlayerScreen> getListPlayerScreen() {
		if (listPlayerScreen == null) {
			initPlayerData(false);
			if (listPlayerScreen == null) {
				listPlayerScreen = new ArrayList<PlayerScreen>();
			}			
		}
		return listPlayerScreen;
	}

	public static ArrayList<PlayerProfilScreen> getListPlayerProfilScreen() {
		if (listPlayerProfilScreen == null) {
			initPlayerData(false);
			if (listPlayerProfilScreen == null) {
				listPlayerProfilScreen = new ArrayList<PlayerProfilScreen>();
			}			
		}
		return listPlayerProfilScreen;
	}

	public static View_PlayerStatus getPlayerStatus() {
		if (playerStatus == null) {
			initPlayerData(false);			
			if (playerStatus == null) {
				playerStatus = new View_PlayerStatus();
			}
		}
		return playerStatus;
	}

	public static String GetScreenResolution() {
		PlayerProfil playerProfil = getPlayerProfil();
		String result = "";
		// Null or -1 yields an empty string, 0 gives "1920x1080", and any other value gives
		// "3840x2160".
		if (playerProfil.ResolutionStix != null && playerProfil.ResolutionStix != -1) {
			result = playerProfil.ResolutionStix == 0 ? "1920x1080" : "3840x2160";
		}
		return result;
	}

	public static int GetScreenOrientation() {
		PlayerProfil playerProfil = getPlayerProfil();
		// Returns -1 when the profile holds no orientation.
		return playerProfil.OrientationStix == null ? -1 : playerProfil.OrientationStix;
	}
	
	public static ArrayList<QLScreen> getScreenEventList() {
		ArrayList<QLScreen> list = new ArrayList<QLScreen>();
		ArrayList<PlayerScreen> listPlayerScreen = PlayerData.getListPlayerScreen();
		ArrayList<PlayerProfilScreen> listPlayerProfilScreen = PlayerData.getListPlayerProfilScreen();
		// The profile's schedule is only used when the player has no screen entries of its own;
		// the two are never merged.
		if (listPlayerScreen != null && !listPlayerScreen.isEmpty()) {
			QLScreen screenEvent;
			for (PlayerScreen item : listPlayerScreen) {
				// Entries without a day are skipped; a begin hour and an end hour each yield their
				// own event.
				if (item.Day != null) {
					if (item.HourBegin != null) {
						// The begin event's flag is IsOnBegin, defaulting to true when unset.
						screenEvent = new QLScreen(item.Day, item.HourBegin, item.IsOnBegin == null ? true : item.IsOnBegin);
						list.add(screenEvent);
					}
					if (item.HourEnd != null) {
						// The end event's flag is the inverse of IsOnEnd: true gives false, false
						// gives true, and unset gives false, the same as IsOnEnd true.
						screenEvent = new QLScreen(item.Day, item.HourEnd, item.IsOnEnd == null ? false : !item.IsOnEnd);
						list.add(screenEvent);
					}					
				}				
			}
		}
		else {
			if (listPlayerProfilScreen != null && !listPlayerProfilScreen.isEmpty()) {
				QLScreen screenEvent;
				for (PlayerProfilScreen item : listPlayerProfilScreen) {
					if (item.Day != null) {
						if (item.HourBegin != null) {
							screenEvent = new QLScreen(item.Day, item.HourBegin, item.IsOnBegin == null ? true : item.IsOnBegin);
							list.add(screenEvent);
						}
						if (item.HourEnd != null) {
							screenEvent = new QLScreen(item.Day, item.HourEnd, item.IsOnEnd == null ? false : !item.IsOnEnd);
							list.add(screenEvent);
						}					
					}				
				}
			}			
		}
		return list;

	}
	
}
