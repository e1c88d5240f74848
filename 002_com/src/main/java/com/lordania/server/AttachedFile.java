/*
 * Carries one attached-file record between the app and a SOAP service through ksoap2. It exposes
 * eight fields by index 0 to 7, and the same order is used by getProperty, getPropertyInfo and
 * setProperty(int, Object). Outgoing data is read through those index methods. Incoming data is
 * filled either by name through setProperty(String, Object) or by the static Convert, which reads
 * each named primitive from a SoapObject on its own. Values that are missing or fail to parse are
 * skipped rather than stopping the rest.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Fields are public and are assigned directly by Convert, so a field may be null when it was built
 * with the boolean constructor.
 */
public class AttachedFile implements KvmSerializable, Serializable {

	/**
	 * Banner, ErrorType and FacebookApp use the same constant, but Java serialization checks it
	 * per class, so sharing it ties nothing together.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Held as a plain Long rather than a Date, so Convert parses it with Long.parseLong and leaves
	 * it null on non-numeric text.
	 */
	public Long CreationDate;
	public Long Id;
	public Long Length;
	public Long MediaId;
	public String MediaPath;
	public String Name;
	public Integer Number;
	public Long TypeId;
	
	/**
	 * Gives every field a zero or empty value so that none is null, unlike the boolean constructor
	 * used by Convert.
	 */
	public AttachedFile() {
		
		CreationDate = 0L; 
		Id = 0L; 
		Length = 0L; 
		MediaId = 0L; 
		MediaPath = ""; 
		Name = ""; 
		Number = 0; 
		TypeId = 0L; 
	}

	// Leaves all fields unset; used by Convert
	public AttachedFile(boolean isConverted) {
	}

	/**
	 * Stores each argument as given; nulls are accepted and later returned as-is by getProperty.
	 */
	public AttachedFile(Long creationDate, Long id, Long length, Long mediaId, String mediaPath, String name, Integer number, Long typeId) {
		super();
		this.CreationDate = creationDate; 
		this.Id = id; 
		this.Length = length; 
		this.MediaId = mediaId; 
		this.MediaPath = mediaPath; 
		this.Name = name; 
		this.Number = number; 
		this.TypeId = typeId; 
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of index cases in getProperty, getPropertyInfo and
		// setProperty(int, Object); a new field needs a case added in all four, in the same
		// position.
		return 8;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return this.CreationDate ;
			case 1:
				return this.Id;
			case 2:
				return this.Length;
			case 3:
				return this.MediaId;
			case 4:
				return this.MediaPath;
			case 5:
				return this.Name ;
			case 6:
				return this.Number;
			case 7:
				return this.TypeId;
		}
		// Any index outside 0 to 7 yields null.
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch(index){
			case 0:
				// Every field, numbers included, is declared as a string property, so the service
				// sees only the name and string type from here.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CreationDate";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Length";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaId";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MediaPath";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Number";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TypeId";
				break;
		}
		// Runs after the switch, so even an out-of-range index gets the namespace while its type
		// and name stay untouched.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {

		switch(index){
			case 0:
				// Unlike the by-name setter, there is no null check or catch here: a null value
				// throws NullPointerException and text such as "12x" throws NumberFormatException
				// to the caller.
				this.CreationDate = Long.parseLong(value.toString());
				break;
			case 1:
				this.Id = Long.parseLong(value.toString());
				break;
			case 2:
				this.Length = Long.parseLong(value.toString());
				break;
			case 3:
				this.MediaId = Long.parseLong(value.toString());
				break;
			case 4:
				this.MediaPath = String.valueOf(value.toString());
				break;
			case 5:
				this.Name = String.valueOf(value.toString());
				break;
			case 6:
				this.Number = Integer.parseInt(value.toString());
				break;
			case 7:
				this.TypeId = Long.parseLong(value.toString());
				break;
		}
	}


	/**
	 * A null value is ignored, and an unknown or differently cased name matches nothing. Any parse
	 * failure is swallowed, leaving the field at its previous value.
	 */
	public void setProperty(String propertyName, Object value) {

		if (value == null)
			return;

		try{

			if (propertyName.equals("CreationDate"))
				this.CreationDate = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("Id"))
				this.Id = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("Length"))
				this.Length = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("MediaId"))
				this.MediaId = Long.parseLong(value.toString()); 
			else

			if (propertyName.equals("MediaPath"))
				this.MediaPath = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("Name"))
				this.Name = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("Number"))
				this.Number = Integer.parseInt(value.toString()); 
			else

			if (propertyName.equals("TypeId"))
				this.TypeId = Long.parseLong(value.toString()); 

		}catch(Exception e){}
	}


	/**
	 * Starts from the boolean constructor, so a property absent from obj leaves its field null
	 * instead of 0 or empty.
	 */
	public static AttachedFile Convert(SoapObject obj) {
		AttachedFile p = new AttachedFile(true);
		SoapPrimitive temp;

		try{
			// Each field has its own try, so a bad value only skips that field. For example,
			// Number "12x" leaves Number null while TypeId is still read. A failed cast to
			// SoapPrimitive is caught the same way.
			temp = (SoapPrimitive) obj.getProperty("CreationDate");
			if (temp != null)
				p.CreationDate = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Id");
			if (temp != null)
				p.Id = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Length");
			if (temp != null)
				p.Length = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("MediaId");
			if (temp != null)
				p.MediaId = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("MediaPath");
			if (temp != null)
				p.MediaPath = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Name");
			if (temp != null)
				p.Name = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("Number");
			if (temp != null)
				p.Number = Integer.parseInt(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("TypeId");
			if (temp != null)
				p.TypeId = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		return p;
	}

}
