/*
 * Holds Media items as a Vector so the ksoap2 serializer can write them as a repeated SOAP
 * element. The serializer reads the count from getPropertyCount and each item through getProperty,
 * and getPropertyInfo names the element. Going the other way, the static Convert turns a received
 * SoapObject into a plain ArrayList by handing each child to Media.Convert.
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
public class ArrayListMedia extends Vector<Media> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListMedia()
	{
	}
	public ArrayListMedia(ArrayList<Media> list) {
		Iterator<Media> itListe = list.iterator();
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
		opi.name = "Media";
		opi.type = new Media().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	// The index is ignored and each call appends, so items end up in the order setProperty is
	// called.
	public void setProperty(int index, Object o)
	{
		add((Media)o);
	}
	public static ArrayList<Media> Convert(SoapObject obj)
	{
		ArrayList<Media> res = new ArrayList<Media>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(Media.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
