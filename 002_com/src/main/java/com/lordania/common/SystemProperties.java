/*
 * Collects device and player facts for reporting: stored player records, Android build values, JVM
 * system properties, the first usable IP address and the screen size. Player data comes from
 * FileUtils.readDBObject, not from SQLite queries. Most lookups return "" or a default object
 * instead of null on failure.
 */
package com.lordania.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.lordania.server.Player;
import com.lordania.server.View_PlayerStatus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SystemProperties 
{
	SystemProperties()
	{
	}
	
	/**
	 * Reads the stored "serialNumber" entry and passes it through DecryptUtils before returning.
	 */
	public static String getSerialNumber()
	{
		return (DecryptUtils.uncryptSerialNumber(FileUtils.getData("serialNumber")));
	}
	
	/**
	 * Returns the GroupName of the stored player status, or "" when none is stored.
	 */
	public static String getMediaPlayerSerial()
	{
		View_PlayerStatus playerStatus = (View_PlayerStatus) FileUtils.readDBObject("PlayerStatus",FileUtils.DBType.DATABASE);
		
		if (playerStatus != null)
			return playerStatus.GroupName;
		else
			return "";
	}
	
	/**
	 * Returns the app's versionName from its package info, or "" if the lookup throws.
	 */
	public static String getPlayerVersion(Context mainActivity)
	{
        PackageManager pMansger = mainActivity.getPackageManager();
        
        try
        {
            PackageInfo pInfo = pMansger.getPackageInfo(mainActivity.getPackageName(), 0);            
            return pInfo.versionName;
        }
        catch (Exception ex)
        {
            return "";
        }
	}
	
	/**
	 * Never returns null: a missing stored player becomes a new default Player.
	 */
	public static Player getPlayer()
	{
		Player player;
		
		player = (Player) FileUtils.readDBObject("Player", FileUtils.DBType.DATABASE);
		if (player == null)
			player = new Player();
		
		return player;
	}
	
	public static String getAndroidVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	public static String getModelNumber()
	{
		return Build.MODEL;
	}
	
	/**
	 * Joins architecture, OS name and OS version with "; " separators.
	 */
	public static String getKernelVersion()
	{
		return System.getProperty("os.arch") + "; " + System.getProperty("os.name") + "; " + System.getProperty("os.version");
	}
	
	public static String getBuildNumber()
	{
		return Build.ID;
	}
	
	public static String getGPUName()
	{
		return Build.DEVICE;
	}
	
	public static String getCPUName()
	{
		return System.getProperty("os.arch");
	}
	
	/**
	 * Walks interfaces in enumeration order and returns the first non-loopback address of the
	 * requested family, upper-cased. IPv6 zone suffixes are cut off, so "FE80::1%WLAN0" becomes
	 * "FE80::1". Returns "" when nothing matches or enumeration throws.
	 */
	public static String getIPAddress(boolean useIPv4) 
	{
		try 
		{
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) 
			{
				for (InetAddress addr : Collections.list(intf.getInetAddresses()))
				{
					if (!addr.isLoopbackAddress())
					{
						String sAddr = addr.getHostAddress().toUpperCase();
						boolean isIPv4 = addr instanceof Inet4Address;
						
						if (useIPv4)
						{
							if (isIPv4)
								return sAddr;
						}
						else
						{
							if (!isIPv4)
							{
								int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
								
								return delim < 0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		}
		catch (Exception ex) 
		{
		}
		
		return "";
	}
	
	/**
	 * Returns the default display size in pixels, or (0, 0) when no window manager is available.
	 */
	public static Point getScreenResolution(Context mainActivity)
	{
		Point size = new Point();
		WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
		
		if (wm != null)
			wm.getDefaultDisplay().getSize(size);
		
		return size;
	}	
}
