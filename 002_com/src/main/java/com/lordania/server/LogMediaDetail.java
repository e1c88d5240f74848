/*
 * Carries three numbers, Duration and Hour as Integer and LogMediaId as Long, to and from a ksoap2
 * SOAP service. Indexes 0–2 name the same field in getProperty, getPropertyInfo and
 * setProperty(int), each described as a string type in the LordaniaWebService data-contract
 * namespace, while setProperty(String) and Convert fill fields from text by name.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("all")
public class LogMediaDetail implements KvmSerializable, Serializable {
	
	private static final long serialVersionUID = -1166006770093411055L;
	
	public Integer Duration;
    public Integer Hour;
    public Long LogMediaId;

    /**
     * Sets all three to 0 so none is null; Convert uses the uninitialized constructor, so there
     * unread fields stay null.
     */
    public LogMediaDetail()
    {
        //Initialization
        this.Duration = 0;
        this.Hour = 0;
        this.LogMediaId = 0L;
    }

    // Leaves every field unset; used by Convert
    public LogMediaDetail(boolean uninitialized)
    {
    }

    public LogMediaDetail(Integer Duration, Integer Hour, Long LogMediaId)
    {
	    this.Duration = Duration;
	    this.Hour = Hour;
	    this.LogMediaId = LogMediaId;
    }

    @Override
    public Object getProperty(int index) {
    	switch(index){
    	
        case 0:
            return this.Duration;
            
        case 1:
            return this.Hour;
            
        case 2:
            return this.LogMediaId;
            
    	}

    	return null;
    }

    @Override
    public int getPropertyCount() {
    	// Must equal the three cases in each index switch.
    	return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
    	switch (index)
    	{
    	
	        case 0:
	
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Duration";
	            break;
	            
	        case 1:
	
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Hour";
	            break;
	            
	        case 2:
	
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "LogMediaId";
	            break;
	            
    	}
    	
    	info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }

    /**
     * No guards: a null value throws NullPointerException and text such as "1.5" throws
     * NumberFormatException to the caller; index 3 or above does nothing.
     */
    @Override
    public void setProperty(int index, Object value) {
    	switch (index) {

        case 0:
            this.Duration = Integer.parseInt(value.toString());
            break;

        case 1:
            this.Hour = Integer.parseInt(value.toString());
            break;

        case 2:
            this.LogMediaId = Long.parseLong(value.toString());
            break;

    	}
    }

    /**
     * Null values, unknown or null names and parse failures all leave the fields unchanged, the
     * last two by way of the empty catch.
     */
    public void setProperty(String propName, Object value) {

		if( null == value)	return;
		
		try {
			
			if(propName.equals("Duration"))
				this.Duration = Integer.parseInt(value.toString());
			else if(propName.equals("Hour"))
				this.Hour = Integer.parseInt(value.toString());
			else if(propName.equals("LogMediaId"))
				this.LogMediaId = Long.parseLong(value.toString());
		
		} catch (Exception exc)	{
		}
	}
	
    /**
     * Each field is read in its own try, so a missing or non-primitive property, or text like
     * "abc", leaves just that field null.
     */
    public static LogMediaDetail Convert(SoapObject soapobject) {
    	LogMediaDetail logmediadetail = new LogMediaDetail(true);
    	SoapPrimitive prop;

        try {
        	prop = (SoapPrimitive)soapobject.getProperty("Duration");
            if( null != prop)
            	logmediadetail.Duration = Integer.parseInt(prop.toString());
        } catch (Exception e)	{}
        try {
        	prop = (SoapPrimitive)soapobject.getProperty("Hour");
            if( null != prop)
            	logmediadetail.Hour = Integer.parseInt(prop.toString());
        } catch (Exception e)	{}
        try {
        	// Example: text "9876543210" fits LogMediaId as a long, though it would overflow an
        	// int.
        	prop = (SoapPrimitive)soapobject.getProperty("LogMediaId");
            if( null != prop)
            	logmediadetail.LogMediaId = Long.parseLong(prop.toString());
        } catch (Exception e)	{}

    	return logmediadetail;
    }

}
