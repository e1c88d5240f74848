/*
 * Holds one record of 38 fields exchanged with a SOAP web service through the ksoap2 library, and
 * maps it to and from that service's XML. The indexed methods getPropertyCount, getProperty,
 * getPropertyInfo and setProperty(int) share one field order from 0 to 37, which is how ksoap2
 * reads and fills an instance field by field. setProperty(String) and the static Convert instead
 * find fields by element name, and Convert builds a new instance from a SoapObject response,
 * copying each element on its own. The no-argument constructor gives every field a non-null
 * default, the boolean one leaves them all null, and the long one takes all 38 values in field
 * order.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implements KvmSerializable so ksoap2 can walk the object through indexed properties, and
 * Serializable so an instance can pass through Java object serialization. Every field type used
 * here (Boolean, String, Date, Integer, Long) is itself serializable.
 */
public class View_Template implements KvmSerializable, Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized earlier
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * These 38 fields, in this order, are indexes 0 to 37 in getProperty, getPropertyInfo and
	 * setProperty(int). Wrapper types let any of them be null, which the boolean constructor and
	 * Convert rely on.
	 */
	public Boolean  Active;
	public String  AdvertisingReference;
	public String  BigThumbnailPath;
	public Date  CreationDate;
	public String  CustomerName;
	public String  CustomerReference;
	public Boolean  Deleted;
	public Date  DeletionDate;
	public Integer  Duration;
	public Integer  DurationType;
	public Boolean  EqualizeAudioLevel;
	public Long  FolderId;
	public String  FolderName;
	public Long  GroupId;
	public Boolean  HideBanner;
	public Long  Id;
	public String  KeyWords;
	public Date  LastEditDate;
	public Long  LastEditManagerId;
	public Long  LastPeriod;
	public Long  ManagerIdAddedBy;
	public String  ManagerName;
	public Long  MediaConditionId;
	public String  MediaName;
	public String  MediaPath;
	public Boolean  Mute;
	public String  Name;
	public Integer  SizeHeight;
	public Integer  SizeWidth;
	public Integer  TagMode;
	public String  TagName;
	public String  TagNegative;
	public String  ThumbnailPath;
	public String  Validity;
	public Boolean  WaitApproval;
	public Integer backgroundColor;
	public Long backgroundMediaID;
	public Integer periodCount;

	/**
	 * Gives every field a non-null value: false for Booleans, empty strings, zero for numbers and
	 * new Date(0), the epoch, for dates, so code reading a fresh instance needs no null checks.
	 * Each date is its own Date object, so changing one in place does not touch the other two.
	 */
	public View_Template() {
		Active = false;
		AdvertisingReference = "";
		BigThumbnailPath = "";
		CreationDate = new Date(0);
		CustomerName = "";
		CustomerReference = "";
		Deleted = false;
		DeletionDate = new Date(0);
		Duration = 0;
		DurationType = 0;
		EqualizeAudioLevel = false;
		FolderId = 0L;
		FolderName = "";
		GroupId = 0L;
		HideBanner = false;
		Id = 0L;
		KeyWords = "";
		LastEditDate = new Date(0);
		LastEditManagerId = 0L;
		LastPeriod = 0L;
		ManagerIdAddedBy = 0L;
		ManagerName = "";
		MediaConditionId = 0L;
		MediaName = "";
		MediaPath = "";
		Mute = false;
		Name = "";
		SizeHeight = 0;
		SizeWidth = 0;
		TagMode = 0;
		TagName = "";
		TagNegative = "";
		ThumbnailPath = "";
		Validity = "";
		WaitApproval = false;
		backgroundColor = 0;
		backgroundMediaID = 0L;
		periodCount = 0;
	}
	
	// Leaves every field null so that Convert only fills what the response contains.
	public View_Template(boolean dummyOverload) {}
	
	/**
	 * Assigns each argument to the field of the same name with no checks, so null arguments stay
	 * null. The Date arguments are stored by reference, so a caller that later mutates one of them
	 * changes this object too. Arguments come in the same order as the field indexes.
	 */
	public View_Template(Boolean _Active,String _AdvertisingReference,String _BigThumbnailPath,Date _CreationDate,String _CustomerName,String _CustomerReference,Boolean _Deleted,Date _DeletionDate,Integer _Duration,Integer _DurationType,Boolean _EqualizeAudioLevel,Long _FolderId,String _FolderName,Long _GroupId,Boolean _HideBanner,Long _Id,String _KeyWords,Date _LastEditDate,Long _LastEditManagerId,Long _LastPeriod,Long _ManagerIdAddedBy,String _ManagerName,Long _MediaConditionId,String _MediaName,String _MediaPath,Boolean _Mute,String _Name,Integer _SizeHeight,Integer _SizeWidth,Integer _TagMode,String _TagName,String _TagNegative,String _ThumbnailPath,String _Validity,Boolean _WaitApproval,Integer _backgroundColor,Long _backgroundMediaID,Integer _periodCount) {
		Active = _Active;
		AdvertisingReference = _AdvertisingReference;
		BigThumbnailPath = _BigThumbnailPath;
		CreationDate = _CreationDate;
		CustomerName = _CustomerName;
		CustomerReference = _CustomerReference;
		Deleted = _Deleted;
		DeletionDate = _DeletionDate;
		Duration = _Duration;
		DurationType = _DurationType;
		EqualizeAudioLevel = _EqualizeAudioLevel;
		FolderId = _FolderId;
		FolderName = _FolderName;
		GroupId = _GroupId;
		HideBanner = _HideBanner;
		Id = _Id;
		KeyWords = _KeyWords;
		LastEditDate = _LastEditDate;
		LastEditManagerId = _LastEditManagerId;
		LastPeriod = _LastPeriod;
		ManagerIdAddedBy = _ManagerIdAddedBy;
		ManagerName = _ManagerName;
		MediaConditionId = _MediaConditionId;
		MediaName = _MediaName;
		MediaPath = _MediaPath;
		Mute = _Mute;
		Name = _Name;
		SizeHeight = _SizeHeight;
		SizeWidth = _SizeWidth;
		TagMode = _TagMode;
		TagName = _TagName;
		TagNegative = _TagNegative;
		ThumbnailPath = _ThumbnailPath;
		Validity = _Validity;
		WaitApproval = _WaitApproval;
		backgroundColor = _backgroundColor;
		backgroundMediaID = _backgroundMediaID;
		periodCount = _periodCount;
	}

	/**
	 * Returns the field at the given position in its own Java type (Boolean, Date, Long and so
	 * on). ksoap2 pairs this value with the name getPropertyInfo gives for the same index, so the
	 * case order here must match that method exactly.
	 */
	public Object getProperty(int index) {
		switch(index){
			case 0:
				// Index 0; each case returns the field whose name getPropertyInfo assigns to the
				// same number.
				return Active;
			case 1:
				return AdvertisingReference;
			case 2:
				return BigThumbnailPath;
			case 3:
				return CreationDate;
			case 4:
				return CustomerName;
			case 5:
				return CustomerReference;
			case 6:
				return Deleted;
			case 7:
				return DeletionDate;
			case 8:
				return Duration;
			case 9:
				return DurationType;
			case 10:
				return EqualizeAudioLevel;
			case 11:
				return FolderId;
			case 12:
				return FolderName;
			case 13:
				return GroupId;
			case 14:
				return HideBanner;
			case 15:
				return Id;
			case 16:
				return KeyWords;
			case 17:
				return LastEditDate;
			case 18:
				return LastEditManagerId;
			case 19:
				return LastPeriod;
			case 20:
				return ManagerIdAddedBy;
			case 21:
				return ManagerName;
			case 22:
				return MediaConditionId;
			case 23:
				return MediaName;
			case 24:
				return MediaPath;
			case 25:
				return Mute;
			case 26:
				return Name;
			case 27:
				return SizeHeight;
			case 28:
				return SizeWidth;
			case 29:
				return TagMode;
			case 30:
				return TagName;
			case 31:
				return TagNegative;
			case 32:
				return ThumbnailPath;
			case 33:
				return Validity;
			case 34:
				return WaitApproval;
			case 35:
				return backgroundColor;
			case 36:
				return backgroundMediaID;
			case 37:
				return periodCount;
			}
	// Reached only for an index outside 0 to 37, which returns null.
	return null;
	}

	/**
	 * Must equal the number of cases in the three indexed methods. ksoap2 visits indexes 0 to
	 * count minus 1, so a smaller value leaves the last fields out, and a larger one reaches
	 * indexes that return null and get no name.
	 */
	public int getPropertyCount() {
		return 38;
	}

	/**
	 * Describes the property at each index to ksoap2 by setting its element name and type. Every
	 * case declares PropertyInfo.STRING_CLASS, whatever the Java type of the field. The properties
	 * table is not read. For an index outside 0 to 37, info keeps whatever type and name it
	 * already had, but the namespace below is still set.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				// This string is the XML element name, and it is the same string
				// setProperty(String) and Convert match on. Renaming it in only one of those
				// places breaks the mapping for this field.
				info.name = "Active";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AdvertisingReference";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BigThumbnailPath";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CreationDate";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CustomerName";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CustomerReference";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Deleted";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DeletionDate";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Duration";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DurationType";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EqualizeAudioLevel";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FolderId";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FolderName";
				break;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupId";
				break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "HideBanner";
				break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "KeyWords";
				break;
			case 17:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastEditDate";
				break;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastEditManagerId";
				break;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastPeriod";
				break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ManagerIdAddedBy";
				break;
			case 21:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ManagerName";
				break;
			case 22:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaConditionId";
				break;
			case 23:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaName";
				break;
			case 24:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaPath";
				break;
			case 25:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Mute";
				break;
			case 26:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 27:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SizeHeight";
				break;
			case 28:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SizeWidth";
				break;
			case 29:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TagMode";
				break;
			case 30:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TagName";
				break;
			case 31:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TagNegative";
				break;
			case 32:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ThumbnailPath";
				break;
			case 33:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Validity";
				break;
			case 34:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "WaitApproval";
				break;
			case 35:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "backgroundColor";
				break;
			case 36:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "backgroundMediaID";
				break;
			case 37:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "periodCount";
				break;
		}
		// Placed after the switch, so every index, even one with no case, gets the same data
		// contract namespace.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Fills a field by index, parsing value's text with the field's type. value must not be null,
	 * because value.toString() throws NullPointerException. Number text that does not parse throws
	 * NumberFormatException. Neither exception is caught, so both reach the caller, and an index
	 * outside 0 to 37 changes nothing.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
			case 0:
				// Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes"
				// or any other text gives false.
				this.Active = Boolean.parseBoolean(value.toString());
				break;
			case 1:
				// String.valueOf on a String returns that same text, so the string cases store
				// value.toString() unchanged.
				this.AdvertisingReference = String.valueOf(value.toString());
				break;
			case 2:
				this.BigThumbnailPath = String.valueOf(value.toString());
				break;
			case 3: //"CreationDate"
				// All three date fields go through Utils.parseDate, which setProperty(String) and
				// Convert also use, so a change there affects every path.
				this.CreationDate = Utils.parseDate(value.toString());
				break;
			case 4:
				this.CustomerName = String.valueOf(value.toString());
				break;
			case 5:
				this.CustomerReference = String.valueOf(value.toString());
				break;
			case 6:
				this.Deleted = Boolean.parseBoolean(value.toString());
				break;
			case 7: //"DeletionDate"
				this.DeletionDate = Utils.parseDate(value.toString());
				break;
			case 8:
				// Integer.parseInt accepts only decimal digits with an optional sign, so "12.0" or
				// " 12" throws NumberFormatException, and so does any value outside the int range.
				this.Duration = Integer.parseInt(value.toString());
				break;
			case 9:
				this.DurationType = Integer.parseInt(value.toString());
				break;
			case 10:
				this.EqualizeAudioLevel = Boolean.parseBoolean(value.toString());
				break;
			case 11:
				// Long.parseLong follows the same rules; text above 9223372036854775807 also
				// throws.
				this.FolderId = Long.parseLong(value.toString());
				break;
			case 12:
				this.FolderName = String.valueOf(value.toString());
				break;
			case 13:
				this.GroupId = Long.parseLong(value.toString());
				break;
			case 14:
				this.HideBanner = Boolean.parseBoolean(value.toString());
				break;
			case 15:
				this.Id = Long.parseLong(value.toString());
				break;
			case 16:
				this.KeyWords = String.valueOf(value.toString());
				break;
			case 17: //"LastEditDate"
				this.LastEditDate = Utils.parseDate(value.toString());
				break;
			case 18:
				this.LastEditManagerId = Long.parseLong(value.toString());
				break;
			case 19:
				this.LastPeriod = Long.parseLong(value.toString());
				break;
			case 20:
				this.ManagerIdAddedBy = Long.parseLong(value.toString());
				break;
			case 21:
				this.ManagerName = String.valueOf(value.toString());
				break;
			case 22:
				this.MediaConditionId = Long.parseLong(value.toString());
				break;
			case 23:
				this.MediaName = String.valueOf(value.toString());
				break;
			case 24:
				this.MediaPath = String.valueOf(value.toString());
				break;
			case 25:
				this.Mute = Boolean.parseBoolean(value.toString());
				break;
			case 26:
				this.Name = String.valueOf(value.toString());
				break;
			case 27:
				this.SizeHeight = Integer.parseInt(value.toString());
				break;
			case 28:
				this.SizeWidth = Integer.parseInt(value.toString());
				break;
			case 29:
				this.TagMode = Integer.parseInt(value.toString());
				break;
			case 30:
				this.TagName = String.valueOf(value.toString());
				break;
			case 31:
				this.TagNegative = String.valueOf(value.toString());
				break;
			case 32:
				this.ThumbnailPath = String.valueOf(value.toString());
				break;
			case 33:
				this.Validity = String.valueOf(value.toString());
				break;
			case 34:
				this.WaitApproval = Boolean.parseBoolean(value.toString());
				break;
			case 35:
				this.backgroundColor = Integer.parseInt(value.toString());
				break;
			case 36:
				this.backgroundMediaID = Long.parseLong(value.toString());
				break;
			case 37:
				// Index 37 is the last case, which is why getPropertyCount returns 38.
				this.periodCount = Integer.parseInt(value.toString());
				break;
		}
	}
	
	/**
	 * Fills the field whose name equals property exactly, with case counted. A name with no match
	 * is ignored. Any exception, including a null property making equals throw inside the try, is
	 * swallowed and leaves the field as it was.
	 */
	public void setProperty(String property, Object value) {
		// A null value returns before anything changes; setProperty(int) would throw here instead.
		if (value == null)
			return;

		try {
			// Booleans on this path are true only for the exact text "1": "1" gives true, and
			// "true", "0" or "TRUE" all give false.
			if (property.equals("Active"))
				this.Active = value.toString().equals("1") ? true : false;
			else if (property.equals("AdvertisingReference"))
				this.AdvertisingReference = String.valueOf(value.toString());
			else if (property.equals("BigThumbnailPath"))
				this.BigThumbnailPath = String.valueOf(value.toString());
			else if (property.equals("CreationDate"))
				this.CreationDate = Utils.parseDate(value.toString());
			else if (property.equals("CustomerName"))
				this.CustomerName = String.valueOf(value.toString());
			else if (property.equals("CustomerReference"))
				this.CustomerReference = String.valueOf(value.toString());
			else if (property.equals("Deleted"))
				this.Deleted = value.toString().equals("1") ? true : false;
			else if (property.equals("DeletionDate"))
				this.DeletionDate = Utils.parseDate(value.toString());
			else if (property.equals("Duration"))
				this.Duration = Integer.parseInt(value.toString());
			else if (property.equals("DurationType"))
				this.DurationType = Integer.parseInt(value.toString());
			else if (property.equals("EqualizeAudioLevel"))
				this.EqualizeAudioLevel = value.toString().equals("1") ? true : false;
			else if (property.equals("FolderId"))
				this.FolderId = Long.parseLong(value.toString());
			else if (property.equals("FolderName"))
				this.FolderName = String.valueOf(value.toString());
			else if (property.equals("GroupId"))
				this.GroupId = Long.parseLong(value.toString());
			else if (property.equals("HideBanner"))
				this.HideBanner = value.toString().equals("1") ? true : false;
			else if (property.equals("Id"))
				this.Id = Long.parseLong(value.toString());
			else if (property.equals("KeyWords"))
				this.KeyWords = String.valueOf(value.toString());
			else if (property.equals("LastEditDate"))
				this.LastEditDate = Utils.parseDate(value.toString());
			else if (property.equals("LastEditManagerId"))
				this.LastEditManagerId = Long.parseLong(value.toString());
			else if (property.equals("LastPeriod"))
				this.LastPeriod = Long.parseLong(value.toString());
			else if (property.equals("ManagerIdAddedBy"))
				this.ManagerIdAddedBy = Long.parseLong(value.toString());
			else if (property.equals("ManagerName"))
				this.ManagerName = String.valueOf(value.toString());
			else if (property.equals("MediaConditionId"))
				this.MediaConditionId = Long.parseLong(value.toString());
			else if (property.equals("MediaName"))
				this.MediaName = String.valueOf(value.toString());
			else if (property.equals("MediaPath"))
				this.MediaPath = String.valueOf(value.toString());
			else if (property.equals("Mute"))
				this.Mute = value.toString().equals("1") ? true : false;
			else if (property.equals("Name"))
				this.Name = String.valueOf(value.toString());
			else if (property.equals("SizeHeight"))
				this.SizeHeight = Integer.parseInt(value.toString());
			else if (property.equals("SizeWidth"))
				this.SizeWidth = Integer.parseInt(value.toString());
			else if (property.equals("TagMode"))
				this.TagMode = Integer.parseInt(value.toString());
			else if (property.equals("TagName"))
				this.TagName = String.valueOf(value.toString());
			else if (property.equals("TagNegative"))
				this.TagNegative = String.valueOf(value.toString());
			else if (property.equals("ThumbnailPath"))
				this.ThumbnailPath = String.valueOf(value.toString());
			else if (property.equals("Validity"))
				this.Validity = String.valueOf(value.toString());
			else if (property.equals("WaitApproval"))
				this.WaitApproval = value.toString().equals("1") ? true : false;
			else if (property.equals("backgroundColor"))
				this.backgroundColor = Integer.parseInt(value.toString());
			else if (property.equals("backgroundMediaID"))
				this.backgroundMediaID = Long.parseLong(value.toString());
			else if (property.equals("periodCount"))
				this.periodCount = Integer.parseInt(value.toString());
		} catch (Exception e) {
			// Swallows any parse failure. For example, "abc" for Duration leaves Duration at its
			// previous value, and the caller is not told.
			return;
		}
	}

	/**
	 * Builds a new instance from a SoapObject by looking up each of the 38 element names in turn.
	 * Each field has its own try block, so one missing, wrongly typed or unparseable element
	 * leaves only that field null and the rest still load.
	 */
	public static View_Template Convert(SoapObject value) {
		// Because every field starts null here, a null field after Convert means its element was
		// absent, was not a primitive, or failed to parse; none of the no-argument defaults
		// appear.
		View_Template theValue = new View_Template(true);
		// Shared by every block below. Each block assigns it before reading it, and an exception
		// in the lookup or cast jumps past the if, so a value left from an earlier element never
		// reaches a later field.
		SoapPrimitive tempPrim = null;
		
		try {
			// An element that is itself a SoapObject rather than a SoapPrimitive makes this cast
			// throw ClassCastException. That exception, and any other from the lookup, is caught
			// and leaves the field null.
			tempPrim = (SoapPrimitive) value.getProperty("Active"); 
			if(tempPrim != null)
				theValue.Active = Boolean.parseBoolean(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("AdvertisingReference"); 
			if(tempPrim != null)
				theValue.AdvertisingReference = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("BigThumbnailPath"); 
			if(tempPrim != null)
				theValue.BigThumbnailPath = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("CreationDate"); 
			// Date text goes through Utils.parseDate, the same parser the two setProperty methods
			// use.
			if(tempPrim != null)
				theValue.CreationDate = Utils.parseDate(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("CustomerName"); 
			if(tempPrim != null)
				theValue.CustomerName = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("CustomerReference"); 
			if(tempPrim != null)
				theValue.CustomerReference = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("Deleted"); 
			if(tempPrim != null)
				theValue.Deleted = Boolean.parseBoolean(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("DeletionDate"); 
			if(tempPrim != null)
				theValue.DeletionDate = Utils.parseDate(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("Duration"); 
			// For example, "30" gives 30, while "30.5" throws inside the try, so Duration stays
			// null.
			if(tempPrim != null)
				theValue.Duration = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("DurationType"); 
			if(tempPrim != null)
				theValue.DurationType = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("EqualizeAudioLevel"); 
			if(tempPrim != null)
				theValue.EqualizeAudioLevel = Boolean.parseBoolean(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("FolderId"); 
			if(tempPrim != null)
				theValue.FolderId = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("FolderName"); 
			if(tempPrim != null)
				theValue.FolderName = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("GroupId"); 
			if(tempPrim != null)
				theValue.GroupId = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("HideBanner"); 
			if(tempPrim != null)
				theValue.HideBanner = Boolean.parseBoolean(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("Id"); 
			// Id text beyond the long range or with a decimal point throws, and Id stays null.
			if(tempPrim != null)
				theValue.Id = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {} 
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("KeyWords"); 
			if(tempPrim != null)
				theValue.KeyWords = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("LastEditDate"); 
			if(tempPrim != null)
				theValue.LastEditDate = Utils.parseDate(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("LastEditManagerId"); 
			if(tempPrim != null)
				theValue.LastEditManagerId = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("LastPeriod"); 
			if(tempPrim != null)
				theValue.LastPeriod = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {} 
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("ManagerIdAddedBy"); 
			if(tempPrim != null)
				theValue.ManagerIdAddedBy = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("ManagerName"); 
			if(tempPrim != null)
				theValue.ManagerName = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("MediaConditionId"); 
			if(tempPrim != null)
				theValue.MediaConditionId = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("MediaName"); 
			if(tempPrim != null)
				theValue.MediaName = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("MediaPath"); 
			if(tempPrim != null)
				theValue.MediaPath = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("Mute"); 
			if(tempPrim != null)
				theValue.Mute = Boolean.parseBoolean(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("Name"); 
			if(tempPrim != null)
				theValue.Name = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("SizeHeight"); 
			if(tempPrim != null)
				theValue.SizeHeight = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("SizeWidth"); 
			if(tempPrim != null)
				theValue.SizeWidth = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("TagMode"); 
			if(tempPrim != null)
				theValue.TagMode = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("TagName"); 
			if(tempPrim != null)
				theValue.TagName = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("TagNegative"); 
			if(tempPrim != null)
				theValue.TagNegative = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("ThumbnailPath"); 
			if(tempPrim != null)
				theValue.ThumbnailPath = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("Validity"); 
			if(tempPrim != null)
				theValue.Validity = String.valueOf(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("WaitApproval"); 
			if(tempPrim != null)
				theValue.WaitApproval = Boolean.parseBoolean(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("backgroundColor"); 
			// Integer.parseInt takes only signed decimal text, so a colour written in another form
			// leaves backgroundColor null.
			if(tempPrim != null)
				theValue.backgroundColor = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("backgroundMediaID"); 
			if(tempPrim != null)
				theValue.backgroundMediaID = Long.parseLong(tempPrim.toString());
		} catch (Exception ex) {}
		
		try {
			tempPrim = (SoapPrimitive) value.getProperty("periodCount"); 
			// This is the last of the 38 blocks. A new field needs a block here, a case in each
			// indexed method, a name in setProperty(String) and a higher getPropertyCount.
			if(tempPrim != null)
				theValue.periodCount = Integer.parseInt(tempPrim.toString());
		} catch (Exception ex) {}
		
		// Never null. Even a null value argument yields an instance with every field null, because
		// each lookup's NullPointerException is caught by its own block.
		return theValue;
	}
}// Class.
