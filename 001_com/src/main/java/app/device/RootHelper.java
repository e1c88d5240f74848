/*
 * Identifies the device and its privileges and runs shell commands, either directly or through su.
 * At class load, static fields are set from model, brand and SDK checks. checkSignatures then
 * reads the signing certificates of a fixed package and sets matching flags. It recomputes
 * hasKnownSignature, isKnownDevice and the access flags, and stores an action string in
 * AppStorage. execCommandsWithTimeout reads isKnownDevice, so commands take the route decided by
 * checkSignatures only after it has run. getMacAddress builds an identifier string from shell
 * output, network interfaces, Wi-Fi info and the device ID.
 */
package app.device;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lordania.core.DeviceUtils;


import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("SpellCheckingInspection")
public class RootHelper
{
    /**
     * These flags default to false and are set only in the static block or in checkSignatures;
     * none of them is ever reset to false after being set true.
     */
    public static boolean matchedSignatureA, matchedSignatureB, matchedSignatureC, matchedSignatureD, matchedSignatureE, matchedSignatureF, isPhilipsQl,
            matchedSignatureH, matchedSignatureI, matchedSignatureJ, matchedSignatureK, matchedSignatureL, matchedSignatureM, hasKnownSignature,
            matchedSignatureO, matchedSignatureP, matchedSignatureQ, isBenq, matchedSignatureS, matchedSignatureT, isIadea, matchedSignatureV, isBravia, matchedSignatureX, matchedSignatureY;
    /**
     * True when any device flag is set. The static block computes it once, and checkSignatures
     * recomputes it over a wider set of flags. It decides whether shell commands go through su.
     */
    public static boolean isKnownDevice;
    /**
     * These model checks run once at class load and compare against fixed model strings.
     */
    public static Boolean isLordaniaQlStix3500 = Build.MODEL.equals("Lordania QL Stix 3500") || Build.MODEL.contains("STR-Q-SIGN");
    public static Boolean isStix3700 = Build.MODEL.equals("Lordania Stix 3700-4k") || Build.MODEL.equals("S922X");
    public static Boolean isNeoX7Mini = Build.MODEL.equals("Neo-X7-mini");
    public static Boolean isQlStix2400 = Build.MODEL.contains("QL Stix 2400");
    public static Boolean isMsmSdk19 = Build.MODEL.contains("msm") && (Build.VERSION.SDK_INT == 19);
    public static Boolean isSamsungT500Sdk29 = Build.MODEL.equals("SM-T500") && (Build.VERSION.SDK_INT == 29);
    /**
     * Both start false and are assigned only in checkSignatures.
     */
    public static Boolean hasExtendedAccess = Boolean.FALSE, hasBasicAccess = Boolean.FALSE;
    public static ServiceConnection serviceConnection = null;
    public static String version = "1.0.0.0";

    /**
     * Only isPhilipsQl and isBravia can become true here, since every other flag is set to false.
     * So at load isKnownDevice equals isPhilipsQl, and isBravia does not count toward it.
     */
    static
    {
        isPhilipsQl = Build.BRAND != null && Build.BRAND.toLowerCase().contains("philips") && Build.MODEL.toLowerCase().contains("ql");
        matchedSignatureH = matchedSignatureI = matchedSignatureJ = matchedSignatureK = matchedSignatureL = matchedSignatureM = false;
        hasKnownSignature = matchedSignatureD || matchedSignatureE || isPhilipsQl || matchedSignatureF;
        matchedSignatureO = matchedSignatureP = matchedSignatureQ = isBenq = matchedSignatureS = matchedSignatureT = isIadea = matchedSignatureV = false;
        isBravia = Build.MODEL.contains("BRAVIA");
        matchedSignatureX = matchedSignatureY = false;
        isKnownDevice = matchedSignatureA || matchedSignatureB || matchedSignatureC || hasKnownSignature ||
                matchedSignatureP ||  matchedSignatureQ || matchedSignatureO || isBenq || matchedSignatureS || matchedSignatureT || isIadea || matchedSignatureV;
    }

    static void grantPermission(Context context, String permission)
    {
        // The shell grant runs only when the permission is not already granted. It goes through
        // execShellCommands, so its launch route follows isKnownDevice.
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            execShellCommands("pm grant com.lordania.conductor " + permission);
    }

