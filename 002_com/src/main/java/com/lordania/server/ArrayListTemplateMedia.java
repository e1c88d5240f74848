/*
 * Exposes a Vector of TemplateMedia to ksoap2 as indexed properties so the list can be written
 * into a request. The list constructor and setProperty fill it by appending. The static Convert
 * parses a reply into an ArrayList by converting each child SoapObject with TemplateMedia.Convert.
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
public class ArrayListTemplateMedia extends Vector<TemplateMedia> implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListTemplateMedia()
	{
	}
	public ArrayListTemplateMedia(ArrayList<TemplateMedia> list) {
		Iterator<TemplateMedia> itListe = list.iterator();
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
		opi.name = "TemplateMedia";
		opi.type = new TemplateMedia().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	public void setProperty(int index, Object o)
	{
		add((TemplateMedia)o);
	}
	// With no children the loop never runs and an empty list comes back; an element that is not a
	// SoapObject throws ClassCastException.
	public static ArrayList<TemplateMedia> Convert(SoapObject obj)
	{
		ArrayList<TemplateMedia> res = new ArrayList<TemplateMedia>();
		for (int i=0;i<obj.getPropertyCount();i++)
		{
			res.add(TemplateMedia.Convert((SoapObject)obj.getProperty(i)));
		}
		return res;
	}
}
