/*
 * Holds one player profile record and moves it between SOAP messages and Java objects through
 * ksoap2. Data comes in three ways: the static Convert reads named SoapPrimitive children of a
 * SoapObject, setProperty(String, Object) sets a field by its wire name, and setProperty(int,
 * Object) sets it by index. Data goes out through getPropertyCount, getProperty and
 * getPropertyInfo, which together describe 46 indexed properties, each typed as a string in one
 * fixed namespace. All index-based members share one order, 0 for AlertContent through 45 for
 * VideoPlaybackMode, and must be kept in step. Boolean text is read two ways: the name setter
 * treats only "1" as true, while Convert and the index setter use Boolean.parseBoolean, so there
 * only "true" in any letter case is true.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Mutable record with public, boxed fields, so any field can be null depending on which
 * constructor or reader filled it. KvmSerializable lets ksoap2 walk the fields by index.
 * Serializable allows plain Java serialization of the same object.
 */
public class PlayerProfil implements KvmSerializable, Serializable  {

	/**
	 * Fixed serialization id: Java deserialization of a stored or transmitted instance fails with
	 * InvalidClassException if this number differs from the one used when it was written.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Fields are declared in the same alphabetical order as indexes 0 to 45 of getProperty,
	 * getPropertyInfo and setProperty(int, Object). Inserting a field here without renumbering
	 * every later case in all three switches shifts every property after it onto the wrong field.
	 */
	public String AlertContent;
	public Long BoxId;
	public String ContentCodec;
	public Integer ContentDuration;
	public Long ContentLength;
	public String ContentMediaPath;
	public String ContentName;
	public String ContentThumbnailPath;
	public Integer DayNumber;
	public Integer DirectShowRenderer;
	public Integer DisablePlayerUpdate;
	/**
	 * Boolean fields take their value from text, and the result depends on the reader: Convert and
	 * setProperty(int, Object) turn "true" into true and "1" into false, while setProperty(String,
	 * Object) turns "1" into true and "true" into false.
	 */
	public Boolean EnablePurgeMedia;
	public Boolean EnableRebootPc;
	public Boolean EnableSynchonizeClock;
	public Boolean EnableUpdate;
	public Boolean EnableUpdateAutomatically;
	public Integer HardwareAccelerationMode;
	public String HivestackKey;
	public Long Id;
	public Boolean LockEngine;
	public Integer LogFrequency;
	public Integer LogLevel;
	public Integer MPEG2VideoDecoderMode;
	public String Name;
	public String OS;
	public Integer OrientationBrightSign;
	public Integer OrientationStix;
	/**
	 * Unlike the other fields ending in At, this one is an Integer and is read with
	 * Integer.parseInt everywhere. Text above 2147483647 therefore throws NumberFormatException
	 * instead of being stored.
	 */
	public Integer PlayerUpdateAt;
	public Integer PlayerUpdateTolerance;
	public Long PurgeMediaAt;
	public Integer PurgeMediaEvery;
	public Integer PurgeMediaEveryType;
	public Long RebootPcAt;
	public Integer RebootPcEvery;
	public Integer RebootPcEveryType;
	public Integer ResolutionStix;
	public Long SynchonizeClockAt;
	public Integer SynchonizeClockEvery;
	/**
	 * The lowercase "every" in this name is also the exact property name used in getPropertyInfo,
	 * the name setter and Convert. Those strings, not the Java field name, decide what matches on
	 * the wire, so they must change together.
	 */
	public Integer SynchonizeClockeveryType;
	public Boolean TopMost;
	public Long UpdateAutomaticallyAt;
	public Integer UpdateAutomaticallyOn;
	public Integer UpdateEvery;
	public Long UpdateEveryAt;
	public Integer UpdateEveryType;
	public Integer VideoPlaybackMode;
	
	// Leaves every field unset (null); used by Convert.
	public PlayerProfil(boolean kvm) {
	}
	
