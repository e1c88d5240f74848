/*
 * Serializable trigger description: when it applies, the media ids and types, a single playlist id
 * to trigger, and further playlist ids.
 */
package com.lordania.common;

import java.io.Serializable;
import java.util.ArrayList;

public class TriggerOptions implements Serializable
{
	public enum Options
	{
		NOW,
		TODAY,
		FOREVER
	}
	
	public Options triggerOption;
	
	public ArrayList<Long> mediaIds = new ArrayList<Long>();
	public ArrayList<Integer> mediaTypes = new ArrayList<Integer>();
	public long triggerPlaylistId;
	public ArrayList<Long> playlistIds = new ArrayList<Long>();
}
