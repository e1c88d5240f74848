/*
 * Links the player to a companion package in both directions over broadcasts. Each static sender
 * builds a Bundle whose "function" key names the request, adds its parameters, and broadcasts it
 * with a fixed action limited to one package. onReceive maps incoming function names onto a
 * PlayerCallbacks listener or onto the scheduler's time gap. register stores the listener and sets
 * the static Context that every sender needs; before register, and after clearListener, all
 * senders return without sending. sendLogMedia also calls an impression or pause URL over HTTP on
 * the calling thread when both URLs are given.
 */
package com.lordania.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.device.LogConfigurator;
import app.device.ProxySettings;

import app.schedule.MediaItem;
import app.schedule.MosaicItem;
import app.schedule.ScheduledItem;
import app.schedule.PlaybackQueue;

import java.io.IOException;
import java.net.HttpURLConnection;

public class PlayerBroadcastReceiver
		extends BroadcastReceiver
{

	/**
	 * Per-instance target for incoming requests. Every handler checks it for null, so messages
	 * arriving before register or after clearListener are dropped.
	 */
	PlayerCallbacks listener;

	/**
	 * Static and shared by all senders, but set and cleared through an instance's register and
	 * clearListener.
	 */
	static Context context;

	public static void sendAllowCopyData()
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "allowCopyData");
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		// setPackage limits delivery to receivers in that package.
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendBeginComm()
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "beginComm");
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	private void closePlayer()
	{
		if (listener != null)
			listener.closePlayer();
	}

	private void conductorIsAlive()
	{
		if (listener != null)
			listener.conductorIsAlive();
	}

	public static void sendHideSystemMenu()
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "hideSystemMenu");
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	private void install()
	{
		if (listener != null)
			listener.install();
	}

	private void refreshSensor()
	{
		if (listener != null)
			listener.refreshSensor();
	}

	private void reloadTicker()
	{
		if (listener != null)
			listener.reloadTicker();
	}

	private void requestCopyData()
	{
		if (listener != null)
			listener.requestCopyData();
	}

	public static void sendExpiredMedia(String mediaName)
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "sendExpiredMedia");
		extras.putString("message", mediaName);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendFeedError(String message)
	{
		if (PlayerBroadcastReceiver.context == null)
			return;

		Bundle extras = new Bundle();
		extras.putString("function", "sendFeedError");
		extras.putString("message", message);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		PlayerBroadcastReceiver.context.sendBroadcast(intent);
	}

	public static void sendLogMedia(ScheduledItem item, long length, int x, int y, int mediaWidth, int mediaHeight, int hourMed, int hourDebut, String mediaUrl, String pauseUrl)
	{
		// Plays shorter than 1000 are never logged, and nothing is sent without a context or an
		// item.
		if (PlayerBroadcastReceiver.context == null || item == null || length < 1000)
			return;

		String fileName = item.name;
		String tags = item.alias;
		String advertisingReference = "";
		String customerName = "";
		int duration = 0;
		// Only MEDIA and MOSAIC items supply a reference, customer and duration; other kinds are
		// logged with empty strings and duration 0.
		if (item.kind == ScheduledItem.ItemKind.MEDIA)
		{
			MediaItem mi = (MediaItem) item;
			advertisingReference = mi.advertisingReference;
			customerName = mi.customerName;
			duration = mi.duration;
		}
		else if (item.kind == ScheduledItem.ItemKind.MOSAIC)
		{
			MosaicItem mi = (MosaicItem) item;
			advertisingReference = mi.advertisingReference;
			customerName = mi.customerName;
			duration = mi.fixedDuration;
		}
		Bundle extras = new Bundle();
		extras.putString("function", "sendLogMedia");
		extras.putString("name", fileName);
		extras.putInt("x", x);
		extras.putInt("y", y);
		extras.putInt("width", mediaWidth);
		extras.putInt("height", mediaHeight);
		extras.putString("advertisingReference", advertisingReference);
		extras.putString("customerName", customerName);
		extras.putBoolean("fullScreen", true);
		// "length" carries the item's nominal duration; the time actually played goes out as
		// lengthCut.
		extras.putInt("length", duration);
		extras.putString("tags", tags);
		// hourMed is sent as startHour and hourDebut as endHour.
		extras.putInt("startHour", hourMed);
		extras.putInt("endHour", hourDebut);
		// A play counts as cut when it falls short of the duration by more than the larger of 2000
		// and 5 percent. For a 30000 duration the margin is max(2000, 1500) = 2000, so 27999 or
		// less is cut. For 60000 the margin is 3000. A duration of 0 is never cut.
		extras.putBoolean("isCut", length < (duration - Math.max(2000, (duration / 20))));
		// The played length is truncated to int.
		extras.putInt("lengthCut", (int) length);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		PlayerBroadcastReceiver.context.sendBroadcast(intent);

		if (mediaUrl == null)
			mediaUrl = "";

		if (pauseUrl == null)
			pauseUrl = "";

		// The HTTP call needs both URLs; with either one missing, only the broadcast is sent.
		if (mediaUrl.length() > 0 && pauseUrl.length() > 0)
		{
			HttpURLConnection connection = null;
			try
			{
				// Uses the same cut rule as isCut: a cut play calls pauseUrl and a full play calls
				// mediaUrl.
				String urlStr = (length < (duration - Math.max(2000, (duration / 20)))) ? pauseUrl : mediaUrl;

				connection = ProxySettings.openConnection(urlStr);
				// Blocking network I/O on the calling thread; the response is only logged.
				connection.connect();
				String responseMsg = connection.getResponseMessage();
				int responseCode = connection.getResponseCode();

				LogConfigurator.logger.debug("Hivestack : " + ((length < (duration - Math.max(2000, (duration / 20)))) ? "error" : "impression") + " url has been called : " + urlStr);
				LogConfigurator.logger.debug("Hivestack : " + "response message : " + responseMsg);
				LogConfigurator.logger.debug("Hivestack : " + "response code : " + responseCode);

			}
			catch (IOException e)
			{
				// Network failures are printed and swallowed; the broadcast above has already gone
				// out.
				e.printStackTrace();
			}
			finally
			{
				// Disconnects whenever a connection was opened, even after a failure; connection
				// stays null if opening threw.
				if (connection != null)
				{
					connection.disconnect();
				}
			}
		}
	}

	public static void sendLogPlaylist(PlaybackQueue plan)
	{

		if (context == null)
			return;

		// A null plan or null playlist list sends nothing. An empty list sends an empty id array
		// and an empty name.
		if (plan != null && plan.playlists != null)
		{
			long[] ids = new long[plan.playlists.size()];
			for (int i = 0; i < plan.playlists.size(); i++)
			{
				ids[i] = plan.playlists.get(i).id;
			}
			// Only the first playlist's name is sent, alongside every id.
			String name = (plan.playlists.size() > 0) ? plan.playlists.get(0).name : "";
			Bundle extras = new Bundle();
			extras.putString("function", "sendLogPlayList");
			extras.putLongArray("currentListId", ids);
			extras.putString("PlaylistName", name);
			Intent intent = new Intent();
			intent.putExtras(extras);
			intent.setAction("com.lordania.conductor");
			intent.setPackage("com.lordania.conductor");
			context.sendBroadcast(intent);
		}
	}

	public static void logPlayerError(String message)
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "logPlayerError");
		extras.putString("message", message);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendPlaybackError(String message)
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "sendPlayBackError");
		extras.putString("message", message);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendResolution(int screenWidth, int screenHeight)
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "sendResolution");
		extras.putInt("width", screenWidth);
		extras.putInt("height", screenHeight);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendRunningSignal()
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "sendRunningSignal");
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendShowSystemMenu()
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "showSystemMenu");
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	public static void sendStopWatching()
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "stopWatching");
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("com.lordania.conductor");
		intent.setPackage("com.lordania.conductor");
		context.sendBroadcast(intent);
	}

	private void xmlUpdated()
	{
		if (listener != null)
			listener.xmlUpdated();
	}

	/**
	 * Also clears the shared static context, which silences every static sender, not only this
	 * instance's.
	 */
	public void clearListener()
	{
		listener = null;
		context = null;
	}

	/**
	 * Needed for both directions: it sets the listener for incoming requests and the static
	 * context for outgoing ones.
	 */
	public void register(PlayerCallbacks listener, Context ctx)
	{
		this.listener = listener;
		PlayerBroadcastReceiver.context = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			// A missing key becomes the empty string and matches nothing, and unmatched names are
			// ignored without a reply. timeGap goes straight to the scheduler with no listener
			// check, and a missing timeGap extra reads as 0.
			String requestId = extras.getString("function", "");
			if (requestId.equals("conductorIsAlive"))
				conductorIsAlive();
			else if (requestId.equals("requestCopyData"))
				requestCopyData();
			else if (requestId.equals("closePlayer"))
				closePlayer();
			else if (requestId.equals("xmlUpdated"))
				xmlUpdated();
			else if (requestId.equals("reloadTicker"))
				reloadTicker();
			else if (requestId.equals("install"))
				install();
			else if (requestId.equals("refresh_sensor"))
				refreshSensor();
			else if (requestId.equals("session"))
				dispatchSession(extras.getString("session"));
			else if (requestId.equals("timeGap"))
				PlayerScheduler.setTimeGap(extras.getLong("timeGap"));
		}
	}

	/**
	 * Each method matches one incoming function name, for example refreshSensor for
	 * "refresh_sensor". session receives the "session" extra.
	 */
	public interface PlayerCallbacks
	{
		public void conductorIsAlive();

		public void session(String session);

		public void requestCopyData();

		public void closePlayer();

		public void xmlUpdated();

		public void reloadTicker();

		public void install();

		public void refreshSensor();

	}

	/**
	 * Handles the "session" function. A missing session extra arrives here as null and is passed
	 * through unchanged.
	 */
	public void dispatchSession(String sessionid)
	{
		if (listener != null)
			listener.session(sessionid);
	}
}
