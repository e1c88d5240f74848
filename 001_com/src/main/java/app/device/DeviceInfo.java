/*
 * Static helpers that report facts about the running device and app: OS release, architecture and
 * system properties, a non-loopback IP address, model, app version name, screen size, a group name
 * from stored player status, and a serial number decoded from shared storage. Each method stands
 * alone and keeps no state. The group name, IP address and version name lookups return an empty
 * string instead of failing, and getScreenSize returns an unfilled Point.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.lordania.server.View_PlayerStatus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo
{
    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getOsArch() { return System.getProperty("os.arch"); }

    public static String getGroupName()
    {
        // Player status is read from database storage under the key "PlayerStatus"; when nothing
        // is stored the group name is an empty string.
        View_PlayerStatus status = (View_PlayerStatus) AppStorage.loadData("PlayerStatus", AppStorage.StorageType.DATABASE);
        return status != null ? status.GroupName : "";
    }

    public static String getIpAddress(boolean v4)
    {
        try
        {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress addr : Collections.list(intf.getInetAddresses()))
                {
                    if (!addr.isLoopbackAddress())
                    {
                        // Uppercasing only changes the hex letters of IPv6 addresses.
                        String ipAddress = addr.getHostAddress().toUpperCase();
                        boolean is_v4 = addr instanceof Inet4Address;
                        if (v4)
                        {
                            if (is_v4)
                                return ipAddress;
                        }
                        else
                        {
                            if (!is_v4)
                            {
                                // strip the IPv6 zone suffix
                                int delim = ipAddress.indexOf('%');
                                return delim >= 0 ? ipAddress.substring(0, delim) : ipAddress;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
        return "";
    }

    public static String getSystemInfo() {
        // The three properties are joined with "; " in the order arch, name, version.
        return System.getProperty("os.arch") + "; " +System.getProperty("os.name") +"; "+ System.getProperty("os.version");
    }

    public static String getDeviceModel() { return Build.MODEL; }

    public static String getAppVersionName(Context context)
    {
        PackageManager manager = context.getPackageManager();
        // Any failure in the package lookup yields an empty string.
        try { return manager.getPackageInfo(context.getPackageName(), 0).versionName; }
        catch (Exception ex) { return ""; }
    }

    public static Point getScreenSize(Context context)
    {
        Point size = new Point();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service the Point stays at (0,0).
        if (wm != null)
            wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static String getSerialNumber()
    {
        // The stored "serialNumber" string is passed through decryptSerial before it is returned.
        return LicenseCrypto.decryptSerial(AppStorage.getSharedString("serialNumber"));
    }
}