	/**
	 * Copies each argument into the field of the same name, in declaration order, with no checks,
	 * so null arguments leave null fields. Many neighbouring parameters share the type Integer or
	 * Long, so swapping two of them at a call site still compiles and silently stores values in
	 * the wrong fields.
	 */
	public PlayerProfil(
			String alertContent,
			Long boxId,
			String contentCodec,
			Integer contentDuration,
			Long contentLength,
			String contentMediaPath,
			String contentName,
			String contentThumbnailPath,
			Integer dayNumber,
			Integer directShowRenderer,
			Integer disablePlayerUpdate,
			Boolean enablePurgeMedia,
			Boolean enableRebootPc,
			Boolean enableSynchonizeClock,
			Boolean enableUpdate,
			Boolean enableUpdateAutomatically,
			Integer hardwareAccelerationMode,
			String hivestackKey,
			Long id,
			Boolean lockEngine,
			Integer logFrequency,
			Integer logLevel,
			Integer mPEG2VideoDecoderMode,
			String name,
			String oS,
			Integer orientationBrightSign,
			Integer orientationStix,
			Integer playerUpdateAt,
			Integer playerUpdateTolerance,
			Long purgeMediaAt,
			Integer purgeMediaEvery,
			Integer purgeMediaEveryType,
			Long rebootPcAt,
			Integer rebootPcEvery,
			Integer rebootPcEveryType,
			Integer resolutionStix,
			Long synchonizeClockAt,
			Integer synchonizeClockEvery,
			Integer synchonizeClockeveryType,
			Boolean topMost,
			Long updateAutomaticallyAt,
			Integer updateAutomaticallyOn,
			Integer updateEvery,
			Long updateEveryAt,
			Integer updateEveryType,
			Integer videoPlaybackMode) {
		// Calls Object's constructor only. No field is set before the assignments that follow.
		super();
		AlertContent = alertContent;
		BoxId = boxId;
		ContentCodec = contentCodec;
		ContentDuration = contentDuration;
		ContentLength = contentLength;
		ContentMediaPath = contentMediaPath;
		ContentName = contentName;
		ContentThumbnailPath = contentThumbnailPath;
		DayNumber = dayNumber;
		DirectShowRenderer = directShowRenderer;
		DisablePlayerUpdate = disablePlayerUpdate;
		EnablePurgeMedia = enablePurgeMedia;
		EnableRebootPc = enableRebootPc;
		EnableSynchonizeClock = enableSynchonizeClock;
		EnableUpdate = enableUpdate;
		EnableUpdateAutomatically = enableUpdateAutomatically;
		HardwareAccelerationMode = hardwareAccelerationMode;
		HivestackKey = hivestackKey;
		Id = id;
		LockEngine = lockEngine;
		LogFrequency = logFrequency;
		LogLevel = logLevel;
		MPEG2VideoDecoderMode = mPEG2VideoDecoderMode;
		Name = name;
		OS = oS;
		OrientationBrightSign = orientationBrightSign;
		OrientationStix = orientationStix;
		PlayerUpdateAt = playerUpdateAt;
		PlayerUpdateTolerance = playerUpdateTolerance;
		PurgeMediaAt = purgeMediaAt;
		PurgeMediaEvery = purgeMediaEvery;
		PurgeMediaEveryType = purgeMediaEveryType;
		RebootPcAt = rebootPcAt;
		RebootPcEvery = rebootPcEvery;
		RebootPcEveryType = rebootPcEveryType;
		ResolutionStix = resolutionStix;
		SynchonizeClockAt = synchonizeClockAt;
		SynchonizeClockEvery = synchonizeClockEvery;
		SynchonizeClockeveryType = synchonizeClockeveryType;
		TopMost = topMost;
		UpdateAutomaticallyAt = updateAutomaticallyAt;
		UpdateAutomaticallyOn = updateAutomaticallyOn;
		UpdateEvery = updateEvery;
		UpdateEveryAt = updateEveryAt;
		UpdateEveryType = updateEveryType;
		VideoPlaybackMode = videoPlaybackMode;
	}

	/**
	 * Gives every one of the 46 fields a non-null default: empty string for text, 0 or 0L for
	 * numbers, false for flags. getProperty therefore returns no null for a fresh instance built
	 * here, unlike one from the boolean constructor used by Convert.
	 */
	public PlayerProfil(){
		// Assignments follow a different order from the declarations. A new field needs its own
		// line added here, or it stays null in objects made by this constructor.
		AlertContent ="";
		BoxId=0L;
		Id=0L;
		Name="";
		OS="";
		HivestackKey="";
		LogFrequency=0;
		LogLevel=0;
		HardwareAccelerationMode=0;
		DirectShowRenderer=0;
		OrientationBrightSign=0;
		OrientationStix=0;
		VideoPlaybackMode=0;
		TopMost=false;
		MPEG2VideoDecoderMode=0;
		EnableUpdate=false;
		EnableUpdateAutomatically=false;
		EnableRebootPc=false;
		EnablePurgeMedia=false;
		EnableSynchonizeClock=false;
		UpdateAutomaticallyOn=0;
		UpdateAutomaticallyAt=0L;
		PlayerUpdateTolerance=0;
		PlayerUpdateAt=0;
		RebootPcEvery=0;
		RebootPcEveryType=0;
		RebootPcAt=0L;
		SynchonizeClockEvery=0;
		SynchonizeClockeveryType=0;
		SynchonizeClockAt=0L;
		UpdateEvery=0;
		UpdateEveryType=0;
		UpdateEveryAt=0L;
		DisablePlayerUpdate=0;
		LockEngine=false;
		DayNumber=0;
		ContentLength=0L;
		ContentDuration=0;
		ContentCodec="";
		ContentName="";
		ContentThumbnailPath="";
		ContentMediaPath="";
		PurgeMediaEvery=0;
		PurgeMediaEveryType=0;
		PurgeMediaAt=0L;
		ResolutionStix=0;
    }

