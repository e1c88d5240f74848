/*
 * Adapts a list of Font to ksoap2's KvmSerializable contract. Convert maps a received SOAP array
 * to an ArrayList by calling Font.Convert on each child. When the list is sent, this Vector
 * reports its size, its elements and a fixed element description.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListFont extends java.util.Vector<Font> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListFont()
	{}
	
	public ArrayListFont(ArrayList<Font> arrayListFont)
	{
		// Copies in the source list's order; a null list throws NullPointerException.
		for (Font font : arrayListFont) {
			this.add(font);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Font> Convert(SoapObject soapArrayListFont)
	{
		ArrayList<Font> arrayListFont = new ArrayList<Font>();
		SoapObject soapFont;
		for (int j = 0; j < soapArrayListFont.getPropertyCount(); j++) 
		{
			// Throws ClassCastException if a child is not a SoapObject; zero children give an
			// empty list.
			soapFont = (SoapObject)soapArrayListFont.getProperty(j);
			arrayListFont.add(Font.Convert(soapFont));
		}
	    
		return arrayListFont;		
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
		info.name="Font";
        info.type = new Font().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends regardless of index; values that are not Font throw ClassCastException.
		this.add((Font)value);
	}	
	
}
