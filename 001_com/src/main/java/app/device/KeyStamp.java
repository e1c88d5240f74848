/*
 * Builds a stamp from the current time in ticks and the decrypted serial number, joined by "#" and
 * encrypted with LicenseCrypto.encrypt. The zone and DST offsets of the UTC calendar are added to
 * the epoch time before it is converted.
 */
package app.device;

import java.util.Calendar;
import java.util.TimeZone;

public class KeyStamp {
    public static String createStamp() {
        String plainText = LicenseCrypto.decryptSerial(AppStorage.getSharedString("serialNumber"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = calendar.get(15) + calendar.get(16);
        long epochTicks = calendar.getTimeInMillis() + (long) offset;
        // Inverse of DateTicks.ticksToMillis: milliseconds times 10,000, plus the same offset.
        long dotNetTicks = (epochTicks * 10000) + 621355968000000000L;
        String dataToEncrypt = String.valueOf(dotNetTicks) + "#" + plainText;
        String encrypted = LicenseCrypto.encrypt(dataToEncrypt);
        // Turns literal backslash-n pairs into real newlines.
        return encrypted.replace("\\n", "\n");
    }
}
