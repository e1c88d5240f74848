/*
 * Converts between MarkerMedia lists and ksoap2 SOAP arrays. Convert rebuilds each received child
 * through MarkerMedia.Convert into a new ArrayList. The KvmSerializable methods expose this Vector
 * by position for sending and grow it by appending during parsing.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListMarkerMedia extends java.util.Vector<MarkerMedia> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListMarkerMedia()
	{}
	
	public ArrayListMarkerMedia(ArrayList<MarkerMedia> arrayListMarkerMedia)
	{
		// The source list's order is kept; null throws NullPointerException.
		for (MarkerMedia markerMedia : arrayListMarkerMedia) {
			this.add(markerMedia);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<MarkerMedia> Convert(SoapObject soapArrayListMarkerMedia)
	{
		ArrayList<MarkerMedia> arrayListMarkerMedia = new ArrayList<MarkerMedia>();
		SoapObject soapMarkerMedia;
		for (int j = 0; j < soapArrayListMarkerMedia.getPropertyCount(); j++) 
		{
			// A child that is not a SoapObject throws ClassCastException here.
			soapMarkerMedia = (SoapObject)soapArrayListMarkerMedia.getProperty(j);
			arrayListMarkerMedia.add(MarkerMedia.Convert(soapMarkerMedia));
		}
	    
		return arrayListMarkerMedia;		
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
		// Name, type and namespace are the same for every index because all entries are
		// MarkerMedia.
		info.name="MarkerMedia";
        info.type = new MarkerMedia().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored and the value is appended.
		this.add((MarkerMedia)value);
	}	
	
}
