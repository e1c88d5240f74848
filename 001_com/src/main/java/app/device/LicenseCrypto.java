/*
 * Encrypts and decrypts license strings with Blowfish in ECB mode without padding, using one of
 * two fixed keys. Ciphertext travels as signed decimal byte values, each followed by ";", written
 * by toDelimited and read by parseDelimited. Around each cipher call, swapBlocks reverses the
 * bytes of every 4-byte group, once before and once after. A decrypted license is a list of
 * "#"-separated fields: isAllowedMac reads device MACs from field 1, and isAddOnActive reads pairs
 * of add-on id and expiry ticks from field 2 on.
 */
package app.device;

import android.content.Context;
import android.util.Log;

import com.lordania.server.PlayerAddOn;
import com.lordania.server.View_PlayerStatus;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LicenseCrypto {
    static final byte[] altKey = "ALT_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    static final byte[] primaryKey = "PRIMARY_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    /**
     * For example, bytes {1, -2} become "1;-2;", and an empty array gives "".
     */
    private static String toDelimited(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data.length == 0) return "";
        for (int i = 0; i < data.length; i++) {
            sb.append((int) data[i] + ";");
        }
        return sb.toString();
    }

    /**
     * split drops the empty token after the final ";". Any token that is not an integer, including
     * the single "" from an empty string, makes the whole result empty, which the decrypt methods
     * treat as failure. Values outside the byte range wrap when cast, so 255 becomes -1.
     */
    private static byte[] parseDelimited(String encrypted) {
        String[] values = encrypted.split(";");
        if (values.length == 0) return new byte[0];
        byte[] result = new byte[values.length];

        for (int i = 0; i < values.length; i++) {
            int intVal;
            try {
                intVal = Integer.parseInt(values[i]);
            } catch (Exception e) {
                return new byte[0];
            }
            result[i] = (byte) intVal;
        }
        return result;
    }

    public static String encrypt(String text) {
        if (text == null) return "";
        return encryptText(text);
    }

    /**
     * NoPadding needs a length that is a multiple of 8, otherwise doFinal throws and the result is
     * "". Zero bytes left from encryptText's padding stay in the UTF-8 string as NUL characters.
     */
    private static String decryptPrimary(String encrypted) {
        byte[] data = parseDelimited(encrypted);
        if (data.length == 0) return "";

        // Reverse the byte order within each 4-byte word
        data = swapBlocks(data);

        try {
            SecretKeySpec secretKey = new SecretKeySpec(primaryKey, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding"); // using raw blowfish without padding
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decrypted = cipher.doFinal(data);
            return new String(swapBlocks(decrypted), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same steps as decryptPrimary, but with altKey.
     */
    private static String decryptAlt(String encrypted) {
        byte[] data = parseDelimited(encrypted);
        if (data.length == 0) return "";

        // Reverse the byte order within each 4-byte word
        data = swapBlocks(data);

        try {
            SecretKeySpec secretKey = new SecretKeySpec(altKey, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding"); // using raw blowfish without padding
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decrypted = cipher.doFinal(data);
            return new String(swapBlocks(decrypted), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * For example, {1,2,3,4,5} gives {4,3,2,1,0}. Applying it twice restores every complete group,
     * which is why it is called on both sides of the cipher.
     */
    private static byte[] swapBlocks(byte[] data) {
        byte[] block = new byte[data.length];

        // reverse each complete group of 4 bytes; trailing bytes stay 0
        for (int i = 0; i + 3 < data.length; i += 4) {
            byte a = data[i];
            byte b = data[i + 1];
            byte c = data[i + 2];
            byte d = data[i + 3];

            block[i] = d;
            block[i + 1] = c;
            block[i + 2] = b;
            block[i + 3] = a;
        }

        return block;
    }

    // Google private key - decrypted
    public static String decryptPrivateKey(View_PlayerStatus playerStatus) {
        // Returns "" when the status or its key field is null, or when decryption fails.
        if (playerStatus != null && playerStatus.GooglePrivateKey != null) {
            return decryptAlt(playerStatus.GooglePrivateKey);
        }
        return "";
    }

    // True if the decrypted license lists one of this device's MAC addresses
    public static boolean isAllowedMac(Context context, String license) {
        if (license == null || license.trim().isEmpty()) return false;

        try {
            String decrypted = decryptAlt(license);

            if (decrypted.trim().isEmpty()) return false;

            String[] tokens = decrypted.split("#");

            // At least three fields are required, even though only field 1 is read; the MACs in it
            // are separated by " - ".
            if (tokens.length <= 2) return false;

            String[] macs = tokens[1].split(" - ");

            // Comparison ignores spaces and case. The device list is fetched with the flag false
            // and then true, and a match in either returns true. A license MAC equal to the fixed
            // value in the condition matches any device entry.
            String[] devMacs = DeviceProfile.getMacAddress(context, false).split(" - ");
            for (String mac : macs) {
                for (String devMac : devMacs) {
                    if (mac.replace(" ", "").equalsIgnoreCase(devMac.replace(" ", "")) ||
                        mac.replace(" ", "").equalsIgnoreCase("00:22:44:C5:D6:E7")) {
                        return true;
                    }
                }
            }
            devMacs = DeviceProfile.getMacAddress(context, true).split(" - ");
            for (String mac : macs) {
                for (String devMac : devMacs) {
                    if (mac.replace(" ", "").equalsIgnoreCase(devMac.replace(" ", "")) ||
                        mac.replace(" ", "").equalsIgnoreCase("00:22:44:C5:D6:E7")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) { }

        return false;
    }

    // True if the license holds a not yet expired date for the add-on and the add-on is enabled
    public static boolean isAddOnActive(String license, int AddOnID, List<PlayerAddOn> playerAddOns) {
        if (license == null || license.trim().isEmpty()) return false;

        String decrypted = decryptAlt(license);

        if (decrypted.trim().isEmpty()) return false;

        Calendar calendar = null;
        String[] tokens = decrypted.split("#");

        // Fields are read in pairs from index 2. For "x#m#5#T#7#U" with AddOnID 7, i=2 sees 5 and
        // i=4 matches, so U is read. A pair whose ticks don't parse is skipped and the search
        // continues.
        for (int i = 2; i < tokens.length - 1; i += 2) {
            if (tokens[i].equals(String.valueOf(AddOnID))) {
                try {
                    calendar = DateTicks.dateFromTicks(Long.valueOf(tokens[i + 1].trim()));
                    break;
                } catch (Exception e) {
                }
            }
        }

        if (calendar != null) {
            Log.i("DecryptUtils ", DateFormat.getDateTimeInstance(1, 1).format(calendar.getTime()));
            // The cutoff is one day before now, so an expiry within the last 24 hours still counts
            // as active.
            Calendar today = Calendar.getInstance();
            today.add(5, -1);

            // Uses the given list when there is one, otherwise the stored add-on data. An add-on
            // that is absent from the list or has a null Enable counts as enabled.
            List<PlayerAddOn> addOns = null;
            if (playerAddOns != null) {
                addOns = playerAddOns;
            } else {
                addOns = (ArrayList<PlayerAddOn>) AppStorage.loadData("PlayerAddOnData", AppStorage.StorageType.DATABASE);
            }

            boolean isEnabled = true;
            if (addOns != null) {
                for (PlayerAddOn addon : addOns) {
                    if (addon.AddOnId == (long) AddOnID) {
                        if (addon.Enable != null) {
                            isEnabled = addon.Enable.booleanValue();
                        }
                        break;
                    }
                }
            }

            if (today.before(calendar) && isEnabled) {
                return true;
            }
        }

        return false;
    }

    // Decrypted with the alternate key
    public static String decryptText(String encrypted) {
        if (encrypted == null) return "";
        return decryptAlt(encrypted);
    }

    // Decrypted with the primary key and trimmed
    public static String decryptTrimmed(String text) {
        if (text == null) return "";
        return decryptPrimary(text).trim();
    }

    public static String decryptSerial(String encrypted) {
        if (encrypted == null) return "";

        String decrypted;
        // Matches seven 5-character alphanumeric groups joined by " - ". find() accepts a match
        // anywhere in the input, and such input is returned unchanged.
        Pattern pattern = Pattern.compile("([A-Za-z0-9]{5} - ){6}([A-Za-z0-9]{5}){1}");
        if (pattern.matcher(encrypted).find()) {
            // already plain text
            decrypted = encrypted;
        } else {
            decrypted = decryptPrimary(encrypted);

            // remove the last 3 characters
            if (decrypted.length() >= 3) {
                // Text that does not match is decrypted with the primary key, and its last three
                // characters are removed.
                decrypted = decrypted.substring(0, decrypted.length() - 3);
            }
        }

        return decrypted;
    }


    private static String encryptText(String value) {
        try {
            // Rounds the length up to a multiple of 8 for NoPadding, so 13 becomes 16. Positions
            // past the encoded input are filled with zeros.
            byte[] data = new byte[value.length() % 8 > 0 ? value.length() + (8 - value.length() % 8) : value.length()];
            byte[] input = value.getBytes("UTF-8");

            for (int i = 0; i < data.length; i++) {
                data[i] = i < input.length ? input[i] : 0;
            }

            data = swapBlocks(data);
            SecretKeySpec secretKey = new SecretKeySpec(primaryKey, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return toDelimited(swapBlocks(cipher.doFinal(data)));
        } catch (Exception e) {
            return "";
        }
    }
}
