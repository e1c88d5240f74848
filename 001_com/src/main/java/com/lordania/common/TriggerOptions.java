/*
 * Serializable holder for a trigger: a timing choice, lists of media ids, media types and playlist
 * ids, and one trigger playlist id.
 */
package com.lordania.common;

import java.io.Serializable;
import java.util.ArrayList;

public class TriggerOptions implements Serializable
{
	public TriggerTiming triggerOption;
	public ArrayList<Long> mediaIds = new ArrayList<>();
	public ArrayList<Integer> mediaTypes = new ArrayList<>();
	public ArrayList<Long> playlistIds = new ArrayList<>();
	public long triggerPlaylistId;

	public enum TriggerTiming
	{
		NOW,
		TODAY,
		FOREVER
	}
}
