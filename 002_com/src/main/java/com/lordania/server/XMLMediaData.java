/*
 * A five-field record that ksoap2 can write into and read from a SOAP message. The serializer asks
 * getPropertyCount for the count, then getPropertyInfo and getProperty for each index from 0 to 4,
 * so those methods and setProperty(int) must keep the same index-to-field order. Convert builds an
 * instance from a received SoapObject by property name, and setProperty(String) uses the same
 * names.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class XMLMediaData implements KvmSerializable, Serializable {
   
   	private static final long serialVersionUID = -1166006770093411055L;
   	
   	public Integer ColumnIndex;
   	public Long Id;
   	public Integer RowIndex;
   	public String Text;
   	public Long XMLMediaId;

   	/**
   	 * Every field gets a non-null default, so getProperty never returns null for an index in range
   	 * on an object built this way.
   	 */
   	public XMLMediaData() {
   		ColumnIndex = 0;
   		Id = 0L;
   		RowIndex = 0;
   		Text = "";
   		XMLMediaId = 0L;
   	}

   	// Leaves all fields unset (null) so Convert only fills what the response contains
   	public XMLMediaData(boolean i) {
   	}
   	
   	public XMLMediaData(
		   Integer ColumnIndex,
		   Long Id,
		   Integer RowIndex,
		   String Text,
		   Long XMLMediaId
   	) {
   	
	   this.ColumnIndex = ColumnIndex;
	   this.Id = Id;
	   this.RowIndex = RowIndex;
	   this.Text = Text;
	   this.XMLMediaId = XMLMediaId;
   
   	}
   	
	public Object getProperty(int index) {
		switch(index) {
		case 0:
			return ColumnIndex;
		case 1:
			return Id;
		case 2:
			return RowIndex;
		case 3:
			return Text;
		case 4:
			return XMLMediaId;
		}

		return null;
	}

	/**
	 * Every index is declared as a string, so numeric fields travel as text. An index outside 0..4
	 * leaves type and name unset, but the namespace is still set.
	 */
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch(index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ColumnIndex";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowIndex";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Text";
			break;
		case 4:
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
		// Must equal the number of cases in getProperty and getPropertyInfo, or the serializer
		// asks for an index that yields null.
		return 5;
	}
	
	@Override
	public void setProperty(int index, Object value) {
		// Parses the text of value into the field's type without catching errors, so a null value,
		// or "x" for index 0, throws. Unknown indexes are ignored.
		switch(index) {
		case 0:
			ColumnIndex = Integer.parseInt(value.toString());
			break;
		case 1:
			Id = Long.parseLong(value.toString());
			break;			
		case 2:
			RowIndex = Integer.parseInt(value.toString());
			break;
		case 3:
			Text = String.valueOf(value.toString());
			break;			
		case 4:
			XMLMediaId = Long.parseLong(value.toString());
			break;
		}
	}
	
	public void setProperty(String index, Object value) {
		
		// Null values and unknown names are ignored, and parse errors are swallowed, leaving the
		// old value: ("RowIndex", "7") sets 7, while ("RowIndex", "seven") changes nothing.
		if(value == null){
			return;
		}
		
		try {	
		
			if(index.equals("ColumnIndex")) {
				ColumnIndex = Integer.parseInt(value.toString());
			} else if (index.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if(index.equals("RowIndex")) {
				RowIndex = Integer.parseInt(value.toString());
			} else if (index.equals("Text")) {
				Text = String.valueOf(value.toString());
			} else if(index.equals("XMLMediaId")) {
				XMLMediaId = Long.parseLong(value.toString());
			}
			
		} catch(Exception ex) {}
	}
	
	public static XMLMediaData Convert(SoapObject resObj) {
		
		XMLMediaData rowData = new XMLMediaData(true);
		SoapPrimitive s;
		
		// Each field is read in its own try, so a property that is absent, not a primitive or not
		// parseable leaves only that field null. For example, ColumnIndex "2" becomes 2 even when
		// Id fails.
		try {
			s = (SoapPrimitive) resObj.getProperty("ColumnIndex");
			if(s != null) {
				rowData.ColumnIndex = Integer.parseInt(s.toString());
			}
		} catch(Exception ex) {}
		
		try {
			s = (SoapPrimitive) resObj.getProperty("Id");
			if(s != null) {
				rowData.Id = Long.parseLong(s.toString());
			}
		} catch(Exception ex) {}
		
		try {
			s = (SoapPrimitive) resObj.getProperty("RowIndex");
			if(s != null) {
				rowData.RowIndex = Integer.parseInt(s.toString());
			}
		} catch(Exception ex) {}
		
		try {
			s = (SoapPrimitive) resObj.getProperty("Text");
			if(s != null) {
				rowData.Text = String.valueOf(s.toString());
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
