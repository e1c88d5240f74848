/*
 * Holds one media record exchanged with a SOAP web service through ksoap2, as fifty boxed public
 * fields. Serialization runs through the KvmSerializable methods: getPropertyCount, getProperty
 * and getPropertyInfo walk the same index order 0 to 49, so index n means the same field name in
 * each, and setProperty(int, Object) writes back by that index. Incoming responses become objects
 * either through the static Convert, which reads each property by name from a SoapObject, or
 * through setProperty(String, Object). These entry points read booleans differently and react
 * differently to bad text, so which one fills an object decides its values.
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
 * Implements ksoap2's KvmSerializable for the SOAP wire and java.io.Serializable so the whole
 * object can also be written with Java object streams; the latter works because every field type
 * used here (Boolean, Integer, Long, Double, String, Date) is itself Serializable.
 */
public class Media implements KvmSerializable, Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes previously written Media
	 * streams fail to read back with InvalidClassException, while a field added without changing
	 * it comes back null from an older stream, because deserialization does not run the Media
	 * constructors.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * Fields are wrapper types, not primitives, so any of them can hold null: Media(true) leaves
	 * all of them null and Convert fills only those whose property arrives and parses. Code
	 * reading these fields must allow for null; for example, unboxing Activable in an if throws
	 * NullPointerException when it was never set.
	 */
	public Boolean Activable;
	public Boolean Active;
	public String AdvertisingReference;
	public String BigThumbnailPath;
	public String Codec;
	/**
	 * The three Date fields are mutable objects; the full constructor stores the caller's
	 * instance, so changing that Date later also changes this record.
	 */
	public Date CreationDate;
	public Integer CropDegrees;
	public Integer CropHeight;
	public Integer CropWidth;
	public Integer CropX;
	public Integer CropY;
	public String CustomerName;
	public String CustomerReference;
	public Boolean Deleted;
	public Date DeletionDate;
	public Integer Duration;
	public Integer EndOnFrame;
	public Boolean EqualizeAudioLevel;
	public Long ExtensionId;
	public Long FolderId;
	/**
	 * FramePerSecond and MaxFrame are the only Double fields; their text goes through
	 * Double.parseDouble, which accepts forms such as "25", "29.97" or "1e3".
	 */
	public Double FramePerSecond;
	public Long GroupId;
	public String HTMLAuth;
	public String HTMLFile;
	public Boolean HideBanner;
	public Boolean HideScrollbar;
	/**
	 * Id and the other identifier fields are Long and parsed with Long.parseLong, so values above
	 * 2147483647 fit here but would not fit the Integer fields such as TransitionEffectId.
	 */
	public Long Id;
	public Boolean IsSpecificContent;
	public String KeyWords;
	public Date LastEditDate;
	public Long LastEditManagerId;
	public Long Length;
	public Long ManagerIdAddedBy;
	public Double MaxFrame;
	public Long MediaConditionId;
	public String MediaPath;
	public Boolean Mute;
	public String Name;
	public Boolean OverrideLoop;
	public Integer Preload;
	public Integer SizeHeight;
	public Integer SizeWidth;
	public Integer StartOnFrame;
	public Integer TagMode;
	public String ThumbnailPath;
	public Integer TotalBitRate;
	public Integer TransitionEffectId;
	public Long Type;
	public Boolean WaitApproval;
	/**
	 * defaultHTML is the only field starting with a lower-case letter, and its wire name in
	 * getPropertyInfo, setProperty(String, Object) and Convert keeps that exact case.
	 */
	public String defaultHTML;

	/**
	 * Gives a fully populated default record: false for flags, 0 for numbers, empty text for
	 * strings and a Date at epoch millisecond 0 for dates, so none of the 50 fields is null and
	 * the object can be sent or read without null checks.
	 */
	public Media() {
		Activable = false;
		Active = false;
		AdvertisingReference = "";
		BigThumbnailPath = "";
		Codec = "";
		// Each date gets its own new Date(0) rather than one shared instance, so changing one date
		// field in place does not change the others.
		CreationDate = new Date(0);
		CropDegrees = 0;
		CropHeight = 0;
		CropWidth = 0;
		CropX = 0;
		CropY = 0;
		CustomerName = "";
		CustomerReference = "";
		Deleted = false;
		DeletionDate = new Date(0);
		Duration = 0;
		EndOnFrame = 0;
		EqualizeAudioLevel = false;
		// The (long) cast is needed because a plain 0 is an int literal, and Java will not box an
		// int into a Long field.
		ExtensionId = (long)0;
		FolderId = (long)0;
		FramePerSecond = 0.0;
		GroupId = (long)0;
		HTMLAuth = "";
		HTMLFile = "";
		HideBanner = false;
		HideScrollbar = false;
		Id = (long)0;
		IsSpecificContent = false;
		KeyWords = "";
		LastEditDate = new Date(0);
		LastEditManagerId = (long)0;
		Length = (long)0;
		ManagerIdAddedBy = (long)0;
		MaxFrame = 0.0;
		MediaConditionId = (long)0;
		MediaPath = "";
		Mute = false;
		Name = "";
		OverrideLoop = false;
		Preload = 0;
		SizeHeight = 0;
		SizeWidth = 0;
		StartOnFrame = 0;
		TagMode = 0;
		ThumbnailPath = "";
		TotalBitRate = 0;
		TransitionEffectId = 0;
		Type = (long)0;
		WaitApproval = false;
		defaultHTML = "";
	}

	// Leaves every field null; used by Convert, which fills only the properties present.
	public Media(boolean empty) {
	}

	/**
	 * Assigns each argument to the field of the same name with no checks or defaults, so null
	 * arguments stay null and Date arguments are shared with the caller. The 50 parameters follow
	 * the same alphabetical order as the property indices, so swapping neighbours of the same
	 * type, such as CropX and CropY, still compiles.
	 */
	public Media(Boolean Activable, Boolean Active, String AdvertisingReference,
			String BigThumbnailPath, String Codec, Date CreationDate,
			Integer CropDegrees, Integer CropHeight, Integer CropWidth,
			Integer CropX, Integer CropY, String CustomerName,
			String CustomerReference, Boolean Deleted, Date DeletionDate,
			Integer Duration, Integer EndOnFrame, Boolean EqualizeAudioLevel,
			Long ExtensionId, Long FolderId, Double FramePerSecond,
			Long GroupId, String HTMLAuth, String HTMLFile, Boolean HideBanner,
			Boolean HideScrollbar, Long Id, Boolean IsSpecificContent,
			String KeyWords, Date LastEditDate, Long LastEditManagerId,
			Long Length, Long ManagerIdAddedBy, Double MaxFrame,
			Long MediaConditionId, String MediaPath, Boolean Mute, String Name,
			Boolean OverrideLoop, Integer Preload, Integer SizeHeight,
			Integer SizeWidth, Integer StartOnFrame, Integer TagMode,
			String ThumbnailPath, Integer TotalBitRate,
			Integer TransitionEffectId, Long Type, Boolean WaitApproval,
			String defaultHTML) {
		super();
		// this. is needed on every line because each parameter shadows the field of the same name;
		// without it the parameter would be assigned to itself and the field would stay null.
		this.Activable = Activable;
		this.Active = Active;
		this.AdvertisingReference = AdvertisingReference;
		this.BigThumbnailPath = BigThumbnailPath;
		this.Codec = Codec;
		this.CreationDate = CreationDate;
		this.CropDegrees = CropDegrees;
		this.CropHeight = CropHeight;
		this.CropWidth = CropWidth;
		this.CropX = CropX;
		this.CropY = CropY;
		this.CustomerName = CustomerName;
		this.CustomerReference = CustomerReference;
		this.Deleted = Deleted;
		this.DeletionDate = DeletionDate;
		this.Duration = Duration;
		this.EndOnFrame = EndOnFrame;
		this.EqualizeAudioLevel = EqualizeAudioLevel;
		this.ExtensionId = ExtensionId;
		this.FolderId = FolderId;
		this.FramePerSecond = FramePerSecond;
		this.GroupId = GroupId;
		this.HTMLAuth = HTMLAuth;
		this.HTMLFile = HTMLFile;
		this.HideBanner = HideBanner;
		this.HideScrollbar = HideScrollbar;
		this.Id = Id;
		this.IsSpecificContent = IsSpecificContent;
		this.KeyWords = KeyWords;
		this.LastEditDate = LastEditDate;
		this.LastEditManagerId = LastEditManagerId;
		this.Length = Length;
		this.ManagerIdAddedBy = ManagerIdAddedBy;
		this.MaxFrame = MaxFrame;
		this.MediaConditionId = MediaConditionId;
		this.MediaPath = MediaPath;
		this.Mute = Mute;
		this.Name = Name;
		this.OverrideLoop = OverrideLoop;
		this.Preload = Preload;
		this.SizeHeight = SizeHeight;
		this.SizeWidth = SizeWidth;
		this.StartOnFrame = StartOnFrame;
		this.TagMode = TagMode;
		this.ThumbnailPath = ThumbnailPath;
		this.TotalBitRate = TotalBitRate;
		this.TransitionEffectId = TransitionEffectId;
		this.Type = Type;
		this.WaitApproval = WaitApproval;
		this.defaultHTML = defaultHTML;
	}

	/**
	 * Returns the field at a wire index, in the same order used by getPropertyInfo and
	 * setProperty(int, Object), which is how the object is read out by index when it is written to
	 * a request. Values come back boxed as stored, so an unset field yields null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return Activable;
		case 1:
			return Active;
		case 2:
			return AdvertisingReference;
		case 3:
			return BigThumbnailPath;
		case 4:
			return Codec;
		case 5:
			return CreationDate;
		case 6:
			return CropDegrees;
		case 7:
			return CropHeight;
		case 8:
			return CropWidth;
		case 9:
			return CropX;
		case 10:
			return CropY;
		case 11:
			return CustomerName;
		case 12:
			return CustomerReference;
		case 13:
			return Deleted;
		case 14:
			return DeletionDate;
		case 15:
			return Duration;
		case 16:
			return EndOnFrame;
		case 17:
			return EqualizeAudioLevel;
		case 18:
			return ExtensionId;
		case 19:
			return FolderId;
		case 20:
			return FramePerSecond;
		case 21:
			return GroupId;
		case 22:
			return HTMLAuth;
		case 23:
			return HTMLFile;
		case 24:
			return HideBanner;
		case 25:
			return HideScrollbar;
		case 26:
			return Id;
		case 27:
			return IsSpecificContent;
		case 28:
			return KeyWords;
		case 29:
			return LastEditDate;
		case 30:
			return LastEditManagerId;
		case 31:
			return Length;
		case 32:
			return ManagerIdAddedBy;
		case 33:
			return MaxFrame;
		case 34:
			return MediaConditionId;
		case 35:
			return MediaPath;
		case 36:
			return Mute;
		case 37:
			return Name;
		case 38:
			return OverrideLoop;
		case 39:
			return Preload;
		case 40:
			return SizeHeight;
		case 41:
			return SizeWidth;
		case 42:
			return StartOnFrame;
		case 43:
			return TagMode;
		case 44:
			return ThumbnailPath;
		case 45:
			return TotalBitRate;
		case 46:
			return TransitionEffectId;
		case 47:
			return Type;
		case 48:
			return WaitApproval;
		case 49:
			return defaultHTML;
		}
		// Reached for any index the switch does not match, such as -1 or 50.
		return null;
	}

	/**
	 * Must equal the number of cases handled by getProperty, getPropertyInfo and setProperty(int,
	 * Object); adding a field means raising this to 51 and adding index 50 to all three, or the
	 * field is never written.
	 */
	public int getPropertyCount() {
		return 50;
	}

	/**
	 * Fills in the name and type for one index. Every index reports PropertyInfo.STRING_CLASS,
	 * even the Boolean, Integer, Long, Double and Date fields, so each value is typed as a string
	 * on the wire; the properties table is not used.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			// Each name string must match the element name the service expects exactly, including
			// case, since it becomes the element name written for that index.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Activable";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Active";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AdvertisingReference";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BigThumbnailPath";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Codec";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CreationDate";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CropDegrees";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CropHeight";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CropWidth";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CropX";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CropY";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CustomerName";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CustomerReference";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Deleted";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DeletionDate";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Duration";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EndOnFrame";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EqualizeAudioLevel";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ExtensionId";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FolderId";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FramePerSecond";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "GroupId";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HTMLAuth";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HTMLFile";
			break;
		case 24:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HideBanner";
			break;
		case 25:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HideScrollbar";
			break;
		case 26:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break;
		case 27:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IsSpecificContent";
			break;
		case 28:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "KeyWords";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastEditDate";
			break;
		case 30:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastEditManagerId";
			break;
		case 31:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Length";
			break;
		case 32:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ManagerIdAddedBy";
			break;
		case 33:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MaxFrame";
			break;
		case 34:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaConditionId";
			break;
		case 35:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaPath";
			break;
		case 36:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Mute";
			break;
		case 37:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Name";
			break;
		case 38:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OverrideLoop";
			break;
		case 39:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Preload";
			break;
		case 40:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SizeHeight";
			break;
		case 41:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SizeWidth";
			break;
		case 42:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StartOnFrame";
			break;
		case 43:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TagMode";
			break;
		case 44:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ThumbnailPath";
			break;
		case 45:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TotalBitRate";
			break;
		case 46:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TransitionEffectId";
			break;
		case 47:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			break;
		case 48:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "WaitApproval";
			break;
		case 49:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "defaultHTML";
			break;
		}
		// Runs after the switch for every index, including unknown ones, so every property is
		// placed in the service's data-contract namespace; an index outside 0 to 49 gets the
		// namespace but leaves info.name and info.type as they were.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Writes the field at a wire index from the value's toString text, as the index-based setter
	 * of the KvmSerializable contract. Nothing here is caught: a null value throws
	 * NullPointerException and text that does not parse, for example "abc" for CropX, throws
	 * NumberFormatException to the caller. An index outside 0 to 49 changes nothing.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Boolean.parseBoolean is true only for the text "true" in any letter case; "1", "yes"
			// or an empty string give false, unlike setProperty(String, Object), which treats only
			// "1" as true.
			Activable = Boolean.parseBoolean(value.toString());
			break;
		case 1:
			Active = Boolean.parseBoolean(value.toString());
			break;
		case 2:
			// String.valueOf of a String returns that same text, so this stores value.toString()
			// unchanged; an empty element stays an empty string.
			AdvertisingReference = String.valueOf(value.toString());
			break;
		case 3:
			BigThumbnailPath = String.valueOf(value.toString());
			break;
		case 4:
			Codec = String.valueOf(value.toString());
			break;
		case 5:
			// Date text is handed to Utils.parseDate, so the accepted formats and the result on
			// bad text come from that method, not from this class.
			CreationDate = Utils.parseDate(value.toString());
			break;
		case 6:
			// Integer.parseInt accepts an optional sign and decimal digits only, so "12" works
			// while "12.0" or "3000000000" (above 2147483647) throws NumberFormatException.
			CropDegrees = Integer.parseInt(value.toString());
			break;
		case 7:
			CropHeight = Integer.parseInt(value.toString());
			break;
		case 8:
			CropWidth = Integer.parseInt(value.toString());
			break;
		case 9:
			CropX = Integer.parseInt(value.toString());
			break;
		case 10:
			CropY = Integer.parseInt(value.toString());
			break;
		case 11:
			CustomerName = String.valueOf(value.toString());
			break;
		case 12:
			CustomerReference = String.valueOf(value.toString());
			break;
		case 13:
			Deleted = Boolean.parseBoolean(value.toString());
			break;
		case 14:
			DeletionDate = Utils.parseDate(value.toString());
			break;
		case 15:
			Duration = Integer.parseInt(value.toString());
			break;
		case 16:
			EndOnFrame = Integer.parseInt(value.toString());
			break;
		case 17:
			EqualizeAudioLevel = Boolean.parseBoolean(value.toString());
			break;
		case 18:
			// Long.parseLong follows the same text rules as the Integer fields but accepts values
			// up to 9223372036854775807.
			ExtensionId = Long.parseLong(value.toString());
			break;
		case 19:
			FolderId = Long.parseLong(value.toString());
			break;
		case 20:
			FramePerSecond = Double.parseDouble(value.toString());
			break;
		case 21:
			GroupId = Long.parseLong(value.toString());
			break;
		case 22:
			HTMLAuth = String.valueOf(value.toString());
			break;
		case 23:
			HTMLFile = String.valueOf(value.toString());
			break;
		case 24:
			HideBanner = Boolean.parseBoolean(value.toString());
			break;
		case 25:
			HideScrollbar = Boolean.parseBoolean(value.toString());
			break;
		case 26:
			Id = Long.parseLong(value.toString());
			break;
		case 27:
			IsSpecificContent = Boolean.parseBoolean(value.toString());
			break;
		case 28:
			KeyWords = String.valueOf(value.toString());
			break;
		case 29:
			LastEditDate = Utils.parseDate(value.toString());
			break;
		case 30:
			LastEditManagerId = Long.parseLong(value.toString());
			break;
		case 31:
			Length = Long.parseLong(value.toString());
			break;
		case 32:
			ManagerIdAddedBy = Long.parseLong(value.toString());
			break;
		case 33:
			MaxFrame = Double.parseDouble(value.toString());
			break;
		case 34:
			MediaConditionId = Long.parseLong(value.toString());
			break;
		case 35:
			MediaPath = String.valueOf(value.toString());
			break;
		case 36:
			Mute = Boolean.parseBoolean(value.toString());
			break;
		case 37:
			Name = String.valueOf(value.toString());
			break;
		case 38:
			OverrideLoop = Boolean.parseBoolean(value.toString());
			break;
		case 39:
			Preload = Integer.parseInt(value.toString());
			break;
		case 40:
			SizeHeight = Integer.parseInt(value.toString());
			break;
		case 41:
			SizeWidth = Integer.parseInt(value.toString());
			break;
		case 42:
			StartOnFrame = Integer.parseInt(value.toString());
			break;
		case 43:
			TagMode = Integer.parseInt(value.toString());
			break;
		case 44:
			ThumbnailPath = String.valueOf(value.toString());
			break;
		case 45:
			TotalBitRate = Integer.parseInt(value.toString());
			break;
		case 46:
			TransitionEffectId = Integer.parseInt(value.toString());
			break;
		case 47:
			Type = Long.parseLong(value.toString());
			break;
		case 48:
			WaitApproval = Boolean.parseBoolean(value.toString());
			break;
		case 49:
			defaultHTML = String.valueOf(value.toString());
			break;
		}
	}

	/**
	 * Named setter that fills a field from a response element name. A null value returns at once
	 * and leaves the field unchanged, and a name that matches no field is ignored. Parse failures
	 * are caught below, so bad text such as "x" for Duration keeps the field's previous value
	 * instead of throwing.
	 */
	public void setProperty(String name, Object value) {
		if (value == null)
			return;
		// The single try covers the whole chain, but only one branch runs per call, so a failure
		// touches just the one named field.
		try {
			if (name.equals("Activable")) {
				// Flags here are true only for the exact text "1"; "true" or "True" give false,
				// the opposite reading from setProperty(int, Object) and Convert, which use
				// Boolean.parseBoolean. For example, value "true" for Activable stores false here
				// but true through Convert.
				Activable = value.toString().equals("1");
			} else if (name.equals("Active")) {
				Active = value.toString().equals("1");
			} else if (name.equals("AdvertisingReference")) {
				AdvertisingReference = String.valueOf(value.toString());
			} else if (name.equals("BigThumbnailPath")) {
				BigThumbnailPath = String.valueOf(value.toString());
			} else if (name.equals("Codec")) {
				Codec = String.valueOf(value.toString());
			} else if (name.equals("CreationDate")) {
				// Dates go through Utils.parseDate as in the other setters; anything it throws is
				// swallowed by the catch and leaves CreationDate as it was.
				CreationDate = Utils.parseDate(value.toString());
			} else if (name.equals("CropDegrees")) {
				CropDegrees = Integer.parseInt(value.toString());
			} else if (name.equals("CropHeight")) {
				CropHeight = Integer.parseInt(value.toString());
			} else if (name.equals("CropWidth")) {
				CropWidth = Integer.parseInt(value.toString());
			} else if (name.equals("CropX")) {
				CropX = Integer.parseInt(value.toString());
			} else if (name.equals("CropY")) {
				CropY = Integer.parseInt(value.toString());
			} else if (name.equals("CustomerName")) {
				CustomerName = String.valueOf(value.toString());
			} else if (name.equals("CustomerReference")) {
				CustomerReference = String.valueOf(value.toString());
			} else if (name.equals("Deleted")) {
				Deleted = value.toString().equals("1");
			} else if (name.equals("DeletionDate")) {
				DeletionDate = Utils.parseDate(value.toString());
			} else if (name.equals("Duration")) {
				Duration = Integer.parseInt(value.toString());
			} else if (name.equals("EndOnFrame")) {
				EndOnFrame = Integer.parseInt(value.toString());
			} else if (name.equals("EqualizeAudioLevel")) {
				EqualizeAudioLevel = value.toString().equals("1");
			} else if (name.equals("ExtensionId")) {
				ExtensionId = Long.parseLong(value.toString());
			} else if (name.equals("FolderId")) {
				FolderId = Long.parseLong(value.toString());
			} else if (name.equals("FramePerSecond")) {
				FramePerSecond = Double.parseDouble(value.toString());
			} else if (name.equals("GroupId")) {
				GroupId = Long.parseLong(value.toString());
			} else if (name.equals("HTMLAuth")) {
				HTMLAuth = String.valueOf(value.toString());
			} else if (name.equals("HTMLFile")) {
				HTMLFile = String.valueOf(value.toString());
			} else if (name.equals("HideBanner")) {
				HideBanner = value.toString().equals("1");
			} else if (name.equals("HideScrollbar")) {
				HideScrollbar = value.toString().equals("1");
			} else if (name.equals("Id")) {
				Id = Long.parseLong(value.toString());
			} else if (name.equals("IsSpecificContent")) {
				IsSpecificContent = value.toString().equals("1");
			} else if (name.equals("KeyWords")) {
				KeyWords = String.valueOf(value.toString());
			} else if (name.equals("LastEditDate")) {
				LastEditDate = Utils.parseDate(value.toString());
			} else if (name.equals("LastEditManagerId")) {
				LastEditManagerId = Long.parseLong(value.toString());
			} else if (name.equals("Length")) {
				Length = Long.parseLong(value.toString());
			} else if (name.equals("ManagerIdAddedBy")) {
				ManagerIdAddedBy = Long.parseLong(value.toString());
			} else if (name.equals("MaxFrame")) {
				MaxFrame = Double.parseDouble(value.toString());
			} else if (name.equals("MediaConditionId")) {
				MediaConditionId = Long.parseLong(value.toString());
			} else if (name.equals("MediaPath")) {
				MediaPath = String.valueOf(value.toString());
			} else if (name.equals("Mute")) {
				Mute = value.toString().equals("1");
			} else if (name.equals("Name")) {
				Name = String.valueOf(value.toString());
			} else if (name.equals("OverrideLoop")) {
				OverrideLoop = value.toString().equals("1");
			} else if (name.equals("Preload")) {
				Preload = Integer.parseInt(value.toString());
			} else if (name.equals("SizeHeight")) {
				SizeHeight = Integer.parseInt(value.toString());
			} else if (name.equals("SizeWidth")) {
				SizeWidth = Integer.parseInt(value.toString());
			} else if (name.equals("StartOnFrame")) {
				StartOnFrame = Integer.parseInt(value.toString());
			} else if (name.equals("TagMode")) {
				TagMode = Integer.parseInt(value.toString());
			} else if (name.equals("ThumbnailPath")) {
				ThumbnailPath = String.valueOf(value.toString());
			} else if (name.equals("TotalBitRate")) {
				TotalBitRate = Integer.parseInt(value.toString());
			} else if (name.equals("TransitionEffectId")) {
				TransitionEffectId = Integer.parseInt(value.toString());
			} else if (name.equals("Type")) {
				Type = Long.parseLong(value.toString());
			} else if (name.equals("WaitApproval")) {
				WaitApproval = value.toString().equals("1");
			} else if (name.equals("defaultHTML")) {
				defaultHTML = String.valueOf(value.toString());
			}
		} catch (Exception exception) {
		}
	}
	
	/**
	 * Builds a Media from a SoapObject response by looking up each of the 50 properties by name.
	 * It starts from Media(true), so a field stays null unless its property is found, is a
	 * SoapPrimitive and its text parses. Each property has its own try block so one bad or absent
	 * value, for example Duration text "5.5", leaves only that field null while the rest are still
	 * read. A null soapObject makes every lookup throw, each catch swallows it, and the result is
	 * an all-null Media.
	 */
	public static Media Convert(SoapObject soapObject) {

		// Starts from the empty constructor rather than Media(), so a field the response lacks
		// reads as null, which lets a caller tell an absent value from a real zero or false.
		Media media = new Media(true);
		try {
			// The cast throws ClassCastException when the property is not a SoapPrimitive, such as
			// a nested SoapObject; that is caught and the field stays null, as is any exception
			// the name lookup itself throws.
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Activable");
			// Guards a lookup that returns null rather than throwing, so toString is only called
			// on a real primitive and the field stays null otherwise.
			if (soapPrimitive != null)
				media.Activable = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Active");
			if (soapPrimitive != null)
				media.Active = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("AdvertisingReference");
			if (soapPrimitive != null)
				media.AdvertisingReference = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("BigThumbnailPath");
			if (soapPrimitive != null)
				media.BigThumbnailPath = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Codec");
			if (soapPrimitive != null)
				media.Codec = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			// Whatever Utils.parseDate returns is stored as is, and anything it throws leaves
			// CreationDate null.
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CreationDate");
			if (soapPrimitive != null)
				media.CreationDate = Utils.parseDate(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CropDegrees");
			if (soapPrimitive != null)
				media.CropDegrees = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CropHeight");
			if (soapPrimitive != null)
				media.CropHeight = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CropWidth");
			if (soapPrimitive != null)
				media.CropWidth = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CropX");
			if (soapPrimitive != null)
				media.CropX = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CropY");
			if (soapPrimitive != null)
				media.CropY = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CustomerName");
			if (soapPrimitive != null)
				media.CustomerName = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("CustomerReference");
			if (soapPrimitive != null)
				media.CustomerReference = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			// As for the other flags in this method, Boolean.parseBoolean makes only "true" in any
			// case give true, so a response sending "1" sets Deleted to false.
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Deleted");
			if (soapPrimitive != null)
				media.Deleted = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("DeletionDate");
			if (soapPrimitive != null)
				media.DeletionDate = Utils.parseDate(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Duration");
			// Integer fields go through Integer.parseInt, so text such as "90.0" or a value above
			// 2147483647 throws and leaves Duration null rather than being truncated.
			if (soapPrimitive != null)
				media.Duration = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("EndOnFrame");
			if (soapPrimitive != null)
				media.EndOnFrame = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("EqualizeAudioLevel");
			if (soapPrimitive != null)
				media.EqualizeAudioLevel = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("ExtensionId");
			if (soapPrimitive != null)
				media.ExtensionId = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("FolderId");
			if (soapPrimitive != null)
				media.FolderId = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("FramePerSecond");
			if (soapPrimitive != null)
				media.FramePerSecond = Double.parseDouble(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("GroupId");
			if (soapPrimitive != null)
				media.GroupId = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("HTMLAuth");
			if (soapPrimitive != null)
				media.HTMLAuth = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("HTMLFile");
			if (soapPrimitive != null)
				media.HTMLFile = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("HideBanner");
			if (soapPrimitive != null)
				media.HideBanner = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("HideScrollbar");
			if (soapPrimitive != null)
				media.HideScrollbar = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Id");
			if (soapPrimitive != null)
				media.Id = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("IsSpecificContent");
			if (soapPrimitive != null)
				media.IsSpecificContent = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("KeyWords");
			if (soapPrimitive != null)
				media.KeyWords = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("LastEditDate");
			if (soapPrimitive != null)
				media.LastEditDate = Utils.parseDate(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("LastEditManagerId");
			if (soapPrimitive != null)
				media.LastEditManagerId = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Length");
			if (soapPrimitive != null)
				media.Length = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("ManagerIdAddedBy");
			if (soapPrimitive != null)
				media.ManagerIdAddedBy = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("MaxFrame");
			if (soapPrimitive != null)
				media.MaxFrame = Double.parseDouble(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("MediaConditionId");
			if (soapPrimitive != null)
				media.MediaConditionId = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("MediaPath");
			if (soapPrimitive != null)
				media.MediaPath = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Mute");
			if (soapPrimitive != null)
				media.Mute = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Name");
			if (soapPrimitive != null)
				media.Name = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("OverrideLoop");
			if (soapPrimitive != null)
				media.OverrideLoop = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Preload");
			if (soapPrimitive != null)
				media.Preload = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("SizeHeight");
			if (soapPrimitive != null)
				media.SizeHeight = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("SizeWidth");
			if (soapPrimitive != null)
				media.SizeWidth = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("StartOnFrame");
			if (soapPrimitive != null)
				media.StartOnFrame = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("TagMode");
			if (soapPrimitive != null)
				media.TagMode = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("ThumbnailPath");
			if (soapPrimitive != null)
				media.ThumbnailPath = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("TotalBitRate");
			if (soapPrimitive != null)
				media.TotalBitRate = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("TransitionEffectId");
			// TransitionEffectId is an Integer although the other identifier fields are Long, so
			// it uses Integer.parseInt and rejects values above 2147483647.
			if (soapPrimitive != null)
				media.TransitionEffectId = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Type");
			if (soapPrimitive != null)
				media.Type = Long.parseLong(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("WaitApproval");
			if (soapPrimitive != null)
				media.WaitApproval = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception exception) {}
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("defaultHTML");
			if (soapPrimitive != null)
				media.defaultHTML = String.valueOf(soapPrimitive.toString());
		} catch (Exception exception) {}

		// Always returns a Media, never null and never a parse exception; fields that could not be
		// read are null.
		return media;
	}
}
