/*
 * Wraps MediaConditionRow objects in a Vector that ksoap2 can serialize as a list: the size
 * becomes the property count and every element is exposed at its own index. Incoming data takes a
 * separate path, through the static Convert, which builds an ArrayList from the children of a
 * SoapObject.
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
public class ArrayListMediaConditionRow extends Vector<MediaConditionRow> implements KvmSerializable, Serializable
{	
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListMediaConditionRow()
	{		
	}
	public ArrayListMediaConditionRow(ArrayList<MediaConditionRow> list) {
		Iterator<MediaConditionRow> itListe = list.iterator();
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
	// Every index gets the same element name and type, so the list goes out as repeated
	// MediaConditionRow entries in the service's data-contract namespace.
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo opi)
	{
		opi.name = "MediaConditionRow";
		opi.type = new MediaConditionRow().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	public void setProperty(int index, Object o)
	{
		add((MediaConditionRow)o);
	}
	public static ArrayList<MediaConditionRow> Convert(SoapObject obj)
	{
		ArrayList<MediaConditionRow> res = new ArrayList<MediaConditionRow>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(MediaConditionRow.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
