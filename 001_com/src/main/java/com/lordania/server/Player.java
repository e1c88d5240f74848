/*
 * Holds one player record exchanged over SOAP through kSOAP2, as 31 public boxed fields that are
 * filled by a constructor, by the static Convert from a SoapObject, or by one of the two
 * setProperty overloads. getProperty, getPropertyInfo and setProperty(int, Object) share one index
 * order, 0 for ActivationDate through 30 for Zip, and getPropertyCount returns 31, so all four
 * must change together or values get written or read under the wrong names. Convert and
 * setProperty(String, Object) swallow parse failures and keep the field's prior value, while
 * setProperty(int, Object) lets them reach its caller. Dates always go through Utils.parseDate as
 * text.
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
 * Implements KvmSerializable so kSOAP2 can marshal the object by property index, and Serializable
 * so instances can also pass through Java object serialization.
 */
@SuppressWarnings("unchecked")
public class Player implements KvmSerializable, Serializable
{
	/**
	 * Fixed version id for Java serialization, so streams stay readable across rebuilds as long as
	 * the serialized fields stay compatible.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * All fields are boxed types and can be null: Player(boolean) and Convert leave unset fields
	 * null, and the full constructor stores nulls as given, so readers must not assume the
	 * defaults of the no-argument constructor.
	 */
	public Date ActivationDate;
	public Boolean Active;
	public String Address1;
	public String Address2;
	public Boolean Assigned;
	public Long CategoryId;
	public String City;
	public String Company;
	public String Contact;
	public Long CountryId;
	public Date ExpirationDate;
	public Long GroupId;
	public Long Id;
	public String IpAddress;
	public String LastKnownIp;
	public String MobilePhone;
	public String NPK;
	public String Name;
	public String Phone;
	public Long PlayerProfilId;
	public Integer PlayerTypeId;
	public String ProductName;
	public Integer ResolutionHeight;
	public Integer ResolutionWidth;
	public String SerialNumber;
	public String State;
	public Long SubCategoryId;
	public String TimeZone;
	public String UniqueId;
	public String Version;
	public String Zip;

	/**
	 * Gives every field a non-null default: the construction time for both dates, false for the
	 * two flags, zero for the ids and sizes, and empty strings for all text.
	 */
	public Player()
	{
		ActivationDate = new Date();
		Active = false;
		Address1 = "";
		Address2 = "";
		Assigned = false;
		// Long.decode("0") yields 0L, the same value a literal 0L boxes to.
		CategoryId = Long.decode("0");
		City = "";
		Company = "";
		Contact = "";
		CountryId = Long.decode("0");
		// A second new Date call, so ExpirationDate is equal to or a few milliseconds after
		// ActivationDate rather than being the same object.
		ExpirationDate = new Date();
		GroupId = Long.decode("0");
		Id = Long.decode("0");
		IpAddress = "";
		LastKnownIp = "";
		MobilePhone = "";
		NPK = "";
		Name = "";
		Phone = "";
		PlayerProfilId = Long.decode("0");
		PlayerTypeId = 0;
		ProductName = "";
		ResolutionHeight = 0;
		ResolutionWidth = 0;
		SerialNumber = "";
		State = "";
		SubCategoryId = Long.decode("0");
		TimeZone = "";
		UniqueId = "";
		Version = "";
		Zip = "";
	}

