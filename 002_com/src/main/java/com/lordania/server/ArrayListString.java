/*
 * Sends and receives string arrays through ksoap2, using the array-serialization namespace instead
 * of the service's data-contract one and writing each item as a string element. Outgoing, the
 * Vector's elements are read by index. Incoming, Convert reads each child as a SoapPrimitive and
 * keeps its text.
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
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings({ "serial" })
public class ArrayListString extends Vector<String> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListString()
	{
	}
	public ArrayListString(ArrayList<String> list) {
		Iterator<String> itListe = list.iterator();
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
		opi.name = "string";
		opi.type = String.class;
		opi.setNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
	}
	public void setProperty(int index, Object o)
	{
		add((String)o);
	}
	public static ArrayList<String> Convert(SoapObject obj)
	{
		ArrayList<String> res = new ArrayList<String>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			// Children must be SoapPrimitive values, since a nested SoapObject would fail the
			// cast; String.valueOf on the resulting String returns it unchanged.
			res.add(String.valueOf(((SoapPrimitive)obj.getProperty(i)).toString()));
		}
		return res;
	}
}
