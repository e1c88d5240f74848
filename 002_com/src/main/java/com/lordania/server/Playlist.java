/*
 * Maps a playlist record to and from SOAP messages handled through ksoap2, exposing its nineteen
 * public fields both by position (0 to 18) and by name. The index-based methods (getPropertyCount,
 * getProperty, getPropertyInfo, setProperty(int, Object)) must agree on one index order, which
 * follows the field declarations. The static Convert method builds an instance from a received
 * SoapObject by looking each field up by name and parsing its text. setProperty(String, Object)
 * offers a lenient by-name path that ignores bad input. The three paths read booleans differently,
 * so the same wire text can give different results depending on which one a caller uses.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Playlist implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Index order used by every switch below: Color 0, ContentDuration 1, ContentNumber 2,
	 * CreatedBy 3, CreationDate 4, GivePriorityToScheduleOrMedia 5, GroupId 6, Id 7, IsAdvertising
	 * 8, LastEditDate 9, LastEditManagerId 10, MaxDuration 11, MaxMedia 12, MuteAudio 13, Name 14,
	 * Published 15, ShowManager 16, Shuffle 17, deleted 18; adding a field means extending every
	 * switch and the count together.
	 */
	public String Color;
	public Integer ContentDuration, ContentNumber;public Long CreatedBy;
	public Date CreationDate;
	public Boolean GivePriorityToScheduleOrMedia;public Long GroupId;public Long Id;
	public Integer IsAdvertising;public Date LastEditDate;public Long LastEditManagerId;public Integer MaxDuration;
	public Integer MaxMedia;public Boolean MuteAudio;public String Name;
	public Boolean Published, ShowManager, Shuffle, deleted;

	/**
	 * Gives every field a non-null neutral value (empty text, zero, false, epoch date), so code
	 * reading a freshly built playlist needs no null checks, unlike the boolean-argument
	 * constructor.
	 */
	public Playlist () {
		// Default constructor
		Color = "";
		ContentDuration = 0;
		ContentNumber = 0;
		CreatedBy = 0L;
		// Date(0L) is the epoch instant, 1970-01-01T00:00:00Z, used here as the "no date" value.
		CreationDate = new Date(0L);
		GivePriorityToScheduleOrMedia = false;
		GroupId = 0L;
		Id = 0L;
		IsAdvertising = 0;
		LastEditDate = new Date(0L);
		LastEditManagerId = 0L;
		MaxDuration = 0;
		MaxMedia = 0;
		MuteAudio = false;
		Name = "";
		Published = false;
		ShowManager = false;
		Shuffle = false;
		deleted = false;
	}

	/**
	 * Stores each argument as given, nulls included; the parameter order is the same as the index
	 * order used by getProperty.
	 */
	public Playlist(String ACOLOR,
			Integer ACONTENTDURATION,
			Integer ACONTENTNUMBER,
			Long ACREATEDBY,
			Date ACREATIONDATE,
			Boolean AGIVEPRIORITYTOSCHEDULEORMEDIA,
			Long AGROUPID,
			Long AID,
			Integer AISADVERTISING,
			Date ALASTEDITDATE,
			Long ALASTEDITMANAGERID,
			Integer AMAXDURATION,
			Integer AMAXMEDIA,
			Boolean AMUTEAUDIO,
			String ANAME,
			Boolean APUBLISHED,
			Boolean ASHOWMANAGER,
			Boolean ASHUFFLE,
			Boolean ADELETED
	) {
		Color = ACOLOR;
		ContentDuration = ACONTENTDURATION;
		ContentNumber = ACONTENTNUMBER;
		CreatedBy = ACREATEDBY;
		CreationDate = ACREATIONDATE;
		GivePriorityToScheduleOrMedia = AGIVEPRIORITYTOSCHEDULEORMEDIA;
		GroupId = AGROUPID;
		Id = AID;
		IsAdvertising = AISADVERTISING;
		LastEditDate = ALASTEDITDATE;
		LastEditManagerId = ALASTEDITMANAGERID;
		MaxDuration = AMAXDURATION;
		MaxMedia = AMAXMEDIA;
		MuteAudio = AMUTEAUDIO;
		Name = ANAME;
		Published = APUBLISHED;
		ShowManager = ASHOWMANAGER;
		Shuffle = ASHUFFLE;
		deleted = ADELETED;
	}
	
	/**
	 * Leaves every field null; Convert starts from this so a property that is absent or fails to
	 * parse stays null instead of taking the default constructor's values.
	 */
	public Playlist(boolean b) {
		// Empty constructor
	};

	/**
	 * Returns the field for the given index using the order above, for example index 14 returns
	 * Name; any index outside 0 to 18 falls through to null.
	 */
	@Override
	public Object getProperty(int index) {
		switch ( index ) {
			case 0 :
				return Color;
			case 1 :
				return ContentDuration;
			case 2 :
				return ContentNumber;
			case 3 :
				return CreatedBy;
			case 4 :
				return CreationDate;
			case 5 :
				return GivePriorityToScheduleOrMedia;
			case 6 :
				return GroupId;
			case 7 :
				return Id;
			case 8 :
				return IsAdvertising;
			case 9 :
				return LastEditDate;
			case 10 :
				return LastEditManagerId;
			case 11 :
				return MaxDuration;
			case 12 :
				return MaxMedia;
			case 13 :
				return MuteAudio;
			case 14 :
				return Name;
			case 15 :
				return Published;
			case 16 :
				return ShowManager;
			case 17 :
				return Shuffle;
			case 18 :
				return deleted;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// ksoap2 walks indexes 0 up to this count minus one, so it must equal the number of cases
		// handled in getProperty, getPropertyInfo and setProperty.
		return 19;
	}

	/**
	 * Fills in the element name for an index and declares every property as a string, so each
	 * value, numbers, dates and booleans alike, is written as text; an unknown index leaves name
	 * and type untouched.
	 */
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch ( index ) {
			case 0 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Color";
				break;
			case 1 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ContentDuration";
				break;
			case 2 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ContentNumber";
				break;
			case 3 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CreatedBy";
				break;
			case 4 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CreationDate";
				break;
			case 5 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GivePriorityToScheduleOrMedia";
				break;
			case 6 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupId";
				break;
			case 7 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 8 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IsAdvertising";
				break;
			case 9 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastEditDate";
				break;
			case 10 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastEditManagerId";
				break;
			case 11 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MaxDuration";
				break;
			case 12 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MaxMedia";
				break;
			case 13 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MuteAudio";
				break;
			case 14 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 15 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Published";
				break;
			case 16 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ShowManager";
				break;
			case 17 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Shuffle";
				break;
			case 18 :
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "deleted";
				break;
		}	
		// Runs after the switch for any index, so every element, even one with an unknown index,
		// carries the service's data-contract namespace.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");		
	} 
	
	/**
	 * Parses the value's text into the indexed field with no exception handling: a null value
	 * throws NullPointerException and text like "12.5" for an Integer field throws
	 * NumberFormatException to the caller; an unknown index changes nothing.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
			case 0:
				// Text fields copy the value's toString result unchanged.
				Color = String.valueOf(value.toString()) ;
				break;
			case 1:
				ContentDuration = Integer.parseInt(value.toString());
				break;
			case 2:
				ContentNumber = Integer.parseInt(value.toString());
				break;
			case 3:
				CreatedBy = Long.parseLong(value.toString());
				break;
			case 4:
					// Date text is handed to Utils.parseDate; whatever that method returns or
					// throws reaches the caller directly here.
					CreationDate = Utils.parseDate(value.toString());
				break;
			case 5:
				// Boolean.parseBoolean yields true only for "true" in any letter case, so "1" sets
				// this to false.
				GivePriorityToScheduleOrMedia = Boolean.parseBoolean(value.toString());
				break;
			case 6:
				GroupId = Long.parseLong(value.toString());
				break;
			case 7:
				Id = Long.parseLong(value.toString());
				break;
			case 8:
				IsAdvertising = Integer.parseInt(value.toString());
				break;
			case 9:
					LastEditDate = Utils.parseDate(value.toString());
				break;
			case 10:
				LastEditManagerId = Long.parseLong(value.toString());
				break;
			case 11:
				MaxDuration = Integer.parseInt(value.toString());
				break;
			case 12:
				MaxMedia = Integer.parseInt(value.toString());
				break;
			case 13:
				MuteAudio = Boolean.parseBoolean(value.toString());
				break;
			case 14:
				Name = String.valueOf(value.toString()) ;
				break;
			case 15:
				Published = Boolean.parseBoolean(value.toString());
				break;
			case 16:
				ShowManager = Boolean.parseBoolean(value.toString());
				break;
			case 17:
				Shuffle = Boolean.parseBoolean(value.toString());
				break;
			case 18:
				deleted = Boolean.parseBoolean(value.toString());
				break;
		}
	}

	/**
	 * Sets a field by its element name; a null value or an unmatched name leaves the object
	 * unchanged, and any parse failure is swallowed so the field keeps its previous value, for
	 * example ContentDuration "abc" leaves ContentDuration as it was.
	 */
	public void setProperty(String name, Object value) {
		if (value == null) return;

		try {
			if (name.equals("Color")) {
				Color = String.valueOf(value.toString()) ;
			} else if (name.equals("ContentDuration")) {
				ContentDuration = Integer.parseInt(value.toString());
			} else if (name.equals("ContentNumber")) {
				ContentNumber = Integer.parseInt(value.toString());
			} else if (name.equals("CreatedBy")) {
				CreatedBy = Long.parseLong(value.toString());
			} else if (name.equals("CreationDate")) {
				CreationDate = Utils.parseDate(value.toString());
			} else if (name.equals("GivePriorityToScheduleOrMedia")) {
				// In this by-name path a boolean is true only for the exact text "1": "1" gives
				// true, while "true" gives false, the reverse of setProperty(int, Object) and
				// Convert.
				GivePriorityToScheduleOrMedia = value.toString().equals("1");
			} else if (name.equals("GroupId")) {
				GroupId = Long.parseLong(value.toString());
			} else if (name.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if (name.equals("IsAdvertising")) {
				IsAdvertising = Integer.parseInt(value.toString());
			} else if (name.equals("LastEditDate")) {
					LastEditDate = Utils.parseDate(value.toString());
			} else if (name.equals("LastEditManagerId")) {
				LastEditManagerId = Long.parseLong(value.toString());
			} else if (name.equals("MaxDuration")) {
				MaxDuration = Integer.parseInt(value.toString());
			} else if (name.equals("MaxMedia")) {
				MaxMedia = Integer.parseInt(value.toString());
			} else if (name.equals("MuteAudio")) {
				MuteAudio = value.toString().equals("1");
			} else if (name.equals("Name")) {
				Name = String.valueOf(value.toString()) ;
			} else if (name.equals("Published")) {
				Published = value.toString().equals("1");
			} else if (name.equals("ShowManager")) {
				ShowManager = value.toString().equals("1");
			} else if (name.equals("Shuffle")) {
				Shuffle = value.toString().equals("1");
			} else if (name.equals("deleted")) {
				deleted = value.toString().equals("1");
			}

		} catch (Exception e) {
		}
		

	}

	/**
	 * Reads each field by name from the SoapObject into an all-null Playlist, each in its own try
	 * block so a failure on one field does not stop the rest; any exception from the lookup, the
	 * cast to SoapPrimitive or the parse is swallowed and that field stays null.
	 */
	public static Playlist Convert(SoapObject soapObject) {
		Playlist result = new Playlist(true);
		
		try {
			// The cast requires a simple text element; a nested complex element throws
			// ClassCastException, which the catch below absorbs.
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Color");
			if (property != null) result.Color = String.valueOf(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("ContentDuration");
			if (property != null) result.ContentDuration = Integer.parseInt(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("ContentNumber");
			if (property != null) result.ContentNumber = Integer.parseInt(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("CreatedBy");
			if (property != null) result.CreatedBy = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("CreationDate");
			if (property != null) result.CreationDate = Utils.parseDate(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("GivePriorityToScheduleOrMedia");
			// Booleans here use Boolean.parseBoolean, so the text "1" gives false, unlike
			// setProperty(String, Object).
			if (property != null) result.GivePriorityToScheduleOrMedia = Boolean.parseBoolean(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("GroupId");
			if (property != null) result.GroupId = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Id");
			if (property != null) result.Id = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("IsAdvertising");
			if (property != null) result.IsAdvertising = Integer.parseInt(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("LastEditDate");
			if (property != null) result.LastEditDate = Utils.parseDate(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("LastEditManagerId");
			if (property != null) result.LastEditManagerId = Long.parseLong(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("MaxDuration");
			if (property != null) result.MaxDuration = Integer.parseInt(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("MaxMedia");
			if (property != null) result.MaxMedia = Integer.parseInt(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("MuteAudio");
			if (property != null) result.MuteAudio = Boolean.parseBoolean(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Name");
			if (property != null) result.Name = String.valueOf(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Published");
			if (property != null) result.Published = Boolean.parseBoolean(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("ShowManager");
			if (property != null) result.ShowManager = Boolean.parseBoolean(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("Shuffle");
			if (property != null) result.Shuffle = Boolean.parseBoolean(property.toString());
		} catch (Exception e){
		}
		try {
			SoapPrimitive property = (SoapPrimitive) soapObject.getProperty("deleted");
			if (property != null) result.deleted = Boolean.parseBoolean(property.toString());
		} catch (Exception e){
		}

		// Fields whose properties were missing or unparsable come back null, so callers must
		// null-check before unboxing, for example before using MaxDuration as an int.
		return result;
	}

};
