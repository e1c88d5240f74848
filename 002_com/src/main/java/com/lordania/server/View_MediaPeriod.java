/*
 * Holds one media period row exchanged with a SOAP web service through ksoap2, as twelve public
 * boxed fields. ksoap2 reads and writes it by index: getPropertyCount bounds the indices,
 * getProperty and getPropertyInfo give each field's value and wire name, and the two setProperty
 * overloads fill fields back from text. Convert builds an instance from a received SoapObject by
 * property name, starting from all-null fields. The index order 0 to 11 is shared by getProperty,
 * getPropertyInfo and setProperty(int, Object), so a field added or moved must change in all three
 * and in the count.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class View_MediaPeriod implements KvmSerializable, Serializable {
	/**
	 * Fixes the Java serialization version so serialized instances stay readable while the field
	 * set is unchanged.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	
	public Integer Day;
	public Long DayBegin;
	public Long DayEnd; 
	public Integer DeletedPeriod;
	public Integer DeletedValidity;
	public Long HourBegin;
	public Long HourEnd;
	public Long MediaId;
	public Long MediaPeriodId;
	public Long MediaPeriodValidityId;
	public Long MediaTypeId;
	public String Name;
	
	/**
	 * Returns the field at the given index, or null for an index outside 0 to 11; a field may
	 * itself be null when the object came from Convert or the boolean constructor.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return Day;
		case 1:
			return DayBegin;
		case 2:
			return DayEnd;
		case 3:
			return DeletedPeriod;
		case 4:
			return DeletedValidity;
		case 5:
			return HourBegin;
		case 6:
			return HourEnd;
		case 7:
			return MediaId;
		case 8:
			return MediaPeriodId;
		case 9:
			return MediaPeriodValidityId;		
		case 10:
			return MediaTypeId;
		case 11:
			return Name;
		}		
		return null;
	}
	
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 walks
		// the indices from 0 up to this count.
		return 12;
	}
	
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {	
        switch (index)
        {
        case 0:
        	// Every field, numeric or not, is declared as a string, so numbers travel as their
        	// text form and the setProperty overloads parse them back.
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "Day";
            break;
        case 1:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "DayBegin";
            break;
        case 2:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "DayEnd";
            break;
        case 3:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "DeletedPeriod";
            break;
        case 4:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "DeletedValidity";
            break;
        case 5:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "HourBegin";
            break;
        case 6:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "HourEnd";
            break;    
        case 7:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "MediaId";
            break;    
        case 8:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "MediaPeriodId";
            break;   
        case 9:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "MediaPeriodValidityId";
            break;              
        case 10:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "MediaTypeId";
            break;
        case 11:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "Name";
            break;
        }
        // Runs for every index, including ones with no case, so each property carries the
        // service's data contract namespace.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}  

	public void setProperty(String Name, Object Value){
		// A null value leaves the field as it was instead of clearing it.
		if (Value == null) return;
		// Any parse failure is swallowed: setting "DayBegin" to "12x" throws NumberFormatException
		// inside, and DayBegin keeps its old value. Names are matched case-sensitively, and an
		// unknown name changes nothing.
		try {
			if (Name.equals("Day"))
				this.Day  = Integer.parseInt(Value.toString());
			else if (Name.equals("DayBegin"))
				this.DayBegin = Long.parseLong(Value.toString()); 
			else if (Name.equals("DayEnd"))
				this.DayEnd = Long.parseLong(Value.toString());
			else if (Name.equals("DeletedPeriod"))
				this.DeletedPeriod = Integer.parseInt(Value.toString());
			else if (Name.equals("DeletedValidity"))
				this.DeletedValidity = Integer.parseInt(Value.toString());
			else if (Name.equals("HourBegin"))
				this.HourBegin = Long.parseLong(Value.toString());
			else if (Name.equals("HourEnd"))
				this.HourEnd = Long.parseLong(Value.toString());
			else if (Name.equals("MediaId"))
				this.MediaId = Long.parseLong(Value.toString());
			else if (Name.equals("MediaPeriodId"))
				this.MediaPeriodId = Long.parseLong(Value.toString());
			else if (Name.equals("MediaPeriodValidityId"))
				this.MediaPeriodValidityId = Long.parseLong(Value.toString());
			else if (Name.equals("MediaTypeId"))
				this.MediaTypeId = Long.parseLong(Value.toString());
			else if (Name.equals("Name"))
				this.Name = String.valueOf(Value.toString());			
		}
		catch (Exception e){
			
		}
	}
	
	/**
	 * Unlike the named overload, this has no null check or catch, so a null value throws
	 * NullPointerException and non-numeric text throws NumberFormatException to the caller; an
	 * index outside 0 to 11 does nothing.
	 */
	public void setProperty(int index, Object value) {
		switch (index)
        {
        case 0:
        	this.Day = Integer.parseInt(value.toString());
            break;
        case 1:
        	this.DayBegin = Long.parseLong(value.toString());
            break;
        case 2:
        	this.DayEnd = Long.parseLong(value.toString());
            break;
        case 3:
        	this.DeletedPeriod = Integer.parseInt(value.toString());
            break;
        case 4:
        	this.DeletedValidity = Integer.parseInt(value.toString());
            break;
        case 5:
        	this.HourBegin = Long.parseLong(value.toString());
            break;
        case 6:
        	this.HourEnd = Long.parseLong(value.toString());
            break;    
        case 7:
        	this.MediaId = Long.parseLong(value.toString());
            break;    
        case 8:
        	this.MediaPeriodId = Long.parseLong(value.toString());
            break;   
        case 9:
        	this.MediaPeriodValidityId = Long.parseLong(value.toString());
            break;              
        case 10:
        	this.MediaTypeId = Long.parseLong(value.toString());
            break;
        case 11:
        	this.Name = String.valueOf(value.toString());
            break;
        }
	}
	
	/**
	 * Starts every number at zero and Name at the empty string, so no field is null.
	 */
	public View_MediaPeriod(){		
		this.Day = 0;
		this.DayBegin = 0L;
		this.DayEnd = 0L;
		this.DeletedPeriod = 0;
		this.DeletedValidity = 0;
		this.HourBegin = 0L;
		this.HourEnd = 0L;
		this.MediaId = 0L;
		this.MediaPeriodId = 0L;
		this.MediaPeriodValidityId = 0L;
		this.MediaTypeId = 0L;
		this.Name = "";
	}

	/**
	 * Copies each argument as given; a null argument leaves that field null.
	 */
	public View_MediaPeriod(Integer _Day, Long _DayBegin, Long _DayEnd, Integer _DeletedPeriod, Integer _DeletedValidity,
			Long _HourBegin, Long _HourEnd, Long _MediaId, Long _MediaPeriodId, Long _MediaPeriodValidityId, Long _MediaTypeId,
			String _Name)
	{
		this.Day = _Day;
		this.DayBegin = _DayBegin;
		this.DayEnd = _DayEnd;
		this.DeletedPeriod = _DeletedPeriod;
		this.DeletedValidity = _DeletedValidity;

		this.HourBegin = _HourBegin;
		this.HourEnd = _HourEnd;
		this.MediaId = _MediaId;
		this.MediaPeriodId = _MediaPeriodId;
		this.MediaPeriodValidityId = _MediaPeriodValidityId;

		this.MediaTypeId = _MediaTypeId;
		this.Name = _Name;
	}

	// Leaves all fields null, so properties missing from a response stay unset
	public View_MediaPeriod(boolean ok){		
	}

	/**
	 * Each property is read in its own try block, so a missing, non-primitive or unparsable value
	 * leaves only that one field null while the rest are still filled. For example, Day "5" and
	 * HourBegin "noon" give Day 5 and HourBegin null.
	 */
	public static View_MediaPeriod Convert(SoapObject soapObject){
		// Starting from null rather than the zeros of the no-argument constructor lets callers
		// tell an absent value from a real 0.
		View_MediaPeriod object = new View_MediaPeriod(true);
		try {
			// The cast throws ClassCastException if the property is a nested SoapObject; the catch
			// below turns that into a skipped field.
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("Day");
			if (sp!=null) object.Day = Integer.parseInt(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("DayBegin");
			if (sp!=null) object.DayBegin = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("DayEnd");
			if (sp!=null) object.DayEnd = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("DeletedPeriod");
			if (sp!=null) object.DeletedPeriod = Integer.parseInt(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("DeletedValidity");
			if (sp!=null) object.DeletedValidity = Integer.parseInt(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("HourBegin");
			if (sp!=null) object.HourBegin = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("HourEnd");
			if (sp!=null) object.HourEnd = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("MediaId");
			if (sp!=null) object.MediaId = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("MediaPeriodId");
			if (sp!=null) object.MediaPeriodId = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("MediaPeriodValidityId");
			if (sp!=null) object.MediaPeriodValidityId = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("MediaTypeId");
			if (sp!=null) object.MediaTypeId = Long.parseLong(sp.toString());
		}
		catch (Exception e){};
		try {
			SoapPrimitive sp=(SoapPrimitive)soapObject.getProperty("Name");
			// Name is taken as its text without parsing, so only a failed lookup or cast leaves it
			// null.
			if (sp!=null) object.Name = String.valueOf(sp.toString());
		}
		catch (Exception e){};	

		// The result may have any mix of set and null fields, so callers must check the boxed
		// numbers for null before unboxing them.
		return object;
	}
}
