/*
 * Carries one banner record between the app and a SOAP service through ksoap2, with sixteen fields
 * addressed by index 0 to 15. The index order is shared by getPropertyCount, getProperty,
 * getPropertyInfo and setProperty(int, Object). Incoming data arrives by name through
 * setProperty(String, Object) or through the static Convert, which reads each property from a
 * SoapObject on its own. The setters do not read booleans the same way: the by-name setter treats
 * only "1" as true, while the index setter and Convert use Boolean.parseBoolean. Date fields are
 * parsed with Utils.parseDate.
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
 * All fields are public; Convert assigns them directly and leaves them null when they are absent
 * from the response.
 */
public class Banner implements KvmSerializable, Serializable {

	/**
	 * Same constant as the other classes in this package; serialization compares it per class.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	public Boolean Active;
	public Boolean AutoScale;
	/**
	 * CreationDate, DeletionDate and LastEditDate are Date objects built from text by
	 * Utils.parseDate on input.
	 */
	public Date CreationDate;
	public Boolean Deleted;
	public Date DeletionDate;
	public Integer Duration;
	public Integer DurationType;
	public Long FolderId;
	public Long GroupId;
	public Long Id;

	public Date LastEditDate;
	public Long LastEditManagerId;
	public Long ManagerIdAddedBy;
	public String Name;
	public Integer SizeHeight;
	public Integer SizeWidth;
	
	/**
	 * Dates start at new Date(0), the epoch, and flags at false, so no field is null after this
	 * constructor.
	 */
	public Banner() {
		
		Active = false; 
		AutoScale = false; 
		CreationDate = new Date(0); 
		Deleted = false; 
		DeletionDate = new Date(0); 
		Duration = 0; 
		DurationType = 0; 
		FolderId = 0L; 
		GroupId = 0L; 
		Id = 0L; 
		LastEditDate = new Date(0); 
		LastEditManagerId = 0L; 
		ManagerIdAddedBy = 0L; 
		Name = ""; 
		SizeHeight = 0; 
		SizeWidth = 0; 
	}

	// Leaves all fields unset; used by Convert
	public Banner(boolean isConverted) {
	}

	/**
	 * Takes the sixteen values in index order and stores each one as given, nulls included.
	 */
	public Banner(Boolean active, Boolean autoScale, Date creationDate, Boolean deleted, Date deletionDate, Integer duration, Integer durationType, Long folderId, Long groupId, Long id, Date lastEditDate, Long lastEditManagerId, Long managerIdAddedBy, String name, Integer sizeHeight, Integer sizeWidth) {
		super();
		this.Active = active; 
		this.AutoScale = autoScale; 
		this.CreationDate = creationDate; 
		this.Deleted = deleted; 
		this.DeletionDate = deletionDate; 
		this.Duration = duration; 
		this.DurationType = durationType; 
		this.FolderId = folderId; 
		this.GroupId = groupId; 
		this.Id = id; 
		this.LastEditDate = lastEditDate; 
		this.LastEditManagerId = lastEditManagerId; 
		this.ManagerIdAddedBy = managerIdAddedBy; 
		this.Name = name; 
		this.SizeHeight = sizeHeight; 
		this.SizeWidth = sizeWidth; 
	}

	@Override
	public int getPropertyCount() {
		// Must match the sixteen index cases used in the other three index-based methods.
		return 16;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return this.Active ;
			case 1:
				return this.AutoScale;
			case 2:
				// Returns the Date object itself, not text, even though getPropertyInfo declares
				// this index as a string.
				return this.CreationDate ;
			case 3:
				return this.Deleted;
			case 4:
				return this.DeletionDate ;
			case 5:
				return this.Duration ;
			case 6:
				return this.DurationType;
			case 7:
				return this.FolderId ;
			case 8:
				return this.GroupId ;
			case 9:
				return this.Id;
			case 10:
				return this.LastEditDate ;
			case 11:
				return this.LastEditManagerId ;
			case 12:
				return this.ManagerIdAddedBy ;
			case 13:
				return this.Name ;
			case 14:
				return this.SizeHeight ;
			case 15:
				return this.SizeWidth ;
		}
		// Any index outside 0 to 15 yields null.
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch(index){
			case 0:
				// Every index is declared with the string type, whatever the field's Java type.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Active";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AutoScale";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CreationDate";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Deleted";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DeletionDate";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Duration";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DurationType";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FolderId";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupId";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastEditDate";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastEditManagerId";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ManagerIdAddedBy";
				break;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SizeHeight";
				break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SizeWidth";
				break;
		}
		// Set after the switch, so an out-of-range index still gets the namespace while its name
		// and type stay unchanged.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {

