/*
 * Holds one media record exchanged with a SOAP service through ksoap2, as eighteen public fields
 * with no logic of their own. To write it out, the serializer asks getPropertyCount for the number
 * of properties. It then calls getProperty and getPropertyInfo for each index from 0 to 17, which
 * give the value, the element name and one shared namespace. To read it back, setProperty by index
 * or by name, or the static Convert, turns each element's text into a String, Date, Boolean,
 * Integer or Long. getProperty, getPropertyInfo and setProperty(int) share one index order, so
 * adding or moving a field means changing all three and the count together.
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
 * Implements KvmSerializable so ksoap2 can read and write it field by field, and
 * java.io.Serializable so a whole instance can go through Java serialization; every field is a
 * boxed type and can therefore be null.
 */
public class TemplateMedia implements KvmSerializable, Serializable {

	/**
	 * Fixes the stream version for Java serialization; changing it makes instances serialized
	 * before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	
	/**
	 * Element names used by getPropertyInfo, setProperty(String) and Convert are string literals
	 * equal to these field names, so renaming a field here does not rename its element.
	 */
	public String BigThumbnailPath;
	public java.util.Date CreationDate;
	public String DefaultHTML;
	public Boolean Deleted;
	public java.util.Date DeletionDate;
	public Integer Duration;
	public Long GroupId;
	public Long Id;
	public java.util.Date LastEditDate;
	public Long LastEditManagerId;
	public Long Length;
	public Long ManagerIdAddedBy;
	public String MediaPath;
	public String Name;
	public Integer SizeHeight;
	public Integer SizeWidth;
	public String ThumbnailPath;
	public Long TypeId;

	
	
	/**
	 * Gives every field a non-null default: empty strings, zero for the numbers, false for
	 * Deleted, and new Date(0), the epoch instant, for the three dates.
	 */
	public TemplateMedia() {
		super();		 
		
		BigThumbnailPath ="";
		
		Long longValue;
		longValue=0L;
		CreationDate= new Date(longValue);
		
		DefaultHTML ="";
		
		Boolean booleanValue;
		booleanValue=false;
		Deleted=booleanValue;
		
		longValue=0L;
		DeletionDate= new Date(longValue);		
		
		
		Integer integerValue;
		integerValue=0;
		Duration=integerValue;
		
		longValue=0L;
		GroupId=longValue;
		longValue=0L;
		Id=longValue;
		
		longValue=0L;
		LastEditDate= new Date(longValue);
		
		longValue=0L;
		LastEditManagerId=longValue;
		
		longValue=0L;
		Length=longValue;
		longValue=0L;
		ManagerIdAddedBy=longValue;
		
		MediaPath="";
		Name="";
		
		integerValue=0;
		SizeHeight=integerValue;		
		integerValue=0;
		SizeWidth=integerValue;
		
		ThumbnailPath="";
		
		longValue=0L;
		TypeId=longValue;	
	}
	
	
	
	// Leaves every field unset; Convert fills in only what the response contains.
	public TemplateMedia(boolean dirty) {
	}
	
	
	
	/**
	 * Copies each argument into its field without checks, so a null passed in stays null; the
	 * parameter order is the same as the index order used by getProperty.
	 */
	public TemplateMedia(String p_BigThumbnailPath, java.util.Date p_CreationDate, String p_DefaultHTML, Boolean p_Deleted,java.util.Date p_DeletionDate, Integer p_Duration, 
						Long p_GroupId, Long p_Id, java.util.Date p_LastEditDate, Long p_LastEditManagerId, 
						Long p_Length , Long p_ManagerIdAddedBy, String p_MediaPath, String p_Name, 
						Integer p_SizeHeight, Integer p_SizeWidth , String p_ThumbnailPath, Long p_TypeId ) {
		
		
		BigThumbnailPath = p_BigThumbnailPath;
		CreationDate = p_CreationDate;
		DefaultHTML = p_DefaultHTML;
		Deleted = p_Deleted;
		DeletionDate = p_DeletionDate;
		Duration = p_Duration;
		GroupId = p_GroupId;
		Id = p_Id;
		LastEditDate = p_LastEditDate;
		LastEditManagerId = p_LastEditManagerId;
		Length = p_Length;
		ManagerIdAddedBy = p_ManagerIdAddedBy;
		MediaPath = p_MediaPath;
		Name = p_Name;
		SizeHeight = p_SizeHeight;
		SizeWidth = p_SizeWidth;
		ThumbnailPath = p_ThumbnailPath;
		TypeId = p_TypeId;
			
	}
		

	
	
