/*
 * Lets ksoap2 exchange LogMedia lists as SOAP arrays. Convert reads a response array child by
 * child through LogMedia.Convert into a new ArrayList. The KvmSerializable methods serve this
 * Vector's entries by index and append the entries the parser hands back.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListLogMedia extends java.util.Vector<LogMedia> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListLogMedia()
	{}
	
	public ArrayListLogMedia(ArrayList<LogMedia> arrayListLogMedia)
	{
		for (LogMedia log : arrayListLogMedia) {
			this.add(log);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<LogMedia> Convert(SoapObject soapArrayListLogMedia)
	{
		ArrayList<LogMedia> arrayListLogMedia = new ArrayList<LogMedia>();
		SoapObject soapLogMedia;
		for (int j = 0; j < soapArrayListLogMedia.getPropertyCount(); j++) 
		{
			// Children are read in array order; a child that is not a SoapObject throws
			// ClassCastException.
			soapLogMedia = (SoapObject)soapArrayListLogMedia.getProperty(j);
			arrayListLogMedia.add(LogMedia.Convert(soapLogMedia));
		}
	    
		return arrayListLogMedia;		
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
		// The same name, LogMedia type and namespace are reported for every index.
		info.name="LogMedia";
        info.type = new LogMedia().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored, so each value lands at the end of the list.
		this.add((LogMedia)value);
	}	
	
}
