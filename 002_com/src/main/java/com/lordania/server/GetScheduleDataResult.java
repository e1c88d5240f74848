/*
 * Gathers schedule data into one serializable object: media, templates, playlists, tag links, zone
 * views, schedules, media periods, attached files, condition rows, fonts and XML media and feeds,
 * plus an ErrorType status, error text and the raw SoapObject. All fields are public and start
 * null, and nothing in this class fills them.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetScheduleDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayList<Media> ListMedia;	
	public ArrayList<PlayerSpecificContent> ListPlayerSpecificContent;
	public ArrayList<View_Template> ListTemplate;
	public ArrayList<TemplateMedia> ListTemplateMedia;
	public ArrayList<Playlist> ListPlaylist;
	public ArrayList<PlaylistBanner> ListPlaylistBanner;
	public ArrayList<PlaylistComponent> ListPlayListComponent;
	public ArrayList<View_TagwordMedia> ListTagMedia;
	
	public ArrayList<View_ZonePlaylist> ListZonePlayList;
	public ArrayList<View_ZoneTemplateMedia> ListZoneTemplateMedia;
	public ArrayList<View_ZoneText> ListZoneText;
	public ArrayList<View_ZoneShape> ListZoneShape;
	public ArrayList<View_ZoneMedia> ListZoneMedia;	
	public ArrayList<View_ScheduleList> ListSchedule;
	public ArrayList<View_MediaPeriod> ListMediaPeriod;
	
	public ArrayList<AttachedFile> ListAttachedFile;
	public ArrayList<MediaConditionRow> ListMediaConditionRow;
	public ArrayList<Font> ListFont;
	
	public ArrayList<XMLMedia> ListXmlMedia;
	public ArrayList<XMLMediaData> ListxmlMediaData;
	public ArrayList<XMLFeed> ListXmlFeed;
	
	/**
	 * A field may share its class's name because Java keeps field and type names apart, so code
	 * reads it as result.GetScheduleDataResult.
	 */
	public ErrorType GetScheduleDataResult;
	
	public String errorMsg;
	
	public SoapObject _result;
}
