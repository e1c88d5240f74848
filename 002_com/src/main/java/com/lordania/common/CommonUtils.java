/*
 * Builds a token from the current time as ticks plus the decrypted "serialNumber" value, joined by
 * "#", then encrypted.
 */
package com.lordania.common;

import java.util.Calendar;
import java.util.TimeZone;

public class CommonUtils {

	CommonUtils() {
	}

	public static String getAquajiToken() {
		String key = "serialNumber";
		String serialDecrypted = DecryptUtils.uncryptSerialNumber(FileUtils.getData(key));
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The calendar is in UTC, so both offsets are zero here.
		int secondes_afin_conversion_gmt_milli = calendar.get(Calendar.ZONE_OFFSET)
				+ calendar.get(Calendar.DST_OFFSET);
		long nbtick = calendar.getTimeInMillis() + secondes_afin_conversion_gmt_milli;
		// Same conversion as DateUtils.getTickFromMs: 1 ms past the epoch gives
		// 621355968000010000.
		nbtick *= 10000;
		nbtick += 621355968000000000L;
		String token = nbtick + "#" + serialDecrypted;
		String encrypted = DecryptUtils.cryptSessionKey(token);
		// Turns each literal backslash-n pair into a real newline.
		encrypted = encrypted.replace("\\n", "\n");
		return encrypted;
	}

}
