/*
 * Lets a collection of PlayerParam travel through ksoap2 as a SOAP array by exposing the Vector's
 * elements as indexed properties. The copy constructor fills it from an ArrayList; a null argument
 * fails with NullPointerException at list.iterator().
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
public class ArrayListPlayerParam extends Vector<PlayerParam> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerParam()
	{
	}
	public ArrayListPlayerParam(ArrayList<PlayerParam> list) {
		Iterator<PlayerParam> itListe = list.iterator();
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
		opi.name = "PlayerParam";
		// Building a PlayerParam just to call getClass gives PlayerParam.class, so this relies on
		// the class having a no-argument constructor.
		opi.type = new PlayerParam().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	// The index argument is not used; each value is cast to PlayerParam and appended.
	public void setProperty(int index, Object o)
	{
		add((PlayerParam)o);
	}
	public static ArrayList<PlayerParam> Convert(SoapObject obj)
	{
		ArrayList<PlayerParam> res = new ArrayList<PlayerParam>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(PlayerParam.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
