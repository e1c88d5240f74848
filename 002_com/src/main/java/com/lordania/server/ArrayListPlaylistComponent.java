/*
 * Holds PlaylistComponent entries so a request can carry them as a SOAP array through ksoap2. The
 * serializer reads the count first and then each element by index, describing every one with the
 * same name and namespace. The static Convert rebuilds an ArrayList from a reply's child
 * SoapObjects.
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
public class ArrayListPlaylistComponent extends Vector<PlaylistComponent> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlaylistComponent()
	{
	}
	public ArrayListPlaylistComponent(ArrayList<PlaylistComponent> list) {
		Iterator<PlaylistComponent> itListe = list.iterator();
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
		opi.name = "PlaylistComponent";
		// Calling getClass on a fresh instance yields PlaylistComponent.class, so the type depends
		// on the no-argument constructor succeeding.
		opi.type = new PlaylistComponent().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	public void setProperty(int index, Object o)
	{
		add((PlaylistComponent)o);
	}
	public static ArrayList<PlaylistComponent> Convert(SoapObject obj)
	{
		ArrayList<PlaylistComponent> res = new ArrayList<PlaylistComponent>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(PlaylistComponent.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
