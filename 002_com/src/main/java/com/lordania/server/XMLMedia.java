/*
 * Carries one media record between Java fields and ksoap2 SOAP serialization, following the same
 * pattern as XMLFeed. For outgoing messages ksoap2 reads getPropertyCount, getPropertyInfo and
 * getProperty by index, so the 21 indices, in alphabetical order of names from CreationDate at 0
 * to URL at 20, must line up across those methods and setProperty(int). For incoming data Convert
 * reads each property by name from a SoapObject into an instance whose fields start null, and
 * setProperty(String) updates one field from text. The two date fields are parsed through
 * Utils.parseDate, every other non-text field through the standard wrapper parse methods.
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
 * Being both KvmSerializable and Serializable, its public boxed fields, including the two Date
 * values, are also part of its Java serialized form.
 */
public class XMLMedia implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	/**
	 * CreationDate and LastEditDate are the only Date fields; every input path builds them with
	 * Utils.parseDate.
	 */
	public Date CreationDate;
	public Boolean DataPersistence;
	public Boolean DisplayAll;
	public Long GroupId;
	public Boolean HideHTML;
	public Boolean HideImage;
	public Long Id;
	public Date LastEditDate;
	public Long LastEditManagerId;
	public String Login;
	public String Lookup;
	public String Mailbox;
	public Long ManagerIdAddedBy;
	public String Name;
	public String Password;
	public String Referent;
	public Integer RefreshTime;
	public Integer RowBegin;
	public Integer RowEnd;
	public Long TypeId;
	public String URL;
	/**
	 * Fills every field with a non-null value, so getProperty returns no null for indices 0 to 20
	 * until a field is reassigned.
	 */
	public XMLMedia(){
		// new Date(0) is the epoch instant, millisecond zero, used as the empty value for both
		// dates.
		this.CreationDate = new Date(0);
		this.DataPersistence = false;
		this.DisplayAll = false;
		this.GroupId = (long) 0;
		this.HideHTML = false;
		this.HideImage = false;
		this.Id = (long) 0;
		this.LastEditDate = new Date(0);
		this.LastEditManagerId = (long) 0;
		this.Login = "";
		this.Lookup = "";
		this.Mailbox = "";
		this.ManagerIdAddedBy = (long) 0;
		this.Name = "";
		this.Password = "";
		this.Referent = "";
		this.RefreshTime = 0;
		this.RowBegin = 0;
		this.RowEnd = 0;
		this.TypeId = (long) 0;
		this.URL = "";
	}
	// Leaves every field null; Convert fills only what the response contains.
	public XMLMedia(boolean needsToBeNull){}
	/**
	 * Takes all 21 values in the same alphabetical order as the property indices and stores them
	 * unchecked, nulls included.
	 */
	public XMLMedia(Date CreationDate,Boolean DataPersistence,Boolean DisplayAll,Long GroupId,Boolean HideHTML,Boolean HideImage,Long Id,Date LastEditDate,Long LastEditManagerId,String Login,String Lookup,String Mailbox,Long ManagerIdAddedBy,String Name,String Password,String Referent,Integer RefreshTime,Integer RowBegin,Integer RowEnd,Long TypeId,String URL)
	 {
		 this.CreationDate = CreationDate;
		 this.DataPersistence = DataPersistence;
		 this.DisplayAll = DisplayAll;
		 this.GroupId = GroupId;
		 this.HideHTML = HideHTML;
		 this.HideImage = HideImage;
		 this.Id = Id;
		 this.LastEditDate = LastEditDate;
		 this.LastEditManagerId = LastEditManagerId;
		 this.Login = Login;
		 this.Lookup = Lookup;
		 this.Mailbox = Mailbox;
		 this.ManagerIdAddedBy = ManagerIdAddedBy;
		 this.Name = Name;
		 this.Password = Password;
		 this.Referent = Referent;
		 this.RefreshTime = RefreshTime;
		 this.RowBegin = RowBegin;
		 this.RowEnd = RowEnd;
		 this.TypeId = TypeId;
		 this.URL = URL;
	}
/**
 * Index-to-field order matches getPropertyInfo, for example 6 is Id, 14 is Password and 20 is URL;
 * changing one order without the other would send values under the wrong names.
 */
@Override
public Object getProperty(int arg0) {
	  switch(arg0)
	    {
	
        case 0:   return CreationDate;  
        case 1:   return DataPersistence;  
        case 2:   return DisplayAll;  
        case 3:   return GroupId;  
        case 4:   return HideHTML;  
        case 5:   return HideImage;  
        case 6:   return Id;  
        case 7:   return LastEditDate;  
        case 8:   return LastEditManagerId;  
        case 9:   return Login;  
        case 10:   return Lookup;  
        case 11:   return Mailbox;  
        case 12:   return ManagerIdAddedBy;  
        case 13:   return Name;  
        case 14:   return Password;  
        case 15:   return Referent;  
        case 16:   return RefreshTime;  
        case 17:   return RowBegin;  
        case 18:   return RowEnd;  
        case 19:   return TypeId;  
        case 20:   return URL;  
	    
    }

    // Indices below 0 or above 20 return null.
    return null;
}
/**
 * 21 is the number of cases 0 to 20; adding a field means extending this count, getProperty,
 * getPropertyInfo and both setProperty methods together.
 */
