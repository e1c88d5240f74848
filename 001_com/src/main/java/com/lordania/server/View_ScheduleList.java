/*
 * Holds one schedule entry exchanged with a SOAP web service through ksoap2, with twenty-five
 * boxed fields filled or read in several ways. Convert builds an instance from a received
 * SoapObject by property name, while ksoap2 marshals it through the KvmSerializable methods
 * getPropertyCount, getProperty, getPropertyInfo and setProperty(int, Object), which all share one
 * index order from 0 for BannerCount to 24 for TiggerTime. A second, name-based setProperty parses
 * text into a field and keeps the old value on failure. Every property is declared to ksoap2 as a
 * string in a single data-contract namespace, so numbers and booleans travel as text and are
 * parsed back on arrival.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implements KvmSerializable for ksoap2 marshalling and Serializable for Java serialization, and
 * uses boxed field types so a field can be null when built with the create-mode constructor.
 */
public class View_ScheduleList implements KvmSerializable, Serializable
{
	/**
	 * Field names are spelled exactly as the SOAP property names, because Convert, getPropertyInfo
	 * and the name-based setProperty all match on these literal strings, TiggerTime included;
	 * renaming a field needs the same change in all of them.
	 */
	public Integer BannerCount;
	public String BannerName;
	public String Color;
	public Integer ContentNumber;
	public Long DateBegin;
	public Long DateEnd;
	public Integer Day;
	public Long DayIndex;
	public Integer Duration;
	public Integer Editable;
	public Long GroupId;
	public Long GroupIdPl;
	public String GroupName;
	public Long HourBegin;
	public Long HourEnd;
	public Long Id;
	public Integer IsAdvertising;
	public Boolean IsEverlasting;
	public Integer MaxImpression;
	public Integer MediaCount;
	public String Name;
	public Integer NumberMedia;
	public Long OverlapTypeId;
	public Long PlaylistId;
	public Integer TiggerTime;

	/**
	 * Fixed so that Java-serialized instances stay readable while this value is unchanged;
	 * altering it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * Sets every field to zero, an empty string or false, so no field is null after this
	 * constructor.
	 */
	public View_ScheduleList() 
	{
		this.BannerCount = 0;
		this.BannerName = "";
		this.Color = "";
		this.ContentNumber = 0;
		this.DateBegin = (long) 0;
		this.DateEnd = (long) 0;
		this.Day = 0;
		this.DayIndex = (long) 0;
		this.Duration = 0;
		this.Editable = 0;
		this.GroupId = (long) 0;
		this.GroupIdPl = (long) 0;
		this.GroupName = "";
		this.HourBegin = (long) 0;
		this.HourEnd = (long) 0;
		this.Id = (long) 0;
		this.IsAdvertising = 0;
		this.IsEverlasting = false;
		this.MaxImpression = 0;
		this.MediaCount = 0;
		this.Name = "";
		this.NumberMedia = 0;
		this.OverlapTypeId = (long) 0;
		this.PlaylistId = (long) 0;
		this.TiggerTime = 0;
    }
		
	/**
	 * Assigns all twenty-five values as passed, in the same order as the index numbering, and
	 * keeps any null argument as null.
	 */
	public View_ScheduleList(Integer BannerCount,String BannerName,String Color,Integer ContentNumber,Long DateBegin,Long DateEnd,Integer Day,Long DayIndex,Integer Duration,Integer Editable,Long GroupId,Long GroupIdPl,String GroupName,Long HourBegin,Long HourEnd,Long Id,Integer IsAdvertising,Boolean IsEverlasting,Integer MaxImpression,Integer MediaCount,String Name,Integer NumberMedia,Long OverlapTypeId,Long PlaylistId,Integer TiggerTime) 
	{
		this.BannerCount = BannerCount;
		this.BannerName = BannerName;
		this.Color = Color;
		this.ContentNumber = ContentNumber;
		this.DateBegin = DateBegin;
		this.DateEnd = DateEnd;
		this.Day = Day;
		this.DayIndex = DayIndex;
		this.Duration = Duration;
		this.Editable = Editable;
		this.GroupId = GroupId;
		this.GroupIdPl = GroupIdPl;
		this.GroupName = GroupName;
		this.HourBegin = HourBegin;
		this.HourEnd = HourEnd;
		this.Id = Id;
		this.IsAdvertising = IsAdvertising;
		this.IsEverlasting = IsEverlasting;
		this.MaxImpression = MaxImpression;
		this.MediaCount = MediaCount;
		this.Name = Name;
		this.NumberMedia = NumberMedia;
		this.OverlapTypeId = OverlapTypeId;
		this.PlaylistId = PlaylistId;
		this.TiggerTime = TiggerTime;
    }

