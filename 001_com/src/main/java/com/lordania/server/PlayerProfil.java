/*
 * Holds one player profile of 46 settings and moves it between Java objects and SOAP messages
 * handled by the ksoap2 library. The static Convert builds an instance from a reply. It looks each
 * property up by its wire name, parses the text into the field's type, and skips any property that
 * is absent or unreadable. The KvmSerializable methods expose the same fields by a fixed index
 * from 0 to 45. The three index switches and getPropertyCount must agree on that order and size. A
 * separate name-keyed setProperty writes one field from text and silently ignores every failure.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Fields are public and boxed, so any of them can be null. The no-argument constructor never
 * leaves one null, but the boolean-argument constructor, and therefore Convert, leave a field null
 * until something assigns it. The class is also java.io.Serializable, so instances can be written
 * with standard Java object streams independently of the SOAP path.
 */
public class PlayerProfil implements KvmSerializable, Serializable {
	 
	
	/**
	 * Java serialization identifier. Changing it makes instances written with the old value fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * Each field's position in this list is its index in getProperty, getPropertyInfo and
	 * setProperty(int): AlertContent is 0, BoxId is 1, and so on down to VideoPlaybackMode at 45.
	 */
	public String AlertContent; 
	/**
	 * Long fields are parsed with Long.parseLong on every path, so values beyond the int range
	 * such as "5000000000" are accepted here but would fail in an Integer field.
	 */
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
	 * Boolean flags read text differently by path. Convert and setProperty(int) use
	 * Boolean.parseBoolean, which is true only for "true" in any letter case. setProperty(String,
	 * Object) is true only for the exact text "1".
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
	public Integer PlayerUpdateAt; 
	public Integer PlayerUpdateTolerance;  
	/**
	 * The At fields are Long except PlayerUpdateAt, which is Integer. Text like "3000000000"
	 * therefore parses into PurgeMediaAt, but for PlayerUpdateAt it exceeds 2147483647 and fails,
	 * leaving that field unchanged.
	 */
	public Long PurgeMediaAt;
	public Integer PurgeMediaEvery;  
	public Integer PurgeMediaEveryType; 
	public Long RebootPcAt; 
	public Integer RebootPcEvery; 
	public Integer RebootPcEveryType; 
	public Integer ResolutionStix;  
	public Long SynchonizeClockAt;
	public Integer SynchonizeClockEvery; 
	public Integer SynchonizeClockeveryType; 
	public Boolean TopMost;  
	public Long UpdateAutomaticallyAt;
	public Integer UpdateAutomaticallyOn; 
	public Integer UpdateEvery; 
	public Long UpdateEveryAt; 
	public Integer UpdateEveryType; 
	/**
	 * VideoPlaybackMode is the last index, 45. A new field must be added at 46 in all three index
	 * switches, and getPropertyCount must be raised to match.
	 */
	public Integer VideoPlaybackMode;
 

	//Default constructor
	public PlayerProfil()
	{
		// Every field gets a non-null value here: "" for strings, 0 for numbers and false for
		// flags. Code reading a freshly built profile can therefore unbox without null checks,
		// unlike a profile from Convert.
		this.AlertContent = ""; 
		this.BoxId = (long)0; 
		this.ContentCodec = ""; 
		this.ContentDuration = 0; 
		this.ContentLength = (long)0; 
		this.ContentMediaPath = ""; 
		this.ContentName = ""; 
		this.ContentThumbnailPath = ""; 
		this.DayNumber = 0; 
		this.DirectShowRenderer = 0; 
		this.DisablePlayerUpdate = 0; 
		this.EnablePurgeMedia = false; 
		this.EnableRebootPc = false; 
		this.EnableSynchonizeClock = false; 
		this.EnableUpdate = false; 
		this.EnableUpdateAutomatically = false; 
		this.HardwareAccelerationMode = 0; 
		this.HivestackKey = ""; 
		this.Id = (long)0; 
		this.LockEngine = false; 
		this.LogFrequency = 0; 
		this.LogLevel = 0; 
		this.MPEG2VideoDecoderMode = 0; 
		this.Name = ""; 
		this.OS = ""; 
		this.OrientationBrightSign = 0; 
		this.OrientationStix = 0; 
		this.PlayerUpdateAt = 0; 
		this.PlayerUpdateTolerance = 0; 
		this.PurgeMediaAt = (long)0; 
		this.PurgeMediaEvery = 0; 
		this.PurgeMediaEveryType = 0; 
		this.RebootPcAt = (long)0; 
		this.RebootPcEvery = 0; 
		this.RebootPcEveryType = 0; 
		this.ResolutionStix = 0; 
		this.SynchonizeClockAt = (long)0; 
		this.SynchonizeClockEvery = 0; 
		this.SynchonizeClockeveryType = 0; 
		this.TopMost = false; 
		this.UpdateAutomaticallyAt = (long)0; 
		this.UpdateAutomaticallyOn = 0; 
		this.UpdateEvery = 0; 
		this.UpdateEveryAt = (long)0; 
		this.UpdateEveryType = 0; 
		this.VideoPlaybackMode = 0; 

	}

