/*
 * Holds one player performance record with three ids and a score, and lets ksoap2 serialize and
 * fill it for a SOAP service. getProperty, getPropertyInfo and setProperty(int) share the order 0
 * Id, 1 PerformanceId, 2 PlayerId, 3 Score, bounded by getPropertyCount returning 4.
 * setProperty(String) and Convert find values by element name and skip any that fail to parse.
 * Convert starts from the empty boolean constructor, so elements missing from the message leave
 * their fields null.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Player Performance
 * 
 */
public class PlayerPerformance implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	public Long Id;
	public Long PerformanceId;
	public Long PlayerId;
	public String Score;
	/**
	 * Constructor used in Convert
	 */
	public PlayerPerformance(boolean test) { }

	/**
	 * Default constructor
	 */
	public PlayerPerformance() {
		// Non-null defaults, so getProperty returns null only for an index outside 0 to 3.
		Id = 0L;
		PerformanceId = 0L;
		PlayerId = 0L;
		Score = "";
	}

	/**
	 * Constructor
	 */
	public PlayerPerformance(Long id, Long performanceid, Long playerid, String score) {
		Id = id;
		PerformanceId = performanceid;
		PlayerId = playerid;
		Score = score;
	}

	/**
	 * Index order must match getPropertyInfo and setProperty(int); index 3 returns Score.
	 */
	public Object getProperty(int propertyIndex) {
		Object value = null;
		switch (propertyIndex) {
			case 0:
				value = Id;
				break;
			case 1:
				value = PerformanceId;
				break;
			case 2:
				value = PlayerId;
				break;
			case 3:
				value = Score;
				break;
		}
		return value;
	}

	public int getPropertyCount() {
		return 4;
	}

	/**
	 * Every property, including the ids, is declared as a string; the namespace is set after the
	 * switch for any index.
	 */
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable metaData, PropertyInfo info) {
		switch (propertyIndex) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PerformanceId";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Score";
				break;
			}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Null input or non-numeric text for indexes 0 to 2 throws to the caller. Score is stored as
	 * text, so "12.5" is kept unchanged.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
			case 0:
				Id = Long.parseLong(property.toString());
				break;
			case 1:
				PerformanceId = Long.parseLong(property.toString());
				break;
			case 2:
				PlayerId = Long.parseLong(property.toString());
				break;
			case 3:
				Score = String.valueOf(property.toString());
				break;
		}
	}

	/**
	 * Null values return early and parse errors are swallowed, leaving the field as it was;
	 * unknown or differently cased names are ignored.
	 */
	public void setProperty(String property, Object value) {
		if (value == null)
			return;
		try {
			if (property.equals("Id")) {
				Id = Long.parseLong(value.toString());
			}
			else if (property.equals("PerformanceId")) {
				PerformanceId = Long.parseLong(value.toString());
			}
			else if (property.equals("PlayerId")) {
				PlayerId = Long.parseLong(value.toString());
			}
			else if (property.equals("Score")) {
				Score = String.valueOf(value.toString());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Each element is read in its own try block; for example, PlayerId "abc" leaves PlayerId null
	 * while Id and Score are still filled.
	 */
	public static PlayerPerformance Convert(SoapObject soapObject) {
		PlayerPerformance obj = new PlayerPerformance(true);
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Id");
			if (field != null)
				obj.Id = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("PerformanceId");
			if (field != null)
				obj.PerformanceId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("PlayerId");
			if (field != null)
				obj.PlayerId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			// Score is copied as text with no parsing, so only a missing or non-primitive element
			// leaves it null.
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Score");
			if (field != null)
				obj.Score = String.valueOf(field.toString());
		} catch (Exception ex) {}
		
		return obj;
	}

}
