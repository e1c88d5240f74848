/*
 * Maps a playlist-banner link, with its own id, banner id, playlist id, position and adding
 * manager, to and from SOAP messages through ksoap2. The index-based methods expose five fields as
 * positions 0 to 4 and declare each as text on the wire. Convert builds an instance from a
 * received SoapObject by name, leaving any field it cannot read null. setProperty(String, Object)
 * gives a by-name path that ignores null values and parse failures.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlaylistBanner implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
		
	/**
	 * Sets every field to zero so a new instance has no null numbers.
	 */
	public PlaylistBanner () {
		BannerId = 0L;
		Id = 0L;
		ManagerIdAddedBy = 0L;
		Order = 0;
		PlaylistId = 0L;
	}

	public PlaylistBanner(Long ABANNERID,
			Long AID,
			Long AMANAGERIDADDEDBY,
			Integer AORDER,
			Long APLAYLISTID
	) {
		BannerId = ABANNERID;
		Id = AID;
		ManagerIdAddedBy = AMANAGERIDADDEDBY;
		Order = AORDER;
		PlaylistId = APLAYLISTID;
	}
	
	/**
	 * Leaves all fields null; Convert depends on this so that unread properties stay null rather
	 * than zero.
	 */
	public PlaylistBanner(boolean b) {
		// Empty constructor
	};

	/**
	 * Index order used by the switches: BannerId 0, Id 1, ManagerIdAddedBy 2, Order 3, PlaylistId
	 * 4.
	 */
	public Long BannerId;
	public Long Id;
	public Long ManagerIdAddedBy;
	public Integer Order;
	public Long PlaylistId;

	@Override
	public Object getProperty(int index) {
		switch ( index ) {
			case 0 :
				return BannerId;
			case 1 :
				return Id;
			case 2 :
				return ManagerIdAddedBy;
			case 3 :
				return Order;
			case 4 :
				return PlaylistId;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the five cases in getProperty, getPropertyInfo and setProperty, since ksoap2
		// iterates indexes below this count.
		return 5;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch ( index ) {
			case 0 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BannerId";
				break;
			case 1 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 2 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ManagerIdAddedBy";
				break;
			case 3 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Order";
				break;
			case 4 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlaylistId";
				break;
		}	
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");		
	}

	/**
	 * Parses the value's text with no exception handling, so a null value or text such as "x" for
	 * a number propagates an exception to the caller; an unknown index is ignored.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
			case 0:
				BannerId = Long.parseLong(value.toString());
				break;
			case 1:
				Id = Long.parseLong(value.toString());
				break;
			case 2:
				ManagerIdAddedBy = Long.parseLong(value.toString());
				break;
			case 3:
				Order = Integer.parseInt(value.toString());
				break;
			case 4:
				PlaylistId = Long.parseLong(value.toString());
				break;
			}
	}

	/**
	 * Null values, unknown names and parse failures all leave the object unchanged instead of
	 * throwing.
	 */
	public void setProperty(String name, Object value) {
		if (value == null) return;

		try {
			if (name.equals("BannerId")) {
				BannerId = Long.parseLong(value.toString());
			} else if (name.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if (name.equals("ManagerIdAddedBy")) {
				ManagerIdAddedBy = Long.parseLong(value.toString());
			} else if (name.equals("Order")) {
				Order = Integer.parseInt(value.toString());
			} else if (name.equals("PlaylistId")) {
				PlaylistId = Long.parseLong(value.toString());
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Each property is read in its own try block, so one missing or malformed element, for example
	 * Order "abc", leaves only that field null while the others are still filled.
	 */
	public static PlaylistBanner Convert(SoapObject soapObject) {
		PlaylistBanner result = new PlaylistBanner(true);

		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("BannerId");
			if (property != null) result.BannerId = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Id");
			if (property != null) result.Id = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("ManagerIdAddedBy");
			if (property != null) result.ManagerIdAddedBy = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Order");
			if (property != null) result.Order = Integer.parseInt(property.toString());
		} catch (Exception e){
		}	
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("PlaylistId");
			if (property != null) result.PlaylistId = Long.parseLong(property.toString());
		} catch (Exception e){
		}

		return result;
	}


};
