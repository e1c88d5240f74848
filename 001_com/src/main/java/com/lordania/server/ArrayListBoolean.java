/*
 * Carries Boolean values as a SOAP array of primitives. Convert parses each received child's text
 * into a Boolean. The KvmSerializable methods let ksoap2 write this Vector or append values while
 * parsing.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArrayListBoolean extends java.util.Vector<Boolean> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListBoolean()
	{}
	
	public ArrayListBoolean(ArrayList<Boolean> arrayListBoolean)
	{
		for (Boolean value : arrayListBoolean) {
			this.add(value);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Boolean> Convert(SoapObject soapArrayListBoolean)
	{
		ArrayList<Boolean> arrayListBoolean = new ArrayList<Boolean>();
		SoapPrimitive soapBoolean;
		for (int j = 0; j < soapArrayListBoolean.getPropertyCount(); j++) 
		{
			// Children are cast to SoapPrimitive, not SoapObject, because each item is a bare
			// value; a nested object would throw ClassCastException.
			soapBoolean = (SoapPrimitive)soapArrayListBoolean.getProperty(j);
			// parseBoolean yields true only for "true" in any letter case, so "TRUE" gives true
			// while "1" or "yes" gives false.
			arrayListBoolean.add(Boolean.parseBoolean(soapBoolean.toString()));
		}
	    
		return arrayListBoolean;		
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
		info.name="boolean";
        info.type = Boolean.class;
        info.setNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends regardless of index; a value that is not a Boolean throws ClassCastException.
		this.add((Boolean)value);
	}	
	
}
