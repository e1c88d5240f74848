/*
 * Maps a schedule-list record of 25 fields to and from ksoap2 SOAP messages. Outgoing
 * serialization uses the index-based KvmSerializable methods: getPropertyCount bounds the index
 * range, getPropertyInfo names each index and places it in a fixed namespace, and getProperty
 * supplies the value. Indexes 0 to 24 must therefore refer to the same field in all three methods
 * and in setProperty(int). Incoming data is filled index by index through setProperty(int), by
 * element name through setProperty(String, Object), or by the static Convert, which reads each
 * named primitive out of a received SoapObject. The three input paths treat null, missing and
 * malformed values differently, as noted at each method.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Also implements Serializable for Java object serialization; all fields are public boxed types,
 * so each one can hold null.
 */
public class View_ScheduleList implements KvmSerializable, Serializable {
	
	/**
	 * Java serialization compares this value with the one stored in a serialized stream, so
	 * changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Each field name matches its wire element name exactly, and the same spelling, including
	 * TiggerTime and GroupIdPl, is repeated as string literals in getPropertyInfo,
	 * setProperty(String) and Convert. All four places must be renamed together.
	 */
	public Integer BannerCount; //attribute
	public String BannerName; //attribute
	public String Color; //attribute
	public Integer ContentNumber; //attribute
	public Long DateBegin; //attribute
	public Long DateEnd; //attribute
	public Integer Day; //attribute
	public Long DayIndex; //attribute
	public Integer Duration; //attribute
	public Integer Editable; //attribute
	public Long GroupId; //attribute
	public Long GroupIdPl; //attribute
	public String GroupName; //attribute
	public Long HourBegin; //attribute
	public Long HourEnd; //attribute
	public Long Id; //attribute
	public Integer IsAdvertising; //attribute
	/**
	 * IsEverlasting is the only Boolean field, and the three setters parse its text differently;
	 * see setProperty(int) and setProperty(String).
	 */
	public Boolean IsEverlasting;  //attribute
	public Integer MaxImpression; //attribute
	public Integer MediaCount; //attribute
	public String Name; //attribute
	public Integer NumberMedia; //attribute
	public Long OverlapTypeId; //attribute
	public Long PlaylistId; //attribute
	public Integer TiggerTime; //attribute
 
	/**
	 * Gives every field a non-null default of zero, an empty string or false. This differs from
	 * the boolean constructor that Convert uses, which leaves fields null.
	 */
	public View_ScheduleList(){
		BannerCount = 0;
		BannerName = "";
		Color = "";
		ContentNumber = 0;
		DateBegin = 0L;
		DateEnd = 0L;
		Day = 0;
		DayIndex = 0L;
		Duration = 0;
		Editable = 0;
		GroupId = 0L;
		GroupIdPl = 0L;
		GroupName = "";
		HourBegin = 0L;
		HourEnd = 0L;
		Id = 0L;
		IsAdvertising = 0;
		IsEverlasting = false;
		MaxImpression = 0;
		MediaCount = 0;
		Name = "";
		NumberMedia = 0;
		OverlapTypeId = 0L;
		PlaylistId = 0L;
		TiggerTime = 0;
	}

	// leaves every field null
	public View_ScheduleList(boolean empty){}
 
	/**
	 * Stores each argument as passed, nulls included; the parameter order follows property indexes
	 * 0 to 24.
	 */
	public View_ScheduleList(Integer aBannerCount, String aBannerName, String aColor, Integer aContentNumber, Long aDateBegin, Long aDateEnd, Integer aDay, Long aDayIndex, Integer aDuration, Integer aEditable, Long aGroupId, Long aGroupIdPl, String aGroupName, Long aHourBegin, Long aHourEnd, Long aId, Integer aIsAdvertising, Boolean aIsEverlasting, Integer aMaxImpression, Integer aMediaCount, String aName, Integer aNumberMedia, Long aOverlapTypeId, Long aPlaylistId, Integer aTiggerTime) 
	{
		BannerCount = aBannerCount;
		BannerName = aBannerName;
		Color = aColor;
		ContentNumber = aContentNumber;
		DateBegin = aDateBegin;
		DateEnd = aDateEnd;
		Day = aDay;
		DayIndex = aDayIndex;
		Duration = aDuration;
		Editable = aEditable;
		GroupId = aGroupId;
		GroupIdPl = aGroupIdPl;
		GroupName = aGroupName;
		HourBegin = aHourBegin;
		HourEnd = aHourEnd;
		Id = aId;
		IsAdvertising = aIsAdvertising;
		IsEverlasting = aIsEverlasting;
		MaxImpression = aMaxImpression;
		MediaCount = aMediaCount;
		Name = aName;
		NumberMedia = aNumberMedia;
		OverlapTypeId = aOverlapTypeId;
		PlaylistId = aPlaylistId;
		TiggerTime = aTiggerTime;
	}
 
