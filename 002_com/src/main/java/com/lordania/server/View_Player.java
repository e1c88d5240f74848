/*
 * Holds one player record as exchanged with a SOAP web service through ksoap2, and converts it
 * between wire text and typed Java fields. On the way out, ksoap2 walks indexes 0 to 34 through
 * getPropertyCount, getPropertyInfo and getProperty to name and read each field. On the way in,
 * text is parsed by index in setProperty(int), by element name in setProperty(String), or read
 * from a whole response element in the static Convert. The four index-based methods share one
 * fixed ordering of the 35 fields, so adding, removing or moving a field means editing every
 * switch and the count together.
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
 * Implements KvmSerializable so ksoap2 can read and write fields by index, and Serializable so an
 * instance can also go through Java object serialization; every field is a Date, Boolean, Long,
 * Integer or String, all of which are themselves serializable.
 */
public class View_Player implements KvmSerializable, Serializable
{
    /**
     * Pinning the stream version means Java serialization does not derive one from the class
     * shape, so adding a field does not by itself make older serialized instances unreadable.
     */
    private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * Fields are public boxed types, so each can hold null; Convert and View_Player(boolean) rely
	 * on that to leave values the response did not supply as null, and callers reading instances
	 * built those ways must handle null.
	 */
	public Date ActivationDate;
	public Boolean Active;
	public String Address1;
	public String Address2;
	public Long CategoryId;
	public String City;
	public String Company;
	public String Contact;
	public Long CountryId;
	public String CountryName;
	public Date ExpirationDate;
	public Long ExternalUpdate;
	public Long GroupId;
	public String GroupName;
	public Long Id;
	public String IpAddress;
	public String LastKnownIp;
	public Long ManagerId;
	public String MobilePhone;
	public String Name;
	public String Phone;
	public Long PlayerProfilId;
	public Integer PlayerTypeId;
	public String ProductName;
	public Integer ResolutionHeight;
	public Integer ResolutionWidth;
	public String SerialNumber;
	public Long ShowGPS;
	public Long ShowTrigger;
	public String State;
	public Long SubCategoryId;
	public String TimeZone;
	public String UniqueId;
	public String Version;
	public String Zip;
	
	/**
	 * Builds a player with non-null defaults: empty strings, zero for every numeric field, false
	 * for Active, and both dates set to the time of construction, so code reading a fresh instance
	 * never meets null.
	 */
	public View_Player()
	{	
		ActivationDate = new Date();
		Active = false;
		Address1 = "";
		Address2 = "";
		CategoryId = 0L;
		City = "";
		Company = "";
		Contact = "";
		CountryId = 0L;
		CountryName = "";
		ExpirationDate = new Date();
		ExternalUpdate = 0L;
		GroupId = 0L;	
		GroupName = "";
		Id = 0L;
		IpAddress = "";
		LastKnownIp = "";
		ManagerId = 0L;
		MobilePhone = "";
		Name = "";
		Phone = "";
		PlayerProfilId = 0L;
		PlayerTypeId = 0;	
		ProductName = "";
		ResolutionHeight = 0;
		ResolutionWidth = 0;
		SerialNumber = "";
		ShowGPS = 0L;
		ShowTrigger = 0L;
		State = "";
		SubCategoryId = 0L;
		TimeZone = "";
		UniqueId = "";
		Version = "";
		Zip = "";		
	}
	
	/**
	 * Leaves every field null instead of applying the defaults above; Convert starts from this so
	 * a field stays null when its element is absent or unparseable, which tells "not sent" apart
	 * from an empty string or zero.
	 */
	public View_Player(boolean init)
	{		
	}
	
