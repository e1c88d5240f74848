/*
 * Holds View_MediaPeriod objects as a ksoap2 KvmSerializable array. getPropertyCount returns the
 * size and getProperty returns element i, which is what the serializer walks when writing. Reading
 * a reply goes through Convert, and setProperty appends when ksoap2 fills the wrapper itself.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListView_MediaPeriod  extends Vector<View_MediaPeriod> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListView_MediaPeriod () {
		super();
	}

	/**
	 * Copies the elements in list order.
	 */
	public ArrayListView_MediaPeriod (ArrayList<View_MediaPeriod> list) {
		super();
		for (View_MediaPeriod obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<View_MediaPeriod> Convert(SoapObject res){
		ArrayList<View_MediaPeriod> lst = new ArrayList<View_MediaPeriod>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(View_MediaPeriod.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "View_MediaPeriod";
		// Every index gets the same description: the name View_MediaPeriod, the element class, and
		// the service's data-contract namespace.
		View_MediaPeriod obj  = new View_MediaPeriod();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((View_MediaPeriod)value);
	}
}
