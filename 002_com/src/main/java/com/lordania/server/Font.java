/*
 * Holds nine values named for font attributes (face, family, index, length, path, stretch, style,
 * weight) plus a Long Id, and moves them to and from a ksoap2 SOAP service. The KvmSerializable
 * methods expose the fields by position 0–8, naming each one and tagging it with the
 * LordaniaWebService data-contract namespace. Both setProperty overloads write fields back from
 * their text form. Convert builds a Font from a received SoapObject by looking up each field by
 * name.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("all")
public class Font implements KvmSerializable, Serializable {
	   
	private static final long serialVersionUID = -1166006770093411055L;
	
	public String FontFace;
	public String FontFamily;
	public Integer FontIndex;
	public Integer FontLength;
	public String FontPath;
	public String FontStretch;
	public String FontStyle;
	public String FontWeight;
	public Long Id;

    /**
     * Gives every string "" and every number 0, so a Font built this way has no null fields;
     * Convert starts from the uninitialized constructor instead.
     */
    public Font()
    {
        //Initialization
        this.FontFace = "";
        this.FontFamily = "";
        this.FontIndex = 0;
        this.FontLength = 0;
        this.FontPath = "";
        this.FontStretch = "";
        this.FontStyle = "";
        this.FontWeight = "";
        this.Id = 0L;
    }

    // Leaves every field unset; used by Convert
    public Font(boolean uninitialized)
    {
    }

    /**
     * Stores each argument as given, with no checks, so a null argument leaves that field null.
     */
    public Font(String FontFace, String FontFamily, Integer FontIndex, Integer FontLength, String FontPath, String FontStretch, String FontStyle, String FontWeight, Long Id)
	{
	    this.FontFace = FontFace;
	    this.FontFamily = FontFamily;
	    this.FontIndex = FontIndex;
	    this.FontLength = FontLength;
	    this.FontPath = FontPath;
	    this.FontStretch = FontStretch;
	    this.FontStyle = FontStyle;
	    this.FontWeight = FontWeight;
	    this.Id = Id;
    }

	/**
	 * Index n means the same field here, in getPropertyInfo and in setProperty(int), in
	 * alphabetical order of property name; for example 2 is FontIndex and 8 is Id, and any index
	 * outside 0–8 returns null.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
            case 0:
                return this.FontFace;
                
            case 1:
                return this.FontFamily;
                
            case 2:
                return this.FontIndex;
                
            case 3:
                return this.FontLength;
                
            case 4:
                return this.FontPath;
                
            case 5:
                return this.FontStretch;
                
            case 6:
                return this.FontStyle;
                
            case 7:
                return this.FontWeight;
                
            case 8:
                return this.Id;
            
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the three index switches; a new field needs a case in
		// each and a higher count.
		return 9;
	}

	/**
	 * Every field, the Integer and Long ones included, is described with
	 * PropertyInfo.STRING_CLASS, so the type handed to the serializer does not tell the numeric
	 * fields from the strings.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index)
		{
		
		    case 0:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontFace";
		        break;
		        
		    case 1:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontFamily";
		        break;
		        
		    case 2:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontIndex";
		        break;
		        
		    case 3:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontLength";
		        break;
		        
		    case 4:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontPath";
		        break;
		        
		    case 5:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontStretch";
		        break;
		        
		    case 6:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontStyle";
		        break;
		        
		    case 7:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "FontWeight";
		        break;
		        
		    case 8:

		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = "Id";
		        break;
		        
		}
		
		// Runs after the switch for any index, so the namespace is set even when no case matched
		// and name and type were left untouched.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Has no null check or try: a null value throws NullPointerException and unparsable text for
	 * indexes 2, 3 or 8 throws NumberFormatException to the caller, while an index outside 0–8
	 * changes nothing.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {

        case 0:
            this.FontFace = String.valueOf(value.toString());
            break;

        case 1:
            this.FontFamily = String.valueOf(value.toString());
            break;

        case 2:
            this.FontIndex = Integer.parseInt(value.toString());
            break;

        case 3:
            this.FontLength = Integer.parseInt(value.toString());
            break;

        case 4:
            this.FontPath = String.valueOf(value.toString());
            break;

        case 5:
            this.FontStretch = String.valueOf(value.toString());
            break;

        case 6:
            this.FontStyle = String.valueOf(value.toString());
            break;

        case 7:
            this.FontWeight = String.valueOf(value.toString());
            break;

        case 8:
            this.Id = Long.parseLong(value.toString());
            break;

		}
	}
	
	/**
	 * A null value returns at once and keeps the field; an unknown name matches no branch; a
	 * failed parse such as "abc" for FontLength, or a null name, throws inside the try and is
	 * swallowed, leaving the old value.
	 */
	public void setProperty(String propName, Object value) {

		if( null == value)	return;
		
		try {
			
			if(propName.equals("FontFace"))
				this.FontFace = String.valueOf(value.toString());
			else if(propName.equals("FontFamily"))
				this.FontFamily = String.valueOf(value.toString());
			else if(propName.equals("FontIndex"))
				this.FontIndex = Integer.parseInt(value.toString());
			else if(propName.equals("FontLength"))
				this.FontLength = Integer.parseInt(value.toString());
			else if(propName.equals("FontPath"))
				this.FontPath = String.valueOf(value.toString());
			else if(propName.equals("FontStretch"))
				this.FontStretch = String.valueOf(value.toString());
			else if(propName.equals("FontStyle"))
				this.FontStyle = String.valueOf(value.toString());
			else if(propName.equals("FontWeight"))
				this.FontWeight = String.valueOf(value.toString());
			else if(propName.equals("Id"))
				this.Id = Long.parseLong(value.toString());
		} catch (Exception e)	{}
	}
	
	public static Font Convert(SoapObject soapobject) {
		// Starts from the uninitialized constructor, so any field that cannot be read below stays
		// null instead of "" or 0, and the result itself is never null.
		Font font = new Font(true);
		SoapPrimitive prop;
		
		// Each field has its own try, so one absent or malformed value does not stop the others
		// from being read.
		try {
			// If the lookup throws or the property is not a SoapPrimitive, such as a nested
			// SoapObject, the call or cast fails into the empty catch.
			prop = (SoapPrimitive)soapobject.getProperty("FontFace");
			if( null != prop)
		        font.FontFace = String.valueOf(prop.toString());
		} catch (Exception e)	{}
		try {
			prop = (SoapPrimitive)soapobject.getProperty("FontFamily");
			if( null != prop)
		        font.FontFamily = String.valueOf(prop.toString());
		} catch (Exception e)	{}
		try {
			// Example: text "3" gives FontIndex 3; text "x" makes parseInt throw and FontIndex
			// stays null.
			prop = (SoapPrimitive)soapobject.getProperty("FontIndex");
			if( null != prop)
		        font.FontIndex = Integer.parseInt(prop.toString());
		} catch (Exception e)	{}
		try {
			prop = (SoapPrimitive)soapobject.getProperty("FontLength");
			if( null != prop)
		        font.FontLength = Integer.parseInt(prop.toString());
		} catch (Exception e)	{}
		try {
			prop = (SoapPrimitive)soapobject.getProperty("FontPath");
			if( null != prop)
		        font.FontPath = String.valueOf(prop.toString());
		} catch (Exception e)	{}
		try {
			prop = (SoapPrimitive)soapobject.getProperty("FontStretch");
			if( null != prop)
		        font.FontStretch = String.valueOf(prop.toString());
		} catch (Exception e)	{}
		try {
			prop = (SoapPrimitive)soapobject.getProperty("FontStyle");
			if( null != prop)
		        font.FontStyle = String.valueOf(prop.toString());
		} catch (Exception e)	{}
		try {
			prop = (SoapPrimitive)soapobject.getProperty("FontWeight");
			if( null != prop)
		        font.FontWeight = String.valueOf(prop.toString());
		} catch (Exception e)	{}
		try {
			// Id is parsed as a long, so text such as "3000000000", beyond the int range, still
			// reads correctly.
			prop = (SoapPrimitive)soapobject.getProperty("Id");
			if( null != prop)
		        font.Id = Long.parseLong(prop.toString());
		} catch (Exception e)	{}

		return font;
	}

}
