/*
 * Carries one Facebook application record between the app and a SOAP service through ksoap2, with
 * five fields at indexes 0 to 4. Four fields are strings and Id is a Long. The index order is
 * shared by getPropertyCount, getProperty, getPropertyInfo and setProperty(int, Object). Incoming
 * data is filled by name through setProperty(String, Object) or by the static Convert, which reads
 * each property from a SoapObject on its own and skips values that fail.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Fields are public; when an object comes from Convert, a field absent from the response is null.
 */
public class FacebookApp implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	public String APIIndex;
	public String APIName;
	public String APIkey;
	public String APIsecret;
	public Long Id;
	
	/**
	 * Sets the four strings to empty and Id to 0, so no field is null.
	 */
	public FacebookApp() {
		
		APIIndex = ""; 
		APIName = ""; 
		APIkey = ""; 
		APIsecret = ""; 
		Id = 0L; 
	}

	// Leaves all fields unset; used by Convert
	public FacebookApp(boolean isConverted) {
	}

	/**
	 * Stores each argument as given, nulls included; the argument order matches the index order.
	 */
	public FacebookApp(String aPIIndex, String aPIName, String aPIkey, String aPIsecret, Long id) {
		super();
		this.APIIndex = aPIIndex; 
		this.APIName = aPIName; 
		this.APIkey = aPIkey; 
		this.APIsecret = aPIsecret; 
		this.Id = id; 
	}

	@Override
	public int getPropertyCount() {
		// Must match the five index cases in the other index-based methods.
		return 5;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
			case 0:
				return this.APIIndex;
			case 1:
				return this.APIName;
			case 2:
				return this.APIkey;
			case 3:
				return this.APIsecret;
			case 4:
				return this.Id;
		}
		// Any index outside 0 to 4 yields null.
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch(index){
			case 0:
				// Id is declared as a string property too, like the four text fields.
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
		}
		// Runs even for an out-of-range index, whose type and name then stay unchanged.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int index, Object value) {

		switch(index){
			case 0:
				// There is no null check here, so a null value throws NullPointerException; for
				// index 4, non-numeric text throws NumberFormatException.
				this.APIIndex = String.valueOf(value.toString());
				break;
			case 1:
				this.APIName = String.valueOf(value.toString());
				break;
			case 2:
				this.APIkey = String.valueOf(value.toString());
				break;
			case 3:
				this.APIsecret = String.valueOf(value.toString());
				break;
			case 4:
				this.Id = Long.parseLong(value.toString());
				break;
		}
	}


	/**
	 * A null value is ignored, and names are case-sensitive, so "apikey" sets nothing. A bad Id is
	 * swallowed and leaves Id unchanged.
	 */
	public void setProperty(String propertyName, Object value) {

		if (value == null)
			return;

		try{

			if (propertyName.equals("APIIndex"))
				this.APIIndex = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("APIName"))
				this.APIName = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("APIkey"))
				this.APIkey = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("APIsecret"))
				this.APIsecret = String.valueOf(value.toString()); 
			else

			if (propertyName.equals("Id"))
				this.Id = Long.parseLong(value.toString()); 

		}catch(Exception e){}
	}


	/**
	 * Starts from the boolean constructor, so any property missing from obj leaves its field null.
	 */
	public static FacebookApp Convert(SoapObject obj) {
		FacebookApp p = new FacebookApp(true);
		SoapPrimitive temp;

		try{
			// Each field has its own try, so a missing or non-primitive property only skips that
			// one field.
			temp = (SoapPrimitive) obj.getProperty("APIIndex");
			if (temp != null)
				p.APIIndex = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("APIName");
			if (temp != null)
				p.APIName = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("APIkey");
			if (temp != null)
				p.APIkey = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			temp = (SoapPrimitive) obj.getProperty("APIsecret");
			if (temp != null)
				p.APIsecret = String.valueOf(temp.toString()); 
		}catch(Exception e){}

		try{
			// Text that is not a valid long, such as "abc", is caught and leaves Id null.
			temp = (SoapPrimitive) obj.getProperty("Id");
			if (temp != null)
				p.Id = Long.parseLong(temp.toString()); 
		}catch(Exception e){}

		return p;
	}

}
