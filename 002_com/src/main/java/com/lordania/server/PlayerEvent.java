/*
 * Represents one player event as six public boxed fields that ksoap2 serializes and fills when
 * talking to a SOAP service. getProperty, getPropertyInfo and setProperty(int) index the same
 * order, 0 Day, 1 EventId, 2 Hour, 3 Id, 4 Message, 5 PlayerId, and getPropertyCount returns 6 to
 * match. setProperty(String) and the static Convert work by element name and skip values that
 * cannot be parsed. Convert uses the empty boolean constructor, so its result has null in every
 * field the message lacked, whereas the no-argument constructor starts every field at zero or
 * empty text.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Player Event
 * 
 */
public class PlayerEvent implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	public Integer Day;
	public Long EventId;
	public Long Hour;
	public Long Id;
	public String Message;
	public Long PlayerId;
	/**
	 * Constructor used in Convert
	 */
	public PlayerEvent(boolean test) { }

	/**
	 * Default constructor
	 */
	public PlayerEvent() {
		// Every field starts non-null here, so getProperty yields null only for an index outside 0
		// to 5.
		Day = 0;
		EventId = 0L;
		Hour = 0L;
		Id = 0L;
		Message = "";
		PlayerId = 0L;
	}

	/**
	 * Constructor
	 */
	public PlayerEvent(Integer day, Long eventid, Long hour, Long id, String message, Long playerid) {
		Day = day;
		EventId = eventid;
		Hour = hour;
		Id = id;
		Message = message;
		PlayerId = playerid;
	}

	/**
	 * Index order shared with getPropertyInfo and setProperty(int); index 4 returns Message, and
	 * any index past 5 returns null.
	 */
	public Object getProperty(int propertyIndex) {
		Object value = null;
		switch (propertyIndex) {
			case 0:
				value = Day;
				break;
			case 1:
				value = EventId;
				break;
			case 2:
				value = Hour;
				break;
			case 3:
				value = Id;
				break;
			case 4:
				value = Message;
				break;
			case 5:
				value = PlayerId;
				break;
		}
		return value;
	}

	public int getPropertyCount() {
		// Must stay equal to the number of cases handled by the three index-based switches.
		return 6;
	}

	/**
	 * Every property, numeric or not, is declared as a string type; the namespace is set after the
	 * switch whatever the index.
	 */
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable metaData, PropertyInfo info) {
		switch (propertyIndex) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Day";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EventId";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Hour";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Message";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;
			}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Exceptions reach the caller: a null property throws NullPointerException, and Day "2.5"
	 * fails Integer.parseInt with NumberFormatException. Only index 4 takes arbitrary text.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
			case 0:
				Day = Integer.parseInt(property.toString());
				break;
			case 1:
				EventId = Long.parseLong(property.toString());
				break;
			case 2:
				Hour = Long.parseLong(property.toString());
				break;
			case 3:
				Id = Long.parseLong(property.toString());
				break;
			case 4:
				Message = String.valueOf(property.toString());
				break;
			case 5:
				PlayerId = Long.parseLong(property.toString());
				break;
		}
	}

	/**
	 * Null values return early, parse failures are caught and ignored, and names must match
	 * exactly, so "day" is skipped. In each of these cases the field keeps its previous value.
	 */
	public void setProperty(String property, Object value) {
		if (value == null)
			return;
		try {
			if (property.equals("Day")) {
				Day = Integer.parseInt(value.toString());
			}
			else if (property.equals("EventId")) {
				EventId = Long.parseLong(value.toString());
			}
			else if (property.equals("Hour")) {
				Hour = Long.parseLong(value.toString());
			}
			else if (property.equals("Id")) {
				Id = Long.parseLong(value.toString());
			}
			else if (property.equals("Message")) {
				Message = String.valueOf(value.toString());
			}
			else if (property.equals("PlayerId")) {
				PlayerId = Long.parseLong(value.toString());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Each element is read in its own try block, so a bad Day does not prevent EventId or Message
	 * from being set.
	 */
	public static PlayerEvent Convert(SoapObject soapObject) {
		PlayerEvent obj = new PlayerEvent(true);
		try {
			// Day is parsed as an int, so text beyond the int range such as "3000000000" fails,
			// the catch swallows it, and Day stays null.
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Day");
			if (field != null)
				obj.Day = Integer.parseInt(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("EventId");
			if (field != null)
				obj.EventId = Long.parseLong(field.toString());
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
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Message");
			if (field != null)
				obj.Message = String.valueOf(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("PlayerId");
			if (field != null)
				obj.PlayerId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		return obj;
	}

}
