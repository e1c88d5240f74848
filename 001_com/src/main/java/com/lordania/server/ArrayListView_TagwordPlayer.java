/*
 * Adapts a list of View_TagwordPlayer objects to ksoap2's KvmSerializable interface, with the
 * Vector's elements standing in for the SOAP array items when writing.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListView_TagwordPlayer  extends Vector<View_TagwordPlayer> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListView_TagwordPlayer () {
		super();
	}

	/**
	 * Builds the wrapper from an ArrayList by adding each element in order; passing null throws
	 * NullPointerException.
	 */
	public ArrayListView_TagwordPlayer (ArrayList<View_TagwordPlayer> list) {
		super();
		for (View_TagwordPlayer obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<View_TagwordPlayer> Convert(SoapObject res){
		ArrayList<View_TagwordPlayer> lst = new ArrayList<View_TagwordPlayer>();
		// Casts each child to SoapObject and passes it to View_TagwordPlayer.Convert, and gives an
		// empty list when the response has no children.
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(View_TagwordPlayer.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "View_TagwordPlayer";
		View_TagwordPlayer obj  = new View_TagwordPlayer();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends regardless of index, and throws ClassCastException for a value of another type.
		this.add((View_TagwordPlayer)value);
	}
}
