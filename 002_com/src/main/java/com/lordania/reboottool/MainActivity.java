/*
 * On start, shows a dialog asking whether to reboot. The two listener classes call back into this
 * activity: Yes runs rebootDevice and then finishes, No only finishes.
 */
package com.lordania.reboottool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;

import com.lordania.core.DeviceUtils;

public class MainActivity extends Activity {

	public void rebootDevice()
	{
		// First raises the screen-off timeout to one week (7×24×60×60×1000 = 604,800,000 ms). Any
		// failure here is ignored, so the reboot attempt still runs.
		try { 			
			Settings.System.putInt( getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT,
					7 * 24 * 60 * 60 * 1000);
			
		} catch (Exception e) {
		}
		
		try {
			// If any device flag is set, the PowerManager reboot is used. Otherwise "reboot" goes
			// through DeviceUtils, which writes it to an su shell. Errors are swallowed.
			if (DeviceUtils.anyDeviceFlag) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				pm.reboot(null);
			} else
				DeviceUtils.execCommands("reboot");
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Lordania Tool");

		alertDialog.setMessage("Do you want reboot the device?");

		// The back key and outside taps cannot dismiss the dialog, so a button press is the only
		// way out.
		alertDialog.setCancelable(false);

		// "Yes" reboots the device, "No" just closes the activity
		alertDialog
		.setPositiveButton("Yes", new PositiveClickListener(this))
		.setNegativeButton("No", new NegativeClickListener(this));
				

		alertDialog.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
