/*
 * Sends a list of Boolean values through ksoap2 as an array of "boolean" items in the
 * serialization Arrays namespace, and parses a received array back into an ArrayList<Boolean>.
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

public class ArrayListBoolean extends Vector<Boolean> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListBoolean() {
	}

	public ArrayListBoolean(ArrayList<Boolean> booleanList) {
		for (Boolean value : booleanList) {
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
	 * The same name, type and namespace are returned for every index, so all elements are written
	 * as plain booleans.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "boolean";
		info.type = Boolean.class;
		info.setNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
	}

	public void setProperty(int index, Object value) {
		this.add((Boolean)value);
	}

	public static ArrayList<Boolean> Convert(SoapObject soapObject)
	{
		ArrayList<Boolean> valueList = new ArrayList<Boolean>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			// Parses each child's text with Boolean.parseBoolean: "true" in any letter case gives
			// true, while "1" or any other text gives false.
			valueList.add(Boolean.parseBoolean(((SoapPrimitive)soapObject.getProperty(i)).toString()));
		}
		return valueList;
	}
}
