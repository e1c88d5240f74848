/*
 * Stores one player parameter as a key, a value, an order number and two ids, in a form ksoap2 can
 * write to and read from SOAP. The index-based methods share the order 0 Id, 1 Key, 2 Order, 3
 * PlayerId, 4 Value, and getPropertyCount returns 5 to bound it. setProperty(String) and Convert
 * match element names instead and skip values that fail to parse. Convert starts from the empty
 * boolean constructor, leaving null wherever the message has no usable element.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Player Parameter
 * 
 */
public class PlayerParam implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	public Long Id;
	public String Key;
	public Integer Order;
	public Long PlayerId;
	public String Value;
	/**
	 * Constructor used in Convert
	 */
	public PlayerParam(boolean test) { }

	/**
	 * Default constructor
	 */
	public PlayerParam() {
		// All fields start non-null, so getProperty returns null only for indexes outside 0 to 4.
		Id = 0L;
		Key = "";
		Order = 0;
		PlayerId = 0L;
		Value = "";
	}

	/**
	 * Constructor
	 */
	public PlayerParam(Long id, String key, Integer order, Long playerid, String value) {
		Id = id;
		Key = key;
		Order = order;
		PlayerId = playerid;
		Value = value;
	}

	/**
	 * Case numbers must stay aligned with getPropertyInfo and setProperty(int); index 1 returns
	 * Key, index 4 returns Value.
	 */
	public Object getProperty(int propertyIndex) {
		Object value = null;
		switch (propertyIndex) {
			case 0:
				value = Id;
				break;
			case 1:
				value = Key;
				break;
			case 2:
				value = Order;
				break;
			case 3:
				value = PlayerId;
				break;
			case 4:
				value = Value;
				break;
		}
		return value;
	}

	public int getPropertyCount() {
		return 5;
	}

	/**
	 * Key, Order and the ids are all declared as string properties; the namespace is applied after
	 * the switch for any index.
	 */
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable metaData, PropertyInfo info) {
		switch (propertyIndex) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Key";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Order";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Value";
				break;
			}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Uncaught exceptions: null input throws NullPointerException, and non-numeric text at index
	 * 0, 2 or 3 throws NumberFormatException. Key and Value accept any text.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
			case 0:
				Id = Long.parseLong(property.toString());
				break;
			case 1:
				Key = String.valueOf(property.toString());
				break;
			case 2:
				Order = Integer.parseInt(property.toString());
				break;
			case 3:
				PlayerId = Long.parseLong(property.toString());
				break;
			case 4:
				Value = String.valueOf(property.toString());
				break;
		}
	}

	/**
	 * Null values are ignored and exceptions swallowed, so Order "abc" leaves Order unchanged;
	 * names are case-sensitive.
	 */
	public void setProperty(String property, Object value) {
		if (value == null)
			return;
		try {
			if (property.equals("Id")) {
				Id = Long.parseLong(value.toString());
			}
			else if (property.equals("Key")) {
				Key = String.valueOf(value.toString());
			}
			else if (property.equals("Order")) {
				Order = Integer.parseInt(value.toString());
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
	 * Separate try blocks per element, so one missing or unparsable element leaves only its own
	 * field null.
	 */
	public static PlayerParam Convert(SoapObject soapObject) {
		PlayerParam obj = new PlayerParam(true);
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Id");
			if (field != null)
				obj.Id = Long.parseLong(field.toString());
		} catch (Exception ex) {}
		
		try {
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Key");
			if (field != null)
				obj.Key = String.valueOf(field.toString());
		} catch (Exception ex) {}
		
		try {
			// Order is an int, so a value such as "3000000000" fails to parse and Order stays
			// null.
			SoapPrimitive field = (SoapPrimitive) soapObject.getProperty("Order");
			if (field != null)
				obj.Order = Integer.parseInt(field.toString());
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
