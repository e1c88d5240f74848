package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetBannerDataResult implements Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Raw lists whose element types are not fixed here. Java serialization of this object fails
	 * unless every element is Serializable.
	 */
	public ArrayList ListBanner;
	public ArrayList ListMedia;	
	public ArrayList ListTemplateMedia;
	public ArrayList ListPlaylist;
	public ArrayList ListPlayListComponent;
	
	public ArrayList ListZonePlayList;
	public ArrayList ListZoneTemplateMedia;
	public ArrayList ListZoneText;
	public ArrayList ListZoneShapes;
	
	public ArrayList ListXmlMedia;
	public ArrayList ListxmlMediaData;
	public ArrayList ListXmlFeed;	

	/**
	 * The field has the class's own name, which Java allows.
	 */
	public ErrorType GetBannerDataResult;

	public String errorMsg;
	
	public SoapObject _result;
}
