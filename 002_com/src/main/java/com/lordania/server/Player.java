/*
 * Holds one player record as 72 public boxed fields and moves it between Java objects and SOAP
 * messages handled by the ksoap2 library. For outgoing calls ksoap2 walks the record by position:
 * getPropertyCount gives the bound, getProperty gives each value and getPropertyInfo gives the
 * matching element name, type and namespace. Incoming data arrives in one of three ways. The
 * positional setProperty and the named setProperty parse each value's text into the field's type,
 * and the static Convert builds a whole record from a SoapObject response. The index order, the
 * element names and the field list must therefore agree across all of these methods.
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
 * Every field is a public wrapper type rather than a primitive, so any of them can be null. Only
 * the no-argument constructor sets every field to a non-null value; the boolean constructor and
 * Convert can leave fields null. Implementing Serializable as well lets the same object be written
 * with standard Java serialization, and every field type used here (String, Date and the number
 * and Boolean wrappers) is itself serializable.
 */
public class Player implements KvmSerializable, Serializable {

	/**
	 * Fixed version stamp for standard Java serialization; changing it makes streams written under
	 * the old value fail to deserialize into this class with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * The alert counters, like this one, are Integer and are parsed with Integer.parseInt. Text
	 * such as "3.0", " 3" with a space, or a number beyond the int range fails to parse.
	 */
	public Integer AbnormalTerminationAlertCount;
	/**
	 * ActivationDate, ExpirationDate and LastEditDate are the only java.util.Date fields. They are
	 * read from text through Utils.parseDate and start at new Date(0), the epoch, in the
	 * no-argument constructor.
	 */
	public Date ActivationDate;
	/**
	 * Active, Assigned, IsExpress, IsUpdated and ScreenOn are the Boolean fields, and they parse
	 * differently by entry point. The positional setter and Convert use Boolean.parseBoolean,
	 * which accepts "true" in any letter case. The named setter accepts only the exact text "1".
	 */
	public Boolean Active;
	public String Address1;
	public String Address2;
	public String AquajiURL;
	public Boolean Assigned;
	/**
	 * The Id fields, like this one, are Long and go through Long.parseLong. It accepts only an
	 * optional sign and decimal digits, so "7" gives 7 while "7.0" or " 7" fails.
	 */
	public Long CategoryId;
	public String City;
	public String Company;
	public String Contact;
	public Integer ContentPlaybackErrorAlertCount;
	public Long CountryId;
	public Long CurentPlaylistId;
	public String CustomerSerial;
	public Integer DataFeedNotAvailableAlertCount;
	/**
	 * Unlike the three java.util.Date fields, this field named Date holds a Long and is parsed
	 * with Long.parseLong. Inside this class the name Date means this field where a value is
	 * expected and the java.util.Date class where a type is expected, as in new Date(0).
	 */
	public Long Date;
	public String Diagnostic;
	public Integer DownloadErrorAlertCount;
	/**
	 * Stored as a plain Integer; no method here limits it to 0 to 100, so a value such as 150 is
	 * kept as given.
	 */
	public Integer DownloadPercent;
	public Long DownloadSize;
	public Date ExpirationDate;
	public Integer FreeDiskSpaceAlertCount;
	public String FreeSpace;
	public Long GroupId;
	public String GroupName;
	public Long Id;
	public String IpAddress;
	public Boolean IsExpress;
	public Boolean IsUpdated;
	public Date LastEditDate;
	public Long LastEditManagerId;
	public String LastKnownIp;
	/**
	 * LastNotify, LastStatus and Monitoring are the Double fields and parse through
	 * Double.parseDouble. Unlike the Integer and Long parsers it trims surrounding whitespace and
	 * also accepts forms such as "1e3" (1000.0) or "NaN".
	 */
	public Double LastNotify;
	public Double LastStatus;
	public String ManagerName;
	public Integer MethodeTypeId;
	public String MobilePhone;
	public String Model;
	public Double Monitoring;
	public String NPK;
	public String Name;
	public Integer NoTimeSlotOnScheduleAlertCount;
	public String OS;
	public Integer OptionTypeId;
	public String Phone;
	public String PlayerDB;
	public Integer PlayerOfflineAlertCount;
	public Long PlayerProfilId;
	public String PlaylistName;
	public String ProductName;
	public String ProfileName;
	/**
	 * The element name for this field keeps the exact spelling "RSstatus" in getPropertyInfo, the
	 * named setter and Convert. Names are compared case-sensitively, so an element spelled any
	 * other way is not stored here.
	 */
	public String RSstatus;
	/**
	 * ResolutionHeight and ResolutionWidth are independent Integers; no method here ties one to
	 * the other or checks that either is positive.
	 */
	public Integer ResolutionHeight;
	public Integer ResolutionWidth;

	/**
	 * ScreenBegin and ScreenEnd are Long values stored independently of each other and of
	 * ScreenOn; no method in this class checks any relation between them.
	 */
	public Long ScreenBegin;
	public Long ScreenEnd;
	public Boolean ScreenOn;
	public String SerialNumber;
	public String SessionId;
	public String SessionIpAddress;
	public String State;
	public Integer StatusType;
	public Long SubCategoryId;
	public Long Time;
	public String TimeZone;
	public String TriggerDB;
	public String UniqueId;
	public String Version;
	/**
	 * Volume is an Integer parsed with Integer.parseInt; nothing here bounds its range.
	 */
	public Integer Volume;
	public String Zip;

	/**
	 * This is the only field whose name starts in lowercase, and its element name is lowercase
	 * everywhere it is used, so incoming data must say "colorId" exactly to reach it.
	 */
	public Long colorId;