	/**
	 * Stores each argument as is, with no null checks and no copies, so the Date arguments stay
	 * shared with the caller and a later change to the caller's Date shows up in this Player.
	 */
	public Player(Date activationDate, Boolean active, String address1, String address2,
			Boolean assigned, Long categoryId, String city, String company, String contact,
			Long countryId, Date expirationDate, Long groupId, Long id, String ipAddress,
			String lastKnownIp, String mobilePhone, String npk, String name, String phone,
			Long playerProfilId, Integer playerTypeId, String productName, Integer resolutionHeight,
			Integer resolutionWidth, String serialNumber, String state, Long subCategoryId,
			String timeZone, String uniqueId, String version, String zip)
	{
		super();
		ActivationDate = activationDate;
		Active = active;
		Address1 = address1;
		Address2 = address2;
		Assigned = assigned;
		CategoryId = categoryId;
		City = city;
		Company = company;
		Contact = contact;
		CountryId = countryId;
		ExpirationDate = expirationDate;
		GroupId = groupId;
		Id = id;
		IpAddress = ipAddress;
		LastKnownIp = lastKnownIp;
		MobilePhone = mobilePhone;
		NPK = npk;
		Name = name;
		Phone = phone;
		PlayerProfilId = playerProfilId;
		PlayerTypeId = playerTypeId;
		ProductName = productName;
		ResolutionHeight = resolutionHeight;
		ResolutionWidth = resolutionWidth;
		SerialNumber = serialNumber;
		State = state;
		SubCategoryId = subCategoryId;
		TimeZone = timeZone;
		UniqueId = uniqueId;
		Version = version;
		Zip = zip;
	}

	/**
	 * Ignores its argument and sets nothing, leaving every field null; Convert starts from this so
	 * that properties absent from the response stay null instead of looking like real zero or
	 * empty values.
	 */
	public Player(boolean bExclusif)
	{
	}