	/**
	 * Returns the boxed field for an index in the same order as getPropertyInfo; for example,
	 * index 15 gives Id. Any index outside 0 to 24 returns null.
	 */
	@Override
	public Object getProperty(int arg0) {
 
		switch(arg0){
 
		case 0:
			return BannerCount;
 
		case 1:
			return BannerName;
 
		case 2:
			return Color;
 
		case 3:
			return ContentNumber;
 
		case 4:
			return DateBegin;
 
		case 5:
			return DateEnd;
 
		case 6:
			return Day;
 
		case 7:
			return DayIndex;
 
		case 8:
			return Duration;
 
		case 9:
			return Editable;
 
		case 10:
			return GroupId;
 
		case 11:
			return GroupIdPl;
 
		case 12:
			return GroupName;
 
		case 13:
			return HourBegin;
 
		case 14:
			return HourEnd;
 
		case 15:
			return Id;
 
		case 16:
			return IsAdvertising;
 
		case 17:
			return IsEverlasting;
 
		case 18:
			return MaxImpression;
 
		case 19:
			return MediaCount;
 
		case 20:
			return Name;
 
		case 21:
			return NumberMedia;
 
		case 22:
			return OverlapTypeId;
 
		case 23:
			return PlaylistId;
 
		case 24:
			return TiggerTime;
 
			default:
				return null;
		}
	}
 
	@Override
	public int getPropertyCount() {
		// Must equal the number of cases handled in getProperty, getPropertyInfo and
		// setProperty(int), because ksoap2 walks indexes from 0 up to this count minus one.
		return 25;
	}