	/**
	 * Returns the boxed field for the index exactly as stored, so a caller gets a String, Long,
	 * Integer or Boolean even though getPropertyInfo declares every property as a string. For
	 * example, index 18 yields Id and index 45 yields VideoPlaybackMode.
	 */
	@Override
	public Object getProperty(int index) {
	    // This switch must list the same index-to-field pairs as getPropertyInfo and
	    // setProperty(int, Object). Otherwise a value written under one name is read back into
	    // another field.
	    switch(index){
	        case 0:
	            return AlertContent ;
	        case 1:
	            return BoxId;
	        case 2:
	            return ContentCodec;
	        case 3:
	            return ContentDuration;
	        case 4:
	            return ContentLength;
	        case 5:
	            return ContentMediaPath;
	        case 6:
	            return ContentName;
	        case 7:
	            return ContentThumbnailPath;
	        case 8:
	            return DayNumber;
	        case 9:
	            return DirectShowRenderer;
	        case 10:
	            return DisablePlayerUpdate;
	        case 11:
	            return EnablePurgeMedia;
	        case 12:
	            return EnableRebootPc;
	        case 13:
	            return EnableSynchonizeClock;
	        case 14:
	            return EnableUpdate;
	        case 15:
	            return EnableUpdateAutomatically;
	        case 16:
	            return HardwareAccelerationMode;
	        case 17:
	            return HivestackKey;
	        case 18:
	            return Id;
	        case 19:
	            return LockEngine;
	        case 20:
	            return LogFrequency;
	        case 21:
	            return LogLevel;
	        case 22:
	            return MPEG2VideoDecoderMode;
	        case 23:
	            return Name;
	        case 24:
	            return OS;
	        case 25:
	            return OrientationBrightSign;
	        case 26:
	            return OrientationStix;
	        case 27:
	            return PlayerUpdateAt;
	        case 28:
	            return PlayerUpdateTolerance;
	        case 29:
	            return PurgeMediaAt;
	        case 30:
	            return PurgeMediaEvery;
	        case 31:
	            return PurgeMediaEveryType;
	        case 32:
	            return RebootPcAt;
	        case 33:
	            return RebootPcEvery;
	        case 34:
	            return RebootPcEveryType;
	        case 35:
	            return ResolutionStix;
	        case 36:
	            return SynchonizeClockAt;
	        case 37:
	            return SynchonizeClockEvery;
	        case 38:
	            return SynchonizeClockeveryType;
	        case 39:
	            return TopMost;
	        case 40:
	            return UpdateAutomaticallyAt;
	        case 41:
	            return UpdateAutomaticallyOn;
	        case 42:
	            return UpdateEvery;
	        case 43:
	            return UpdateEveryAt;
	        case 44:
	            return UpdateEveryType;
	        case 45:
	            return VideoPlaybackMode;
	    }
	    // An index outside 0 to 45, including a negative one, matches no case and returns null
	    // rather than throwing.
	    return null;
	}

	/**
	 * Reports how many indexed properties exist. ksoap2 uses this count when it walks
	 * getPropertyInfo and getProperty to serialize the object.
	 */
	@Override
	public int getPropertyCount() {
	    // Must equal the number of switch cases, 0 to 45, in the three index methods. A larger
	    // count produces properties with null values and no assigned name, and a smaller one drops
	    // the last fields.
	    return 46;
	}

