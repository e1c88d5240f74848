/*
 * Holds one alert record as public boxed fields and moves it to and from ksoap2 SOAP messages.
 * getProperty, getPropertyInfo and setProperty(int) share one index order, 0 AlertId through 8
 * ServerTime, and getPropertyCount must agree with it. The string-keyed setProperty and the static
 * Convert both read values by element name, and both skip any value that cannot be parsed. Convert
 * starts from the empty boolean constructor, so fields missing from the message stay null, while
 * the no-argument constructor gives every field a zero, false or empty value.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Player Alerts
 * 
 */
public class PlayerAlert implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Written directly by Convert and the setters and read back by getProperty; null after the
	 * boolean constructor until a value is parsed in.
	 */
	public Long AlertId;
	public Boolean Checked;
	public Integer Day;
	public Long Hour;
	public Long Id;
	public Long ManagerId;
	public String Message;
	public Long PlayerId;
	public Long ServerTime;

	/**
	 * Constructor used in Convert
	 */
	public PlayerAlert(boolean test) { }

	/**
	 * Default constructor
	 */
	public PlayerAlert() {
		// Every field gets a non-null value here, so getProperty returns null only for an index
		// outside 0 to 8.
		AlertId = 0L;
		Checked = false;
		Day = 0;
		Hour = 0L;
		Id = 0L;
		ManagerId = 0L;
		Message = "";
		PlayerId = 0L;
		ServerTime = 0L;
	}

	/**
	 * Constructor
	 */
	public PlayerAlert(Long alertid, Boolean checked, Integer day, Long hour, Long id, Long managerid, String message, Long playerid, Long servertime) {
		AlertId = alertid;
		Checked = checked;
		Day = day;
		Hour = hour;
		Id = id;
		ManagerId = managerid;
		Message = message;
		PlayerId = playerid;
		ServerTime = servertime;
	}

	/**
	 * Case numbers must line up with getPropertyInfo and setProperty(int); for example index 6
	 * returns Message. Any other index falls through and returns null.
	 */
	public Object getProperty(int propertyIndex) {
		Object value = null;
		switch (propertyIndex) {
		case 0:
			value = AlertId;
			break;
		case 1:
			value = Checked;
			break;
		case 2:
			value = Day;
			break;
		case 3:
			value = Hour;
			break;
		case 4:
			value = Id;
			break;
		case 5:
			value = ManagerId;
			break;
		case 6:
			value = Message;
			break;
		case 7:
			value = PlayerId;
			break;
		case 8:
			value = ServerTime;
			break;
		}

		return value;
	}

	public int getPropertyCount() {
		// Fixes the index range at 0 to 8; this must equal the number of cases in each switch.
		return 9;
	}

	public void getPropertyInfo(int propertyIndex,
			@SuppressWarnings("rawtypes") Hashtable metaData, PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			// Every property, including the numeric and boolean ones, is declared as a string
			// type, so values travel as text and are parsed back on read.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AlertId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Checked";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Day";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Hour";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ManagerId";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Message";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlayerId";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ServerTime";
			break;
		default:
			break;
		}
		// Runs after the switch for every index, so an unknown index still gets the namespace
		// while its name and type stay as passed in.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * No null check or catch here: a null property throws NullPointerException, and text such as
	 * "abc" at index 0 throws NumberFormatException. Index 1 uses Boolean.parseBoolean, so "TRUE"
	 * gives true and "1" gives false. Unknown indexes change nothing.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
		case 0:
			AlertId = Long.parseLong(property.toString());
			break;
		case 1:
			Checked = Boolean.parseBoolean(property.toString());
			break;
		case 2:
			Day = Integer.parseInt(property.toString());
			break;
		case 3:
			Hour = Long.parseLong(property.toString());
			break;
		case 4:
			Id = Long.parseLong(property.toString());
			break;
		case 5:
			ManagerId = Long.parseLong(property.toString());
			break;
		case 6:
			Message = String.valueOf(property.toString());
			break;
		case 7:
			PlayerId = Long.parseLong(property.toString());
			break;
		case 8:
			ServerTime = Long.parseLong(property.toString());
			break;
		default:
			break;
		}
	}

	public void setProperty(String property, Object value) {
		// A null value leaves the current field untouched instead of clearing it.
		if (value == null)
			return;
		// Names are matched case-sensitively and unknown names are ignored. A parse failure is
		// swallowed, so Day "3.5" leaves Day as it was.
		try {
			if (property.equals("AlertId")) {
				AlertId = Long.parseLong(value.toString());
			} else if (property.equals("Checked")) {
				// Only the exact text "1" sets true; "0", "true" or any other text sets false.
				Checked = value.toString().equals("1");
			} else if (property.equals("Day")) {
				Day = Integer.parseInt(value.toString());
			} else if (property.equals("Hour")) {
				Hour = Long.parseLong(value.toString());
			} else if (property.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if (property.equals("ManagerId")) {
				ManagerId = Long.parseLong(value.toString());
			} else if (property.equals("Message")) {
				Message = String.valueOf(value.toString());
			} else if (property.equals("PlayerId")) {
				PlayerId = Long.parseLong(value.toString());
			} else if (property.equals("ServerTime")) {
				ServerTime = Long.parseLong(value.toString());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Each field has its own try block, so one bad or missing element does not stop the rest.
	 * Example: AlertId "17", Checked "true" and no Day yield AlertId 17, Checked true and Day
	 * null.
	 */
	public static PlayerAlert Convert(SoapObject soapObject) {
		PlayerAlert obj = new PlayerAlert(true);
		try {
			// If the element is not a SoapPrimitive, the cast throws, the catch swallows it and
			// AlertId stays null.
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("AlertId");
			if (field != null)
				obj.AlertId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Checked");
			if (field != null)
				obj.Checked = Boolean.parseBoolean(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Day");
			if (field != null)
				obj.Day = Integer.parseInt(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Hour");
			if (field != null)
				obj.Hour = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Id");
			if (field != null)
				obj.Id = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("ManagerId");
			if (field != null)
				obj.ManagerId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Message");
			if (field != null)
				obj.Message = String.valueOf(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("PlayerId");
			if (field != null)
				obj.PlayerId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("ServerTime");
			if (field != null)
				obj.ServerTime = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		
		return obj;
	}

}