@Override
public int getPropertyCount() {
	return 21;
}
/**
 * Supplies the element name for an index; arg1 is never read.
 */
@SuppressWarnings("rawtypes")
@Override
public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
	switch (index) {

    case 0:
         // Each property is declared as a string type, even the Date, Boolean, Long and Integer
         // ones.
         info.type = PropertyInfo.STRING_CLASS;
         info.name = "CreationDate";
        break;   
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "DataPersistence";
           break;   
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "DisplayAll";
           break;   
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "GroupId";
           break;   
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "HideHTML";
           break;   
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "HideImage";
           break;   
        case 6:
         info.type = PropertyInfo.STRING_CLASS;
        info.name = "Id";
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
           info.name = "Login";
          break;   
       case 10:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Lookup";
          break;   
       case 11:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Mailbox";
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
           info.name = "Password";
          break;   
       case 15:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Referent";
          break;   
       case 16:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "RefreshTime";
          break;   
       case 17:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "RowBegin";
          break;   
       case 18:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "RowEnd";
          break;   
       case 19:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "TypeId";
          break;   
       case 20:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "URL";
          break;   
	
	// For an unknown index, name and type stay as the caller left them.
	default:  
        break;
}

// Set after the switch, so it runs for every index, including unknown ones.
info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");

}
/**
 * Converts value's text to the field's type with no null check or catch, so a null value throws
 * NullPointerException and bad number text throws NumberFormatException to the caller.
 */
@Override
public void setProperty(int index, Object value) {
    switch(index)
    {
   
        case 0:
         // Date parsing is delegated to Utils.parseDate, and its result is stored as returned.
         CreationDate = Utils.parseDate(value.toString());
        break;   
        case 1:
         // parseBoolean maps only "true", ignoring case, to true; "1" gives false.
         DataPersistence = Boolean.parseBoolean(value.toString());
        break;   
        case 2:
         DisplayAll = Boolean.parseBoolean(value.toString());
        break;   
        case 3:
         GroupId = Long.parseLong(value.toString());
        break;   
        case 4:
         HideHTML = Boolean.parseBoolean(value.toString());
        break;   
        case 5:
         HideImage = Boolean.parseBoolean(value.toString());
        break;   
        case 6:
         Id = Long.parseLong(value.toString());
        break;   
        case 7:
         LastEditDate = Utils.parseDate(value.toString());
        break;   
        case 8:
         LastEditManagerId = Long.parseLong(value.toString());
        break;   
        case 9:
         Login = String.valueOf(value.toString());
        break;   
        case 10:
         Lookup = String.valueOf(value.toString());
        break;   
        case 11:
         Mailbox = String.valueOf(value.toString());
        break;   
        case 12:
         ManagerIdAddedBy = Long.parseLong(value.toString());
        break;   
        case 13:
         Name = String.valueOf(value.toString());
        break;   
        case 14:
         Password = String.valueOf(value.toString());
        break;   
        case 15:
         Referent = String.valueOf(value.toString());
        break;   
        case 16:
         // RefreshTime, RowBegin and RowEnd are int-sized, so text such as "3000000000" overflows
         // and throws NumberFormatException.
         RefreshTime = Integer.parseInt(value.toString());
        break;   
        case 17:
         RowBegin = Integer.parseInt(value.toString());
        break;   
        case 18:
         RowEnd = Integer.parseInt(value.toString());
        break;   
        case 19:
         TypeId = Long.parseLong(value.toString());
        break;   
        case 20:
         URL = String.valueOf(value.toString());
        break;   
	
	default:  
        break;
}
	
}

/**
 * Sets one field by exact, case-sensitive name; unknown names fall through every branch and change
 * nothing.
 */
