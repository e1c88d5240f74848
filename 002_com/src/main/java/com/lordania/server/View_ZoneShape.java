/*
 * Holds one zone shape record as 23 public boxed fields and moves it to and from SOAP messages
 * through the ksoap2 library. For sending, ksoap2 reads the KvmSerializable side: getPropertyCount
 * gives the size, getPropertyInfo names and types each index, and getProperty returns its value.
 * For receiving, Convert builds an instance by looking up each field by name in a SoapObject,
 * while the two setProperty methods fill fields by index or by name. All index-based methods share
 * one fixed order, 0 for Angle through 22 for ZoneTypeId, so adding or moving a field means
 * changing every switch and the count together.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class View_ZoneShape implements KvmSerializable,Serializable 
{
	/**
	 * Version tag checked by Java serialization; a stream written with a different value is
	 * rejected when read back into this class.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * Boxed types let a field be null, which is how an instance from Convert or the boolean
	 * constructor shows that a value never arrived.
	 */
	public Double Angle;
	public Integer BackgroundColor1;
	public Integer BackgroundColor2;
	public Integer BorderColor;
	public Integer BorderSize;
	public Integer Corner;
	public Long EffectId;
	public Integer EndTime;
	public Boolean IsLock;
	public Integer LocationX;
	public Integer LocationY;
	public String Name;
	public Integer Opacity;
	public Integer Order;
	public Long ParentId;
	public Integer PlaybackCompletion;
	public Integer SizeHeight;
	public Integer SizeWidth;
	public Integer StartTime;
	public Long TypeId;
	public Long ZoneId;
	public Long ZoneShapeId;
	public Long ZoneTypeId;

	/**
	 * Gives every field a non-null default, so code reading the fields of such an instance needs
	 * no null checks.
	 */
	public View_ZoneShape()
	{
		// The casts make the literal 0 box as Double and Long; a plain 0 would box as Integer and
		// not compile against these field types.
		Angle = (double) 0;
		BackgroundColor1 = 0;
		BackgroundColor2 = 0;
		BorderColor = 0;
		BorderSize = 0;
		Corner = 0;
		EffectId = (long) 0;
		EndTime = 0;
		IsLock = false;
		LocationX = 0;
		LocationY = 0;
		Name = "";
		Opacity = 0;
		Order = 0;
		ParentId = (long) 0;
		PlaybackCompletion = 0;
		SizeHeight = 0;
		SizeWidth = 0;
		StartTime = 0;
		TypeId = (long) 0;
		ZoneId = (long) 0;
		ZoneShapeId = (long) 0;
		ZoneTypeId = (long) 0;
	}

	// Leaves every field null so that only the values actually received get set
	public View_ZoneShape(boolean uninitialized)
	{
	}

	/**
	 * Stores each argument as given, with no checks; a null argument stays null in its field and
	 * getProperty later returns it as null.
	 */
	public View_ZoneShape(Double angle, Integer backgroundColor1, Integer backgroundColor2, Integer borderColor, Integer borderSize,
			Integer corner, Long effectId, Integer endTime, Boolean isLock, Integer locationX, Integer locationY, String name,
			Integer opacity, Integer order, Long parentId, Integer playbackCompletion, Integer sizeHeight, Integer sizeWidth,
			Integer startTime, Long typeId, Long zoneId, Long zoneShapeId, Long zoneTypeId)
	{
		Angle = angle;
		BackgroundColor1 = backgroundColor1;
		BackgroundColor2 = backgroundColor2;
		BorderColor = borderColor;
		BorderSize = borderSize;
		Corner = corner;
		EffectId = effectId;
		EndTime = endTime;
		IsLock = isLock;
		LocationX = locationX;
		LocationY = locationY;
		Name = name;
		Opacity = opacity;
		Order = order;
		ParentId = parentId;
		PlaybackCompletion = playbackCompletion;
		SizeHeight = sizeHeight;
		SizeWidth = sizeWidth;
		StartTime = startTime;
		TypeId = typeId;
		ZoneId = zoneId;
		ZoneShapeId = zoneShapeId;
		ZoneTypeId = zoneTypeId;
	}

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty, getPropertyInfo and setProperty; ksoap2
        // only asks for indexes below this count, so a lower value drops the last fields from
        // outgoing messages.
        return 23;
    }

	@Override
	public Object getProperty(int index) 
	{
		// The index order here is the order the fields go out in; for example index 11 is Name and
		// 22 is ZoneTypeId, matching the same numbers in getPropertyInfo and setProperty.
		switch(index)
		{
		case 0:
			return Angle;
			
		case 1:
			return BackgroundColor1;
			
		case 2:
			return BackgroundColor2;
		
		case 3:
			return BorderColor;
		
		case 4:
			return BorderSize;
		
		case 5:
			return Corner;
		
		case 6:
			return EffectId;
		
		case 7:
			return EndTime;
		
		case 8:
			return IsLock;
		
		case 9:
			return LocationX;
		
		case 10:
			return LocationY;
		
		case 11:
			return Name;
		
		case 12:
			return Opacity;
		
		case 13:
			return Order;
		
		case 14:
			return ParentId;
		
		case 15:
			return PlaybackCompletion;
		
		case 16:
			return SizeHeight;
		
		case 17:
			return SizeWidth;
		
		case 18:
			return StartTime;
		
		case 19:
			return TypeId;
		
		case 20:
			return ZoneId;
			
		case 21:
			return ZoneShapeId;
			
		case 22: 
			return  ZoneTypeId;
		}
		// Any index outside 0 to 22 falls through to null rather than throwing.
		return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
		
		// Every property, numbers and the boolean included, is described to ksoap2 as a string
		// type rather than as a number or boolean.
		case 0:
			info.type = PropertyInfo.STRING_CLASS; info.name = "Angle";	break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS; info.name = "BackgroundColor1";	break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS; info.name = "BackgroundColor2";	break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS; info.name = "BorderColor";	break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS; info.name = "BorderSize";	break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS; info.name = "Corner";	break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS; info.name = "EffectId";	break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS; info.name = "EndTime";	break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS; info.name = "IsLock";	break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS; info.name = "LocationX";	break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS; info.name = "LocationY";	break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS; info.name = "Name";	break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS; info.name = "Opacity";	break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS; info.name = "Order";	break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS; info.name = "ParentId";	break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS; info.name = "PlaybackCompletion";	break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS; info.name = "SizeHeight";	break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS; info.name = "SizeWidth";	break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS; info.name = "StartTime";	break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS; info.name = "TypeId";	break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS; info.name = "ZoneId";	break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS; info.name = "ZoneShapeId";	break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS; info.name = "ZoneTypeId";	break;
		}
		
		// Runs after the switch for every index, even one with no case, so info always gets this
		// namespace while its name and type stay as they were passed in.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value)
	{
		// Each case parses value.toString(), so a null value throws NullPointerException and text
		// that is not valid for the field, such as "12a", or "2147483648" for an Integer field,
		// throws NumberFormatException to the caller; an unknown index changes nothing.
		switch(index)
		{
		
		case 0:
			// Double.parseDouble also accepts forms such as "1e2", which sets Angle to 100.0.
			Angle = Double.parseDouble(value.toString());
			break;
		case 1:
			BackgroundColor1 = Integer.parseInt(value.toString());
			break;
		case 2:
			BackgroundColor2 = Integer.parseInt(value.toString());
			break;
		case 3:
			BorderColor = Integer.parseInt(value.toString());
			break;
		case 4:
			BorderSize = Integer.parseInt(value.toString());
			break;
		case 5:
			Corner = Integer.parseInt(value.toString());
			break;
		case 6:
			EffectId = Long.parseLong(value.toString());
			break;
		case 7:
			EndTime = Integer.parseInt(value.toString());
			break;
		case 8:
			// Boolean.parseBoolean gives true only for "true" in any letter case; every other
			// text, including "1", gives false.
			IsLock = Boolean.parseBoolean(value.toString());
			break;
		case 9:
			LocationX = Integer.parseInt(value.toString());
			break;
		case 10:
			LocationY = Integer.parseInt(value.toString());
			break;
		case 11:
			// Name is the only field stored without parsing, so any non-null value succeeds here.
			Name = String.valueOf(value.toString());
			break;
		case 12:
			Opacity = Integer.parseInt(value.toString());
			break;
		case 13:
			Order = Integer.parseInt(value.toString());
			break;
		case 14:
			ParentId = Long.parseLong(value.toString());
			break;
		case 15:
			PlaybackCompletion = Integer.parseInt(value.toString());
			break;
		case 16:
			SizeHeight = Integer.parseInt(value.toString());
			break;
		case 17:
			SizeWidth = Integer.parseInt(value.toString());
			break;
		case 18:
			StartTime = Integer.parseInt(value.toString());
			break;
		case 19:
			TypeId = Long.parseLong(value.toString());
			break;
		case 20:
			ZoneId = Long.parseLong(value.toString());
			break;
		case 21:
			ZoneShapeId = Long.parseLong(value.toString());
			break;
		case 22:
			ZoneTypeId = Long.parseLong(value.toString());
			break;
		}
	}
	
	public void setProperty(String su, Object value)
	{
		// A null value returns before any lookup, so the field keeps its old content instead of
		// being cleared to null.
		if(value==null)return;
		// Names match exactly and case-sensitively; a bad number such as "x" for Opacity, a null
		// su, or a name that matches no field all end with no field changed and no error reported.
		// IsLock becomes true here only for the exact text "1", so "true" gives false.
		try 
		{			
			if(su.equals("Angle")) Angle = Double.parseDouble(value.toString()); 
			else if(su.equals("BackgroundColor1")) BackgroundColor1 = Integer.parseInt(value.toString()); 
			else if(su.equals("BackgroundColor2")) BackgroundColor2 = Integer.parseInt(value.toString()); 
			else if(su.equals("BorderColor")) BorderColor = Integer.parseInt(value.toString()); 
			else if(su.equals("BorderSize")) BorderSize = Integer.parseInt(value.toString()); 
			else if(su.equals("Corner")) Corner = Integer.parseInt(value.toString()); 
			else if(su.equals("EffectId")) EffectId = Long.parseLong(value.toString()); 
			else if(su.equals("EndTime")) EndTime = Integer.parseInt(value.toString()); 
			else if(su.equals("IsLock")) IsLock = value.toString().equals("1"); 
			else if(su.equals("LocationX")) LocationX = Integer.parseInt(value.toString()); 
			else if(su.equals("LocationY")) LocationY = Integer.parseInt(value.toString()); 
			else if(su.equals("Name")) Name = String.valueOf(value.toString()); 
			else if(su.equals("Opacity")) Opacity = Integer.parseInt(value.toString()); 
			else if(su.equals("Order")) Order = Integer.parseInt(value.toString()); 
			else if(su.equals("ParentId")) ParentId = Long.parseLong(value.toString()); 
			else if(su.equals("PlaybackCompletion")) PlaybackCompletion = Integer.parseInt(value.toString()); 
			else if(su.equals("SizeHeight")) SizeHeight = Integer.parseInt(value.toString()); 
			else if(su.equals("SizeWidth")) SizeWidth = Integer.parseInt(value.toString()); 
			else if(su.equals("StartTime")) StartTime = Integer.parseInt(value.toString());
			else if(su.equals("TypeId")) TypeId = Long.parseLong(value.toString()); 
			else if(su.equals("ZoneId")) ZoneId = Long.parseLong(value.toString()); 
			else if(su.equals("ZoneShapeId")) ZoneShapeId = Long.parseLong(value.toString()); 
			else if(su.equals("ZoneTypeId")) ZoneTypeId = Long.parseLong(value.toString()); 
		}
		catch(Exception e){}
	}
	
	/**
	 * Turns a received SoapObject into an instance by reading each of the 23 properties by name,
	 * one at a time.
	 */
	public static View_ZoneShape Convert(SoapObject so)
	{
		// Starts from the all-null constructor so that a property absent from so stays null rather
		// than looking like a real zero.
		View_ZoneShape nso = new View_ZoneShape(true);
		SoapPrimitive sp;
		// Each field sits in its own try so that one failure, such as a failed lookup, a nested
		// object that fails the SoapPrimitive cast, or text that does not parse, leaves only that
		// field null while the rest are still read.
		try
		{
			sp = (SoapPrimitive)so.getProperty("Angle");
			// Example: a primitive holding "12.5" gives Angle 12.5, while "abc" throws, the catch
			// swallows it and Angle stays null.
			if(sp != null) nso.Angle = Double.parseDouble(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("BackgroundColor1");
			// Integer fields fail the same way on text beyond int range, so "3000000000" leaves
			// BackgroundColor1 null.
			if(sp != null) nso.BackgroundColor1 = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("BackgroundColor2");
			if(sp != null) nso.BackgroundColor2 = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("BorderColor");
			if(sp != null) nso.BorderColor = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("BorderSize");
			if(sp != null) nso.BorderSize = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("Corner");
			if(sp != null) nso.Corner = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("EffectId");
			if(sp != null) nso.EffectId = Long.parseLong(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("EndTime");
			if(sp != null) nso.EndTime = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("IsLock");
			// Same rule as the index-based setter: "true" in any letter case gives true, any other
			// text gives false.
			if(sp != null) nso.IsLock = Boolean.parseBoolean(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("LocationX");
			if(sp != null) nso.LocationX = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("LocationY");
			if(sp != null) nso.LocationY = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("Name");
			// The text of the primitive is stored as is, with no parse step that could fail.
			if(sp != null) nso.Name = String.valueOf(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("Opacity");
			if(sp != null) nso.Opacity = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("Order");
			if(sp != null) nso.Order = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("ParentId");
			if(sp != null) nso.ParentId = Long.parseLong(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("PlaybackCompletion");
			if(sp != null) nso.PlaybackCompletion = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("SizeHeight");
			if(sp != null) nso.SizeHeight = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("SizeWidth");
			if(sp != null) nso.SizeWidth = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("StartTime");
			if(sp != null) nso.StartTime = Integer.parseInt(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("TypeId");
			if(sp != null) nso.TypeId = Long.parseLong(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("ZoneId");
			if(sp != null) nso.ZoneId = Long.parseLong(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("ZoneShapeId");
			if(sp != null) nso.ZoneShapeId = Long.parseLong(sp.toString());
		} catch (Exception e) {}
		
		try
		{
			sp = (SoapPrimitive)so.getProperty("ZoneTypeId");
			if(sp != null) nso.ZoneTypeId = Long.parseLong(sp.toString());
		} catch (Exception e) {}
		
		// Never returns null; even a null so only makes every lookup throw inside its own try, so
		// the result is an instance with all fields null.
		return nso;
	}
}
