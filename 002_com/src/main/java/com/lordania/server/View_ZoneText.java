/*
 * Carries one zone text record between this client and a SOAP service through ksoap2, as 41 boxed
 * public fields. ksoap2 writes the object out by calling getPropertyCount, then getPropertyInfo
 * and getProperty for each index. These three methods share one index order, from 0 for
 * AffichageType to 40 for ZoneTypeId, and the index-based setProperty must keep that same order.
 * Incoming values arrive through setProperty by index, setProperty by name, or the static Convert,
 * which builds a fresh object from a SoapObject response. The routes differ in what a field holds
 * when data is absent or malformed: a zero-like default, null, or its previous value.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implements the ksoap2 property contract so an instance can be marshalled into a SOAP request. It
 * also implements Java serialization so a filled instance can be written to a stream or passed
 * where Serializable is required.
 */
public class View_ZoneText implements KvmSerializable, Serializable
{
	/**
	 * Fixed so that streams written earlier still deserialize after recompiling, provided the
	 * fields stay compatible; changing this value makes Java reject those earlier streams with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1166006770093411055L;

	/**
	 * Fields are boxed rather than primitive so they can hold null, which is what the boolean
	 * constructor and Convert leave for any value not supplied; unboxing such a null field throws
	 * a NullPointerException.
	 */
	public Integer AffichageType;
	/**
	 * Angle is the only floating-point field; every parse path uses Double.parseDouble, so "45.5"
	 * becomes 45.5, and "NaN" and "Infinity" are accepted as well.
	 */
	public Double Angle;
	public Integer ColumnWidth;
	public Integer Culture;
	/**
	 * Boolean fields parse differently depending on the route. The index-based setProperty and
	 * Convert use Boolean.parseBoolean, so only "true" in any letter case gives true. The
	 * name-based setProperty treats only the exact text "1" as true.
	 */
	public Boolean DisplayAll;
	/**
	 * The Long fields accept values beyond the int range, such as "3000000000"; the Integer fields
	 * reject such text with a NumberFormatException.
	 */
	public Long EffectId;
	public Integer EndTime;
	public String FlowDirection;
	public String FontFamily;
	public Integer FontSize;
	public String FontStretch;
	public String FontStyle;
	public String FontWeight;
	public Integer Foreground;
	public Boolean IsImage;
	public Boolean IsLock;
	public Integer LineHeight;
	public Integer LineNumber;
	public Integer LocationX;
	public Integer LocationY;
	public String Lookup;
	public String Name;
	public Integer Order;
	public Long ParentId;
	public Integer PlaybackCompletion;
	public Integer RowBegin;
	public Integer RowEnd;
	public Integer SizeHeight;
	public Integer SizeWidth;
	public Long SpeedId;
	public Integer StartTime;
	public String Text;
	public String TextAlignment;
	public String TextDecoration;
	public Long TypeId;
	public String VerticalAlignment;
	public Long XMLFeedId;
	public Long ZoneId;
	public Long ZoneTextId;
	public Integer ZoneTextOrder;
	public Long ZoneTypeId;

	/**
	 * Gives every field a non-null zero-like value: 0 for numbers, 0.0 for Angle, false for flags
	 * and the empty string for text. Until a field is reassigned, getProperty never returns null
	 * for it and unboxing any field cannot throw.
	 */
	public View_ZoneText()
	{
		AffichageType = 0;
		Angle = 0.0;
		ColumnWidth = 0;
		Culture = 0;
		DisplayAll = false;
		// The (long) cast makes autoboxing produce a Long; the plain int literal 0 cannot be boxed
		// to Long, so the line would not compile without it.
		EffectId = (long) 0;
		EndTime = 0;
		FlowDirection = "";
		FontFamily = "";
		FontSize = 0;
		FontStretch = "";
		FontStyle = "";
		FontWeight = "";
		Foreground = 0;
		IsImage = false;
		IsLock = false;
		LineHeight = 0;
		LineNumber = 0;
		LocationX = 0;
		LocationY = 0;
		Lookup = "";
		Name = "";
		Order = 0;
		ParentId = (long) 0;
		PlaybackCompletion = 0;
		RowBegin = 0;
		RowEnd = 0;
		SizeHeight = 0;
		SizeWidth = 0;
		SpeedId = (long) 0;
		StartTime = 0;
		Text = "";
		TextAlignment = "";
		TextDecoration = "";
		TypeId = (long) 0;
		VerticalAlignment = "";
		XMLFeedId = (long) 0;
		ZoneId = (long) 0;
		ZoneTextId = (long) 0;
		ZoneTextOrder = 0;
		ZoneTypeId = (long) 0;
	}