	/**
	 * Assigns each argument to the field of the same name, storing references as given, so null
	 * arguments give null fields and the two Date objects are the same objects the caller holds.
	 */
	public View_Player(Date ActivationDate, Boolean Active, String Address1, String Address2, Long CategoryId, String City, String Company, String Contact, Long CountryId, String CountryName, Date ExpirationDate, 
			Long ExternalUpdate, Long GroupId, String GroupName, Long Id, String IpAddress, String LastKnownIp, Long ManagerId, String MobilePhone, String Name, String Phone, Long PlayerProfilId, Integer PlayerTypeId, 
			String ProductName, Integer ResolutionHeight, Integer ResolutionWidth, String SerialNumber, Long ShowGPS, Long ShowTrigger, String State, Long SubCategoryId, String TimeZone, String UniqueId, String Version, String Zip)
	{
		this.ActivationDate = ActivationDate;
		this.Active = Active;
		this.Address1 = Address1;
		this.Address2 = Address2;		
		this.CategoryId = CategoryId;		
		this.City = City;
		this.Company = Company;
		this.Contact = Contact;		
		this.CountryId = CountryId;		
		this.CountryName = CountryName;
		this.ExpirationDate = ExpirationDate;
		this.ExternalUpdate = ExternalUpdate;
		this.GroupId = GroupId;		
		this.GroupName = GroupName;
		this.Id = Id;
		this.IpAddress = IpAddress;
		this.LastKnownIp = LastKnownIp;
		this.ManagerId = ManagerId;
		this.MobilePhone = MobilePhone;
		this.Name = Name;
		this.Phone = Phone;
		this.PlayerProfilId = PlayerProfilId;
		this.PlayerTypeId = PlayerTypeId;		
		this.ProductName = ProductName;
		this.ResolutionHeight = ResolutionHeight;
		this.ResolutionWidth = ResolutionWidth;
		this.SerialNumber = SerialNumber;
		this.ShowGPS = ShowGPS;
		this.ShowTrigger = ShowTrigger;
		this.State = State;		
		this.SubCategoryId = SubCategoryId;
		this.TimeZone = TimeZone;	
		this.UniqueId = UniqueId;
		this.Version = Version;
		this.Zip = Zip;			
	}
	
	/**
	 * Returns the field at the given wire index; ksoap2 calls this for each index below
	 * getPropertyCount when writing the object, pairing it with getPropertyInfo for the same
	 * index, e.g. index 14 returns Id and getPropertyInfo(14) names it "Id".
	 */
	@Override
	public Object getProperty(int arg0)
	{
		switch (arg0)
		{
			case 0:
				return ActivationDate;
				
			case 1:
				return Active;
				
			case 2:
				return Address1;
				
			case 3:
				return Address2;
				
			case 4:
				return CategoryId;	
				
			case 5:
				return City;			
				
			case 6:
				return Company;
				
			case 7:
				return Contact;
				
			case 8:
				return CountryId;			
					
			case 9:
				return CountryName;			
					
			case 10:
				return ExpirationDate;
					
			case 11:
				return ExternalUpdate;

			case 12:
				return GroupId;			
					
			case 13:
				return GroupName;
					
			case 14:
				return Id;
					
			case 15:
				return IpAddress;
					
			case 16:
				return LastKnownIp;			
					
			case 17:
				return ManagerId;
				
			case 18:
				return MobilePhone;
				
			case 19:
				return Name;			
				
			case 20:
				return Phone;
				
			case 21:
				return PlayerProfilId;			
				
			case 22:
				return PlayerTypeId;			
				
			case 23:
				return ProductName;
				
			case 24:
				return ResolutionHeight;			
				
			case 25:
				return ResolutionWidth;
				
			case 26:
				return SerialNumber;		
				
			case 27:
				return ShowGPS;		
				
			case 28:
				return ShowTrigger;		
				
			case 29:
				return State;		
				
			case 30:
				return SubCategoryId;
				
			case 31:
				return TimeZone;		
				
			case 32:
				return UniqueId;		
				
			case 33:
				return Version;		
				
			case 34:
				return Zip;			
		}
		// Indexes outside 0 to 34, including negatives, fall through the switch and yield null
		// rather than throwing.
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Must equal the number of cases in the index switches: 35 covers indexes 0 through 34, so
		// a higher count without a matching case would make getProperty return null and leave the
		// PropertyInfo unnamed for the new index.
		return 35;
	}

