/*
 * Packs PlayerScreen values into a ksoap2-serializable Vector. Its size is the number of
 * properties, and getProperty returns the element at the requested position unchanged.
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
public class ArrayListPlayerScreen extends Vector<PlayerScreen> implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerScreen() {
	}

	public ArrayListPlayerScreen(ArrayList<PlayerScreen> list) {
		Iterator<PlayerScreen> itListe = list.iterator();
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

	// The index and the Hashtable are not consulted; all elements share the PlayerScreen name and
	// type under the web service's data-contract namespace.
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo opi) {
		opi.name = "PlayerScreen";
		opi.type = new PlayerScreen().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	public void setProperty(int index, Object o) {
		add((PlayerScreen) o);
	}

	// The loop bound is read from obj on every pass, and an element that is not a SoapObject stops
	// conversion with ClassCastException.
	public static ArrayList<PlayerScreen> Convert(SoapObject obj) {
		ArrayList<PlayerScreen> res = new ArrayList<PlayerScreen>();
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			res.add(PlayerScreen.Convert((SoapObject) obj.getProperty(i)));
		}
		return res;
	}
}
