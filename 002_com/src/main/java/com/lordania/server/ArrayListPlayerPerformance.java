/*
 * Carries PlayerPerformance entries between the app and the SOAP service. For sending, ksoap2
 * walks the Vector through getPropertyCount, getPropertyInfo and getProperty, one index at a time.
 * For receiving, the static Convert returns an ArrayList rather than this class, so a caller that
 * wants to send the data back wraps it with the list constructor.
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
public class ArrayListPlayerPerformance extends Vector<PlayerPerformance> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerPerformance()
	{
	}
	public ArrayListPlayerPerformance(ArrayList<PlayerPerformance> list) {
		Iterator<PlayerPerformance> itListe = list.iterator();
		while (itListe.hasNext())
		{
			add(itListe.next());
		}
	}
	// An out-of-range index throws from Vector.get, so the serializer must stay below
	// getPropertyCount.
	public Object getProperty(int index) {
		return get(index);
	}
	public int getPropertyCount() {
		return size();
	}
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo opi)
	{
		opi.name = "PlayerPerformance";
		opi.type = new PlayerPerformance().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	public void setProperty(int index, Object o)
	{
		add((PlayerPerformance)o);
	}
	public static ArrayList<PlayerPerformance> Convert(SoapObject obj)
	{
		ArrayList<PlayerPerformance> res = new ArrayList<PlayerPerformance>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(PlayerPerformance.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
