/*
 * Presents a list of Marker objects to ksoap2 as a KvmSerializable vector and rebuilds an
 * ArrayList<Marker> from a received SOAP array via Marker.Convert.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * ksoap2 array wrapper. Each element is serialized as a "Marker" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListMarker extends Vector<Marker> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListMarker() {
	}

	/**
	 * Copies the given list element by element in order; the list must not be null.
	 */
	public ArrayListMarker(ArrayList<Marker> markerList) {
		for (Marker marker : markerList) {
			add(marker);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Index and properties go unused; each element gets this same description, with a new Marker
	 * made only to obtain its class.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "Marker";
		info.type = new Marker().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Adds to the end; the index passed in is not used.
	 */
	public void setProperty(int index, Object value) {
		this.add((Marker)value);
	}

	public static ArrayList<Marker> Convert(SoapObject soapObject)
	{
		ArrayList<Marker> markerList = new ArrayList<Marker>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			markerList.add(Marker.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return markerList;
	}
}
