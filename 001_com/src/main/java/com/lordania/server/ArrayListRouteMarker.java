/*
 * Wraps RouteMarker objects in a Vector that ksoap2 can serialize as a SOAP array and can fill
 * while parsing one. Convert is the read path for a response SoapObject and returns an ArrayList.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListRouteMarker  extends Vector<RouteMarker> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListRouteMarker () {
		super();
	}

	/**
	 * Adds the given markers one by one, so this wrapper holds them in the same order; the source
	 * list is left as it is.
	 */
	public ArrayListRouteMarker (ArrayList<RouteMarker> list) {
		super();
		for (RouteMarker obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<RouteMarker> Convert(SoapObject res){
		ArrayList<RouteMarker> lst = new ArrayList<RouteMarker>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(RouteMarker.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "RouteMarker";
		RouteMarker obj  = new RouteMarker();
		info.type = obj.getClass();
		// The same name, class and namespace are reported for every index.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((RouteMarker)value);
	}
}
