/*
 * Holds one player's status record as it is exchanged with a SOAP web service through ksoap2, in
 * thirty public fields. The ksoap2 serializer drives it by index: getPropertyCount reports 30,
 * getPropertyInfo names each index, and getProperty and setProperty(int) read or write the
 * matching field. The field order, the three index switches and the names must therefore stay
 * aligned. Convert builds an instance from a received SoapObject by element name, and
 * setProperty(String, Object) is a name-keyed setter that swallows parse failures. Values arrive
 * as text and are parsed into Long, Integer, Double, Boolean or Date.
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
 * Implements KvmSerializable so ksoap2 can marshal it by index, and java.io.Serializable, whose
 * version check uses serialVersionUID below.
 */
public class View_PlayerStatus implements KvmSerializable,Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	 /**
	  * Fields are declared in index order: this one is index 0 and colorId is index 29 in
	  * getProperty, getPropertyInfo and setProperty(int). Inserting a field means renumbering all
	  * three switches and updating getPropertyCount.
	  */
	 public String CdnAccountKey;
	 
	 public String CdnAccountName;
	 
	 /**
	  * The spelling is the element name used by getPropertyInfo, Convert and setProperty(String,
	  * Object), so renaming the field alone is harmless but changing those strings breaks
	  * matching.
	  */
	 public Long CurentPlaylistId;
	 
	 /**
	  * Inside this class the simple name Date in an expression means this Long field, while in
	  * type positions it still means java.util.Date, which is how LastEditDate and new Date(0L)
	  * compile. This field is filled with Long.parseLong, so its wire text must be a plain
	  * integer.
	  */
	 public Long Date;
	 
	 public Integer DayNumber;
	 
	 public Integer DownloadPercent;
	 
	 public Long DownloadSize;
	 
	 public Boolean EnableCdn;
	 
	 public String GooglePrivateKey;
	 
	 public String GoogleServiceAccount;
	 
	 public Long GroupId;
	 
	 public String GroupName;
	 
	 public Boolean IsUpdated;
	 
	 /**
	  * The only java.util.Date field; the index setter, the name setter and Convert all fill it
	  * through Utils.parseDate rather than a number parse.
	  */
	 public Date LastEditDate;
	 
	 public Long LastEditManagerId;
	 
	 /**
	  * Parsed with Double.parseDouble, so unlike the id and count fields it accepts fractional
	  * text such as "12.5".
	  */
	 public Double LastNotify;
	 
	 public String ManagerName;
	 
	 public Integer MethodeTypeId;
	 
	 public Integer OptionTypeId;
	 
	 public Long PlayerId;
	 
	 public String PlayerName;
	 
	 public Long PlayerProfilId;
	 
	 public String PlaylistName;
	 
	 /**
	  * The mixed-case name is matched exactly by equals in setProperty(String, Object) and by
	  * getProperty in Convert, so case matters.
	  */
	 public String RSstatus;
	 
	 public Integer ScreenCount;
	 
	 public String SerialNumber;
	 
	 public Integer SpecificContentCount;
	 
	 public Integer StatusType;
	 
	 public Long Time;
	 
	 public Long colorId;
	 
	  /**
	   * Returns the field for a serializer index, boxed as stored; for example, index 19 returns
	   * PlayerId. Indices outside 0..29 fall through the switch to the null return. Fields can
	   * also be null after the boolean constructor or Convert, so null does not by itself mean an
	   * invalid index.
	   */
	  @Override
	 public Object getProperty(int arg0) {
		        switch(arg0){
		            case 0:
		                return CdnAccountKey;
		            case 1:
		                return CdnAccountName;
		            case 2:
		                return CurentPlaylistId;
		            case 3:
		                return Date;
		            case 4:
		                return DayNumber;
		            case 5:
		                return DownloadPercent;
		            case 6:
		                return DownloadSize;
		            case 7:
		                return EnableCdn;
		            case 8:
		                return GooglePrivateKey;
		            case 9:
		                return GoogleServiceAccount;
		            case 10:
		                return GroupId;
		            case 11:
		                return GroupName;
		            case 12:
		                return IsUpdated;
		            case 13:
		                return LastEditDate;
		            case 14:
		                return LastEditManagerId;
		            case 15:
		                return LastNotify;
		            case 16:
		                return ManagerName;
		            case 17:
		                return MethodeTypeId;
		            case 18:
		                return OptionTypeId;
		            case 19:
		                return PlayerId;
		            case 20:
		                return PlayerName;
		            case 21:
		                return PlayerProfilId;
		            case 22:
		                return PlaylistName;
		            case 23:
		                return RSstatus;
		            case 24:
		                return ScreenCount;
		            case 25:
		                return SerialNumber;
		            case 26:
		                return SpecificContentCount;
		            case 27:
		                return StatusType;
		            case 28:
		                return Time;
		            case 29:
		                return colorId;
		        }
		        return null;
		    }

		    /**
		     * Fills info with the wire name for an index; the Hashtable argument is never read.
		     * Every index is declared as PropertyInfo.STRING_CLASS, including the numeric, boolean
		     * and date fields, so the serializer exchanges them as text and setProperty(int)
		     * parses them back.
		     */
		    @Override
		    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		        switch(index){
		            case 0:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "CdnAccountKey";
		                break;
		            case 1:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "CdnAccountName";
		                break;
		            case 2:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "CurentPlaylistId";
		                break;
		            case 3:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "Date";
		                break;
		            case 4:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "DayNumber";
		                break;
		            case 5:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "DownloadPercent";
		                break;
		            case 6:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "DownloadSize";
		                break;
		            case 7:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "EnableCdn";
		                break;
		            case 8:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "GooglePrivateKey";
		                break;
		            case 9:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "GoogleServiceAccount";
		                break;
		            case 10:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "GroupId";
		                break;
		            case 11:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "GroupName";
		                break;
		            case 12:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "IsUpdated";
		                break;
		            case 13:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "LastEditDate";
		                break;
		            case 14:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "LastEditManagerId";
		                break;
		            case 15:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "LastNotify";
		                break;
		            case 16:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "ManagerName";
		                break;
		            case 17:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "MethodeTypeId";
		                break;
		            case 18:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "OptionTypeId";
		                break;
		            case 19:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "PlayerId";
		                break;
		            case 20:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "PlayerName";
		                break;
		            case 21:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "PlayerProfilId";
		                break;
		            case 22:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "PlaylistName";
		                break;
		            case 23:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "RSstatus";
		                break;
		            case 24:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "ScreenCount";
		                break;
		            case 25:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "SerialNumber";
		                break;
		            case 26:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "SpecificContentCount";
		                break;
		            case 27:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "StatusType";
		                break;
		            case 28:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "Time";
		                break;
		            case 29:
		                info.type = PropertyInfo.STRING_CLASS;
		                info.name = "colorId";
		                break;
		            // An unknown index leaves info.type and info.name as the caller passed them.
		            default:break;
		        }
		        // Runs after the switch for every index, so all thirty properties and any
		        // out-of-range index get the same XML namespace.
		        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
		    }
		 
		    /**
		     * Must equal the number of cases in the index switches, 0 through 29, because the
		     * serializer walks indices below this count.
		     */
		    @Override
		    public int getPropertyCount() {
		        return 30;
		    }
		 
		    /**
		     * Writes a serializer-supplied value into the field at an index, converting from the
		     * value's toString text. A null value throws NullPointerException before any
		     * assignment. Text that does not parse throws NumberFormatException to the caller,
		     * because nothing here catches it, unlike setProperty(String, Object). Indices outside
		     * 0..29 are ignored.
		     */
		    @Override
		    public void setProperty(int index, Object value) {
		        switch(index){
		            case 0:
		                // String.valueOf over toString yields the same text; for a SoapPrimitive,
		                // toString gives its text content.
		                CdnAccountKey = String.valueOf(value.toString());
		                break;
		            case 1:
		                CdnAccountName = String.valueOf(value.toString());
		                break;
		            case 2:
		            	// Example: "42" gives CurentPlaylistId 42L, while "42.0" or an empty
		            	// string throws NumberFormatException.
		            	CurentPlaylistId = Long.parseLong(value.toString());
		                break;
		            case 3:
		                Date = Long.parseLong(value.toString());
		                break;
		            case 4:
		                DayNumber = Integer.parseInt(value.toString());
		                break;
		            case 5:
		                DownloadPercent = Integer.parseInt(value.toString());
		                break;
		            case 6:
		                DownloadSize = Long.parseLong(value.toString());
		                break;
		            case 7:
		                // Boolean.parseBoolean returns true only for "true" in any letter case, so
		                // "1" becomes false here, whereas setProperty(String, Object) maps only
		                // "1" to true.
		                EnableCdn = Boolean.parseBoolean(value.toString());
		                break;
		            case 8:
		                GooglePrivateKey = String.valueOf(value.toString());
		                break;
		            case 9:
		                GoogleServiceAccount = String.valueOf(value.toString());
		                break;
		            case 10:
		            	GroupId = Long.parseLong(value.toString());
		                break;
		            case 11:
		                GroupName = String.valueOf(value.toString());
		                break;
		            case 12:
		                IsUpdated = Boolean.parseBoolean(value.toString());
		                break;
		            case 13:
		            	// Date conversion and the accepted formats are left to Utils.parseDate.
		            	LastEditDate = Utils.parseDate(value.toString());
		                break;
		            case 14:
		            	LastEditManagerId = Long.parseLong(value.toString());
		                break;
		            case 15:
		                LastNotify = Double.parseDouble(value.toString());
		                break;
		            case 16:
		                ManagerName = String.valueOf(value.toString());
		                break;
		            case 17:
		            	MethodeTypeId = Integer.parseInt(value.toString());
		                break;
		            case 18:
		            	OptionTypeId = Integer.parseInt(value.toString());
		                break;
		            case 19:
		            	PlayerId = Long.parseLong(value.toString());
		                break;
		            case 20:
		                PlayerName = String.valueOf(value.toString());
		                break;
		            case 21:
		            	PlayerProfilId = Long.parseLong(value.toString());
		                break;
		            case 22:
		                PlaylistName = String.valueOf(value.toString());
		                break;
		            case 23:
		                RSstatus = String.valueOf(value.toString());
		                break;
		            case 24:
		            	ScreenCount = Integer.parseInt(value.toString());
		                break;
		            case 25:
		                SerialNumber = String.valueOf(value.toString());
		                break;
		            case 26:
		            	SpecificContentCount = Integer.parseInt(value.toString());
		                break;
		            case 27:
		            	StatusType = Integer.parseInt(value.toString());
		                break;
		            case 28:
		            	Time = Long.parseLong(value.toString());
		                break;
		            case 29:
		            	colorId = Long.parseLong(value.toString());
		                break;
		            default:
		                break;
		        }
		    }
	
		    /**
		     * Builds a default instance with no nulls: strings are empty, numbers zero, flags
		     * false and LastEditDate at epoch millisecond 0. Code reading a fresh instance can
		     * therefore unbox any field or call methods on it.
		     */
		    public View_PlayerStatus(){
		    	CdnAccountKey = "";
		    	CdnAccountName = "";
		    	CurentPlaylistId = 0L;
		    	Date = 0L;
		    	DayNumber = 0;
		    	DownloadPercent = 0;
		    	DownloadSize = 0L;
		    	EnableCdn = false;
		    	GooglePrivateKey = "";
		    	GoogleServiceAccount = "";
		    	GroupId = 0L;
		    	GroupName = "";
		    	IsUpdated = false;
		    	LastEditDate = new Date(0L);
		    	LastEditManagerId = 0L;
		    	LastNotify = 0.0;
		    	ManagerName = "";
		    	MethodeTypeId = 0;
		    	OptionTypeId = 0;
		    	PlayerId = 0L;
		    	PlayerName = "";
		    	PlayerProfilId = 0L;
		    	PlaylistName = "";
		    	RSstatus = "";
		    	ScreenCount = 0;
		    	SerialNumber = "";
		    	SpecificContentCount = 0;
		    	StatusType = 0;
		    	Time = 0L;
		    	colorId = 0L;
		    }
		    
			public View_PlayerStatus(boolean b) {
				// Leaves every field unset; Convert fills only what the response contains.
			}

			/**
			 * Assigns every field directly from the arguments, with no conversion. Null arguments
			 * stay null, and LastEditDate refers to the same mutable Date object the caller
			 * passed.
			 */
			public View_PlayerStatus(String cdnAccountKey, String cdnAccountName, Long curentPlaylistId, Long date,
					Integer dayNumber, Integer downloadPercent, Long downloadSize, Boolean enableCdn,
					String googlePrivateKey, String googleServiceAccount, Long groupId, String groupName,
					Boolean isUpdated, Date lastEditDate, Long lastEditManagerId, Double lastNotify,
					String managerName, Integer methodeTypeId, Integer optionTypeId, Long playerId,
					String playerName, Long playerProfilId, String playlistName, String rsStatus,
					Integer screenCount, String serialNumber, Integer specificContentCount, Integer statusType,
					Long time, Long colorId) {
				CdnAccountKey = cdnAccountKey;
				CdnAccountName = cdnAccountName;
				CurentPlaylistId = curentPlaylistId;
				Date = date;
				DayNumber = dayNumber;
				DownloadPercent = downloadPercent;
				DownloadSize = downloadSize;
				EnableCdn = enableCdn;
				GooglePrivateKey = googlePrivateKey;
				GoogleServiceAccount = googleServiceAccount;
				GroupId = groupId;
				GroupName = groupName;
				IsUpdated = isUpdated;
				LastEditDate = lastEditDate;
				LastEditManagerId = lastEditManagerId;
				LastNotify = lastNotify;
				ManagerName = managerName;
				MethodeTypeId = methodeTypeId;
				OptionTypeId = optionTypeId;
				PlayerId = playerId;
				PlayerName = playerName;
				PlayerProfilId = playerProfilId;
				PlaylistName = playlistName;
				RSstatus = rsStatus;
				ScreenCount = screenCount;
				SerialNumber = serialNumber;
				SpecificContentCount = specificContentCount;
				StatusType = statusType;
				Time = time;
				// The this qualifier is needed because the parameter colorId has the same name as
				// the field; every other field differs from its parameter in letter case.
				this.colorId = colorId;
			}
			
			/**
			 * Builds an instance from a SoapObject by looking up each property by element name. It
			 * starts from the boolean constructor, so fields absent from the object stay null
			 * instead of taking the no-argument defaults. Each field has its own try block, so a
			 * failed lookup, a value that is not a SoapPrimitive, or text that does not parse
			 * affects only that field. That field is left null while the rest still fill.
			 */
			public static View_PlayerStatus Convert(SoapObject soapObject)
			{

				// This constructor is what makes null mean "not received" in the result; switching
				// to the no-argument constructor would turn missing fields into empty strings and
				// zeros.
				View_PlayerStatus result = new View_PlayerStatus(true);

				try{
					// The cast throws ClassCastException if the property is a nested SoapObject,
					// and the empty catch turns that into a skipped field.
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("CdnAccountKey");
					// A null property value is skipped, so the field stays null.
					if(j!= null)
						result.CdnAccountKey = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("CdnAccountName");
					if(j!= null)
						result.CdnAccountName = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("CurentPlaylistId");
					if(j!= null)
						result.CurentPlaylistId =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("Date");
					if(j!= null)
						result.Date =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("DayNumber");
					if(j!= null)
						result.DayNumber =  Integer.parseInt(j.toString());
				}catch(Exception e){}

				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("DownloadPercent");
					if(j!= null)
						result.DownloadPercent =  Integer.parseInt(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("DownloadSize");
					if(j!= null)
						result.DownloadSize =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("EnableCdn");
					// Boolean.parseBoolean is used here, so "true" gives true and "1" gives false,
					// matching setProperty(int) but not setProperty(String, Object).
					if(j!= null)
						result.EnableCdn =  Boolean.parseBoolean(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("GooglePrivateKey");
					if(j!= null)
						result.GooglePrivateKey = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("GoogleServiceAccount");
					if(j!= null)
						result.GoogleServiceAccount = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("GroupId");
					if(j!= null)
						result.GroupId =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("GroupName");
					if(j!= null)
						result.GroupName = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("IsUpdated");
					if(j!= null)
						result.IsUpdated =  Boolean.parseBoolean(j.toString());
				}catch(Exception e){}
				
				try{
					// Whatever Utils.parseDate returns is stored; if it throws, LastEditDate stays
					// null.
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("LastEditDate");
					if(j!= null)
						result.LastEditDate = Utils.parseDate(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("LastEditManagerId");
					if(j!= null)
						result.LastEditManagerId =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("LastNotify");
					if(j!= null)
						result.LastNotify =  Double.parseDouble(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("ManagerName");
					if(j!= null)
						result.ManagerName = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("MethodeTypeId");
					if(j!= null)
						result.MethodeTypeId =  Integer.parseInt(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("OptionTypeId");
					if(j!= null)
						result.OptionTypeId =  Integer.parseInt(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("PlayerId");
					if(j!= null)
						result.PlayerId =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("PlayerName");
					if(j!= null)
						result.PlayerName = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("PlayerProfilId");
					if(j!= null)
						result.PlayerProfilId =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("PlaylistName");
					if(j!= null)
						result.PlaylistName = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("RSstatus");
					if(j!= null)
						result.RSstatus = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("ScreenCount");
					if(j!= null)
						result.ScreenCount =  Integer.parseInt(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("SerialNumber");
					if(j!= null)
						result.SerialNumber = String.valueOf(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("SpecificContentCount");
					if(j!= null)
						result.SpecificContentCount =  Integer.parseInt(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("StatusType");
					if(j!= null)
						result.StatusType =  Integer.parseInt(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("Time");
					if(j!= null)
						result.Time =  Long.parseLong(j.toString());
				}catch(Exception e){}
				try{
					SoapPrimitive j =(SoapPrimitive) soapObject.getProperty("colorId");
					if(j!= null)
						result.colorId =  Long.parseLong(j.toString());
				}catch(Exception e){}

				// The caller always gets an instance, never null. Even a null soapObject only
				// makes every lookup throw into its catch, giving an instance whose fields are all
				// null.
				return result;
			}

			/**
			 * Sets a field by its element name and ignores null values and unmatched names. The
			 * whole chain sits in one try, so a parse error, such as "abc" for PlayerId, is
			 * silently dropped and the field keeps its previous value.
			 */
			public void setProperty(String name, Object value) {
				// Returning early keeps a null from reaching toString and leaves the field
				// unchanged.
				if(value==null)
					return;
				// Names are compared case-sensitively with equals, so "playerid" matches nothing.
				// A null name throws NullPointerException, which the catch absorbs.
				try{
					if(name.equals("CdnAccountKey"))
						CdnAccountKey = String.valueOf(value.toString());
					else if(name.equals("CdnAccountName")) {
						CdnAccountName = String.valueOf(value.toString());
					}
					else if(name.equals("CurentPlaylistId")) {
						CurentPlaylistId = Long.parseLong(value.toString());
					}
					else if(name.equals("Date")) {
						Date = Long.parseLong(value.toString());
					}
					else if(name.equals("DayNumber")) {
						DayNumber = Integer.parseInt(value.toString());
					}
					else if(name.equals("DownloadPercent")) {
						DownloadPercent = Integer.parseInt(value.toString());
					}
					else if(name.equals("DownloadSize")) {
						DownloadSize = Long.parseLong(value.toString());
					}
					else if(name.equals("EnableCdn")) {
						// Only the exact text "1" sets true; "true", "0" and anything else set
						// false, the opposite of how parseBoolean treats "true" and "1" in
						// setProperty(int) and Convert.
						EnableCdn = value.toString().equals("1")?true:false;
					}
					else if(name.equals("GooglePrivateKey"))
						GooglePrivateKey = String.valueOf(value.toString());
					else if(name.equals("GoogleServiceAccount")) {
						GoogleServiceAccount = String.valueOf(value.toString());
					}
					else if(name.equals("GroupId")) {
						GroupId = Long.parseLong(value.toString());
					}
					else if(name.equals("GroupName"))
						GroupName = String.valueOf(value.toString());
					else if(name.equals("IsUpdated")) {
						// Same "1"-only rule as EnableCdn.
						IsUpdated = value.toString().equals("1")?true:false;
					}
					else if(name.equals("LastEditDate")) {
						// Same Utils.parseDate conversion as Convert; if it throws, LastEditDate
						// keeps its previous value.
						LastEditDate = Utils.parseDate(value.toString());
					}
					else if(name.equals("LastEditManagerId")) {
						LastEditManagerId = Long.parseLong(value.toString());
					}
					else if(name.equals("LastNotify")) {
						LastNotify = Double.parseDouble(value.toString());
					}
					else if(name.equals("ManagerName"))
						ManagerName = String.valueOf(value.toString());
					else if(name.equals("MethodeTypeId")) {
						MethodeTypeId = Integer.parseInt(value.toString());
					}
					else if(name.equals("OptionTypeId")) {
						OptionTypeId = Integer.parseInt(value.toString());
					}
					else if(name.equals("PlayerId")) {
						PlayerId = Long.parseLong(value.toString());
					}
					else if(name.equals("PlayerName"))
						PlayerName = String.valueOf(value.toString());
					else if(name.equals("PlayerProfilId")) {
						PlayerProfilId = Long.parseLong(value.toString());
					}
					else if(name.equals("PlaylistName"))
						PlaylistName = String.valueOf(value.toString());
					else if(name.equals("RSstatus"))
						RSstatus = String.valueOf(value.toString());
					else if(name.equals("ScreenCount")) {
						ScreenCount = Integer.parseInt(value.toString());
					}
					else if(name.equals("SerialNumber"))
						SerialNumber = String.valueOf(value.toString());
					else if(name.equals("SpecificContentCount")) {
						SpecificContentCount = Integer.parseInt(value.toString());
					}
					else if(name.equals("StatusType")) {
						StatusType = Integer.parseInt(value.toString());
					}
					else if(name.equals("Time")) {
						Time = Long.parseLong(value.toString());
					}
					else if(name.equals("colorId")) {
						colorId = Long.parseLong(value.toString());
					}
				
				}
				catch(Exception e){}
			}	

}