	/**
	 * Gives every field a non-null neutral value: 0 for integers and longs, 0.0 for doubles, false
	 * for Booleans, empty strings for text and the epoch for dates. Code reading a record built
	 * this way need not null-check. Convert starts from the boolean constructor instead, so its
	 * results do not share these defaults.
	 */
	public Player() {
		AbnormalTerminationAlertCount = 0;
		// Each Date field gets its own new Date(0) object, so changing one record's date in place
		// never affects another field or record.
		ActivationDate = new Date(0);
		Active = false;
		Address1 = "";
		Address2 = "";
		AquajiURL = "";
		Assigned = false;
		// The cast makes the literal a long, which then boxes to Long. A bare 0 is an int and
		// cannot be assigned to a Long field.
		CategoryId = (long) 0;
		City = "";
		Company = "";
		Contact = "";
		ContentPlaybackErrorAlertCount = 0;
		CountryId = (long) 0;
		CurentPlaylistId = (long) 0;
		CustomerSerial = "";
		DataFeedNotAvailableAlertCount = 0;
		// This assigns the Long field named Date, not the java.util.Date type used just above.
		Date = (long) 0;
		Diagnostic = "";
		DownloadErrorAlertCount = 0;
		DownloadPercent = 0;
		DownloadSize = (long) 0;
		ExpirationDate = new Date(0);
		FreeDiskSpaceAlertCount = 0;
		FreeSpace = "";
		GroupId = (long) 0;
		GroupName = "";
		Id = (long) 0;
		IpAddress = "";
		IsExpress = false;
		IsUpdated = false;
		LastEditDate = new Date(0);
		LastEditManagerId = (long) 0;
		LastKnownIp = "";
		// 0.0 is already a double literal, so it boxes straight to Double without a cast.
		LastNotify = 0.0;
		LastStatus = 0.0;
		ManagerName = "";
		MethodeTypeId = 0;
		MobilePhone = "";
		Model = "";
		Monitoring = 0.0;
		NPK = "";
		Name = "";
		NoTimeSlotOnScheduleAlertCount = 0;
		OS = "";
		OptionTypeId = 0;
		Phone = "";
		PlayerDB = "";
		PlayerOfflineAlertCount = 0;
		PlayerProfilId = (long) 0;
		PlaylistName = "";
		ProductName = "";
		ProfileName = "";
		RSstatus = "";
		ResolutionHeight = 0;
		ResolutionWidth = 0;
		ScreenBegin = (long) 0;
		ScreenEnd = (long) 0;
		ScreenOn = false;
		SerialNumber = "";
		SessionId = "";
		SessionIpAddress = "";
		State = "";
		StatusType = 0;
		SubCategoryId = (long) 0;
		Time = (long) 0;
		TimeZone = "";
		TriggerDB = "";
		UniqueId = "";
		Version = "";
		Volume = 0;
		Zip = "";
		// colorId is set last, matching its place as the final index, 71, in the property methods.
		colorId = (long) 0;
	}

	// leaves every field unset (null)
	public Player(boolean b) {
	}

	/**
	 * Copies every argument straight into its field with no parsing, validation or copying. Null
	 * arguments stay null, and the three Date arguments are stored as the caller's own objects, so
	 * later changes to those objects show through this record. Parameters follow the field order
	 * and the property index order. Many neighbouring parameters share a type such as String or
	 * Long, so swapping two of them still compiles and silently fills the wrong fields.
	 */
	public Player(Integer abnormalTerminationAlertCount, Date activationDate,
			Boolean active, String address1, String address2,
			String aquajiURL, Boolean assigned, Long categoryId, String city,
			String company, String contact,
			Integer contentPlaybackErrorAlertCount, Long countryId,
			Long curentPlaylistId, String customerSerial,
			Integer dataFeedNotAvailableAlertCount, Long date,
			String diagnostic, Integer downloadErrorAlertCount,
			Integer downloadPercent, Long downloadSize, Date expirationDate,
			Integer freeDiskSpaceAlertCount, String freeSpace, Long groupId,
			String groupName, Long id, String ipAddress, Boolean isExpress,
			Boolean isUpdated, Date lastEditDate, Long lastEditManagerId,
			String lastKnownIp, Double lastNotify, Double lastStatus,
			String managerName, Integer methodeTypeId, String mobilePhone,
			String model, Double monitoring, String npk, String name,
			Integer noTimeSlotOnScheduleAlertCount, String os,
			Integer optionTypeId, String phone, String playerDB,
			Integer playerOfflineAlertCount, Long playerProfilId,
			String playlistName, String productName, String profileName,
			String rsStatus, Integer resolutionHeight,
			Integer resolutionWidth, Long screenBegin, Long screenEnd,
			Boolean screenOn, String serialNumber, String sessionId,
			String sessionIpAddress, String state, Integer statusType,
			Long subCategoryId, Long time, String timeZone, String triggerDB,
			String uniqueId, String version, Integer volume, String zip,
			Long colorId) {
		this.AbnormalTerminationAlertCount = abnormalTerminationAlertCount;
		this.ActivationDate = activationDate;
		this.Active = active;
		this.Address1 = address1;
		this.Address2 = address2;
		this.AquajiURL = aquajiURL;
		this.Assigned = assigned;
		this.CategoryId = categoryId;
		this.City = city;
		this.Company = company;
		this.Contact = contact;
		this.ContentPlaybackErrorAlertCount = contentPlaybackErrorAlertCount;
		this.CountryId = countryId;
		this.CurentPlaylistId = curentPlaylistId;
		this.CustomerSerial = customerSerial;
		this.DataFeedNotAvailableAlertCount = dataFeedNotAvailableAlertCount;
		// The parameter date is a Long and fills the Long field Date, not one of the
		// java.util.Date fields.
		this.Date = date;
		this.Diagnostic = diagnostic;
		this.DownloadErrorAlertCount = downloadErrorAlertCount;
		this.DownloadPercent = downloadPercent;
		this.DownloadSize = downloadSize;
		this.ExpirationDate = expirationDate;
		this.FreeDiskSpaceAlertCount = freeDiskSpaceAlertCount;
		this.FreeSpace = freeSpace;
		this.GroupId = groupId;
		this.GroupName = groupName;
		this.Id = id;
		this.IpAddress = ipAddress;
		this.IsExpress = isExpress;
		this.IsUpdated = isUpdated;
		this.LastEditDate = lastEditDate;
		this.LastEditManagerId = lastEditManagerId;
		this.LastKnownIp = lastKnownIp;
		this.LastNotify = lastNotify;
		this.LastStatus = lastStatus;
		this.ManagerName = managerName;
		this.MethodeTypeId = methodeTypeId;
		this.MobilePhone = mobilePhone;
		this.Model = model;
		this.Monitoring = monitoring;
		this.NPK = npk;
		this.Name = name;
		this.NoTimeSlotOnScheduleAlertCount = noTimeSlotOnScheduleAlertCount;
		this.OS = os;
		this.OptionTypeId = optionTypeId;
		this.Phone = phone;
		this.PlayerDB = playerDB;
		this.PlayerOfflineAlertCount = playerOfflineAlertCount;
		this.PlayerProfilId = playerProfilId;
		this.PlaylistName = playlistName;
		this.ProductName = productName;
		this.ProfileName = profileName;
		// The parameter rsStatus feeds the field spelled RSstatus; the different casing matters
		// only here.
		this.RSstatus = rsStatus;
		this.ResolutionHeight = resolutionHeight;
		this.ResolutionWidth = resolutionWidth;
		this.ScreenBegin = screenBegin;
		this.ScreenEnd = screenEnd;
		this.ScreenOn = screenOn;
		this.SerialNumber = serialNumber;
		this.SessionId = sessionId;
		this.SessionIpAddress = sessionIpAddress;
		this.State = state;
		this.StatusType = statusType;
		this.SubCategoryId = subCategoryId;
		this.Time = time;
		this.TimeZone = timeZone;
		this.TriggerDB = triggerDB;
		this.UniqueId = uniqueId;
		this.Version = version;
		this.Volume = volume;
		this.Zip = zip;
		this.colorId = colorId;
	}

