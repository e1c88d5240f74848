/*
 * Serializes Playlist lists for ksoap2 and parses them back. Writing uses getPropertyCount and
 * getProperty over the Vector. Reading goes through Convert, which maps each child SoapObject with
 * Playlist.Convert into a new ArrayList.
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
public class ArrayListPlaylist extends Vector<Playlist> implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlaylist() {
	}

	// Elements are added one by one in iterator order, so the Vector keeps the source's order and
	// any null entries it holds.
	public ArrayListPlaylist(ArrayList<Playlist> list) {
		Iterator<Playlist> itListe = list.iterator();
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

	// Sets the same metadata whatever index is asked for.
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo opi) {
		opi.name = "Playlist";
		opi.type = new Playlist().getClass();
		opi.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	public void setProperty(int index, Object o) {
		add((Playlist) o);
	}

	public static ArrayList<Playlist> Convert(SoapObject obj) {
		ArrayList<Playlist> res = new ArrayList<Playlist>();
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			res.add(Playlist.Convert((SoapObject) obj.getProperty(i)));
		}
		return res;
	}
}