    public static String getImei(Context context)
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            // A device ID d becomes "00" + d. Null IDs, IDs containing fifteen zeros in a row, and
            // any exception (for example a missing permission) give an empty string.
            if (deviceId != null && !deviceId.contains("000000000000000")) return "00" + deviceId;
        }
        catch (Exception ex) {}
        return "";
    }

    /**
     * Parts are joined with " - " in this order: MACs from netcfg run via su, then interface
     * hardware addresses only if the shell gave none, then the Wi-Fi MAC if still empty or
     * forceWifi is set, then the device ID if non-empty. For example, two shell MACs plus a device
     * ID give "m1 - m2 - 00id".
     */
    public static String getMacAddress(Context context, Boolean forceWifi)
    {
        String ip = "", result = "";
        try
        {
            java.lang.Process process = Runtime.getRuntime().exec("su -c netcfg");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null)
            {
                // Reading stops at the first empty line, so later output is ignored.
                if (line.isEmpty()) break;
                // Takes the first run of six colon-separated hex pairs on each line, so at most
                // one MAC per line; an all-zero match is skipped.
                Pattern regex = Pattern.compile("([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})");
                Matcher m = regex.matcher(line);
                if (m.find())
                {
                    String mac = line.substring(m.start(), m.end());
                    if (!mac.equals("00:00:00:00:00:00"))
                    {
                        if (result != "") result += " - ";
                        result += line.substring(m.start(), m.end());
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        if (result.equals(""))
        {
            try
            {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nic : interfaces)
                {
                    // Interfaces that report no hardware address are skipped.
                    byte[] mac = nic.getHardwareAddress();
                    if (mac != null)
                    {
                        StringBuilder buf = new StringBuilder();
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is removed, so six bytes give a form like "AA:BB:CC:DD:EE:FF".
                        for (int i = 0; i < mac.length; i++)
                            buf.append(String.format("%02X:", mac[i]));

                        if (buf.length() > 0)
                            buf.deleteCharAt(buf.length() - 1);

                        if (result != "") result += " - ";
                        result += buf.toString();
                    }
                }
            }
            catch (Exception ex)
            {
            }
        }

        // With forceWifi set, the Wi-Fi MAC is appended even when earlier steps already found
        // addresses.
        if (result.equals("") || forceWifi)
        {
            try
            {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo.getMacAddress() != null)
                {
                    if (result != "") result += " - ";
                    result += wifiInfo.getMacAddress();
                }
                // The debug line is logged whenever this block runs without an exception, whether
                // or not a Wi-Fi MAC was added.
                LogConfigurator.logger.debug("getMacAddress result2 : wifi");
            }
            catch (Exception ex)
            {
            }
        }

        String imei = getImei(context);
        if (!imei.equals(""))
        {
            if (!result.equals("")) result += " - ";
            result += imei;
        }

        return result != null ? result : ip;
    }

    /**
     * Reads the certificates of com.lordania.conductor. Each certificate's serial number, cut to its
     * low 32 bits by intValue, sets at most one flag. The first matching branch wins, so order
     * matters. For example, serial -799617030 sets matchedSignatureB on a Stix 3700, otherwise
     * isPhilipsQl, isBenq, isIadea by brand or manufacturer, and matchedSignatureO only as the
     * last resort. Flags are only ever set here, never cleared. If the lookup throws, the flags
     * keep their earlier values and the derived values below are still recomputed.
     */
    public static void checkSignatures(Context context, Boolean requestPermission)
    {
        try
        {
            // GET_SIGNATURES returns the package's signatures, and each one is parsed as an X.509
            // certificate.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.lordania.conductor", PackageManager.GET_SIGNATURES);
            for (Signature signature: info.signatures)
            {
                byte[] signatureBytes = signature.toByteArray();
                ByteArrayInputStream stream = new ByteArrayInputStream(signatureBytes);
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(stream);
                String subject = cert.getSubjectDN().toString();
                String issuer = cert.getIssuerDN().toString();
                // the signing certificate is identified by its serial number
                int signatureNumber = cert.getSerialNumber().intValue();

                // Serial 1022973202 sets matchedSignatureA only on the matching model and
                // matchedSignatureM only on a model containing "10BDL4551T". On any other model
                // that serial sets nothing.
                if (signatureNumber == 1022973202 && isLordaniaQlStix3500)
                    matchedSignatureA = true;
                else if (signatureNumber == -799617030 && isStix3700)
                    matchedSignatureB = true;
                else if (signatureNumber == -1762923550)
                    matchedSignatureC = true;
                else if (signatureNumber == -131736509)
                    matchedSignatureD = true;
                else if (signatureNumber == 1397220130)
                    matchedSignatureE = true;
                else if (signatureNumber == -799617030 && Build.BRAND != null && Build.BRAND.toLowerCase().contains("philips"))
                    isPhilipsQl = true;
                else if (signatureNumber == 719568639)
                    matchedSignatureF = true;
                else if (signatureNumber == -799617030 && Build.BRAND != null && Build.BRAND.toLowerCase().contains("benq"))
                    isBenq = true;
                else if (signatureNumber == -300431596)
                    matchedSignatureS = true;
                else if (signatureNumber == -225377711)
                    matchedSignatureH = true;
                else if (signatureNumber == 1332276274)
                    matchedSignatureI = true;
                else if (signatureNumber == 1135611389)
                    matchedSignatureJ = true;
                else if (signatureNumber == 1537944737)
                    matchedSignatureK = true;
                else if (signatureNumber == 1074958811)
                    matchedSignatureL = true;
                else if (signatureNumber == 1022973202 && Build.MODEL != null && Build.MODEL.contains("10BDL4551T"))
                    matchedSignatureM = true;
                else if (signatureNumber == -799617030 && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("iadea"))
                    isIadea = true;
                else if (signatureNumber == -799617030)
                    matchedSignatureO = true;
                else if (signatureNumber == 2098590701)
                    matchedSignatureP = true;
                else if (signatureNumber == 146342444)
                    matchedSignatureQ = true;
                else if (signatureNumber == -750873828)
                    matchedSignatureT = true;
                else if (signatureNumber == 203299329)
                    matchedSignatureX = true;
                else if (signatureNumber == -1868750728)
                    matchedSignatureY = true;

            }
        } catch (Exception ex) { }

        // The derived values are rebuilt from every flag on each call, so flags set by an earlier
        // call or by the static block still count.
        hasKnownSignature = matchedSignatureD || matchedSignatureE || isPhilipsQl || matchedSignatureF || matchedSignatureH
                            || matchedSignatureI || matchedSignatureJ || matchedSignatureK || matchedSignatureL || matchedSignatureM;

        isKnownDevice = matchedSignatureA || matchedSignatureB || matchedSignatureC || hasKnownSignature ||
                matchedSignatureP || matchedSignatureQ || matchedSignatureO || isBenq || matchedSignatureS || matchedSignatureT || isIadea || matchedSignatureV ||
                matchedSignatureX || matchedSignatureY;

        // isBravia grants both access levels from the model string alone, with no certificate
        // match.
        hasExtendedAccess = matchedSignatureX || matchedSignatureJ || isBravia;
        hasBasicAccess = matchedSignatureJ || isBravia;
        // Known devices on API 28 or higher get the longer action string, and all other devices
        // get the plain one.
        AppStorage.actionsIntent = isKnownDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "com.android.server.sip.SipWakeupTimer.com.lordania.engine.ACTIONS" : "com.lordania.engine.ACTIONS";

        // Runs only when asked for, on an unknown device at API 23 or higher. Because
        // isKnownDevice is false here, every grant and whitelist command is started through su.
        if (requestPermission && !isKnownDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            grantPermission(context, "android.permission.ACCESS_NETWORK_STATE");
            grantPermission(context, "android.permission.ACCESS_WIFI_STATE");
            grantPermission(context, "android.permission.CHANGE_WIFI_STATE");
            grantPermission(context, "android.permission.INTERNET");
            grantPermission(context, "android.permission.KILL_BACKGROUND_PROCESSES");
            grantPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
            grantPermission(context, "android.permission.READ_PHONE_STATE");
            grantPermission(context, "android.permission.RECEIVE_BOOT_COMPLETED");
            grantPermission(context, "android.permission.REQUEST_DELETE_PACKAGES");
            grantPermission(context, "android.permission.WAKE_LOCK");
            grantPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            grantPermission(context, "android.permission.WRITE_SECURE_SETTINGS");
            // Both packages are added to the deviceidle whitelist after the grants.
            execShellCommands("dumpsys deviceidle whitelist +com.lordania.conductor");
            execShellCommands("dumpsys deviceidle whitelist +com.lordania.engine");
        }
    }

    /**
     * A known device execs rootCommands[0] and writes the rest to its stdin; otherwise "su" is
     * started and every command is written. For example, ("a","b") on a known device execs "a"
     * with stdin "b\nexit\n", and on an unknown one execs "su" with "a\nb\nexit\n". An empty array
     * on a known device throws and returns false.
     */
    public static Boolean execCommandsWithTimeout(long timeout, String... rootCommands)
    {
        try
        {
            // known devices start the first command directly and feed it the rest; others go through su
            boolean knownDevice = isKnownDevice;
            Process p =  Runtime.getRuntime().exec(knownDevice ? rootCommands[0] : "su");
            DataOutputStream os = new DataOutputStream(p.getOutputStream());

            for (int i = knownDevice ? 1 : 0; i < rootCommands.length; i++)
            {
                os.writeBytes(rootCommands[i] + "\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();
            // Both output streams are handed to DeviceUtils.drain before waiting.
            DeviceUtils.drain(p.getInputStream());
            DeviceUtils.drain(p.getErrorStream());
            // A timeout of 0 waits for the process to exit. Otherwise the code waits on the
            // process object's monitor for at most timeout milliseconds.
            if (timeout == 0)
            {
                p.waitFor();
            }
            else
            {
                synchronized (p)
                {
                    p.wait(timeout);
                }
            }
            // The process is destroyed once waiting ends. The result is true whatever the
            // commands' exit status, and false only if an exception was thrown.
            p.destroy();
            return true;
        }
        catch (Exception ex) { return false; }
    }

    public static Boolean execShellCommands(String... rootCommands)
    {
        // Uses timeout 0, so the call blocks until the process exits.
        return execCommandsWithTimeout(0, rootCommands);
    }
}
