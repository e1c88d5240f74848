/*
 * A four-field record of Long identifiers that ksoap2 serializes by index and that Convert
 * rebuilds by name from a SOAP response. getPropertyCount, getPropertyInfo, getProperty and
 * setProperty(int) must all map indexes 0 to 3 to the same fields in the same order.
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

   	/**
   	 * Zero defaults keep every property non-null when an instance is built for sending.
   	 */
   	public XMLMediaMedia() {
   		Id = 0L;
   		MediaId = 0L;
   		TypeId = 0L;
   		XMLMediaId = 0L;
   	}

   	// Leaves all fields unset (null) so Convert only fills what the response contains
   	public XMLMediaMedia(boolean i) {
   	}
   	
   	public XMLMediaMedia(
		   Long Id,
		   Long MediaId,
		   Long TypeId,
		   Long XMLMediaId
   	) {
   	
	   this.Id = Id;
	   this.MediaId = MediaId;
	   this.TypeId = TypeId;
	   this.XMLMediaId = XMLMediaId;
   
   	}
   	
	public Object getProperty(int index) {
		switch(index) {
		case 0:
			return Id;
		case 1:
			return MediaId;
		case 2:
			return TypeId;
		case 3:
			return XMLMediaId;
		}

		return null;
	}

	/**
	 * All four ids are declared as strings, so they are sent as decimal text. An unknown index
	 * still gets the namespace.
	 */
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch(index) {
		case 0:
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
		default:
			break;
		}
		
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public int getPropertyCount() {
		// Must match the four cases handled by the index-based accessors.
		return 4;
	}
	
	@Override
	public void setProperty(int index, Object value) {
		// Throws on a null value or on non-numeric text, since nothing here catches the parse
		// error. Indexes above 3 are ignored.
		switch(index) {
		case 0:
			Id = Long.parseLong(value.toString());
			break;
		case 1:
			MediaId = Long.parseLong(value.toString());
			break;			
		case 2:
			TypeId = Long.parseLong(value.toString());
			break;
		case 3:
			XMLMediaId = Long.parseLong(value.toString());
			break;
		}
	}
	
	public void setProperty(String index, Object value) {
		
		// A null value, an unknown name or unparseable text leaves the field as it was: ("TypeId",
		// "12") sets 12, while ("TypeId", "") does nothing.
		if(value == null){
			return;
		}
		
		try {		
			if (index.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if(index.equals("MediaId")) {
				MediaId = Long.parseLong(value.toString());
			} else if (index.equals("TypeId")) {
				TypeId = Long.parseLong(value.toString());
			} else if(index.equals("XMLMediaId")) {
				XMLMediaId = Long.parseLong(value.toString());
			}
		} catch(Exception ex) {}
	}
	
	public static XMLMediaMedia Convert(SoapObject resObj) {
		
		XMLMediaMedia rowData = new XMLMediaMedia(true);
		SoapPrimitive s;
		
		// Separate try blocks isolate the fields, so a missing or malformed MediaId leaves MediaId
		// null while the other ids are still filled.
		try {
			s = (SoapPrimitive) resObj.getProperty("Id");
			if(s != null) {
				rowData.Id = Long.parseLong(s.toString());
			}
		} catch(Exception ex) {}
		
		try {
			s = (SoapPrimitive) resObj.getProperty("MediaId");
			if(s != null) {
				rowData.MediaId = Long.parseLong(s.toString());
			}
		} catch(Exception ex) {}
		
		try {
			s = (SoapPrimitive) resObj.getProperty("TypeId");
			if(s != null) {
				rowData.TypeId = Long.parseLong(s.toString());
			}
		} catch(Exception ex) {}
		
		try {
			s = (SoapPrimitive) resObj.getProperty("XMLMediaId");
			if(s != null) {
				rowData.XMLMediaId = Long.parseLong(s.toString());
			}
		} catch(Exception ex) {}
		
		return rowData;
		
	}
}