	//Complete Constructor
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
		Integer videoPlaybackMode) 
	{
		super();
		// Arguments are stored as given, with no null or range check, so passing null leaves that
		// field null. The parameter order matches the property index order.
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

	//Empty constructor: leaves every field unset
	public PlayerProfil(boolean empty)
	{
	}

	/**
	 * Builds a profile from a SOAP reply by fetching each of the 46 properties by name and parsing
	 * the primitive's text. Fields start null, so a missing, non-primitive or unparsable property
	 * leaves its field null rather than 0 or false. A null soap argument makes every lookup throw.
	 * Each throw is swallowed, so the result is then a profile with all fields null, not an
	 * exception.
	 */
	static public PlayerProfil Convert(SoapObject soap)
	{
    	// Starting from the empty constructor, rather than the no-argument one, is what lets
    	// callers tell an absent property (null) apart from a sent zero or false.
    	PlayerProfil  player = new PlayerProfil(true);
		
    	// One variable is reused for every lookup. Each block assigns it before its null test, so
    	// a value from an earlier property never carries over into a later field.
    	SoapPrimitive soapPrimitive;
	    // Each property has its own try, so one failure skips only that field and the rest still
	    // load. The failure can be a lookup exception, a ClassCastException when the property is a
	    // nested object rather than a primitive, or a parse error.
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("AlertContent");
			// String.valueOf on a String returns that same text, so the field gets the primitive's
			// text unchanged. A null primitive skips the assignment and the field stays null.
			if (soapPrimitive != null) player.AlertContent = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("BoxId");
			// Example: text "42" gives BoxId 42L. Text "abc" or "" throws a NumberFormatException,
			// which is caught, so BoxId stays null.
			if (soapPrimitive != null) player.BoxId = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ContentCodec");
			if (soapPrimitive != null) player.ContentCodec = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ContentDuration");
			// Integer.parseInt accepts a leading sign but no spaces or decimals. "+30" gives 30,
			// while " 30" or "30.0" fail and leave ContentDuration null.
			if (soapPrimitive != null) player.ContentDuration =  Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ContentLength");
			if (soapPrimitive != null) player.ContentLength = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ContentMediaPath");
			if (soapPrimitive != null) player.ContentMediaPath = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ContentName");
			if (soapPrimitive != null) player.ContentName = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ContentThumbnailPath");
			if (soapPrimitive != null) player.ContentThumbnailPath = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("DayNumber");
			if (soapPrimitive != null) player.DayNumber = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("DirectShowRenderer");
			if (soapPrimitive != null) player.DirectShowRenderer = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("DisablePlayerUpdate");
			if (soapPrimitive != null) player.DisablePlayerUpdate = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 

	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("EnablePurgeMedia");
			// Boolean.parseBoolean never throws. "true" or "TRUE" give true, while "1", "yes" or
			// "" give false, so a present flag always gets a non-null value.
			if (soapPrimitive != null) player.EnablePurgeMedia = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("EnableRebootPc");
			if (soapPrimitive != null) player.EnableRebootPc = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("EnableSynchonizeClock");
			if (soapPrimitive != null) player.EnableSynchonizeClock = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("EnableUpdate");
			if (soapPrimitive != null) player.EnableUpdate = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("EnableUpdateAutomatically");
			if (soapPrimitive != null) player.EnableUpdateAutomatically = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("HardwareAccelerationMode");
			if (soapPrimitive != null) player.HardwareAccelerationMode = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("HivestackKey");
			// Free text is stored as received, with no trimming or length check. An empty element
			// yields "" if the primitive's text is empty.
			if (soapPrimitive != null) player.HivestackKey = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("Id");
			// Id takes any value in the long range, including negatives such as "-5". Only
			// non-numeric text is rejected.
			if (soapPrimitive != null) player.Id = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("LockEngine");
			if (soapPrimitive != null) player.LockEngine = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("LogFrequency");
			if (soapPrimitive != null) player.LogFrequency = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("LogLevel");
			if (soapPrimitive != null) player.LogLevel = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("MPEG2VideoDecoderMode");
			if (soapPrimitive != null) player.MPEG2VideoDecoderMode = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("Name");
			if (soapPrimitive != null) player.Name = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("OS");
			if (soapPrimitive != null) player.OS = String.valueOf(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("OrientationBrightSign");
			if (soapPrimitive != null) player.OrientationBrightSign = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("OrientationStix");
			if (soapPrimitive != null) player.OrientationStix = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("PlayerUpdateAt");
			// Parsed as an int, unlike the Long At fields, so the field keeps null for text above
			// 2147483647.
			if (soapPrimitive != null) player.PlayerUpdateAt = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("PlayerUpdateTolerance");
			if (soapPrimitive != null) player.PlayerUpdateTolerance = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
		try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("PurgeMediaAt");
			if (soapPrimitive != null) player.PurgeMediaAt = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
		try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("PurgeMediaEvery");
			if (soapPrimitive != null) player.PurgeMediaEvery = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("PurgeMediaEveryType");
			if (soapPrimitive != null) player.PurgeMediaEveryType = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
		try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("RebootPcAt");
			if (soapPrimitive != null) player.RebootPcAt = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("RebootPcEvery");
			if (soapPrimitive != null) player.RebootPcEvery = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("RebootPcEveryType");
			if (soapPrimitive != null) player.RebootPcEveryType = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("ResolutionStix");
			if (soapPrimitive != null) player.ResolutionStix = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
		try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("SynchonizeClockAt");
			if (soapPrimitive != null) player.SynchonizeClockAt = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("SynchonizeClockEvery");
			if (soapPrimitive != null) player.SynchonizeClockEvery = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("SynchonizeClockeveryType");
			if (soapPrimitive != null) player.SynchonizeClockeveryType = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("TopMost");
			if (soapPrimitive != null) player.TopMost = Boolean.parseBoolean(soapPrimitive.toString());
		} catch (Exception e) { } 
		try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("UpdateAutomaticallyAt");
			if (soapPrimitive != null) player.UpdateAutomaticallyAt = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("UpdateAutomaticallyOn");
			if (soapPrimitive != null) player.UpdateAutomaticallyOn = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("UpdateEvery");
			if (soapPrimitive != null) player.UpdateEvery = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
		try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("UpdateEveryAt");
			if (soapPrimitive != null) player.UpdateEveryAt = Long.parseLong(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("UpdateEveryType");
			if (soapPrimitive != null) player.UpdateEveryType = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
	    try {
			soapPrimitive = (SoapPrimitive)soap.getProperty("VideoPlaybackMode");
			if (soapPrimitive != null) player.VideoPlaybackMode = Integer.parseInt(soapPrimitive.toString());
		} catch (Exception e) { } 
		 
		// The returned object is never null, even when no property could be read.
		return player;
	}
	
	/**
	 * Returns the field for an index in the order shared with getPropertyInfo and
	 * setProperty(int). ksoap2 reads values by index from 0 up to getPropertyCount() minus one.
	 * Values are returned as stored, so a field left null by Convert or the empty constructor
	 * comes back null.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
	    case 0:
	        return AlertContent ;
	    case 1:
	        return BoxId ;
	    case 2:
	        return ContentCodec ;
	    case 3:
	        return ContentDuration ;
	    case 4:
	        return ContentLength ;
	    case 5:
	        return ContentMediaPath ;
	    case 6:
	        return ContentName ;
	    case 7:
	        return ContentThumbnailPath ;
	    case 8:
	        return DayNumber ;
	    case 9:
	        return DirectShowRenderer ;
	    case 10:
	        return DisablePlayerUpdate ;
	    case 11:
	        return EnablePurgeMedia ;
	    case 12:
	        return EnableRebootPc ;
	    case 13:
	        return EnableSynchonizeClock ;
	    case 14:
	        return EnableUpdate ;
	    case 15:
	        return EnableUpdateAutomatically ;
	    case 16:
	        return HardwareAccelerationMode ;
	    case 17:
	        return HivestackKey ;
	    case 18:
	        return Id ;
	    case 19:
	        return LockEngine ;
	    case 20:
	        return LogFrequency ;
	    case 21:
	        return LogLevel ;
	    case 22:
	        return MPEG2VideoDecoderMode ;
	    case 23:
	        return Name ;
	    case 24:
	        return OS ;
	    case 25:
	        return OrientationBrightSign ;
	    case 26:
	        return OrientationStix ;
	    case 27:
	        return PlayerUpdateAt ;
	    case 28:
	        return PlayerUpdateTolerance ;
	    case 29:
	        return PurgeMediaAt ;
	    case 30:
	        return PurgeMediaEvery ;
	    case 31:
	        return PurgeMediaEveryType ;
	    case 32:
	        return RebootPcAt ;
	    case 33:
	        return RebootPcEvery ;
	    case 34:
	        return RebootPcEveryType ;
	    case 35:
	        return ResolutionStix ;
	    case 36:
	        return SynchonizeClockAt ;
	    case 37:
	        return SynchonizeClockEvery ;
	    case 38:
	        return SynchonizeClockeveryType ;
	    case 39:
	        return TopMost ;
	    case 40:
	        return UpdateAutomaticallyAt ;
	    case 41:
	        return UpdateAutomaticallyOn ;
	    case 42:
	        return UpdateEvery ;
	    case 43:
	        return UpdateEveryAt ;
	    case 44:
	        return UpdateEveryType ;
	    case 45:
	        return VideoPlaybackMode ;
	    }
		// An index outside 0 to 45 matches no case and yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the three index switches. Raising it without adding
		// cases makes the new indexes read as null, with no name filled in by getPropertyInfo.
		return 46;
	}

	/**
	 * Fills in the name and type ksoap2 uses for the property at an index. The names match the
	 * ones Convert and setProperty(String, Object) look up. The properties table is not read or
	 * changed.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
	        // Every index is declared with the string type, whatever the Java type of its field,
	        // so Long, Integer and Boolean fields are all described as strings.
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "AlertContent";
	        break;
	    case 1:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "BoxId";
	        break;
	    case 2:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ContentCodec";
	        break;
	    case 3:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ContentDuration";
	        break;
	    case 4:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ContentLength";
	        break;
	    case 5:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ContentMediaPath";
	        break;
	    case 6:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ContentName";
	        break;
	    case 7:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ContentThumbnailPath";
	        break;
	    case 8:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "DayNumber";
	        break;
	    case 9:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "DirectShowRenderer";
	        break;
	    case 10:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "DisablePlayerUpdate";
	        break;
	    case 11:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "EnablePurgeMedia";
	        break;
	    case 12:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "EnableRebootPc";
	        break;
	    case 13:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "EnableSynchonizeClock";
	        break;
	    case 14:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "EnableUpdate";
	        break;
	    case 15:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "EnableUpdateAutomatically";
	        break;
	    case 16:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "HardwareAccelerationMode";
	        break;
	    case 17:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "HivestackKey";
	        break;
	    case 18:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "Id";
	        break;
	    case 19:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "LockEngine";
	        break;
	    case 20:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "LogFrequency";
	        break;
	    case 21:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "LogLevel";
	        break;
	    case 22:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "MPEG2VideoDecoderMode";
	        break;
	    case 23:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "Name";
	        break;
	    case 24:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "OS";
	        break;
	    case 25:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "OrientationBrightSign";
	        break;
	    case 26:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "OrientationStix";
	        break;
	    case 27:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "PlayerUpdateAt";
	        break;
	    case 28:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "PlayerUpdateTolerance";
	        break;
	    case 29:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "PurgeMediaAt";
	        break;
	    case 30:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "PurgeMediaEvery";
	        break;
	    case 31:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "PurgeMediaEveryType";
	        break;
	    case 32:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "RebootPcAt";
	        break;
	    case 33:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "RebootPcEvery";
	        break;
	    case 34:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "RebootPcEveryType";
	        break;
	    case 35:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "ResolutionStix";
	        break;
	    case 36:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "SynchonizeClockAt";
	        break;
	    case 37:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "SynchonizeClockEvery";
	        break;
	    case 38:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "SynchonizeClockeveryType";
	        break;
	    case 39:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "TopMost";
	        break;
	    case 40:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "UpdateAutomaticallyAt";
	        break;
	    case 41:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "UpdateAutomaticallyOn";
	        break;
	    case 42:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "UpdateEvery";
	        break;
	    case 43:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "UpdateEveryAt";
	        break;
	    case 44:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "UpdateEveryType";
	        break;
	    case 45:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "VideoPlaybackMode";
	        break;
		}

		// Runs after the switch, so the same namespace is set for every index. This includes one
		// outside 0 to 45, whose name and type are left as the caller passed them.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Writes one field from the text of value, the inverse of getProperty for the same index.
	 * There is no try here, unlike Convert. A null value throws a NullPointerException, bad
	 * numeric text throws a NumberFormatException to the caller, and the field keeps its old
	 * value. An index outside 0 to 45 changes nothing.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
	    case 0:
	    	AlertContent = String.valueOf(value.toString()) ;
	        break;
	    case 1:
	    	// Example: value "12" sets BoxId to 12L. An Integer 12 works too, because only its
	    	// toString text is parsed.
	    	BoxId = Long.parseLong(value.toString()) ;
	        break;
	    case 2:
	    	ContentCodec = String.valueOf(value.toString()) ;
	        break;
	    case 3:
	    	ContentDuration = Integer.parseInt(value.toString()) ;
	        break;
	    case 4:
	    	ContentLength = Long.parseLong(value.toString()) ;
	        break;
	    case 5:
	    	ContentMediaPath = String.valueOf(value.toString()) ;
	        break;
	    case 6:
	    	ContentName = String.valueOf(value.toString()) ;
	        break;
	    case 7:
	    	ContentThumbnailPath = String.valueOf(value.toString()) ;
	        break;
	    case 8:
	    	DayNumber = Integer.parseInt(value.toString()) ;
	        break;
	    case 9:
	    	DirectShowRenderer = Integer.parseInt(value.toString()) ;
	        break;
	    case 10:
	    	DisablePlayerUpdate = Integer.parseInt(value.toString()) ;
	        break;
	    case 11:
	    	// Same rule as Convert: "TRUE" gives true, and "1" gives false.
	    	EnablePurgeMedia = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 12:
	    	EnableRebootPc = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 13:
	    	EnableSynchonizeClock = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 14:
	    	EnableUpdate = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 15:
	    	EnableUpdateAutomatically = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 16:
	    	HardwareAccelerationMode = Integer.parseInt(value.toString()) ;
	        break;
	    case 17:
	    	HivestackKey = String.valueOf(value.toString()) ;
	        break;
	    case 18:
	    	Id = Long.parseLong(value.toString()) ;
	        break;
	    case 19:
	    	LockEngine = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 20:
	    	LogFrequency = Integer.parseInt(value.toString()) ;
	        break;
	    case 21:
	    	LogLevel = Integer.parseInt(value.toString()) ;
	        break;
	    case 22:
	    	MPEG2VideoDecoderMode = Integer.parseInt(value.toString()) ;
	        break;
	    case 23:
	    	Name = String.valueOf(value.toString()) ;
	        break;
	    case 24:
	    	OS = String.valueOf(value.toString()) ;
	        break;
	    case 25:
	    	OrientationBrightSign = Integer.parseInt(value.toString()) ;
	        break;
	    case 26:
	    	OrientationStix = Integer.parseInt(value.toString()) ;
	        break;
	    case 27:
	    	PlayerUpdateAt = Integer.parseInt(value.toString()) ;
	        break;
	    case 28:
	    	PlayerUpdateTolerance = Integer.parseInt(value.toString()) ;
	        break;
	    case 29:
	    	PurgeMediaAt = Long.parseLong(value.toString()) ;
	        break;
	    case 30:
	    	PurgeMediaEvery = Integer.parseInt(value.toString()) ;
	        break;
	    case 31:
	    	PurgeMediaEveryType = Integer.parseInt(value.toString()) ;
	        break;
	    case 32:
	    	RebootPcAt = Long.parseLong(value.toString()) ;
	        break;
	    case 33:
	    	RebootPcEvery = Integer.parseInt(value.toString()) ;
	        break;
	    case 34:
	    	RebootPcEveryType = Integer.parseInt(value.toString()) ;
	        break;
	    case 35:
	    	ResolutionStix = Integer.parseInt(value.toString()) ;
	        break;
	    case 36:
	    	SynchonizeClockAt = Long.parseLong(value.toString()) ;
	        break;
	    case 37:
	    	SynchonizeClockEvery = Integer.parseInt(value.toString()) ;
	        break;
	    case 38:
	    	SynchonizeClockeveryType = Integer.parseInt(value.toString()) ;
	        break;
	    case 39:
	    	TopMost = Boolean.parseBoolean(value.toString()) ;
	        break;
	    case 40:
	    	UpdateAutomaticallyAt = Long.parseLong(value.toString()) ;
	        break;
	    case 41:
	    	UpdateAutomaticallyOn = Integer.parseInt(value.toString()) ;
	        break;
	    case 42:
	    	UpdateEvery = Integer.parseInt(value.toString()) ;
	        break;
	    case 43:
	    	UpdateEveryAt = Long.parseLong(value.toString()) ;
	        break;
	    case 44:
	    	UpdateEveryType = Integer.parseInt(value.toString()) ;
	        break;
	    case 45:
	    	VideoPlaybackMode = Integer.parseInt(value.toString()) ;
	        break;
	    }
	}
	
	/**
	 * Writes one field chosen by wire name, comparing id with equals, so matching is
	 * case-sensitive and an unknown name changes nothing. The tests form a single else-if chain,
	 * so at most one field is set per call.
	 */
	public void setProperty(String id, Object value) {
		// The catch below swallows everything. A parse error, or a null id failing on id.equals,
		// leaves the profile unchanged, and the caller gets no signal.
		try{
			// A null value is dropped before any field is touched, so this method can never clear
			// a field to null.
			if (value == null) return;
			// Flags in this chain are true only for the exact text "1", so "true" gives false,
			// unlike the parseBoolean rule in Convert and setProperty(int). Numeric branches
			// follow the same parse rules as Convert: "7" sets DayNumber to 7, and "7.0" is
			// rejected and leaves it unchanged.
			if (id.equals("AlertContent")) {AlertContent = String.valueOf(value.toString()) ;}
			else if (id.equals("BoxId")) {BoxId = Long.parseLong(value.toString()) ;} 
			else if (id.equals("ContentCodec")) {ContentCodec = String.valueOf(value.toString()) ;}
			else if (id.equals("ContentDuration")) {ContentDuration = Integer.parseInt(value.toString()) ;}
			else if (id.equals("ContentLength")) {ContentLength = Long.parseLong(value.toString()) ;}
			else if (id.equals("ContentMediaPath")) {ContentMediaPath = String.valueOf(value.toString()) ;}
			else if (id.equals("ContentName")) {ContentName = String.valueOf(value.toString()) ;}
			else if (id.equals("ContentThumbnailPath")) {ContentThumbnailPath = String.valueOf(value.toString()) ;}
			else if (id.equals("DayNumber")) {DayNumber = Integer.parseInt(value.toString()) ;}
			else if (id.equals("DirectShowRenderer")) {DirectShowRenderer = Integer.parseInt(value.toString()) ;}
			else if (id.equals("DisablePlayerUpdate")) {DisablePlayerUpdate = Integer.parseInt(value.toString()) ;}
			else if (id.equals("EnablePurgeMedia")) {EnablePurgeMedia = value.toString().equals("1") ;}
			else if (id.equals("EnableRebootPc")) {EnableRebootPc = value.toString().equals("1") ;}
			else if (id.equals("EnableSynchonizeClock")) {EnableSynchonizeClock = value.toString().equals("1") ;}
			else if (id.equals("EnableUpdate")) {EnableUpdate = value.toString().equals("1") ;}
			else if (id.equals("EnableUpdateAutomatically")) {EnableUpdateAutomatically = value.toString().equals("1");} 
			else if (id.equals("HardwareAccelerationMode")) {HardwareAccelerationMode = Integer.parseInt(value.toString()) ;}
			else if (id.equals("HivestackKey")) {HivestackKey = String.valueOf(value.toString()) ;}
			else if (id.equals("Id")) {Id = Long.parseLong(value.toString()) ;}
			else if (id.equals("LockEngine")) {LockEngine = value.toString().equals("1");} 
			else if (id.equals("LogFrequency")) {LogFrequency = Integer.parseInt(value.toString()) ;}
			else if (id.equals("LogLevel")) {LogLevel = Integer.parseInt(value.toString()) ;}
			else if (id.equals("MPEG2VideoDecoderMode")) {MPEG2VideoDecoderMode = Integer.parseInt(value.toString()) ;}
			else if (id.equals("Name")) {Name = String.valueOf(value.toString()) ;}
			else if (id.equals("OS")) {OS = String.valueOf(value.toString()) ;}
			else if (id.equals("OrientationBrightSign")) {OrientationBrightSign = Integer.parseInt(value.toString()) ;}
			else if (id.equals("OrientationStix")) {OrientationStix = Integer.parseInt(value.toString()) ;}
			else if (id.equals("PlayerUpdateAt")) {PlayerUpdateAt = Integer.parseInt(value.toString()) ;}
			else if (id.equals("PlayerUpdateTolerance")) {PlayerUpdateTolerance = Integer.parseInt(value.toString()) ;}
			else if (id.equals("PurgeMediaAt")) {PurgeMediaAt = Long.parseLong(value.toString()) ;}
			else if (id.equals("PurgeMediaEvery")) {PurgeMediaEvery = Integer.parseInt(value.toString()) ;}
			else if (id.equals("PurgeMediaEveryType")) {PurgeMediaEveryType = Integer.parseInt(value.toString()) ;}
			else if (id.equals("RebootPcAt")) {RebootPcAt = Long.parseLong(value.toString()) ;}
			else if (id.equals("RebootPcEvery")) {RebootPcEvery = Integer.parseInt(value.toString()) ;}
			else if (id.equals("RebootPcEveryType")) {RebootPcEveryType = Integer.parseInt(value.toString()) ;}
			else if (id.equals("ResolutionStix")) {ResolutionStix = Integer.parseInt(value.toString()) ;}
			else if (id.equals("SynchonizeClockAt")) {SynchonizeClockAt = Long.parseLong(value.toString()) ;}
			else if (id.equals("SynchonizeClockEvery")) {SynchonizeClockEvery = Integer.parseInt(value.toString()) ;}
			else if (id.equals("SynchonizeClockeveryType")) {SynchonizeClockeveryType = Integer.parseInt(value.toString()) ;}
			else if (id.equals("TopMost")) {TopMost = value.toString().equals("1") ;}
			else if (id.equals("UpdateAutomaticallyAt")) {UpdateAutomaticallyAt = Long.parseLong(value.toString()) ;}
			else if (id.equals("UpdateAutomaticallyOn")) {UpdateAutomaticallyOn = Integer.parseInt(value.toString()) ;}
			else if (id.equals("UpdateEvery")) {UpdateEvery = Integer.parseInt(value.toString()) ;}
			else if (id.equals("UpdateEveryAt")) {UpdateEveryAt = Long.parseLong(value.toString()) ;}
			else if (id.equals("UpdateEveryType")) {UpdateEveryType = Integer.parseInt(value.toString()) ;}
			else if (id.equals("VideoPlaybackMode")) {VideoPlaybackMode = Integer.parseInt(value.toString()) ;}
		} catch (Exception ex) {}
	}

}
