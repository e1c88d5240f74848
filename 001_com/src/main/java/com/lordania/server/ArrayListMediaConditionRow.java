/*
 * Adapts lists of MediaConditionRow to ksoap2 SOAP arrays. Convert walks a received SoapObject's
 * children in order and rebuilds each with MediaConditionRow.Convert into an ArrayList.
 * getPropertyCount, getProperty and getPropertyInfo let the serializer write this Vector, and
 * setProperty fills it during parsing.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListMediaConditionRow extends java.util.Vector<MediaConditionRow> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListMediaConditionRow()
	{}
	
	public ArrayListMediaConditionRow(ArrayList<MediaConditionRow> arrayListMediaConditionRow)
	{
		// Copies in the source list's order; a null source throws NullPointerException.
		for (MediaConditionRow mediaConditionRow : arrayListMediaConditionRow) {
			this.add(mediaConditionRow);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<MediaConditionRow> Convert(SoapObject soapArrayListMediaConditionRow)
	{
		ArrayList<MediaConditionRow> arrayListMediaConditionRow = new ArrayList<MediaConditionRow>();
		SoapObject soapMediaConditionRow;
		for (int j = 0; j < soapArrayListMediaConditionRow.getPropertyCount(); j++) 
		{
			// For a three-child array the loop runs with j equal to 0, 1 and 2 and casts each
			// child to SoapObject; a primitive child throws ClassCastException.
			soapMediaConditionRow = (SoapObject)soapArrayListMediaConditionRow.getProperty(j);
			arrayListMediaConditionRow.add(MediaConditionRow.Convert(soapMediaConditionRow));
		}
	    
		return arrayListMediaConditionRow;		
	}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {		
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		info.name="MediaConditionRow";
        info.type = new MediaConditionRow().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index argument is unused, and each value is appended.
		this.add((MediaConditionRow)value);
	}	
	
}