	/**
	 * Fills the caller-supplied PropertyInfo with the element name and type for one index; every
	 * index reports PropertyInfo.STRING_CLASS whatever the Java type of the field.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		switch (index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ActivationDate";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Active";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address1";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address2";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CategoryId";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "City";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Company";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Contact";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CountryId";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CountryName";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ExpirationDate";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ExternalUpdate";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupId";
				break;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupName";
				break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IpAddress";
				break;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastKnownIp";
				break;
			case 17:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ManagerId";
				break;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MobilePhone";
				break;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Phone";
				break;
			case 21:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerProfilId";
				break;
			case 22:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerTypeId";
				break;
			case 23:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ProductName";
				break;
			case 24:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ResolutionHeight";
				break;
			case 25:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ResolutionWidth";
				break;
			case 26:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SerialNumber";
				break;
			case 27:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ShowGPS";
				break;
			case 28:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ShowTrigger";
				break;
			case 29:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "State";
				break;
			case 30:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SubCategoryId";
				break;
			case 31:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TimeZone";
				break;
			case 32:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "UniqueId";
				break;
			case 33:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Version";
				break;
			case 34:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Zip";
				break;
		}
		// Runs after the switch for every index, so even an out-of-range index leaves info with
		// this namespace but with whatever name and type it already held.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Stores an incoming value by wire index, parsing its text into the field's type, in the same
	 * index order as getProperty. There is no null check or catch here, so a null value throws
	 * NullPointerException at toString, and text such as "12a" for a Long or Integer field throws
	 * NumberFormatException to the caller, leaving that field unchanged.
	 */
	@Override
	public void setProperty(int index, Object value)
	{
		switch (index)
		{
			case 0:
				// The value's text goes to Utils.parseDate; anything it throws leaves this method,
				// since nothing here catches it.
				ActivationDate = Utils.parseDate(value.toString());
				break;
			case 1:
				// Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes"
				// or anything else gives false. The by-name setProperty reads the same field
				// differently, treating only "1" as true.
				Active = Boolean.parseBoolean(value.toString());
				break;
			case 2:
				Address1 = String.valueOf(value.toString());
				break;
			case 3:
				Address2 = String.valueOf(value.toString());
				break;
			case 4:
				// Long.parseLong accepts an optional sign and decimal digits only, e.g. "42" gives
				// 42L while "42.0" or " 42" throws; text beyond the long range also throws.
				CategoryId = Long.parseLong(value.toString());
				break;
			case 5:
				City = String.valueOf(value.toString());
				break;
			case 6:
				Company = String.valueOf(value.toString());
				break;
			case 7:
				Contact = String.valueOf(value.toString());
				break;
			case 8:
				CountryId = Long.parseLong(value.toString());
				break;
			case 9:
				CountryName = String.valueOf(value.toString());
				break;
			case 10:
				ExpirationDate = Utils.parseDate(value.toString());
				break;
			case 11:
				ExternalUpdate = Long.parseLong(value.toString());
				break;
			case 12:
				GroupId = Long.parseLong(value.toString());
				break;
			case 13:
				GroupName = String.valueOf(value.toString());
				break;
			case 14:
				Id = Long.parseLong(value.toString());
				break;
			case 15:
				IpAddress = String.valueOf(value.toString());
				break;
			case 16:
				LastKnownIp = String.valueOf(value.toString());
				break;
			case 17:
				ManagerId = Long.parseLong(value.toString());
				break;
			case 18:
				MobilePhone = String.valueOf(value.toString());
				break;
			case 19:
				Name = String.valueOf(value.toString());
				break;
			case 20:
				Phone = String.valueOf(value.toString());
				break;
			case 21:
				PlayerProfilId = Long.parseLong(value.toString());
				break;
			case 22:
				// Integer fields reject text above 2147483647 with NumberFormatException even when
				// it is a valid whole number, e.g. "3000000000".
				PlayerTypeId = Integer.parseInt(value.toString());
				break;
			case 23:
				ProductName = String.valueOf(value.toString());
				break;
			case 24:
				ResolutionHeight = Integer.parseInt(value.toString());
				break;
			case 25:
				ResolutionWidth = Integer.parseInt(value.toString());
				break;
			case 26:
				SerialNumber = String.valueOf(value.toString());
				break;
			case 27:
				ShowGPS = Long.parseLong(value.toString());
				break;
			case 28:
				ShowTrigger = Long.parseLong(value.toString());
				break;
			case 29:
				State = String.valueOf(value.toString());
				break;
			case 30:
				SubCategoryId = Long.parseLong(value.toString());
				break;
			case 31:
				TimeZone = String.valueOf(value.toString());
				break;
			case 32:
				UniqueId = String.valueOf(value.toString());
				break;
			case 33:
				Version = String.valueOf(value.toString());
				break;
			case 34:
				Zip = String.valueOf(value.toString());
				break;
		}
	}
	
