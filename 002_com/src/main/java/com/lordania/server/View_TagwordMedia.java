/*
 * Maps a seven-field record of ids, a name and a tag type between Java objects and ksoap2 SOAP
 * messages, using the same scheme as View_ScheduleList. Indexes 0 to 6 must name the same field in
 * getProperty, getPropertyInfo and setProperty(int), and getPropertyCount bounds them. Data comes
 * in index by index, by name through setProperty(String, Object), or through Convert from a
 * received SoapObject, and each path handles bad input in its own way.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class View_TagwordMedia implements KvmSerializable, Serializable {
	
	/**
	 * Holds the same value as in View_ScheduleList, which has no effect because Java serialization
	 * checks it per class.
	 */
	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Field names must match the element name strings in getPropertyInfo, setProperty(String) and
	 * Convert.
	 */
	public Long BoxId; //attribute
	public Long Id; //attribute
	public Long MediaId; //attribute
	public String Name; //attribute
	public Integer TagType; //attribute
	public Long TagwordId; //attribute
	public Long TypeId; //attribute
 
	/**
	 * Sets every field to zero or an empty string so that none is null.
	 */
	public View_TagwordMedia(){
		BoxId = 0L;
		Id = 0L;
		MediaId = 0L;
		Name = "";
		TagType = 0;
		TagwordId = 0L;
		TypeId = 0L;
	}

	// leaves every field null
	public View_TagwordMedia(boolean empty){}
 
	public View_TagwordMedia(Long aBoxId, Long aId, Long aMediaId, String aName, Integer aTagType, Long aTagwordId, Long aTypeId) 
	{
 		// Assigns each argument as passed, nulls included, in index order.
 		BoxId = aBoxId;		Id = aId;		MediaId = aMediaId;		Name = aName;		TagType = aTagType;		TagwordId = aTagwordId;		TypeId = aTypeId;	}
 
	/**
	 * Returns the boxed field for index 0 to 6, or null for any other index.
	 */
	@Override
	public Object getProperty(int arg0) {
 
		switch(arg0){
 
		case 0:
			return BoxId;
 
		case 1:
			return Id;
 
		case 2:
			return MediaId;
 
		case 3:
			return Name;
 
		case 4:
			return TagType;
 
		case 5:
			return TagwordId;
 
		case 6:
			return TypeId;
 
			default:
				return null;
		}
	}
 
	@Override
	public int getPropertyCount() {
		// Must stay equal to the seven cases handled by the index-based methods.
		return 7;
	}

    /**
     * Declares every property with the string type, including the Long and Integer fields.
     */
    @Override
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
        switch(arg0) {
        case 0:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "BoxId";
            break;
 
        case 1:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Id";
            break;
 
        case 2:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "MediaId";
            break;
 
        case 3:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "Name";
            break;
 
        case 4:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "TagType";
            break;
 
        case 5:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "TagwordId";
            break;
 
        case 6:
            arg2.type = PropertyInfo.STRING_CLASS;
            arg2.name = "TypeId";
            break;
 
        default:
            break;
        }
        // Runs for every index, so an unknown index still receives the namespace with its name
        // left unchanged.
        arg2.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }
 
	/**
	 * Has no null check or catch, so a null value throws NullPointerException and non-numeric text
	 * for an id or TagType throws NumberFormatException to the caller.
	 */
	@Override
	public void setProperty(int index, Object arg1) {
		switch(index){
 
		case 0:
			BoxId = Long.parseLong(arg1.toString()); 
			break;
 
		case 1:
			Id = Long.parseLong(arg1.toString()); 
			break;
 
		case 2:
			MediaId = Long.parseLong(arg1.toString()); 
			break;
 
		case 3:
			Name = String.valueOf(arg1.toString()); 
			break;
 
		case 4:
			TagType = Integer.parseInt(arg1.toString()); 
			break;
 
		case 5:
			TagwordId = Long.parseLong(arg1.toString()); 
			break;
 
		case 6:
			TypeId = Long.parseLong(arg1.toString()); 
			break;
 
		default:
			break;
		}
	}

	/**
	 * A null value returns early, and an unknown key is ignored. A malformed number or a null key
	 * is caught, and the field keeps its previous value.
	 */
	public void setProperty(String key, Object arg1) {
		if (arg1 == null) return;
		try{
			if(key.equals("BoxId"))
				BoxId = Long.parseLong(arg1.toString()); 
			else if(key.equals("Id"))
				Id = Long.parseLong(arg1.toString()); 
			else if(key.equals("MediaId"))
				MediaId = Long.parseLong(arg1.toString()); 
			else if(key.equals("Name"))
				Name = String.valueOf(arg1.toString()); 
			else if(key.equals("TagType"))
				TagType = Integer.parseInt(arg1.toString()); 
			else if(key.equals("TagwordId"))
				TagwordId = Long.parseLong(arg1.toString()); 
			else if(key.equals("TypeId"))
				TypeId = Long.parseLong(arg1.toString()); 
		} catch(Exception e){
            // values that cannot be parsed are ignored
		}
	}
    
	/**
	 * Starts from the all-null constructor and reads each element in its own try, so a missing,
	 * non-primitive or unparsable element leaves only that field null. For example, a TagType of
	 * 12.5 fails Integer.parseInt and stays null while the ids are still read.
	 */
	public static View_TagwordMedia Convert(SoapObject aSoapObject){		
		View_TagwordMedia vReturn = new View_TagwordMedia(true);
		SoapPrimitive sp;
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("BoxId");
			if(sp!=null)
				vReturn.BoxId = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Id");
			if(sp!=null)
				vReturn.Id = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("MediaId");
			if(sp!=null)
				vReturn.MediaId = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("Name");
			if(sp!=null)
				vReturn.Name = String.valueOf(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("TagType");
			if(sp!=null)
				vReturn.TagType = Integer.parseInt(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("TagwordId");
			if(sp!=null)
				vReturn.TagwordId = Long.parseLong(sp.toString());
		} catch(Exception e){}
		try{
			sp = (SoapPrimitive)aSoapObject.getProperty("TypeId");
			if(sp!=null)
				vReturn.TypeId = Long.parseLong(sp.toString());
		} catch(Exception e){}
 
		// Always returns an instance, even when every lookup failed.
		return vReturn;
	}
}
