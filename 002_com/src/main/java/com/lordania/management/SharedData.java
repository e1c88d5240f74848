/*
 * Keeps the application's settings as strings in the default SharedPreferences, addressed by the
 * public key constants. The keys in keyArray are also mirrored into a Hashtable written to a file
 * through FileUtils, which copyFromHashtable can later restore. Every read and write calls init
 * until isInit is set, and init loads defaults from R.xml.preferences. Overloads without a Context
 * use MainService.context and do nothing or return an empty string while it is null.
 */
package com.lordania.management;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.conductor.MainService;
import com.lordania.conductor.R;

import java.util.Hashtable;

public class SharedData {

	public static final String	SERIAL_NUMBER					= "serialNumber";
	public static final String	DATA_PATH						= "dataPath";
	public static final String	SERVER_VERSION					= "serverVersion";
	public static final String	SERVER_PATH						= "serverPath";
	public static final String	MAX_CPU							= "maxCPU";
	public static final String	MAX_THREAD						= "maxThread";
	public static final String	MAX_VSS							= "maxVSS";
	public static final String	MAX_RSS							= "maxRSS";
	public static final String	CURRENT_LAUNCH_ALARM			= "currentLaunchAlarm";
	public static final String	LAST_LAUNCH_ALARM				= "lastLaunchAlarm";
	public static final String	MAX_LAUNCH_LEVEL_ALARM			= "maxLaunchLevelAlarm";
	public static final String	MAX_LAUNCH_LEVEL				= "maxLaunchLevel";
	public static final String	CURRENT_LAUNCH					= "currentLaunch";
	public static final String	LAST_LAUNCH						= "lastLaunch";
	public static final String	LAST_UPDATE_TIME				= "lastUpdateTime";
	public static final String	LAST_UPDATE_DOWNLOAD_TIME		= "lastUpdateDownloadTime";
	public static final String	SERVICE_START_NUMBER			= "serviceStartNumber";
	public static final String	LAST_START_TIME					= "lastServiceStartTime";
	public static final String	LOG_LEVEL						= "logLevel";
	public static final String	PACKET_SIZE						= "packetSize";
	public static final String	GMT								= "gmt";
	public static final String	VERIF_TIMER						= "verifTimer";
	public static final String	NPK								= "npk";
	public static final String	ENHANCE_MODE					= "enhanceMode";
	public static final String	HIDE_MENU						= "hideMenu";
	public static final String	NOTIFY_FREQUENCY				= "notifyFrequency";
	public static final String	ENABLE_WIFI						= "enableWifi";
	public static final String	ENABLE_CEC						= "enableCEC";
	public static final String	PLAYBACK_SYNCHRONIZATION		= "playbackSynchronization";
	public static final String	VIDEO_PRELOADING				= "videoPreloading";
	public static final String	PROXY_ENABLE					= "proxyEnable";
	public static final String	PROXY_ADDRESS					= "proxyAddress";
	public static final String	PROXY_PORT						= "proxyPort";
	public static final String	PROXY_USER						= "proxyUser";
	public static final String	PROXY_PASSWORD					= "proxyPassword";
	public static final String	LAST_REBOOT_FROM_SERVER			= "lastRebootFromServer";
	public static final String	REBOOT_NUMBER					= "rebootNumber";
	public static final String	LAST_PURGE_TIME					= "lastPurgeTime";
	public static final String	IS_UPDATED_2_2_5				= "isUpdated2_2_5";

	/**
	 * Set only once init has run with the same Context object as MainService.context; calls with
	 * any other Context run init again each time.
	 */
	private static boolean		isInit							= false;

	/**
	 * Keys copied to and from the mirror file, in this order; keys not listed here, such as
	 * SERVER_VERSION, SERVICE_START_NUMBER and LAST_START_TIME, live only in SharedPreferences and
	 * are not restored by copyFromHashtable.
	 */
	private static final String	keyArray[]						= {
			DATA_PATH,
			SERVER_PATH,
			SERIAL_NUMBER,
			LOG_LEVEL,
			PACKET_SIZE,
			MAX_CPU,
			MAX_THREAD,
			MAX_VSS,
			MAX_RSS,
			MAX_LAUNCH_LEVEL_ALARM,
			CURRENT_LAUNCH_ALARM,
			LAST_LAUNCH_ALARM,
			MAX_LAUNCH_LEVEL,
			CURRENT_LAUNCH,
			LAST_LAUNCH,
			VERIF_TIMER,
			NPK,
			GMT,
			ENHANCE_MODE,
			HIDE_MENU,
			NOTIFY_FREQUENCY,
			ENABLE_WIFI,
			ENABLE_CEC,
			PLAYBACK_SYNCHRONIZATION,
			VIDEO_PRELOADING,
			"enableSpy",
			"spyTimeToWait",
			"enableEnginePos",
			"PosX",
			"PosY",
			"PosWidth",
			"PosHeight",
			PROXY_ENABLE,
			PROXY_ADDRESS,
			PROXY_PORT,
			PROXY_USER,
			PROXY_PASSWORD,
			LAST_REBOOT_FROM_SERVER,
			REBOOT_NUMBER,
			"thirdPartyApplications",
			LAST_UPDATE_DOWNLOAD_TIME,
			LAST_UPDATE_TIME,
			LAST_PURGE_TIME,
			IS_UPDATED_2_2_5
								};

