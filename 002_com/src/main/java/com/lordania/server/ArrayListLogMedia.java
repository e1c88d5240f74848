/*
 * Serves as the ksoap2 form of a list of LogMedia entries: the vector exposes its elements as
 * indexed properties for writing, and Convert builds an ArrayList<LogMedia> from a received SOAP
 * array.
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
 * ksoap2 array wrapper. Each element is serialized as a "LogMedia" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListLogMedia extends Vector<LogMedia> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListLogMedia() {
	}

	/**
	 * Elements are added in the list's iteration order, so index i here matches index i in the
	 * source list.
	 */
	public ArrayListLogMedia(ArrayList<LogMedia> logMediaList) {
		for (LogMedia logMedia : logMediaList) {
			add(logMedia);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Every element is described with the same name, type and namespace; a throwaway LogMedia
	 * supplies the class.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "LogMedia";
		info.type = new LogMedia().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	public void setProperty(int index, Object value) {
		this.add((LogMedia)value);
	}

	public static ArrayList<LogMedia> Convert(SoapObject soapObject)
	{
		ArrayList<LogMedia> logMediaList = new ArrayList<LogMedia>();
		// Relies on each child being a SoapObject.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			logMediaList.add(LogMedia.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return logMediaList;
	}
}
