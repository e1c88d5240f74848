/*
 * Converts a five-field record between Java and ksoap2 SOAP form. The serializer reads
 * getPropertyCount, then getPropertyInfo and getProperty for indexes 0 to 4. Incoming values
 * arrive through setProperty by index or by name as text and are parsed into Integer or Long
 * fields. Convert fills a new instance from a response SoapObject by property name.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlayerSpecificContent implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	public Integer Duration;
	public Long Id;
	public Long MediaId;
	public Integer Number;
	public Long PlayerId;

	/**
	 * Defaults every field to zero, so none is null.
	 */
	public PlayerSpecificContent()
	{
		super();
		this.Duration = 0;
		this.Id = 0L;
		this.MediaId = 0L;
		this.Number = 0;
		this.PlayerId = 0L;
	}

	/**
	 * Fields stay null; Convert starts from here so absent values remain null.
	 */
	public PlayerSpecificContent(boolean loadParentClass)
	{
	}

	public PlayerSpecificContent(Integer Duration, Long Id, Long MediaId, Integer Number, Long PlayerId)
	{
		super();
		this.Duration = Duration;
		this.Id = Id;
		this.MediaId = MediaId;
		this.Number = Number;
		this.PlayerId = PlayerId;
	}

	@Override
	public Object getProperty(int index)
	{
		// Indexes follow field order; others return null.
		switch (index)
		{
			case 0:
				return Duration;
			case 1:
				return Id;
			case 2:
				return MediaId;
			case 3:
				return Number;
			case 4:
				return PlayerId;

		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Must match the five indexes the switches handle.
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		switch (index)
		{
			case 0:
				// Every field is declared as a string type.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Duration";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaId";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Number";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;

		}
		// Set after the switch, whatever the index.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value)
	{
		// Null or non-numeric values throw to the caller; for example, Number text 2 becomes 2.
		switch (index)
		{
			case 0:
				Duration = Integer.parseInt(value.toString());
				break;
			case 1:
				Id = Long.parseLong(value.toString());
				break;
			case 2:
				MediaId = Long.parseLong(value.toString());
				break;
			case 3:
				Number = Integer.parseInt(value.toString());
				break;
			case 4:
				PlayerId = Long.parseLong(value.toString());
				break;

		}
	}

	public void setProperty(String name, Object value)
	{
		// A null value leaves the field unchanged.
		if (value == null)
		{
			return;
		}

		try
		{

			if (name.equals("Duration"))
			{
				Duration = Integer.parseInt(value.toString());
			}
			else if (name.equals("Id"))
			{
				Id = Long.parseLong(value.toString());
			}
			else if (name.equals("MediaId"))
			{
				MediaId = Long.parseLong(value.toString());
			}
			else if (name.equals("Number"))
			{
				Number = Integer.parseInt(value.toString());
			}
			else if (name.equals("PlayerId"))
			{
				PlayerId = Long.parseLong(value.toString());
			}

		}
		catch(Exception e){}

	}

	public static PlayerSpecificContent Convert(SoapObject soapObject)
	{
		PlayerSpecificContent retInstance = new PlayerSpecificContent(true);
		SoapPrimitive soapPrimitive;

		// Each field is read in its own try, so one missing or malformed property leaves only that
		// field null. Duration text 15 becomes 15.
		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("Duration");
			if (soapPrimitive != null)
			{
				retInstance.Duration = Integer.parseInt(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("Id");
			if (soapPrimitive != null)
			{
				retInstance.Id = Long.parseLong(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("MediaId");
			if (soapPrimitive != null)
			{
				retInstance.MediaId = Long.parseLong(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("Number");
			if (soapPrimitive != null)
			{
				retInstance.Number = Integer.parseInt(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("PlayerId");
			if (soapPrimitive != null)
			{
				retInstance.PlayerId = Long.parseLong(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		return retInstance;
	}
}
