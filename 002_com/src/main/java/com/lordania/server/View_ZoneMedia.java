/*
 * Holds one zone-media record as 32 public boxed fields and moves it in and out of SOAP messages
 * through the ksoap2 KvmSerializable contract. When sending, the library walks indices 0 to
 * getPropertyCount()-1, taking each element name from getPropertyInfo and each value from
 * getProperty. When receiving by index, setProperty(int, Object) parses the value's text into the
 * field at that index. Convert and setProperty(String, Object) look fields up by name instead,
 * swallow parse failures, and leave fields they cannot read as they were. The three index-based
 * methods share one fixed numbering, so adding or moving a field means changing all of them and
 * the count together.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Also implements Serializable, so an instance can be written with Java object serialization as
 * well as SOAP; every field type here is itself serializable.
 */
public class View_ZoneMedia implements KvmSerializable,Serializable{
	/**
	 * Pinned so that Java serialization does not derive a new identifier from the class shape;
	 * changing it makes bytes written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Every field is a boxed type and can therefore be null. The instance built by Convert relies
	 * on this to show values the response never supplied.
	 */
	public Boolean Active;
    public Double Angle;
    public String BigThumbnailPath;
    public Integer Duration;
    public String ExtentionName;
    public Boolean HideBanner;
    public Boolean IsLock;
    public Long LastPeriod;
    public Integer LocationX;
    public Integer LocationY;
    public Long MediaId;
    public String MediaName;
    public String MediaPath;
    public Integer MediaSizeHeight;
    public Integer MediaSizeWidth;
    public Integer MediaTypeId;
    public Boolean Mute;
    public String Name;
    public Integer Order;
    public Long ParentId;
    public Integer PlaybackCompletion;
    public Integer SizeHeight;
    public Integer SizeWidth;
    public String TagName;
    public String ThumbnailPath;
    public Long Type;
    public Long TypeId;
    public Long ZoneId;
    public Long ZoneMediaId;
    public Integer ZoneMediaOrder;
    public Long ZoneTypeId;
    public Integer periodCount;
	
    /**
     * Gives every field a non-null neutral value (false, 0, 0L, 0.0 or the empty string), so on
     * such an instance getProperty returns null only for an index outside 0 to 31.
     */
    public View_ZoneMedia(){
    	Active = false;
    	Angle = 0.0;
    	BigThumbnailPath ="";
    	Duration = 0;
    	ExtentionName = "";
    	HideBanner = false;
    	IsLock = false;
    	LastPeriod = 0L;
    	LocationX = 0;
    	LocationY = 0;
    	MediaId = 0L;
    	MediaName = "";
    	MediaPath = "";
    	MediaSizeHeight = 0;
    	MediaSizeWidth = 0;
    	MediaTypeId = 0;
    	Mute = false;
    	Name = "";
    	Order = 0;
    	ParentId = 0L;
    	PlaybackCompletion =0;
    	SizeHeight=0;
    	SizeWidth = 0;
    	TagName = "";
    	ThumbnailPath = "";
    	Type = 0L;
    	TypeId = 0L;
    	ZoneId = 0L;
    	ZoneMediaId = 0L;
    	ZoneMediaOrder = 0;
    	ZoneTypeId = 0L;
    	periodCount = 0;
    }
    
