/*
 * Holds one player status record that is sent to and read from a SOAP web service through ksoap2,
 * and can also be Java-serialized. Outgoing marshalling goes through getPropertyCount,
 * getPropertyInfo and getProperty, which share one fixed index order from 0 to 26;
 * setProperty(int) writes fields back using the same order. Incoming data comes either from
 * Convert, which reads named children of a SoapObject into a fresh object, or from
 * setProperty(String, Object), which sets one field by its wire name. The default constructor
 * fills every field with a zero, empty or false value, while the boolean constructor leaves them
 * all null. The name-based paths swallow parse failures and keep the previous value; the
 * index-based setter lets them propagate.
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
 * Every field is a public boxed type, so a field can be null. Each field's wire name is written
 * out as a literal in getPropertyInfo, setProperty(String, Object) and Convert, and its position
 * appears in all three index switches; adding or renaming a property means updating all of them
 * together.
 */
public class PlayerStatus implements KvmSerializable, Serializable
{
	/**
	 * Fixed serialization id, so objects serialized earlier with java.io serialization stay
	 * readable only while this value is unchanged.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	
	//Public fields
    public Long CurentPlaylistId;
    /**
     * This field holds a Long, but the type name Date in declarations and in new Date(0) still
     * resolves to java.util.Date, because Java looks up field names and type names separately.
     */
    public Long Date;
    public Integer DownloadPercent;
    public Long DownloadSize;
    public Long Id;
    public String IpAddress;
    public Boolean IsUpdated;
    /**
     * This is the only field with a date type, and every parser sets it through Utils.parseDate
     * from the text form of the incoming value.
     */
    public Date LastEditDate;
    public Long LastEditManagerId;
    public Double LastNotify;
    public Double LastStatus;
    public Integer MethodeTypeId;
    public Double Monitoring;
    public Integer OptionTypeId;
    public String PlayerDB;
    public Long PlayerId;
    public String PlaylistName;
    public String RSstatus;
    public Long ScreenBegin;
    public Long ScreenEnd;
    public Boolean ScreenOn;
    public String SessionId;
    public Integer StatusType;
    public Long Time;
    public String TriggerDB;
    public Integer Volume;
    public Long colorId;
    
    //Default constructor
    public PlayerStatus()
    {
		// Every field gets a non-null value here, so getProperty never returns null for an object
		// built by this constructor.
		this.CurentPlaylistId = 0L;
		this.Date = 0L;
		this.DownloadPercent = 0;
		this.DownloadSize = 0L;
		this.Id = 0L;
		this.IpAddress = "";
		this.IsUpdated = false;
		// Date(0) is the epoch start, which gives a non-null placeholder instead of leaving the
		// field empty.
		this.LastEditDate = new Date(0); 
		this.LastEditManagerId = 0L;
		this.LastNotify = 0.0;
		this.LastStatus = 0.0;
		this.MethodeTypeId = 0;
		this.Monitoring = 0.0;
		this.OptionTypeId = 0;
		this.PlayerDB = "";
		this.PlayerId = 0L;
		this.PlaylistName = "";
		this.RSstatus = "";
		this.ScreenBegin = 0L;
		this.ScreenEnd = 0L;
		this.ScreenOn = false;
		this.SessionId = "";
		this.StatusType = 0;
		this.Time = 0L;
		this.TriggerDB = "";
		this.Volume = 0;
		this.colorId = 0L;
    }
    
    /**
     * All fields stay null. Convert relies on this so that a property absent from a response stays
     * null rather than looking like a real zero. The boolean argument is never read.
     */
    @SuppressWarnings("unused")
	public PlayerStatus(boolean internalBypass) { }//Bypass for simple conversion

