/*
 * Moves lists of Route objects between Java and SOAP arrays through ksoap2's KvmSerializable, one
 * Vector element per array item.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListRoute  extends Vector<Route> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListRoute () {
		super();
	}

	public ArrayListRoute (ArrayList<Route> list) {
		super();
		for (Route obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<Route> Convert(SoapObject res){
		// Makes one Route per child property with Route.Convert, in child order; for example, a
		// response with three Route children yields a list of size 3 in the same order.
		ArrayList<Route> lst = new ArrayList<Route>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(Route.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "Route";
		Route obj  = new Route();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is not used, and the cast value is appended to the end.
		this.add((Route)value);
	}
}
