/*
 * Wraps PlayerParam lists as SOAP arrays for ksoap2. Convert reads each child of a received
 * SoapObject through PlayerParam.Convert into an ArrayList. The KvmSerializable methods let this
 * Vector be written by index or filled by appending.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlayerParam extends java.util.Vector<PlayerParam> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListPlayerParam()
	{}
	
	public ArrayListPlayerParam(ArrayList<PlayerParam> arrayListPlayerParam)
	{
		// Keeps the source order; null throws NullPointerException.
		for (PlayerParam playerParam : arrayListPlayerParam) {
			this.add(playerParam);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PlayerParam> Convert(SoapObject soapArrayListPlayerParam)
	{
		ArrayList<PlayerParam> arrayListPlayerParam = new ArrayList<PlayerParam>();
		SoapObject soapPlayerParam;
		for (int j = 0; j < soapArrayListPlayerParam.getPropertyCount(); j++) 
		{
			// Children must be SoapObject or the cast throws ClassCastException; zero children
			// yield an empty list.
			soapPlayerParam = (SoapObject)soapArrayListPlayerParam.getProperty(j);
			arrayListPlayerParam.add(PlayerParam.Convert(soapPlayerParam));
		}
	    
		return arrayListPlayerParam;		
	}

	@Override
	public Object getProperty(int index) {
		// Indexes outside 0 to size minus one throw ArrayIndexOutOfBoundsException.
		return get(index);
	}

	@Override
	public int getPropertyCount() {		
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		info.name="PlayerParam";
        info.type = new PlayerParam().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends regardless of index, so the parsed order is kept.
		this.add((PlayerParam)value);
	}	
	
}
