/*
 * Carries one codec-graphics record as four public boxed fields for exchange with a SOAP service
 * through ksoap2. getProperty, getPropertyInfo and setProperty(int) share the index order 0
 * CodecGraphicsId, 1 Id, 2 PlayerId, 3 Value, which getPropertyCount bounds at 4.
 * setProperty(String) and Convert look values up by element name instead, and they skip values
 * that fail to parse. Convert builds on the empty boolean constructor, so absent elements leave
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
 * Player Codec Graphic
 * 
 */
public class PlayerCodecGraphics implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	public Long CodecGraphicsId;
	public Long Id;
	public Long PlayerId;
	public String Value;

	/**
	 * Constructor used in Convert
	 */
	public PlayerCodecGraphics(boolean test) { }

	/**
	 * Default constructor
	 */
	public PlayerCodecGraphics() {
		// Non-null starting values, so getProperty returns null only for indexes outside 0 to 3.
		CodecGraphicsId = 0L;
		Id = 0L;
		PlayerId = 0L;
		Value = "";
	}

	/**
	 * Constructor
	 */
	public PlayerCodecGraphics(Long codecgraphicsid, Long id, Long playerid, String value) {
		CodecGraphicsId = codecgraphicsid;
		Id = id;
		PlayerId = playerid;
		Value = value;
	}

	/**
	 * Index order must match getPropertyInfo and setProperty(int); index 3 returns Value, and
	 * anything above 3 returns null.
	 */
	public Object getProperty(int propertyIndex) {
		Object value = null;
		switch (propertyIndex) {
			case 0:
				value = CodecGraphicsId;
				break;
			case 1:
				value = Id;
				break;
			case 2:
				value = PlayerId;
				break;
			case 3:
				value = Value;
				break;
		}
		return value;
	}

	public int getPropertyCount() {
		return 4;
	}

	/**
	 * All four properties are declared as strings; the namespace line after the switch runs even
	 * for an unknown index.
	 */
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable metaData, PropertyInfo info) {
		switch (propertyIndex) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CodecGraphicsId";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Value";
				break;
			}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Throws on null input or on non-numeric text for indexes 0 to 2, since nothing here catches
	 * the exception; Value at index 3 accepts any text.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
			case 0:
				CodecGraphicsId = Long.parseLong(property.toString());
				break;
			case 1:
				Id = Long.parseLong(property.toString());
				break;
			case 2:
				PlayerId = Long.parseLong(property.toString());
				break;
			case 3:
				Value = String.valueOf(property.toString());
				break;
		}
	}

	/**
	 * Null values are ignored, parse errors are swallowed and unknown or differently cased names
	 * change nothing, so "x" for Id leaves Id unchanged.
	 */
	public void setProperty(String property, Object value) {
		if (value == null)
			return;
		try {
			if (property.equals("CodecGraphicsId")) {
				CodecGraphicsId = Long.parseLong(value.toString());
			}
			else if (property.equals("Id")) {
				Id = Long.parseLong(value.toString());
			}
			else if (property.equals("PlayerId")) {
				PlayerId = Long.parseLong(value.toString());
			}
			else if (property.equals("Value")) {
				Value = String.valueOf(value.toString());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Fields are read one by one in separate try blocks; a missing or non-primitive element leaves
	 * only that field null.
	 */
	public static PlayerCodecGraphics Convert(SoapObject soapObject) {
		PlayerCodecGraphics obj = new PlayerCodecGraphics(true);
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("CodecGraphicsId");
			if (field != null)
				obj.CodecGraphicsId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Id");
			if (field != null)
				obj.Id = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("PlayerId");
			if (field != null)
				obj.PlayerId = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Value");
			if (field != null)
				obj.Value = String.valueOf(field.toString());
		} catch (Exception ex) {}
		
		return obj;
	}

}