    /**
     * Assigns each argument to the field of the same name with no checks. The parameter order
     * follows the property numbering 0 to 31, and a null argument leaves that field null.
     */
    public View_ZoneMedia(Boolean _Active, Double _Angle, String _BigThumbnailPath,
    Integer _Duration, String _ExtentionName, Boolean _HideBanner,
    Boolean _IsLock, Long _LastPeriod, Integer _LocationX,
    Integer _LocationY, Long _MediaId, String _MediaName,
    String _MediaPath, Integer _MediaSizeHeight, Integer _MediaSizeWidth,
    Integer _MediaTypeId, Boolean _Mute, String _Name,
    Integer _Order, Long _ParentId, 
    Integer _PlaybackCompletion, Integer _SizeHeight, Integer _SizeWidth,
    String _TagName, String _ThumbnailPath, Long _Type, 
    Long _TypeId, Long _ZoneId, Long _ZoneMediaId, 
    Integer _ZoneMediaOrder, Long _ZoneTypeId, Integer _periodCount){
    	Active = _Active;
    	Angle = _Angle;
    	BigThumbnailPath =_BigThumbnailPath;
    	Duration = _Duration;
    	ExtentionName = _ExtentionName;
    	HideBanner = _HideBanner;
    	IsLock = _IsLock;
    	LastPeriod = _LastPeriod;
    	LocationX = _LocationX;
    	LocationY = _LocationY;
    	MediaId = _MediaId;
    	MediaName = _MediaName;
    	MediaPath = _MediaPath;
    	MediaSizeHeight = _MediaSizeHeight;
    	MediaSizeWidth = _MediaSizeWidth;
    	MediaTypeId = _MediaTypeId;
    	Mute = _Mute;
    	Name = _Name;
    	Order = _Order;
    	ParentId = _ParentId;
    	PlaybackCompletion = _PlaybackCompletion;
    	SizeHeight = _SizeHeight;
    	SizeWidth = _SizeWidth;
    	TagName = _TagName;
    	ThumbnailPath = _ThumbnailPath;
    	Type = _Type;
    	TypeId = _TypeId;
    	ZoneId = _ZoneId;
    	ZoneMediaId = _ZoneMediaId;
    	ZoneMediaOrder = _ZoneMediaOrder;
    	ZoneTypeId = _ZoneTypeId;
    	periodCount = _periodCount;
    }
	
	// Leaves all fields null so that Convert only fills what the response contains.
	public View_ZoneMedia(boolean inital){
	
	}
	
	
	/**
	 * Returns the field stored at the index in the numbering shared with getPropertyInfo and
	 * setProperty(int, Object); for example, index 10 yields MediaId and index 31 yields
	 * periodCount.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return Active;
		case 1:
			return Angle;
		case 2:
			return BigThumbnailPath;
		case 3:
			return Duration;
		case 4:
			return ExtentionName;
		case 5:
			return HideBanner;
		case 6:
			return IsLock;
		case 7:
			return LastPeriod;
		case 8:
			return LocationX;
		case 9:
			return LocationY;
		case 10:
			return MediaId;
		case 11:
			return MediaName;
		case 12:
			return MediaPath;
		case 13:
			return MediaSizeHeight;
		case 14:
			return MediaSizeWidth;
		case 15:
			return MediaTypeId;
		case 16:
			return Mute;
		case 17:
			return Name;
		case 18:
			return Order;
		case 19:
			return ParentId;
		case 20:
			return PlaybackCompletion;
		case 21:
			return SizeHeight;
		case 22:
			return SizeWidth;
		case 23:
			return TagName;
		case 24:
			return ThumbnailPath;
		case 25:
			return Type;
		case 26:
			return TypeId;
		case 27:
			return ZoneId;
		case 28:
			return ZoneMediaId;
		case 29:
			return ZoneMediaOrder;
		case 30:
			return ZoneTypeId;
		case 31:
			return periodCount;
		}
		// Reached only for an index outside 0 to 31, because every case inside the switch returns
		// directly.
		return null;
	}

	/**
	 * Must match the number of cases in the three index methods. 32 covers indices 0 to 31; a
	 * larger count would make the library request an index that returns null and has no name.
	 */
	@Override
	public int getPropertyCount() {
		return 32;
	}

