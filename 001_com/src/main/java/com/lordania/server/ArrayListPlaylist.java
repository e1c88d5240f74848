/*
 * Carries a list of Playlist objects to and from SOAP through ksoap2, with the Vector's elements
 * serving as the array items.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlaylist  extends Vector<Playlist> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlaylist () {
		super();
	}

	/**
	 * Copies the given list element by element, keeping its order; a null list throws
	 * NullPointerException from the for-each loop.
	 */
	public ArrayListPlaylist (ArrayList<Playlist> list) {
		super();
		for (Playlist obj : list) {
			this.add(obj);
		}
	}

	/**
	 * Builds a new ArrayList with one Playlist per child of the response, in child order, each
	 * made by Playlist.Convert; zero children give an empty list.
	 */
	public static ArrayList<Playlist> Convert(SoapObject res){
		ArrayList<Playlist> lst = new ArrayList<Playlist>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(Playlist.Convert((SoapObject)res.getProperty(i)));
		return lst;
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "Playlist";
		Playlist obj  = new Playlist();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((Playlist)value);
	}
}
