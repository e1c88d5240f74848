/*
 * Holds five fields (three longs, a boolean and a Date) and moves them between Java objects and
 * ksoap2 SOAP messages. getProperty, getPropertyInfo and setProperty(int) share indices 0 to 4,
 * which getPropertyCount bounds. setProperty(String) and Convert match fields by wire name. Both
 * setters and Convert turn the ExpirationDate text into a Date through Utils.parseDate. The
 * boolean Enable is parsed by testing for "1" in the by-name setter and by Boolean.parseBoolean
 * elsewhere.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlayerAddOn implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Sets every field to a non-null default; ExpirationDate is the Date at millisecond value
	 * zero, the Java epoch.
	 */
	public PlayerAddOn() 
	{
		this.AddOnId = 0L;
		this.Enable = false;
		this.ExpirationDate = new Date(new Long(0));
		this.Id = 0L;
		this.PlayerId = 0L;
	}
	
	public PlayerAddOn(boolean isReflected) 
	{
	}

	public PlayerAddOn(Long _AddOnId,Boolean _Enable,Date _ExpirationDate,Long _Id,Long _PlayerId) 
	{
		this.AddOnId = _AddOnId;
		this.Enable = _Enable;
		this.ExpirationDate = _ExpirationDate;
		this.Id = _Id;
		this.PlayerId = _PlayerId;		
	}

	public Long AddOnId;
	public Boolean Enable;
	public Date ExpirationDate;
	public Long Id;
	public Long PlayerId;

	public Object getProperty(int index) 
	{
		switch(index)
		{
			case 0:
				return AddOnId;
			case 1:
				return Enable;
			case 2:
				return ExpirationDate;
			case 3:
				return Id;
			case 4:
				return PlayerId;
		}
		return null;
	}

	public int getPropertyCount() 
	{
		return 5;
	}

	/**
	 * All five properties, the Date included, are declared to ksoap2 as string types in the
	 * namespace set after the switch.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AddOnId";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Enable";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ExpirationDate";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;
		}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");

	}

	/**
	 * Nothing here is caught, so a null value, unparseable numeric text or any exception from
	 * Utils.parseDate propagates to the caller. Enable is true only for "true" in any letter case.
	 */
	public void setProperty(int index, Object value)
	{
		switch(index)
		{
			case 0:
				this.AddOnId = Long.parseLong(value.toString());
				break;
			case 1:
				this.Enable = Boolean.parseBoolean(value.toString());
				break;
			case 2:
				this.ExpirationDate = Utils.parseDate(value.toString());
				break;
			case 3:
				this.Id = Long.parseLong(value.toString());
				break;
			case 4:
				this.PlayerId = Long.parseLong(value.toString());
				break;
		}
	}

	/**
	 * A null value returns early, and any parse or date failure is swallowed, leaving the field
	 * unchanged. Enable becomes true only for exactly "1", so "true" sets false on this path.
	 */
	public void setProperty(String propName, Object value) 
	{
		if(value == null)
			return;
		try
		{
			if(propName.equals("AddOnId"))
				this.AddOnId = Long.parseLong(value.toString());
			else
				if(propName.equals("Enable"))
					this.Enable = value.toString().equals("1");
				else
					if(propName.equals("ExpirationDate"))
						this.ExpirationDate = Utils.parseDate(value.toString());
					else
						if(propName.equals("Id"))
							this.Id = Long.parseLong(value.toString());
						else
							if(propName.equals("PlayerId"))
								this.PlayerId = Long.parseLong(value.toString());
		
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Each wire name is read in its own try block. A failure in Utils.parseDate, for example,
	 * leaves only ExpirationDate null, while Id and PlayerId still load; every absent field stays
	 * null.
	 */
	public static PlayerAddOn Convert(SoapObject soapObject)
	{
		PlayerAddOn result = new PlayerAddOn(true);
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("AddOnId");
			if(data != null)
				result.AddOnId = Long.parseLong(data.toString());
		}
		catch(Exception ex1)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Enable");
			if(data != null)
				result.Enable = Boolean.parseBoolean(data.toString());
		}
		catch(Exception ex2)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("ExpirationDate");
			if(data != null)
				result.ExpirationDate = Utils.parseDate(data.toString());
		}
		catch(Exception ex3)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Id");
			if(data != null)
				result.Id = Long.parseLong(data.toString());
		}
		catch(Exception ex4)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("PlayerId");
			if(data != null)
				result.PlayerId = Long.parseLong(data.toString());
		}
		catch(Exception ex5)
		{
		}
		return result;
	}
}