	/**
	 * Assigns every argument exactly as given, with no checks, so a null argument leaves that
	 * field null. The argument order must match the field order; because many parameters share a
	 * type, swapping two Integer arguments still compiles and silently stores each value in the
	 * other field.
	 */
	public View_ZoneText(
			Integer _AffichageType,
			Double _Angle,
			Integer _ColumnWidth,
			Integer _Culture,
			Boolean _DisplayAll,
			Long _EffectId,
			Integer _EndTime,
			String _FlowDirection,
			String _FontFamily,
			Integer _FontSize,
			String _FontStretch,
			String _FontStyle,
			String _FontWeight,
			Integer _Foreground,
			Boolean _IsImage,
			Boolean _IsLock,
			Integer _LineHeight,
			Integer _LineNumber,
			Integer _LocationX,
			Integer _LocationY,
			String _Lookup,
			String _Name,
			Integer _Order,
			Long _ParentId,
			Integer _PlaybackCompletion,
			Integer _RowBegin,
			Integer _RowEnd,
			Integer _SizeHeight,
			Integer _SizeWidth,
			Long _SpeedId,
			Integer _StartTime,
			String _Text,
			String _TextAlignment,
			String _TextDecoration,
			Long _TypeId,
			String _VerticalAlignment,
			Long _XMLFeedId,
			Long _ZoneId,
			Long _ZoneTextId,
			Integer _ZoneTextOrder,
			Long _ZoneTypeId)
	{
		AffichageType = _AffichageType;
		Angle = _Angle;
		ColumnWidth = _ColumnWidth;
		Culture = _Culture;
		DisplayAll = _DisplayAll;
		EffectId = _EffectId;
		EndTime = _EndTime;
		FlowDirection = _FlowDirection;
		FontFamily = _FontFamily;
		FontSize = _FontSize;
		FontStretch = _FontStretch;
		FontStyle = _FontStyle;
		FontWeight = _FontWeight;
		Foreground = _Foreground;
		IsImage = _IsImage;
		IsLock = _IsLock;
		LineHeight = _LineHeight;
		LineNumber = _LineNumber;
		LocationX = _LocationX;
		LocationY = _LocationY;
		Lookup = _Lookup;
		Name = _Name;
		Order = _Order;
		ParentId = _ParentId;
		PlaybackCompletion = _PlaybackCompletion;
		RowBegin = _RowBegin;
		RowEnd = _RowEnd;
		SizeHeight = _SizeHeight;
		SizeWidth = _SizeWidth;
		SpeedId = _SpeedId;
		StartTime = _StartTime;
		Text = _Text;
		TextAlignment = _TextAlignment;
		TextDecoration = _TextDecoration;
		TypeId = _TypeId;
		VerticalAlignment = _VerticalAlignment;
		XMLFeedId = _XMLFeedId;
		ZoneId = _ZoneId;
		ZoneTextId = _ZoneTextId;
		ZoneTextOrder = _ZoneTextOrder;
		ZoneTypeId = _ZoneTypeId;
	}

	// Leaves every field unset; Convert fills in only what the response carries.
	public View_ZoneText(boolean init)
	{
	}

