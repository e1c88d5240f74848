/*
 * Wraps View_ZoneShape items so ksoap2 can serialize them as a list. The property count and lookup
 * map straight to Vector size and get, and every index reports the same element name and type.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListView_ZoneShape extends java.util.Vector implements java.io.Serializable,KvmSerializable {

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListView_ZoneShape()
	{
		super();
	}
	
	public ArrayListView_ZoneShape(ArrayList list)
	{
		super();
		
		for (View_ZoneShape v:(ArrayList<View_ZoneShape>)list)
		{
			add(v);
		}
	}	
	
	public static ArrayList Convert(SoapObject soapObject){
		
		ArrayList array = new ArrayList();
		
		for (int i=0;i<soapObject.getPropertyCount();i++){
			// Each child must itself be a SoapObject, from which View_ZoneShape.Convert builds the
			// item.
			array.add(View_ZoneShape.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return array;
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
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		
		info.name="View_ZoneShape";
		info.type=new View_ZoneShape().getClass();  
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
		
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored, so parsed values are appended in the order they arrive rather than
		// placed at a position.
		add(((View_ZoneShape)value));
		
	}

}