	/**
	 * Returns the field at the given position exactly as stored, boxed and possibly null, for
	 * ksoap2 to serialize. Indexes follow the same order as getPropertyInfo and the positional
	 * setter; for example index 41 returns Name, and getPropertyInfo(41) names it "Name". The
	 * index must stay in step across all three methods or values go out under the wrong element
	 * names.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return AbnormalTerminationAlertCount;
		case 1:
			// The object handed back for date fields is a java.util.Date, even though
			// getPropertyInfo declares every property with the string type. The same mismatch
			// applies to the Integer, Long, Double and Boolean fields.
			return ActivationDate;
		case 2:
			return Active;
		case 3:
			return Address1;
		case 4:
			return Address2;
		case 5:
			return AquajiURL;
		case 6:
			return Assigned;
		case 7:
			return CategoryId;
		case 8:
			return City;
		case 9:
			return Company;
		case 10:
			return Contact;
		case 11:
			return ContentPlaybackErrorAlertCount;
		case 12:
			return CountryId;
		case 13:
			return CurentPlaylistId;
		case 14:
			return CustomerSerial;
		case 15:
			return DataFeedNotAvailableAlertCount;
		case 16:
			// Returns the Long field Date, not a java.util.Date.
			return Date;
		case 17:
			return Diagnostic;
		case 18:
			return DownloadErrorAlertCount;
		case 19:
			return DownloadPercent;
		case 20:
			return DownloadSize;
		case 21:
			return ExpirationDate;
		case 22:
			return FreeDiskSpaceAlertCount;
		case 23:
			return FreeSpace;
		case 24:
			return GroupId;
		case 25:
			return GroupName;
		case 26:
			return Id;
		case 27:
			return IpAddress;
		case 28:
			return IsExpress;
		case 29:
			return IsUpdated;
		case 30:
			return LastEditDate;
		case 31:
			return LastEditManagerId;
		case 32:
			return LastKnownIp;
		case 33:
			return LastNotify;
		case 34:
			return LastStatus;
		case 35:
			return ManagerName;
		case 36:
			return MethodeTypeId;
		case 37:
			return MobilePhone;
		case 38:
			return Model;
		case 39:
			return Monitoring;
		case 40:
			return NPK;
		case 41:
			return Name;
		case 42:
			return NoTimeSlotOnScheduleAlertCount;
		case 43:
			return OS;
		case 44:
			return OptionTypeId;
		case 45:
			return Phone;
		case 46:
			return PlayerDB;
		case 47:
			return PlayerOfflineAlertCount;
		case 48:
			return PlayerProfilId;
		case 49:
			return PlaylistName;
		case 50:
			return ProductName;
		case 51:
			return ProfileName;
		case 52:
			return RSstatus;
		case 53:
			return ResolutionHeight;
		case 54:
			return ResolutionWidth;
		case 55:
			return ScreenBegin;
		case 56:
			return ScreenEnd;
		case 57:
			return ScreenOn;
		case 58:
			return SerialNumber;
		case 59:
			return SessionId;
		case 60:
			return SessionIpAddress;
		case 61:
			return State;
		case 62:
			return StatusType;
		case 63:
			return SubCategoryId;
		case 64:
			return Time;
		case 65:
			return TimeZone;
		case 66:
			return TriggerDB;
		case 67:
			return UniqueId;
		case 68:
			return Version;
		case 69:
			return Volume;
		case 70:
			return Zip;
		case 71:
			// Index 71 is the last valid position, one below the 72 that getPropertyCount reports.
			return colorId;
		// Any index outside 0 to 71, including a negative one, yields null rather than an
		// exception.
		default:
			return null;
		}
	}

	/**
	 * Gives the bound ksoap2 uses when it iterates getProperty and getPropertyInfo, so it must
	 * equal the number of indexed cases, 0 through 71.
	 */
	@Override
	public int getPropertyCount() {
		// A new field added to the switches without raising this number is never visited by code
		// that iterates up to this count. Raising it without new cases makes the extra index
		// return null with no name set.
		return 72;
	}