	/**
	 * Fills in the name and declared type of one indexed property. Every case declares
	 * PropertyInfo.STRING_CLASS, so numbers and flags are described as text rather than as their
	 * Java types. The Hashtable argument is never read.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
	    // Each name here is the element name ksoap2 writes for that index. It must match the names
	    // used by the name setter and Convert, or a profile written out cannot be read back by
	    // name.
	    switch(index){
	        case 0:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "AlertContent";
	            break;
	        case 1:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "BoxId";
	            break;
	        case 2:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ContentCodec";
	            break;
	        case 3:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ContentDuration";
	            break;
	        case 4:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ContentLength";
	            break;
	        case 5:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ContentMediaPath";
	            break;
	        case 6:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ContentName";
	            break;
	        case 7:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ContentThumbnailPath";
	            break;
	        case 8:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "DayNumber";
	            break;
	        case 9:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "DirectShowRenderer";
	            break;
	        case 10:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "DisablePlayerUpdate";
	            break;
	        case 11:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "EnablePurgeMedia";
	            break;
	        case 12:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "EnableRebootPc";
	            break;
	        case 13:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "EnableSynchonizeClock";
	            break;
	        case 14:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "EnableUpdate";
	            break;
	        case 15:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "EnableUpdateAutomatically";
	            break;
	        case 16:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "HardwareAccelerationMode";
	            break;
	        case 17:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "HivestackKey";
	            break;
	        case 18:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "Id";
	            break;
	        case 19:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "LockEngine";
	            break;
	        case 20:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "LogFrequency";
	            break;
	        case 21:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "LogLevel";
	            break;
	        case 22:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "MPEG2VideoDecoderMode";
	            break;
	        case 23:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "Name";
	            break;
	        case 24:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "OS";
	            break;
	        case 25:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "OrientationBrightSign";
	            break;
	        case 26:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "OrientationStix";
	            break;
	        case 27:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "PlayerUpdateAt";
	            break;
	        case 28:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "PlayerUpdateTolerance";
	            break;
	        case 29:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "PurgeMediaAt";
	            break;
	        case 30:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "PurgeMediaEvery";
	            break;
	        case 31:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "PurgeMediaEveryType";
	            break;
	        case 32:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "RebootPcAt";
	            break;
	        case 33:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "RebootPcEvery";
	            break;
	        case 34:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "RebootPcEveryType";
	            break;
	        case 35:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "ResolutionStix";
	            break;
	        case 36:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "SynchonizeClockAt";
	            break;
	        case 37:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "SynchonizeClockEvery";
	            break;
	        case 38:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "SynchonizeClockeveryType";
	            break;
	        case 39:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "TopMost";
	            break;
	        case 40:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "UpdateAutomaticallyAt";
	            break;
	        case 41:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "UpdateAutomaticallyOn";
	            break;
	        case 42:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "UpdateEvery";
	            break;
	        case 43:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "UpdateEveryAt";
	            break;
	        case 44:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "UpdateEveryType";
	            break;
	        case 45:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "VideoPlaybackMode";
	            break;
	    }
	    // Runs after the switch for every index, so each property, and even an unmatched index,
	    // gets this namespace. An unmatched index still leaves the name and type untouched.
	    info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}
	
	/**
	 * Parses the value's toString text into the field for the index. Unlike the name setter,
	 * nothing is caught here: a null p2 throws NullPointerException, and text such as "" or "12.5"
	 * for a numeric field throws NumberFormatException to the caller. An index outside 0 to 45
	 * changes nothing.
	 */
	@Override
	public void setProperty(int index, Object p2)
	{
	    // Index order is the same as getProperty and getPropertyInfo. Text fields store toString
	    // of the value, numeric fields parse it, and flag fields use Boolean.parseBoolean.
	    switch (index) {
	        case 0:
	            // String.valueOf of a toString result gives back that same text, so a
	            // SoapPrimitive argument stores its text content.
	            AlertContent = String.valueOf(p2.toString());
	            break;
	        case 1:
	            // Long.parseLong accepts an optional sign and decimal digits only: "42" stores
	            // 42L, while "42.0" or " 42" throws.
	            BoxId = Long.parseLong(p2.toString());
	            break;
	        case 2:
	            ContentCodec = String.valueOf(p2.toString());
	            break;
	        case 3:
	            ContentDuration = Integer.parseInt(p2.toString());
	            break;
	        case 4:
	            ContentLength = Long.parseLong(p2.toString());
	            break;
	        case 5:
	            ContentMediaPath = String.valueOf(p2.toString());
	            break;
	        case 6:
	            ContentName = String.valueOf(p2.toString());
	            break;
	        case 7:
	            ContentThumbnailPath = String.valueOf(p2.toString());
	            break;
	        case 8:
	            DayNumber = Integer.parseInt(p2.toString());
	            break;
	        case 9:
	            DirectShowRenderer = Integer.parseInt(p2.toString());
	            break;
	        case 10:
	            DisablePlayerUpdate = Integer.parseInt(p2.toString());
	            break;
	        case 11:
	            // Boolean.parseBoolean yields true only for "true" in any letter case. "True"
	            // gives true, while "1" and "yes" give false, the opposite of setProperty(String,
	            // Object) for "1".
	            EnablePurgeMedia = Boolean.parseBoolean(p2.toString());
	            break;
	        case 12:
	            EnableRebootPc = Boolean.parseBoolean(p2.toString());
	            break;
	        case 13:
	            EnableSynchonizeClock = Boolean.parseBoolean(p2.toString());
	            break;
	        case 14:
	            EnableUpdate = Boolean.parseBoolean(p2.toString());
	            break;
	        case 15:
	            EnableUpdateAutomatically = Boolean.parseBoolean(p2.toString());
	            break;
	        case 16:
	            HardwareAccelerationMode = Integer.parseInt(p2.toString());
	            break;
	        case 17:
	            HivestackKey = String.valueOf(p2.toString());
	            break;
	        case 18:
	            Id = Long.parseLong(p2.toString());
	            break;
	        case 19:
	            LockEngine = Boolean.parseBoolean(p2.toString());
	            break;
	        case 20:
	            LogFrequency = Integer.parseInt(p2.toString());
	            break;
	        case 21:
	            LogLevel = Integer.parseInt(p2.toString());
	            break;
	        case 22:
	            MPEG2VideoDecoderMode = Integer.parseInt(p2.toString());
	            break;
	        case 23:
	            Name = String.valueOf(p2.toString());
	            break;
	        case 24:
	            OS = String.valueOf(p2.toString());
	            break;
	        case 25:
	            OrientationBrightSign = Integer.parseInt(p2.toString());
	            break;
	        case 26:
	            OrientationStix = Integer.parseInt(p2.toString());
	            break;
	        case 27:
	            // Parsed as an int, so a value above 2147483647 throws here, even though the
	            // neighbouring fields ending in At accept long values.
	            PlayerUpdateAt = Integer.parseInt(p2.toString());
	            break;
	        case 28:
	            PlayerUpdateTolerance = Integer.parseInt(p2.toString());
	            break;
	        case 29:
	            PurgeMediaAt = Long.parseLong(p2.toString());
	            break;
	        case 30:
	            PurgeMediaEvery = Integer.parseInt(p2.toString());
	            break;
	        case 31:
	            PurgeMediaEveryType = Integer.parseInt(p2.toString());
	            break;
	        case 32:
	            RebootPcAt = Long.parseLong(p2.toString());
	            break;
	        case 33:
	            RebootPcEvery = Integer.parseInt(p2.toString());
	            break;
	        case 34:
	            RebootPcEveryType = Integer.parseInt(p2.toString());
	            break;
	        case 35:
	            ResolutionStix = Integer.parseInt(p2.toString());
	            break;
	        case 36:
	            SynchonizeClockAt = Long.parseLong(p2.toString());
	            break;
	        case 37:
	            SynchonizeClockEvery = Integer.parseInt(p2.toString());
	            break;
	        case 38:
	            SynchonizeClockeveryType = Integer.parseInt(p2.toString());
	            break;
	        case 39:
	            // Same parsing as the other flags: "false", "0", "1" and an empty string all give
	            // false.
	            TopMost = Boolean.parseBoolean(p2.toString());
	            break;
	        case 40:
	            UpdateAutomaticallyAt = Long.parseLong(p2.toString());
	            break;
	        case 41:
	            UpdateAutomaticallyOn = Integer.parseInt(p2.toString());
	            break;
	        case 42:
	            UpdateEvery = Integer.parseInt(p2.toString());
	            break;
	        case 43:
	            UpdateEveryAt = Long.parseLong(p2.toString());
	            break;
	        case 44:
	            UpdateEveryType = Integer.parseInt(p2.toString());
	            break;
	        case 45:
	            VideoPlaybackMode = Integer.parseInt(p2.toString());
	            break;
	    }
	}
	
