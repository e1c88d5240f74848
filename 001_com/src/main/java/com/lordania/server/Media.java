/*
 * Maps one media record between a SOAP web-service payload and a Java object with fifty public
 * boxed fields. Convert builds an instance from a ksoap2 SoapObject by looking up each field by
 * name and parsing its text. getProperty, getPropertyInfo, getPropertyCount and setProperty(int,
 * Object) expose the same fields by position, which is how ksoap2 reads and writes the object.
 * These positional methods share one index order, from 0 for Activable to 49 for defaultHTML, and
 * must stay in step with each other and with the count of 50. A second setProperty overload works
 * by property name and reads booleans as "1" rather than "true".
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
 * Instances are plain mutable holders whose fields are all public and boxed, so any field can be
 * null, as after Convert when the response lacks a value. Unboxing a null field, for example into
 * a boolean, throws NullPointerException.
 */
public class Media implements KvmSerializable,Serializable 
{
    /**
     * Fixed serialization id. If it changes, Java serialization rejects previously serialized
     * Media instances with InvalidClassException.
     */
    private static final long serialVersionUID = -1166006770093411055L;

    /**
     * Fields are declared in ordinal (ASCII) name order: uppercase sorts before lowercase, so
     * HTMLAuth precedes HideBanner and defaultHTML comes last. The index switches below follow
     * this same order. A new field must get the same index in getProperty, getPropertyInfo and
     * setProperty(int, Object), and getPropertyCount must be raised to match.
     */
    public Boolean Activable;
    public Boolean Active;
    public String AdvertisingReference;
    public String BigThumbnailPath;
    public String Codec;
    /**
     * Date fields hold a Date at time value 0 after the default constructor, but null after
     * Convert when the response has no usable value.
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
    public Double FramePerSecond;
    public Long GroupId;
    public String HTMLAuth;
    public String HTMLFile;
    public Boolean HideBanner;
    public Boolean HideScrollbar;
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
    public String defaultHTML;

    /**
     * Gives every field a non-null neutral value (false, empty string, zero, or a Date at time
     * value 0), so code reading a freshly built instance never meets null, unlike the result of
     * Convert.
     */
    public Media() {
    	Activable = false;
    	Active = false;
    	AdvertisingReference = "";
    	BigThumbnailPath = "";
    	Codec = "";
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
    	ExtensionId = 0L;
    	FolderId = 0L;
    	FramePerSecond = 0.0;
    	GroupId = 0L;
    	HTMLAuth = "";
    	HTMLFile = "";
    	HideBanner = false;
    	HideScrollbar = false;
    	Id = 0L;
    	IsSpecificContent = false;
    	KeyWords = "";
    	LastEditDate = new Date(0);
    	LastEditManagerId = 0L;
    	Length = 0L;
    	ManagerIdAddedBy = 0L;
    	MaxFrame = 0.0;
    	MediaConditionId = 0L;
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
    	Type = 0L;
    	WaitApproval = false;
    	defaultHTML = "";
    }

