/*
 * Maps a seven-field record to and from ksoap2 SOAP objects. For outgoing messages, the serializer
 * uses getPropertyCount, then reads getPropertyInfo and getProperty for each index. For incoming
 * values, setProperty by index or by name stores the parsed text. Convert reads a response
 * SoapObject field by field into a new instance. Field order, wire names and count must stay
 * consistent across these methods.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlayerScreen implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	public Integer Day;
	public Long HourBegin;
	public Long HourEnd;
	public Long Id;
	public Boolean IsOnBegin;
	public Boolean IsOnEnd;
	public Long PlayerId;

	/**
	 * Zero and false defaults mean a fresh instance never holds a null field.
	 */
	public PlayerScreen()
	{
		super();
		this.Day = 0;
		this.HourBegin = 0L;
		this.HourEnd = 0L;
		this.Id = 0L;
		this.IsOnBegin = false;
		this.IsOnEnd = false;
		this.PlayerId = 0L;
	}

	/**
	 * The flag is unused and no field is set, so all stay null until assigned; Convert relies on
	 * this.
	 */
	public PlayerScreen(boolean loadParentClass)
	{
	}

	public PlayerScreen(Integer Day, Long HourBegin, Long HourEnd, Long Id, Boolean IsOnBegin, Boolean IsOnEnd, Long PlayerId)
	{
		super();
		this.Day = Day;
		this.HourBegin = HourBegin;
		this.HourEnd = HourEnd;
		this.Id = Id;
		this.IsOnBegin = IsOnBegin;
		this.IsOnEnd = IsOnEnd;
		this.PlayerId = PlayerId;
	}

	@Override
	public Object getProperty(int index)
	{
		// An index outside 0 to 6 falls through to null.
		switch (index)
		{
			case 0:
				return Day;
			case 1:
				return HourBegin;
			case 2:
				return HourEnd;
			case 3:
				return Id;
			case 4:
				return IsOnBegin;
			case 5:
				return IsOnEnd;
			case 6:
				return PlayerId;

		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Has to equal the number of cases in the switches below.
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		// The type is STRING_CLASS for every index, so each value is written as text whatever its
		// Java type.
		switch (index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Day";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "HourBegin";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "HourEnd";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsOnBegin";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsOnEnd";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerId";
				break;

		}
		// Applied for every index, matched or not.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value)
	{
		// Errors are not caught: a null value or text that does not parse throws to the caller.
		switch (index)
		{
			case 0:
				Day = Integer.parseInt(value.toString());
				break;
			case 1:
				HourBegin = Long.parseLong(value.toString());
				break;
			case 2:
				HourEnd = Long.parseLong(value.toString());
				break;
			case 3:
				Id = Long.parseLong(value.toString());
				break;
			case 4:
				// parseBoolean returns true only for true, ignoring case; any other text, such as
				// 1, gives false.
				IsOnBegin = Boolean.parseBoolean(value.toString());
				break;
			case 5:
				IsOnEnd = Boolean.parseBoolean(value.toString());
				break;
			case 6:
				PlayerId = Long.parseLong(value.toString());
				break;

		}
	}

	public void setProperty(String name, Object value)
	{
		// A null value is skipped and the field is left unchanged.
		if (value == null)
		{
			return;
		}

		try
		{

			if (name.equals("Day"))
			{
				Day = Integer.parseInt(value.toString());
			}
			else if (name.equals("HourBegin"))
			{
				HourBegin = Long.parseLong(value.toString());
			}
			else if (name.equals("HourEnd"))
			{
				HourEnd = Long.parseLong(value.toString());
			}
			else if (name.equals("Id"))
			{
				Id = Long.parseLong(value.toString());
			}
			else if (name.equals("IsOnBegin"))
			{
				// Here true means the exact text 1; the text true gives false.
				IsOnBegin = value.toString().equals("1");
			}
			else if (name.equals("IsOnEnd"))
			{
				IsOnEnd = value.toString().equals("1");
			}
			else if (name.equals("PlayerId"))
			{
				PlayerId = Long.parseLong(value.toString());
			}

		}
		catch(Exception e){}

	}

	public static PlayerScreen Convert(SoapObject soapObject)
	{
		PlayerScreen retInstance = new PlayerScreen(true);
		SoapPrimitive soapPrimitive;

		// A separate try per field lets one absent, nested or malformed property fail alone,
		// leaving that field null while later fields are still read. HourBegin text 90 becomes
		// 90L.
		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("Day");
			if (soapPrimitive != null)
			{
				retInstance.Day = Integer.parseInt(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("HourBegin");
			if (soapPrimitive != null)
			{
				retInstance.HourBegin = Long.parseLong(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("HourEnd");
			if (soapPrimitive != null)
			{
				retInstance.HourEnd = Long.parseLong(soapPrimitive.toString());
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
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("IsOnBegin");
			if (soapPrimitive != null)
			{
				retInstance.IsOnBegin = Boolean.parseBoolean(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		try
		{
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("IsOnEnd");
			if (soapPrimitive != null)
			{
				retInstance.IsOnEnd = Boolean.parseBoolean(soapPrimitive.toString());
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