	/**
	 * The flag's value is ignored and every field stays null; Convert relies on this so that a
	 * property missing from the SOAP object leaves its field null instead of zero or empty.
	 */
	public View_ScheduleList(boolean createMode) 
	{
		// Do nothing
	}

	/**
	 * Each named property is cast to SoapPrimitive and its text parsed to the field's type; if the
	 * lookup throws, the cast fails or the parse fails, that field alone stays null. A null
	 * SoapObject makes every lookup throw, so the result then has all fields null.
	 */
	public static View_ScheduleList Convert(SoapObject so)
	{
		View_ScheduleList View_ScheduleListInstance = new View_ScheduleList(true); // with parameter (create mode)
		
		SoapPrimitive sp;
		
		// each property is read on its own so that one bad value does not stop the others
		try { if ( (sp = (SoapPrimitive) so.getProperty("BannerCount")) != null) {View_ScheduleListInstance.BannerCount = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		// String.valueOf over toString copies the primitive's text unchanged, so an empty element
		// gives an empty string rather than null.
		try { if ( (sp = (SoapPrimitive) so.getProperty("BannerName")) != null) {View_ScheduleListInstance.BannerName = String.valueOf(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("Color")) != null) {View_ScheduleListInstance.Color = String.valueOf(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("ContentNumber")) != null) {View_ScheduleListInstance.ContentNumber = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		// Long.parseLong accepts only an optional sign and digits: "1700" becomes 1700, while
		// "1.5", "" or a value beyond the long range throw and leave DateBegin null.
		try { if ( (sp = (SoapPrimitive) so.getProperty("DateBegin")) != null) {View_ScheduleListInstance.DateBegin = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("DateEnd")) != null) {View_ScheduleListInstance.DateEnd = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("Day")) != null) {View_ScheduleListInstance.Day = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("DayIndex")) != null) {View_ScheduleListInstance.DayIndex = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("Duration")) != null) {View_ScheduleListInstance.Duration = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("Editable")) != null) {View_ScheduleListInstance.Editable = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("GroupId")) != null) {View_ScheduleListInstance.GroupId = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("GroupIdPl")) != null) {View_ScheduleListInstance.GroupIdPl = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("GroupName")) != null) {View_ScheduleListInstance.GroupName = String.valueOf(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("HourBegin")) != null) {View_ScheduleListInstance.HourBegin = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("HourEnd")) != null) {View_ScheduleListInstance.HourEnd = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("Id")) != null) {View_ScheduleListInstance.Id = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("IsAdvertising")) != null) {View_ScheduleListInstance.IsAdvertising = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		// Boolean.parseBoolean yields true only for the text "true" in any letter case, so "True"
		// gives true and "1" gives false.
		try { if ( (sp = (SoapPrimitive) so.getProperty("IsEverlasting")) != null) {View_ScheduleListInstance.IsEverlasting = Boolean.parseBoolean(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("MaxImpression")) != null) {View_ScheduleListInstance.MaxImpression = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("MediaCount")) != null) {View_ScheduleListInstance.MediaCount = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("Name")) != null) {View_ScheduleListInstance.Name = String.valueOf(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("NumberMedia")) != null) {View_ScheduleListInstance.NumberMedia = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("OverlapTypeId")) != null) {View_ScheduleListInstance.OverlapTypeId = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("PlaylistId")) != null) {View_ScheduleListInstance.PlaylistId = Long.parseLong(sp.toString());} } catch (Exception e) {}
		try { if ( (sp = (SoapPrimitive) so.getProperty("TiggerTime")) != null) {View_ScheduleListInstance.TiggerTime = Integer.parseInt(sp.toString());} } catch (Exception e) {}
		
		// The returned instance is never null, but any of its fields may be.
		return View_ScheduleListInstance;
	}
	
	/**
	 * Index order here must match getPropertyInfo and setProperty(int, Object); ksoap2 pairs the
	 * value from this method with the name and type reported there for the same index.
	 */
	@Override
	public Object getProperty (int index)
	{
		switch (index)
		{
			case 0:
				return this.BannerCount;
			case 1:
				return this.BannerName;
			case 2:
				return this.Color;
			case 3:
				return this.ContentNumber;
			case 4:
				return this.DateBegin;
			case 5:
				return this.DateEnd;
			case 6:
				return this.Day;
			case 7:
				return this.DayIndex;
			case 8:
				return this.Duration;
			case 9:
				return this.Editable;
			case 10:
				return this.GroupId;
			case 11:
				return this.GroupIdPl;
			case 12:
				return this.GroupName;
			case 13:
				return this.HourBegin;
			case 14:
				return this.HourEnd;
			case 15:
				return this.Id;
			case 16:
				return this.IsAdvertising;
			case 17:
				return this.IsEverlasting;
			case 18:
				return this.MaxImpression;
			case 19:
				return this.MediaCount;
			case 20:
				return this.Name;
			case 21:
				return this.NumberMedia;
			case 22:
				return this.OverlapTypeId;
			case 23:
				return this.PlaylistId;
			case 24:
				return this.TiggerTime;
		}
		// Indexes outside 0 to 24 fall through the switch and yield null.
		return null;
	}

	/**
	 * Must equal the number of cases in the index switches, since ksoap2 asks for indexes 0
	 * through this count minus one; adding a field without raising it leaves that field out of
	 * serialized output.
	 */
	@Override
	public int getPropertyCount() 
	{
		return 25;
	}

	/**
	 * Every index reports STRING_CLASS, so boxed numbers and the Boolean are written as their text
	 * form, for example a Long of 42 as "42".
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch (index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BannerCount";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BannerName";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Color";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ContentNumber";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DateBegin";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DateEnd";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Day";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DayIndex";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Duration";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Editable";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupId";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupIdPl";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupName";
				break;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "HourBegin";
				break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "HourEnd";
				break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsAdvertising";
				break;
			case 17:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsEverlasting";
				break;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MaxImpression";
				break;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaCount";
				break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 21:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "NumberMedia";
				break;
			case 22:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OverlapTypeId";
				break;
			case 23:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlaylistId";
				break;
			case 24:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TiggerTime";
				break;
		}
		// Runs after the switch for every index, including out-of-range ones, so the namespace is
		// always set on the info object.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	/**
	 * Unlike the name-based overload, nothing here is caught: a null value throws
	 * NullPointerException and unparsable text throws NumberFormatException to the caller, leaving
	 * the field unchanged. An index outside 0 to 24 matches no case and changes nothing.
	 */
	@Override
	public void setProperty(int index, Object value) 
	{
		switch (index)
		{
			case 0:
				this.BannerCount = Integer.parseInt(value.toString());
				break;
			case 1:
				this.BannerName = String.valueOf(value.toString());
				break;
			case 2:
				this.Color = String.valueOf(value.toString());
				break;
			case 3:
				this.ContentNumber = Integer.parseInt(value.toString());
				break;
			case 4:
				this.DateBegin = Long.parseLong(value.toString());
				break;
			case 5:
				this.DateEnd = Long.parseLong(value.toString());
				break;
			case 6:
				this.Day = Integer.parseInt(value.toString());
				break;
			case 7:
				this.DayIndex = Long.parseLong(value.toString());
				break;
			case 8:
				this.Duration = Integer.parseInt(value.toString());
				break;
			case 9:
				this.Editable = Integer.parseInt(value.toString());
				break;
			case 10:
				this.GroupId = Long.parseLong(value.toString());
				break;
			case 11:
				this.GroupIdPl = Long.parseLong(value.toString());
				break;
			case 12:
				this.GroupName = String.valueOf(value.toString());
				break;
			case 13:
				this.HourBegin = Long.parseLong(value.toString());
				break;
			case 14:
				this.HourEnd = Long.parseLong(value.toString());
				break;
			case 15:
				this.Id = Long.parseLong(value.toString());
				break;
			case 16:
				this.IsAdvertising = Integer.parseInt(value.toString());
				break;
			case 17:
				// Same rule as Convert: "true" in any case gives true and "1" gives false.
				this.IsEverlasting = Boolean.parseBoolean(value.toString());
				break;
			case 18:
				this.MaxImpression = Integer.parseInt(value.toString());
				break;
			case 19:
				this.MediaCount = Integer.parseInt(value.toString());
				break;
			case 20:
				this.Name = String.valueOf(value.toString());
				break;
			case 21:
				this.NumberMedia = Integer.parseInt(value.toString());
				break;
			case 22:
				this.OverlapTypeId = Long.parseLong(value.toString());
				break;
			case 23:
				this.PlaylistId = Long.parseLong(value.toString());
				break;
			case 24:
				this.TiggerTime = Integer.parseInt(value.toString());
				break;
		}
	}
	
	/**
	 * This method is designed to set the value of the specified field in the object.
	 * @param fieldName, the name of the field for which you want to set the value.
	 * @param obj, the field's new value
	 * 
	 */
	public void setProperty(String fieldName, Object obj) 
	{
		// A null value returns at once and leaves the field as it was.
		if (obj == null) 
			return;
		
		try
		{
			// One try covers the whole chain, so a parse failure or a null field name is swallowed
			// and no field changes, and a name that matches no branch also changes nothing.
			// IsEverlasting here is true only when the text is exactly "1", so "1" gives true and
			// "true" gives false, the reverse of the index-based setProperty and Convert.
			if (fieldName.equals("BannerCount")) { this.BannerCount = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("BannerName")) { this.BannerName = String.valueOf(obj.toString());}
			else if (fieldName.equals("Color")) { this.Color = String.valueOf(obj.toString());}
			else if (fieldName.equals("ContentNumber")) { this.ContentNumber = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("DateBegin")) { this.DateBegin = Long.parseLong(obj.toString());}
			else if (fieldName.equals("DateEnd")) { this.DateEnd = Long.parseLong(obj.toString());}
			else if (fieldName.equals("Day")) { this.Day = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("DayIndex")) { this.DayIndex = Long.parseLong(obj.toString());}
			else if (fieldName.equals("Duration")) { this.Duration = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("Editable")) { this.Editable = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("GroupId")) { this.GroupId = Long.parseLong(obj.toString());}
			else if (fieldName.equals("GroupIdPl")) { this.GroupIdPl = Long.parseLong(obj.toString());}
			else if (fieldName.equals("GroupName")) { this.GroupName = String.valueOf(obj.toString());}
			else if (fieldName.equals("HourBegin")) { this.HourBegin = Long.parseLong(obj.toString());}
			else if (fieldName.equals("HourEnd")) { this.HourEnd = Long.parseLong(obj.toString());}
			else if (fieldName.equals("Id")) { this.Id = Long.parseLong(obj.toString());}
			else if (fieldName.equals("IsAdvertising")) { this.IsAdvertising = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("IsEverlasting")) { this.IsEverlasting = obj.toString().equals("1"); }
			else if (fieldName.equals("MaxImpression")) { this.MaxImpression = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("MediaCount")) { this.MediaCount = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("Name")) { this.Name = String.valueOf(obj.toString());}
			else if (fieldName.equals("NumberMedia")) { this.NumberMedia = Integer.parseInt(obj.toString());}
			else if (fieldName.equals("OverlapTypeId")) { this.OverlapTypeId = Long.parseLong(obj.toString());}
			else if (fieldName.equals("PlaylistId")) { this.PlaylistId = Long.parseLong(obj.toString());}
			else if (fieldName.equals("TiggerTime")) { this.TiggerTime = Integer.parseInt(obj.toString());}
		}
		catch (Exception e)
		{
			// no need to set value... to keep the default one
		}
	}
}
