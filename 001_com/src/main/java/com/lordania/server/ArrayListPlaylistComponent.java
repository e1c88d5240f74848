/*
 * Represents a SOAP array of PlaylistComponent items for ksoap2, built on Vector so that the
 * element list and the serialized properties are the same thing. When sending, property i is
 * simply element i; when receiving, each parsed item is appended in turn. Convert reads a response
 * array into a plain ArrayList.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlaylistComponent  extends Vector<PlaylistComponent> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlaylistComponent () {
		super();
	}

	public ArrayListPlaylistComponent (ArrayList<PlaylistComponent> list) {
		super();
		for (PlaylistComponent obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<PlaylistComponent> Convert(SoapObject res){
		ArrayList<PlaylistComponent> lst = new ArrayList<PlaylistComponent>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(PlaylistComponent.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "PlaylistComponent";
		PlaylistComponent obj  = new PlaylistComponent();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((PlaylistComponent)value);
	}
}
