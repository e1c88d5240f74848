package com.lordania.core;

import android.os.Build;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DeviceUtils {

	public static boolean legacyDevice = false;
	
	public static boolean oldDevice = false;
	public static boolean tvDevice = false;
	public static boolean kioskDevice = false;
	public static boolean rootRequired = false;
	/**
	 * Evaluated once at class load from the three flags above, which are all false then; assigning
	 * them later leaves this unchanged.
	 */
	public static boolean hasDeviceQuirk = tvDevice | kioskDevice
			| rootRequired;
	public static boolean secondaryQuirk = false;
	public static boolean restrictedDevice = false;
	public static boolean isBenqDevice =
			Build.BRAND != null && Build.BRAND.toLowerCase().contains("benq");
	public static boolean extraDeviceFlag = false;
	public static boolean spareDeviceFlag = false;
	/**
	 * Also fixed at class load, so at that point only isBenqDevice can make it true.
	 */
	public static boolean anyDeviceFlag =   legacyDevice
			|| oldDevice || hasDeviceQuirk || restrictedDevice
			|| secondaryQuirk || isBenqDevice
			|| extraDeviceFlag || spareDeviceFlag;
	

	public static Boolean isQlStix3500 = Build.MODEL.equals("Lordania QL Stix 3500");
	public static Boolean isNeoX7Mini = Build.MODEL.equals("Neo-X7-mini");
	public static Boolean isQlStix2400 = Build.MODEL.contains("QL Stix 2400");
	public static Boolean isMsm19Device =  Build.MODEL.contains("msm") && Build.VERSION.SDK_INT == 19;

	/**
	 * Runs the given commands. When a device flag is set, the first command is
	 * started directly and the others are written to its input; otherwise all
	 * commands are written to an "su" shell. A timeout of 0 waits for the end.
	 */
	public static Boolean execCommands(long timeout,String... cmds) {
		
		try {
			Process process ;
			if (anyDeviceFlag) {
				// An empty cmds throws here, and the method then returns false.
				process = Runtime.getRuntime().exec(cmds[0]);
				DataOutputStream os = new DataOutputStream(
						process.getOutputStream());
				
				// Starts at 1 because cmds[0] is the running process itself.
				for (int i = 1; i < cmds.length; i++) {
					os.writeBytes(cmds[i] + "\n");
					os.flush();
				}
				os.writeBytes("exit\n");
				os.flush();
			} else {
				process = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(
						process.getOutputStream());
				
				for (int i = 0; i < cmds.length; i++) {
					os.writeBytes(cmds[i] + "\n");
					os.flush();
				}
				os.writeBytes("exit\n");
				os.flush();
			}
			drain(process.getInputStream());
			drain(process.getErrorStream());
			// A nonzero timeout waits on the Process monitor for timeout ms rather than for exit;
			// destroy then stops the process if it is still running.
			if (timeout == 0) 
				process.waitFor();
			else  {
				synchronized (process) {
					process.wait(timeout);
				}
			}
			process.destroy();
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads a child's output away as it comes, so that a full pipe never stops the child.
	 */
	public static void drain(final InputStream stream) {
		new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				while (stream.read(buffer) != -1) ;
			} catch (IOException ignored) {
			}
		}).start();
	}

	public static Boolean execCommands(String... cmds) {
		return execCommands(0,cmds);
		
	}
}