	/**
	 * Fills the PropertyInfo that ksoap2 passes in for one index with the element name and type;
	 * the properties table is not read or written. Every valid index gets
	 * PropertyInfo.STRING_CLASS as its type, including the Integer, Long, Double, Boolean and Date
	 * fields, so the declared type does not follow the Java field type.
	 */
	@Override
	public void getPropertyInfo(int ind, Hashtable properties, PropertyInfo info) {
		switch (ind) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AbnormalTerminationAlertCount";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ActivationDate";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Active";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Address1";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Address2";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AquajiURL";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Assigned";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CategoryId";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Company";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Contact";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ContentPlaybackErrorAlertCount";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CountryId";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CurentPlaylistId";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CustomerSerial";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DataFeedNotAvailableAlertCount";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			// The element named "Date" carries the Long field Date, not a java.util.Date value.
			info.name = "Date";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Diagnostic";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DownloadErrorAlertCount";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DownloadPercent";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DownloadSize";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ExpirationDate";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FreeDiskSpaceAlertCount";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FreeSpace";
			break;
		case 24:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "GroupId";
			break;
		case 25:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "GroupName";
			break;
		case 26:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break;
		case 27:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IpAddress";
			break;
		case 28:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IsExpress";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IsUpdated";
			break;
		case 30:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastEditDate";
			break;
		case 31:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastEditManagerId";
			break;
		case 32:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastKnownIp";
			break;
		case 33:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastNotify";
			break;
		case 34:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastStatus";
			break;
		case 35:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ManagerName";
			break;
		case 36:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MethodeTypeId";
			break;
		case 37:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MobilePhone";
			break;
		case 38:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Model";
			break;
		case 39:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Monitoring";
			break;
		case 40:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NPK";
			break;
		case 41:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Name";
			break;
		case 42:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NoTimeSlotOnScheduleAlertCount";
			break;
		case 43:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OS";
			break;
		case 44:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OptionTypeId";
			break;
		case 45:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Phone";
			break;
		case 46:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlayerDB";
			break;
		case 47:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlayerOfflineAlertCount";
			break;
		case 48:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlayerProfilId";
			break;
		case 49:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlaylistName";
			break;
		case 50:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ProductName";
			break;
		case 51:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ProfileName";
			break;
		case 52:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RSstatus";
			break;
		case 53:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ResolutionHeight";
			break;
		case 54:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ResolutionWidth";
			break;
		case 55:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ScreenBegin";
			break;
		case 56:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ScreenEnd";
			break;
		case 57:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ScreenOn";
			break;
		case 58:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SerialNumber";
			break;
		case 59:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SessionId";
			break;
		case 60:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SessionIpAddress";
			break;
		case 61:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "State";
			break;
		case 62:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StatusType";
			break;
		case 63:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SubCategoryId";
			break;
		case 64:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Time";
			break;
		case 65:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TimeZone";
			break;
		case 66:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TriggerDB";
			break;
		case 67:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UniqueId";
			break;
		case 68:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Version";
			break;
		case 69:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Volume";
			break;
		case 70:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Zip";
			break;
		case 71:
			info.type = PropertyInfo.STRING_CLASS;
			// The element name is lowercase here, matching the field and the names used by the
			// named setter and Convert.
			info.name = "colorId";
			break;
		// An unknown index leaves info's name and type as the caller set them; only the namespace
		// below is applied.
		default:
			break;
		}
		// Runs after the switch for every index, including the default, so every element gets the
		// same data-contract namespace. Changing this string changes the namespace of every
		// property at once.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Parses value.toString() into the field at the given index, in the same order as getProperty.
	 * Nothing is caught here. A null value throws NullPointerException, and text that does not
	 * parse, such as "12a" for index 69 (Volume), throws NumberFormatException to the caller,
	 * leaving that field as it was. Indexes outside 0 to 71 change nothing.
	 */
	@Override
	public void setProperty(int ind, Object value) {
		switch (ind) {
		case 0:
			this.AbnormalTerminationAlertCount = Integer.parseInt(value
					.toString());
			break;
		case 1:
			// The text goes to Utils.parseDate; whatever that returns, and any exception it
			// throws, reaches this field or the caller unchanged.
			this.ActivationDate = Utils.parseDate(value.toString());
			break;
		case 2:
			// Boolean.parseBoolean yields true only for "true" in any letter case, so "1", "yes"
			// or an empty string all store false here. The named setter maps the same inputs the
			// opposite way for "1".
			this.Active = Boolean.parseBoolean(value.toString());
			break;
		case 3:
			// String.valueOf given a String returns that same text, so the string cases store
			// value.toString() as it is.
			this.Address1 = String.valueOf(value.toString());
			break;
		case 4:
			this.Address2 = String.valueOf(value.toString());
			break;
		case 5:
			this.AquajiURL = String.valueOf(value.toString());
			break;
		case 6:
			this.Assigned = Boolean.parseBoolean(value.toString());
			break;
		case 7:
			// "7" gives 7, while "7.0" or "+7 " with a trailing space throws, because
			// Long.parseLong does not trim.
			this.CategoryId = Long.parseLong(value.toString());
			break;
		case 8:
			this.City = String.valueOf(value.toString());
			break;
		case 9:
			this.Company = String.valueOf(value.toString());
			break;
		case 10:
			this.Contact = String.valueOf(value.toString());
			break;
		case 11:
			this.ContentPlaybackErrorAlertCount = Integer.parseInt(value
					.toString());
			break;
		case 12:
			this.CountryId = Long.parseLong(value.toString());
			break;
		case 13:
			this.CurentPlaylistId = Long.parseLong(value.toString());
			break;
		case 14:
			this.CustomerSerial = String.valueOf(value.toString());
			break;
		case 15:
			this.DataFeedNotAvailableAlertCount = Integer.parseInt(value
					.toString());
			break;
		case 16:
			// The Long field Date is filled from plain digits, not through Utils.parseDate like
			// the java.util.Date fields.
			this.Date = Long.parseLong(value.toString());
			break;
		case 17:
			this.Diagnostic = String.valueOf(value.toString());
			break;
		case 18:
			this.DownloadErrorAlertCount = Integer.parseInt(value.toString());
			break;
		case 19:
			// Whatever integer arrives is stored, so "150" gives 150 and "-1" gives -1; only
			// non-integer text throws.
			this.DownloadPercent = Integer.parseInt(value.toString());
			break;
		case 20:
			this.DownloadSize = Long.parseLong(value.toString());
			break;
		case 21:
			this.ExpirationDate = Utils.parseDate(value.toString());
			break;
		case 22:
			this.FreeDiskSpaceAlertCount = Integer.parseInt(value.toString());
			break;
		case 23:
			this.FreeSpace = String.valueOf(value.toString());
			break;
		case 24:
			this.GroupId = Long.parseLong(value.toString());
			break;
		case 25:
			this.GroupName = String.valueOf(value.toString());
			break;
		case 26:
			this.Id = Long.parseLong(value.toString());
			break;
		case 27:
			this.IpAddress = String.valueOf(value.toString());
			break;
		case 28:
			this.IsExpress = Boolean.parseBoolean(value.toString());
			break;
		case 29:
			this.IsUpdated = Boolean.parseBoolean(value.toString());
			break;
		case 30:
			this.LastEditDate = Utils.parseDate(value.toString());
			break;
		case 31:
			this.LastEditManagerId = Long.parseLong(value.toString());
			break;
		case 32:
			this.LastKnownIp = String.valueOf(value.toString());
			break;
		case 33:
			// Double.parseDouble trims whitespace, so " 2.5 " stores 2.5, which the Integer and
			// Long cases would reject.
			this.LastNotify = Double.parseDouble(value.toString());
			break;
		case 34:
			this.LastStatus = Double.parseDouble(value.toString());
			break;
		case 35:
			this.ManagerName = String.valueOf(value.toString());
			break;
		case 36:
			this.MethodeTypeId = Integer.parseInt(value.toString());
			break;
		case 37:
			this.MobilePhone = String.valueOf(value.toString());
			break;
		case 38:
			this.Model = String.valueOf(value.toString());
			break;
		case 39:
			this.Monitoring = Double.parseDouble(value.toString());
			break;
		case 40:
			this.NPK = String.valueOf(value.toString());
			break;
		case 41:
			this.Name = String.valueOf(value.toString());
			break;
		case 42:
			this.NoTimeSlotOnScheduleAlertCount = Integer.parseInt(value
					.toString());
			break;
		case 43:
			this.OS = String.valueOf(value.toString());
			break;
		case 44:
			this.OptionTypeId = Integer.parseInt(value.toString());
			break;
		case 45:
			this.Phone = String.valueOf(value.toString());
			break;
		case 46:
			this.PlayerDB = String.valueOf(value.toString());
			break;
		case 47:
			this.PlayerOfflineAlertCount = Integer.parseInt(value.toString());
			break;
		case 48:
			this.PlayerProfilId = Long.parseLong(value.toString());
			break;
		case 49:
			this.PlaylistName = String.valueOf(value.toString());
			break;
		case 50:
			this.ProductName = String.valueOf(value.toString());
			break;
		case 51:
			this.ProfileName = String.valueOf(value.toString());
			break;
		case 52:
			this.RSstatus = String.valueOf(value.toString());
			break;
		case 53:
			// Resolution values must be plain integers; "1080px" throws NumberFormatException out
			// of this method.
			this.ResolutionHeight = Integer.parseInt(value.toString());
			break;
		case 54:
			this.ResolutionWidth = Integer.parseInt(value.toString());
			break;
		case 55:
			this.ScreenBegin = Long.parseLong(value.toString());
			break;
		case 56:
			this.ScreenEnd = Long.parseLong(value.toString());
			break;
		case 57:
			this.ScreenOn = Boolean.parseBoolean(value.toString());
			break;
		case 58:
			this.SerialNumber = String.valueOf(value.toString());
			break;
		case 59:
			this.SessionId = String.valueOf(value.toString());
			break;
		case 60:
			this.SessionIpAddress = String.valueOf(value.toString());
			break;
		case 61:
			this.State = String.valueOf(value.toString());
			break;
		case 62:
			this.StatusType = Integer.parseInt(value.toString());
			break;
		case 63:
			this.SubCategoryId = Long.parseLong(value.toString());
			break;
		case 64:
			this.Time = Long.parseLong(value.toString());
			break;
		case 65:
			this.TimeZone = String.valueOf(value.toString());
			break;
		case 66:
			this.TriggerDB = String.valueOf(value.toString());
			break;
		case 67:
			this.UniqueId = String.valueOf(value.toString());
			break;
		case 68:
			this.Version = String.valueOf(value.toString());
			break;
		case 69:
			this.Volume = Integer.parseInt(value.toString());
			break;
		case 70:
			this.Zip = String.valueOf(value.toString());
			break;
		case 71:
			// colorId is the last indexed field; an index of 72 or more falls to the default and
			// is ignored.
			this.colorId = Long.parseLong(value.toString());
			break;
		// Unknown indexes are ignored silently rather than reported.
		default:
			break;
		}
	}