    /**
     * Stores each argument in the field of the same name, as given: a null argument leaves that
     * field null, and Date arguments are shared with the caller rather than copied. The fifty
     * parameters are positional, so swapping two of the same type, such as cropX and cropY, still
     * compiles.
     */
    public Media(Boolean activable, Boolean active, String advertisingReference, String bigThumbnailPath, String codec, Date creationDate, Integer cropDegrees, Integer cropHeight, Integer cropWidth, Integer cropX, Integer cropY, String customerName, String customerReference, Boolean deleted, Date deletionDate, Integer duration, Integer endOnFrame, Boolean equalizeAudioLevel, Long extensionId, Long folderId, Double framePerSecond, Long groupId, String HTMLAuth, String HTMLFile, Boolean hideBanner, Boolean hideScrollbar, Long id, Boolean isSpecificContent, String keyWords, Date lastEditDate, Long lastEditManagerId, Long length, Long managerIdAddedBy, Double maxFrame, Long mediaConditionId, String mediaPath, Boolean mute, String name, Boolean overrideLoop, Integer preload, Integer sizeHeight, Integer sizeWidth, Integer startOnFrame, Integer tagMode, String thumbnailPath, Integer totalBitRate, Integer transitionEffectId, Long type, Boolean waitApproval, String defaultHTML) 
	{
    	Activable = activable;
		Active = active;
		AdvertisingReference = advertisingReference;
		BigThumbnailPath = bigThumbnailPath;
		Codec = codec;
		CreationDate = creationDate;
		CropDegrees = cropDegrees;
		CropHeight = cropHeight;
		CropWidth = cropWidth;
		CropX = cropX;
		CropY = cropY;
		CustomerName = customerName;
		CustomerReference = customerReference;
		Deleted = deleted;
		DeletionDate = deletionDate;
		Duration = duration;
		EndOnFrame = endOnFrame;
		EqualizeAudioLevel = equalizeAudioLevel;
		ExtensionId = extensionId;
		FolderId = folderId;
		FramePerSecond = framePerSecond;
		GroupId = groupId;
		// The prefix is required because the parameters HTMLAuth, HTMLFile and defaultHTML have
		// exactly the field names and shadow them. Without it the line would assign the parameter
		// to itself and the field would keep its old value.
		this.HTMLAuth = HTMLAuth;
		this.HTMLFile = HTMLFile;
		HideBanner = hideBanner;
		HideScrollbar = hideScrollbar;
		Id = id;
		IsSpecificContent = isSpecificContent;
		KeyWords = keyWords;
		LastEditDate = lastEditDate;
		LastEditManagerId = lastEditManagerId;
		Length = length;
		ManagerIdAddedBy = managerIdAddedBy;
		MaxFrame = maxFrame;
		MediaConditionId = mediaConditionId;
		MediaPath = mediaPath;
		Mute = mute;
		Name = name;
		OverrideLoop = overrideLoop;
		Preload = preload;
		SizeHeight = sizeHeight;
		SizeWidth = sizeWidth;
		StartOnFrame = startOnFrame;
		TagMode = tagMode;
		ThumbnailPath = thumbnailPath;
		TotalBitRate = totalBitRate;
		TransitionEffectId = transitionEffectId;
		Type = type;
		WaitApproval = waitApproval;
		this.defaultHTML = defaultHTML;
	}
    
    // Leaves every field null; only the values found in the SOAP response get set.
    public Media(boolean dimancheSoir) {
    }

