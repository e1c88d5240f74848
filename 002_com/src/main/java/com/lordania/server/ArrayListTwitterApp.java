/*
 * Holds TwitterApp items in a Vector that ksoap2 can write out as a SOAP array, with each element
 * exposed as one property, and turns a received SOAP array back into a list. Convert handles
 * incoming data, while the KvmSerializable methods serve serialization and element-by-element
 * filling.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListTwitterApp extends Vector<TwitterApp> implements Serializable, KvmSerializable
{
	private static final long serialVersionUID = -1166006770093411055L;
		
	public ArrayListTwitterApp() { }		

	public ArrayListTwitterApp(ArrayList<TwitterApp> obju) 
	{
		for(TwitterApp a : obju)
			add(a);	
	}

	/**
	 * Walks the children in index order and casts each to SoapObject for TwitterApp.Convert; a
	 * response with no children yields an empty list.
	 */
	public static ArrayList<TwitterApp> Convert(SoapObject obju) 
	{
		ArrayList<TwitterApp> obj = new ArrayList<TwitterApp>();
		for(int a = 0;a<obju.getPropertyCount();a++)
			obj.add(TwitterApp.Convert((SoapObject)obju.getProperty(a)));	
		return obj;
	}        

    public Object getProperty(int index) 
    {
        return this.get(index);
    }
    
    public int getPropertyCount() 
    {
        return size();
    }
    
    @SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
    {
        info.name = "TwitterApp";
        info.type = (new TwitterApp().getClass());
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }
    
    public void setProperty(int index, Object value) 
    {
    	this.add((TwitterApp)value);
    }
}
