/*
 * Wraps a list of PlayerProfilScreen objects so ksoap2 can write it as a SOAP array and can turn a
 * received SOAP array back into an ArrayList. When sending, the library reads getPropertyCount and
 * then getProperty for each index. When parsing, it calls setProperty once per element, and
 * Convert builds a plain list from a response.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlayerProfilScreen  extends Vector<PlayerProfilScreen> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerProfilScreen () {
		super();
	}

	public ArrayListPlayerProfilScreen (ArrayList<PlayerProfilScreen> list) {
		super();
		for (PlayerProfilScreen obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<PlayerProfilScreen> Convert(SoapObject res){
		ArrayList<PlayerProfilScreen> lst = new ArrayList<PlayerProfilScreen>();
		// Each child property must be a SoapObject, or the cast throws ClassCastException; a
		// response with no children gives an empty list.
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(PlayerProfilScreen.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "PlayerProfilScreen";
		PlayerProfilScreen obj  = new PlayerProfilScreen();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((PlayerProfilScreen)value);
	}
}
