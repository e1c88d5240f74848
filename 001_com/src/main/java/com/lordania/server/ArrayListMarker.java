/*
 * Wraps Marker lists for ksoap2. Convert turns a SOAP array into an ArrayList by passing each
 * child to Marker.Convert. When a list is sent, the serializer reads this Vector through
 * getPropertyCount, getProperty and getPropertyInfo.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListMarker extends java.util.Vector<Marker> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListMarker()
	{}
	
	public ArrayListMarker(ArrayList<Marker> arrayListMarker)
	{
		// Copies in order; a null list throws NullPointerException.
		for (Marker marker : arrayListMarker) {
			this.add(marker);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Marker> Convert(SoapObject soapArrayListMarker)
	{
		ArrayList<Marker> arrayListMarker = new ArrayList<Marker>();
		SoapObject soapMarker;
		for (int j = 0; j < soapArrayListMarker.getPropertyCount(); j++) 
		{
			// Children that are not SoapObject throw ClassCastException, and an empty array gives
			// an empty list.
			soapMarker = (SoapObject)soapArrayListMarker.getProperty(j);
			arrayListMarker.add(Marker.Convert(soapMarker));
		}
	    
		return arrayListMarker;		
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
		info.name="Marker";
        info.type = new Marker().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends whatever index is passed, so elements keep the order they arrive in.
		this.add((Marker)value);
	}	
	
}
