/*
 * Bridges lists of LogMediaDetail and ksoap2 SOAP arrays in both directions. Convert builds an
 * ArrayList from a received SoapObject, with one LogMediaDetail.Convert call per child.
 * getPropertyCount and getProperty let the serializer write each element, and setProperty appends
 * elements during parsing.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListLogMediaDetail extends java.util.Vector<LogMediaDetail> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListLogMediaDetail()
	{}
	
	public ArrayListLogMediaDetail(ArrayList<LogMediaDetail> arrayListLogMediaDetail)
	{
		// Keeps the source order; a null source list throws NullPointerException.
		for (LogMediaDetail log : arrayListLogMediaDetail) {
			this.add(log);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<LogMediaDetail> Convert(SoapObject soapArrayListLogMediaDetail)
	{
		ArrayList<LogMediaDetail> arrayListLogMediaDetail = new ArrayList<LogMediaDetail>();
		SoapObject soapLogMediaDetail;
		for (int j = 0; j < soapArrayListLogMediaDetail.getPropertyCount(); j++) 
		{
			// An empty array returns an empty list, and a child that is not a SoapObject throws
			// ClassCastException.
			soapLogMediaDetail = (SoapObject)soapArrayListLogMediaDetail.getProperty(j);
			arrayListLogMediaDetail.add(LogMediaDetail.Convert(soapLogMediaDetail));
		}
	    
		return arrayListLogMediaDetail;		
	}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {		
		// Reports one property per stored entry, so the count always matches the indexes
		// getProperty accepts.
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		info.name="LogMediaDetail";
        info.type = new LogMediaDetail().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((LogMediaDetail)value);
	}	
	
}
