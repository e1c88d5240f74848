/*
 * Holds six public fields (an integer, two strings, a long and two doubles) and moves them between
 * Java objects and ksoap2 SOAP messages. The index-based KvmSerializable methods expose the fields
 * as properties 0 to 5 in one fixed order, and every property is declared as a string in one
 * data-contract namespace. The two setProperty overloads and the static Convert fill fields from
 * incoming text. Convert reads a response SoapObject by property name and leaves any field it
 * cannot read as null.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Marker implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Sets every field to zero or an empty string, so a fresh instance has no null fields, unlike
	 * the boolean constructor that Convert uses.
	 */
	public Marker() 
	{
		this.ActionArea = 0;
		this.Code = "";
		this.Id = 0L;
		this.Name = "";
		this.lat = 0d;
		this.lng = 0d;
	}
	
	/**
	 * Leaves all six fields null; Convert starts from this so that a property missing from the
	 * response stays null instead of taking the zero default.
	 */
	public Marker(boolean isReflected) 
	{
	}

	public Marker(Integer _ActionArea,String _Code,Long _Id,String _Name,Double _lat,Double _lng) 
	{
		this.ActionArea = _ActionArea;
		this.Code = _Code;
		this.Id = _Id;
		this.Name = _Name;
		this.lat = _lat;
		this.lng = _lng;		
	}

	public Integer ActionArea;
	public String Code;
	public Long Id;
	public String Name;
	public Double lat;
	public Double lng;

	/**
	 * getProperty, getPropertyInfo and setProperty(int) must keep the same index order, and
	 * getPropertyCount must equal the number of cases; an index outside 0 to 5 returns null.
	 */
	public Object getProperty(int index) 
	{
		switch(index)
		{
			case 0:
				return ActionArea;
			case 1:
				return Code;
			case 2:
				return Id;
			case 3:
				return Name;
			case 4:
				return lat;
			case 5:
				return lng;
		}
		return null;
	}

	public int getPropertyCount() 
	{
		return 6;
	}

	/**
	 * Each index is declared to ksoap2 as a string type, numbers included; an unknown index leaves
	 * the type and name untouched but still gets the namespace set below.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ActionArea";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Code";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "lat";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "lng";
				break;
		}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");

	}

	/**
	 * Parses value.toString() into the field's type with no catch, so a null value, or text such
	 * as "12.5" for Id, throws out of this call; an unknown index changes nothing.
	 */
	public void setProperty(int index, Object value)
	{
		switch(index)
		{
			case 0:
				this.ActionArea = Integer.parseInt(value.toString());
				break;
			case 1:
				this.Code = String.valueOf(value.toString());
				break;
			case 2:
				this.Id = Long.parseLong(value.toString());
				break;
			case 3:
				this.Name = String.valueOf(value.toString());
				break;
			case 4:
				this.lat = Double.parseDouble(value.toString());
				break;
			case 5:
				this.lng = Double.parseDouble(value.toString());
				break;
		}
	}

	public void setProperty(String propName, Object value) 
	{
		if(value == null)
			return;
		// A parse failure is swallowed and leaves the field as it was; a name that matches no
		// branch changes nothing.
		try
		{
			if(propName.equals("ActionArea"))
				this.ActionArea = Integer.parseInt(value.toString());
			else
				if(propName.equals("Code"))
					this.Code = String.valueOf(value.toString());
				else
					if(propName.equals("Id"))
						this.Id = Long.parseLong(value.toString());
					else
						if(propName.equals("Name"))
							this.Name = String.valueOf(value.toString());
						else
							if(propName.equals("lat"))
								this.lat = Double.parseDouble(value.toString());
							else
								if(propName.equals("lng"))
									this.lng = Double.parseDouble(value.toString());
		
		}
		catch(Exception ex)
		{
		}
	}

	public static Marker Convert(SoapObject soapObject)
	{
		Marker result = new Marker(true);
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("ActionArea");
			if(data != null)
				result.ActionArea = Integer.parseInt(data.toString());
		}
		catch(Exception ex1)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Code");
			if(data != null)
				result.Code = String.valueOf(data.toString());
		}
		catch(Exception ex2)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Id");
			if(data != null)
				result.Id = Long.parseLong(data.toString());
		}
		catch(Exception ex3)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Name");
			if(data != null)
				result.Name = String.valueOf(data.toString());
		}
		catch(Exception ex4)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("lat");
			if(data != null)
				result.lat = Double.parseDouble(data.toString());
		}
		catch(Exception ex5)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("lng");
			if(data != null)
				result.lng = Double.parseDouble(data.toString());
		}
		catch(Exception ex6)
		{
		}
		return result;
	}
}
