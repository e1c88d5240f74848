/*
 * Connects other apps to the playback scheduler over broadcasts. onReceive reads a "function"
 * string from the intent extras, calls the matching PlayerScheduler trigger, and then sends the
 * same extras back as a receipt. Outgoing broadcasts use a static Context that setContext must
 * supply first; while it is null, both senders return without sending. SynchronizeData is always
 * served, but the play and control functions are acted on only when PlayerScheduler.hasTagFeature
 * is set. A receipt goes out in either case.
 */
package com.lordania.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LordaniaAPIBroadcastReceiver
		extends BroadcastReceiver
{
	/**
	 * Shared by every instance and by the static senders. After clearContext it is null, which
	 * turns sendThirdPartyData and sendReceipt into no-ops.
	 */
	static Context context;

	public static void clearContext()
	{
		context = null;
	}

	public static void setContext(Context context)
	{
		LordaniaAPIBroadcastReceiver.context = context;
	}

	/**
	 * Handles the "CloseEngine" function by calling PlayerScheduler.onDataReloaded; nothing else
	 * is closed here.
	 */
	private void closeEngine()
	{
		PlayerScheduler.onDataReloaded();
	}

	private void playMedia(Bundle extras)
	{
		// Missing keys fall back to 0, so an intent without MediaId or nbLoop reaches the
		// scheduler with zeros instead of failing.
		long mediaId = extras.getLong("MediaId", 0);
		int mediaType = extras.getInt("MediaType", 0);
		int nbLoop = extras.getInt("nbLoop", 0);

		PlayerScheduler.triggerPlaylistMedia(mediaId, mediaType, nbLoop);
	}

	private void playMediaList(Bundle extras)
	{
		// getLongArray and getIntArray return null when the key is absent, and the arrays are
		// passed on without any null or length check.
		long[] mediaIdList = extras.getLongArray("MediaIdList");
		int[] mediaTypeList = extras.getIntArray("MediaTypeList");
		int nbLoop = extras.getInt("nbLoop", 0);
		PlayerScheduler.triggerMediaList(mediaIdList, mediaTypeList, nbLoop);
	}

	private void playPlaylist(Bundle extras)
	{
		long playlistId = extras.getLong("PlaylistId", 0);
		int nbLoop = extras.getInt("nbLoop", 0);
		PlayerScheduler.triggerPlaylist(playlistId, nbLoop);
	}

	private void playStreamingUrl(Bundle extras)
	{
		// A missing url becomes the empty string, not null; a missing duration becomes 0.
		String url = extras.getString("url", "");
		long nbSeconds = extras.getLong("duration", 0);
		int nbLoop = extras.getInt("nbLoop", 0);
		PlayerScheduler.triggerStreamingVideo(url, nbSeconds, nbLoop);
	}

	private void playWebUrl(Bundle extras)
	{
		String url = extras.getString("url", "");
		long nbSeconds = extras.getLong("duration", 0);
		int nbLoop = extras.getInt("nbLoop", 0);
		PlayerScheduler.triggerWebPage(url, nbSeconds, nbLoop);
	}

	/**
	 * Handles the "Release" function by refreshing the schedule.
	 */
	private void release()
	{
		PlayerScheduler.refreshSchedule();

	}

	public static void sendThirdPartyData(long[] mediaIdArray, String[] mediaNameArray, int[] mediaTypeArray, long[] mediaDurationArray, boolean[] mediaIsTriggerArray, long[] playlistIdArray, String[] playlistNameArray,
			long[] playlistDurationArray)
	{
		if (context == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("function", "SendDataToThirdPart");
		// The flag is always written, but the eight arrays are attached only when it is true. With
		// the feature off, the broadcast carries only the function name and this flag.
		extras.putBoolean("TriggerAddonIsActivated", PlayerScheduler.hasTagFeature);
		if (PlayerScheduler.hasTagFeature)
		{
			extras.putLongArray("MediaIdArray", mediaIdArray);
			extras.putStringArray("MediaNameArray", mediaNameArray);
			extras.putIntArray("MediaTypeArray", mediaTypeArray);
			extras.putLongArray("MediaDurationArray", mediaDurationArray);
			extras.putBooleanArray("MediaIsTriggerArray", mediaIsTriggerArray);
			extras.putLongArray("PlaylistIdArray", playlistIdArray);
			extras.putStringArray("PlaylistNameArray", playlistNameArray);
			extras.putLongArray("PlaylistDurationArray", playlistDurationArray);
		}
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("lordania.api.thirdparty");
		context.sendBroadcast(intent);
	}

	public static void sendReceipt(Bundle extras)
	{
		if (context == null)
			return;

		// Changes the caller's Bundle in place. Because onReceive passes the incoming extras, the
		// receipt carries the original function and parameters plus isReceipt=true.
		extras.putBoolean("isReceipt", true);
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setAction("lordania.api.thirdparty");
		context.sendBroadcast(intent);
	}

	private void synchronizeData()
	{
		PlayerScheduler.pushPlayerLists();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			// A missing function key becomes the empty string, which matches no branch and
			// produces only a receipt.
			String function = extras.getString("function", "");

			// SynchronizeData is the only function served without the tag feature.
			if (function.equals("SynchronizeData"))
			{
				synchronizeData();
			}
			else if (PlayerScheduler.hasTagFeature)
			{
				// Unknown function names fall through with no action but still get a receipt.
				if (function.equals("PlayMedia"))
					playMedia(extras);
				else if (function.equals("PlayMediaList"))
					playMediaList(extras);
				else if (function.equals("PlayPlaylist"))
					playPlaylist(extras);
				else if (function.equals("PlayWebUrl"))
					playWebUrl(extras);
				else if (function.equals("PlayStreamingUrl"))
					playStreamingUrl(extras);
				else if (function.equals("Release"))
					release();
				else if (function.equals("CloseEngine"))
					closeEngine();
			}
			//send receipt to all function called on the lordaniaAPI
			sendReceipt(extras);
		}
	}
}
