/*
 * Makes a list of LogMediaDetail objects serializable by ksoap2 by exposing the vector's elements
 * as indexed properties. Convert turns a received SOAP array into an ArrayList<LogMediaDetail> by
 * passing each child to LogMediaDetail.Convert.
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
 * ksoap2 array wrapper. Each element is serialized as a "LogMediaDetail" item in the
 * LordaniaWebService data-contract namespace.
 */
public class ArrayListLogMediaDetail extends Vector<LogMediaDetail> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListLogMediaDetail() {
	}

	public ArrayListLogMediaDetail(ArrayList<LogMediaDetail> logMediaDetailList) {
		for (LogMediaDetail logMediaDetail : logMediaDetailList) {
			add(logMediaDetail);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * The index and properties arguments are unused, so every element is described alike; a new
	 * LogMediaDetail is constructed only to get its class.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "LogMediaDetail";
		info.type = new LogMediaDetail().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Appends at the end regardless of index.
	 */
	public void setProperty(int index, Object value) {
		this.add((LogMediaDetail)value);
	}

	public static ArrayList<LogMediaDetail> Convert(SoapObject soapObject)
	{
		ArrayList<LogMediaDetail> logMediaDetailList = new ArrayList<LogMediaDetail>();
		// A child that is not a SoapObject makes the cast throw ClassCastException; an empty array
		// yields an empty list.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			logMediaDetailList.add(LogMediaDetail.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return logMediaDetailList;
	}
}
