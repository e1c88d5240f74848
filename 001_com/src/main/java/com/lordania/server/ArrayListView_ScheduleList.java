/*
 * Maps lists of View_ScheduleList records onto SOAP arrays for ksoap2 and back. The Vector's
 * elements are the array items when writing, and setProperty appends each parsed item. Convert
 * builds an ArrayList from a response by converting every child with View_ScheduleList.Convert.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListView_ScheduleList  extends Vector<View_ScheduleList> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListView_ScheduleList () {
		super();
	}

	public ArrayListView_ScheduleList (ArrayList<View_ScheduleList> list) {
		super();
		for (View_ScheduleList obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<View_ScheduleList> Convert(SoapObject res){
		ArrayList<View_ScheduleList> lst = new ArrayList<View_ScheduleList>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(View_ScheduleList.Convert((SoapObject)res.getProperty(i)));
		return lst;
	}

	@Override
	public Object getProperty(int index) {
		// An index outside zero to size minus one throws ArrayIndexOutOfBoundsException from
		// Vector.get.
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "View_ScheduleList";
		View_ScheduleList obj  = new View_ScheduleList();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// Appends the cast value, and the index is ignored.
		this.add((View_ScheduleList)value);
	}
}
