/*
 * Adapts RouteMarker lists to the ksoap2 property model: getPropertyCount returns the size,
 * getProperty the element at an index, and getPropertyInfo the element name and type shared by all
 * indexes. Parsing a reply does not use this class as a container; the static Convert returns a
 * new ArrayList built from each child.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings({ "serial" })
public class ArrayListRouteMarker extends Vector<RouteMarker> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListRouteMarker()
	{
	}
	public ArrayListRouteMarker(ArrayList<RouteMarker> list) {
		Iterator<RouteMarker> itListe = list.iterator();
		while (itListe.hasNext())
		{
			add(itListe.next());
		}
	}
	public Object getProperty(int index) {
		return get(index);
	}
	public int getPropertyCount() {
		return size();
	}
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo opi)
	{
		opi.name = "RouteMarker";
		opi.type = new RouteMarker().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	// Values are appended in call order, whatever index is passed.
	public void setProperty(int index, Object o)
	{
		add((RouteMarker)o);
	}
	public static ArrayList<RouteMarker> Convert(SoapObject obj)
	{
		ArrayList<RouteMarker> res = new ArrayList<RouteMarker>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(RouteMarker.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