    /**
     * Arguments follow the same order as the property indexes 0 to 26 and are stored as given, so
     * null arguments leave null fields.
     */
    public PlayerStatus(Long CurentPlaylistId, Long Date, Integer DownloadPercent, Long DownloadSize, Long Id,
			String IpAddress, Boolean IsUpdated, Date LastEditDate, Long LastEditManagerId, Double LastNotify,
			Double LastStatus, Integer MethodeTypeId, Double Monitoring, Integer OptionTypeId, String PlayerDB,
			Long PlayerId, String PlaylistName, String RSstatus, Long ScreenBegin, Long ScreenEnd, Boolean ScreenOn,
			String SessionId, Integer StatusType, Long Time, String TriggerDB, Integer Volume, Long colorId) {
		//Public fields
		this.CurentPlaylistId = CurentPlaylistId;
		this.Date = Date;
		this.DownloadPercent = DownloadPercent;
		this.DownloadSize = DownloadSize;
		this.Id = Id;
		this.IpAddress = IpAddress;
		this.IsUpdated = IsUpdated;
		this.LastEditDate = LastEditDate; 
		this.LastEditManagerId = LastEditManagerId;
		this.LastNotify = LastNotify;
		this.LastStatus = LastStatus;
		this.MethodeTypeId = MethodeTypeId;
		this.Monitoring = Monitoring;
		this.OptionTypeId = OptionTypeId;
		this.PlayerDB = PlayerDB;
		this.PlayerId = PlayerId;
		this.PlaylistName = PlaylistName;
		this.RSstatus = RSstatus;
		this.ScreenBegin = ScreenBegin;
		this.ScreenEnd = ScreenEnd;
		this.ScreenOn = ScreenOn;
		this.SessionId = SessionId;
		this.StatusType = StatusType;
		this.Time = Time;
		this.TriggerDB = TriggerDB;
		this.Volume = Volume;
		this.colorId = colorId;
	}

	/**
	 * Index-to-field map used by ksoap2 when writing the object out. It must stay in step with
	 * getPropertyInfo and setProperty(int); for example, index 7 is LastEditDate in all three. An
	 * index outside 0 to 26 falls through to the null return below.
	 */
	@Override public Object getProperty(int index)
    {
        switch(index)
        {
            case 0:
                return this.CurentPlaylistId;
            case 1:
                return this.Date;
            case 2:
                return this.DownloadPercent;
            case 3:
                return this.DownloadSize;
            case 4:
                return this.Id;
            case 5:
                return this.IpAddress;
            case 6:
                return this.IsUpdated;
            case 7:
                return this.LastEditDate;
            case 8:
                return this.LastEditManagerId;
            case 9:
                return this.LastNotify;
            case 10:
                return this.LastStatus;
            case 11:
                return this.MethodeTypeId;
            case 12:
                return this.Monitoring;
            case 13:
                return this.OptionTypeId;
            case 14:
                return this.PlayerDB;
            case 15:
                return this.PlayerId;
            case 16:
                return this.PlaylistName;
            case 17:
                return this.RSstatus;
            case 18:
                return this.ScreenBegin;
            case 19:
                return this.ScreenEnd;
            case 20:
                return this.ScreenOn;
            case 21:
                return this.SessionId;
            case 22:
                return this.StatusType;
            case 23:
                return this.Time;
            case 24:
                return this.TriggerDB;
            case 25:
                return this.Volume;
            case 26:
                return this.colorId;
        }
        return null;
    }

	/**
	 * Gives ksoap2 the wire name and declared type for each index. The properties table is not
	 * used.
	 */
	@SuppressWarnings("rawtypes") @Override public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
	    switch(index)
	    {
	        case 0:
	            // Every property, including the Long, Double, Boolean and Date ones, is declared
	            // as STRING_CLASS; the field's Java type is not consulted.
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "CurentPlaylistId";
	            break;
	        case 1:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Date";
	            break;
	        case 2:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "DownloadPercent";
	            break;
	        case 3:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "DownloadSize";
	            break;
	        case 4:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Id";
	            break;
	        case 5:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "IpAddress";
	            break;
	        case 6:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "IsUpdated";
	            break;
	        case 7:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "LastEditDate";
	            break;
	        case 8:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "LastEditManagerId";
	            break;
	        case 9:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "LastNotify";
	            break;
	        case 10:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "LastStatus";
	            break;
	        case 11:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "MethodeTypeId";
	            break;
	        case 12:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Monitoring";
	            break;
	        case 13:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "OptionTypeId";
	            break;
	        case 14:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "PlayerDB";
	            break;
	        case 15:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "PlayerId";
	            break;
	        case 16:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "PlaylistName";
	            break;
	        case 17:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "RSstatus";
	            break;
	        case 18:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "ScreenBegin";
	            break;
	        case 19:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "ScreenEnd";
	            break;
	        case 20:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "ScreenOn";
	            break;
	        case 21:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "SessionId";
	            break;
	        case 22:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "StatusType";
	            break;
	        case 23:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Time";
	            break;
	        case 24:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "TriggerDB";
	            break;
	        case 25:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Volume";
	            break;
	        case 26:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "colorId";
	            break;
	    }