    /**
     * Fills the caller's PropertyInfo with the element name for the index. Every property is
     * declared with the string type, including the Integer, Long and Boolean fields.
     */
    @Override
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
        switch(arg0) {
        case 0:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "BannerCount";
            break;
 
        case 1:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "BannerName";
            break;
 
        case 2:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Color";
            break;
 
        case 3:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "ContentNumber";
            break;
 
        case 4:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "DateBegin";
            break;
 
        case 5:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "DateEnd";
            break;
 
        case 6:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Day";
            break;
 
        case 7:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "DayIndex";
            break;
 
        case 8:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Duration";
            break;
 
        case 9:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Editable";
            break;
 
        case 10:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "GroupId";
            break;
 
        case 11:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "GroupIdPl";
            break;
 
        case 12:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "GroupName";
            break;
 
        case 13:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "HourBegin";
            break;
 
        case 14:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "HourEnd";
            break;
 
        case 15:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Id";
            break;
 
        case 16:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "IsAdvertising";
            break;
 
        case 17:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "IsEverlasting";
            break;
 
        case 18:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "MaxImpression";
            break;
 
        case 19:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "MediaCount";
            break;
 
        case 20:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Name";
            break;
 
        case 21:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "NumberMedia";
            break;
 
        case 22:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "OverlapTypeId";
            break;
 
        case 23:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "PlaylistId";
            break;
 
        case 24:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "TiggerTime";
            break;
 
        default:
            break;
        }
        // Runs for every index, including out-of-range ones, so an unknown index leaves the name
        // and type as they were but still receives this namespace.
        arg2.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }
 
	/**
	 * Converts the incoming value through toString and parsing, with no null check and no catch. A
	 * null value therefore throws NullPointerException, and malformed numeric text throws
	 * NumberFormatException to the caller, while fields set by earlier calls keep their values.
	 */
	@Override
	public void setProperty(int index, Object arg1) {
		switch(index){
 
		case 0:
			BannerCount = Integer.parseInt(arg1.toString()); 
			break;
 
		case 1:
			// String.valueOf applied to a String returns that same text, so text fields take the
			// value's toString unchanged.
			BannerName = String.valueOf(arg1.toString()); 
			break;
 
		case 2:
			Color = String.valueOf(arg1.toString()); 
			break;
 
		case 3:
			ContentNumber = Integer.parseInt(arg1.toString()); 
			break;
 
		case 4:
			DateBegin = Long.parseLong(arg1.toString()); 
			break;
 
		case 5:
			DateEnd = Long.parseLong(arg1.toString()); 
			break;
 
		case 6:
			Day = Integer.parseInt(arg1.toString()); 
			break;
 
		case 7:
			DayIndex = Long.parseLong(arg1.toString()); 
			break;
 
		case 8:
			Duration = Integer.parseInt(arg1.toString()); 
			break;
 
		case 9:
			Editable = Integer.parseInt(arg1.toString()); 
			break;
 
		case 10:
			GroupId = Long.parseLong(arg1.toString()); 
			break;
 
		case 11:
			GroupIdPl = Long.parseLong(arg1.toString()); 
			break;
 
		case 12:
			GroupName = String.valueOf(arg1.toString()); 
			break;
 
		case 13:
			HourBegin = Long.parseLong(arg1.toString()); 
			break;
 
		case 14:
			HourEnd = Long.parseLong(arg1.toString()); 
			break;
 
		case 15:
			Id = Long.parseLong(arg1.toString()); 
			break;
 
		case 16:
			IsAdvertising = Integer.parseInt(arg1.toString()); 
			break;
 
		case 17:
			// Boolean.parseBoolean yields true only for the text true in any letter case, so an
			// incoming 1 sets false here.
			IsEverlasting = Boolean.parseBoolean(arg1.toString()); 
			break;
 
		case 18:
			MaxImpression = Integer.parseInt(arg1.toString()); 
			break;
 
		case 19:
			MediaCount = Integer.parseInt(arg1.toString()); 
			break;
 
		case 20:
			Name = String.valueOf(arg1.toString()); 
			break;
 
		case 21:
			NumberMedia = Integer.parseInt(arg1.toString()); 
			break;
 
		case 22:
			OverlapTypeId = Long.parseLong(arg1.toString()); 
			break;
 
		case 23:
			PlaylistId = Long.parseLong(arg1.toString()); 
			break;
 
		case 24:
			TiggerTime = Integer.parseInt(arg1.toString()); 
			break;
 
		// An unknown index is ignored without error.
		default:
			break;
		}
	}

	/**
	 * A null value returns at once and leaves the field unchanged, and an unknown key changes
	 * nothing. For IsEverlasting only the exact text 1 gives true, so the text true gives false
	 * here, the reverse of the Boolean.parseBoolean result used by setProperty(int) and Convert.
	 */
	public void setProperty(String key, Object arg1) {
		if (arg1 == null) return;
		// One try covers the whole chain, so a malformed number, or a null key failing on equals,
		// is swallowed and the field keeps its previous value. For example, key Duration with
		// value 12x makes Integer.parseInt throw, and Duration stays as it was.
		try{
			if(key.equals("BannerCount"))
				BannerCount = Integer.parseInt(arg1.toString()); 
			else if(key.equals("BannerName"))
				BannerName = String.valueOf(arg1.toString()); 
			else if(key.equals("Color"))
				Color = String.valueOf(arg1.toString()); 
			else if(key.equals("ContentNumber"))
				ContentNumber = Integer.parseInt(arg1.toString()); 
			else if(key.equals("DateBegin"))
				DateBegin = Long.parseLong(arg1.toString()); 
			else if(key.equals("DateEnd"))
				DateEnd = Long.parseLong(arg1.toString()); 
			else if(key.equals("Day"))
				Day = Integer.parseInt(arg1.toString()); 
			else if(key.equals("DayIndex"))
				DayIndex = Long.parseLong(arg1.toString()); 
			else if(key.equals("Duration"))
				Duration = Integer.parseInt(arg1.toString()); 
			else if(key.equals("Editable"))
				Editable = Integer.parseInt(arg1.toString()); 
			else if(key.equals("GroupId"))
				GroupId = Long.parseLong(arg1.toString()); 
			else if(key.equals("GroupIdPl"))
				GroupIdPl = Long.parseLong(arg1.toString()); 
			else if(key.equals("GroupName"))
				GroupName = String.valueOf(arg1.toString()); 
			else if(key.equals("HourBegin"))
				HourBegin = Long.parseLong(arg1.toString()); 
			else if(key.equals("HourEnd"))
				HourEnd = Long.parseLong(arg1.toString()); 
			else if(key.equals("Id"))
				Id = Long.parseLong(arg1.toString()); 
			else if(key.equals("IsAdvertising"))
				IsAdvertising = Integer.parseInt(arg1.toString()); 
			else if(key.equals("IsEverlasting"))
				IsEverlasting = arg1.toString().equals("1");
			else if(key.equals("MaxImpression"))
				MaxImpression = Integer.parseInt(arg1.toString()); 
			else if(key.equals("MediaCount"))
				MediaCount = Integer.parseInt(arg1.toString()); 
			else if(key.equals("Name"))
				Name = String.valueOf(arg1.toString()); 
			else if(key.equals("NumberMedia"))
				NumberMedia = Integer.parseInt(arg1.toString()); 
			else if(key.equals("OverlapTypeId"))
				OverlapTypeId = Long.parseLong(arg1.toString()); 
			else if(key.equals("PlaylistId"))
				PlaylistId = Long.parseLong(arg1.toString()); 
			else if(key.equals("TiggerTime"))
				TiggerTime = Integer.parseInt(arg1.toString()); 
		} catch(Exception e){
            // values that cannot be parsed are ignored
		}
	}
    
	/**
	 * Builds an instance from a received SoapObject by looking up each field by element name. It
	 * starts from the all-null constructor, so any field whose element is missing, is not a
	 * SoapPrimitive or cannot be parsed stays null rather than zero.
	 */
	public static View_ScheduleList Convert(SoapObject aSoapObject){		
		View_ScheduleList vReturn = new View_ScheduleList(true);
		// Reused for every lookup. The cast throws ClassCastException when an element is a nested
		// SoapObject instead of a primitive, and the surrounding catch absorbs it.
		SoapPrimitive sp;
		// Each field has its own try, so a failed lookup, cast or parse skips only that field and
		// the rest are still read. For example, the text 3000000000 fits a Long and is kept for
		// DateBegin, but the same text for Day overflows Integer.parseInt, is caught, and Day
		// stays null.
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("BannerCount");
			if(sp!=null)
				vReturn.BannerCount = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("BannerName");
			if(sp!=null)
				vReturn.BannerName = String.valueOf(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Color");
			if(sp!=null)
				vReturn.Color = String.valueOf(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("ContentNumber");
			if(sp!=null)
				vReturn.ContentNumber = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("DateBegin");
			if(sp!=null)
				vReturn.DateBegin = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("DateEnd");
			if(sp!=null)
				vReturn.DateEnd = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Day");
			if(sp!=null)
				vReturn.Day = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("DayIndex");
			if(sp!=null)
				vReturn.DayIndex = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Duration");
			if(sp!=null)
				vReturn.Duration = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Editable");
			if(sp!=null)
				vReturn.Editable = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("GroupId");
			if(sp!=null)
				vReturn.GroupId = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("GroupIdPl");
			if(sp!=null)
				vReturn.GroupIdPl = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("GroupName");
			if(sp!=null)
				vReturn.GroupName = String.valueOf(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("HourBegin");
			if(sp!=null)
				vReturn.HourBegin = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("HourEnd");
			if(sp!=null)
				vReturn.HourEnd = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Id");
			if(sp!=null)
				vReturn.Id = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("IsAdvertising");
			if(sp!=null)
				vReturn.IsAdvertising = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("IsEverlasting");
			// As in setProperty(int), only the text true in any case sets true; 1 gives false.
			if(sp!=null)
				vReturn.IsEverlasting = Boolean.parseBoolean(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("MaxImpression");
			if(sp!=null)
				vReturn.MaxImpression = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("MediaCount");
			if(sp!=null)
				vReturn.MediaCount = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Name");
			if(sp!=null)
				vReturn.Name = String.valueOf(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("NumberMedia");
			if(sp!=null)
				vReturn.NumberMedia = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("OverlapTypeId");
			if(sp!=null)
				vReturn.OverlapTypeId = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("PlaylistId");
			if(sp!=null)
				vReturn.PlaylistId = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("TiggerTime");
			if(sp!=null)
				vReturn.TiggerTime = Integer.parseInt(sp.toString());
		} catch(Exception e){}
 
		// Always returns an instance, never null. A SoapObject with none of the expected elements,
		// or a null argument whose lookups all throw, gives an instance with every field null.
		return vReturn;
	}
}
