/*
 * Reads licence keys and answers questions about them. A key is text of semicolon-separated signed
 * byte values; it is decrypted with Blowfish in ECB mode without padding, with the bytes of each
 * 4-byte block reversed before and after the cipher, then read as UTF-8 and split on '#'. Field 1
 * lists MAC addresses, and from field 2 on, fields pair an add-on id with a .NET tick expiry.
 * isAddOn, getAddOnDate and haveMacAddress all take this path, and a decryption failure yields
 * empty text, which each of them treats as no licence. The remaining methods pass work to
 * LicenseCrypto or URL-encode text.
 */
package com.lordania.common;

import android.content.Context;
import android.util.Log;

import app.device.LicenseCrypto;

import com.lordania.server.PlayerAddOn;
import com.lordania.server.View_PlayerStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtils {

	/**
	 * Add-on ids; isAddOn and getAddOnDate compare them with the key's id fields as decimal text.
	 */
	public static final int CORE_PLAYBACK_ENGINE = 1;
	public static final int TEMPLATE = 2;
	public static final int TICKER = 3;
	public static final int TRIGGER_MEDIA = 4;
	public static final int MONITORING = 5;
	public static final int TV_TUNER = 6;
	public static final int REPORTING = 7;
	public static final int GPS = 8;
	public static final int ADVERTISING = 10;
	/**
	 * haveMacAddress accepts a key entry equal to this address whatever the device's own addresses
	 * are.
	 */
	private static final String MAC_EMULATOR = "00:22:44:C5:D6:E7";
	private static String TAG = "DecryptUtils ";
	/**
	 * Blowfish key bytes read by decrypt, taken in the platform default charset.
	 */
	static byte[] key = "BLOWFISH_KEY_PLACEHOLDER".getBytes();

	private static String decrypt(String content) {
		// Null means a field failed to parse; this includes empty text, whose single empty field
		// is not a number.
		byte[] realContent = convertStringToByte(content);
		byte[] invertedContent = null;
		byte[] reinvertedContent = null;

		String s = "";

		if (realContent == null || realContent.length == 0)
			return s;

		// Reversal on both sides of the cipher means it sees every 32-bit word in reversed byte
		// order.
		invertedContent = invertBytes(realContent);

		try {
			SecretKey secretKey = new SecretKeySpec(key, "Blowfish");

			// Instantiate the cipher
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");

			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			// With NoPadding, doFinal throws unless the length is a multiple of the 8-byte block;
			// the catch swallows this and every other failure, leaving s empty.
			byte[] decryptedText = cipher.doFinal(invertedContent);
			reinvertedContent = invertBytes(decryptedText);

			s = new String(reinvertedContent, "UTF-8");

		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * The parameter key is the encrypted licence and shadows the static Blowfish key, which
	 * decrypt reads directly. Callers may pass the id constants declared above.
	 */
	public static boolean isAddOn(String key, int addOn) {

		if (key == null || key.trim().isEmpty())
			return false;

		String keyDecrypt = decrypt(key);

		if (keyDecrypt == null || keyDecrypt.trim().isEmpty())
			return false;

		String[] keyArray = keyDecrypt.split("#");

		long ticks = 0;
		Calendar calendar = null;

		// The bound keeps i + 1 in range, so an unpaired trailing id is ignored; for
		// x#macs#4#t1#10#t2 the ids 4 and 10 are checked in turn. A match with an unparseable
		// expiry is skipped and the search goes on, and the first parseable match wins. trim also
		// drops NUL and other control characters.
		for (int i = 2; i < keyArray.length - 1; i = i + 2) {

			if (keyArray[i].equals(String.valueOf(addOn)) == false)
				continue;
			try {
				ticks = Long.valueOf(keyArray[i + 1].trim());
				calendar = DateUtils.getCalendarFromTick(ticks);
				break;
			} catch (Exception e) {
			}
		}

		if (calendar == null)
			return false;

		String debug = java.text.DateFormat.getDateTimeInstance(
				java.text.DateFormat.LONG, java.text.DateFormat.LONG)
				.format(calendar.getTime());

		Log.i(TAG, debug);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The add-on stays active until 24 hours after its expiry instant: with expiry at 10:00
		// and now 09:00 the next day, a day ago is 09:00 the day before, still before expiry, so
		// true.
		return yesterday.before(calendar);
	}

	/**
	 * isAddOn, and the add-on is not disabled in the list (with null: the list saved as PlayerAddOnData).
	 */
	public static boolean isAddOn(String key, int addOn, List<PlayerAddOn> playerAddOns) {
		// The key must pass first; the stored list can only switch an add-on off.
		if (!isAddOn(key, addOn))
			return false;
		// With no list given, the one stored under PlayerAddOnData is read; if that is null too,
		// the key alone decides.
		if (playerAddOns == null)
			playerAddOns = (List<PlayerAddOn>) FileUtils.readDBObject("PlayerAddOnData", FileUtils.DBType.DATABASE);
		// The first entry with a matching id decides, and a null Enable counts as enabled; an
		// add-on missing from the list stays enabled.
		if (playerAddOns != null)
			for (PlayerAddOn playerAddOn : playerAddOns)
				if (playerAddOn.AddOnId == addOn)
					return playerAddOn.Enable == null || playerAddOn.Enable;
		return true;
	}

	// Decrypted with the key of the licence.
	public static String decryptText(String content) {
		// Null gives the empty string without decrypting, as does any decryption failure.
		return content == null ? "" : decrypt(content);
	}

	// The CDN account key, decrypted like the other keys of the player's status.
	public static String getCdnKey(View_PlayerStatus playerStatus) {
		// A null status gives the empty string, and so does a null CdnAccountKey through
		// decryptText.
		return playerStatus == null ? "" : decryptText(playerStatus.CdnAccountKey);
	}

	// The serial number in clear (LicenseCrypto's, the fuller copy).
	public static String uncryptSerialNumber(String content) {
		return LicenseCrypto.decryptSerial(content);
	}

	// Encrypted with the serial key (LicenseCrypto's, the fuller copy).
	public static String cryptSessionKey(String text) {
		return LicenseCrypto.encrypt(text);
	}

	// The cipher of the extranet address is not known: it fails, and the caller takes its error path.
	public static String EncryptExtranet(String text) {
		throw new UnsupportedOperationException("EncryptExtranet: no cipher for the extranet");
	}

	public static String encodeURL(String text) throws UnsupportedEncodingException {
		// Form encoding: spaces become '+' and other characters become UTF-8 percent escapes.
		return URLEncoder.encode(text, "UTF-8");
	}

	/**
	 * Same lookup as isAddOn but with no expiry check, so an expired add-on still returns its
	 * date.
	 */
	public static String getAddOnDate(String key, int addOn) {

		if (key == null || key.trim().isEmpty())
			return "not activated";

		String keyDecrypt = decrypt(key);

		if (keyDecrypt == null || keyDecrypt.trim().isEmpty())
			return "not activated";

		String[] keyArray = keyDecrypt.split("#");

		long ticks = 0;
		Calendar calendar = null;

		for (int i = 2; i < keyArray.length - 1; i = i + 2) {

			if (keyArray[i].equals(String.valueOf(addOn)) == false)
				continue;
			try {
				ticks = Long.valueOf(keyArray[i + 1].trim());
				calendar = DateUtils.getCalendarFromTick(ticks);
				break;
			} catch (Exception e) {
			}
		}

		if (calendar == null)
			return "not activated";

		// Fields are read in the default time zone; the month is raised by one because Calendar
		// counts months from zero.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// A year of 2010 or earlier counts as unset; a tick value of 0, for example, converts to a
		// year far below it.
		if (year <= 2010)
			return "not activated";

		// Day and month are padded to two digits, so day 5 of month 3 gives 05/03/ followed by the
		// year.
		String date = (day < 10 ? "0" : "") + day + "/" + (month < 10 ? "0" : "") + month + "/" + String.valueOf(year);
		return date;
	}

	/**
	 * Field 1 holds addresses separated by " - ", the same separator used for
	 * SystemUtils.getMacAddress; one match between any pair, ignoring spaces and case, is enough.
	 * Any exception, including one from reading the device addresses, gives false.
	 */
	public static boolean haveMacAddress(Context context, String key) {

		if (key == null || key.trim().isEmpty())
			return false;

		try {

			String keyDecrypt = decrypt(key);

			if (keyDecrypt == null || keyDecrypt.trim().isEmpty())
				return false;

			String[] keyArray = keyDecrypt.split("#");

			// Check if we have at least one mac address.
			if (keyArray.length <= 2)
				return false;

			String[] cryptedMacAddresses = keyArray[1].split(" - ");
			String[] macAddresses = SystemUtils.getMacAddress(context).split(
					" - ");

			for (String cryptedMacAddress : cryptedMacAddresses)
				for (String macAddress : macAddresses) {
					if (cryptedMacAddress.replace(" ", "").toUpperCase()
							.equals(macAddress.replace(" ", "").toUpperCase())
							|| cryptedMacAddress.replace(" ", "").toUpperCase()
									.equals(MAC_EMULATOR)) {
						return true;
					}
				}
		} catch (Exception e) {

		}
		return false;
	}

	private static byte[] convertStringToByte(String content) {
		// Each field is a decimal int narrowed to a byte, so 200 and -56 give the same byte, and
		// "60;-54" gives {60, -54}. split drops trailing empty fields, while an empty field
		// elsewhere fails to parse and gives null.
		String[] valueKey = content.split(";");

		// Reached for text made only of semicolons, which split reduces to no fields.
		if (valueKey.length == 0)
			return null;

		byte[] realKey = new byte[valueKey.length];

		for (int indexKey = 0; indexKey < valueKey.length; indexKey++) {
			int parseInt = 0;
			try {
				parseInt = (int) Integer.parseInt(valueKey[indexKey]);
			} catch (Exception e) {
				return null;
			}
			realKey[indexKey] = (byte) parseInt;
		}

		return realKey;
	}

	// Reverses the byte order of each 4-byte block
	private static byte[] invertBytes(byte[] nonInverted) {

		// Bytes past the last full 4-byte block are not copied and stay zero, e.g. {1,2,3,4,5}
		// gives {4,3,2,1,0}.
		byte[] invertedContent = new byte[nonInverted.length];
		byte a, b, c, d;

		for (int index = 0; index + 3 < nonInverted.length; index += 4) {
			a = nonInverted[index + 0];
			b = nonInverted[index + 1];
			c = nonInverted[index + 2];
			d = nonInverted[index + 3];
			invertedContent[index + 0] = d;
			invertedContent[index + 1] = c;
			invertedContent[index + 2] = b;
			invertedContent[index + 3] = a;

		}
		return invertedContent;
	}

	public static void testDecrypt() {
		// Sixteen values make two 8-byte Blowfish blocks, so the sample reaches the cipher; the
		// result goes to standard output.
		String content = "60;-54;-63;-84;96;-11;-115;114;-102;-24;-93;-31;-46;-12;6;2";
		String decrypt = decrypt(content);
		System.out.println(decrypt);
	}
}
