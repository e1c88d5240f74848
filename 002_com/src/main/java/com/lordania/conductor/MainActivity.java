/*
 * Decides at start-up whether the player is activated: it needs non-empty "npk", "serverPath" and
 * serial number values from SharedData, and if they are missing it first tries to restore them
 * from a saved hashtable file. When activated it starts the service and refreshes a log view every
 * 5 s. Refreshing runs through a timer task that posts to a static Handler, and the Handler reads
 * the tail of log.log into the TextView. When not activated it opens ActivationActivity and closes
 * itself. The menu and popup both route to activation, settings, or stop, and stop ends the whole
 * process.
 */
package com.lordania.conductor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lordania.common.FileUtils;
import com.lordania.common.SystemUtils;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.SharedData;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * handleMessage runs there rather than on the timer thread that sends the messages.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String path = FileUtils.DATA_PATH + "Logs/";
				// Any failure, such as a missing log file, is swallowed and the TextView keeps its
				// previous text until the next tick.
				String log = FileUtils.readFileLast(path, "log.log");
				textViewLog.setText(log);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Assigned in onCreate and passed to SharedData.copyFromHashtable as the context.
	 */
	public static Activity activity;
	private static TextView textViewLog;
	private static String oldLog;
	/**
	 * Stays null when the player is not activated, which is why onDestroy checks it.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		activity = this;

		SystemUtils.init(this, true);

		// Starts false so the SharedData check always runs; the hashtable fallback runs only when
		// that check fails.
		boolean activated = false;

		// SharedData
		if (!activated) {
			String npk = SharedData.getData(this, "npk");
			String serverPath = SharedData.getData(this, "serverPath");
			String serialNumber = SharedData.getSerialNumber(this);

			// All three values must be non-null and non-empty; a single empty value sends the user
			// to activation.
			if (npk != null && !npk.isEmpty() && serverPath != null && !serverPath.isEmpty() && serialNumber != null && !serialNumber.isEmpty())
				activated = true;
		}

		if (!activated) {
			// SharedData (from hashTable)
			if (FileUtils.fileExist(FileUtils.SHARED_DATA_PATH + "SharedData")) {
				// Copies the saved hashtable into SharedData, then the same three values are
				// checked again.
				SharedData.copyFromHashtable(activity);

				String npk = SharedData.getData(this, "npk");
				String serverPath = SharedData.getData(this, "serverPath");
				String serialNumber = SharedData.getSerialNumber(this);

				if (npk != null && !npk.isEmpty() && serverPath != null && !serverPath.isEmpty() && serialNumber != null && !serialNumber.isEmpty())
					activated = true;
			}
		}

		if (activated) {
			// StartService
			Intent intent = new Intent("com.lordania.conductor.START_SERVICE");
			intent.setPackage("com.lordania.conductor");

			// Only IS_SONY_SYSTEM_APP on API 26 or higher uses startForegroundService; every other
			// case uses startService.
			if (SystemUtils.IS_SONY_SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}

			// Timer
			textViewLog = (TextView) findViewById(R.id.textViewLog);
			timer = new Timer("Log");
			// Delay 0 and period 5000 ms: the first refresh is immediate, then one every 5
			// seconds.
			timer.schedule(new LogTask(), 0, 5000);
		} else {
			// PlayerActivation (if the player is not activated)
			Intent intent = new Intent(this, ActivationActivity.class);
			intent.setPackage("com.lordania.conductor");
			startActivity(intent);
			// Finishing keeps this activity from staying under the activation screen.
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Cancelling stops the timer thread, so no more messages reach the static Handler
			// after the activity is gone.
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Get menu inflater and apply menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Shows the same menu resource as a popup anchored to the clicked view and forwards each
	 * choice to onOptionsItemSelected.
	 */
	public void settingsClick(View view) {
		// Creating the instance of PopupMenu
		PopupMenu popup = new PopupMenu(this, view);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onOptionsItemSelected(item);
				// The selection is already handled by the forwarded call, so the return value only
				// tells the popup the click was not consumed.
				return false;
			}
		});

		// Inflating the Popup using xml file.
		popup.inflate(R.menu.activity_main);
		popup.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Activate option
		case R.id.menu_player_activation:
			// Intent
			Intent intent = new Intent(this, ActivationActivity.class);
			intent.setPackage("com.lordania.conductor");
			startActivity(intent);
			// Both the activation and settings entries finish this activity after starting the new
			// one.
			finish();

			return true;
		// Settings option
		case R.id.menu_settings:
			// Intent
			intent = new Intent(this, Settings.class);
			intent.setPackage("com.lordania.conductor");
			startActivity(intent);
			finish();

			return true;
		// Stop option
		case R.id.menu_stop:
			// StopService
			PlayerCommunication.stopService();

			// Finish
			finish();
			// System.exit does not return, so the process ends here right after the service stop
			// request.
			System.exit(0);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs on the Timer's own thread and only posts an empty Message, so the file read and view
	 * update happen on the Handler's thread.
	 */
	private static class LogTask extends TimerTask {

		@Override
		public void run() {
			try {
				mHandler.sendMessage(new Message());
			} catch (Exception e) {
			}
		}

	}
}
