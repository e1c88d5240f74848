package com.lordania.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lordania.sony.aidl.IDeviceOwnerWrapper;

import app.device.RootHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {
	// Device models, from the build properties.
	public static boolean IsStix3500 = Build.MODEL.equals("Lordania QL Stix 3500") || Build.MODEL.contains("STR-Q-SIGN");
	public static boolean IsStix3700 = Build.MODEL.equals("Lordania Stix 3700-4k") || Build.MODEL.equals("S922X");
	public static boolean IsStix2400 = Build.MODEL.contains("QL Stix 2400");
	public static boolean IsMinix = Build.MODEL.equals("Neo-X7-mini");
	// No test in the code ties these to a model: they stay false unless set.
	public static boolean IsStix3800 = false, IsSmadooh = false;

	/**
	 * Set by init from the certificate of com.lordania.conductor (a platform-signed build for one device
	 * line). The flags the code cannot tie to a certificate stay false unless set.
	 */
	public static boolean SYSTEM_APP, IS_STIX3500_SYSTEM_APP, IS_STIX3700_SYSTEM_APP, IS_STIX3800_SYSTEM_APP,
			IS_PHILIPS_SYSTEM_APP, IS_PHILIPS_DLINE_SYSTEM_APP, IS_PHILIPS_PLINE_SYSTEM_APP, IS_PHILIPS_QLINE_SYSTEM_APP,
			IS_PHILIPS_QLINE_3650_SYSTEM_APP, IS_PHILIPS_DLINE_2018_SYSTEM_APP, IS_PHILIPS_DLINE_2019_SYSTEM_APP,
			IS_PHILIPS_DLINE_4550_SYSTEM_APP, IS_PHILIPS_DLINE_4650_SYSTEM_APP, IS_PHILIPS_TLINE_SYSTEM_APP,
			IS_PHILIPS_TLINE_3051_SYSTEM_APP, IS_PHILIPS_TLINE_4551_SYSTEM_APP, IS_PANASONIC_SYSTEM_APP, IS_SHARP_SYSTEM_APP,
			IS_INNES_SYSTEM_APP, IS_BENQ_SYSTEM_APP, IS_BENQ_SL490_SYSTEM_APP, IS_NEC_DRD2_SYSTEM_APP, IS_ELOTOUCH_SYSTEM_APP,
			IS_ELOTOUCH_10_SYSTEM_APP, IS_MINIX_X10_SYSTEM_APP, IS_LIAOKAI_SYSTEM_APP, IS_IADEA_SYSTEM_APP;
	static {
		IS_PHILIPS_QLINE_SYSTEM_APP = Build.BRAND != null && Build.BRAND.toLowerCase().contains("philips") && Build.MODEL.toLowerCase().contains("ql");
	}
	public static boolean IS_SONY_SYSTEM_APP = Build.MODEL.contains("BRAVIA");

	// The Sony device-owner service, bound by MainService.
	public static IDeviceOwnerWrapper sonyService = null;
	public static ServiceConnection sonyServiceConnection = null;
	public static String sonyDeviceOwnerVersion = "1.0.0.0";

	/**
	 * Reads the certificates of com.lordania.conductor (RootHelper.checkSignatures) and sets the flags
	 * of the device lines it tells apart; the others stay as they are.
	 */
	public static void init(Context context, boolean requestPermission)
	{
		RootHelper.checkSignatures(context, requestPermission);
		IS_STIX3500_SYSTEM_APP |= RootHelper.matchedSignatureA;
		IS_STIX3700_SYSTEM_APP |= RootHelper.matchedSignatureB;
		IS_PHILIPS_QLINE_SYSTEM_APP |= RootHelper.isPhilipsQl;
		IS_BENQ_SYSTEM_APP |= RootHelper.isBenq;
		IS_IADEA_SYSTEM_APP |= RootHelper.isIadea;
		IS_PHILIPS_TLINE_4551_SYSTEM_APP |= RootHelper.matchedSignatureM;
		IS_PHILIPS_SYSTEM_APP |= RootHelper.hasKnownSignature;
		SYSTEM_APP |= RootHelper.isKnownDevice;
	}

	/**
	 * Sets a system property through the shell. ro.* keys only change through build.prop.
	 */
	public static Boolean changeSystemProperty(String key, String value)
	{
		return runSU("setprop " + key + " " + value);
	}

	/**
	 * Like getMacAddress(Context), but asks NetworkInterface when netcfg gives nothing, and adds the Wi-Fi
	 * MAC when still empty or when forceWifi is set.
	 */
	static public String getMacAddress(Context context, boolean forceWifi)
	{
		return RootHelper.getMacAddress(context, forceWifi);
	}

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
	static public void enableConnection(Context context, boolean bAlways, boolean bWiFiOn)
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
	 * Sends all commands to one su shell (a system app: to its first command), followed by exit. With wait 0 it blocks until the shell
	 * ends. Otherwise it waits at most wait ms and then destroys the shell, even if commands are
	 * still running. True only means the commands were written, since the exit code is not
	 * checked.
	 */
	public static Boolean runSU(long wait, String ... cmds)
	{
		try {
			Process process = Runtime.getRuntime().exec(SYSTEM_APP ? cmds[0] : "su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			for (int i = SYSTEM_APP ? 1 : 0; i < cmds.length; i++) {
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