	SharedData() {
	}

	private static void init(Context context) {
		try {
			// With readAgain true the defaults XML is reread on each call, yet Android only fills
			// keys that have no value; any exception is swallowed so the read or write still goes
			// ahead.
			PreferenceManager.setDefaultValues(context, R.xml.preferences, true);
		} catch (Exception e) {
		}

		if (MainService.context != null && MainService.context.equals(context)) {
			isInit = true;
		}
	}

	public static String getData(String key) {
		if (MainService.context != null)
			return getData(MainService.context, key);
		return "";
	}

	/**
	 * Every value is stored as a string; a key never written and not set by the defaults comes
	 * back as an empty string.
	 */
	public static String getData(Context context, String key) {
		if (isInit == false)
			init(context);
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
		return SP.getString(key, "");
	}

	/**
	 * Returns false only when a Context is found and the stored value is empty or exactly "false";
	 * any other text, such as "true" or "TRUE", gives true, and so does the case where both the
	 * argument and MainService.context are null.
	 */
	public static boolean isUpdatedFor225(Context context)	{
		if (context == null) {
			context = MainService.context;
		}
		if (context != null) {
			String val = getData(context,IS_UPDATED_2_2_5);
			if (val.equals("") || val.equals("false"))  {
				return false;
			}
		}
		return true;
	}

	public static void setUpdatedFor225(Context context) {
		setData(context, IS_UPDATED_2_2_5, "true");
	}

	/**
	 * The stored value is passed through DecryptUtils.uncryptSerialNumber before being returned;
	 * with no Context at all the result is an empty string.
	 */
	public static String getSerialNumber(Context context) {
		if (context == null) {
			context = MainService.context;
		}
		if (context != null) {
			return DecryptUtils.uncryptSerialNumber(getData(context, SERIAL_NUMBER));
		}
		return "";
	}

	public static void setData(String key, String value) {
		if (MainService.context != null)
			setData(MainService.context, key, value);
	}

	public static void setData(Context context, String key, String value) {
		setData(context, key, value, true);
	}

	/**
	 * commit writes synchronously before the mirror file is rebuilt, so copyToHashtable reads back
	 * the new value; passing eraseData false skips that rebuild, which copyFromHashtable relies on
	 * to avoid rewriting the file once per restored key.
	 */
	public static void setData(Context context, String key, String value, boolean eraseData) {
		if (isInit == false)
			init(context);
		SharedPreferences.Editor ED = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ED.putString(key, value);
		ED.commit();
		if (eraseData == true)	{
			copyToHashtable(context);
		}
	}

	public static String getVersion() {
		return getVersion(MainService.context);
	}

	/**
	 * Reads versionName of this application's own package; the Context must not be null, since
	 * getPackageManager is called on it directly.
	 */
	public static String getVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			LogUtils.log.error(e.getMessage());
			return "";
		}
	}

	/**
	 * Reads each keyArray key through getData, storing an empty string for any unset key, and
	 * serializes the whole table under the name "SharedData" in FileUtils.SHARED_DATA_PATH.
	 */
	public static void copyToHashtable(Context context) {
		Hashtable<String,String> ht = new Hashtable<String,String>();
		for (String k : keyArray) {
			String v = getData(context, k);
			ht.put(k, v);
		}
		FileUtils.objectToFile(FileUtils.SHARED_DATA_PATH, "SharedData", ht);
	}

	/**
	 * Restores values from the file written by copyToHashtable, and changes nothing when the file
	 * yields null. Only keys present both in keyArray and in the table are written, so empty
	 * strings saved for unset keys come back as empty strings.
	 */
	@SuppressWarnings("unchecked")
	public static void copyFromHashtable(Context context) {
		Hashtable<String,String> ht = (Hashtable<String, String>) FileUtils.fileToObject(FileUtils.SHARED_DATA_PATH, "SharedData");
		if (ht != null) {
			for (String k : keyArray) {
				if (ht.containsKey(k)) {
					String v = ht.get(k);
					setData(context, k, v, false);
				}
			}
		}
	}

}
