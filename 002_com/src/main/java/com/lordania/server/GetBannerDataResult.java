/*
 * Groups banner data into one serializable object: lists of banners, media, templates, playlists,
 * zone views and XML media and feeds, with an ErrorType status, error text and the raw SoapObject.
 * No code here fills or checks the fields, so each starts null until something assigns it.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetBannerDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayList<Banner> ListBanner;
	public ArrayList<Media> ListMedia;	
	public ArrayList<TemplateMedia> ListTemplateMedia;
	public ArrayList<Playlist> ListPlaylist;
	public ArrayList<PlaylistComponent> ListPlayListComponent;
	
	public ArrayList<View_ZonePlaylist> ListZonePlayList;
	public ArrayList<View_ZoneTemplateMedia> ListZoneTemplateMedia;
	public ArrayList<View_ZoneText> ListZoneText;
	public ArrayList<View_ZoneShape> ListZoneShapes;
	
	public ArrayList<XMLMedia> ListXmlMedia;
	public ArrayList<XMLMediaData> ListxmlMediaData;
	public ArrayList<XMLFeed> ListXmlFeed;	

	public ErrorType GetBannerDataResult;

	public String errorMsg;
	
	public SoapObject _result;
}
