/*
 * Adapts a list of PlayerCodecGraphics for ksoap2, which learns the length from getPropertyCount
 * and pulls each entry by index when writing a request. The constructor copies an ArrayList into
 * the Vector in iteration order, and the static Convert reverses the trip for responses.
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
public class ArrayListPlayerCodecGraphics extends Vector<PlayerCodecGraphics> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerCodecGraphics()
	{
	}
	public ArrayListPlayerCodecGraphics(ArrayList<PlayerCodecGraphics> list) {
		Iterator<PlayerCodecGraphics> itListe = list.iterator();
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
		opi.name = "PlayerCodecGraphics";
		opi.type = new PlayerCodecGraphics().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	public void setProperty(int index, Object o)
	{
		add((PlayerCodecGraphics)o);
	}
	// Each child must be a SoapObject or the cast throws ClassCastException. A response with three
	// children yields a three-item list in the same order, and one with no children gives an empty
	// list.
	public static ArrayList<PlayerCodecGraphics> Convert(SoapObject obj)
	{
		ArrayList<PlayerCodecGraphics> res = new ArrayList<PlayerCodecGraphics>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(PlayerCodecGraphics.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
