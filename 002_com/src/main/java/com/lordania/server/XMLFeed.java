/*
 * Maps one feed record between Java fields and ksoap2 SOAP serialization. When sending, ksoap2
 * reads getPropertyCount, getPropertyInfo and getProperty by index, so all three must keep the
 * same index-to-field order (alphabetical by name, 0 to 9). When reading, Convert copies each
 * named primitive from a SoapObject into a fresh instance whose fields start null, and the two
 * setProperty overloads write one field from its text form. Parse failures in Convert and
 * setProperty(String) are caught per call, so a malformed value leaves that field as it was.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class XMLFeed implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -1166006770093411055L;
	
	public String Attribute;
	public String Channel;
	public Boolean Disable;
	public String Element;
	public Long Id;
	public String Item;
	public String Space;
	public String Title;
	public Integer Type;
	public Long XMLMediaId;
	/**
	 * Gives every field a non-null default (empty text, false, zero), so getProperty returns no
	 * null for indices 0 to 9 until a field is reassigned.
	 */
	public XMLFeed(){
		this.Attribute = "";
		this.Channel = "";
		this.Disable = false;
		this.Element = "";
		this.Id = (long) 0;
		this.Item = "";
		this.Space = "";
		this.Title = "";
		this.Type = 0;
		this.XMLMediaId = (long) 0;
	}
	// Leaves every field null; Convert fills only what the response contains.
	public XMLFeed(boolean needsToBeNull){}
	public XMLFeed(String Attribute,String Channel,Boolean Disable,String Element,Long Id,String Item,String Space,String Title,Integer Type,Long XMLMediaId)
	 {
		 this.Attribute = Attribute;
		 this.Channel = Channel;
		 this.Disable = Disable;
		 this.Element = Element;
		 this.Id = Id;
		 this.Item = Item;
		 this.Space = Space;
		 this.Title = Title;
		 this.Type = Type;
		 this.XMLMediaId = XMLMediaId;
	}
/**
 * Returns the field in the same index order that getPropertyInfo names them; for example index 4
 * gives Id and index 9 gives XMLMediaId.
 */
@Override
public Object getProperty(int arg0) {
	  switch(arg0)
	    {
	
        case 0:   return Attribute;  
        case 1:   return Channel;  
        case 2:   return Disable;  
        case 3:   return Element;  
        case 4:   return Id;  
        case 5:   return Item;  
        case 6:   return Space;  
        case 7:   return Title;  
        case 8:   return Type;  
        case 9:   return XMLMediaId;  
	    
    }

    // Any index outside 0 to 9 falls through to here.
    return null;
}
/**
 * Must equal the number of cases in getProperty and getPropertyInfo; adding a field means
 * extending all three and both setProperty methods with the new index.
 */
@Override
public int getPropertyCount() {
	return 10;
}
@SuppressWarnings("rawtypes")
@Override
public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
	switch (index) {

    case 0:
         // Every property, including Disable, Id and Type, is declared as a string type here,
         // whatever its Java type.
         info.type = PropertyInfo.STRING_CLASS;
         info.name = "Attribute";
        break;   
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Channel";
           break;   
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Disable";
           break;   
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Element";
           break;   
        case 4:
         info.type = PropertyInfo.STRING_CLASS;
        info.name = "Id";
       break;   
       case 5:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Item";
          break;   
       case 6:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Space";
          break;   
       case 7:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Title";
          break;   
       case 8:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "Type";
          break;   
       case 9:
           info.type = PropertyInfo.STRING_CLASS;
           info.name = "XMLMediaId";
          break;   
	
	// An unknown index leaves info's type and name untouched, yet the namespace below is still
	// set.
	default:  
        break;
}

// Applied after the switch, so every element is placed in the service's data-contract namespace.
info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");

}
/**
 * Unlike the named overload this neither skips null nor catches errors, so a null value throws
 * NullPointerException and "abc" for Id throws NumberFormatException to the caller.
 */
