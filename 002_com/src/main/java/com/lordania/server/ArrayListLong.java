/*
 * Sends a list of Long values through ksoap2 as "long" items in the serialization Arrays
 * namespace, and parses a received array back into an ArrayList<Long>.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArrayListLong extends Vector<Long> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListLong() {
	}

	public ArrayListLong(ArrayList<Long> longList) {
		for (Long value : longList) {
			add(value);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Every element shares this description whatever the index.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "long";
		info.type = Long.class;
		info.setNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
	}

	public void setProperty(int index, Object value) {
		this.add((Long)value);
	}

	public static ArrayList<Long> Convert(SoapObject soapObject)
	{
		ArrayList<Long> valueList = new ArrayList<Long>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			// Each child's text goes through Long.parseLong, so text that is not a whole number in
			// long range, such as "12.5", throws NumberFormatException and aborts the whole
			// conversion.
			valueList.add(Long.parseLong(((SoapPrimitive)soapObject.getProperty(i)).toString()));
		}
		return valueList;
	}
}
