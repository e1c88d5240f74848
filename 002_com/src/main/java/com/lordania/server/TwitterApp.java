/*
 * Holds one set of API credentials exchanged with the SOAP service through ksoap2: an index, a
 * name, a key, a secret and a numeric Id. It follows the same pattern as TemplateMedia. Indexes 0
 * to 4 link getProperty, getPropertyInfo and setProperty(int), and getPropertyCount returns 5 to
 * match. setProperty(String) and Convert map element names onto the same fields.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class TwitterApp implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;

	
	public String APIIndex;
	public String APIName;
	public String APIkey;
	public String APIsecret;
	public Long Id;

	
	
	/**
	 * Starts the four strings as empty and Id as zero, so a freshly built instance has no null
	 * fields.
	 */
	public TwitterApp() {
		super();		 
		
		APIIndex ="";
		APIName ="";
		APIkey ="";
		APIsecret ="";
		
		Long longValue;
		longValue=0L;
		Id=longValue;	
	}
	
	
	
	// Leaves every field unset; Convert fills in only what the response contains.
	public TwitterApp(boolean dirty) {
	}
	
	
	
	public TwitterApp(String p_APIIndex, String p_APIName, String p_APIkey, String p_APIsecret, Long p_Id ) {
		
		
		APIIndex = p_APIIndex;
		APIName = p_APIName;
		APIkey = p_APIkey;
		APIsecret = p_APIsecret;
		Id = p_Id;
		
	}
		

	
	
	/**
	 * Returns the field at the index, in the order getPropertyInfo names them; any index outside 0
	 * to 4 yields null.
	 */
	@Override
	public Object getProperty(int index) {
    	
    	switch(index){

		case 0:            
			return APIIndex; 
		
		case 1:            
			return APIName; 

		case 2:            
			return APIkey; 

		case 3:            
			return APIsecret; 

		case 4:            
			return Id; 


		default:	    	
			break;	    	
		}	
	
		return null;
				
	}



	/**
	 * Every property, Id included, is declared as PropertyInfo.STRING_CLASS, and the namespace is
	 * set after the switch for any index.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
    	
    	switch(index){

		
		case 0:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "APIIndex";
			break; 
		
		case 1:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "APIName";
			break; 

		case 2:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "APIkey";
			break; 

		case 3:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "APIsecret";
			break; 

		case 4:            
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			break; 


		default:	    	
			break;	    	
		}
		
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}



	@Override
	public int getPropertyCount() {
		return 5;
	}



	/**
	 * No null check or try block here: a null value throws NullPointerException, and non-numeric
	 * text for Id throws NumberFormatException to the caller.
	 */
	@Override
	public void setProperty(int index, Object value) {
    	
    	switch(index){
		
		case 0:            
			APIIndex =String.valueOf( value.toString());
			break; 
		
		case 1:            
			APIName =String.valueOf( value.toString());
			break; 

		case 2:            
			APIkey =String.valueOf( value.toString());
			break; 

		case 3:            
			APIsecret =String.valueOf( value.toString());
			break; 

		case 4:            
			Id = Long.parseLong(value.toString());
			break; 


		default:	    	
			break;	    	
		}
	}

	
	
	/**
	 * A null value returns at once. Any exception, such as "x1" for Id or a null name, is
	 * swallowed and leaves the field as it was; an unknown name changes nothing.
	 */
	public void setProperty(String name, Object value) {
		
		if(value == null)
			return;
			
		try{	
		
			if(name.equals("APIIndex")){          
				
				APIIndex =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("APIName")){          
				
				APIName =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("APIkey")){          
				
				APIkey =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("APIsecret")){          
				
				APIsecret =String.valueOf( value.toString());
				   
			}else	
			
			if(name.equals("Id")){          
				
				Id = Long.parseLong(value.toString());
				   
			}
			
		}catch(Exception e){
			
		}
		
	}
	
	
	/**
	 * Starts from the constructor that leaves every field null and fills each one in its own try
	 * block, so an unparsable Id stays null while the four strings still load.
	 */
	public static TwitterApp Convert(SoapObject soapObject)
	{
		
		TwitterApp twitterApp = new TwitterApp(true);
		
		
		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("APIIndex");				
			if (value !=null) 
				twitterApp.APIIndex =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("APIName");				
			if (value !=null) 
				twitterApp.APIName =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("APIkey");				
			if (value !=null) 
				twitterApp.APIkey =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("APIsecret");				
			if (value !=null) 
				twitterApp.APIsecret =String.valueOf( value.toString()); 
			
		}catch(Exception exc){}	
		

		try{ 
			SoapPrimitive value = (SoapPrimitive)soapObject.getProperty("Id");				
			if (value !=null) 
				twitterApp.Id = Long.parseLong(value.toString()); 
			
		}catch(Exception exc){}	

		// Any element absent from the response leaves its field null rather than empty, so callers
		// check before using it.
		return twitterApp;

	}
	

	
	
}
