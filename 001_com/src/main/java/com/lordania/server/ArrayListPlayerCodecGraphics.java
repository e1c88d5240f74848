/*
 * Serializes lists of PlayerCodecGraphics for ksoap2 and reads them back. Convert turns a response
 * array into an ArrayList, with one PlayerCodecGraphics.Convert call per child. The
 * KvmSerializable methods give the serializer this Vector's size, its elements and a fixed element
 * description, and let the parser append entries.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlayerCodecGraphics extends java.util.Vector<PlayerCodecGraphics> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListPlayerCodecGraphics()
	{}
	
	public ArrayListPlayerCodecGraphics(ArrayList<PlayerCodecGraphics> arrayListPlayerCodecGraphics)
	{
		// Entries are copied in iteration order; a null list throws NullPointerException.
		for (PlayerCodecGraphics playerCodecGraphics : arrayListPlayerCodecGraphics) {
			this.add(playerCodecGraphics);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PlayerCodecGraphics> Convert(SoapObject soapArrayListPlayerCodecGraphics)
	{
		ArrayList<PlayerCodecGraphics> arrayListPlayerCodecGraphics = new ArrayList<PlayerCodecGraphics>();
		SoapObject soapPlayerCodecGraphics;
		for (int j = 0; j < soapArrayListPlayerCodecGraphics.getPropertyCount(); j++) 
		{
			// A child that is not a SoapObject throws ClassCastException, and an empty array
			// returns an empty list.
			soapPlayerCodecGraphics = (SoapObject)soapArrayListPlayerCodecGraphics.getProperty(j);
			arrayListPlayerCodecGraphics.add(PlayerCodecGraphics.Convert(soapPlayerCodecGraphics));
		}
	    
		return arrayListPlayerCodecGraphics;		
	}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {		
		// One property is reported per stored entry.
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// Every index gets the same name, PlayerCodecGraphics type and namespace.
		info.name="PlayerCodecGraphics";
        info.type = new PlayerCodecGraphics().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored; values that are not PlayerCodecGraphics throw ClassCastException.
		this.add((PlayerCodecGraphics)value);
	}	
	
}
