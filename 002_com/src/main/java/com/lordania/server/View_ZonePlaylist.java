/*
 * Holds one row of zone-playlist data exchanged with a SOAP service through ksoap2, exposing its
 * 27 fields both as public members and through the KvmSerializable index methods. Indices 0 to 26
 * tie getProperty, getPropertyInfo and setProperty(int) together in one fixed order, and the
 * positional constructor takes its parameters in that same order. Data comes in by index, by name
 * through setProperty(String, Object), or through Convert, which reads each field by name from a
 * SoapObject and skips any that is absent or cannot be parsed. Each instance works only on its own
 * fields.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class View_ZonePlaylist implements KvmSerializable, Serializable 
{
	/**
	 * A fixed value makes Java serialization check against this number rather than one computed
	 * from the class shape, so older serialized instances still load after compatible edits.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	
    /**
     * Boxed types let a field be null, which is what an instance from the IsPrototype constructor
     * or Convert holds for any value it never received.
     */
    public Double     Angle;
    public String     Color;
    public Integer    Count;
    public Integer    Duration;
    public Long       GroupId;
    public String     GroupName;
    public Long       Id;
    public Boolean    IsLock;
    public Integer    LocationX;
    public Integer    LocationY;
    public Boolean    MuteAudio;
    public String     Name;
    public Integer    NumberMedia;
    public Integer    Order;
    public Long       OverlapTypeId;
    public Long       ParentId;
    public Integer    PlaybackCompletion;
    public Long       PlaylistId;
    public String     PlaylistName;
    public Boolean    Shuffle;
    public Integer    SizeHeight;
    public Integer    SizeWidth;
    public Long       TypeId;
    public Long       ZoneId;
    /**
     * The capital L in ZonePLaylistId matches the wire name used in getPropertyInfo,
     * setProperty(String) and Convert, so a rename must change all four places together.
     */
    public Long       ZonePLaylistId;
    public Integer    ZonePlaylistOrder;
    public Long       ZoneTypeId;

    /**
     * Gives every field a non-null neutral value (zero, 0L, 0.0, empty text or false), so callers
     * can unbox or compare fields without first checking for null.
     */
    public View_ZonePlaylist()
    {
    	Angle = 0.0;
    	Color = "";
    	Count = 0;
    	Duration = 0;
    	GroupId = 0L;
    	GroupName = "";
    	Id = 0L;
    	IsLock = false;
    	LocationX = 0;
    	LocationY = 0;
    	MuteAudio = false;
    	Name = "";
        NumberMedia = 0;
        Order = 0;
        OverlapTypeId = 0L;
        ParentId = 0L;
        PlaybackCompletion = 0;
        PlaylistId = 0L;
        PlaylistName = "";
        Shuffle = false;
        SizeHeight = 0;
        SizeWidth = 0;
        TypeId = 0L;
        ZoneId = 0L;
        ZonePLaylistId = 0L;
        ZonePlaylistOrder = 0;
        ZoneTypeId = 0L;
    } 

    /**
     * The flag is never read and no field is assigned, so all 27 fields stay null; Convert relies
     * on this so a field the response lacks remains null rather than taking a default.
     */
    public View_ZonePlaylist(boolean IsPrototype)
    {
    } 

    /**
     * Parameter P_n fills the field at property index n. For example, P_13 sets Order, which
     * getProperty(13) then returns. Passing null stores null, unlike the no-argument constructor.
     */
    public View_ZonePlaylist 
    (
        Double P_0,
        String P_1,
        Integer P_2,
        Integer P_3,
        Long P_4,
        String P_5,
        Long P_6,
        Boolean P_7,
        Integer P_8,
        Integer P_9,
        Boolean P_10,
        String P_11,
        Integer P_12,
        Integer P_13,
        Long P_14,
        Long P_15,
        Integer P_16,
        Long P_17,
        String P_18,
        Boolean P_19,
        Integer P_20,
        Integer P_21,
        Long P_22,
        Long P_23,
        Long P_24,
        Integer P_25,
        Long P_26
    )
    {
        this.Angle = P_0;
        this.Color = P_1;
        this.Count = P_2;
        this.Duration = P_3;
        this.GroupId = P_4;
        this.GroupName = P_5;
        this.Id = P_6;
        this.IsLock = P_7;
        this.LocationX = P_8;
        this.LocationY = P_9;
        this.MuteAudio = P_10;
        this.Name = P_11;
        this.NumberMedia = P_12;
        this.Order = P_13;
        this.OverlapTypeId = P_14;
        this.ParentId = P_15;
        this.PlaybackCompletion = P_16;
        this.PlaylistId = P_17;
        this.PlaylistName = P_18;
        this.Shuffle = P_19;
        this.SizeHeight = P_20;
        this.SizeWidth = P_21;
        this.TypeId = P_22;
        this.ZoneId = P_23;
        this.ZonePLaylistId = P_24;
        this.ZonePlaylistOrder = P_25;
        this.ZoneTypeId = P_26;
    }

    /**
     * Maps each index to its field in the same order as getPropertyInfo, so the value at index 5
     * is the one named GroupName.
     */
    public Object getProperty(int propertyIndex)
    {
        switch (propertyIndex)
        {
            case 0:
                return Angle;
            case 1:
                return Color;
            case 2:
                return Count;
            case 3:
                return Duration;
            case 4:
                return GroupId;
            case 5:
                return GroupName;
            case 6:
                return Id;
            case 7:
                return IsLock;
            case 8:
                return LocationX;
            case 9:
                return LocationY;
            case 10:
                return MuteAudio;
            case 11:
                return Name;
            case 12:
                return NumberMedia;
            case 13:
                return Order;
            case 14:
                return OverlapTypeId;
            case 15:
                return ParentId;
            case 16:
                return PlaybackCompletion;
            case 17:
                return PlaylistId;
            case 18:
                return PlaylistName;
            case 19:
                return Shuffle;
            case 20:
                return SizeHeight;
            case 21:
                return SizeWidth;
            case 22:
                return TypeId;
            case 23:
                return ZoneId;
            case 24:
                return ZonePLaylistId;
            case 25:
                return ZonePlaylistOrder;
            case 26:
                return ZoneTypeId;
        }
	// Any index outside 0 to 26 falls through the switch and yields null instead of throwing.
	return null;
    }

    /**
     * Must equal the number of cases in getProperty, getPropertyInfo and setProperty(int); adding
     * a field means raising this and adding a case to each.
     */
    public int getPropertyCount() { return 27; }

    /**
     * Gives the wire name for each index and marks every property as STRING_CLASS, including
     * numeric and boolean ones, so values are described as text. The Hashtable argument is not
     * used.
     */
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) 
    {
        switch (propertyIndex)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Angle";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Color";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Count";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Duration";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GroupId";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GroupName";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Id";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IsLock";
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
                info.name = "MuteAudio";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NumberMedia";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Order";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OverlapTypeId";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ParentId";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PlaybackCompletion";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PlaylistId";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PlaylistName";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Shuffle";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SizeHeight";
                break;
            case 21:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SizeWidth";
                break;
            case 22:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TypeId";
                break;
            case 23:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZoneId";
                break;
            case 24:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZonePLaylistId";
                break;
            case 25:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZonePlaylistOrder";
                break;
            case 26:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZoneTypeId";
                break;
            // For an unknown index the info object's type and name stay as the caller left them.
            default:
                break;
        }
        // Runs after the switch for every index, in range or not, so each property goes into the
        // same data-contract namespace.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }

    /**
     * Converts arg1 from its toString text to the field's type. Nothing here catches errors, so a
     * null arg1 throws NullPointerException and text such as 12.5 for an Integer field throws
     * NumberFormatException to the caller. Indices outside 0 to 26 change nothing.
     */
    public void setProperty(int propertyIndex, Object arg1)
    {
        switch (propertyIndex)
        {
            case 0:
                // Double.parseDouble accepts forms such as 90, 90.5 or 1E2, so an Angle sent as an
                // integer string still parses.
                Angle = Double.parseDouble(arg1.toString());
                break;
            case 1:
                // The String fields keep arg1's text unchanged; String.valueOf of a String gives
                // back that same text.
                Color = String.valueOf(arg1.toString());
                break;
            case 2:
                // Example: setProperty(2, "7") makes Count 7, while "7.0" throws.
                Count = Integer.parseInt(arg1.toString());
                break;
            case 3:
                Duration = Integer.parseInt(arg1.toString());
                break;
            case 4:
                GroupId = Long.parseLong(arg1.toString());
                break;
            case 5:
                GroupName = String.valueOf(arg1.toString());
                break;
            case 6:
                Id = Long.parseLong(arg1.toString());
                break;
            case 7:
                // Boolean.parseBoolean gives true only for the text true in any letter case; any
                // other text, 1 included, gives false.
                IsLock = Boolean.parseBoolean(arg1.toString());
                break;
            case 8:
                LocationX = Integer.parseInt(arg1.toString());
                break;
            case 9:
                LocationY = Integer.parseInt(arg1.toString());
                break;
            case 10:
                MuteAudio = Boolean.parseBoolean(arg1.toString());
                break;
            case 11:
                Name = String.valueOf(arg1.toString());
                break;
            case 12:
                NumberMedia = Integer.parseInt(arg1.toString());
                break;
            case 13:
                Order = Integer.parseInt(arg1.toString());
                break;
            case 14:
                OverlapTypeId = Long.parseLong(arg1.toString());
                break;
            case 15:
                ParentId = Long.parseLong(arg1.toString());
                break;
            case 16:
            	PlaybackCompletion = Integer.parseInt(arg1.toString());
                break;
            case 17:
                PlaylistId = Long.parseLong(arg1.toString());
                break;
            case 18:
                PlaylistName = String.valueOf(arg1.toString());
                break;
            case 19:
                Shuffle = Boolean.parseBoolean(arg1.toString());
                break;
            case 20:
                SizeHeight = Integer.parseInt(arg1.toString());
                break;
            case 21:
                SizeWidth = Integer.parseInt(arg1.toString());
                break;
            case 22:
                TypeId = Long.parseLong(arg1.toString());
                break;
            case 23:
                ZoneId = Long.parseLong(arg1.toString());
                break;
            case 24:
                ZonePLaylistId = Long.parseLong(arg1.toString());
                break;
            case 25:
                ZonePlaylistOrder = Integer.parseInt(arg1.toString());
                break;
            case 26:
                ZoneTypeId = Long.parseLong(arg1.toString());
                break;
        }
    }

    /**
     * Unlike the index version, a null value leaves the field untouched and any parse failure is
     * swallowed, so a bad value keeps whatever the field held before. A name that matches no
     * field, including one in another letter case, changes nothing.
     */
    public void setProperty(String name, Object value)
    {
    	if(value == null)
			return;

    	try
    	{
	        // The three booleans IsLock, MuteAudio and Shuffle are true here only when the text is
	        // exactly 1. For example "1" gives true but "true" gives false, the reverse of
	        // setProperty(int) and Convert, which use Boolean.parseBoolean.
	        if (name.equals("Angle")) Angle = Double.parseDouble(value.toString());
	        else if (name.equals("Color")) Color = String.valueOf(value.toString());
	        else if (name.equals("Count")) Count = Integer.parseInt(value.toString());
	        else if (name.equals("Duration")) Duration = Integer.parseInt(value.toString());
	        else if (name.equals("GroupId")) GroupId = Long.parseLong(value.toString());
	        else if (name.equals("GroupName")) GroupName = String.valueOf(value.toString());
	        else if (name.equals("Id")) Id = Long.parseLong(value.toString());
	        else if (name.equals("IsLock")) IsLock = (value.toString().equals("1"));
	        else if (name.equals("LocationX")) LocationX = Integer.parseInt(value.toString());
	        else if (name.equals("LocationY")) LocationY = Integer.parseInt(value.toString());
	        else if (name.equals("MuteAudio")) MuteAudio = (value.toString().equals("1"));
	        else if (name.equals("Name")) Name = String.valueOf(value.toString());
	        else if (name.equals("NumberMedia")) NumberMedia = Integer.parseInt(value.toString());
	        else if (name.equals("Order")) Order = Integer.parseInt(value.toString());
	        else if (name.equals("OverlapTypeId")) OverlapTypeId = Long.parseLong(value.toString());
	        else if (name.equals("ParentId")) ParentId = Long.parseLong(value.toString());
	        else if (name.equals("PlaybackCompletion")) PlaybackCompletion = Integer.parseInt(value.toString());
	        else if (name.equals("PlaylistId")) PlaylistId = Long.parseLong(value.toString());
	        else if (name.equals("PlaylistName")) PlaylistName = String.valueOf(value.toString());
	        else if (name.equals("Shuffle")) Shuffle = (value.toString().equals("1"));
	        else if (name.equals("SizeHeight")) SizeHeight = Integer.parseInt(value.toString());
	        else if (name.equals("SizeWidth")) SizeWidth = Integer.parseInt(value.toString());
	        else if (name.equals("TypeId")) TypeId = Long.parseLong(value.toString());
	        else if (name.equals("ZoneId")) ZoneId = Long.parseLong(value.toString());
	        else if (name.equals("ZonePLaylistId")) ZonePLaylistId = Long.parseLong(value.toString());
	        else if (name.equals("ZonePlaylistOrder")) ZonePlaylistOrder = Integer.parseInt(value.toString());
	        else if (name.equals("ZoneTypeId")) ZoneTypeId = Long.parseLong(value.toString());
    	}
    	catch (Exception ex2){}
    }

    /**
     * Builds an instance from a response SoapObject one field at a time. Each field has its own
     * try block, so a missing, non-primitive or unparsable property leaves only that field null
     * while the rest are still filled.
     */
    public static View_ZonePlaylist Convert(SoapObject soapValue)
    {
    	// Starting from the IsPrototype constructor means fields that get no value stay null, not
    	// zero or empty.
    	View_ZonePlaylist encryptedItem = new View_ZonePlaylist(true);    
        // Shared by all the blocks below; each block assigns it before reading it, so a value left
        // over from an earlier field is never used.
        SoapPrimitive primValue = null;

        //Angle
        try
        {
	        // The cast fails with ClassCastException when the property is a nested SoapObject
	        // rather than a primitive; the catch then leaves Angle null.
	        primValue = (SoapPrimitive)soapValue.getProperty("Angle");
            // A null lookup result skips the assignment, so the field stays null.
            if (primValue != null)
            	encryptedItem.Angle = Double.parseDouble(primValue.toString());
        }
		catch (Exception ex){}

        //Color
        try
        {
	        // A string field takes the primitive's text as it is, with no parsing that could fail.
	        primValue = (SoapPrimitive)soapValue.getProperty("Color");
            if (primValue != null)
            	encryptedItem.Color = String.valueOf(primValue.toString());
        }
		catch (Exception ex){}

        //Count
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("Count");
            if (primValue != null)
            	encryptedItem.Count = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}

        //Duration
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("Duration");
            if (primValue != null)
            	encryptedItem.Duration = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}

        //GroupId
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("GroupId");
            if (primValue != null)
                encryptedItem.GroupId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}

        //GroupName
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("GroupName");
            if (primValue != null)
            	encryptedItem.GroupName = String.valueOf(primValue.toString());
        }
		catch (Exception ex){}
		
        //Id
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("Id");
            if (primValue != null)
                encryptedItem.Id = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}
		
        //IsLock
        try
        {
    		// Parsed with Boolean.parseBoolean, so a primitive with text true in any letter case
    		// gives true and text 1 gives false; setProperty(String) maps the same inputs the
    		// other way.
    		primValue = (SoapPrimitive)soapValue.getProperty("IsLock");
            if (primValue != null)
            	encryptedItem.IsLock = Boolean.parseBoolean(primValue.toString());
        }
		catch (Exception ex){}
		
        //LocationX
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("LocationX");
            if (primValue != null)
            	encryptedItem.LocationX = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}
		
        //LocationY
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("LocationY");
            if (primValue != null)
            	encryptedItem.LocationY = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}
		
        //MuteAudio
        try
        {
    		// Same boolean rule as IsLock: only true in any letter case sets MuteAudio to true.
    		primValue = (SoapPrimitive)soapValue.getProperty("MuteAudio");
            if (primValue != null)
            	encryptedItem.MuteAudio = Boolean.parseBoolean(primValue.toString());
        }
		catch (Exception ex){}
		
        //Name
        try
        {
        	primValue = (SoapPrimitive)soapValue.getProperty("Name");
            if (primValue != null)
            	encryptedItem.Name = String.valueOf(primValue.toString());
        }
		catch (Exception ex){}
		
        //NumberMedia
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("NumberMedia");
            if (primValue != null)
            	encryptedItem.NumberMedia = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}
		
        //Order
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("Order");
            if (primValue != null)
            	encryptedItem.Order = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}
		
        //OverlapTypeId
        try
        {
        	primValue = (SoapPrimitive)soapValue.getProperty("OverlapTypeId");
            if (primValue != null)
                encryptedItem.OverlapTypeId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}

        //ParentId
        try
        {
	        primValue = (SoapPrimitive)soapValue.getProperty("ParentId");
            if (primValue != null)
                encryptedItem.ParentId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}

        //PlaybackCompletion
        try
        {
    		// PlaybackCompletion must be whole-number text, since Integer.parseInt rejects a
    		// decimal point.
    		primValue = (SoapPrimitive)soapValue.getProperty("PlaybackCompletion");
            if (primValue != null)
            	encryptedItem.PlaybackCompletion = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}

        //PlaylistId
        try
        {
        	primValue = (SoapPrimitive)soapValue.getProperty("PlaylistId");
            if (primValue != null)
                encryptedItem.PlaylistId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}

        //PlaylistName
        try
        {
        	primValue = (SoapPrimitive)soapValue.getProperty("PlaylistName");
            if (primValue != null)
            	encryptedItem.PlaylistName = String.valueOf(primValue.toString());
        }
		catch (Exception ex){}

        //Shuffle
        try
        {
    		// Shuffle follows the same Boolean.parseBoolean rule as IsLock and MuteAudio.
    		primValue = (SoapPrimitive)soapValue.getProperty("Shuffle");
            if (primValue != null)
            	encryptedItem.Shuffle = Boolean.parseBoolean(primValue.toString());
        }
		catch (Exception ex){}

        //SizeHeight
        try
        {
        	primValue = (SoapPrimitive)soapValue.getProperty("SizeHeight");
            if (primValue != null)
            	encryptedItem.SizeHeight = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}

        //SizeWidth
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("SizeWidth");
            if (primValue != null)
            	encryptedItem.SizeWidth = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}

        //TypeId
        try
        {
        	primValue = (SoapPrimitive)soapValue.getProperty("TypeId");
            if (primValue != null)
                encryptedItem.TypeId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}
		
        //ZoneId
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("ZoneId");
            if (primValue != null)
                encryptedItem.ZoneId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}

        //ZonePLaylistId
        try
        {
	        // The lookup key uses the same ZonePLaylistId spelling as the field and
	        // getPropertyInfo, so a response that names the property another way leaves this field
	        // null.
	        primValue = (SoapPrimitive)soapValue.getProperty("ZonePLaylistId");
            if (primValue != null)
                encryptedItem.ZonePLaylistId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}
		
        //ZonePlaylistOrder
        try
        {
    		primValue = (SoapPrimitive)soapValue.getProperty("ZonePlaylistOrder");
            if (primValue != null)
            	encryptedItem.ZonePlaylistOrder = Integer.parseInt(primValue.toString());
        }
		catch (Exception ex){}

        //ZoneTypeId
        try
        {
	        primValue = (SoapPrimitive)soapValue.getProperty("ZoneTypeId");
            if (primValue != null)
                encryptedItem.ZoneTypeId = Long.parseLong(primValue.toString());
        }
		catch (Exception ex){}

        // Never returns null; if the SoapObject holds none of the 27 properties, the result is an
        // instance whose fields are all null.
        return encryptedItem;
    }
}
