/*
 * Lets a list of TemplateMedia objects pass through ksoap2 as a SOAP array, with the Vector itself
 * acting as the property list. On send, the library reads the size and the elements by index; on
 * receive, setProperty appends. Convert maps a response SoapObject to an ArrayList through
 * TemplateMedia.Convert.
 */
package com.lordania.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListTemplateMedia  extends Vector<TemplateMedia> implements KvmSerializable , java.io.Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListTemplateMedia () {
		super();
	}

	public ArrayListTemplateMedia (ArrayList<TemplateMedia> list) {
		super();
		for (TemplateMedia obj : list) {
			this.add(obj);
		}
	}

	public static ArrayList<TemplateMedia> Convert(SoapObject res){
		ArrayList<TemplateMedia> lst = new ArrayList<TemplateMedia>();
		for (int i = 0; i < res.getPropertyCount(); i++)
			lst.add(TemplateMedia.Convert((SoapObject)res.getProperty(i)));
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
		info.name = "TemplateMedia";
		// The instance here only supplies the class object and is then discarded, so TemplateMedia
		// must be constructible without arguments.
		TemplateMedia obj  = new TemplateMedia();
		info.type = obj.getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		this.add((TemplateMedia)value);
	}
}
