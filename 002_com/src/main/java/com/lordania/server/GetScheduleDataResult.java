package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetScheduleDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Raw lists with element types not fixed here. Every field stays null until a caller assigns
	 * it, and serializing this object requires every element to be Serializable.
	 */
	public ArrayList ListMedia;	
	public ArrayList ListPlayerSpecificContent;
	public ArrayList ListTemplate;
	public ArrayList ListTemplateMedia;
	public ArrayList ListPlaylist;
	public ArrayList ListPlaylistBanner;
	public ArrayList ListPlayListComponent;
	public ArrayList ListTagMedia;
	
	public ArrayList ListZonePlayList;
	public ArrayList ListZoneTemplateMedia;
	public ArrayList ListZoneText;
	public ArrayList ListZoneShape;
	public ArrayList ListZoneMedia;	
	public ArrayList ListSchedule;
	public ArrayList ListMediaPeriod;
	
	public ArrayList ListAttachedFile;
	public ArrayList ListMediaConditionRow;
	public ArrayList ListFont;
	
	public ArrayList ListXmlMedia;
	public ArrayList ListxmlMediaData;
	public ArrayList ListXmlFeed;
	
	public ErrorType GetScheduleDataResult;
	
	public String errorMsg;
	
	public SoapObject _result;
}
