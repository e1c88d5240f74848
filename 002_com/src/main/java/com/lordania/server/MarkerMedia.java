/*
 * Carries four numeric fields (three longs and an integer) across a ksoap2 SOAP boundary.
 * getProperty, getPropertyInfo and setProperty(int) share property indices 0 to 3, and
 * getPropertyCount returns that count. setProperty(String) and Convert match fields by wire name,
 * with "MeidaId" spelled as the code spells it. Convert fills a new instance one field at a time
 * from a response SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MarkerMedia implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;
	
	public MarkerMedia() 
	{
		this.Id = 0L;
		this.MarkerId = 0L;
		this.MeidaId = 0L;
		this.position = 0;
	}
	
	public MarkerMedia(boolean isReflected) 
	{
	}

	/**
	 * Stores the given objects as they are, so a null argument becomes a null field.
	 */
	public MarkerMedia(Long _Id,Long _MarkerId,Long _MeidaId,Integer _position) 
	{
		this.Id = _Id;
		this.MarkerId = _MarkerId;
		this.MeidaId = _MeidaId;
		this.position = _position;		
	}

	public Long Id;
	public Long MarkerId;
	public Long MeidaId;
	public Integer position;

	public Object getProperty(int index) 
	{
		switch(index)
		{
			case 0:
				return Id;
			case 1:
				return MarkerId;
			case 2:
				return MeidaId;
			case 3:
				return position;
		}
		return null;
	}

	public int getPropertyCount() 
	{
		return 4;
	}

	/**
	 * Every field is declared to ksoap2 as a string type, even though all four hold numbers; the
	 * namespace is set after the switch, for any index.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MarkerId";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MeidaId";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "position";
				break;
		}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");

	}

	/**
	 * This has no null check or catch: a null value throws NullPointerException, and text such as
	 * "7.0" for Id throws NumberFormatException. The by-name overload swallows both.
	 */
	public void setProperty(int index, Object value)
	{
		switch(index)
		{
			case 0:
				this.Id = Long.parseLong(value.toString());
				break;
			case 1:
				this.MarkerId = Long.parseLong(value.toString());
				break;
			case 2:
				this.MeidaId = Long.parseLong(value.toString());
				break;
			case 3:
				this.position = Integer.parseInt(value.toString());
				break;
		}
	}

	public void setProperty(String propName, Object value) 
	{
		if(value == null)
			return;
		try
		{
			if(propName.equals("Id"))
				this.Id = Long.parseLong(value.toString());
			else
				if(propName.equals("MarkerId"))
					this.MarkerId = Long.parseLong(value.toString());
				else
					if(propName.equals("MeidaId"))
						this.MeidaId = Long.parseLong(value.toString());
					else
						if(propName.equals("position"))
							this.position = Integer.parseInt(value.toString());
		
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Each property is read in its own try block. A property that is missing or cannot be parsed,
	 * such as "abc" for position, leaves only that field null, and the other fields still load.
	 */
	public static MarkerMedia Convert(SoapObject soapObject)
	{
		MarkerMedia result = new MarkerMedia(true);
		try
		{
			// The cast expects a primitive; a nested SoapObject stored under this name raises
			// ClassCastException, which the catch turns into a null field.
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Id");
			if(data != null)
				result.Id = Long.parseLong(data.toString());
		}
		catch(Exception ex1)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("MarkerId");
			if(data != null)
				result.MarkerId = Long.parseLong(data.toString());
		}
		catch(Exception ex2)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("MeidaId");
			if(data != null)
				result.MeidaId = Long.parseLong(data.toString());
		}
		catch(Exception ex3)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("position");
			if(data != null)
				result.position = Integer.parseInt(data.toString());
		}
		catch(Exception ex4)
		{
		}
		return result;
	}
}