	/**
	 * Returns the field held at the given index; any index outside 0 to 17 falls through the
	 * switch to null.
	 */
	@Override
	public Object getProperty(int index) {
    	
    	switch(index){

		case 0:            
			return BigThumbnailPath; 
		
		case 1:            
			return CreationDate; 

		case 2:            
			return DefaultHTML; 

		case 3:            
			return Deleted; 

		case 4:            
			return DeletionDate; 

		case 5:            
			return Duration; 

		case 6:            
			return GroupId; 

		case 7:            
			return Id; 

		case 8:            
			return LastEditDate; 

		case 9:            
			return LastEditManagerId; 

		case 10:            
			return Length; 

		case 11:            
			return ManagerIdAddedBy; 

		case 12:            
			return MediaPath; 

		case 13:            
			return Name; 

		case 14:            
			return SizeHeight; 

		case 15:            
			return SizeWidth; 

		case 16:            
			return ThumbnailPath; 

		case 17:            
			return TypeId; 


		default:	    	
			break;	    	
		}	
	
		return null;
				
	}



	/**
	 * Fills the caller's PropertyInfo with the element name for an index and never reads the
	 * properties table. Every index, including dates, the flag and the numbers, is declared as
	 * PropertyInfo.STRING_CLASS. An unknown index leaves type and name as they were.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
    	
    	switch(index){

		
		case 0:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BigThumbnailPath";
			break; 
		
		case 1:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CreationDate";
			break; 

		case 2:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DefaultHTML";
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
			info.name = "GroupId";
			break; 

		case 7:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break; 

		case 8:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastEditDate";
			break; 

		case 9:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastEditManagerId";
			break; 

		case 10:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Length";
			break; 

		case 11:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ManagerIdAddedBy";
			break; 

		case 12:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MediaPath";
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

		case 16:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ThumbnailPath";
			break; 

		case 17:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TypeId";
			break; 


		default:	    	
			break;	    	
		}
		
		// Runs after the switch for any index, even an unknown one, so every element is placed in
		// this one data-contract namespace.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}



	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the three index switches: a larger count reaches
		// indexes that return null, and a smaller one leaves the last fields out.
		return 18;
	}



	/**
	 * Parses the value's text into the field's type. Unlike setProperty(String), it has no null
	 * check or try block, so a null value throws NullPointerException. Text such as "abc" for
	 * Duration throws NumberFormatException to the caller.
	 */
	@Override
	public void setProperty(int index, Object value) {
    	
    	switch(index){
		
		case 0:            
			BigThumbnailPath =String.valueOf( value.toString());
			break; 
		
		case 1:            
			// Utils.parseDate reads ISO 8601 date-time text, the same parser used by the named
			// setter and by Convert.
			CreationDate = Utils.parseDate( value.toString());
			break; 

		case 2:            
			DefaultHTML =String.valueOf( value.toString());
			break; 

		case 3:            
			Deleted = Boolean.parseBoolean(value.toString());
			break; 

		case 4:            
			DeletionDate = Utils.parseDate( value.toString());
			break; 

		case 5:            
			Duration = Integer.parseInt(value.toString());
			break; 

		case 6:            
			GroupId = Long.parseLong(value.toString());
			break; 

		case 7:            
			Id = Long.parseLong(value.toString());
			break; 

		case 8:            
			LastEditDate = Utils.parseDate( value.toString());
			break; 

		case 9:            
			LastEditManagerId = Long.parseLong(value.toString());
			break; 

		case 10:            
			Length = Long.parseLong(value.toString());
			break; 

		case 11:            
			ManagerIdAddedBy = Long.parseLong(value.toString());
			break; 

		case 12:            
			MediaPath =String.valueOf( value.toString());
			break; 

		case 13:            
			Name =String.valueOf( value.toString());
			break; 

		case 14:            
			SizeHeight = Integer.parseInt(value.toString());
			break; 

		case 15:            
			SizeWidth = Integer.parseInt(value.toString());
			break; 

		case 16:            
			ThumbnailPath =String.valueOf( value.toString());
			break; 

		case 17:            
			TypeId = Long.parseLong(value.toString());
			break; 


		default:	    	
			break;	    	
		}
	}

	
	