public void setProperty(String name,Object value)
{
	// A null value returns early, leaving the field unchanged rather than setting it to null.
	if(value == null)
		 return;
	// The single try swallows any parse error, so for example "ten" for RowBegin leaves RowBegin
	// at its prior value and the caller gets no signal.
	try
	{
	if(name.equals("CreationDate"))
	{
		this.CreationDate = Utils.parseDate(value.toString());
		}
	else if(name.equals("DataPersistence"))
	{
		// In this method the four flags DataPersistence, DisplayAll, HideHTML and HideImage are
		// true only for the exact text "1", so "true" gives false; setProperty(int) and Convert
		// use parseBoolean instead, where "true" gives true and "1" gives false.
		this.DataPersistence = value.toString().equals("1");
		}
	else if(name.equals("DisplayAll"))
	{
		this.DisplayAll = value.toString().equals("1");
		}
	else if(name.equals("GroupId"))
	{
		this.GroupId = Long.parseLong(value.toString());
		}
	else if(name.equals("HideHTML"))
	{
		this.HideHTML = value.toString().equals("1");
		}
	else if(name.equals("HideImage"))
	{
		this.HideImage = value.toString().equals("1");
		}
	else if(name.equals("Id"))
	{
		this.Id = Long.parseLong(value.toString());
		}
	else if(name.equals("LastEditDate"))
	{
		this.LastEditDate = Utils.parseDate(value.toString());
		}
	else if(name.equals("LastEditManagerId"))
	{
		this.LastEditManagerId = Long.parseLong(value.toString());
		}
	else if(name.equals("Login"))
	{
		this.Login = String.valueOf(value.toString());
		}
	else if(name.equals("Lookup"))
	{
		this.Lookup = String.valueOf(value.toString());
		}
	else if(name.equals("Mailbox"))
	{
		this.Mailbox = String.valueOf(value.toString());
		}
	else if(name.equals("ManagerIdAddedBy"))
	{
		this.ManagerIdAddedBy = Long.parseLong(value.toString());
		}
	else if(name.equals("Name"))
	{
		this.Name = String.valueOf(value.toString());
		}
	else if(name.equals("Password"))
	{
		this.Password = String.valueOf(value.toString());
		}
	else if(name.equals("Referent"))
	{
		this.Referent = String.valueOf(value.toString());
		}
	else if(name.equals("RefreshTime"))
	{
		this.RefreshTime = Integer.parseInt(value.toString());
		}
	else if(name.equals("RowBegin"))
	{
		this.RowBegin = Integer.parseInt(value.toString());
		}
	else if(name.equals("RowEnd"))
	{
		this.RowEnd = Integer.parseInt(value.toString());
		}
	else if(name.equals("TypeId"))
	{
		this.TypeId = Long.parseLong(value.toString());
		}
	else if(name.equals("URL"))
	{
		this.URL = String.valueOf(value.toString());
		}
	}
	catch(Exception ex)
	{
		
	}
}

/**
 * Reads a media record from a SOAP response object by name, one property at a time, parsing each
 * text value into its field type.
 */
public static XMLMedia Convert(SoapObject soap)
{
    // Absent properties therefore stay null instead of taking defaults such as zero or the epoch
    // date.
    XMLMedia result = new XMLMedia(true);
    SoapPrimitive value = null;
  
    // Each property has its own try, so a failed lookup, a value that is not a SoapPrimitive
    // (ClassCastException) or unparsable text skips only that field and the rest are still read.
    try
    {
    // If the lookup or cast throws, the null check and parse in the same try are skipped too, so
    // the previous property's value is never applied to this field.
    value =(SoapPrimitive) soap.getProperty("CreationDate");
    if(value!=null){
                        result.CreationDate = Utils.parseDate(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("DataPersistence");
    if(value!=null){
    // parseBoolean here turns only "true", in any case, into true, so a response sending "1"
    // leaves DataPersistence false.
    result.DataPersistence = Boolean.parseBoolean(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("DisplayAll");
    if(value!=null){
    result.DisplayAll = Boolean.parseBoolean(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("GroupId");
    if(value!=null){
    // For example "17" sets GroupId to 17, while "" throws NumberFormatException, is caught, and
    // GroupId stays null.
    result.GroupId = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("HideHTML");
    if(value!=null){
    result.HideHTML = Boolean.parseBoolean(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("HideImage");
    if(value!=null){
    result.HideImage = Boolean.parseBoolean(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Id");
    if(value!=null){
    result.Id = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("LastEditDate");
    if(value!=null){
                        result.LastEditDate = Utils.parseDate(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("LastEditManagerId");
    if(value!=null){
    result.LastEditManagerId = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Login");
    if(value!=null){
    result.Login = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Lookup");
    if(value!=null){
    result.Lookup = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Mailbox");
    if(value!=null){
    result.Mailbox = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("ManagerIdAddedBy");
    if(value!=null){
    result.ManagerIdAddedBy = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Name");
    if(value!=null){
    result.Name = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Password");
    if(value!=null){
    result.Password = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Referent");
    if(value!=null){
    result.Referent = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("RefreshTime");
    if(value!=null){
    // As in the setters, a value beyond int range such as "3000000000" throws, is caught, and
    // leaves RefreshTime null.
    result.RefreshTime = Integer.parseInt(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("RowBegin");
    if(value!=null){
    result.RowBegin = Integer.parseInt(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("RowEnd");
    if(value!=null){
    result.RowEnd = Integer.parseInt(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("TypeId");
    if(value!=null){
    result.TypeId = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("URL");
    if(value!=null){
    result.URL = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
		// Any field may be null in the result, depending on what the response held and what
		// parsed.
		return result;
}
}
