/*
 * Maps a playlist entry that places one media item at a position in a playlist, with type, banner
 * flag and adding manager, to and from SOAP messages through ksoap2. The index-based methods
 * expose seven fields as positions 0 to 6 and declare each as text on the wire. Convert builds an
 * instance from a received SoapObject by name, leaving unreadable fields null. setProperty(String,
 * Object) is a lenient by-name path. The single boolean, NoBanner, is read by different rules
 * depending on the path used.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlaylistComponent implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * Index order used by the switches: Id 0, ManagerIdAddedBy 1, MediaId 2, NoBanner 3, Order 4,
	 * PlaylistId 5, TypeId 6.
	 */
	public Long Id;
	public Long ManagerIdAddedBy;
	public Long MediaId;
	public Boolean NoBanner;
	public Integer Order;
	public Long PlaylistId;
	public Long TypeId;

	/**
	 * Gives every field a non-null neutral value: zero for numbers and false for NoBanner.
	 */
	public PlaylistComponent () {
		Id = 0L;
		ManagerIdAddedBy = 0L;
		MediaId = 0L;
		NoBanner = false;
		Order = 0;
		PlaylistId = 0L;
		TypeId = 0L;
	}

	public PlaylistComponent(Long AID,
			Long AMANAGERIDADDEDBY,
			Long AMEDIAID,
			Boolean ANOBANNER,
			Integer AORDER,
			Long APLAYLISTID,
			Long ATYPEID
	) {
		Id = AID;
		ManagerIdAddedBy = AMANAGERIDADDEDBY;
		MediaId = AMEDIAID;
		NoBanner = ANOBANNER;
		Order = AORDER;
		PlaylistId = APLAYLISTID;
		TypeId = ATYPEID;
	}
	
	/**
	 * Leaves all fields null; Convert starts from this so missing properties stay null.
	 */
	public PlaylistComponent(boolean b) {
		// Empty constructor
	};

	/**
	 * Returns the field at the given index in the order above, for example 3 returns NoBanner;
	 * indexes outside 0 to 6 give null.
	 */
	@Override
	public Object getProperty(int index) {
		switch ( index ) {
			case 0 :
				return Id;
			case 1 :
				return ManagerIdAddedBy;
			case 2 :
				return MediaId;
			case 3 :
				return NoBanner;
			case 4 :
				return Order;
			case 5 :
				return PlaylistId;
			case 6 :
				return TypeId;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the seven cases handled by the index-based methods, since ksoap2 iterates
		// indexes below this count.
		return 7;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch ( index ) {
			case 0 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 1 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ManagerIdAddedBy";
				break;
			case 2 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaId";
				break;
			case 3 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "NoBanner";
				break;
			case 4 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Order";
				break;
			case 5 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlaylistId";
				break;
			case 6 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TypeId";
				break;
		}	
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");		
	}

	/**
	 * No exception handling: a null value throws NullPointerException and non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
			case 0:
				Id = Long.parseLong(value.toString());
				break;
			case 1:
				ManagerIdAddedBy = Long.parseLong(value.toString());
				break;
			case 2:
				MediaId = Long.parseLong(value.toString());
				break;
			case 3:
				// Boolean.parseBoolean accepts only "true" in any letter case, so "1" sets
				// NoBanner to false here.
				NoBanner = Boolean.parseBoolean(value.toString());
				break;
			case 4:
				Order = Integer.parseInt(value.toString());
				break;
			case 5:
				PlaylistId = Long.parseLong(value.toString());
				break;
			case 6:
				TypeId = Long.parseLong(value.toString());
				break;
			}
	}

	/**
	 * Ignores null values and unmatched names, and swallows parse failures so the field keeps its
	 * old value.
	 */
	public void setProperty(String name, Object value) {
		if (value == null) return;

		try {
			if (name.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if (name.equals("ManagerIdAddedBy")) {
				ManagerIdAddedBy = Long.parseLong(value.toString());
			} else if (name.equals("MediaId")) {
				MediaId = Long.parseLong(value.toString());
			} else if (name.equals("NoBanner")) {
				// Only the exact text "1" counts as true on this path, so "true" sets NoBanner to
				// false, the opposite of the index setter.
				NoBanner = value.toString().equals("1");
			} else if (name.equals("Order")) {
				Order = Integer.parseInt(value.toString());
			} else if (name.equals("PlaylistId")) {
				PlaylistId = Long.parseLong(value.toString());
			} else if (name.equals("TypeId")) {
				TypeId = Long.parseLong(value.toString());
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads each property by name into an all-null instance, one try block per field, so a lookup,
	 * cast or parse failure leaves just that field null.
	 */
	public static PlaylistComponent Convert(SoapObject soapObject) {
		PlaylistComponent result = new PlaylistComponent(true);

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
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("MediaId");
			if (property != null) result.MediaId = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("NoBanner");
			// Uses Boolean.parseBoolean like the index setter, so a wire value of "1" yields false
			// while "true" yields true.
			if (property != null) result.NoBanner = Boolean.parseBoolean(property.toString());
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
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("TypeId");
			if (property != null) result.TypeId = Long.parseLong(property.toString());
		} catch (Exception e){
		}

		return result;
	}


};