	/**
	 * Each field is read inside its own try block, so one unreadable value does not stop the
	 * others from being set. The method therefore never throws for a bad field.
	 */
	static public Media Convert(SoapObject rawMedia) 
	{
		// Starting from Media(true) rather than new Media() lets a caller tell a value missing
		// from the response (null) apart from one sent as zero, false or an empty string.
		Media media=new Media(true);
		// Reused for every lookup. Each step casts getProperty's result to SoapPrimitive, so a
		// property that arrives as a nested SoapObject raises ClassCastException; the catch
		// swallows it and that field stays null.
		SoapPrimitive item;
		// Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
		// give false. Whether getProperty returns null or throws for a missing name, the result is
		// the same: the field stays null.
		try {item = (SoapPrimitive) rawMedia.getProperty("Activable"); if (item!=null) media.Activable=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Active"); if (item!=null) media.Active=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		// String fields take the primitive's text unchanged, with no trimming or parsing, so once
		// the lookup and cast succeed they cannot fail.
		try {item = (SoapPrimitive) rawMedia.getProperty("AdvertisingReference"); if (item!=null) media.AdvertisingReference=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("BigThumbnailPath"); if (item!=null) media.BigThumbnailPath=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Codec"); if (item!=null) media.Codec=String.valueOf(item.toString());} catch(Exception ex){}
		// Date text goes through Utils.parseDate; if that call throws, the catch leaves
		// CreationDate null.
		try {item = (SoapPrimitive) rawMedia.getProperty("CreationDate"); if (item!=null) media.CreationDate = Utils.parseDate(item.toString());} catch(Exception ex){}
		// Integer.parseInt needs plain integer text. "90" gives 90, while "90.0", "" or a number
		// beyond the int range throws NumberFormatException, which is caught, leaving the field
		// null.
		try {item = (SoapPrimitive) rawMedia.getProperty("CropDegrees"); if (item!=null) media.CropDegrees=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("CropHeight"); if (item!=null) media.CropHeight=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("CropWidth"); if (item!=null) media.CropWidth=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("CropX"); if (item!=null) media.CropX=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("CropY"); if (item!=null) media.CropY=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("CustomerName"); if (item!=null) media.CustomerName=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("CustomerReference"); if (item!=null) media.CustomerReference=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Deleted"); if (item!=null) media.Deleted=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("DeletionDate"); if (item!=null) media.DeletionDate = Utils.parseDate(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Duration"); if (item!=null) media.Duration=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("EndOnFrame"); if (item!=null) media.EndOnFrame=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("EqualizeAudioLevel"); if (item!=null) media.EqualizeAudioLevel=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		// Long fields parse the same way with Long.parseLong, so text such as "1.0" or an empty
		// value leaves ExtensionId null.
		try {item = (SoapPrimitive) rawMedia.getProperty("ExtensionId"); if (item!=null) media.ExtensionId=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("FolderId"); if (item!=null) media.FolderId=Long.parseLong(item.toString());} catch(Exception ex){}
		// Double.parseDouble accepts decimal and exponent forms such as "29.97" or "3E1", so
		// values an Integer field would reject are read here.
		try {item = (SoapPrimitive) rawMedia.getProperty("FramePerSecond"); if (item!=null) media.FramePerSecond=Double.parseDouble(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("GroupId"); if (item!=null) media.GroupId=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("HTMLAuth"); if (item!=null) media.HTMLAuth=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("HTMLFile"); if (item!=null) media.HTMLFile=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("HideBanner"); if (item!=null) media.HideBanner=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("HideScrollbar"); if (item!=null) media.HideScrollbar=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		// A missing or unparsable Id leaves Id null, so code that uses the Id as a key has to
		// handle null.
		try {item = (SoapPrimitive) rawMedia.getProperty("Id"); if (item!=null) media.Id=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("IsSpecificContent"); if (item!=null) media.IsSpecificContent=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("KeyWords"); if (item!=null) media.KeyWords=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("LastEditDate"); if (item!=null) media.LastEditDate = Utils.parseDate(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("LastEditManagerId"); if (item!=null) media.LastEditManagerId=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Length"); if (item!=null) media.Length=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("ManagerIdAddedBy"); if (item!=null) media.ManagerIdAddedBy=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("MaxFrame"); if (item!=null) media.MaxFrame=Double.parseDouble(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("MediaConditionId"); if (item!=null) media.MediaConditionId=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("MediaPath"); if (item!=null) media.MediaPath=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Mute"); if (item!=null) media.Mute=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Name"); if (item!=null) media.Name=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("OverrideLoop"); if (item!=null) media.OverrideLoop=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Preload"); if (item!=null) media.Preload=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("SizeHeight"); if (item!=null) media.SizeHeight=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("SizeWidth"); if (item!=null) media.SizeWidth=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("StartOnFrame"); if (item!=null) media.StartOnFrame=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("TagMode"); if (item!=null) media.TagMode=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("ThumbnailPath"); if (item!=null) media.ThumbnailPath=String.valueOf(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("TotalBitRate"); if (item!=null) media.TotalBitRate=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("TransitionEffectId"); if (item!=null) media.TransitionEffectId=Integer.parseInt(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("Type"); if (item!=null) media.Type=Long.parseLong(item.toString());} catch(Exception ex){}
		try {item = (SoapPrimitive) rawMedia.getProperty("WaitApproval"); if (item!=null) media.WaitApproval=Boolean.parseBoolean(item.toString());} catch(Exception ex){}
		// The lookup name starts in lowercase, exactly like the field, and ksoap2 matches property
		// names as written.
		try {item = (SoapPrimitive) rawMedia.getProperty("defaultHTML"); if (item!=null) media.defaultHTML=String.valueOf(item.toString());} catch(Exception ex){}
		// The method always returns a new object. If rawMedia itself is null, every lookup throws
		// NullPointerException inside its own try, and the result has all fifty fields null.
		return media;
	}

	/**
	 * ksoap2 calls this with indexes 0 through getPropertyCount() - 1 when writing the object.
	 * Index n must return the field that getPropertyInfo names for n.
	 */
	@Override
	public Object getProperty(int index) 
	{
    	// Values come back boxed and may be null after Convert. Date fields are returned as Date
    	// objects, even though getPropertyInfo declares every property as a string.
    	switch(index){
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
    	// Index 26 is Id in all three switches: getPropertyInfo names it "Id", and
    	// setProperty(int, Object) parses it with Long.parseLong. Every other index lines up the
    	// same way.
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
    	default:
    		// Any index below 0 or above 49 ends here with no field.
    		return null;
    	}
    }

    /**
     * Must equal the number of indexes the three switches handle. Cases 0 to 49 give 50, so ksoap2
     * visits each field exactly once.
     */
    @Override
    public int getPropertyCount() {return 50;}

    /**
     * Fills in the wire name and type for index n. The names are what ksoap2 writes as element
     * names, and they are the same strings Convert and setProperty(String, Object) look up. The
     * properties table argument is never read.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every case declares STRING_CLASS, including booleans, numbers and dates, so ksoap2
        // describes each value as a string property.
        switch(index){
    	case 0:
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
        // Runs after the switch for every index. An out-of-range index therefore still gets this
        // namespace, but keeps whatever type and name the caller's info already held.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }

    /**
     * Parses value.toString() into the field at index n, in the same order as getProperty. The
     * value must not be null, since calling toString on it would throw. Nothing here catches parse
     * errors, so a NumberFormatException reaches the caller and the field keeps its previous
     * value.
     */
    @Override
    public void setProperty(int index, Object value) 
    {
    	// Example: index 6 with "45" sets CropDegrees to 45. Index 0 with "True" sets Activable to
    	// true, but "1" sets it to false.
    	switch(index){
    	case 0:
    		Activable=Boolean.parseBoolean(value.toString());
    		break;
    	case 1:
    		Active=Boolean.parseBoolean(value.toString());
    		break;
    	case 2:
    		AdvertisingReference=String.valueOf(value.toString());
    		break;
    	case 3:
    		BigThumbnailPath=String.valueOf(value.toString());
    		break;
    	case 4:
    		Codec=String.valueOf(value.toString());
    		break;
    	case 5:
    		// Date fields take whatever Utils.parseDate returns, and any exception it raises goes
    		// to the caller.
    		CreationDate = Utils.parseDate(value.toString());
    		break;
    	case 6:
    		// Example: "abc" or "12.5" throws NumberFormatException, and CropDegrees stays as it
    		// was.
    		CropDegrees=Integer.parseInt(value.toString());
    		break;
    	case 7:
    		CropHeight=Integer.parseInt(value.toString());
    		break;
    	case 8:
    		CropWidth=Integer.parseInt(value.toString());
    		break;
    	case 9:
    		CropX=Integer.parseInt(value.toString());
    		break;
    	case 10:
    		CropY=Integer.parseInt(value.toString());
    		break;
    	case 11:
    		CustomerName=String.valueOf(value.toString());
    		break;
    	case 12:
    		CustomerReference=String.valueOf(value.toString());
    		break;
    	case 13:
    		Deleted=Boolean.parseBoolean(value.toString());
    		break;
    	case 14:
    		DeletionDate = Utils.parseDate(value.toString());
    		break;
    	case 15:
    		Duration=Integer.parseInt(value.toString());
    		break;
    	case 16:
    		EndOnFrame=Integer.parseInt(value.toString());
    		break;
    	case 17:
    		EqualizeAudioLevel=Boolean.parseBoolean(value.toString());
    		break;
    	case 18:
    		// Long fields need integer text within the long range; "7" gives 7L.
    		ExtensionId=Long.parseLong(value.toString());
    		break;
    	case 19:
    		FolderId=Long.parseLong(value.toString());
    		break;
    	case 20:
    		// Double.parseDouble also accepts "NaN" and "Infinity", and these are stored as given.
    		FramePerSecond=Double.parseDouble(value.toString());
    		break;
    	case 21:
    		GroupId=Long.parseLong(value.toString());
    		break;
    	case 22:
    		HTMLAuth=String.valueOf(value.toString());
    		break;
    	case 23:
    		HTMLFile=String.valueOf(value.toString());
    		break;
    	case 24:
    		HideBanner=Boolean.parseBoolean(value.toString());
    		break;
    	case 25:
    		HideScrollbar=Boolean.parseBoolean(value.toString());
    		break;
    	case 26:
    		Id=Long.parseLong(value.toString());
    		break;
    	case 27:
    		IsSpecificContent=Boolean.parseBoolean(value.toString());
    		break;
    	case 28:
    		KeyWords=String.valueOf(value.toString());
    		break;
    	case 29:
    		LastEditDate = Utils.parseDate(value.toString());
    		break;
    	case 30:
    		LastEditManagerId=Long.parseLong(value.toString());
    		break;
    	case 31:
    		Length=Long.parseLong(value.toString());
    		break;
    	case 32:
    		ManagerIdAddedBy=Long.parseLong(value.toString());
    		break;
    	case 33:
    		MaxFrame=Double.parseDouble(value.toString());
    		break;
    	case 34:
    		MediaConditionId=Long.parseLong(value.toString());
    		break;
    	case 35:
    		MediaPath=String.valueOf(value.toString());
    		break;
    	case 36:
    		Mute=Boolean.parseBoolean(value.toString());
    		break;
    	case 37:
    		Name=String.valueOf(value.toString());
    		break;
    	case 38:
    		OverrideLoop=Boolean.parseBoolean(value.toString());
    		break;
    	case 39:
    		Preload=Integer.parseInt(value.toString());
    		break;
    	case 40:
    		SizeHeight=Integer.parseInt(value.toString());
    		break;
    	case 41:
    		SizeWidth=Integer.parseInt(value.toString());
    		break;
    	case 42:
    		StartOnFrame=Integer.parseInt(value.toString());
    		break;
    	case 43:
    		TagMode=Integer.parseInt(value.toString());
    		break;
    	case 44:
    		ThumbnailPath=String.valueOf(value.toString());
    		break;
    	case 45:
    		TotalBitRate=Integer.parseInt(value.toString());
    		break;
    	case 46:
    		TransitionEffectId=Integer.parseInt(value.toString());
    		break;
    	case 47:
    		Type=Long.parseLong(value.toString());
    		break;
    	case 48:
    		WaitApproval=Boolean.parseBoolean(value.toString());
    		break;
    	case 49:
    		defaultHTML=String.valueOf(value.toString());
    		break;
    	// Out-of-range indexes change no field, matching the null that getProperty returns for the
    	// same indexes.
    	default:
    		break;
    	}
    }
    
    /**
     * Sets the field whose name equals propertyName exactly, with case mattering. An unknown name,
     * a null value or a value that fails to parse changes nothing, and no exception reaches the
     * caller.
     */
    public void setProperty(String propertyName, Object propertyValue)
	{
        // A null value returns before any lookup, so this method can never set a field back to
        // null.
        if (propertyValue == null) return;
    	// One try covers the whole chain, so only the matched branch can throw. The catch swallows
    	// the error, and a null propertyName also ends here through its NullPointerException.
    	try
    	{
	    	// Names are compared in field order, and at most one branch runs for a given name.
	    	if(propertyName.equals("Activable")) {
	    		// Booleans here are true only for the exact text "1", so "true", "True" and "0"
	    		// all give false. Convert and setProperty(int, Object) read the same fields with
	    		// Boolean.parseBoolean instead.
	    		Activable = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("Active")) {
	    		Active = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("AdvertisingReference")) {
	    		// String.valueOf on a String returns that same text, so string fields take the
	    		// value's toString() unchanged.
	    		AdvertisingReference = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("BigThumbnailPath")) {
	    		BigThumbnailPath = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("Codec")) {
	    		Codec = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("CreationDate")) {
	    		// Date text goes through Utils.parseDate, as in Convert, and a failure there
	    		// leaves CreationDate unchanged.
	    		CreationDate = Utils.parseDate(propertyValue.toString());
	    	} else if(propertyName.equals("CropDegrees")) {
	    		// Example: "180" sets CropDegrees to 180, while "180.5" throws inside the try, so
	    		// CropDegrees keeps its old value.
	    		CropDegrees = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("CropHeight")) {
	    		CropHeight = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("CropWidth")) {
	    		CropWidth = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("CropX")) {
	    		CropX = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("CropY")) {
	    		CropY = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("CustomerName")) {
	    		CustomerName = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("CustomerReference")) {
	    		CustomerReference = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("Deleted")) {
	    		Deleted = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("DeletionDate")) {
	    		DeletionDate = Utils.parseDate(propertyValue.toString());
	    	} else if(propertyName.equals("Duration")) {
	    		Duration = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("EndOnFrame")) {
	    		EndOnFrame = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("EqualizeAudioLevel")) {
	    		EqualizeAudioLevel = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("ExtensionId")) {
	    		ExtensionId = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("FolderId")) {
	    		FolderId = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("FramePerSecond")) {
	    		// Decimal text such as "29.97" is accepted here, though the Integer branches would
	    		// reject it.
	    		FramePerSecond = Double.parseDouble(propertyValue.toString());
	    	} else if(propertyName.equals("GroupId")) {
	    		GroupId = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("HTMLAuth")) {
	    		HTMLAuth = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("HTMLFile")) {
	    		HTMLFile = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("HideBanner")) {
	    		HideBanner = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("HideScrollbar")) {
	    		HideScrollbar = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("Id")) {
	    		// Id is parsed with Long.parseLong; text such as "" or "12a" leaves the current Id
	    		// in place.
	    		Id = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("IsSpecificContent")) {
	    		IsSpecificContent = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("KeyWords")) {
	    		KeyWords = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("LastEditDate")) {
	    		LastEditDate = Utils.parseDate(propertyValue.toString());
	    	} else if(propertyName.equals("LastEditManagerId")) {
	    		LastEditManagerId = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("Length")) {
	    		Length = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("ManagerIdAddedBy")) {
	    		ManagerIdAddedBy = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("MaxFrame")) {
	    		MaxFrame = Double.parseDouble(propertyValue.toString());
	    	} else if(propertyName.equals("MediaConditionId")) {
	    		MediaConditionId = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("MediaPath")) {
	    		MediaPath = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("Mute")) {
	    		Mute = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("Name")) {
	    		Name = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("OverrideLoop")) {
	    		OverrideLoop = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("Preload")) {
	    		Preload = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("SizeHeight")) {
	    		SizeHeight = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("SizeWidth")) {
	    		SizeWidth = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("StartOnFrame")) {
	    		StartOnFrame = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("TagMode")) {
	    		TagMode = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("ThumbnailPath")) {
	    		ThumbnailPath = String.valueOf(propertyValue.toString());
	    	} else if(propertyName.equals("TotalBitRate")) {
	    		TotalBitRate = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("TransitionEffectId")) {
	    		TransitionEffectId = Integer.parseInt(propertyValue.toString());
	    	} else if(propertyName.equals("Type")) {
	    		Type = Long.parseLong(propertyValue.toString());
	    	} else if(propertyName.equals("WaitApproval")) {
	    		WaitApproval = propertyValue.toString().equals("1");
	    	} else if(propertyName.equals("defaultHTML")) {
	    		// defaultHTML is the only name with a lowercase initial and is checked last.
	    		// Because the match is case-sensitive, "DefaultHTML" matches no branch and changes
	    		// nothing.
	    		defaultHTML = String.valueOf(propertyValue.toString());
	    	}
    	}
    	catch (Exception ex){
    	}
	}
    
}
