/*
 * Wraps FacebookApp objects in a KvmSerializable vector so ksoap2 can serialize them, and its
 * static Convert maps each child of a received SoapObject through FacebookApp.Convert into a new
 * ArrayList.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * ksoap2 array wrapper. Each element is serialized as a "FacebookApp" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListFacebookApp extends Vector<FacebookApp> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListFacebookApp() {
	}

	public ArrayListFacebookApp(ArrayList<FacebookApp> facebookAppList) {
		for (FacebookApp facebookApp : facebookAppList) {
			add(facebookApp);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Ignores index and properties; a new FacebookApp is created on each call only to supply its
	 * class as the element type.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "FacebookApp";
		info.type = new FacebookApp().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Each value is appended at the end whatever the index.
	 */
	public void setProperty(int index, Object value) {
		this.add((FacebookApp)value);
	}

	public static ArrayList<FacebookApp> Convert(SoapObject soapObject)
	{
		ArrayList<FacebookApp> facebookAppList = new ArrayList<FacebookApp>();
		// Children are cast to SoapObject, so a primitive child throws ClassCastException.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			facebookAppList.add(FacebookApp.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return facebookAppList;
	}
}
