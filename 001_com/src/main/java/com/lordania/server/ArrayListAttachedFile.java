/*
 * Lets ksoap2 send and receive a list of AttachedFile as a SOAP array. Convert builds a plain
 * ArrayList from a received SoapObject. The KvmSerializable methods expose this Vector's elements
 * by position and append elements as they are parsed.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListAttachedFile extends java.util.Vector<AttachedFile> implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	
	public ArrayListAttachedFile()
	{}
	
	public ArrayListAttachedFile(ArrayList<AttachedFile> arrayListAttachedFile)
	{
		for (AttachedFile attachedFile : arrayListAttachedFile) {
			this.add(attachedFile);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static ArrayList<AttachedFile> Convert(SoapObject soapArrayListAttachedFile)
	{
		ArrayList<AttachedFile> arrayListAttachedFile = new ArrayList<AttachedFile>();
		SoapObject soapAttachedFile;
		// An empty array yields an empty list. A child that is not a SoapObject makes the cast
		// throw ClassCastException.
		for (int j = 0; j < soapArrayListAttachedFile.getPropertyCount(); j++) 
		{
			soapAttachedFile = (SoapObject)soapArrayListAttachedFile.getProperty(j);
			arrayListAttachedFile.add(AttachedFile.Convert(soapAttachedFile));
		}		
	    
		return arrayListAttachedFile;		
	}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {		
		return size();
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// Every index reports the same element name, type and namespace, since all entries are
		// AttachedFile.
		info.name="AttachedFile";
        info.type = new AttachedFile().getClass();
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index is ignored and each value is appended, so the order follows the order in which
		// the parser delivers values.
		this.add((AttachedFile)value);
	}	
	
}