	/**
	 * Sets the element name for each index and marks every property as string-typed, whatever the
	 * field's Java type, so the serializer writes each value as text: Duration 15 goes out as the
	 * text 15. Names must match the service's spelling exactly, including ExtentionName and the
	 * lower-case periodCount.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Active";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Angle";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BigThumbnailPath";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Duration";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ExtentionName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HideBanner";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IsLock";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastPeriod";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LocationX";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LocationY";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaId";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaName";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaPath";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaSizeHeight";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaSizeWidth";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaTypeId";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Mute";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Name";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Order";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ParentId";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlaybackCompletion";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SizeHeight";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SizeWidth";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TagName";
			break;
		case 24:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ThumbnailPath";
			break;
		case 25:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			break;
		case 26:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TypeId";
			break;
		case 27:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneId";
			break;
		case 28:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneMediaId";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneMediaOrder";
			break;
		case 30:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneTypeId";
			break;
		case 31:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "periodCount";
			break;
		}
		// Runs after the switch for every index, including one outside 0 to 31 that set no name,
		// so each property is placed in the same data-contract namespace.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
		
	}

	/**
	 * Called by the library once it has matched a parsed element to an index. There is no catch
	 * here, so a null value throws NullPointerException and text that does not parse throws
	 * NumberFormatException, and both reach the caller. An index outside 0 to 31 changes nothing.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
			case 0:
				// Boolean.parseBoolean returns true only for the text "true" in any letter case;
				// on this path the text "1" sets false.
				Active = Boolean.parseBoolean(value.toString());
				break;
			case 1:
				// Double.parseDouble trims surrounding whitespace and accepts forms such as 1.5,
				// -90 or 1e2.
				Angle = Double.parseDouble(value.toString());
				break;
			case 2:
				// String.valueOf on a String returns that same text, so text fields take the
				// value's string form unchanged.
				BigThumbnailPath = String.valueOf(value.toString());
				break;
			case 3:
				// Integer.parseInt rejects anything outside the int range or with a decimal point:
				// "2147483648" or "15.0" throws instead of setting Duration.
				Duration = Integer.parseInt(value.toString());
				break;
			case 4:
				ExtentionName = String.valueOf(value.toString());
				break;
			case 5:
				HideBanner = Boolean.parseBoolean(value.toString());
				break;
			case 6:
				IsLock = Boolean.parseBoolean(value.toString());
				break;
			case 7:
				// Long fields take whole numbers within the long range; a value such as "5.0"
				// fails parseLong here and throws.
				LastPeriod = Long.parseLong(value.toString());
				break;
			case 8:
				LocationX = Integer.parseInt(value.toString());
				break;
			case 9:
				LocationY = Integer.parseInt(value.toString());
				break;
			case 10:
				MediaId = Long.parseLong(value.toString());
				break;
			case 11:
				MediaName = String.valueOf(value.toString());
				break;
			case 12:
				MediaPath = String.valueOf(value.toString());
				break;
			case 13:
				MediaSizeHeight = Integer.parseInt(value.toString());
				break;
			case 14:
				MediaSizeWidth = Integer.parseInt(value.toString());
				break;
			case 15:
				MediaTypeId = Integer.parseInt(value.toString());
				break;
			case 16:
				Mute = Boolean.parseBoolean(value.toString());
				break;
			case 17:
				Name = String.valueOf(value.toString());
				break;
			case 18:
				Order = Integer.parseInt(value.toString());
				break;
			case 19:
				ParentId = Long.parseLong(value.toString());
				break;
			case 20:
				PlaybackCompletion = Integer.parseInt(value.toString());
				break;
			case 21:
				SizeHeight = Integer.parseInt(value.toString());
				break;
			case 22:
				SizeWidth = Integer.parseInt(value.toString());
				break;
			case 23:
				TagName = String.valueOf(value.toString());
				break;
			case 24:
				ThumbnailPath = String.valueOf(value.toString());
				break;
			case 25:
				Type = Long.parseLong(value.toString());
				break;
			case 26:
				TypeId = Long.parseLong(value.toString());
				break;
			case 27:
				ZoneId = Long.parseLong(value.toString());
				break;
			case 28:
				ZoneMediaId = Long.parseLong(value.toString());
				break;
			case 29:
				ZoneMediaOrder = Integer.parseInt(value.toString());
				break;
			case 30:
				ZoneTypeId = Long.parseLong(value.toString());
				break;
			case 31:
				periodCount = Integer.parseInt(value.toString());
				break;
			}		
	}
	
	// Booleans arrive here as "1"/"0"; unparsable values are ignored.
	public void setProperty(String name, Object value) {
		// A null value returns before any field is touched, so the field named keeps its previous
		// value.
		if(value == null)
			return;
		// One try surrounds the whole chain, but at most one branch matches, so a failure affects
		// only the named field. For example, name Duration with value "abc" throws inside
		// parseInt, the exception is caught, and Duration keeps its old value. Names are compared
		// case-sensitively, and a name that matches no branch changes nothing.
		try{
			if(name.equals("Active")){
				// Only the exact text "1" sets true; "true", "TRUE" and "0" all set false.
				Active = value.toString().equals("1");
			}else if(name.equals("Angle")){
				Angle = Double.parseDouble(value.toString());
			}else if(name.equals("BigThumbnailPath")){
				BigThumbnailPath = String.valueOf(value.toString());
			}else if(name.equals("Duration")){
				Duration = Integer.parseInt(value.toString());
			}else if(name.equals("ExtentionName")){
				ExtentionName = String.valueOf(value.toString());
			}else if(name.equals("HideBanner")){
				HideBanner = value.toString().equals("1");
			}else if(name.equals("IsLock")){
				IsLock = value.toString().equals("1");
			}else if(name.equals("LastPeriod")){
				LastPeriod = Long.parseLong(value.toString());
			}else if(name.equals("LocationX")){
				LocationX = Integer.parseInt(value.toString());
			}else if(name.equals("LocationY")){
				LocationY = Integer.parseInt(value.toString());
			}else if(name.equals("MediaId")){
				MediaId = Long.parseLong(value.toString());
			}else if(name.equals("MediaName")){
				MediaName = String.valueOf(value.toString());
			}else if(name.equals("MediaPath")){
				MediaPath = String.valueOf(value.toString());
			}else if(name.equals("MediaSizeHeight")){
				MediaSizeHeight = Integer.parseInt(value.toString());
			}else if(name.equals("MediaSizeWidth")){
				MediaSizeWidth = Integer.parseInt(value.toString());
			}else if(name.equals("MediaTypeId")){
				MediaTypeId = Integer.parseInt(value.toString());
			}else if(name.equals("Mute")){
				Mute = value.toString().equals("1");
			}else if(name.equals("Name")){
				Name = String.valueOf(value.toString());
			}else if(name.equals("Order")){
				Order = Integer.parseInt(value.toString());
			}else if(name.equals("ParentId")){
				ParentId = Long.parseLong(value.toString());
			}else if(name.equals("PlaybackCompletion")){
				PlaybackCompletion = Integer.parseInt(value.toString());
			}else if(name.equals("SizeHeight")){
				SizeHeight = Integer.parseInt(value.toString());
			}else if(name.equals("SizeWidth")){
				SizeWidth = Integer.parseInt(value.toString());
			}else if(name.equals("TagName")){
				TagName = String.valueOf(value.toString());
			}else if(name.equals("ThumbnailPath")){
				ThumbnailPath = String.valueOf(value.toString());
			}else if(name.equals("Type")){
				Type = Long.parseLong(value.toString());
			}else if(name.equals("TypeId")){
				TypeId = Long.parseLong(value.toString());
			}else if(name.equals("ZoneId")){
				ZoneId = Long.parseLong(value.toString());
			}else if(name.equals("ZoneMediaId")){
				ZoneMediaId = Long.parseLong(value.toString());
			}else if(name.equals("ZoneMediaOrder")){
				ZoneMediaOrder = Integer.parseInt(value.toString());
			}else if(name.equals("ZoneTypeId")){
				ZoneTypeId = Long.parseLong(value.toString());
			}else if(name.equals("periodCount")){
				// The branch name is lower-case like the field; "PeriodCount" would match nothing
				// and be ignored.
				periodCount = Integer.parseInt(value.toString());
			}
		}catch(Exception e){
			
		}	
	}
	
	// Each field is read on its own; missing or unparsable properties leave the field unset.
	public static View_ZoneMedia Convert(SoapObject soapObject){
		// Starts from the constructor that assigns nothing, so a field missing from the response
		// stays null instead of taking the default constructor's 0 or empty string. Callers must
		// null-check before unboxing, or auto-unboxing throws NullPointerException.
		View_ZoneMedia obj = new View_ZoneMedia(true);
		// Reused for every lookup. Each block reassigns it before reading, so one field's
		// primitive is never read again for the next field.
		SoapPrimitive date;
		
    	// Each field has its own try, so a single failure skips only that field and the remaining
    	// lookups still run. Failures include a ClassCastException when the property is not a
    	// SoapPrimitive, a lookup that throws, or a parse error. If soapObject itself is null,
    	// every lookup throws, each is caught, and all fields stay null.
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Active");
    		if(date!=null){
    			// Unlike setProperty(String, Object), booleans here go through
    			// Boolean.parseBoolean, so the text "true" sets true and the text "1" sets false.
    			obj.Active = Boolean.parseBoolean(date.toString());
    		}    		    		
    	}catch(Exception e){    		
    	}
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Angle");
    		if(date!=null){
    			// A value such as "1e2" parses to 100.0; text such as "abc" leaves Angle null.
    			obj.Angle = Double.parseDouble(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("BigThumbnailPath");
    		if(date!=null){
    			// String.valueOf on the primitive's text gives the same string, so the field holds
    			// the response text exactly.
    			obj.BigThumbnailPath =  String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Duration");
    		if(date!=null){
    			// Overflow also lands in the catch: "2147483648" is one past Integer.MAX_VALUE, so
    			// parseInt throws and Duration stays null.
    			obj.Duration = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ExtentionName");
    		if(date!=null){
    			obj.ExtentionName = String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("HideBanner");
    		if(date!=null){
    			// Follows the same parseBoolean rule as Active, so HideBanner is true only when
    			// the text reads "true" in some letter case.
    			obj.HideBanner = Boolean.parseBoolean(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("IsLock");
    		if(date!=null){
    			obj.IsLock = Boolean.parseBoolean(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("LastPeriod");
    		if(date!=null){
    			// LastPeriod accepts any whole number in the long range, up to 19 digits; a
    			// decimal such as "5.0" fails parseLong and leaves it null.
    			obj.LastPeriod = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("LocationX");
    		if(date!=null){
    			obj.LocationX = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("LocationY");
    		if(date!=null){
    			obj.LocationY = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("MediaId");
    		if(date!=null){
    			obj.MediaId = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("MediaName");
    		if(date!=null){
    			obj.MediaName = String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("MediaPath");
    		if(date!=null){
    			obj.MediaPath = String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("MediaSizeHeight");
    		if(date!=null){
    			obj.MediaSizeHeight = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("MediaSizeWidth");
    		if(date!=null){
    			obj.MediaSizeWidth = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("MediaTypeId");
    		if(date!=null){
    			obj.MediaTypeId = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Mute");
    		if(date!=null){
    			obj.Mute = Boolean.parseBoolean(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Name");
    		if(date!=null){
    			obj.Name = String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Order");
    		if(date!=null){
    			// Both Order and ZoneMediaOrder are read separately, each from its own element, so
    			// one can be set while the other stays null.
    			obj.Order = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ParentId");
    		if(date!=null){
    			obj.ParentId = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("PlaybackCompletion");
    		if(date!=null){
    			obj.PlaybackCompletion = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("SizeHeight");
    		if(date!=null){
    			obj.SizeHeight = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("SizeWidth");
    		if(date!=null){
    			obj.SizeWidth = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("TagName");
    		if(date!=null){
    			obj.TagName = String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ThumbnailPath");
    		if(date!=null){
    			obj.ThumbnailPath = String.valueOf(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}  
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("Type");
    		if(date!=null){
    			// Type and TypeId are separate elements with separate lookups; either can be
    			// filled while the other remains null.
    			obj.Type = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("TypeId");
    		if(date!=null){
    			obj.TypeId = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}   
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ZoneId");
    		if(date!=null){
    			obj.ZoneId = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	}
    	 
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ZoneMediaId");
    		if(date!=null){
    			obj.ZoneMediaId = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	} 
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ZoneMediaOrder");
    		if(date!=null){
    			obj.ZoneMediaOrder = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	} 
    	
    	try{
    		date = (SoapPrimitive)soapObject.getProperty("ZoneTypeId");
    		if(date!=null){
    			obj.ZoneTypeId = Long.parseLong(date.toString());
    		}    		
    	}catch(Exception e){    		
    	} 
    	
    	try{
    		// The lookup uses the same lower-case spelling as the field and getPropertyInfo; an
    		// element spelled PeriodCount would not be found.
    		date = (SoapPrimitive)soapObject.getProperty("periodCount");
    		if(date!=null){
    			obj.periodCount = Integer.parseInt(date.toString());
    		}    		
    	}catch(Exception e){    		
    	} 
    	
		// Returns a new instance on every call and never null, even when no lookup succeeded; such
		// an instance has all 32 fields null.
		return obj;
		
	}

}
