/*
 * Moves lists of FacebookApp between Java and ksoap2 SOAP arrays. Incoming arrays go through
 * Convert, which rebuilds each child with FacebookApp.Convert into an ArrayList. Outgoing lists
 * are this Vector, which the serializer reads through getPropertyCount and getProperty.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListFacebookApp extends Vector<FacebookApp> implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;

	public ArrayListFacebookApp() {
	}

	public ArrayListFacebookApp(ArrayList<FacebookApp> arrayListFacebookApp) {
		for (FacebookApp facebookApp : arrayListFacebookApp) {
			this.add(facebookApp);
		}
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<FacebookApp> Convert(SoapObject soapArrayListFacebookApp) {
		ArrayList<FacebookApp> arrayListFacebookApp = new ArrayList<FacebookApp>();
		SoapObject soapFacebookApp;
		// The loop keeps the array's order, and each child must be a SoapObject or the cast throws
		// ClassCastException.
		for (int j = 0; j < soapArrayListFacebookApp.getPropertyCount(); j++) {
			soapFacebookApp = (SoapObject) soapArrayListFacebookApp.getProperty(j);
			arrayListFacebookApp.add(FacebookApp.Convert(soapFacebookApp));
		}

		return arrayListFacebookApp;
	}

	@Override
	public Object getProperty(int index) {
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus
		// one.
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		info.name = "FacebookApp";
		info.type = new FacebookApp().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored, and parsed values are appended in the order they arrive.
		this.add((FacebookApp) value);
	}

}
