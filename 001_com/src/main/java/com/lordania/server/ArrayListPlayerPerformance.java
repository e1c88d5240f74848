/*
 * Moves PlayerPerformance lists between Java and ksoap2 SOAP arrays. Incoming arrays pass through
 * Convert, which applies PlayerPerformance.Convert to each child in order and collects the results
 * in an ArrayList. Outgoing lists are this Vector, which the KvmSerializable methods describe to
 * the serializer.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlayerPerformance extends java.util.Vector<PlayerPerformance> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListPlayerPerformance()
	{}
	
	public ArrayListPlayerPerformance(ArrayList<PlayerPerformance> arrayListPlayerPerformance)
	{
		// Copies in the source list's order; a null list throws NullPointerException.
		for (PlayerPerformance playerPerformance : arrayListPlayerPerformance) {
			this.add(playerPerformance);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PlayerPerformance> Convert(SoapObject soapArrayListPlayerPerformance)
	{
		ArrayList<PlayerPerformance> arrayListPlayerPerformance = new ArrayList<PlayerPerformance>();
		SoapObject soapPlayerPerformance;
		for (int j = 0; j < soapArrayListPlayerPerformance.getPropertyCount(); j++) 
		{
			// A child that is not a SoapObject throws ClassCastException, and an empty array
			// returns an empty list.
			soapPlayerPerformance = (SoapObject)soapArrayListPlayerPerformance.getProperty(j);
			arrayListPlayerPerformance.add(PlayerPerformance.Convert(soapPlayerPerformance));
		}
	    
		return arrayListPlayerPerformance;		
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
		// The same element name, type and namespace apply to every index.
		info.name="PlayerPerformance";
        info.type = new PlayerPerformance().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored and the value is appended.
		this.add((PlayerPerformance)value);
	}	
	
}