	    // Runs after the switch for every index, including unknown ones, so all properties share
	    // this data-contract namespace. For an unknown index, only the namespace is changed; the
	    // name and type are left as they were.
	    info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override public int getPropertyCount()
    {
        // ksoap2 walks indexes from 0 up to this count minus one, so it must equal the number of
        // cases in the three index switches. If a field is added without raising it, the new field
        // is never marshalled.
        return 27;
    }

	/**
	 * Every case parses obj.toString(), so a null obj throws NullPointerException, and bad numeric
	 * text throws NumberFormatException to the caller; nothing is caught here.
	 */
	@Override public void setProperty(int index, Object obj)
    {
        switch(index)
        {
            case 0:
                // For example, "42" becomes 42L, while "" or "4.2" throws before the field is
                // assigned, so the old value stays.
                this.CurentPlaylistId = Long.parseLong(obj.toString());
                break;
            case 1:
                this.Date = Long.parseLong(obj.toString());
                break;
            case 2:
                this.DownloadPercent = Integer.parseInt(obj.toString());
                break;
            case 3:
                this.DownloadSize = Long.parseLong(obj.toString());
                break;
            case 4:
                this.Id = Long.parseLong(obj.toString());
                break;
            case 5:
                // String.valueOf applied to a String returns the same text, so this simply stores
                // obj.toString().
                this.IpAddress = String.valueOf(obj.toString());
                break;
            case 6:
                // Boolean.parseBoolean returns true only for "true" in any letter case, so "1"
                // gives false here. The name-based setter instead treats only "1" as true.
                this.IsUpdated = Boolean.parseBoolean(obj.toString());
                break;
            case 7:
                // If Utils.parseDate throws, the exception reaches the caller and LastEditDate
                // keeps its old value.
                this.LastEditDate = Utils.parseDate(obj.toString());
                break;
            case 8:
                this.LastEditManagerId = Long.parseLong(obj.toString());
                break;
            case 9:
                this.LastNotify = Double.parseDouble(obj.toString());
                break;
            case 10:
                this.LastStatus = Double.parseDouble(obj.toString());
                break;
            case 11:
                this.MethodeTypeId = Integer.parseInt(obj.toString());
                break;
            case 12:
                this.Monitoring = Double.parseDouble(obj.toString());
                break;
            case 13:
                this.OptionTypeId = Integer.parseInt(obj.toString());
                break;
            case 14:
                this.PlayerDB = String.valueOf(obj.toString());
                break;
            case 15:
                this.PlayerId = Long.parseLong(obj.toString());
                break;
            case 16:
                this.PlaylistName = String.valueOf(obj.toString());
                break;
            case 17:
                this.RSstatus = String.valueOf(obj.toString());
                break;
            case 18:
                this.ScreenBegin = Long.parseLong(obj.toString());
                break;
            case 19:
                this.ScreenEnd = Long.parseLong(obj.toString());
                break;
            case 20:
                this.ScreenOn = Boolean.parseBoolean(obj.toString());
                break;
            case 21:
                this.SessionId = String.valueOf(obj.toString());
                break;
            case 22:
                this.StatusType = Integer.parseInt(obj.toString());
                break;
            case 23:
                this.Time = Long.parseLong(obj.toString());
                break;
            case 24:
                this.TriggerDB = String.valueOf(obj.toString());
                break;
            case 25:
                this.Volume = Integer.parseInt(obj.toString());
                break;
            case 26:
                this.colorId = Long.parseLong(obj.toString());
                break;
            // Unknown indexes are ignored and no field changes.
            default:
            break;
        }
    }
	