	/**
	 * Reads the 31 named properties from a SOAP response, each in its own try block, so one
	 * failure from getProperty, from the SoapPrimitive cast, or from parsing leaves only that
	 * field null and the rest are still read. A null obj makes every getProperty call throw inside
	 * its block, so the result is a Player with all fields null rather than an exception.
	 */
	public static Player Convert(SoapObject obj)
	{
		Player playerInfos = new Player(true);
		// Reused by every block; each block assigns it before testing it, so a value from an
		// earlier property is never parsed into a later field.
		SoapPrimitive field = null;
		try
		{
			field = (SoapPrimitive) obj.getProperty("ActivationDate");
			if (field != null)
			{
				// The text form of the primitive is copied into a new String and handed to
				// Utils.parseDate; whatever that method throws is caught below and the date stays
				// null.
				playerInfos.ActivationDate = Utils.parseDate(new String(field.toString()));
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Active");
			if (field != null)
			{
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "1"
				// becomes false here, unlike setProperty(String, Object), where "1" is the only
				// text that gives true.
				playerInfos.Active = Boolean.parseBoolean(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Address1");
			if (field != null)
			{
				// String.valueOf on a String returns that string's text, so text fields take the
				// primitive's toString unchanged, including an empty string.
				playerInfos.Address1 = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Address2");
			if (field != null)
			{
				playerInfos.Address2 = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Assigned");
			if (field != null)
			{
				playerInfos.Assigned = Boolean.parseBoolean(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("CategoryId");
			if (field != null)
			{
				// Long.parseLong throws on empty or non-integer text such as "" or "12.0"; the
				// catch leaves CategoryId null. The other Long ids in this method behave the same
				// way.
				playerInfos.CategoryId = Long.parseLong(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("City");
			if (field != null)
			{
				playerInfos.City = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Company");
			if (field != null)
			{
				playerInfos.Company = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Contact");
			if (field != null)
			{
				playerInfos.Contact = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("CountryId");
			if (field != null)
			{
				playerInfos.CountryId = Long.parseLong(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("ExpirationDate");
			if (field != null)
			{
				// Same path as ActivationDate: a missing or unparsable value leaves ExpirationDate
				// null, not the current time.
				playerInfos.ExpirationDate = Utils.parseDate(new String(field.toString()));
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("GroupId");
			if (field != null)
			{
				playerInfos.GroupId = Long.parseLong(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Id");
			if (field != null)
			{
				playerInfos.Id = Long.parseLong(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("IpAddress");
			if (field != null)
			{
				playerInfos.IpAddress = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("LastKnownIp");
			if (field != null)
			{
				playerInfos.LastKnownIp = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("MobilePhone");
			if (field != null)
			{
				playerInfos.MobilePhone = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("NPK");
			if (field != null)
			{
				playerInfos.NPK = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Name");
			if (field != null)
			{
				playerInfos.Name = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Phone");
			if (field != null)
			{
				playerInfos.Phone = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("PlayerProfilId");
			if (field != null)
			{
				playerInfos.PlayerProfilId = Long.parseLong(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("PlayerTypeId");
			if (field != null)
			{
				// Integer.parseInt also throws on values outside the int range, e.g. "2147483648",
				// so PlayerTypeId stays null there.
				playerInfos.PlayerTypeId = Integer.parseInt(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("ProductName");
			if (field != null)
			{
				playerInfos.ProductName = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("ResolutionHeight");
			if (field != null)
			{
				// Height and width are parsed on their own, so a response can yield one without
				// the other.
				playerInfos.ResolutionHeight = Integer.parseInt(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("ResolutionWidth");
			if (field != null)
			{
				playerInfos.ResolutionWidth = Integer.parseInt(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("SerialNumber");
			if (field != null)
			{
				playerInfos.SerialNumber = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("State");
			if (field != null)
			{
				playerInfos.State = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("SubCategoryId");
			if (field != null)
			{
				playerInfos.SubCategoryId = Long.parseLong(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("TimeZone");
			if (field != null)
			{
				playerInfos.TimeZone = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("UniqueId");
			if (field != null)
			{
				playerInfos.UniqueId = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Version");
			if (field != null)
			{
				playerInfos.Version = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}		try
		{
			field = (SoapPrimitive) obj.getProperty("Zip");
			if (field != null)
			{
				playerInfos.Zip = String.valueOf(field.toString());
			}
		} catch (Exception e)
		{
		}
		// Always returns a new Player, never null; callers must check individual fields for null
		// to tell missing or bad data apart.
		return playerInfos;
	}

	/**
	 * Returns the field at the given index in the shared 0 to 30 order, as the object itself, so
	 * kSOAP2 sees Date, Boolean, Long, Integer or String values.
	 */
	@Override
	public Object getProperty(int index)
	{
		switch (index)
		{
			case 0:
				return ActivationDate;
			case 1:
				return Active;
			case 2:
				return Address1;
			case 3:
				return Address2;
			case 4:
				return Assigned;
			case 5:
				return CategoryId;
			case 6:
				return City;
			case 7:
				return Company;
			case 8:
				return Contact;
			case 9:
				return CountryId;
			case 10:
				return ExpirationDate;
			case 11:
				return GroupId;
			case 12:
				return Id;
			case 13:
				return IpAddress;
			case 14:
				return LastKnownIp;
			case 15:
				return MobilePhone;
			case 16:
				return NPK;
			case 17:
				return Name;
			case 18:
				return Phone;
			case 19:
				return PlayerProfilId;
			case 20:
				return PlayerTypeId;
			case 21:
				return ProductName;
			case 22:
				return ResolutionHeight;
			case 23:
				return ResolutionWidth;
			case 24:
				return SerialNumber;
			case 25:
				return State;
			case 26:
				return SubCategoryId;
			case 27:
				return TimeZone;
			case 28:
				return UniqueId;
			case 29:
				return Version;
			case 30:
				return Zip;
		}
		// Indexes outside 0 to 30 fall through the switch and yield null.
		return null;
	}

	/**
	 * Must equal the number of cases handled by getProperty, getPropertyInfo and setProperty(int,
	 * Object); kSOAP2 asks for indexes 0 up to this count minus one.
	 */
	@Override
	public int getPropertyCount()
	{
		return 31;
	}

	/**
	 * Supplies the element name for each index. The names must match the ones Convert and
	 * setProperty(String, Object) look up, or a value written here will not be read back into the
	 * same field.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch (index)
		{
			case 0:
				// Every property is declared with the string type whatever the field's Java type,
				// including the dates, flags and numeric ids.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ActivationDate";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Active";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address1";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address2";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Assigned";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CategoryId";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "City";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Company";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Contact";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CountryId";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ExpirationDate";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "GroupId";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Id";
				break;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "IpAddress";
				break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastKnownIp";
				break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MobilePhone";
				break;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "NPK";
				break;
			case 17:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Name";
				break;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Phone";
				break;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerProfilId";
				break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PlayerTypeId";
				break;
			case 21:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ProductName";
				break;
			case 22:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ResolutionHeight";
				break;
			case 23:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ResolutionWidth";
				break;
			case 24:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SerialNumber";
				break;
			case 25:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "State";
				break;
			case 26:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SubCategoryId";
				break;
			case 27:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TimeZone";
				break;
			case 28:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "UniqueId";
				break;
			case 29:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Version";
				break;
			case 30:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Zip";
				break;
		}
		// Runs after the switch for every index, so even an out-of-range index gets the namespace
		// set while its name and type are left untouched.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Parses value.toString() into the field at the given index, with no null check and no catch:
	 * a null value throws NullPointerException, and text that Long.parseLong or Integer.parseInt
	 * rejects throws NumberFormatException to the caller. Indexes outside 0 to 30 change nothing.
	 */
	@Override
	public void setProperty(int index, Object value)
	{
		switch (index)
		{
			case 0:
				this.ActivationDate = Utils.parseDate(new String(value.toString()));
				break;
			case 1:
				// Uses Boolean.parseBoolean like Convert, so "1" sets false through this path but
				// true through setProperty(String, Object).
				this.Active = Boolean.parseBoolean(value.toString());
				break;
			case 2:
				this.Address1 = String.valueOf(value.toString());
				break;
			case 3:
				this.Address2 = String.valueOf(value.toString());
				break;
			case 4:
				this.Assigned = Boolean.parseBoolean(value.toString());
				break;
			case 5:
				this.CategoryId = Long.parseLong(value.toString());
				break;
			case 6:
				this.City = String.valueOf(value.toString());
				break;
			case 7:
				this.Company = String.valueOf(value.toString());
				break;
			case 8:
				this.Contact = String.valueOf(value.toString());
				break;
			case 9:
				this.CountryId = Long.parseLong(value.toString());
				break;
			case 10:
				this.ExpirationDate = Utils.parseDate(new String(value.toString()));
				break;
			case 11:
				this.GroupId = Long.parseLong(value.toString());
				break;
			case 12:
				this.Id = Long.parseLong(value.toString());
				break;
			case 13:
				this.IpAddress = String.valueOf(value.toString());
				break;
			case 14:
				this.LastKnownIp = String.valueOf(value.toString());
				break;
			case 15:
				this.MobilePhone = String.valueOf(value.toString());
				break;
			case 16:
				this.NPK = String.valueOf(value.toString());
				break;
			case 17:
				this.Name = String.valueOf(value.toString());
				break;
			case 18:
				this.Phone = String.valueOf(value.toString());
				break;
			case 19:
				this.PlayerProfilId = Long.parseLong(value.toString());
				break;
			case 20:
				this.PlayerTypeId = Integer.parseInt(value.toString());
				break;
			case 21:
				this.ProductName = String.valueOf(value.toString());
				break;
			case 22:
				this.ResolutionHeight = Integer.parseInt(value.toString());
				break;
			case 23:
				this.ResolutionWidth = Integer.parseInt(value.toString());
				break;
			case 24:
				this.SerialNumber = String.valueOf(value.toString());
				break;
			case 25:
				this.State = String.valueOf(value.toString());
				break;
			case 26:
				this.SubCategoryId = Long.parseLong(value.toString());
				break;
			case 27:
				this.TimeZone = String.valueOf(value.toString());
				break;
			case 28:
				this.UniqueId = String.valueOf(value.toString());
				break;
			case 29:
				this.Version = String.valueOf(value.toString());
				break;
			case 30:
				this.Zip = String.valueOf(value.toString());
				break;
		}
	}

	/**
	 * Sets the field whose name matches exactly, case-sensitive; unknown names change nothing. A
	 * null value returns at once and keeps the current field value.
	 */
	public void setProperty(String name, Object value)
	{
		if (value == null)
		{
			return;
		}
		// Wraps all parsing, so a bad number or date, or a null name failing on name.equals, is
		// swallowed and the field keeps its previous value.
		try
		{
			if (name.equals("ActivationDate"))
			{
				this.ActivationDate = Utils.parseDate(new String(value.toString()));
			} else if (name.equals("Active"))
			{
				// Only the exact text "1" gives true; "true" gives false here, the reverse of the
				// parseBoolean paths, where "true" gives true and "1" gives false.
				this.Active = value.toString().equals("1") ? true : false;
			} else if (name.equals("Address1"))
			{
				this.Address1 = String.valueOf(value.toString());
			} else if (name.equals("Address2"))
			{
				this.Address2 = String.valueOf(value.toString());
			} else if (name.equals("Assigned"))
			{
				this.Assigned = value.toString().equals("1") ? true : false;
			} else if (name.equals("CategoryId"))
			{
				// On text like "abc" Long.parseLong throws, the catch below swallows it, and
				// CategoryId keeps its earlier value rather than becoming null.
				this.CategoryId = Long.parseLong(value.toString());
			} else if (name.equals("City"))
			{
				this.City = String.valueOf(value.toString());
			} else if (name.equals("Company"))
			{
				this.Company = String.valueOf(value.toString());
			} else if (name.equals("Contact"))
			{
				this.Contact = String.valueOf(value.toString());
			} else if (name.equals("CountryId"))
			{
				this.CountryId = Long.parseLong(value.toString());
			} else if (name.equals("ExpirationDate"))
			{
				this.ExpirationDate = Utils.parseDate(new String(value.toString()));
			} else if (name.equals("GroupId"))
			{
				this.GroupId = Long.parseLong(value.toString());
			} else if (name.equals("Id"))
			{
				this.Id = Long.parseLong(value.toString());
			} else if (name.equals("IpAddress"))
			{
				this.IpAddress = String.valueOf(value.toString());
			} else if (name.equals("LastKnownIp"))
			{
				this.LastKnownIp = String.valueOf(value.toString());
			} else if (name.equals("MobilePhone"))
			{
				this.MobilePhone = String.valueOf(value.toString());
			} else if (name.equals("NPK"))
			{
				this.NPK = String.valueOf(value.toString());
			} else if (name.equals("Name"))
			{
				this.Name = String.valueOf(value.toString());
			} else if (name.equals("Phone"))
			{
				this.Phone = String.valueOf(value.toString());
			} else if (name.equals("PlayerProfilId"))
			{
				this.PlayerProfilId = Long.parseLong(value.toString());
			} else if (name.equals("PlayerTypeId"))
			{
				// Integer fields reject values beyond the int range as in Convert, but here the
				// old value is kept instead of staying null.
				this.PlayerTypeId = Integer.parseInt(value.toString());
			} else if (name.equals("ProductName"))
			{
				this.ProductName = String.valueOf(value.toString());
			} else if (name.equals("ResolutionHeight"))
			{
				this.ResolutionHeight = Integer.parseInt(value.toString());
			} else if (name.equals("ResolutionWidth"))
			{
				this.ResolutionWidth = Integer.parseInt(value.toString());
			} else if (name.equals("SerialNumber"))
			{
				this.SerialNumber = String.valueOf(value.toString());
			} else if (name.equals("State"))
			{
				this.State = String.valueOf(value.toString());
			} else if (name.equals("SubCategoryId"))
			{
				this.SubCategoryId = Long.parseLong(value.toString());
			} else if (name.equals("TimeZone"))
			{
				this.TimeZone = String.valueOf(value.toString());
			} else if (name.equals("UniqueId"))
			{
				this.UniqueId = String.valueOf(value.toString());
			} else if (name.equals("Version"))
			{
				this.Version = String.valueOf(value.toString());
			} else if (name.equals("Zip"))
			{
				this.Zip = String.valueOf(value.toString());
			}
		} catch (Exception error)
		{

		}
	}
}