@Override
public void setProperty(int index, Object value) {
    switch(index)
    {
   
        case 0:
         Attribute = String.valueOf(value.toString());
        break;   
        case 1:
         Channel = String.valueOf(value.toString());
        break;   
        case 2:
         // Boolean.parseBoolean yields true only for "true" in any letter case; "1" gives false.
         Disable = Boolean.parseBoolean(value.toString());
        break;   
        case 3:
         Element = String.valueOf(value.toString());
        break;   
        case 4:
         Id = Long.parseLong(value.toString());
        break;   
        case 5:
         Item = String.valueOf(value.toString());
        break;   
        case 6:
         Space = String.valueOf(value.toString());
        break;   
        case 7:
         Title = String.valueOf(value.toString());
        break;   
        case 8:
         Type = Integer.parseInt(value.toString());
        break;   
        case 9:
         XMLMediaId = Long.parseLong(value.toString());
        break;   
	
	default:  
        break;
}
	
}

/**
 * Sets a field by its exact, case-sensitive property name; an unknown name or a null value changes
 * nothing.
 */
public void setProperty(String name,Object value)
{
	if(value == null)
		 return;
	// One try covers the whole chain, so a failed parse, such as "12x" for Type, is swallowed and
	// the field keeps its previous value.
	try
	{
	if(name.equals("Attribute"))
	{
		this.Attribute = String.valueOf(value.toString());
		}
	else if(name.equals("Channel"))
	{
		this.Channel = String.valueOf(value.toString());
		}
	else if(name.equals("Disable"))
	{
		// Here only the exact text "1" means true, so "true" gives false, the reverse of the
		// parseBoolean rule used by the index-based setter and Convert.
		this.Disable = value.toString().equals("1");
		}
	else if(name.equals("Element"))
	{
		this.Element = String.valueOf(value.toString());
		}
	else if(name.equals("Id"))
	{
		this.Id = Long.parseLong(value.toString());
		}
	else if(name.equals("Item"))
	{
		this.Item = String.valueOf(value.toString());
		}
	else if(name.equals("Space"))
	{
		this.Space = String.valueOf(value.toString());
		}
	else if(name.equals("Title"))
	{
		this.Title = String.valueOf(value.toString());
		}
	else if(name.equals("Type"))
	{
		this.Type = Integer.parseInt(value.toString());
		}
	else if(name.equals("XMLMediaId"))
	{
		this.XMLMediaId = Long.parseLong(value.toString());
		}
	}
	catch(Exception ex)
	{
		
	}
}

public static XMLFeed Convert(SoapObject soap)
{
    // Starting from the all-null instance means a property absent from the response stays null
    // rather than taking the no-argument defaults.
    XMLFeed result = new XMLFeed(true);
    SoapPrimitive value = null;
  
    // Each field has its own try, so a failed lookup, a value that fails the SoapPrimitive cast,
    // or unparsable text skips only that field and the rest are still read.
    try
    {
    value =(SoapPrimitive) soap.getProperty("Attribute");
    if(value!=null){
    result.Attribute = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Channel");
    if(value!=null){
    result.Channel = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Disable");
    if(value!=null){
    result.Disable = Boolean.parseBoolean(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Element");
    if(value!=null){
    result.Element = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Id");
    if(value!=null){
    // For example "42" gives Id 42, while "42.0" or a number beyond the long range throws, is
    // caught, and Id stays null.
    result.Id = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Item");
    if(value!=null){
    result.Item = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Space");
    if(value!=null){
    result.Space = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Title");
    if(value!=null){
    result.Title = String.valueOf(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("Type");
    if(value!=null){
    result.Type = Integer.parseInt(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
    try
    {
    value =(SoapPrimitive) soap.getProperty("XMLMediaId");
    if(value!=null){
    result.XMLMediaId = Long.parseLong(value.toString());
    }
    }
    catch(Exception ex)
    {
    	
    }
  
		// The result may be partly filled; any field can be null.
		return result;
}
}
