/*
 * Wraps Route objects in a ksoap2-serializable Vector for outgoing calls and offers Convert for
 * incoming ones. Outgoing, each element becomes a Route child element. Incoming, Convert casts
 * every child to SoapObject and hands it to Route.Convert, so a reply with two children gives a
 * two-item ArrayList.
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
public class ArrayListRoute extends Vector<Route> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListRoute()
	{
	}
	// Passing null fails at list.iterator() with NullPointerException.
	public ArrayListRoute(ArrayList<Route> list) {
		Iterator<Route> itListe = list.iterator();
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
		opi.name = "Route";
		opi.type = new Route().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	public void setProperty(int index, Object o)
	{
		add((Route)o);
	}
	public static ArrayList<Route> Convert(SoapObject obj)
	{
		ArrayList<Route> res = new ArrayList<Route>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(Route.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
