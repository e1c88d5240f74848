/*
 * Holds eight fields (two strings, four longs, a boolean and an integer) and converts them to and
 * from ksoap2 SOAP objects. getProperty, getPropertyInfo and setProperty(int) share indices 0 to
 * 7, and getPropertyCount returns 8 to match. setProperty(String) and Convert look fields up by
 * wire name instead. The boolean IsAnd is parsed differently by these paths: the by-name setter
 * tests for "1", while setProperty(int) and Convert use Boolean.parseBoolean. The same SOAP text
 * can therefore give opposite values.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MediaConditionRow implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Sets every field to an empty string, zero or false, so no field is null; the boolean
	 * constructor used by Convert leaves all eight null instead.
	 */
	public MediaConditionRow() 
	{
		this.Data = "";
		this.Id = 0L;
		this.IsAnd = false;
		this.MediaConditionId = 0L;
		this.Operator = 0;
		this.Record = "";
		this.XMLFeedId = 0L;
		this.XMLMediaId = 0L;
	}
	
	public MediaConditionRow(boolean isReflected) 
	{
	}

	public MediaConditionRow(String _Data,Long _Id,Boolean _IsAnd,Long _MediaConditionId,Integer _Operator,String _Record,Long _XMLFeedId,Long _XMLMediaId) 
	{
		this.Data = _Data;
		this.Id = _Id;
		this.IsAnd = _IsAnd;
		this.MediaConditionId = _MediaConditionId;
		this.Operator = _Operator;
		this.Record = _Record;
		this.XMLFeedId = _XMLFeedId;
		this.XMLMediaId = _XMLMediaId;		
	}

	public String Data;
	public Long Id;
	public Boolean IsAnd;
	public Long MediaConditionId;
	public Integer Operator;
	public String Record;
	public Long XMLFeedId;
	public Long XMLMediaId;

	/**
	 * getProperty, getPropertyInfo and setProperty(int) must keep this order, and the count
	 * returned below must match it; any other index returns null.
	 */
	public Object getProperty(int index) 
	{
		switch(index)
		{
			case 0:
				return Data;
			case 1:
				return Id;
			case 2:
				return IsAnd;
			case 3:
				return MediaConditionId;
			case 4:
				return Operator;
			case 5:
				return Record;
			case 6:
				return XMLFeedId;
			case 7:
				return XMLMediaId;
		}
		return null;
	}

	public int getPropertyCount() 
	{
		return 8;
	}

	/**
	 * All eight properties, the boolean and the numbers included, are declared to ksoap2 as string
	 * types in the namespace set after the switch.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Data";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsAnd";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaConditionId";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Operator";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Record";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "XMLFeedId";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "XMLMediaId";
				break;
		}
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");

	}

	/**
	 * Converts value.toString() with no catch, so null or unparseable text throws. IsAnd uses
	 * Boolean.parseBoolean, which gives true only for "true" in any letter case; "1" gives false
	 * here.
	 */
	public void setProperty(int index, Object value)
	{
		switch(index)
		{
			case 0:
				this.Data = String.valueOf(value.toString());
				break;
			case 1:
				this.Id = Long.parseLong(value.toString());
				break;
			case 2:
				this.IsAnd = Boolean.parseBoolean(value.toString());
				break;
			case 3:
				this.MediaConditionId = Long.parseLong(value.toString());
				break;
			case 4:
				this.Operator = Integer.parseInt(value.toString());
				break;
			case 5:
				this.Record = String.valueOf(value.toString());
				break;
			case 6:
				this.XMLFeedId = Long.parseLong(value.toString());
				break;
			case 7:
				this.XMLMediaId = Long.parseLong(value.toString());
				break;
		}
	}

	/**
	 * A null value returns at once, and a parse failure is swallowed so the field keeps its old
	 * value. IsAnd becomes true only when the text is exactly "1". For example, "true" sets false
	 * here, while setProperty(int) and Convert set true for the same text.
	 */
	public void setProperty(String propName, Object value) 
	{
		if(value == null)
			return;
		try
		{
			if(propName.equals("Data"))
				this.Data = String.valueOf(value.toString());
			else
				if(propName.equals("Id"))
					this.Id = Long.parseLong(value.toString());
				else
					if(propName.equals("IsAnd"))
						this.IsAnd = value.toString().equals("1");
					else
						if(propName.equals("MediaConditionId"))
							this.MediaConditionId = Long.parseLong(value.toString());
						else
							if(propName.equals("Operator"))
								this.Operator = Integer.parseInt(value.toString());
							else
								if(propName.equals("Record"))
									this.Record = String.valueOf(value.toString());
								else
									if(propName.equals("XMLFeedId"))
										this.XMLFeedId = Long.parseLong(value.toString());
									else
										if(propName.equals("XMLMediaId"))
											this.XMLMediaId = Long.parseLong(value.toString());
		
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Reads each wire name in a separate try block. A field that is absent, is not a SoapPrimitive
	 * or fails to parse stays null, and the remaining fields still load.
	 */
	public static MediaConditionRow Convert(SoapObject soapObject)
	{
		MediaConditionRow result = new MediaConditionRow(true);
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Data");
			if(data != null)
				result.Data = String.valueOf(data.toString());
		}
		catch(Exception ex1)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Id");
			if(data != null)
				result.Id = Long.parseLong(data.toString());
		}
		catch(Exception ex2)
		{
		}
		try
		{
			// Boolean.parseBoolean gives true for "true" in any letter case and false for anything
			// else, "1" included.
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("IsAnd");
			if(data != null)
				result.IsAnd = Boolean.parseBoolean(data.toString());
		}
		catch(Exception ex3)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("MediaConditionId");
			if(data != null)
				result.MediaConditionId = Long.parseLong(data.toString());
		}
		catch(Exception ex4)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Operator");
			if(data != null)
				result.Operator = Integer.parseInt(data.toString());
		}
		catch(Exception ex5)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("Record");
			if(data != null)
				result.Record = String.valueOf(data.toString());
		}
		catch(Exception ex6)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("XMLFeedId");
			if(data != null)
				result.XMLFeedId = Long.parseLong(data.toString());
		}
		catch(Exception ex7)
		{
		}
		try
		{
			SoapPrimitive data = (SoapPrimitive) soapObject.getProperty("XMLMediaId");
			if(data != null)
				result.XMLMediaId = Long.parseLong(data.toString());
		}
		catch(Exception ex8)
		{
		}
		// Unlike an instance from the no-argument constructor, the result can hold null fields, so
		// callers must check each one before unboxing.
		return result;
	}
}
