/*
 * Holds one seven-field record and moves it between Java objects and SOAP messages through the
 * ksoap2 KvmSerializable contract. When writing, the library walks indexes 0 to 6, pairing
 * getPropertyInfo (wire name, string type, namespace) with getProperty (value). When reading,
 * setProperty by index or by name parses each value's text into its field. Convert instead builds
 * an instance straight from a received SoapObject by looking each field up by name. The index
 * order and the names must agree across all of these methods.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlayerProfilScreen implements KvmSerializable, Serializable{

	private static final long serialVersionUID = -1166006770093411055L;
	public Integer Day;
	public Long HourBegin;
	public Long HourEnd;
	public Long Id;
	public Boolean IsOnBegin;
	public Boolean IsOnEnd;
	public Long PlayerProfilId;

	/**
	 * Every field starts at zero or false, so a default instance has no null field.
	 */
	public PlayerProfilScreen()
	{
		super();
		this.Day = 0;
		this.HourBegin = 0L;
		this.HourEnd = 0L;
		this.Id = 0L;
		this.IsOnBegin = false;
		this.IsOnEnd = false;
		this.PlayerProfilId = 0L;
	}

	/**
	 * Leaves every field null, so in Convert a field the response lacks or that fails to parse
	 * stays null rather than zero.
	 */
	public PlayerProfilScreen(boolean loadParentClass)
	{
	}

	public PlayerProfilScreen(Integer Day, Long HourBegin, Long HourEnd, Long Id, Boolean IsOnBegin, Boolean IsOnEnd, Long PlayerProfilId)
	{
		super();
		this.Day = Day;
		this.HourBegin = HourBegin;
		this.HourEnd = HourEnd;
		this.Id = Id;
		this.IsOnBegin = IsOnBegin;
		this.IsOnEnd = IsOnEnd;
		this.PlayerProfilId = PlayerProfilId;
	}

	@Override
	public Object getProperty(int index)
	{
		// Indexes 0 to 6 follow the field order; any other index returns null.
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
				return PlayerProfilId;

		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Must match the seven indexes handled below; a smaller count leaves trailing fields out,
		// and a larger one asks for indexes that return null.
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		switch (index)
		{
			case 0:
				// Every field, numbers and booleans included, is declared as a string, so values
				// go out in their text form.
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
				info.name = "PlayerProfilId";
				break;

		}
		// Runs after the switch, so the namespace is set even for an index no case matches.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value)
	{
		// A null value throws NullPointerException and non-numeric text throws
		// NumberFormatException, both reaching the caller; unknown indexes change nothing.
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
				// parseBoolean yields true only for the text true, in any case; 1 yields false.
				IsOnBegin = Boolean.parseBoolean(value.toString());
				break;
			case 5:
				IsOnEnd = Boolean.parseBoolean(value.toString());
				break;
			case 6:
				PlayerProfilId = Long.parseLong(value.toString());
				break;

		}
	}

	public void setProperty(String name, Object value)
	{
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
				// Only the exact text 1 counts as true here, so true yields false, unlike
				// setProperty by index.
				IsOnBegin = value.toString().equals("1");
			}
			else if (name.equals("IsOnEnd"))
			{
				IsOnEnd = value.toString().equals("1");
			}
			else if (name.equals("PlayerProfilId"))
			{
				PlayerProfilId = Long.parseLong(value.toString());
			}

		}
		catch(Exception e){}

	}

	public static PlayerProfilScreen Convert(SoapObject soapObject)
	{
		PlayerProfilScreen retInstance = new PlayerProfilScreen(true);
		SoapPrimitive soapPrimitive;

		// Each field has its own try block, so a missing property, a non-primitive value or
		// unparseable text leaves only that field null. For example, Day text 3 becomes 3 and
		// IsOnBegin text true becomes true.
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
			soapPrimitive = (SoapPrimitive) soapObject.getProperty("PlayerProfilId");
			if (soapPrimitive != null)
			{
				retInstance.PlayerProfilId = Long.parseLong(soapPrimitive.toString());
			}
		} catch(Exception e) {}

		return retInstance;
	}
}
