/*
 * Adapts a list of Font objects to ksoap2's KvmSerializable so it can go out as a SOAP array, and
 * converts an incoming array back to an ArrayList<Font> one child at a time.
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
 * ksoap2 array wrapper. Each element is serialized as a "Font" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListFont extends Vector<Font> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListFont() {
	}

	public ArrayListFont(ArrayList<Font> fontList) {
		for (Font font : fontList) {
			add(font);
		}
	}

	/**
	 * Index must lie between 0 and size minus one, as Vector.get throws otherwise.
	 */
	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Same metadata for every element; index and properties are not read.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "Font";
		info.type = new Font().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Appended at the end whatever index is passed.
	 */
	public void setProperty(int index, Object value) {
		this.add((Font)value);
	}

	public static ArrayList<Font> Convert(SoapObject soapObject)
	{
		ArrayList<Font> fontList = new ArrayList<Font>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			fontList.add(Font.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return fontList;
	}
}
