/*
 * Bridges a list of PlayerSpecificContent objects and the SOAP array form that ksoap2 reads and
 * writes. getPropertyCount and getProperty expose the Vector's elements in index order for
 * writing, and getPropertyInfo names each one. setProperty appends during parsing, and the static
 * Convert maps a response SoapObject to an ArrayList.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlayerSpecificContent  extends Vector<PlayerSpecificContent> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerSpecificContent () {
		super();
	}

	public ArrayListPlayerSpecificContent (ArrayList<PlayerSpecificContent> list) {
		super();
		for (PlayerSpecificContent obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<PlayerSpecificContent> Convert(SoapObject res){
		ArrayList<PlayerSpecificContent> lst = new ArrayList<PlayerSpecificContent>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(PlayerSpecificContent.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "PlayerSpecificContent";
		PlayerSpecificContent obj  = new PlayerSpecificContent();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((PlayerSpecificContent)value);
	}
}