	/**
	 * Returns the boxed field itself for indexes 0 to 40, in declaration order. ksoap2 reads each
	 * outgoing property value through this method, so a field left null by Convert or the boolean
	 * constructor is handed over as null.
	 */
	@Override
	public Object getProperty(int index)
	{
		// The case numbers must stay aligned with those in getPropertyInfo and the index-based
		// setProperty; index 5, for example, is EffectId in all three.
		switch (index)
		{
		case 0:
			return AffichageType;
		case 1:
			return Angle;
		case 2:
			return ColumnWidth;
		case 3:
			return Culture;
		case 4:
			return DisplayAll;
		case 5:
			return EffectId;
		case 6:
			return EndTime;
		case 7:
			return FlowDirection;
		case 8:
			return FontFamily;
		case 9:
			return FontSize;
		case 10:
			return FontStretch;
		case 11:
			return FontStyle;
		case 12:
			return FontWeight;
		case 13:
			return Foreground;
		case 14:
			return IsImage;
		case 15:
			return IsLock;
		case 16:
			return LineHeight;
		case 17:
			return LineNumber;
		case 18:
			return LocationX;
		case 19:
			return LocationY;
		case 20:
			return Lookup;
		case 21:
			return Name;
		case 22:
			return Order;
		case 23:
			return ParentId;
		case 24:
			return PlaybackCompletion;
		case 25:
			return RowBegin;
		case 26:
			return RowEnd;
		case 27:
			return SizeHeight;
		case 28:
			return SizeWidth;
		case 29:
			return SpeedId;
		case 30:
			return StartTime;
		case 31:
			return Text;
		case 32:
			return TextAlignment;
		case 33:
			return TextDecoration;
		case 34:
			return TypeId;
		case 35:
			return VerticalAlignment;
		case 36:
			return XMLFeedId;
		case 37:
			return ZoneId;
		case 38:
			return ZoneTextId;
		case 39:
			return ZoneTextOrder;
		case 40:
			return ZoneTypeId;
		}

		// An index outside 0 to 40 falls through to null instead of throwing, so a property count
		// larger than this switch would produce null properties rather than an error.
		return null;
	}

	/**
	 * ksoap2 iterates indexes from 0 up to this count minus one when it serializes the object.
	 */
	@Override
	public int getPropertyCount()
	{
		// Must equal the number of cases in getProperty, getPropertyInfo and the index-based
		// setProperty. Adding a field means giving it index 41 in all three switches and raising
		// this count, plus adding its name to the name-based setProperty and to Convert.
		return 41;
	}

