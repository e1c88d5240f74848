/*
 * Holds one feed record in ten public fields and moves it in and out of ksoap2 SOAP messages. Data
 * comes in either through Convert, which reads named primitives from a SoapObject, or through
 * setProperty by tag name, and both skip values that are absent or fail to parse. Going out,
 * ksoap2 walks the object by position: getPropertyCount gives the size, getPropertyInfo names each
 * slot and getProperty yields its value. The index order 0 to 9 must therefore match across those
 * switches and setProperty by index.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class XMLFeed implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	public String Attribute;
	public String Channel;
	public Boolean Disable;
	public String Element;
	public Long Id;
	public String Item;
	public String Space;
	public String Title;
	public Integer Type;
	public Long XMLMediaId;

	/**
	 * Starts with no null fields: strings are empty, Disable is false and the numbers are 0.
	 */
	public XMLFeed() {
		Attribute = "";
		Channel = "";
		Disable = false;
		Element = "";
		Id = 0L;
		Item = "";
		Space = "";
		Title = "";
		Type = 0;
		XMLMediaId = 0L;
	}

	/**
	 * Stores the arguments as given, with no checks, so a null argument leaves that field null.
	 */
	public XMLFeed(String Attribute_, String Channel_, Boolean Disable_, String Element_, Long Id_, String Item_,
			String Space_, String Title_, Integer Type_, Long XMLMediaId_) {
		Attribute = Attribute_;
		Channel = Channel_;
		Disable = Disable_;
		Element = Element_;
		Id = Id_;
		Item = Item_;
		Space = Space_;
		Title = Title_;
		Type = Type_;
		XMLMediaId = XMLMediaId_;
	}

	// Leaves all fields unset; used by Convert.
	public XMLFeed(boolean z) {
	}

	/**
	 * Sets one field chosen by its wire name; a tag that matches no field is ignored.
	 */
	public void setProperty(String tag, Object value) {
		// A null value leaves the field as it was rather than clearing it.
		if (value == null)
			return;
		// Any parse failure, such as "abc" for Id, is swallowed here and the field keeps its
		// previous value.
		try {
			if (tag.equals("Attribute")) {
				Attribute = value.toString();
				return;
			}
			if (tag.equals("Channel")) {
				Channel = value.toString();
				return;
			}
			if (tag.equals("Disable")) {
				// Only the exact text "1" gives true; "true", "0" or "yes" all give false.
				Disable = value.toString().equals("1");
				return;
			}
			if (tag.equals("Element")) {
				Element = value.toString();
				return;
			}
			if (tag.equals("Id")) {
				Id = Long.parseLong(value.toString());
				return;
			}
			if (tag.equals("Item")) {
				Item = value.toString();
				return;
			}
			if (tag.equals("Space")) {
				Space = value.toString();
				return;
			}
			if (tag.equals("Title")) {
				Title = value.toString();
				return;
			}
			if (tag.equals("Type")) {
				Type = Integer.parseInt(value.toString());
				return;
			}
			if (tag.equals("XMLMediaId")) {
				XMLMediaId = Long.parseLong(value.toString());
				return;
			}
		} catch (Exception e) {
		}
	}

	public static XMLFeed Convert(SoapObject m) {
		// Fields start null, so any property that is missing or unreadable stays null instead of
		// empty or zero.
		XMLFeed t = new XMLFeed(true);
		// Each property is read in its own try block, so one bad value does not stop the rest;
		// even a null m only yields an object whose fields are all null.
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Attribute");
			if (o != null)
				t.Attribute = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Channel");
			if (o != null)
				t.Channel = o.toString();
		} catch (Exception e) {
		}
		try {
			// Boolean.parseBoolean gives true only for "true" in any letter case, so "1" gives
			// false here, unlike the tag setter.
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Disable");
			if (o != null)
				t.Disable = Boolean.parseBoolean(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Element");
			if (o != null)
				t.Element = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Id");
			if (o != null)
				t.Id = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Item");
			if (o != null)
				t.Item = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Space");
			if (o != null)
				t.Space = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Title");
			if (o != null)
				t.Title = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Type");
			if (o != null)
				t.Type = Integer.parseInt(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("XMLMediaId");
			if (o != null)
				t.XMLMediaId = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		return t;
	}

	@Override
	public Object getProperty(int pos) {
		Object o;
		// Positions follow declaration order, from 0 for Attribute to 9 for XMLMediaId.
		switch (pos) {
		case 0:
			o = Attribute;
			break;
		case 1:
			o = Channel;
			break;
		case 2:
			o = Disable;
			break;
		case 3:
			o = Element;
			break;
		case 4:
			o = Id;
			break;
		case 5:
			o = Item;
			break;
		case 6:
			o = Space;
			break;
		case 7:
			o = Title;
			break;
		case 8:
			o = Type;
			break;
		case 9:
			o = XMLMediaId;
			break;
		// Positions outside 0 to 9 return null rather than throwing.
		default:
			o = null;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of positions the switches handle.
		return 10;
	}

	@Override
	public void getPropertyInfo(int pos, Hashtable hashtable, PropertyInfo info) {
		// Each slot is declared with the string type, whatever the field's Java type.
		switch (pos) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Attribute";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Channel";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Disable";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Element";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Item";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Space";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Title";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "XMLMediaId";
			break;
		}
		// Runs for every position, so an unmatched one still gets the namespace while its name and
		// type stay as passed in.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int pos, Object val) {
		// Unlike the tag setter, this has no null check and no catch: val must be non-null, and
		// parse errors reach the caller.
		switch (pos) {
		case 0:
			Attribute = val.toString();
			break;
		case 1:
			Channel = val.toString();
			break;
		case 2:
			Disable = Boolean.parseBoolean(val.toString());
			break;
		case 3:
			Element = val.toString();
			break;
		case 4:
			Id = Long.parseLong(val.toString());
			break;
		case 5:
			Item = val.toString();
			break;
		case 6:
			Space = val.toString();
			break;
		case 7:
			Title = val.toString();
			break;
		case 8:
			Type = Integer.parseInt(val.toString());
			break;
		case 9:
			XMLMediaId = Long.parseLong(val.toString());
			break;
		}
	}

}