	/**
	 * Sets one field by its exact, case-sensitive wire name, the same strings used in
	 * getPropertyInfo. Unknown names do nothing.
	 */
	public void setProperty(String PropertyName, Object value)
	{
		// A null value returns early, so the field keeps its current value instead of being
		// cleared.
		if(value == null)
			return;

		// Any parse exception is caught and dropped below, so a bad value leaves the field
		// unchanged. For example, Volume with "abc" throws NumberFormatException inside, and
		// Volume keeps its previous number.
		try
		{		
			// The chain checks names in order and stops at the first match. IsUpdated and ScreenOn
			// become true only when the text is exactly "1", so "true" gives false on this path,
			// unlike setProperty(int) and Convert.
			if (PropertyName.equals("CurentPlaylistId"))
				this.CurentPlaylistId = Long.parseLong(value.toString());
			else if (PropertyName.equals("Date"))
				this.Date = Long.parseLong(value.toString());
			else if (PropertyName.equals("DownloadPercent"))
				this.DownloadPercent = Integer.parseInt(value.toString());
			else if (PropertyName.equals("DownloadSize"))
				this.DownloadSize = Long.parseLong(value.toString());
			else if (PropertyName.equals("Id"))
				this.Id = Long.parseLong(value.toString());
			else if (PropertyName.equals("IpAddress"))
				this.IpAddress = String.valueOf(value.toString());
			else if (PropertyName.equals("IsUpdated"))
				this.IsUpdated = value.toString().equals("1");	
			else if (PropertyName.equals("LastEditDate"))
				this.LastEditDate = Utils.parseDate(value.toString());
			else if (PropertyName.equals("LastEditManagerId"))
				this.LastEditManagerId = Long.parseLong(value.toString());
			else if (PropertyName.equals("LastNotify"))
				this.LastNotify = Double.parseDouble(value.toString());
			else if (PropertyName.equals("LastStatus"))
				this.LastStatus = Double.parseDouble(value.toString());
			else if (PropertyName.equals("MethodeTypeId"))
				this.MethodeTypeId = Integer.parseInt(value.toString());
			else if (PropertyName.equals("Monitoring"))
				this.Monitoring = Double.parseDouble(value.toString());
			else if (PropertyName.equals("OptionTypeId"))
				this.OptionTypeId = Integer.parseInt(value.toString());
			else if (PropertyName.equals("PlayerDB"))
				this.PlayerDB = String.valueOf(value.toString());
			else if (PropertyName.equals("PlayerId"))
				this.PlayerId = Long.parseLong(value.toString());
			else if (PropertyName.equals("PlaylistName"))
				this.PlaylistName = String.valueOf(value.toString());
			else if (PropertyName.equals("RSstatus"))
				this.RSstatus = String.valueOf(value.toString());
			else if (PropertyName.equals("ScreenBegin"))
				this.ScreenBegin = Long.parseLong(value.toString());
			else if (PropertyName.equals("ScreenEnd"))
				this.ScreenEnd = Long.parseLong(value.toString());
			else if (PropertyName.equals("ScreenOn"))
				this.ScreenOn = value.toString().equals("1");	
			else if (PropertyName.equals("SessionId"))
				this.SessionId = String.valueOf(value.toString());
			else if (PropertyName.equals("StatusType"))
				this.StatusType = Integer.parseInt(value.toString());
			else if (PropertyName.equals("Time"))
				this.Time = Long.parseLong(value.toString());
			else if (PropertyName.equals("TriggerDB"))
				this.TriggerDB = String.valueOf(value.toString());
			else if (PropertyName.equals("Volume"))
				this.Volume = Integer.parseInt(value.toString());
			else if (PropertyName.equals("colorId"))
				this.colorId = Long.parseLong(value.toString());
		}
		catch (Exception e) { }
	}

