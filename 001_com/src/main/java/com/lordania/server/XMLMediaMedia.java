/*
 * Holds four numeric identifiers that are exchanged with a SOAP web service through ksoap2, and is
 * also Java-serializable. Convert builds an instance from a received SoapObject. It reads each
 * named property on its own, so one bad value does not stop the rest. The KvmSerializable methods
 * expose the same four fields by index 0 to 3 in a fixed order (Id, MediaId, TypeId, XMLMediaId),
 * and getPropertyInfo, getProperty and setProperty must all agree on that order.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class XMLMediaMedia implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;
	public Long Id;

	public Long MediaId;

	public Long TypeId;

	public Long XMLMediaId;

	public XMLMediaMedia() {
		Id = 0L;
		MediaId = 0L;
		TypeId = 0L;
		XMLMediaId = 0L;
	}

	public XMLMediaMedia(Long id, Long mediaid, Long typeid, Long xmlmediaid) {
		Id = id;
		MediaId = mediaid;
		TypeId = typeid;
		XMLMediaId = xmlmediaid;
	}

	/**
	 * Constructor used by Convert; leaves all fields unset.
	 */
	public XMLMediaMedia(boolean b) {

	}

	public static XMLMediaMedia Convert(SoapObject soap) {
		// Because this constructor skips the 0L defaults, any property that is absent or unusable
		// stays null rather than 0.
		XMLMediaMedia xmm = new XMLMediaMedia(true);
		try {
			// Each lookup and cast sits in its own try, so a failed lookup, a nested object that
			// is not a SoapPrimitive, or a non-numeric text (NumberFormatException) only leaves
			// this one field null.
			SoapPrimitive spi = (SoapPrimitive) soap.getProperty("Id");
			if (spi != null)
				xmm.Id = Long.parseLong(spi.toString());

		} catch (Exception e) {

		}
		try {
			SoapPrimitive spi = (SoapPrimitive) soap.getProperty("MediaId");
			if (spi != null)
				xmm.MediaId = Long.parseLong(spi.toString());

		} catch (Exception e) {

		}
		try {
			SoapPrimitive spi = (SoapPrimitive) soap.getProperty("TypeId");
			if (spi != null)
				xmm.TypeId = Long.parseLong(spi.toString());

		} catch (Exception e) {

		}
		try {
			SoapPrimitive spi = (SoapPrimitive) soap.getProperty("XMLMediaId");
			if (spi != null)
				xmm.XMLMediaId = Long.parseLong(spi.toString());

		} catch (Exception e) {

		}

		return xmm;
	}

	@Override
	public Object getProperty(int index) {
		// Indexes must match the names given in getPropertyInfo; any index outside 0 to 3 yields
		// null.
		switch (index) {
		case 0:
			return this.Id;
		case 1:
			return this.MediaId;
		case 2:
			return this.TypeId;
		case 3:
			return this.XMLMediaId;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases handled by the index-based methods.
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			// Each field is described to the serializer as a string type, although it is stored as
			// a Long.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TypeId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "XMLMediaId";
			break;
		}
		// Runs after the switch, so the namespace is set even for an unknown index.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object object) {
		// Unlike the name-based setter, nothing is caught here: a null object or non-numeric text
		// throws, while an unknown index is ignored.
		switch (index) {
		case 0:
			this.Id = Long.parseLong(object.toString());
			break;
		case 1:
			this.MediaId = Long.parseLong(object.toString());
			break;
		case 2:
			this.TypeId = Long.parseLong(object.toString());
			break;
		case 3:
			this.XMLMediaId = Long.parseLong(object.toString());
			break;
		}

	}

	// Sets a field by its property name; null values and unparsable values are ignored.
	public void setProperty(String name, Object v) {
		if (v == null) {
			return;
		}
		try {
			// Names are matched exactly and case-sensitively; an unknown name changes nothing.
			if (name.equals("Id")) {
				Id = Long.parseLong(v.toString());
			} else if (name.equals("MediaId")) {
				MediaId = Long.parseLong(v.toString());
			} else if (name.equals("TypeId")) {
				TypeId = Long.parseLong(v.toString());
			} else if (name.equals("XMLMediaId")) {
				XMLMediaId = Long.parseLong(v.toString());
			}

		} catch (Exception e) {

		}
	}

}
