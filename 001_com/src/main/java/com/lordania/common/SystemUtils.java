package com.lordania.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {
	/**
	 * Builds an ID from every nonzero MAC that netcfg reports under su, joined by " - ". If there
	 * is none, the Wi-Fi MAC is used instead, and the IMEI-based ID is appended last. Example: two
	 * interfaces plus an IMEI give "MAC1 - MAC2 - 00IMEI".
	 */
	static public String getMacAddress(Context context)
	{
		String sAdd ="";

		try
		{
			Process p = Runtime.getRuntime().exec("su -c netcfg");
			BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));

			Pattern MACaddress = Pattern.compile("([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})");
			String line;
			// Reading stops at the first empty line, so interfaces listed after a blank line are
			// never collected.
			while ((line = stdout.readLine()) != null && !line.isEmpty())
			{
				Matcher m = MACaddress.matcher(line);
				// Only the first address on each line counts, and all-zero addresses are skipped.
				if(m.find() && !line.substring(m.start(), m.end()).equals("00:00:00:00:00:00"))
				{
					// The separator goes between addresses, never before the first one.
					if(sAdd != "")
						sAdd += " - ";
					sAdd += line.substring(m.start(), m.end());
				}
			}
		}
		catch (Exception e) {
		}

		// The Wi-Fi MAC is consulted only when su or netcfg gave nothing, including when su fails
		// to run.
		if(sAdd == "")
		{
			try
			{
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wInfo = wifiManager.getConnectionInfo();
				sAdd = wInfo.getMacAddress();
			}
			catch (Exception e) {
			}
		}

		// The IMEI-based ID is appended after the MACs, and is left out when GetIMEI returns "".
		String IMEI = GetIMEI(context);
		if(!IMEI.equals(""))
		{
			if(!sAdd.equals(""))
				sAdd += " - ";
			sAdd += IMEI;
		}

		// Just to make sure it is not null and avoid crash for some devices
		if(sAdd == null)
			sAdd = "";
		
		return sAdd;
	}
	
	/**
	 * Blocks the caller for at least 5 s, and about 10 s when eth0 exists. Runs only when bAlways
	 * is set or no network is connected. Wi-Fi is left off when bWiFiOn is false.
	 */
	static public void EnableConnection(Context context, boolean bAlways, boolean bWiFiOn)
	{
		if(bAlways || !isNetworkAvailable(context))
		{
			// Restart network
			try
			{
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(false);
				Thread.sleep(5000);
				if(bWiFiOn)
					wifiManager.setWifiEnabled(true);
			} catch(Exception e){
			}
			
			// Restart all eth0 => Need to be root
			if(haveEth0(context))
			{
				try
				{
					runSU("netcfg eth0 down");
					Thread.sleep(5000);
					runSU("netcfg eth0 up");
				} catch(Exception e){
				}
			}			
		}
	}
	
	/**
	 * Returns true if a netcfg line before the first empty line mentions eth0. Any failure of su
	 * yields false.
	 */
	static public boolean haveEth0(Context context)
	{
		try
		{
			Process p = Runtime.getRuntime().exec("su -c netcfg");
			BufferedReader stdout = new BufferedReader( new InputStreamReader(p.getInputStream()));
			
			String line;
			while ( (line = stdout.readLine()) != null && !line.isEmpty() )
			{
				if( line.contains("eth0") )
				{
					return true;
				}
			}
			
		} catch (Exception e) {}
		
		return false;
	}
	
	public static boolean isNetworkAvailable(Context context)
	{
	    ConnectivityManager connectivityManager
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo gives null when there is no default network, which counts as
	    // unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static boolean processRunning(Context context, String processName)
	{
		return (getProcess(context, processName) != null);
	}
	
	/**
	 * Returns the first running process whose name matches exactly, or null.
	 */
	public static ActivityManager.RunningAppProcessInfo getProcess(Context context, String processName)
	{
		ActivityManager.RunningAppProcessInfo process = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		for(int i = 0 ; i < l.size() ; i ++)
		{
			if(l.get(i).processName.equals(processName))
			{
				process = l.get(i);
				break;
			}
		}
		
		return process;				
	}
	
	public static Boolean runSU(String ... cmds)
	{
		return runSU(0, cmds);
	}
				
	/**
	 * Sends all commands to one su shell, followed by exit. With wait 0 it blocks until the shell
	 * ends. Otherwise it waits at most wait ms and then destroys the shell, even if commands are
	 * still running. True only means the commands were written, since the exit code is not
	 * checked.
	 */
	public static Boolean runSU(long wait, String ... cmds)
	{
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			for (int i=0; i < cmds.length; i++) {
				os.writeBytes(cmds[i] + "\n");
				os.flush();
			}
			os.writeBytes("exit\n");  
			os.flush();
			if(wait == 0)
				process.waitFor();
			else
			{
				// Waiting on an object needs its monitor
				synchronized(process) {
					process.wait(wait);
				}
			}
			process.destroy();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns "00" plus the device ID. It returns "" when the ID is null, contains fifteen zeros
	 * in a row, or the lookup throws, for example without permission.
	 */
	static public String GetIMEI(Context context)
	{
		String result = "";
		try
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = mTelephonyMgr.getDeviceId();
			if(IMEI != null && !IMEI.contains("000000000000000"))
			{
				result = "00" + IMEI;  
			}
		}
		catch (Exception e) {}
		
		return result;
	}
	
	/**
	 * True only when su netcfg yields at least one nonzero MAC, using the same parse as
	 * getMacAddress.
	 */
	static public boolean isRooted(Context context)
	{
		String sAdd ="";

		try
		{
			Process p = Runtime.getRuntime().exec("su -c netcfg");
			BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));

			Pattern MACaddress = Pattern.compile("([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})");
			String line;
			while ((line = stdout.readLine()) != null && !line.isEmpty())
			{
				Matcher m = MACaddress.matcher(line);
				if(m.find() && !line.substring(m.start(), m.end()).equals("00:00:00:00:00:00"))
				{
					if(sAdd != "")
						sAdd += " - ";
					sAdd += line.substring(m.start(), m.end());
				}
			}
		}
		catch (Exception e) {
		}
		
		return !sAdd.equals("");
	}
}