	/**
	 * Sets the one field whose element name equals name, comparing case-sensitively. A null value
	 * returns before anything changes, and an unknown name changes nothing. Any exception inside,
	 * a parse failure or a null name, is swallowed and leaves that field as it was; for example,
	 * "12a" for Duration keeps the old Duration.
	 */
	public void setProperty(String name, Object value) {
		
		if(value == null)
			return;
			
		try{	
		
			if(name.equals("BigThumbnailPath")){          
				
				BigThumbnailPath =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("CreationDate")){          
				
				CreationDate = Utils.parseDate( value.toString());
				   
			}else	
			
			if(name.equals("DefaultHTML")){          
				
				DefaultHTML =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("Deleted")){          				
				  
				// Only the exact text "1" gives true here, so "true" sets false; setProperty(int)
				// and Convert use Boolean.parseBoolean instead, where "true" gives true and "1"
				// gives false.
				Deleted = (value.toString().equals("1")? true : false);			 
			}else	
			
			if(name.equals("DeletionDate")){          
				
				DeletionDate = Utils.parseDate( value.toString());
				   
			}else	
			
			if(name.equals("Duration")){          
				
				Duration = Integer.parseInt(value.toString());
				   
			}else	
			
			if(name.equals("GroupId")){          
				
				GroupId = Long.parseLong(value.toString());
				   
			}else	
			
			if(name.equals("Id")){          
				
				Id = Long.parseLong(value.toString());
				   
			}else	
			
			if(name.equals("LastEditDate")){          
				
				LastEditDate = Utils.parseDate( value.toString());
				   
			}else	
			
			if(name.equals("LastEditManagerId")){          
				
				LastEditManagerId = Long.parseLong(value.toString());
				   
			}else	
			
			if(name.equals("Length")){          
				
				Length = Long.parseLong(value.toString());
				   
			}else	
			
			if(name.equals("ManagerIdAddedBy")){          
				
				ManagerIdAddedBy = Long.parseLong(value.toString());
				   
			}else	
			
			if(name.equals("MediaPath")){          
				
				MediaPath =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("Name")){          
				
				Name =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("SizeHeight")){          
				
				SizeHeight = Integer.parseInt(value.toString());
				   
			}else	
			
			if(name.equals("SizeWidth")){          
				
				SizeWidth = Integer.parseInt(value.toString());
				   
			}else	
			
			if(name.equals("ThumbnailPath")){          
				
				ThumbnailPath =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("TypeId")){          
				
				TypeId = Long.parseLong(value.toString());
				   
			}
			
		}catch(Exception e){
			
		}
		
	}
	
	
	/**
	 * Builds an instance from a SOAP response object, starting from the constructor that leaves
	 * fields null, then copies each element it finds. Each field has its own try block, so a
	 * failure on one element leaves only that field null and the others still load. The failure
	 * can be an absent element, whether getProperty returns null or throws, or text that does not
	 * parse. The result is never null.
	 */
	public static TemplateMedia Convert(SoapObject soapObject)
	{
		
		TemplateMedia templateMedia = new TemplateMedia(true);
		
		
		try{ 
			// A complex child element comes back as a SoapObject rather than a SoapPrimitive and
			// fails this cast; the catch absorbs it and the field stays null.
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("BigThumbnailPath");				
			if (value !=null) 
				templateMedia.BigThumbnailPath =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("CreationDate");				
			if (value !=null) 
				templateMedia.CreationDate = Utils.parseDate( value.toString());
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("DefaultHTML");				
			if (value !=null) 
				templateMedia.DefaultHTML =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("Deleted");				
			// Boolean.parseBoolean gives true for "true" in any letter case and false for any
			// other text, including "1".
			if (value !=null) 
				templateMedia.Deleted = Boolean.parseBoolean(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("DeletionDate");				
			if (value !=null) 
				templateMedia.DeletionDate = Utils.parseDate( value.toString());
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("Duration");				
			// Integer.parseInt rejects text outside the int range, such as 3000000000, so Duration
			// stays null in that case.
			if (value !=null) 
				templateMedia.Duration = Integer.parseInt(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("GroupId");				
			if (value !=null) 
				templateMedia.GroupId = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("Id");				
			// Long.parseLong accepts only an optional sign and decimal digits; "12.0" throws and
			// leaves Id null.
			if (value !=null) 
				templateMedia.Id = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("LastEditDate");				
			if (value !=null) 
				templateMedia.LastEditDate = Utils.parseDate( value.toString());
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("LastEditManagerId");				
			if (value !=null) 
				templateMedia.LastEditManagerId = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("Length");				
			if (value !=null) 
				templateMedia.Length = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("ManagerIdAddedBy");				
			if (value !=null) 
				templateMedia.ManagerIdAddedBy = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("MediaPath");				
			if (value !=null) 
				templateMedia.MediaPath =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("Name");				
			if (value !=null) 
				templateMedia.Name =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("SizeHeight");				
			if (value !=null) 
				templateMedia.SizeHeight = Integer.parseInt(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("SizeWidth");				
			if (value !=null) 
				templateMedia.SizeWidth = Integer.parseInt(value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("ThumbnailPath");				
			if (value !=null) 
				templateMedia.ThumbnailPath =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("TypeId");				
			if (value !=null) 
				templateMedia.TypeId = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	

		// Fields not found in the response stay null, not the defaults of the no-argument
		// constructor. Callers must check before unboxing, for example before reading Duration
		// into an int.
		return templateMedia;

	}
	

	
	
}
