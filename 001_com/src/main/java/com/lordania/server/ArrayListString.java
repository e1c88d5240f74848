/*
 * Serializes a list of strings as a SOAP string array and reads one back. Unlike the object
 * wrappers, the items are primitives. Convert reads each child as a SoapPrimitive and takes its
 * text, and getPropertyInfo declares items as "string" in the serialization Arrays namespace.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("rawtypes")
public class ArrayListString  extends Vector<String> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListString () {
		super();
	}

	public ArrayListString (ArrayList<String> list) {
		super();
		for (String str : list) {
			this.add(str);
		}
	}

	public static ArrayList<String> Convert(SoapObject res){
		ArrayList<String> lst = new ArrayList<String>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(String.valueOf(((org.ksoap2.serialization.SoapPrimitive)res.getProperty(i)).toString()));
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
		info.name = "string";
		info.type = String.class;
		info.setNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((String)value);
	}
}