	/**
	 * Supplies the wire name and type for one index; the Hashtable argument is not used. Each name
	 * string equals the field name, and the name-based setProperty and Convert look up those same
	 * strings, so renaming one here without the others breaks reading that property back.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch (index)
		{
		case 0:
			// Every property, including the numbers and flags, is declared as STRING_CLASS, so
			// ksoap2 treats each one as a string-typed element rather than a numeric or boolean
			// one.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AffichageType";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Angle";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ColumnWidth";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Culture";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DisplayAll";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EffectId";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EndTime";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FlowDirection";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FontFamily";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FontSize";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FontStretch";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FontStyle";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FontWeight";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Foreground";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IsImage";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IsLock";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LineHeight";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LineNumber";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LocationX";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LocationY";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Lookup";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Name";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Order";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ParentId";
			break;
		case 24:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PlaybackCompletion";
			break;
		case 25:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowBegin";
			break;
		case 26:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowEnd";
			break;
		case 27:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SizeHeight";
			break;
		case 28:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SizeWidth";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SpeedId";
			break;
		case 30:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StartTime";
			break;
		case 31:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Text";
			break;
		case 32:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TextAlignment";
			break;
		case 33:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TextDecoration";
			break;
		case 34:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TypeId";
			break;
		case 35:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VerticalAlignment";
			break;
		case 36:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "XMLFeedId";
			break;
		case 37:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneId";
			break;
		case 38:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneTextId";
			break;
		case 39:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneTextOrder";
			break;
		case 40:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneTypeId";
			break;
		}

		// Runs after the switch for every index, so even an unmatched index gets this namespace.
		// The namespace ties each element to the service's data contract and must match what the
		// service expects.
		info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
	}

	/**
	 * Parses value.toString() into the field's type. Unlike the name-based overload it has no null
	 * check and no try block, so a null value throws a NullPointerException and text such as "abc"
	 * for an Integer field throws a NumberFormatException to the caller. Indexes outside 0 to 40
	 * are ignored.
	 */
	@Override
	public void setProperty(int index, Object value)
	{
		switch (index)
		{
		case 0:
			// Integer.parseInt accepts only an optional sign followed by digits, so "12" gives 12
			// but "12.0" or " 12" with a space throws.
			AffichageType = Integer.parseInt(value.toString());
			break;
		case 1:
			// Double.parseDouble trims leading and trailing whitespace, unlike Integer.parseInt,
			// so " 45.5 " parses to 45.5.
			Angle = Double.parseDouble(value.toString());
			break;
		case 2:
			ColumnWidth = Integer.parseInt(value.toString());
			break;
		case 3:
			Culture = Integer.parseInt(value.toString());
			break;
		case 4:
			// Boolean.parseBoolean returns true only for "true", ignoring case; "1", "yes" and the
			// empty string all give false rather than an error.
			DisplayAll = Boolean.parseBoolean(value.toString());
			break;
		case 5:
			EffectId = Long.parseLong(value.toString());
			break;
		case 6:
			EndTime = Integer.parseInt(value.toString());
			break;
		case 7:
			// String.valueOf applied to a String returns that same text, so string fields receive
			// value.toString() unchanged; a SoapPrimitive holding "Arial" gives "Arial".
			FlowDirection = String.valueOf(value.toString());
			break;
		case 8:
			FontFamily = String.valueOf(value.toString());
			break;
		case 9:
			FontSize = Integer.parseInt(value.toString());
			break;
		case 10:
			FontStretch = String.valueOf(value.toString());
			break;
		case 11:
			FontStyle = String.valueOf(value.toString());
			break;
		case 12:
			FontWeight = String.valueOf(value.toString());
			break;
		case 13:
			Foreground = Integer.parseInt(value.toString());
			break;
		case 14:
			IsImage = Boolean.parseBoolean(value.toString());
			break;
		case 15:
			IsLock = Boolean.parseBoolean(value.toString());
			break;
		case 16:
			LineHeight = Integer.parseInt(value.toString());
			break;
		case 17:
			LineNumber = Integer.parseInt(value.toString());
			break;
		case 18:
			LocationX = Integer.parseInt(value.toString());
			break;
		case 19:
			LocationY = Integer.parseInt(value.toString());
			break;
		case 20:
			Lookup = String.valueOf(value.toString());
			break;
		case 21:
			Name = String.valueOf(value.toString());
			break;
		case 22:
			Order = Integer.parseInt(value.toString());
			break;
		case 23:
			ParentId = Long.parseLong(value.toString());
			break;
		case 24:
			PlaybackCompletion = Integer.parseInt(value.toString());
			break;
		case 25:
			RowBegin = Integer.parseInt(value.toString());
			break;
		case 26:
			RowEnd = Integer.parseInt(value.toString());
			break;
		case 27:
			SizeHeight = Integer.parseInt(value.toString());
			break;
		case 28:
			SizeWidth = Integer.parseInt(value.toString());
			break;
		case 29:
			SpeedId = Long.parseLong(value.toString());
			break;
		case 30:
			StartTime = Integer.parseInt(value.toString());
			break;
		case 31:
			Text = String.valueOf(value.toString());
			break;
		case 32:
			TextAlignment = String.valueOf(value.toString());
			break;
		case 33:
			TextDecoration = String.valueOf(value.toString());
			break;
		case 34:
			TypeId = Long.parseLong(value.toString());
			break;
		case 35:
			VerticalAlignment = String.valueOf(value.toString());
			break;
		case 36:
			XMLFeedId = Long.parseLong(value.toString());
			break;
		case 37:
			ZoneId = Long.parseLong(value.toString());
			break;
		case 38:
			ZoneTextId = Long.parseLong(value.toString());
			break;
		case 39:
			ZoneTextOrder = Integer.parseInt(value.toString());
			break;
		case 40:
			ZoneTypeId = Long.parseLong(value.toString());
			break;
		}
	}

