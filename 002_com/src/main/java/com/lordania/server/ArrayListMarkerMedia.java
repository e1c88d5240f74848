/*
 * Adapts a list of MarkerMedia objects for ksoap2: as a KvmSerializable vector its elements are
 * written out by index, and the static Convert turns a received SOAP array into an
 * ArrayList<MarkerMedia>.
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
 * ksoap2 array wrapper. Each element is serialized as a "MarkerMedia" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListMarkerMedia extends Vector<MarkerMedia> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListMarkerMedia() {
	}

	public ArrayListMarkerMedia(ArrayList<MarkerMedia> markerMediaList) {
		for (MarkerMedia markerMedia : markerMediaList) {
			add(markerMedia);
		}
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException when index is outside 0 to size minus one.
	 */
	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * The same name, type and namespace apply to every index; a new MarkerMedia exists only to
	 * supply its class.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "MarkerMedia";
		info.type = new MarkerMedia().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	public void setProperty(int index, Object value) {
		this.add((MarkerMedia)value);
	}

	public static ArrayList<MarkerMedia> Convert(SoapObject soapObject)
	{
		ArrayList<MarkerMedia> markerMediaList = new ArrayList<MarkerMedia>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			// Each child is cast to SoapObject before MarkerMedia.Convert handles it.
			markerMediaList.add(MarkerMedia.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return markerMediaList;
	}
}
