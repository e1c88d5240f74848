/*
 * Wraps View_TagwordMedia objects so ksoap2 can write them as a SOAP array and parse one back; the
 * static Convert returns the response as a plain ArrayList.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListView_TagwordMedia  extends Vector<View_TagwordMedia> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListView_TagwordMedia () {
		super();
	}

	public ArrayListView_TagwordMedia (ArrayList<View_TagwordMedia> list) {
		super();
		for (View_TagwordMedia obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<View_TagwordMedia> Convert(SoapObject res){
		ArrayList<View_TagwordMedia> lst = new ArrayList<View_TagwordMedia>();
		// For a response whose children are two View_TagwordMedia objects, the loop runs for i = 0
		// and i = 1 and returns a list of the two converted items in that order.
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(View_TagwordMedia.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "View_TagwordMedia";
		View_TagwordMedia obj  = new View_TagwordMedia();
		info.type = obj.getClass();
		// The same name, type and namespace are set whatever the index.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((View_TagwordMedia)value);
	}
}
