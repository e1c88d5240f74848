/*
 * Records a media player's monitoring data (alerts, events and media-play logs) in static lists,
 * keeps them in FileUtils offline storage, and sends them to the server through Server. The alert,
 * event and log paths each have a one-permit fair semaphore, taken with a 15-second timeout; if
 * the permit is not obtained, the call skips all work. Every guarded call first runs an init
 * method, which loads its list from storage on first use and purges entries by date. alert and
 * event try to send at once and set the entry's Id to 1 when sent or 0 when not, and alertOffline
 * and eventOffline retry the 0 entries. log merges plays under negative temporary ids, and
 * logOffline sends the whole list, replaces it with the server's copy and remaps detail records to
 * the server ids.
 */
package com.lordania.management;

import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogMediaComparer;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;
import com.lordania.server.ErrorType;
import com.lordania.server.LogMedia;
import com.lordania.server.LogMediaDetail;
import com.lordania.server.PlayerAlert;
import com.lordania.server.PlayerEvent;
import com.lordania.server.SendLogMediaDetailListResult;
import com.lordania.server.SendLogMediaListResult;
import com.lordania.server.Server;
import com.lordania.server.Server2;
import com.lordania.timer.Log;
import com.lordania.timer.XMLAnalytic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetPlayerData {

	private static final String TAG = "SetPlayerData ";
	/**
	 * Ids passed to alert and event: DATA_FEED_NOT_AVAILABLE and CONTENT_PLAYBACK_ERROR are
	 * counted before sending, NO_TIME_SLOT_ON_SCHEDULE can be resent, and EXPIRED_MEDIA is sent
	 * once per message.
	 */
	public static final long ABNORMAL_TERMINATION = 10201L;
	public static final long CONTENT_PLAYBACK_ERROR = 10401L;
	public static final long DATA_FEED_NOT_AVAILABLE = 10202L;
	public static final long DISK_SPACE_ERROR = 10306L;
	public static final long DOWNLOAD_ERROR = 10601L;
	public static final long EXPIRED_MEDIA = 50301L;
	public static final long NEW_PROGRAM_RECEIVED_BY_PLAYER = 50101L;
	public static final long NO_TIME_SLOT_ON_SCHEDULE = 10501L;
	public static final long PLAYER_REBOOT = 50701L;
	public static final long PLAYER_RESET = 50702L;
	public static final long PLAYER_STOPPED_RESPONDING_STOP = 10204L;
	public static final long SCREEN_TURN_OFF = 50402L;
	public static final long SCREEN_TURN_ON = 50401L;
	public static final long SOFTWARE_UPDATE = 50601L;

	private static ArrayList<PlayerAlert> listAlert;
	/**
	 * Used as a mutex around listAlert and its storage; fairness serves waiting threads in arrival
	 * order.
	 */
	private static Semaphore inUseAlert = new Semaphore(1, true);
	private static ArrayList<PlayerEvent> listEvent;
	/**
	 * Guards listEvent and also listExpiredMediaAlreadySent, which clearExpiredMediaList touches.
	 */
	private static Semaphore inUseEvent = new Semaphore(1, true);
	private static ArrayList<LogMedia> listLog;
	private static Semaphore inUseLog = new Semaphore(1, true);
	/**
	 * -1 makes alert and event return true without recording anything; only checkMonitoring sets
	 * it to 1, so it must run before monitoring takes effect.
	 */
	public static int monitoringRight = -1;
	/**
	 * Once set, lets initListLog run its stricter purge a single time, tracked by oldLogRemoved.
	 */
	private static boolean logSent = false;
	private static boolean oldLogRemoved = false;
	/**
	 * Makes the 14-day purge in initListLog run once until setOldLogPurged(false) is called.
	 */
	private static boolean oldLogPurged = false;
	/**
	 * Messages of EXPIRED_MEDIA events already reported, stored under "ExpiredMedia" and never
	 * purged by date, so each message is reported once until clearExpiredMediaList.
	 */
	private static ArrayList<String> listExpiredMediaAlreadySent;
	/**
	 * Next negative id for a LogMedia the server has not numbered yet; it is only ever
	 * decremented, and initListLog moves it below every stored Id.
	 */
	private static long tempId = -1;
	/**
	 * One record per play when Log.logDetailsAddOn is on, pointing at its LogMedia by Id.
	 */
	private static ArrayList<LogMediaDetail> listLogDetail;

	SetPlayerData() {
	}

	/**
	 * Returns false only when the alert is held back (still counting or already recorded); it
	 * returns true when monitoring is off, when the permit times out, and after any send attempt,
	 * whether it succeeded or not.
	 */
	public static boolean alert(long alertId, String message, String context) {
		if (monitoringRight == -1) {
			return true;
		}

		try {
			if (inUseAlert.tryAcquire(15, TimeUnit.SECONDS)) {
				LogUtils.log.debug(TAG + "alert :" + alertId);
				// init
				initListAlert();

				PlayerAlert playerAlert;
				int day = (int) DateUtils.toNavDate(Calendar.getInstance());
				long hour = DateUtils.toNavTime(Calendar.getInstance());

				// search for existing player alert
				playerAlert = null;
				// Both AlertId and Message must match, so the same id with a different message is
				// tracked as a separate alert.
				for (PlayerAlert pa : listAlert) {
					if (pa.AlertId != null && pa.AlertId.equals(alertId) && pa.Message != null
							&& pa.Message.equals(message)) {
						playerAlert = pa;
						break;
					}
				}

				// The first detection only stores the alert and returns false. Each later one
				// increments PlayerId, which serves as a counter here, and only the call that
				// brings it to exactly 5 goes on to the send. Any other value saves and returns
				// false, so calls after the fifth are held back again. Because initListAlert drops
				// other days' entries, counting starts over each day.
				if (alertId == DATA_FEED_NOT_AVAILABLE || alertId == CONTENT_PLAYBACK_ERROR) {
					if (playerAlert == null) {
						listAlert.add(new PlayerAlert(alertId, false, day, hour, 1L, 1L, message, 1L, 0L));
						// write to memory
						FileUtils.writeDBObject("Alert", listAlert, FileUtils.DBType.OFFLINE);
						inUseAlert.release();
						return false;
					}

					// counts the detections, the alert is sent on the fifth one
					playerAlert.PlayerId++;
					if (playerAlert.PlayerId != 5) {
						FileUtils.writeDBObject("Alert", listAlert, FileUtils.DBType.OFFLINE);
						inUseAlert.release();
						return false;
					}
				} else {
					// if alert already setup, do not send a new alert
					// except for no time slot on a non-Minix player
					if (playerAlert != null) {
						// On a non-Minix player this alert is resent every time, reusing the
						// existing entry, whose Id then reflects the latest send.
						if (alertId == NO_TIME_SLOT_ON_SCHEDULE && !SystemUtils.IsMinix) {
							// do nothing
						} else {
							inUseAlert.release();
							return false;
						}
					} else {
						playerAlert = new PlayerAlert(alertId, false, day, hour, 0L, 1L, message, 1L, 0L);
						listAlert.add(playerAlert);
					}
				}

				// tries to send alerts to server
				LogUtils.log.info(TAG + "Send alert to server :" + alertId);
				// Success means a null errorMsg; the Id of 0 left on failure is what alertOffline
				// looks for.
				boolean success = Server
						.SendAlert(Server2.getSession(), alertId, day, hour, message, context).errorMsg == null;
				playerAlert.Id = success ? 1L : 0L;

				// write to memory
				FileUtils.writeDBObject("Alert", listAlert, FileUtils.DBType.OFFLINE);

				inUseAlert.release();
			}
		} catch (InterruptedException e) {
			inUseAlert.release();
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Retries each alert whose Id is 0, with an empty context; the new Id values reach storage on
	 * the next write made by alert.
	 */
	public static boolean alertOffline() {
		try {
			if (inUseAlert.tryAcquire(15, TimeUnit.SECONDS)) {
				// init
				initListAlert();

				// tries to send alerts to server
				for (PlayerAlert playerAlert : listAlert) {
					if (playerAlert.Id != null && playerAlert.Id.equals(0L)) {
						LogUtils.log.info(TAG + "Send alert to server :" + playerAlert.AlertId);
						boolean success = Server.SendAlert(Server2.getSession(), playerAlert.AlertId, playerAlert.Day,
								playerAlert.Hour, playerAlert.Message, "").errorMsg == null;
						playerAlert.Id = success ? 1L : 0L;
					}
				}

				inUseAlert.release();
			}
		} catch (InterruptedException e) {
			inUseAlert.release();
			e.printStackTrace();
		}

		return true;
	}

	public static void checkMonitoring() {
		// Add-on 5 on the shared "npk" value turns monitoring on; any other result turns it off.
		if (DecryptUtils.isAddOn(SharedData.getData("npk"), 5, null)) {
			monitoringRight = 1;
		} else {
			monitoringRight = -1;
		}
	}

	/**
	 * Caller must hold inUseAlert. Storage is read only while listAlert is null; an empty list is
	 * used when nothing is stored.
	 */
	private static void initListAlert() {
        // retrieve storage
		if (listAlert == null) {
			if ((listAlert = (ArrayList<PlayerAlert>) FileUtils.readDBObject("Alert", FileUtils.DBType.OFFLINE)) == null) {
				listAlert = new ArrayList<PlayerAlert>();
			}
		}

		// purge list
		int yesterday = (int) DateUtils.toNavDate(Calendar.getInstance());
		Iterator<PlayerAlert> iterator = listAlert.iterator();
		while (iterator.hasNext()) {
			PlayerAlert playerAlert = iterator.next();
			// Keeps only entries whose Day equals the current toNavDate value, or is null; the
			// variable name does not change that.
			if (playerAlert.Day != null && playerAlert.Day != yesterday) {
				iterator.remove();
			}
		}
	}

	/**
	 * Unlike alert, every call records and sends a new event; it returns false only for an
	 * EXPIRED_MEDIA message already in the sent list.
	 */
	public static boolean event(long eventId, String message) {
		if (monitoringRight == -1) {
			return true;
		}

		try {
			if (inUseEvent.tryAcquire(15, TimeUnit.SECONDS)) {
				LogUtils.log.debug(TAG + "event :" + eventId);
				// init
				initListEvent();

				int day = (int) DateUtils.toNavDate(Calendar.getInstance());
				long hour = DateUtils.toNavTime(Calendar.getInstance());

				// if the expired media was already sent
				if (eventId == EXPIRED_MEDIA) {
					if (listExpiredMediaAlreadySent.contains(message)) {
						inUseEvent.release();
						return false;
					}
					// The message is recorded before the send, so a failed send is retried by
					// eventOffline rather than by a repeated call.
					listExpiredMediaAlreadySent.add(message);
					FileUtils.writeDBObject("ExpiredMedia", listExpiredMediaAlreadySent, FileUtils.DBType.OFFLINE);
				}

				PlayerEvent playerEvent = new PlayerEvent(day, eventId, hour, 0L, message, 1L);
				listEvent.add(playerEvent);

				// tries to send events to server
				LogUtils.log.info(TAG + "Send event to server :" + eventId);
				boolean success = Server.SendEvent(Server2.getSession(), eventId, day, hour, message).errorMsg == null;
				// Id 1 means sent and 0 means pending; the list is saved either way.
				playerEvent.Id = success ? 1L : 0L;

				// write to memory
				FileUtils.writeDBObject("Event", listEvent, FileUtils.DBType.OFFLINE);

				inUseEvent.release();
			}
		} catch (InterruptedException e) {
			inUseEvent.release();
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Resends every event with Id 0; the updated Ids are saved by the next event call.
	 */
	public static boolean eventOffline() {
		try {
			if (inUseEvent.tryAcquire(15, TimeUnit.SECONDS)) {
				// init
				initListEvent();

				// tries to send events to server
				for (PlayerEvent playerEvent : listEvent) {
					if (playerEvent.Id != null && playerEvent.Id.equals(0L)) {
						LogUtils.log.info(TAG + "Send event to server :" + playerEvent.EventId);
						boolean success = Server.SendEvent(Server2.getSession(), playerEvent.EventId, playerEvent.Day,
								playerEvent.Hour, playerEvent.Message).errorMsg == null;
						playerEvent.Id = success ? 1L : 0L;
					}
				}
				inUseEvent.release();
			}
		} catch (InterruptedException e) {
			inUseEvent.release();
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Caller must hold inUseEvent. The expired-media list is loaded here but not date-purged,
	 * unlike listEvent.
	 */
	private static void initListEvent() {
        // retrieve storage
		if (listEvent == null) {
			if ((listEvent = (ArrayList<PlayerEvent>) FileUtils.readDBObject("Event", FileUtils.DBType.OFFLINE)) == null) {
				listEvent = new ArrayList<PlayerEvent>();
			}
		}
		if (listExpiredMediaAlreadySent == null) {
			if ((listExpiredMediaAlreadySent = (ArrayList<String>) FileUtils
					.readDBObject("ExpiredMedia", FileUtils.DBType.OFFLINE)) == null) {
				listExpiredMediaAlreadySent = new ArrayList<String>();
			}
		}

		// purge list
		int yesterday = (int) DateUtils.toNavDate(Calendar.getInstance());
		Iterator<PlayerEvent> iterator = listEvent.iterator();
		while (iterator.hasNext()) {
			PlayerEvent playerEvent = iterator.next();
			if (playerEvent.Day != null && playerEvent.Day != yesterday) {
				iterator.remove();
			}
		}
	}

	/**
	 * If the list was never loaded, the new empty list is written over whatever is stored under
	 * "ExpiredMedia".
	 */
	public static void clearExpiredMediaList() {
		// retrieve storage
		if (listExpiredMediaAlreadySent == null) {
			listExpiredMediaAlreadySent = new ArrayList<String>();
		}
		try {
			// Takes the event permit because event reads and writes the same list.
			if (inUseEvent.tryAcquire(15, TimeUnit.SECONDS)) {
				listExpiredMediaAlreadySent.clear();
				FileUtils.writeDBObject("ExpiredMedia", listExpiredMediaAlreadySent, FileUtils.DBType.OFFLINE);

				inUseEvent.release();
			}
		} catch (InterruptedException e) {
			inUseAlert.release();
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list without taking inUseLog. If called before initListLog, the empty list
	 * it creates stops initListLog from reading stored logs.
	 */
	public static List<LogMedia> getListLog() {
		if (listLog == null) {
			listLog = new ArrayList<LogMedia>();
		}
		return listLog;
	}

	// use in case the logDetails feature is activated
	public static List<LogMediaDetail> getListLogDetail() {
		if (listLogDetail == null) {
			listLogDetail = new ArrayList<LogMediaDetail>();
		}
		return listLogDetail;
	}
	
	public static boolean isLogSent() {
		return logSent;
	}
	
	public static boolean isOldLogRemoved() {
		return oldLogRemoved;
	}
	
	public static boolean isOldLogPurged() {
		return oldLogPurged;
	}

	/**
	 * The setters let callers rearm the purges in initListLog, for example setOldLogPurged(false)
	 * before the next log call.
	 */
	public static void setLogSent(boolean logSent) {
		SetPlayerData.logSent = logSent;
	}
	
	public static void setOldLogRemoved(boolean oldLogRemoved) {
		SetPlayerData.oldLogRemoved = oldLogRemoved;
	}
	
	public static void setOldLogPurged(boolean oldLogPurged) {
		SetPlayerData.oldLogPurged = oldLogPurged;
	}

	// records a media play, merged into today's matching log entry if there is one
	public static boolean log(boolean cut, String name, String altName, boolean fullScreen, int height, int width, int duration, String file,
			int x, int y, int length, String contentType, int hour) {
		// A timeout skips the play silently; any exception is logged, the permit is released and
		// true is still returned.
		try {
			if (inUseLog.tryAcquire(15, TimeUnit.SECONDS)) {
				LogUtils.log.debug(TAG + "addLog");
				// init
				initListLog();
				LogUtils.log.debug(TAG + "addLog initListLog");

				// search for existing log
				LogMedia existingLog = null;
				// LogMediaComparer also compares the day, so each day gets its own entry for the
				// same media and layout.
				long day = DateUtils.toNavDate(Calendar.getInstance());
				for (LogMedia log : listLog) {
					if (LogMediaComparer.isEquals(log, name, altName, day, fullScreen, height, width, file, x, y, length)) {
						existingLog = log;
						break;
					}
				}

				if (existingLog != null) {
					LogMedia log = existingLog;
					
					// An entry with Id 0 gets a fresh temporary id so that detail records can
					// point at it; with tempId at -5 the entry takes -5 and tempId becomes -6.
					log.Id = log.Id == 0 ? tempId-- : log.Id;

					// increments the same log
					log.Count++;
					// Count grows on every play; CountCut and LengthCut (by duration) grow only
					// for cut plays.
					if (cut) {
						log.CountCut++;
						log.LengthCut += duration;
					}

					// update
					log.XMLAnalytic = XMLAnalytic.updateXMLAnalytics(log.XMLAnalytic);
					
					// log details feature
					if (Log.logDetailsAddOn) {
						// Duration is stored only for cut plays; null makes logOffline leave out
						// the Duration key.
						LogMediaDetail logMediaDetail = new LogMediaDetail(cut ? duration : null, hour, log.Id);
						listLogDetail.add(logMediaDetail);
					}
					LogUtils.log.debug(TAG + "addLog log update");
				} else {
					String xmlAnalytic = XMLAnalytic.createXMLAnalytics();
					
					LogMedia log;
					// The entry and its detail both use tempId before the decrement below, so they
					// share one id.
					listLog.add(log = new LogMedia(name, 1, cut ? 1 : 0, altName, day, fullScreen, height, tempId, width, duration, 0L, file, 0L, contentType, x, y, xmlAnalytic, length));
					LogUtils.log.debug(TAG + "addLog log add");

					// log details feature
					if (Log.logDetailsAddOn) {
						LogMediaDetail logMediaDetail = new LogMediaDetail(cut ? duration : null, hour, tempId);
						listLogDetail.add(logMediaDetail);
						LogUtils.log.debug(TAG + "addLog log detail add");
					}

					tempId--;
				}
				
				LogUtils.log.debug(TAG + "addLog succeded");

				// write to memory
				FileUtils.writeDBObject("LogMedia", listLog, FileUtils.DBType.OFFLINE);
				// log details feature
				if (Log.logDetailsAddOn) {
					FileUtils.writeDBObject("LogMediaDetail", listLogDetail, FileUtils.DBType.OFFLINE);
				}

				inUseLog.release();
			}
		} catch (Exception e) {
			inUseLog.release();
			LogUtils.log.error(TAG + e.getMessage());
		}

		return true;
	}

	/**
	 * Returns true only when the server answers without error and with a list; on timeout, error
	 * or exception it returns false and keeps the local data.
	 */
	public static boolean logOffline() {
		try {
			if (inUseLog.tryAcquire(15, TimeUnit.SECONDS)) {
				// init
				initListLog();

				// sends the player logs to the server
				LogUtils.log.info(TAG + "Send player logs to server");
				for (LogMedia log : listLog) {
					LogUtils.log.debug(TAG + "SendLogMediaList name = " + (log.Name != null ? log.Name : "") + " count = " + (log.Count != null ? log.Count: 0));
				}

				// The full list is sent, entries that already have server ids included, and the
				// server's reply replaces it.
				SendLogMediaListResult sendResult = Server.SendLogMediaList(Server2.getSession(), listLog);
				
				if (sendResult.errorMsg == null && sendResult.ListLogMedia != null) {
					ArrayList<LogMedia> list = sendResult.ListLogMedia;
					// replaces negative id by server id
					HashMap<Long, Long> mapIds = new HashMap<>();

					// replaces null fields with default values
					for (LogMedia oldLog : list) {
						// Fills null fields of the returned logs with defaults so that later
						// comparisons and unboxing work.
						oldLog.AdvertisingReference = oldLog.AdvertisingReference != null ? oldLog.AdvertisingReference
								: "";
						oldLog.Count = oldLog.Count != null ? oldLog.Count : 0;
						oldLog.CountCut = oldLog.CountCut != null ? oldLog.CountCut : 0;
						oldLog.CustomerName = oldLog.CustomerName != null ? oldLog.CustomerName : "";
						oldLog.Day = oldLog.Day != null ? oldLog.Day : 0L;
						oldLog.FullScreen = oldLog.FullScreen != null ? oldLog.FullScreen : true;
						oldLog.Height = oldLog.Height != null ? oldLog.Height : 0;
						oldLog.Id = oldLog.Id != null ? oldLog.Id : 0L;
						oldLog.Length = oldLog.Length != null ? oldLog.Length : 0;
						oldLog.LengthCut = oldLog.LengthCut != null ? oldLog.LengthCut : 0;
						oldLog.Name = oldLog.Name != null ? oldLog.Name : "";
						oldLog.PlayerId = oldLog.PlayerId != null ? oldLog.PlayerId : 0L;
						oldLog.Width = oldLog.Width != null ? oldLog.Width : 0;
						oldLog.X = oldLog.X != null ? oldLog.X : 0;
						oldLog.Y = oldLog.Y != null ? oldLog.Y : 0;
						
						// finds matching log
						for (LogMedia newLog : listLog) {
							if (newLog.Id < 0 && LogMediaComparer.isEquals(newLog, oldLog)) {
								mapIds.put(newLog.Id, oldLog.Id);
								break;
							}
						}
					}
					// From here the local list holds the server's entries; tempId keeps its value,
					// so new temporary ids stay unique.
					listLog = list;
					
					// updates new ids
					if (!mapIds.isEmpty()) {
						// write to memory
						FileUtils.writeDBObject("LogMedia", listLog, FileUtils.DBType.OFFLINE);
						// log details feature
						if (Log.logDetailsAddOn) {
							// update local log details
							for (LogMediaDetail log : listLogDetail) {
								// Details whose ids are already positive, or have no match, keep
								// their LogMediaId.
								if (log.LogMediaId < 0 && mapIds.containsKey(log.LogMediaId)) {
									log.LogMediaId = mapIds.get(log.LogMediaId);
								}
							}
							FileUtils.writeDBObject("LogMediaDetail", listLogDetail, FileUtils.DBType.OFFLINE);
						}
					}

					// log details feature
					if (Log.logDetailsAddOn && !listLogDetail.isEmpty()) {
						// prepare data to be sent to the server
						JSONArray array = new JSONArray();
						// Each detail becomes an object with LogMediaId, Hour and, for cut plays,
						// Duration.
						for (LogMediaDetail log : listLogDetail) {
							JSONObject o = new JSONObject();
							o.put("LogMediaId", log.LogMediaId);
							o.put("Hour", log.Hour);
							if (log.Duration != null) {
								o.put("Duration", log.Duration);
							}
							array.put(o);
						}
						SendLogMediaDetailListResult result = Server.SendLogMediaDetailList(Server2.getSession(), array.toString());
						// cleanup
						if (result.errorMsg == null
								&& result.SendLogMediaDetailListResult.value.equals(ErrorType.GOOD)) {
							// Details are cleared only on a GOOD result with no error; otherwise
							// they are kept and sent again next time.
							listLogDetail.clear();
							// write to memory
							FileUtils.writeDBObject("LogMediaDetail", listLogDetail, FileUtils.DBType.OFFLINE);
						}
						LogUtils.log.debug(TAG + "SendLogMediaList, send succeeded");
					}

					// Arms the one-time purge of logs more than 2 days old in the next
					// initListLog.
					setLogSent(true);
					inUseLog.release();
					return true;
				}
				inUseLog.release();
			}
		} catch (Exception e) {
			inUseLog.release();
			LogUtils.log.error(TAG + e.getMessage());
		}
		return false;
	}

	/**
	 * Caller must hold inUseLog, as log and logOffline do. Stored logs are read only while listLog
	 * is null.
	 */
	public static void initListLog() {
		// retrieve storage
		if (listLog == null) {
			if ((listLog = (ArrayList<LogMedia>) FileUtils.readDBObject("LogMedia", FileUtils.DBType.OFFLINE)) == null) {
				listLog = new ArrayList<LogMedia>();
			}
			
			// updates last negative id
			for (LogMedia log : listLog) {
				if (log.MediaId == null) {
					// A missing MediaId defaults to 0 before the list is used.
					log.MediaId = 0L;
				}
				// Keeps tempId below every stored Id. For example, stored Ids of -3 and
				// 7 leave tempId at -4 when it starts at -1.
				if (log.Id != null && log.Id <= tempId) {
					tempId = log.Id - 1;
				}
			}
		}
		// log details feature
		if (Log.logDetailsAddOn && listLogDetail == null) {
			// Details are loaded only when the add-on is on.
			if ((listLogDetail = (ArrayList<LogMediaDetail>) FileUtils
					.readDBObject("LogMediaDetail", FileUtils.DBType.OFFLINE)) == null) {
				listLogDetail = new ArrayList<LogMediaDetail>();
			}
		}

		long yesterday = DateUtils.toNavDate(Calendar.getInstance());

		// purge old list
		if (!oldLogPurged) {
			
			// remove logs older than 2 weeks
			Iterator<LogMedia> iteratorLog = listLog.iterator();
			while (iteratorLog.hasNext()) {
				LogMedia log = iteratorLog.next();
				// Removes entries whose Day is more than 14 below the current toNavDate value;
				// with a current value of 1000, days below 986 go.
				if (log.Day != null && log.Day < yesterday - 14) {
					iteratorLog.remove();
				}
			}
			
			// log details feature
			if (Log.logDetailsAddOn) {
				// removes orphan logs from listLogDetail
				Iterator<LogMediaDetail> iteratorLogDetail = listLogDetail.iterator();
				boolean found;
				while (iteratorLogDetail.hasNext()) {
					LogMediaDetail logDetail = iteratorLogDetail.next();
					found = false;
					for (LogMedia log : listLog) {
						// A detail is kept only if some remaining log has the same Id, so details
						// of purged logs are dropped too; each log needs a non-null Id here.
						if (log.Id.equals(logDetail.LogMediaId)) {
							found = true;
							break;
						}
					}
					if (!found) {
						iteratorLogDetail.remove();
					}
				}
			}
			
			oldLogPurged = true;
		}

		// purge all old logs
		if (logSent && !oldLogRemoved) {
			Iterator<LogMedia> iteratorLog = listLog.iterator();
			while (iteratorLog.hasNext()) {
				LogMedia log = iteratorLog.next();
				// After a successful send, entries whose Day is more than 2 below the current
				// value are removed; details are not pruned in this pass.
				if (log.Day != null && log.Day < yesterday - 2) {
					iteratorLog.remove();
				}
			}
			oldLogRemoved = true;
		}
	}
}