	/**
	 * Finds the field by its exact, case-sensitive element name and parses value.toString() into
	 * it. Unlike the positional setter, it lets no failure escape. Bad text keeps the field's
	 * previous value, and an unknown name matches no branch and changes nothing. For example
	 * ("Volume", "abc") leaves Volume as it was, and ("volume", "5") is ignored because of its
	 * lowercase first letter.
	 */
	public void setProperty(String name, Object value) {
		// The check must come before toString(), which would throw on null. Returning also means a
		// null value never overwrites what the field already holds through this path.
		if (value == null)
			return;
		// The try also covers the name comparisons, so a null name throws NullPointerException
		// inside the block and is swallowed the same way as a parse failure.
		try {
			// Booleans in this chain become true only for the exact text "1", so "true" stores
			// false. The positional setter and Convert do the reverse: "true" gives true and "1"
			// gives false. Names are compared in field order, and each appears once. "colorId" or
			// an unknown name runs through all 72 comparisons.
			if (name.equals("AbnormalTerminationAlertCount"))
				this.AbnormalTerminationAlertCount = Integer
						.parseInt(value.toString());
			else if (name.equals("ActivationDate"))
				this.ActivationDate = Utils.parseDate(value.toString());
			else if (name.equals("Active"))
				this.Active = value.toString().equals("1");
			else if (name.equals("Address1"))
				this.Address1 = String.valueOf(value.toString());
			else if (name.equals("Address2"))
				this.Address2 = String.valueOf(value.toString());
			else if (name.equals("AquajiURL"))
				this.AquajiURL = String.valueOf(value.toString());
			else if (name.equals("Assigned"))
				this.Assigned = value.toString().equals("1");
			else if (name.equals("CategoryId"))
				this.CategoryId = Long.parseLong(value.toString());
			else if (name.equals("City"))
				this.City = String.valueOf(value.toString());
			else if (name.equals("Company"))
				this.Company = String.valueOf(value.toString());
			else if (name.equals("Contact"))
				this.Contact = String.valueOf(value.toString());
			else if (name.equals("ContentPlaybackErrorAlertCount"))
				this.ContentPlaybackErrorAlertCount = Integer
						.parseInt(value.toString());
			else if (name.equals("CountryId"))
				this.CountryId = Long.parseLong(value.toString());
			else if (name.equals("CurentPlaylistId"))
				this.CurentPlaylistId = Long.parseLong(value.toString());
			else if (name.equals("CustomerSerial"))
				this.CustomerSerial = String.valueOf(value.toString());
			else if (name.equals("DataFeedNotAvailableAlertCount"))
				this.DataFeedNotAvailableAlertCount = Integer
						.parseInt(value.toString());
			else if (name.equals("Date"))
				this.Date = Long.parseLong(value.toString());
			else if (name.equals("Diagnostic"))
				this.Diagnostic = String.valueOf(value.toString());
			else if (name.equals("DownloadErrorAlertCount"))
				this.DownloadErrorAlertCount = Integer.parseInt(value
						.toString());
			else if (name.equals("DownloadPercent"))
				this.DownloadPercent = Integer.parseInt(value.toString());
			else if (name.equals("DownloadSize"))
				this.DownloadSize = Long.parseLong(value.toString());
			else if (name.equals("ExpirationDate"))
				this.ExpirationDate = Utils.parseDate(value.toString());
			else if (name.equals("FreeDiskSpaceAlertCount"))
				this.FreeDiskSpaceAlertCount = Integer.parseInt(value
						.toString());
			else if (name.equals("FreeSpace"))
				this.FreeSpace = String.valueOf(value.toString());
			else if (name.equals("GroupId"))
				this.GroupId = Long.parseLong(value.toString());
			else if (name.equals("GroupName"))
				this.GroupName = String.valueOf(value.toString());
			else if (name.equals("Id"))
				this.Id = Long.parseLong(value.toString());
			else if (name.equals("IpAddress"))
				this.IpAddress = String.valueOf(value.toString());
			else if (name.equals("IsExpress"))
				this.IsExpress = value.toString().equals("1");
			else if (name.equals("IsUpdated"))
				this.IsUpdated = value.toString().equals("1");
			else if (name.equals("LastEditDate"))
				this.LastEditDate = Utils.parseDate(value.toString());
			else if (name.equals("LastEditManagerId"))
				this.LastEditManagerId = Long.parseLong(value.toString());
			else if (name.equals("LastKnownIp"))
				this.LastKnownIp = String.valueOf(value.toString());
			else if (name.equals("LastNotify"))
				this.LastNotify = Double.parseDouble(value.toString());
			else if (name.equals("LastStatus"))
				this.LastStatus = Double.parseDouble(value.toString());
			else if (name.equals("ManagerName"))
				this.ManagerName = String.valueOf(value.toString());
			else if (name.equals("MethodeTypeId"))
				this.MethodeTypeId = Integer.parseInt(value.toString());
			else if (name.equals("MobilePhone"))
				this.MobilePhone = String.valueOf(value.toString());
			else if (name.equals("Model"))
				this.Model = String.valueOf(value.toString());
			else if (name.equals("Monitoring"))
				this.Monitoring = Double.parseDouble(value.toString());
			else if (name.equals("NPK"))
				this.NPK = String.valueOf(value.toString());
			else if (name.equals("Name"))
				this.Name = String.valueOf(value.toString());
			else if (name.equals("NoTimeSlotOnScheduleAlertCount"))
				this.NoTimeSlotOnScheduleAlertCount = Integer.parseInt(value
						.toString());
			else if (name.equals("OS"))
				this.OS = String.valueOf(value.toString());
			else if (name.equals("OptionTypeId"))
				this.OptionTypeId = Integer.parseInt(value.toString());
			else if (name.equals("Phone"))
				this.Phone = String.valueOf(value.toString());
			else if (name.equals("PlayerDB"))
				this.PlayerDB = String.valueOf(value.toString());
			else if (name.equals("PlayerOfflineAlertCount"))
				this.PlayerOfflineAlertCount = Integer
						.parseInt(value.toString());
			else if (name.equals("PlayerProfilId"))
				this.PlayerProfilId = Long.parseLong(value.toString());
			else if (name.equals("PlaylistName"))
				this.PlaylistName = String.valueOf(value.toString());
			else if (name.equals("ProductName"))
				this.ProductName = String.valueOf(value.toString());
			else if (name.equals("ProfileName"))
				this.ProfileName = String.valueOf(value.toString());
			else if (name.equals("RSstatus"))
				this.RSstatus = String.valueOf(value.toString());
			else if (name.equals("ResolutionHeight"))
				this.ResolutionHeight = Integer.parseInt(value.toString());
			else if (name.equals("ResolutionWidth"))
				this.ResolutionWidth = Integer.parseInt(value.toString());
			else if (name.equals("ScreenBegin"))
				this.ScreenBegin = Long.parseLong(value.toString());
			else if (name.equals("ScreenEnd"))
				this.ScreenEnd = Long.parseLong(value.toString());
			else if (name.equals("ScreenOn"))
				this.ScreenOn = value.toString().equals("1");
			else if (name.equals("SerialNumber"))
				this.SerialNumber = String.valueOf(value.toString());
			else if (name.equals("SessionId"))
				this.SessionId = String.valueOf(value.toString());
			else if (name.equals("SessionIpAddress"))
				this.SessionIpAddress = String.valueOf(value.toString());
			else if (name.equals("State"))
				this.State = String.valueOf(value.toString());
			else if (name.equals("StatusType"))
				this.StatusType = Integer.parseInt(value.toString());
			else if (name.equals("SubCategoryId"))
				this.SubCategoryId = Long.parseLong(value.toString());
			else if (name.equals("Time"))
				this.Time = Long.parseLong(value.toString());
			else if (name.equals("TimeZone"))
				this.TimeZone = String.valueOf(value.toString());
			else if (name.equals("TriggerDB"))
				this.TriggerDB = String.valueOf(value.toString());
			else if (name.equals("UniqueId"))
				this.UniqueId = String.valueOf(value.toString());
			else if (name.equals("Version"))
				this.Version = String.valueOf(value.toString());
			else if (name.equals("Volume"))
				this.Volume = Integer.parseInt(value.toString());
			else if (name.equals("Zip"))
				this.Zip = String.valueOf(value.toString());
			else if (name.equals("colorId"))
				this.colorId = Long.parseLong(value.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a record from a SoapObject by reading each property by element name and parsing its
	 * text. Each field has its own try block, so one failure skips only that field and the rest
	 * still load. Example: a response with Volume "50", CategoryId "7.0" and no Zip element yields
	 * Volume 50, CategoryId null (parseLong rejects "7.0") and Zip null.
	 */
	public static Player Convert(SoapObject object) {
		// Starting from the boolean constructor means every field begins null. Fields with no
		// usable value stay null instead of taking the no-argument constructor's defaults.
		Player p = new Player(true);

		// A failed lookup, a failed cast or a failed parse each leave the field null, and the next
		// block still runs.
		try {
			// The cast throws ClassCastException if this property holds a nested SoapObject rather
			// than a primitive; the catch turns that into a skipped field too.
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("AbnormalTerminationAlertCount");
			// Covers a lookup that returns null rather than throwing, so toString() is never
			// called on null.
			if (prop != null)
				p.AbnormalTerminationAlertCount = Integer.parseInt(prop
						.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ActivationDate");
			// Whatever Utils.parseDate returns is stored; if it throws, ActivationDate stays null.
			if (prop != null)
				p.ActivationDate = Utils.parseDate(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Active");
			// Uses Boolean.parseBoolean like the positional setter, so "true" gives true and "1"
			// gives false here.
			if (prop != null)
				p.Active = Boolean.parseBoolean(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Address1");
			if (prop != null)
				p.Address1 = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Address2");
			if (prop != null)
				p.Address2 = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("AquajiURL");
			if (prop != null)
				p.AquajiURL = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Assigned");
			if (prop != null)
				p.Assigned = Boolean.parseBoolean(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("CategoryId");
			// "7" gives 7L, while "7.0" fails Long.parseLong and leaves CategoryId null.
			if (prop != null)
				p.CategoryId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("City");
			if (prop != null)
				p.City = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Company");
			if (prop != null)
				p.Company = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Contact");
			if (prop != null)
				p.Contact = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ContentPlaybackErrorAlertCount");
			if (prop != null)
				p.ContentPlaybackErrorAlertCount = Integer.parseInt(prop
						.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("CountryId");
			if (prop != null)
				p.CountryId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("CurentPlaylistId");
			if (prop != null)
				p.CurentPlaylistId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("CustomerSerial");
			if (prop != null)
				p.CustomerSerial = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("DataFeedNotAvailableAlertCount");
			if (prop != null)
				p.DataFeedNotAvailableAlertCount = Integer.parseInt(prop
						.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Date");
			// The element "Date" is read as a Long with Long.parseLong, not through
			// Utils.parseDate.
			if (prop != null)
				p.Date = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("Diagnostic");
			if (prop != null)
				p.Diagnostic = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("DownloadErrorAlertCount");
			if (prop != null)
				p.DownloadErrorAlertCount = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("DownloadPercent");
			if (prop != null)
				p.DownloadPercent = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("DownloadSize");
			if (prop != null)
				p.DownloadSize = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ExpirationDate");
			if (prop != null)
				p.ExpirationDate = Utils.parseDate(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("FreeDiskSpaceAlertCount");
			if (prop != null)
				p.FreeDiskSpaceAlertCount = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("FreeSpace");
			if (prop != null)
				p.FreeSpace = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("GroupId");
			if (prop != null)
				p.GroupId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("GroupName");
			if (prop != null)
				p.GroupName = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Id");
			if (prop != null)
				p.Id = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("IpAddress");
			if (prop != null)
				p.IpAddress = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("IsExpress");
			if (prop != null)
				p.IsExpress = Boolean.parseBoolean(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("IsUpdated");
			if (prop != null)
				p.IsUpdated = Boolean.parseBoolean(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("LastEditDate");
			if (prop != null)
				p.LastEditDate = Utils.parseDate(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("LastEditManagerId");
			if (prop != null)
				p.LastEditManagerId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("LastKnownIp");
			if (prop != null)
				p.LastKnownIp = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("LastNotify");
			// "1.5" gives 1.5; Double.parseDouble also tolerates surrounding spaces that the Long
			// and Integer blocks reject.
			if (prop != null)
				p.LastNotify = Double.parseDouble(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("LastStatus");
			if (prop != null)
				p.LastStatus = Double.parseDouble(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ManagerName");
			if (prop != null)
				p.ManagerName = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("MethodeTypeId");
			if (prop != null)
				p.MethodeTypeId = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("MobilePhone");
			if (prop != null)
				p.MobilePhone = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Model");
			if (prop != null)
				p.Model = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Monitoring");
			if (prop != null)
				p.Monitoring = Double.parseDouble(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("NPK");
			if (prop != null)
				p.NPK = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Name");
			if (prop != null)
				p.Name = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("NoTimeSlotOnScheduleAlertCount");
			if (prop != null)
				p.NoTimeSlotOnScheduleAlertCount = Integer.parseInt(prop
						.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("OS");
			if (prop != null)
				p.OS = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("OptionTypeId");
			if (prop != null)
				p.OptionTypeId = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Phone");
			if (prop != null)
				p.Phone = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("PlayerDB");
			if (prop != null)
				p.PlayerDB = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("PlayerOfflineAlertCount");
			if (prop != null)
				p.PlayerOfflineAlertCount = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("PlayerProfilId");
			if (prop != null)
				p.PlayerProfilId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("PlaylistName");
			if (prop != null)
				p.PlaylistName = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ProductName");
			if (prop != null)
				p.ProductName = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ProfileName");
			if (prop != null)
				p.ProfileName = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("RSstatus");
			if (prop != null)
				p.RSstatus = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ResolutionHeight");
			if (prop != null)
				p.ResolutionHeight = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ResolutionWidth");
			if (prop != null)
				p.ResolutionWidth = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ScreenBegin");
			if (prop != null)
				p.ScreenBegin = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("ScreenEnd");
			if (prop != null)
				p.ScreenEnd = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("ScreenOn");
			// Same rule as the other Booleans in this method: only "true" in any letter case
			// yields true.
			if (prop != null)
				p.ScreenOn = Boolean.parseBoolean(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("SerialNumber");
			if (prop != null)
				p.SerialNumber = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("SessionId");
			if (prop != null)
				p.SessionId = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("SessionIpAddress");
			if (prop != null)
				p.SessionIpAddress = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("State");
			if (prop != null)
				p.State = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("StatusType");
			if (prop != null)
				p.StatusType = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("SubCategoryId");
			if (prop != null)
				p.SubCategoryId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Time");
			if (prop != null)
				p.Time = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("TimeZone");
			if (prop != null)
				p.TimeZone = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object
					.getProperty("TriggerDB");
			if (prop != null)
				p.TriggerDB = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("UniqueId");
			if (prop != null)
				p.UniqueId = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Version");
			if (prop != null)
				p.Version = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Volume");
			// "50" gives 50, while "50.5" fails Integer.parseInt and leaves Volume null.
			if (prop != null)
				p.Volume = Integer.parseInt(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("Zip");
			if (prop != null)
				p.Zip = String.valueOf(prop.toString());
		} catch (Exception ignore) {
		}
		try {
			// Looked up by the lowercase name "colorId"; an element spelled with a capital C is
			// not found and the field stays null.
			SoapPrimitive prop = (SoapPrimitive) object.getProperty("colorId");
			if (prop != null)
				p.colorId = Long.parseLong(prop.toString());
		} catch (Exception ignore) {
		}
		// The result is never null, even when object itself is null or every lookup failed; in
		// those cases all 72 fields are null.
		return p;
	}
}
