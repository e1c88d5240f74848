/*
 * Carries Long values as a SOAP array of primitives. Convert parses each child's text with
 * Long.parseLong into an ArrayList. The KvmSerializable methods let ksoap2 write this Vector and
 * append parsed values.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArrayListLong extends java.util.Vector<Long> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListLong()
	{}
	
	public ArrayListLong(ArrayList<Long> arrayListLong)
	{
		for (Long value : arrayListLong) {
			this.add(value);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Long> Convert(SoapObject soapArrayListLong)
	{
		ArrayList<Long> arrayListLong = new ArrayList<Long>();
		SoapPrimitive soapLong;
		for (int j = 0; j < soapArrayListLong.getPropertyCount(); j++) 
		{
			// Children are bare values, so they are cast to SoapPrimitive; a nested object throws
			// ClassCastException.
			soapLong = (SoapPrimitive)soapArrayListLong.getProperty(j);
			// Text such as "42" becomes 42L, while "4.2" or a number beyond the long range throws
			// NumberFormatException and stops the whole conversion.
			arrayListLong.add(Long.parseLong(soapLong.toString()));
		}
	    
		return arrayListLong;		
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
		info.name="long";
        info.type = Long.class;
        info.setNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends regardless of index; a value that is not a Long throws ClassCastException.
		this.add((Long)value);
	}	
	
}
