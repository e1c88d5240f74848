/*
 * Lets ksoap2 send and receive lists of Media. Convert reads a SOAP array into an ArrayList with
 * one Media.Convert call per child. The Vector methods supply the elements and their common
 * description to the serializer.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListMedia extends java.util.Vector<Media> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListMedia()
	{}
	
	public ArrayListMedia(ArrayList<Media> arrayListMedia)
	{
		// Copies in the source list's order.
		for (Media media : arrayListMedia) {
			this.add(media);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Media> Convert(SoapObject soapArrayListMedia)
	{
		ArrayList<Media> arrayListMedia = new ArrayList<Media>();
		SoapObject soapMedia;
		for (int j = 0; j < soapArrayListMedia.getPropertyCount(); j++) 
		{
			// Children are read in order, and any child that is not a SoapObject throws
			// ClassCastException.
			soapMedia = (SoapObject)soapArrayListMedia.getProperty(j);
			arrayListMedia.add(Media.Convert(soapMedia));
		}
	    
		return arrayListMedia;		
	}

	@Override
	public Object getProperty(int index) {
		// Vector.get throws ArrayIndexOutOfBoundsException for indexes out of range.
		return get(index);
	}

	@Override
	public int getPropertyCount() {		
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		info.name="Media";
        info.type = new Media().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends regardless of index; values that are not Media throw ClassCastException.
		this.add((Media)value);
	}	
	
}
