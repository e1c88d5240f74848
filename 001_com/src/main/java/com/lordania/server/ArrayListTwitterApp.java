/*
 * Converts TwitterApp lists to and from the SOAP array form that ksoap2 handles, with each element
 * of this Vector as one array item.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListTwitterApp  extends Vector<TwitterApp> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListTwitterApp () {
		super();
	}

	public ArrayListTwitterApp (ArrayList<TwitterApp> list) {
		super();
		for (TwitterApp obj : list) {
			this.add(obj);
		}
	}

	/**
	 * Returns a new list rather than filling this wrapper; an empty response gives an empty list,
	 * and any child that is not a SoapObject throws ClassCastException.
	 */
	public static ArrayList<TwitterApp> Convert(SoapObject res){
		ArrayList<TwitterApp> lst = new ArrayList<TwitterApp>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(TwitterApp.Convert((SoapObject)res.getProperty(i)));
		return lst;
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "TwitterApp";
		TwitterApp obj  = new TwitterApp();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Called once per parsed item; the index plays no part, so the order follows arrival, and
		// a value of another type throws ClassCastException.
		this.add((TwitterApp)value);
	}
}
