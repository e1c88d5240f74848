/*
 * Turns a list of PlayerProfilScreen into something ksoap2 can serialize, with each Vector element
 * written as one PlayerProfilScreen child element. Deserialization can go through setProperty,
 * which appends, or through the static Convert, which reads a SoapObject's children one by one and
 * delegates each to PlayerProfilScreen.Convert.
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
public class ArrayListPlayerProfilScreen extends Vector<PlayerProfilScreen> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerProfilScreen()
	{
	}
	public ArrayListPlayerProfilScreen(ArrayList<PlayerProfilScreen> list) {
		Iterator<PlayerProfilScreen> itListe = list.iterator();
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
		opi.name = "PlayerProfilScreen";
		opi.type = new PlayerProfilScreen().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	// Because the index is ignored and every call appends, calling this on a non-empty list adds
	// to it instead of replacing anything.
	public void setProperty(int index, Object o)
	{
		add((PlayerProfilScreen)o);
	}
	public static ArrayList<PlayerProfilScreen> Convert(SoapObject obj)
	{
		ArrayList<PlayerProfilScreen> res = new ArrayList<PlayerProfilScreen>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(PlayerProfilScreen.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
