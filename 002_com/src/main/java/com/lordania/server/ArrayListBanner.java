/*
 * Lets ksoap2 send a list of Banner objects as a KvmSerializable vector and rebuilds a received
 * SOAP array into an ArrayList<Banner> through Convert.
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
 * ksoap2 array wrapper. Each element is serialized as a "Banner" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListBanner extends Vector<Banner> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListBanner() {
	}

	/**
	 * Copies the entries in list order; a null list throws NullPointerException.
	 */
	public ArrayListBanner(ArrayList<Banner> bannerList) {
		for (Banner banner : bannerList) {
			add(banner);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "Banner";
		info.type = new Banner().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Appends regardless of index.
	 */
	public void setProperty(int index, Object value) {
		this.add((Banner)value);
	}

	public static ArrayList<Banner> Convert(SoapObject soapObject)
	{
		ArrayList<Banner> bannerList = new ArrayList<Banner>();
		// Each child must be a SoapObject, since it is cast before Banner.Convert reads it; any
		// other child type fails with ClassCastException.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			bannerList.add(Banner.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return bannerList;
	}
}