    /**
     * Sets one field by its exact, case-sensitive wire name, for example "BoxId" or
     * "SynchonizeClockeveryType". A null value returns at once and leaves the field as it was. A
     * name that matches no branch, or a null name, also changes nothing.
     */
    public void setProperty(String field, Object value) {
        if(value == null) return;
            
        // All parsing and matching sits inside this try, so a bad number or a null field name is
        // swallowed, and the field keeps its previous value without the caller being told.
        try {
            // The branches compare names one by one in alphabetical order. Because each name is
            // distinct, at most one branch runs per call.
            if(field.equals("AlertContent"))
            {
                // Stores the value's text as is. An empty string is kept as empty, not turned into
                // null.
                this.AlertContent =String.valueOf(value.toString());
            }
            else if(field.equals("BoxId"))
            {
                // Text such as "7" stores 7L. Text such as "seven" throws NumberFormatException,
                // which the catch below discards, so BoxId keeps its old value.
                this.BoxId = Long.parseLong(value.toString());
            }
            else if(field.equals("ContentCodec"))
            {
                this.ContentCodec =String.valueOf(value.toString());
            }
            else if(field.equals("ContentDuration"))
            {
                this.ContentDuration = Integer.parseInt(value.toString());
            }
            else if(field.equals("ContentLength"))
            {
                this.ContentLength = Long.parseLong(value.toString());
            }
            else if(field.equals("ContentMediaPath"))
            {
                this.ContentMediaPath =String.valueOf(value.toString());
            }
            else if(field.equals("ContentName"))
            {
                this.ContentName =String.valueOf(value.toString());
            }
            else if(field.equals("ContentThumbnailPath"))
            {
                this.ContentThumbnailPath =String.valueOf(value.toString());
            }
            else if(field.equals("DayNumber"))
            {
                this.DayNumber = Integer.parseInt(value.toString());
            }
            else if(field.equals("DirectShowRenderer"))
            {
                this.DirectShowRenderer = Integer.parseInt(value.toString());
            }
            else if(field.equals("DisablePlayerUpdate"))
            {
                this.DisablePlayerUpdate = Integer.parseInt(value.toString());
            }
            else if(field.equals("EnablePurgeMedia"))
            {
                // Only the exact text "1" gives true. "true", "True" and "0" all give false,
                // unlike setProperty(int, Object) and Convert, which read "true" as true and "1"
                // as false.
                this.EnablePurgeMedia = value.toString().equals("1");
            }
            else if(field.equals("EnableRebootPc"))
            {
                this.EnableRebootPc = value.toString().equals("1");
            }
            else if(field.equals("EnableSynchonizeClock"))
            {
                this.EnableSynchonizeClock = value.toString().equals("1");
            }
            else if(field.equals("EnableUpdate"))
            {
                this.EnableUpdate = value.toString().equals("1");
            }
            else if(field.equals("EnableUpdateAutomatically"))
            {
                this.EnableUpdateAutomatically = value.toString().equals("1");
            }
            else if(field.equals("HardwareAccelerationMode"))
            {
                this.HardwareAccelerationMode = Integer.parseInt(value.toString());
            }
            else if(field.equals("HivestackKey"))
            {
                this.HivestackKey =String.valueOf(value.toString());
            }
            else if(field.equals("Id"))
            {
                this.Id = Long.parseLong(value.toString());
            }
            else if(field.equals("LockEngine"))
            {
                // Same "1"-only rule as the other flags, so a "true" from a source that writes
                // words stores false here.
                this.LockEngine = value.toString().equals("1");
            }
            else if(field.equals("LogFrequency"))
            {
                this.LogFrequency = Integer.parseInt(value.toString());
            }
            else if(field.equals("LogLevel"))
            {
                this.LogLevel = Integer.parseInt(value.toString());
            }
            else if(field.equals("MPEG2VideoDecoderMode"))
            {
                this.MPEG2VideoDecoderMode = Integer.parseInt(value.toString());
            }
            else if(field.equals("Name"))
            {
                this.Name =String.valueOf(value.toString());
            }
            else if(field.equals("OS"))
            {
                this.OS =String.valueOf(value.toString());
            }
            else if(field.equals("OrientationBrightSign"))
            {
                this.OrientationBrightSign = Integer.parseInt(value.toString());
            }
            else if(field.equals("OrientationStix"))
            {
                this.OrientationStix = Integer.parseInt(value.toString());
            }
            else if(field.equals("PlayerUpdateAt"))
            {
                // Parsed as an int: "2147483648" throws, is caught, and leaves PlayerUpdateAt
                // unchanged.
                this.PlayerUpdateAt = Integer.parseInt(value.toString());
            }
            else if(field.equals("PlayerUpdateTolerance"))
            {
                this.PlayerUpdateTolerance = Integer.parseInt(value.toString());
            }
            else if(field.equals("PurgeMediaAt"))
            {
                this.PurgeMediaAt = Long.parseLong(value.toString());
            }
            else if(field.equals("PurgeMediaEvery"))
            {
                this.PurgeMediaEvery = Integer.parseInt(value.toString());
            }
            else if(field.equals("PurgeMediaEveryType"))
            {
                this.PurgeMediaEveryType = Integer.parseInt(value.toString());
            }
            else if(field.equals("RebootPcAt"))
            {
                this.RebootPcAt = Long.parseLong(value.toString());
            }
            else if(field.equals("RebootPcEvery"))
            {
                this.RebootPcEvery = Integer.parseInt(value.toString());
            }
            else if(field.equals("RebootPcEveryType"))
            {
                this.RebootPcEveryType = Integer.parseInt(value.toString());
            }
            else if(field.equals("ResolutionStix"))
            {
                this.ResolutionStix = Integer.parseInt(value.toString());
            }
            else if(field.equals("SynchonizeClockAt"))
            {
                this.SynchonizeClockAt = Long.parseLong(value.toString());
            }
            else if(field.equals("SynchonizeClockEvery"))
            {
                this.SynchonizeClockEvery = Integer.parseInt(value.toString());
            }
            else if(field.equals("SynchonizeClockeveryType"))
            {
                this.SynchonizeClockeveryType = Integer.parseInt(value.toString());
            }
            else if(field.equals("TopMost"))
            {
                // Same "1"-only rule: "1" sets true and anything else, including "TRUE", sets
                // false.
                this.TopMost = value.toString().equals("1");
            }
            else if(field.equals("UpdateAutomaticallyAt"))
            {
                this.UpdateAutomaticallyAt = Long.parseLong(value.toString());
            }
            else if(field.equals("UpdateAutomaticallyOn"))
            {
                this.UpdateAutomaticallyOn = Integer.parseInt(value.toString());
            }
            else if(field.equals("UpdateEvery"))
            {
                this.UpdateEvery = Integer.parseInt(value.toString());
            }
            else if(field.equals("UpdateEveryAt"))
            {
                this.UpdateEveryAt = Long.parseLong(value.toString());
            }
            else if(field.equals("UpdateEveryType"))
            {
                this.UpdateEveryType = Integer.parseInt(value.toString());
            }
            else if(field.equals("VideoPlaybackMode"))
            {
                // Last branch of the chain. A field name after this point that matched nothing
                // falls through, and the call ends with no change.
                this.VideoPlaybackMode = Integer.parseInt(value.toString());
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
    
    /**
     * Builds a profile from a SoapObject response by looking up each property by name. It starts
     * from the boolean constructor, so any property that is absent, not a SoapPrimitive, or not
     * parsable leaves its field null rather than the no-arg defaults. Each lookup has its own try,
     * so one failure never stops the others. Even a null soap argument yields a profile with every
     * field null, never a thrown exception.
     */
    public static PlayerProfil Convert(SoapObject soap){
    	// The boolean constructor sets nothing, so null is the marker for a field that did not
    	// arrive or did not parse. Code that unboxes these fields must check for null first.
    	PlayerProfil profile  = new PlayerProfil(true);
    	// Each field repeats the same pattern: look up by name, cast to SoapPrimitive, skip on
    	// null, convert, and discard any exception. A lookup that throws, a ClassCastException
    	// from a nested SoapObject, or a parse error all leave the field null.
    	try{
    		// The cast assumes a simple value. A complex child element is a SoapObject, so the
    		// cast throws and the catch leaves AlertContent null.
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("AlertContent");
    		// A null result from the lookup skips the assignment, so the field stays null rather
    		// than becoming the text "null".
    		if(primitive != null){
        		profile.AlertContent =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("BoxId");
    		if(primitive != null){
        		// "123" stores 123L. Empty or non-numeric text throws NumberFormatException, which
        		// is caught, leaving BoxId null.
        		profile.BoxId = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ContentCodec");
    		if(primitive != null){
        		profile.ContentCodec =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ContentDuration");
    		if(primitive != null){
        		profile.ContentDuration = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ContentLength");
    		if(primitive != null){
        		profile.ContentLength = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ContentMediaPath");
    		if(primitive != null){
        		profile.ContentMediaPath =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ContentName");
    		if(primitive != null){
        		profile.ContentName =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ContentThumbnailPath");
    		if(primitive != null){
        		profile.ContentThumbnailPath =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("DayNumber");
    		if(primitive != null){
        		profile.DayNumber = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("DirectShowRenderer");
    		if(primitive != null){
        		profile.DirectShowRenderer = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("DisablePlayerUpdate");
    		if(primitive != null){
        		profile.DisablePlayerUpdate = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("EnablePurgeMedia");
    		if(primitive != null){
        		// Uses Boolean.parseBoolean, so "true" or "True" gives true while "1" gives false.
        		// A response that sends flags as 1 or 0 therefore reads every flag here as false,
        		// unlike setProperty(String, Object).
        		profile.EnablePurgeMedia = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("EnableRebootPc");
    		if(primitive != null){
        		profile.EnableRebootPc = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("EnableSynchonizeClock");
    		if(primitive != null){
        		profile.EnableSynchonizeClock = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("EnableUpdate");
    		if(primitive != null){
        		profile.EnableUpdate = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("EnableUpdateAutomatically");
    		if(primitive != null){
        		profile.EnableUpdateAutomatically = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("HardwareAccelerationMode");
    		if(primitive != null){
        		profile.HardwareAccelerationMode = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("HivestackKey");
    		if(primitive != null){
        		profile.HivestackKey =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("Id");
    		if(primitive != null){
        		// Id is parsed as a long: "9000000000" fits and is stored, while a decimal such as
        		// "5.0" fails and leaves Id null.
        		profile.Id = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("LockEngine");
    		if(primitive != null){
        		profile.LockEngine = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("LogFrequency");
    		if(primitive != null){
        		profile.LogFrequency = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("LogLevel");
    		if(primitive != null){
        		profile.LogLevel = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("MPEG2VideoDecoderMode");
    		if(primitive != null){
        		profile.MPEG2VideoDecoderMode = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("Name");
    		if(primitive != null){
        		profile.Name =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("OS");
    		if(primitive != null){
        		profile.OS =String.valueOf(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("OrientationBrightSign");
    		if(primitive != null){
        		profile.OrientationBrightSign = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("OrientationStix");
    		if(primitive != null){
        		profile.OrientationStix = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("PlayerUpdateAt");
    		if(primitive != null){
        		// Integer.parseInt limits this field to the int range. A larger value fails and
        		// leaves PlayerUpdateAt null, while the long-typed fields below accept it.
        		profile.PlayerUpdateAt = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("PlayerUpdateTolerance");
    		if(primitive != null){
        		profile.PlayerUpdateTolerance = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("PurgeMediaAt");
    		if(primitive != null){
        		profile.PurgeMediaAt = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("PurgeMediaEvery");
    		if(primitive != null){
        		profile.PurgeMediaEvery = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("PurgeMediaEveryType");
    		if(primitive != null){
        		profile.PurgeMediaEveryType = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("RebootPcAt");
    		if(primitive != null){
        		profile.RebootPcAt = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("RebootPcEvery");
    		if(primitive != null){
        		profile.RebootPcEvery = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("RebootPcEveryType");
    		if(primitive != null){
        		profile.RebootPcEveryType = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("ResolutionStix");
    		if(primitive != null){
        		profile.ResolutionStix = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("SynchonizeClockAt");
    		if(primitive != null){
        		profile.SynchonizeClockAt = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("SynchonizeClockEvery");
    		if(primitive != null){
        		profile.SynchonizeClockEvery = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("SynchonizeClockeveryType");
    		if(primitive != null){
        		// The lookup name keeps the lowercase "every" spelling used in getPropertyInfo. A
        		// response element spelled with a capital E would not match, and this field stays
        		// null.
        		profile.SynchonizeClockeveryType = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("TopMost");
    		if(primitive != null){
        		// Same rule as the other flags: only "true" in any letter case gives true, and "1"
        		// gives false.
        		profile.TopMost = Boolean.parseBoolean(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("UpdateAutomaticallyAt");
    		if(primitive != null){
        		profile.UpdateAutomaticallyAt = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("UpdateAutomaticallyOn");
    		if(primitive != null){
        		profile.UpdateAutomaticallyOn = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("UpdateEvery");
    		if(primitive != null){
        		profile.UpdateEvery = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("UpdateEveryAt");
    		if(primitive != null){
        		profile.UpdateEveryAt = Long.parseLong(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("UpdateEveryType");
    		if(primitive != null){
        		profile.UpdateEveryType = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
		try{
    		SoapPrimitive primitive = (SoapPrimitive) soap.getProperty("VideoPlaybackMode");
    		if(primitive != null){
        		// Last lookup, for index 45 in the indexed methods. The name list here must stay
        		// complete by hand, since nothing ties it to getPropertyCount.
        		profile.VideoPlaybackMode = Integer.parseInt(primitive.toString());
    		}
		}catch(Exception e){}
    	// Always returns a new object, never null. A caller can tell missing or unparsable
    	// properties apart from real values only by checking for null fields.
    	return profile;
    }
}
