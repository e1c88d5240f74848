/*
 * Wraps Banner items for ksoap2 as a SOAP array. The static Convert turns a received SoapObject
 * into an ArrayList through Banner.Convert. getProperty, getPropertyCount and getPropertyInfo let
 * the serializer write this Vector, and setProperty lets the parser fill it.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListBanner extends java.util.Vector<Banner> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListBanner()
	{}
	
	public ArrayListBanner(ArrayList<Banner> arrayListBanner)
	{
		// Entries are copied in the source list's order; a null argument throws
		// NullPointerException.
		for (Banner banner : arrayListBanner) {
			this.add(banner);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Banner> Convert(SoapObject soapArrayListBanner)
	{
		ArrayList<Banner> arrayListBanner = new ArrayList<Banner>();
		SoapObject soapBanner;
		for (int j = 0; j < soapArrayListBanner.getPropertyCount(); j++) 
		{
			// A child that is not a SoapObject throws ClassCastException, and an empty array
			// returns an empty list.
			soapBanner = (SoapObject)soapArrayListBanner.getProperty(j);
			arrayListBanner.add(Banner.Convert(soapBanner));
		}
	    
		return arrayListBanner;		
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
		info.name="Banner";
        info.type = new Banner().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored and the cast value is appended, so only a Banner is accepted.
		this.add((Banner)value);
	}	
	
}
