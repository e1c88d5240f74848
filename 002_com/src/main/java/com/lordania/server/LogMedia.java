/*
 * Carries eighteen values (counts, cut counts, lengths, position and size, several Long ids, a
 * Long Day, a FullScreen flag and strings such as Name, Tags and XMLAnalytic) to and from a ksoap2
 * SOAP service. getProperty, getPropertyInfo and setProperty(int) share one index map, 0–17,
 * sorted by property name, and every entry is tagged with the LordaniaWebService data-contract
 * namespace. setProperty(String) and Convert read values back by name from text, Convert from a
 * received SoapObject with each field parsed on its own. The three reading paths turn FullScreen
 * text into a Boolean by different rules.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("all")
public class LogMedia implements KvmSerializable, Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes LogMedia objects serialized
	 * earlier unreadable.
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = -1166006770093411055L;
	
	 public String AdvertisingReference;
     public Integer Count;
     public Integer CountCut;
     public String CustomerName;
     public Long Day;
     /**
      * The only Boolean field; each of the three text setters turns its text into true or false by
      * its own rule, described at each one.
      */
     public Boolean FullScreen;
     public Integer Height;
     public Long Id;
     public Integer Length;
     public Integer LengthCut;
     public Long MediaId;
     public String Name;
     public Long PlayerId;
     public String Tags;
     public Integer Width;
     public Integer X;
     public String XMLAnalytic;
     public Integer Y;
     
    /**
     * Gives strings "", numbers 0 and FullScreen false, so no field is null; Convert uses the
     * uninitialized constructor instead, where unread fields stay null.
     */
    public LogMedia() {
    	 AdvertisingReference = "";
         Count = 0; 
         CountCut = 0;
         CustomerName = "";
         Day = 0L;
         FullScreen = false;
         Height = 0;
         Id = 0L;
         Length = 0;
         LengthCut = 0;
         MediaId = 0L;
         Name = "";
         PlayerId = 0L;
         Tags = "";
         Width = 0;
         X = 0;
         XMLAnalytic = "";
         Y = 0;
    }

    // Leaves every field unset; used by Convert
    public LogMedia(boolean uninitialized) {
    }
    
    /**
     * Parameters follow the same alphabetical order as the property indexes; each is stored as
     * given, with no defaults or checks, so null arguments give null fields.
     */
    public LogMedia(String AdvertisingReference, Integer Count, Integer CountCut,
			String CustomerName, Long Day, Boolean FullScreen, Integer Height, Long Id, Integer Length, 
			Integer LengthCut, Long MediaId, String Name, Long PlayerId, String Tags, Integer Width, Integer X, String XMLAnalytic, 
			Integer Y) {

		this.AdvertisingReference = AdvertisingReference;
		this.Count = Count;
        this.CountCut = CountCut;
        this.CustomerName = CustomerName;
        this.Day = Day;
        this.FullScreen = FullScreen;
        this.Height = Height;
        this.Id = Id;
        this.Length = Length;
        this.LengthCut = LengthCut;
        this.MediaId = MediaId;
        this.Name = Name;
        this.PlayerId = PlayerId;
        this.Tags = Tags;
        this.Width = Width;
        this.X = X;
        this.XMLAnalytic = XMLAnalytic;
        this.Y = Y;
    }
	
	/**
	 * Index n is the same field here, in getPropertyInfo and in setProperty(int), sorted by
	 * property name: for example 5 is FullScreen, 7 is Id and 17 is Y, while 18 or -1 returns
	 * null.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
            case 0:
                return this.AdvertisingReference;
                
            case 1:
                return this.Count;
                
            case 2:
                return this.CountCut;
                
            case 3:
                return this.CustomerName;
                
            case 4:
                return this.Day;
                
            case 5:
                return this.FullScreen;
                
            case 6:
                return this.Height;
            
            case 7:
                return this.Id;
                
            case 8:
                return this.Length;
                
            case 9:
                return this.LengthCut;
                
            case 10:
                return this.MediaId;
                
            case 11:
                return this.Name;
                
            case 12:
                return this.PlayerId;
                
            case 13:
                return this.Tags;
                
            case 14:
                return this.Width;
                
            case 15:
                return this.X;
                
            case 16:
                return this.XMLAnalytic;
            
            case 17:
                return this.Y;
            
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the 18 cases (0–17) in each index switch; a higher count yields null
		// properties and a lower one leaves fields out.
		return 18;
	}

	/**
	 * All 18 fields, the Boolean, Integer and Long ones too, are described as
	 * PropertyInfo.STRING_CLASS; the namespace call after the switch runs for every index, matched
	 * or not.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index)
		{

        case 0:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AdvertisingReference";
            break;
            
        case 1:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Count";
            break;
            
        case 2:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CountCut";
            break;
            
        case 3:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CustomerName";
            break;
            
        case 4:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Day";
            break;
            
        case 5:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "FullScreen";
            break;
            
        case 6:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Height";
            break;
            
        case 7:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Id";
            break;
            
        case 8:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Length";
            break;
            
        case 9:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LengthCut";
            break;
            
        case 10:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "MediaId";
            break;
            
        case 11:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Name";
            break;
            
        case 12:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PlayerId";
            break;
            
        case 13:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Tags";
            break;
            
        case 14:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Width";
            break;
            
        case 15:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "X";
            break;
            
        case 16:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "XMLAnalytic";
            break;
            
        case 17:

            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Y";
            break;
            
		}
		
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Throws straight to the caller: a null value gives NullPointerException and text that does
	 * not parse, such as "" for Count, gives NumberFormatException; an index outside 0–17 is
	 * ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		
        case 0:
            this.AdvertisingReference = String.valueOf(value.toString());
            break;
            
        case 1:
            this.Count = Integer.parseInt(value.toString());
            break;
            
        case 2:
            this.CountCut = Integer.parseInt(value.toString());
            break;
            
        case 3:
            this.CustomerName = String.valueOf(value.toString());
            break;
            
        case 4:
            // Day, Id, MediaId and PlayerId are parsed as long and the other numbers as int, so
            // "3000000000" is accepted for Day but throws for Height.
            this.Day = Long.parseLong(value.toString());
            break;
            
        case 5:
            // Boolean.parseBoolean gives true only for "true" in any letter case, so text "1" or
            // "yes" sets FullScreen to false here.
            this.FullScreen = Boolean.parseBoolean(value.toString());
            break;
            
        case 6:
            this.Height = Integer.parseInt(value.toString());
            break;
            
        case 7:
            this.Id = Long.parseLong(value.toString());
            break;
            
        case 8:
            this.Length = Integer.parseInt(value.toString());
            break;
            
        case 9:
            this.LengthCut = Integer.parseInt(value.toString());
            break;
            
        case 10:
            this.MediaId = Long.parseLong(value.toString());
            break;
            
        case 11:
            this.Name = String.valueOf(value.toString());
            break;
            
        case 12:
            this.PlayerId = Long.parseLong(value.toString());
            break;
            
        case 13:
            this.Tags = String.valueOf(value.toString());
            break;
            
        case 14:
            this.Width = Integer.parseInt(value.toString());
            break;
            
        case 15:
            this.X = Integer.parseInt(value.toString());
            break;
            
        case 16:
            this.XMLAnalytic = String.valueOf(value.toString());
            break;
            
        case 17:
            this.Y = Integer.parseInt(value.toString());
            break;
		
		}
	}
	
	/**
	 * A null value returns at once and keeps the field; an unknown or null name changes nothing,
	 * and a parse failure is swallowed by the catch, leaving the old value.
	 */
	public void setProperty(String propName, Object value) {

		if( null == value)	return;
		
		// One try wraps the whole chain, so only the single matching branch runs and its failure
		// cannot touch other fields.
		try {
		// FullScreen is set here by comparing the text with "1": "1" gives true and anything else,
		// "true" included, gives false, the reverse of setProperty(int) and Convert for those two
		// inputs.
		if(propName.equals("AdvertisingReference"))
			this.AdvertisingReference = String.valueOf(value.toString());
		else if(propName.equals("Count"))
			this.Count = Integer.parseInt(value.toString());
		else if(propName.equals("CountCut"))
			this.CountCut = Integer.parseInt(value.toString());
		else if(propName.equals("CustomerName"))
			this.CustomerName = String.valueOf(value.toString());
		else if(propName.equals("Day"))
			this.Day = Long.parseLong(value.toString());
		else if(propName.equals("FullScreen"))
			this.FullScreen = value.toString().equals("1");
		else if(propName.equals("Height"))
			this.Height = Integer.parseInt(value.toString());
		else if(propName.equals("Id"))
			this.Id = Long.parseLong(value.toString());
		else if(propName.equals("Length"))
			this.Length = Integer.parseInt(value.toString());
		else if(propName.equals("LengthCut"))
			this.LengthCut = Integer.parseInt(value.toString());
		else if(propName.equals("MediaId"))
			this.MediaId = Long.parseLong(value.toString());
		else if(propName.equals("Name"))
			this.Name = String.valueOf(value.toString());
		else if(propName.equals("PlayerId"))
			this.PlayerId = Long.parseLong(value.toString());
		else if(propName.equals("Tags"))
			this.Tags = String.valueOf(value.toString());
		else if(propName.equals("Width"))
			this.Width = Integer.parseInt(value.toString());
		else if(propName.equals("X"))
			this.X = Integer.parseInt(value.toString());
		else if(propName.equals("XMLAnalytic"))
			this.XMLAnalytic = String.valueOf(value.toString());
		else if(propName.equals("Y"))
			this.Y = Integer.parseInt(value.toString());
		}catch(Exception ex) {}
	}
	
 	/**
 	 * Builds a LogMedia from a received SoapObject by property name, one try per field, so a
 	 * missing or malformed value affects only its own field.
 	 */
 	public static LogMedia Convert(SoapObject soapobject) {
 		// Starts with every field null; those that cannot be read below stay null rather than
 		// taking the defaults of the no-argument constructor.
 		LogMedia  logmedia = new LogMedia(true);
		
 		SoapPrimitive prop;
 		
 			try {
 				// The cast fails for a property that is not a SoapPrimitive, such as a nested
 				// SoapObject; that, a failing lookup and a failing parse all end in the empty
 				// catch.
 				prop = (SoapPrimitive)soapobject.getProperty("AdvertisingReference");
 				if( null != prop)
 					logmedia.AdvertisingReference = String.valueOf(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				// Example: text "42" gives Count 42; "4.2" or an empty string makes parseInt throw
 				// and Count stays null.
 				prop = (SoapPrimitive)soapobject.getProperty("Count");
 				if( null != prop)
 					logmedia.Count = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("CountCut");
 				if( null != prop)
 					logmedia.CountCut = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("CustomerName");
 				if( null != prop)
 		            logmedia.CustomerName = String.valueOf(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Day");
 				if( null != prop)
 		            logmedia.Day = Long.parseLong(prop.toString());
 		    } catch (Exception e)	{}
 			try {
 				// As in setProperty(int), parseBoolean reads "true" in any case as true and "1" as
 				// false, unlike the name-based setter.
 				prop = (SoapPrimitive)soapobject.getProperty("FullScreen");
 				if( null != prop)
 		            logmedia.FullScreen = Boolean.parseBoolean(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Height");
 				if( null != prop)
 		            logmedia.Height = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Id");
 				if( null != prop)
 		            logmedia.Id = Long.parseLong(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Length");
 				if( null != prop)
 		            logmedia.Length = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("LengthCut");
 				if( null != prop)
 		            logmedia.LengthCut = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("MediaId");
 				if( null != prop)
 		            logmedia.MediaId = Long.parseLong(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Name");
 				if( null != prop)
 		            logmedia.Name = String.valueOf(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("PlayerId");
 				if( null != prop)
 		            logmedia.PlayerId = Long.parseLong(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Tags");
 				if( null != prop)
 		            logmedia.Tags = String.valueOf(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Width");
 				if( null != prop)
 		            logmedia.Width = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("X");
 				if( null != prop)
 		            logmedia.X = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("XMLAnalytic");
 				if( null != prop)
 		            logmedia.XMLAnalytic = String.valueOf(prop.toString());
 			} catch (Exception e)	{}
 			try {
 				prop = (SoapPrimitive)soapobject.getProperty("Y");
 				if( null != prop)
 		            logmedia.Y = Integer.parseInt(prop.toString());
 			} catch (Exception e)	{}

 		// Never null, but any of its 18 fields may be.
 		return logmedia;
 	}

}
