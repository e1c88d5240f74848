/*
 * Adapts a list of PlaylistBanner objects to ksoap2's KvmSerializable contract so it can be sent
 * and received as a SOAP array. Writing walks the indices from zero to size minus one through
 * getProperty, and parsing appends through setProperty. Convert turns a received array into an
 * ArrayList.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlaylistBanner  extends Vector<PlaylistBanner> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlaylistBanner () {
		super();
	}

	public ArrayListPlaylistBanner (ArrayList<PlaylistBanner> list) {
		super();
		for (PlaylistBanner obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<PlaylistBanner> Convert(SoapObject res){
		ArrayList<PlaylistBanner> lst = new ArrayList<PlaylistBanner>();
		// A child that is not a SoapObject, such as a SoapPrimitive, fails the cast with
		// ClassCastException.
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(PlaylistBanner.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "PlaylistBanner";
		PlaylistBanner obj  = new PlaylistBanner();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends without looking at index.
		this.add((PlaylistBanner)value);
	}
}
