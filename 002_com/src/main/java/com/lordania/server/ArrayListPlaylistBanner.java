/*
 * Gives ksoap2 a list view of PlaylistBanner objects: the Vector's length is the property count,
 * and each element is returned as its own property, named PlaylistBanner. A received SoapObject is
 * mapped back by the static Convert, which calls PlaylistBanner.Convert on each child and collects
 * the results in order.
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
public class ArrayListPlaylistBanner extends Vector<PlaylistBanner> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlaylistBanner()
	{
	}
	public ArrayListPlaylistBanner(ArrayList<PlaylistBanner> list) {
		Iterator<PlaylistBanner> itListe = list.iterator();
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
		opi.name = "PlaylistBanner";
		opi.type = new PlaylistBanner().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	// Appends regardless of index; an object of another type fails the cast with
	// ClassCastException.
	public void setProperty(int index, Object o)
	{
		add((PlaylistBanner)o);
	}
	public static ArrayList<PlaylistBanner> Convert(SoapObject obj)
	{
		ArrayList<PlaylistBanner> res = new ArrayList<PlaylistBanner>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(PlaylistBanner.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