	/**
	 * Looks a field up by its wire name, the same strings getPropertyInfo publishes, and parses
	 * value.toString() into that field. A name that matches no branch changes nothing.
	 */
	public void setProperty(String index, Object value)
	{
		// A null value returns before any parsing, so the field keeps its previous content; after
		// the no-argument constructor that is its zero-like default.
		if (value == null)
			return;
		// Every failure inside is swallowed, with no signal to the caller. A parse error such as
		// "abc" for FontSize, or a null name throwing on equals, leaves all fields as they were.
		try
		{
			// Names are compared with exact, case-sensitive equals, so "fontsize" matches nothing.
			// Flags here are true only for the exact text "1", so the text "true" sets DisplayAll,
			// IsImage or IsLock to false.
			if (index.equals("AffichageType"))
				this.AffichageType = Integer.parseInt(value.toString());
			else if (index.equals("Angle"))
				this.Angle = Double.parseDouble(value.toString());
			else if (index.equals("ColumnWidth"))
				this.ColumnWidth = Integer.parseInt(value.toString());
			else if (index.equals("Culture"))
				this.Culture = Integer.parseInt(value.toString());
			else if (index.equals("DisplayAll"))
				this.DisplayAll = value.toString().equals("1");
			else if (index.equals("EffectId"))
				this.EffectId = Long.parseLong(value.toString());
			else if (index.equals("EndTime"))
				this.EndTime = Integer.parseInt(value.toString());
			else if (index.equals("FlowDirection"))
				this.FlowDirection = String.valueOf(value.toString());
			else if (index.equals("FontFamily"))
				this.FontFamily = String.valueOf(value.toString());
			else if (index.equals("FontSize"))
				this.FontSize = Integer.parseInt(value.toString());
			else if (index.equals("FontStretch"))
				this.FontStretch = String.valueOf(value.toString());
			else if (index.equals("FontStyle"))
				this.FontStyle = String.valueOf(value.toString());
			else if (index.equals("FontWeight"))
				this.FontWeight = String.valueOf(value.toString());
			else if (index.equals("Foreground"))
				this.Foreground = Integer.parseInt(value.toString());
			else if (index.equals("IsImage"))
				this.IsImage = value.toString().equals("1");
			else if (index.equals("IsLock"))
				this.IsLock = value.toString().equals("1");
			else if (index.equals("LineHeight"))
				this.LineHeight = Integer.parseInt(value.toString());
			else if (index.equals("LineNumber"))
				this.LineNumber = Integer.parseInt(value.toString());
			else if (index.equals("LocationX"))
				this.LocationX = Integer.parseInt(value.toString());
			else if (index.equals("LocationY"))
				this.LocationY = Integer.parseInt(value.toString());
			else if (index.equals("Lookup"))
				this.Lookup = String.valueOf(value.toString());
			else if (index.equals("Name"))
				this.Name = String.valueOf(value.toString());
			else if (index.equals("Order"))
				this.Order = Integer.parseInt(value.toString());
			else if (index.equals("ParentId"))
				this.ParentId = Long.parseLong(value.toString());
			else if (index.equals("PlaybackCompletion"))
				this.PlaybackCompletion = Integer.parseInt(value.toString());
			else if (index.equals("RowBegin"))
				this.RowBegin = Integer.parseInt(value.toString());
			else if (index.equals("RowEnd"))
				this.RowEnd = Integer.parseInt(value.toString());
			else if (index.equals("SizeHeight"))
				this.SizeHeight = Integer.parseInt(value.toString());
			else if (index.equals("SizeWidth"))
				this.SizeWidth = Integer.parseInt(value.toString());
			else if (index.equals("SpeedId"))
				this.SpeedId = Long.parseLong(value.toString());
			else if (index.equals("StartTime"))
				this.StartTime = Integer.parseInt(value.toString());
			else if (index.equals("Text"))
				this.Text = String.valueOf(value.toString());
			else if (index.equals("TextAlignment"))
				this.TextAlignment = String.valueOf(value.toString());
			else if (index.equals("TextDecoration"))
				this.TextDecoration = String.valueOf(value.toString());
			else if (index.equals("TypeId"))
				this.TypeId = Long.parseLong(value.toString());
			else if (index.equals("VerticalAlignment"))
				this.VerticalAlignment = String.valueOf(value.toString());
			else if (index.equals("XMLFeedId"))
				this.XMLFeedId = Long.parseLong(value.toString());
			else if (index.equals("ZoneId"))
				this.ZoneId = Long.parseLong(value.toString());
			else if (index.equals("ZoneTextId"))
				this.ZoneTextId = Long.parseLong(value.toString());
			else if (index.equals("ZoneTextOrder"))
				this.ZoneTextOrder = Integer.parseInt(value.toString());
			else if (index.equals("ZoneTypeId"))
				this.ZoneTypeId = Long.parseLong(value.toString());
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Builds a new instance from a response SoapObject by fetching each of the 41 properties by
	 * name. Each field is read in its own try block, so one missing, non-primitive or malformed
	 * property leaves only that field null while the rest still load.
	 */
	public static View_ZoneText Convert(SoapObject obj)
	{
		// Because of this constructor, a null field after Convert means the response gave no
		// usable value. A zero therefore always came from the response, which the no-argument
		// constructor's defaults would blur.
		View_ZoneText t = new View_ZoneText(true);
		try
		{
			// The cast throws a ClassCastException when the property is a nested SoapObject rather
			// than a primitive. That exception, any exception from the lookup, or a null obj is
			// caught below and leaves AffichageType null.
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("AffichageType");
			if (o != null)
			{
				// A primitive with text "3" gives AffichageType 3, while "3.0" throws a
				// NumberFormatException and the field stays null.
				t.AffichageType = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Angle");
			if (o != null)
			{
				// Both "90" and "90.5" parse here, because Double.parseDouble also accepts text
				// written as an integer.
				t.Angle = Double.parseDouble(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("ColumnWidth");
			if (o != null)
			{
				t.ColumnWidth = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Culture");
			if (o != null)
			{
				t.Culture = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("DisplayAll");
			if (o != null)
			{
				// Unlike the name-based setProperty, this uses Boolean.parseBoolean, so "true" or
				// "TRUE" gives true and "1" gives false.
				t.DisplayAll = Boolean.parseBoolean(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("EffectId");
			if (o != null)
			{
				// Long.parseLong accepts values up to 9223372036854775807, so an identifier such
				// as "3000000000" loads here even though it would not fit an Integer field.
				t.EffectId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("EndTime");
			if (o != null)
			{
				t.EndTime = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("FlowDirection");
			if (o != null)
			{
				// String fields take the primitive's text as it is; they stay null only when the
				// lookup, the cast or the toString call fails, or the property comes back null.
				t.FlowDirection = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("FontFamily");
			if (o != null)
			{
				t.FontFamily = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("FontSize");
			if (o != null)
			{
				t.FontSize = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("FontStretch");
			if (o != null)
			{
				t.FontStretch = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("FontStyle");
			if (o != null)
			{
				t.FontStyle = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("FontWeight");
			if (o != null)
			{
				t.FontWeight = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Foreground");
			if (o != null)
			{
				t.Foreground = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("IsImage");
			if (o != null)
			{
				t.IsImage = Boolean.parseBoolean(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("IsLock");
			if (o != null)
			{
				t.IsLock = Boolean.parseBoolean(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("LineHeight");
			if (o != null)
			{
				t.LineHeight = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("LineNumber");
			if (o != null)
			{
				t.LineNumber = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("LocationX");
			if (o != null)
			{
				t.LocationX = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("LocationY");
			if (o != null)
			{
				t.LocationY = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Lookup");
			if (o != null)
			{
				t.Lookup = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Name");
			if (o != null)
			{
				t.Name = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Order");
			if (o != null)
			{
				t.Order = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("ParentId");
			if (o != null)
			{
				t.ParentId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("PlaybackCompletion");
			if (o != null)
			{
				t.PlaybackCompletion = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("RowBegin");
			if (o != null)
			{
				t.RowBegin = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("RowEnd");
			if (o != null)
			{
				t.RowEnd = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("SizeHeight");
			if (o != null)
			{
				t.SizeHeight = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("SizeWidth");
			if (o != null)
			{
				t.SizeWidth = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("SpeedId");
			if (o != null)
			{
				t.SpeedId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("StartTime");
			if (o != null)
			{
				t.StartTime = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("Text");
			if (o != null)
			{
				t.Text = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("TextAlignment");
			if (o != null)
			{
				t.TextAlignment = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("TextDecoration");
			if (o != null)
			{
				t.TextDecoration = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("TypeId");
			if (o != null)
			{
				t.TypeId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("VerticalAlignment");
			if (o != null)
			{
				t.VerticalAlignment = String.valueOf(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("XMLFeedId");
			if (o != null)
			{
				t.XMLFeedId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("ZoneId");
			if (o != null)
			{
				t.ZoneId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("ZoneTextId");
			if (o != null)
			{
				t.ZoneTextId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("ZoneTextOrder");
			if (o != null)
			{
				t.ZoneTextOrder = Integer.parseInt(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			SoapPrimitive o = (SoapPrimitive) obj.getProperty("ZoneTypeId");
			if (o != null)
			{
				t.ZoneTypeId = Long.parseLong(o.toString());
			}
		}
		catch (Exception ex)
		{
		}
		// Returns the instance even if every block failed, for example when obj is null. The
		// caller then gets an object with all fields null rather than an exception.
		return t;
	}
}