	/**
	 * Builds a PlayerStatus from a response object by looking up each property by name. Each
	 * lookup sits in its own try block, so one missing, mistyped or unparsable property does not
	 * stop the others.
	 */
	public static PlayerStatus Convert(SoapObject response)
	{
		// Uses the null-filled constructor, so any property that is not set below stays null.
		PlayerStatus obj = new PlayerStatus(true);//Bypass
		
		// Reused for every lookup. It is reassigned in each try before being read, so an earlier
		// value cannot leak into a later field.
		SoapPrimitive items;//Temp component for conversion
		
		// For example, a child holding "42" sets CurentPlaylistId to 42L. A child holding ""
		// throws NumberFormatException, which is caught, and the field stays null. A child that is
		// a nested SoapObject fails the SoapPrimitive cast and is skipped the same way.
		try {items = (SoapPrimitive)response.getProperty("CurentPlaylistId");if(items != null) obj.CurentPlaylistId = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("Date");if(items != null) obj.Date = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("DownloadPercent");if(items != null) obj.DownloadPercent = Integer.parseInt(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("DownloadSize");if(items != null) obj.DownloadSize = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("Id");if(items != null) obj.Id = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("IpAddress");if(items != null) obj.IpAddress = String.valueOf(items.toString());}catch(Exception e){}
        // Boolean.parseBoolean makes only "true" in any letter case true, so "1" yields false on
        // this path.
        try {items = (SoapPrimitive)response.getProperty("IsUpdated");if(items != null) obj.IsUpdated = Boolean.parseBoolean(items.toString());}catch(Exception e){}
        // Any exception from Utils.parseDate is swallowed, and LastEditDate stays null.
        try {items = (SoapPrimitive)response.getProperty("LastEditDate");if(items != null) obj.LastEditDate = Utils.parseDate(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("LastEditManagerId");if(items != null) obj.LastEditManagerId = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("LastNotify");if(items != null) obj.LastNotify = Double.parseDouble(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("LastStatus");if(items != null) obj.LastStatus = Double.parseDouble(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("MethodeTypeId");if(items != null) obj.MethodeTypeId = Integer.parseInt(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("Monitoring");if(items != null) obj.Monitoring = Double.parseDouble(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("OptionTypeId");if(items != null) obj.OptionTypeId = Integer.parseInt(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("PlayerDB");if(items != null) obj.PlayerDB = String.valueOf(items.toString());}catch(Exception e){}
        // The parse runs only when the lookup returned non-null. An exception thrown by the lookup
        // itself is caught here like a parse failure.
        try {items = (SoapPrimitive)response.getProperty("PlayerId");if(items != null) obj.PlayerId = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("PlaylistName");if(items != null) obj.PlaylistName = String.valueOf(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("RSstatus");if(items != null) obj.RSstatus = String.valueOf(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("ScreenBegin");if(items != null) obj.ScreenBegin = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("ScreenEnd");if(items != null) obj.ScreenEnd = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("ScreenOn");if(items != null) obj.ScreenOn = Boolean.parseBoolean(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("SessionId");if(items != null) obj.SessionId = String.valueOf(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("StatusType");if(items != null) obj.StatusType = Integer.parseInt(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("Time");if(items != null) obj.Time = Long.parseLong(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("TriggerDB");if(items != null) obj.TriggerDB = String.valueOf(items.toString());}catch(Exception e){}
        try {items = (SoapPrimitive)response.getProperty("Volume");if(items != null) obj.Volume = Integer.parseInt(items.toString());}catch(Exception e){}
        // This is the last of the 27 lookups, matching the property count. A new field also needs
        // its own line here, or Convert will leave it null.
        try {items = (SoapPrimitive)response.getProperty("colorId");if(items != null) obj.colorId = Long.parseLong(items.toString());}catch(Exception e){}
		
		// Never returns null. If response itself is null, every lookup throws
		// NullPointerException, each one is caught, and an object with all fields null comes back.
		return obj;
	}
}