	/**
	 * Builds a player from a response element by looking each field up by name, so the order of
	 * children in root does not matter. Each field has its own try block: a lookup that throws, a
	 * child that is not a SoapPrimitive so the cast fails, or text that does not parse only skips
	 * that field, and the rest still load. Skipped fields stay null because the instance comes
	 * from View_Player(boolean). A null root makes every block fail and returns an all-null
	 * player.
	 */
	public static View_Player Convert(SoapObject root)
	{		
		View_Player player = new View_Player(true);
	
		try
		{
			SoapPrimitive field0 = (SoapPrimitive) root.getProperty("ActivationDate");
			
			// Guards lookups that return null; without the check toString would throw, which the
			// catch would absorb with the same outcome of a null field.
			if (field0 != null)
				player.ActivationDate = Utils.parseDate(field0.toString());
		}		
		catch (Exception e)
		{		
		}
		
		try
		{
			// Parsed with Boolean.parseBoolean as in setProperty(int), so text "1" becomes false
			// here but true through setProperty(String).
			SoapPrimitive field1 = (SoapPrimitive) root.getProperty("Active");
			
			if (field1 != null)
				player.Active = Boolean.parseBoolean(field1.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field2 = (SoapPrimitive) root.getProperty("Address1");		
			
			if (field2 != null)
				player.Address1 = String.valueOf(field2.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field3 = (SoapPrimitive) root.getProperty("Address2");		
			
			if (field3 != null)
				player.Address2 = String.valueOf(field3.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			// If the text is not a whole number, e.g. "", parseLong throws and CategoryId remains
			// null, not zero.
			SoapPrimitive field4 = (SoapPrimitive) root.getProperty("CategoryId");		
			
			if (field4 != null)
				player.CategoryId = Long.parseLong(field4.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field5 = (SoapPrimitive) root.getProperty("City");		
			
			if (field5 != null)
				player.City = String.valueOf(field5.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field6 = (SoapPrimitive) root.getProperty("Company");		
			
			if (field6 != null)
				player.Company = String.valueOf(field6.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field7 = (SoapPrimitive) root.getProperty("Contact");		
			
			if (field7 != null)
				player.Contact = String.valueOf(field7.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field8 = (SoapPrimitive) root.getProperty("CountryId");		
			
			if (field8 != null)
				player.CountryId = Long.parseLong(field8.toString());
		}
		catch (Exception e)
		{		
		}
		
		try
		{
			SoapPrimitive field9 = (SoapPrimitive) root.getProperty("CountryName");		
			
			if (field9 != null)
				player.CountryName = String.valueOf(field9.toString());
		}
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field10 = (SoapPrimitive) root.getProperty("ExpirationDate");		
			
			if (field10 != null)
				player.ExpirationDate = Utils.parseDate(field10.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field11 = (SoapPrimitive) root.getProperty("ExternalUpdate");		
			
			if (field11 != null)
				player.ExternalUpdate = Long.parseLong(field11.toString());
		}		
		catch (Exception e)
		{			
		}

		try
		{
			SoapPrimitive field12 = (SoapPrimitive) root.getProperty("GroupId");		
			
			if (field12 != null)
				player.GroupId = Long.parseLong(field12.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field13 = (SoapPrimitive) root.getProperty("GroupName");		
			
			if (field13 != null)
				player.GroupName = String.valueOf(field13.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field14 = (SoapPrimitive) root.getProperty("Id");		
			
			if (field14 != null)
				player.Id = Long.parseLong(field14.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field15 = (SoapPrimitive) root.getProperty("IpAddress");		
			
			if (field15 != null)
				player.IpAddress = String.valueOf(field15.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field16 = (SoapPrimitive) root.getProperty("LastKnownIp");		
			
			if (field16 != null)
				player.LastKnownIp = String.valueOf(field16.toString());
		}		
		catch (Exception e)
		{			
		}
	
		try
		{
			SoapPrimitive field17 = (SoapPrimitive) root.getProperty("ManagerId");		
			
			if (field17 != null)
				player.ManagerId = Long.parseLong(field17.toString());
		}		
		catch (Exception e)
		{			
		}		
		
		try
		{
			SoapPrimitive field18 = (SoapPrimitive) root.getProperty("MobilePhone");		
			
			if (field18 != null)
				player.MobilePhone = String.valueOf(field18.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field19 = (SoapPrimitive) root.getProperty("Name");		
			
			if (field19 != null)
				player.Name = String.valueOf(field19.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field20 = (SoapPrimitive) root.getProperty("Phone");		
			
			if (field20 != null)
				player.Phone = String.valueOf(field20.toString());
		}		
		catch (Exception e)
		{			
		}

		try
		{
			SoapPrimitive field21 = (SoapPrimitive) root.getProperty("PlayerProfilId");		
			
			if (field21 != null)
				player.PlayerProfilId = Long.parseLong(field21.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field22 = (SoapPrimitive) root.getProperty("PlayerTypeId");		
			
			if (field22 != null)
				player.PlayerTypeId = Integer.parseInt(field22.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field23 = (SoapPrimitive) root.getProperty("ProductName");		
			
			if (field23 != null)
				player.ProductName = String.valueOf(field23.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field24 = (SoapPrimitive) root.getProperty("ResolutionHeight");		
			
			if (field24 != null)
				player.ResolutionHeight = Integer.parseInt(field24.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field25 = (SoapPrimitive) root.getProperty("ResolutionWidth");		
			
			if (field25 != null)
				player.ResolutionWidth = Integer.parseInt(field25.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field26 = (SoapPrimitive) root.getProperty("SerialNumber");		
			
			if (field26 != null)
				player.SerialNumber = String.valueOf(field26.toString());
		}		
		catch (Exception e)
		{			
		}

		try
		{
			SoapPrimitive field27 = (SoapPrimitive) root.getProperty("ShowGPS");		
			
			if (field27 != null)
				player.ShowGPS = Long.parseLong(field27.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field28 = (SoapPrimitive) root.getProperty("ShowTrigger");		
			
			if (field28 != null)
				player.ShowTrigger = Long.parseLong(field28.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field29 = (SoapPrimitive) root.getProperty("State");		
			
			if (field29 != null)
				player.State = String.valueOf(field29.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field30 = (SoapPrimitive) root.getProperty("SubCategoryId");		
			
			if (field30 != null)
				player.SubCategoryId = Long.parseLong(field30.toString());
		}		
		catch (Exception e)
		{			
		}

		try
		{
			SoapPrimitive field31 = (SoapPrimitive) root.getProperty("TimeZone");		
			
			if (field31 != null)
				player.TimeZone = String.valueOf(field31.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field32 = (SoapPrimitive) root.getProperty("UniqueId");		
			
			if (field32 != null)
				player.UniqueId = String.valueOf(field32.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			SoapPrimitive field33 = (SoapPrimitive) root.getProperty("Version");		
			
			if (field33 != null)
				player.Version = String.valueOf(field33.toString());
		}		
		catch (Exception e)
		{			
		}
		
		try
		{
			// Because every lookup is by name and each block touches only its own field, the
			// blocks give the same result in any order.
			SoapPrimitive field34 = (SoapPrimitive) root.getProperty("Zip");		
			
			if (field34 != null)
				player.Zip = String.valueOf(field34.toString());
		}		
		catch (Exception e)
		{			
		}
		
		// The returned instance is never null; callers find missing or unparseable fields by
		// checking each one for null.
		return player;
		
	}

	/**
	 * Sets one field from its element name, for callers holding name/value pairs rather than wire
	 * indexes. A null value returns at once and keeps the current field, and a name matching no
	 * branch changes nothing.
	 */
	public void setProperty(String propertyName, Object value)
	{
		if (value == null)
			return;
		
		// The try covers the whole chain, so a parse failure, an exception from Utils.parseDate or
		// a null propertyName at the first equals is swallowed; the field keeps its previous value
		// and the caller gets no signal.
		try
		{
			// Names compare case-sensitively with equals, so "id" matches nothing. Active is set
			// to true only when the text is exactly "1"; "true" gives false here, the reverse of
			// parseBoolean in the other setters.
			if (propertyName.equals("ActivationDate"))
				ActivationDate = Utils.parseDate(value.toString());
			
			else if (propertyName.equals("Active"))
				Active = value.toString().equals("1");
			
			else if (propertyName.equals("Address1"))
				Address1 = String.valueOf(value.toString());	
			
			else if (propertyName.equals("Address2"))
				Address2 = String.valueOf(value.toString());	
			
			else if (propertyName.equals("CategoryId"))
				CategoryId = Long.parseLong(value.toString());
			
			else if (propertyName.equals("City"))
				City = String.valueOf(value.toString());
			
			else if (propertyName.equals("Company"))
				Company = String.valueOf(value.toString());	
			
			else if (propertyName.equals("Contact"))
				Contact = String.valueOf(value.toString());	
			
			else if (propertyName.equals("CountryId"))
				CountryId = Long.parseLong(value.toString());
			
			else if (propertyName.equals("CountryName"))
				CountryName = String.valueOf(value.toString());	
			
			else if (propertyName.equals("ExpirationDate"))
				ExpirationDate = Utils.parseDate(value.toString());
			
			else if (propertyName.equals("ExternalUpdate"))
				ExternalUpdate = Long.parseLong(value.toString());
			
			else if (propertyName.equals("GroupId"))
				GroupId = Long.parseLong(value.toString());
			
			else if (propertyName.equals("GroupName"))
				GroupName  = String.valueOf(value.toString());	
			
			else if (propertyName.equals("Id"))
				Id = Long.parseLong(value.toString());
			
			else if (propertyName.equals("IpAddress"))
				IpAddress = String.valueOf(value.toString());
			
			else if (propertyName.equals("LastKnownIp"))
				LastKnownIp = String.valueOf(value.toString());	
			
			else if (propertyName.equals("ManagerId"))
				ManagerId = Long.parseLong(value.toString());
			
			else if (propertyName.equals("MobilePhone"))
				MobilePhone = String.valueOf(value.toString());	
			
			else if (propertyName.equals("Name"))
				Name = String.valueOf(value.toString());	
			
			else if (propertyName.equals("Phone"))
				Phone = String.valueOf(value.toString());	
			
			else if (propertyName.equals("PlayerProfilId"))
				PlayerProfilId = Long.parseLong(value.toString());
			
			else if (propertyName.equals("PlayerTypeId"))
				PlayerTypeId = Integer.parseInt(value.toString());
			
			else if (propertyName.equals("ProductName"))
				ProductName = String.valueOf(value.toString());	
			
			else if (propertyName.equals("ResolutionHeight"))
				ResolutionHeight = Integer.parseInt(value.toString());
			
			else if (propertyName.equals("ResolutionWidth"))
				ResolutionWidth = Integer.parseInt(value.toString());
			
			else if (propertyName.equals("SerialNumber"))
				SerialNumber = String.valueOf(value.toString());
			
			else if (propertyName.equals("ShowGPS"))
				ShowGPS = Long.parseLong(value.toString());
			
			else if (propertyName.equals("ShowTrigger"))
				ShowTrigger = Long.parseLong(value.toString());
			
			else if (propertyName.equals("State"))
				State = String.valueOf(value.toString());	
			
			else if (propertyName.equals("SubCategoryId"))
				SubCategoryId = Long.parseLong(value.toString());
			
			else if (propertyName.equals("TimeZone"))
				TimeZone = String.valueOf(value.toString());
			
			else if (propertyName.equals("UniqueId"))
				UniqueId = String.valueOf(value.toString());
			
			else if (propertyName.equals("Version"))
				Version = String.valueOf(value.toString());
			
			else if (propertyName.equals("Zip"))
				Zip = String.valueOf(value.toString());
		}
		catch(Exception ex)
		{
			
		}
	}	
}
