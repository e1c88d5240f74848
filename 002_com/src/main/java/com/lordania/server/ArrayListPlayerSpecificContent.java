/*
 * Represents a list of PlayerSpecificContent in the form ksoap2 expects for outgoing arrays, with
 * the Vector doubling as the property store. The list constructor adds the source's element
 * references one by one, so later additions to the source list are not seen here. The static
 * Convert builds fresh objects from a SoapObject reply.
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
public class ArrayListPlayerSpecificContent extends Vector<PlayerSpecificContent> implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerSpecificContent() {
	}

	public ArrayListPlayerSpecificContent(ArrayList<PlayerSpecificContent> list) {
		Iterator<PlayerSpecificContent> itListe = list.iterator();
		while (itListe.hasNext()) {
			add(itListe.next());
		}
	}

	public Object getProperty(int index) {
		return get(index);
	}

	public int getPropertyCount() {
		return size();
	}

	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo opi) {
		opi.name = "PlayerSpecificContent";
		opi.type = new PlayerSpecificContent().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	public void setProperty(int index, Object o) {
		add((PlayerSpecificContent) o);
	}

	// An empty SoapObject produces an empty ArrayList; otherwise the result holds one converted
	// item per child, in child order.
	public static ArrayList<PlayerSpecificContent> Convert(SoapObject obj) {
		ArrayList<PlayerSpecificContent> res = new ArrayList<PlayerSpecificContent>();
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			res.add(PlayerSpecificContent.Convert((SoapObject) obj.getProperty(i)));
		}
		return res;
	}
}
