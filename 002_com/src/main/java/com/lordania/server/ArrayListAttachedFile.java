/*
 * Carries a list of AttachedFile objects through ksoap2: as a KvmSerializable vector it is written
 * out element by element, and Convert turns a received SOAP array back into an ArrayList by
 * handing each child to AttachedFile.Convert.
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
 * ksoap2 array wrapper. Each element is written as one "AttachedFile" item in the LordaniaWebService
 * data-contract namespace.
 */
public class ArrayListAttachedFile extends Vector<AttachedFile> implements KvmSerializable, Serializable
{
	private static final long	serialVersionUID	= -1166006770093411055L;

	public ArrayListAttachedFile() {
	}

	public ArrayListAttachedFile(ArrayList<AttachedFile> attachedFileList) {
		for (AttachedFile attachedFile : attachedFileList) {
			add(attachedFile);
		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Index and properties are ignored, so every element gets the same name, type and namespace;
	 * an AttachedFile is built only to read its class.
	 */
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "AttachedFile";
		info.type = new AttachedFile().getClass();
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Ignores index and appends, so elements end up in the order ksoap2 calls this.
	 */
	public void setProperty(int index, Object value) {
		this.add((AttachedFile)value);
	}

	public static ArrayList<AttachedFile> Convert(SoapObject soapObject)
	{
		ArrayList<AttachedFile> attachedFileList = new ArrayList<AttachedFile>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			attachedFileList.add(AttachedFile.Convert((SoapObject)soapObject.getProperty(i)));
		}
		return attachedFileList;
	}
}
