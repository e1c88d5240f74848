/*
 * Lets a list of PlayerScreen objects travel through ksoap2 as a SOAP array, where the Vector's
 * contents are the array elements in index order. Convert reads a response array into an ArrayList
 * and hands each element to PlayerScreen.Convert.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListPlayerScreen  extends Vector<PlayerScreen> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListPlayerScreen () {
		super();
	}

	public ArrayListPlayerScreen (ArrayList<PlayerScreen> list) {
		super();
		for (PlayerScreen obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<PlayerScreen> Convert(SoapObject res){
		ArrayList<PlayerScreen> lst = new ArrayList<PlayerScreen>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(PlayerScreen.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "PlayerScreen";
		PlayerScreen obj  = new PlayerScreen();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored and each value is appended, so elements end up in the order the
		// parser supplies them; a value of another type throws ClassCastException.
		this.add((PlayerScreen)value);
	}
}