		switch(index){
			case 0:
				// Boolean.parseBoolean is true only for "true" in any letter case. A value of "1"
				// sets false here, though setProperty(String, Object) would set true.
				this.Active = Boolean.parseBoolean(value.toString());
				break;
			case 1:
				this.AutoScale = Boolean.parseBoolean(value.toString());
				break;
			case 2:
				// Nothing catches failures in this method, so an exception from Utils.parseDate,
				// or a null value, reaches the caller.
				this.CreationDate = Utils.parseDate(value.toString());
				break;
			case 3:
				this.Deleted = Boolean.parseBoolean(value.toString());
				break;
			case 4:
				this.DeletionDate = Utils.parseDate(value.toString());
				break;
			case 5:
				// Integer.parseInt throws on text outside the int range, for example "3000000000",
				// or on any non-digit text.
				this.Duration = Integer.parseInt(value.toString());
				break;
			case 6:
				this.DurationType = Integer.parseInt(value.toString());
				break;
			case 7:
				this.FolderId = Long.parseLong(value.toString());
				break;
			case 8:
				this.GroupId = Long.parseLong(value.toString());
				break;
			case 9:
				this.Id = Long.parseLong(value.toString());
				break;
			case 10:
				this.LastEditDate = Utils.parseDate(value.toString());
				break;
			case 11:
				this.LastEditManagerId = Long.parseLong(value.toString());
				break;
			case 12:
				this.ManagerIdAddedBy = Long.parseLong(value.toString());
				break;
			case 13:
				this.Name = String.valueOf(value.toString());
				break;
			case 14:
				this.SizeHeight = Integer.parseInt(value.toString());
				break;
			case 15:
				this.SizeWidth = Integer.parseInt(value.toString());
				break;
		}
	}


	/**
	 * A null value is ignored, and names must match exactly, including case. Any exception from
	 * parsing is swallowed, leaving the field unchanged.
	 */
	public void setProperty(String propertyName, Object value) {

		if (value == null)
			return;

		try{

			// Only the exact text "1" gives true; "true", "0" or anything else gives false. This
			// differs from Convert and setProperty(int, Object).
			if (propertyName.equals("Active"))
				this.Active = (value.toString().equals("1")?true:false); 
			else

			if (propertyName.equals("AutoScale"))
				this.AutoScale = (value.toString().equals("1")?true:false); 
			else

			if (propertyName.equals("CreationDate"))
				this.CreationDate = Utils.parseDate (value.toString()); 
			else

			if (propertyName.equals("Deleted"))
				this.Deleted = (value.toString().equals("1")?true:false); 
			else

			if (propertyName.equals("DeletionDate"))
				this.DeletionDate = Utils.parseDate (value.toString()); 
			else

			if (propertyName.equals("Duration"))
				this.Duration = Integer.parseInt(value.toString()); 
			else

			if (propertyName.equals("DurationType"))
				this.DurationType = Integer.parseInt(value.toString()); 
			else

			if (propertyName.equals("FolderId"))
				this.FolderId = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("GroupId"))
				this.GroupId = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("Id"))
				this.Id = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("LastEditDate"))
				this.LastEditDate = Utils.parseDate (value.toString()); 
			else

			if (propertyName.equals("LastEditManagerId"))
				this.LastEditManagerId = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("ManagerIdAddedBy"))
				this.ManagerIdAddedBy = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("Name"))
				this.Name = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("SizeHeight"))
				this.SizeHeight = Integer.parseInt(value.toString()); 
			else

			if (propertyName.equals("SizeWidth"))
				this.SizeWidth = Integer.parseInt(value.toString()); 

		}catch(Exception e){}
	}


	/**
	 * Fills a Banner from a SoapObject one property at a time, starting from the boolean
	 * constructor, so every field missing from obj stays null.
	 */
	public static Banner Convert(SoapObject obj) {
		Banner p = new Banner(true);
		SoapPrimitive temp;

		try{
			temp = (SoapPrimitive) obj.getProperty("Active");
			// Boolean.parseBoolean turns "true" into true but "1" into false, unlike the by-name
			// setter.
			if (temp != null)
				p.Active = Boolean.parseBoolean(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("AutoScale");
			if (temp != null)
				p.AutoScale = Boolean.parseBoolean(temp.toString()); 
		}catch(Exception e){}

		try{
			// Whatever Utils.parseDate throws is caught, leaving CreationDate null; the same holds
			// for the other two dates.
			temp = (SoapPrimitive) obj.getProperty("CreationDate");
			if (temp != null)
				p.CreationDate = Utils.parseDate (temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Deleted");
			if (temp != null)
				p.Deleted = Boolean.parseBoolean(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("DeletionDate");
			if (temp != null)
				p.DeletionDate = Utils.parseDate (temp.toString()); 
		}catch(Exception e){}

		try{
			// Each numeric field has its own try, so text such as "5s" leaves Duration null while
			// DurationType and the rest are still read.
			temp = (SoapPrimitive) obj.getProperty("Duration");
			if (temp != null)
				p.Duration = Integer.parseInt(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("DurationType");
			if (temp != null)
				p.DurationType = Integer.parseInt(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("FolderId");
			if (temp != null)
				p.FolderId = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("GroupId");
			if (temp != null)
				p.GroupId = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Id");
			if (temp != null)
				p.Id = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("LastEditDate");
			if (temp != null)
				p.LastEditDate = Utils.parseDate (temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("LastEditManagerId");
			if (temp != null)
				p.LastEditManagerId = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("ManagerIdAddedBy");
			if (temp != null)
				p.ManagerIdAddedBy = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Name");
			if (temp != null)
				p.Name = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("SizeHeight");
			if (temp != null)
				p.SizeHeight = Integer.parseInt(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("SizeWidth");
			if (temp != null)
				p.SizeWidth = Integer.parseInt(temp.toString()); 
		}catch(Exception e){}

		// Fields whose property was missing, not a primitive, or unparseable are null here, not
		// the defaults of the no-argument constructor.
		return p;
	}

}
