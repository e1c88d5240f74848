/*
 * Holds one media record in twenty-one public fields and carries it across ksoap2 SOAP calls. A
 * record is filled from a SoapObject by Convert, from tagged values by setProperty(String,
 * Object), or by index through setProperty(int, Object). ksoap2 then reads it back by position
 * through getPropertyCount, getPropertyInfo and getProperty. Dates in both directions pass through
 * Utils.parseDate, and numbers go through the standard parse methods. The position-to-field order,
 * 0 for CreationDate through 20 for URL, is shared by every index switch and must stay aligned.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class XMLMedia implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1166006770093411055L;
	/**
	 * Both date fields are set only through Utils.parseDate on the inbound paths; the getProperty
	 * path hands out the Date object itself.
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
	/**
	 * RefreshTime, RowBegin and RowEnd take any int value; nothing here checks ranges or the order
	 * of RowBegin and RowEnd.
	 */
	public Integer RefreshTime;
	public Integer RowBegin;
	public Integer RowEnd;
	public Long TypeId;
	public String URL;

	/**
	 * Each date is set to new Date(0L), the epoch instant, and every other field to false, 0 or
	 * "", so an object built here starts with no null fields.
	 */
	public XMLMedia() {
		CreationDate = new Date(0L);
		DataPersistence = false;
		DisplayAll = false;
		GroupId = 0L;
		HideHTML = false;
		HideImage = false;
		Id = 0L;
		LastEditDate = new Date(0L);
		LastEditManagerId = 0L;
		Login = "";
		Lookup = "";
		Mailbox = "";
		ManagerIdAddedBy = 0L;
		Name = "";
		Password = "";
		Referent = "";
		RefreshTime = 0;
		RowBegin = 0;
		RowEnd = 0;
		TypeId = 0L;
		URL = "";
	}

	/**
	 * All twenty-one arguments are stored as passed, nulls included, with no validation.
	 */
	public XMLMedia(Date CreationDate_, Boolean DataPersistence_, Boolean DisplayAll_, Long GroupId_, Boolean HideHTML_,
			Boolean HideImage_, Long Id_, Date LastEditDate_, Long LastEditManagerId_, String Login_, String Lookup_,
			String Mailbox_, Long ManagerIdAddedBy_, String Name_, String Password_, String Referent_,
			Integer RefreshTime_, Integer RowBegin_, Integer RowEnd_, Long TypeId_, String URL_) {
		CreationDate = CreationDate_;
		DataPersistence = DataPersistence_;
		DisplayAll = DisplayAll_;
		GroupId = GroupId_;
		HideHTML = HideHTML_;
		HideImage = HideImage_;
		Id = Id_;
		LastEditDate = LastEditDate_;
		LastEditManagerId = LastEditManagerId_;
		Login = Login_;
		Lookup = Lookup_;
		Mailbox = Mailbox_;
		ManagerIdAddedBy = ManagerIdAddedBy_;
		Name = Name_;
		Password = Password_;
		Referent = Referent_;
		RefreshTime = RefreshTime_;
		RowBegin = RowBegin_;
		RowEnd = RowEnd_;
		TypeId = TypeId_;
		URL = URL_;
	}

	// Leaves all fields unset; used by Convert.
	public XMLMedia(boolean z) {
	}

	/**
	 * Chooses the field by exact, case-sensitive tag; an unknown tag changes nothing.
	 */
	public void setProperty(String tag, Object value) {
		// Null values are skipped, so the field keeps its current value.
		if (value == null)
			return;
		// Every parse below shares this try, so a failure in one tag, for example "x" for GroupId,
		// leaves that field unchanged and nothing else is affected.
		try {
			if (tag.equals("CreationDate")) {
				// The value's text goes to Utils.parseDate; if that throws, the catch below keeps
				// the previous date.
				CreationDate = Utils.parseDate(value.toString());
				return;
			}
			if (tag.equals("DataPersistence")) {
				// DataPersistence, DisplayAll, HideHTML and HideImage all count only the exact
				// text "1" as true.
				DataPersistence = value.toString().equals("1");
				return;
			}
			if (tag.equals("DisplayAll")) {
				DisplayAll = value.toString().equals("1");
				return;
			}
			if (tag.equals("GroupId")) {
				GroupId = Long.parseLong(value.toString());
				return;
			}
			if (tag.equals("HideHTML")) {
				HideHTML = value.toString().equals("1");
				return;
			}
			if (tag.equals("HideImage")) {
				HideImage = value.toString().equals("1");
				return;
			}
			if (tag.equals("Id")) {
				Id = Long.parseLong(value.toString());
				return;
			}
			if (tag.equals("LastEditDate")) {
				LastEditDate = Utils.parseDate(value.toString());
				return;
			}
			if (tag.equals("LastEditManagerId")) {
				LastEditManagerId = Long.parseLong(value.toString());
				return;
			}
			if (tag.equals("Login")) {
				Login = value.toString();
				return;
			}
			if (tag.equals("Lookup")) {
				Lookup = value.toString();
				return;
			}
			if (tag.equals("Mailbox")) {
				Mailbox = value.toString();
				return;
			}
			if (tag.equals("ManagerIdAddedBy")) {
				ManagerIdAddedBy = Long.parseLong(value.toString());
				return;
			}
			if (tag.equals("Name")) {
				Name = value.toString();
				return;
			}
			if (tag.equals("Password")) {
				Password = value.toString();
				return;
			}
			if (tag.equals("Referent")) {
				Referent = value.toString();
				return;
			}
			if (tag.equals("RefreshTime")) {
				// Text outside the int range, such as "3000000000", makes parseInt throw, so
				// RefreshTime keeps its old value.
				RefreshTime = Integer.parseInt(value.toString());
				return;
			}
			if (tag.equals("RowBegin")) {
				RowBegin = Integer.parseInt(value.toString());
				return;
			}
			if (tag.equals("RowEnd")) {
				RowEnd = Integer.parseInt(value.toString());
				return;
			}
			if (tag.equals("TypeId")) {
				TypeId = Long.parseLong(value.toString());
				return;
			}
			if (tag.equals("URL")) {
				URL = value.toString();
				return;
			}
		} catch (Exception e) {
		}
	}

	public static XMLMedia Convert(SoapObject m) {
		// Begins with every field null, so properties that are absent or fail to parse stay null
		// in the result.
		XMLMedia t = new XMLMedia(true);
		// Each field has its own try block, so a failed lookup, cast or parse affects only that
		// field.
		try {
			// The cast expects a primitive; a nested object here throws ClassCastException and
			// CreationDate remains null.
			SoapPrimitive o = (SoapPrimitive) m.getProperty("CreationDate");
			if (o != null)
				t.CreationDate = Utils.parseDate(o.toString());
		} catch (Exception e) {
		}
		try {
			// Boolean.parseBoolean makes "true" in any case true and everything else, including
			// "1", false, unlike the tag setter.
			SoapPrimitive o = (SoapPrimitive) m.getProperty("DataPersistence");
			if (o != null)
				t.DataPersistence = Boolean.parseBoolean(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("DisplayAll");
			if (o != null)
				t.DisplayAll = Boolean.parseBoolean(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("GroupId");
			if (o != null)
				t.GroupId = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("HideHTML");
			if (o != null)
				t.HideHTML = Boolean.parseBoolean(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("HideImage");
			if (o != null)
				t.HideImage = Boolean.parseBoolean(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Id");
			if (o != null)
				t.Id = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("LastEditDate");
			if (o != null)
				t.LastEditDate = Utils.parseDate(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("LastEditManagerId");
			if (o != null)
				t.LastEditManagerId = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Login");
			if (o != null)
				t.Login = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Lookup");
			if (o != null)
				t.Lookup = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Mailbox");
			if (o != null)
				t.Mailbox = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("ManagerIdAddedBy");
			if (o != null)
				t.ManagerIdAddedBy = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Name");
			if (o != null)
				t.Name = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Password");
			if (o != null)
				t.Password = o.toString();
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("Referent");
			if (o != null)
				t.Referent = o.toString();
		} catch (Exception e) {
		}
		try {
			// Non-numeric or out-of-range text leaves RefreshTime null.
			SoapPrimitive o = (SoapPrimitive) m.getProperty("RefreshTime");
			if (o != null)
				t.RefreshTime = Integer.parseInt(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("RowBegin");
			if (o != null)
				t.RowBegin = Integer.parseInt(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("RowEnd");
			if (o != null)
				t.RowEnd = Integer.parseInt(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("TypeId");
			if (o != null)
				t.TypeId = Long.parseLong(o.toString());
		} catch (Exception e) {
		}
		try {
			SoapPrimitive o = (SoapPrimitive) m.getProperty("URL");
			if (o != null)
				t.URL = o.toString();
		} catch (Exception e) {
		}
		// A null m makes every lookup throw inside its try, so the result then has all fields
		// null.
		return t;
	}

	@Override
	public Object getProperty(int pos) {
		Object o;
		// Positions follow field declaration order, 0 for CreationDate up to 20 for URL.
		switch (pos) {
		case 0:
			o = CreationDate;
			break;
		case 1:
			o = DataPersistence;
			break;
		case 2:
			o = DisplayAll;
			break;
		case 3:
			o = GroupId;
			break;
		case 4:
			o = HideHTML;
			break;
		case 5:
			o = HideImage;
			break;
		case 6:
			o = Id;
			break;
		case 7:
			o = LastEditDate;
			break;
		case 8:
			o = LastEditManagerId;
			break;
		case 9:
			o = Login;
			break;
		case 10:
			o = Lookup;
			break;
		case 11:
			o = Mailbox;
			break;
		case 12:
			o = ManagerIdAddedBy;
			break;
		case 13:
			o = Name;
			break;
		case 14:
			o = Password;
			break;
		case 15:
			o = Referent;
			break;
		case 16:
			o = RefreshTime;
			break;
		case 17:
			o = RowBegin;
			break;
		case 18:
			o = RowEnd;
			break;
		case 19:
			o = TypeId;
			break;
		case 20:
			o = URL;
			break;
		// Out-of-range positions yield null rather than an exception.
		default:
			o = null;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		// Equals the twenty-one positions, 0 to 20, that the switches cover.
		return 21;
	}

	@Override
	public void getPropertyInfo(int pos, Hashtable hashtable, PropertyInfo info) {
		// All slots are declared with the string type, including the Date, Boolean, Long and
		// Integer fields.
		switch (pos) {
		case 0:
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
		}
		// Set after the switch, so even an unmatched position gets the namespace while keeping its
		// incoming name and type.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	@Override
	public void setProperty(int pos, Object val) {
		// There is no null check or catch: a null val throws, and any parse failure reaches the
		// caller.
		switch (pos) {
		case 0:
			// Dates go through Utils.parseDate, the same routine as the other two inbound paths.
			CreationDate = Utils.parseDate(val.toString());
			break;
		case 1:
			// parseBoolean here makes "true" true and "1" false, matching Convert rather than the
			// tag setter.
			DataPersistence = Boolean.parseBoolean(val.toString());
			break;
		case 2:
			DisplayAll = Boolean.parseBoolean(val.toString());
			break;
		case 3:
			GroupId = Long.parseLong(val.toString());
			break;
		case 4:
			HideHTML = Boolean.parseBoolean(val.toString());
			break;
		case 5:
			HideImage = Boolean.parseBoolean(val.toString());
			break;
		case 6:
			Id = Long.parseLong(val.toString());
			break;
		case 7:
			LastEditDate = Utils.parseDate(val.toString());
			break;
		case 8:
			LastEditManagerId = Long.parseLong(val.toString());
			break;
		case 9:
			Login = val.toString();
			break;
		case 10:
			Lookup = val.toString();
			break;
		case 11:
			Mailbox = val.toString();
			break;
		case 12:
			ManagerIdAddedBy = Long.parseLong(val.toString());
			break;
		case 13:
			Name = val.toString();
			break;
		case 14:
			Password = val.toString();
			break;
		case 15:
			Referent = val.toString();
			break;
		case 16:
			// An out-of-int-range text such as "3000000000" throws NumberFormatException out of
			// this method.
			RefreshTime = Integer.parseInt(val.toString());
			break;
		case 17:
			RowBegin = Integer.parseInt(val.toString());
			break;
		case 18:
			RowEnd = Integer.parseInt(val.toString());
			break;
		case 19:
			TypeId = Long.parseLong(val.toString());
			break;
		case 20:
			URL = val.toString();
			break;
		}
	}

}
