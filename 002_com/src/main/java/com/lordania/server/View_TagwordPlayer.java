/*
 * Data holder for a view row linking a player, a tagword and a box, exposed to ksoap2 through its
 * property callbacks. The index-based getProperty, getPropertyInfo and setProperty share one index
 * order (0 BoxId, 1 Id, 2 Name, 3 PlayerId, 4 TagwordId), and getPropertyCount tells ksoap2 how
 * many indices to walk. Convert builds an instance from a response by looking each property up by
 * name and parsing each one independently.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class  View_TagwordPlayer implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1166006770093411055L;
	public Long Id;
	public String Name;
	public Long PlayerId;
	public Long TagwordId;
	public Long BoxId;
	
	//constructeurs
	public View_TagwordPlayer(){
		// Zero and empty defaults mean no field is null when the object is serialized for a
		// request.
		BoxId=0L;
		Id=0L;
		Name="";
		PlayerId=0L;
		TagwordId=0L;
	}

	// leaves every field null so Convert only fills the properties present in the response
	public  View_TagwordPlayer(boolean forSOAP){
	}	
	
	public View_TagwordPlayer(Long mboxId,Long mId,String mName,Long mplayerId,Long mTagId){
    	BoxId=mboxId;
    	Id=mId;
    	Name=mName;
    	PlayerId=mplayerId;
    	TagwordId=mTagId;
    }
    
	//get property
	@Override 
    public Object getProperty(int arg0) {
		// Indices outside 0..4 fall through to null.
		switch(arg0){
		case 0: 
			return BoxId;
		case 1: 
	        return Id;
		case 2:
			return Name;
		case 3:
			return PlayerId;
		case 4:
			return TagwordId;
		}
        return null;
    }
 
	//get property info
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
    	switch(index){
		case 0:
			 // Every property, the Long ones included, is declared with the string type, so
			 // numbers travel as their text form.
			 info.type = PropertyInfo.STRING_CLASS;
			 info.name = "BoxId";
			break;
		case 1:
			 info.type = PropertyInfo.STRING_CLASS;
			 info.name = "Id";
			break;
		case 2:
			 info.type = PropertyInfo.STRING_CLASS;
			 info.name = "Name";
			break;
		case 3:
			 info.type = PropertyInfo.STRING_CLASS;
			 info.name = "PlayerId";
			break;
		case 4:
			 info.type = PropertyInfo.STRING_CLASS;
			 info.name = "TagwordId";
			break;
    	}
    	
        // The namespace is set for every index, including ones no case matches.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }
	 
	//get property count
    @Override
    public int getPropertyCount() {
    	// Must equal the number of cases above, since ksoap2 reads indices 0 through count minus
    	// 1.
    	return 5;
    }
 
    //set property
    @Override
    public void setProperty(int index, Object value) {
    	switch(index){
		case 0:
			// Non-numeric text throws NumberFormatException and a null value throws
			// NullPointerException, as this overload has no null check or catch.
			this.BoxId = Long.parseLong(value.toString());
			break;
		case 1:
			this.Id = Long.parseLong(value.toString());
			break;
		case 2:
			this.Name = String.valueOf(value.toString());
			break;
		case 3:
			this.PlayerId = Long.parseLong(value.toString());
			break;
		case 4:
			this.TagwordId = Long.parseLong(value.toString());
			break;
    	}
    }
    
  //set property
   public void setProperty(String index, Object value) {
	   // A null value, an unknown name or unparsable text leaves the field as it was: "12" for
	   // PlayerId sets 12, while "abc" changes nothing.
	   if (value==null) return;
	   try{
	   if (index.equals("BoxId") )this.BoxId = Long.parseLong(value.toString());
	   else if (index.equals("Id") )	this.Id = Long.parseLong(value.toString());
	   else if (index.equals("Name") )this.Name = String.valueOf(value.toString());
	   else if (index.equals("PlayerId")   )this.PlayerId = Long.parseLong(value.toString());
	   else if (index.equals("TagwordId") )this.TagwordId = Long.parseLong(value.toString());
	   }catch (Exception ex){}
   }
    
    public static View_TagwordPlayer Convert(SoapObject conv){
    	// Uses the forSOAP constructor, so any element that is absent or fails to parse leaves its
    	// field null instead of 0.
    	View_TagwordPlayer obj= new  View_TagwordPlayer(true);
    
	  	// Each field has its own try, so any exception from the lookup, cast or parse skips only
	  	// that field.
	  	try{
	    	SoapPrimitive n = (SoapPrimitive)conv.getProperty("BoxId");
	    	if (n!=null) obj.BoxId=Long.parseLong(n.toString());}catch(Exception ex){}
			
    	try{
    		SoapPrimitive p = (SoapPrimitive)conv.getProperty("Id");
    		if (p!=null) obj.Id=Long.parseLong(p.toString());}catch(Exception ex){}
			
    	try{
	    	SoapPrimitive m = (SoapPrimitive)conv.getProperty("Name");
	    	if (m!=null) obj.Name=String.valueOf(m.toString());}catch(Exception ex){}
			
    	try{
    		SoapPrimitive l = (SoapPrimitive)conv.getProperty("PlayerId");
    		if (l!=null) obj.PlayerId=Long.parseLong(l.toString());}catch(Exception ex){}
			
    	try{
	    	SoapPrimitive g = (SoapPrimitive)conv.getProperty("TagwordId");
	    	if (g!=null) obj.TagwordId=Long.parseLong(g.toString());}catch(Exception ex){}
	    // Callers should expect any field of the result to be null.
	    return obj;
    }
}
