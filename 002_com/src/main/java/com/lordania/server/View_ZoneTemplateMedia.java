/*
 * Converts one record of 24 named fields between a ksoap2 SOAP response and Java objects. Convert
 * reads each field by name from a SoapObject into an instance built with the empty constructor, so
 * any field the response lacks or that fails to parse stays null. The KvmSerializable methods
 * expose the same fields by index 0 to 23 for ksoap2 to read and write. setProperty(String) sets a
 * field by name. A field's index must agree across getProperty, getPropertyInfo and
 * setProperty(int), and getPropertyCount must equal the number of those cases.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implements KvmSerializable so ksoap2 can marshal instances by index, and java.io Serializable,
 * whose stream version is pinned by serialVersionUID below.
 */
public class View_ZoneTemplateMedia implements KvmSerializable,Serializable {

    /**
     * Builds an instance from a SOAP response object by looking up each field by its element name.
     * It does not throw for bad or missing fields; those fields simply remain null. Each lookup
     * has its own try, so one bad field never stops the fields after it.
     */
    public static View_ZoneTemplateMedia Convert(SoapObject t) {

        // The empty constructor leaves every field null rather than 0, false or "", so a caller
        // can tell a field the response did not carry from one sent as zero or empty.
        View_ZoneTemplateMedia ns = new View_ZoneTemplateMedia(true);

        // Example: if Duration arrives as "abc", parseInt throws NumberFormatException, Duration
        // stays null, and EffectId below is still parsed.
        try {
            // If the property is a nested SoapObject rather than a primitive, the cast throws
            // ClassCastException, which the catch swallows, leaving the field null.
            SoapPrimitive p = (SoapPrimitive)t.getProperty("Angle");
            if (p!=null) {
                ns.Angle = Double.parseDouble(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("AspectRatio");
            if (p!=null) {
                // Boolean.parseBoolean yields true only for "true" in any letter case, so "1"
                // gives false here, whereas setProperty(String) treats only "1" as true.
                ns.AspectRatio = Boolean.parseBoolean(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("BigThumbnailPath");
            if (p!=null) {
                ns.BigThumbnailPath = String.valueOf(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("Duration");
            if (p!=null) {
                // parseInt rejects text such as "12.5" or a number outside the int range, and the
                // field then stays null.
                ns.Duration = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("EffectId");
            if (p!=null) {
                // Identifier-like fields use parseLong, so values beyond the int range are
                // accepted here.
                ns.EffectId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("EndTime");
            if (p!=null) {
                ns.EndTime = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("IsLock");
            if (p!=null) {
                ns.IsLock = Boolean.parseBoolean(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("LocationX");
            if (p!=null) {
                ns.LocationX = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("LocationY");
            if (p!=null) {
                ns.LocationY = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("MediaName");
            if (p!=null) {
                ns.MediaName = String.valueOf(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("MediaPath");
            if (p!=null) {
                ns.MediaPath = String.valueOf(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("Name");
            if (p!=null) {
                ns.Name = String.valueOf(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("Order");
            if (p!=null) {
                ns.Order = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("ParentId");
            if (p!=null) {
                ns.ParentId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("PlaybackCompletion");
            if (p!=null) {
                ns.PlaybackCompletion = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("SizeHeight");
            if (p!=null) {
                ns.SizeHeight = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("SizeWidth");
            if (p!=null) {
                ns.SizeWidth = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("StartTime");
            if (p!=null) {
                ns.StartTime = Integer.parseInt(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("TemplateMediaId");
            if (p!=null) {
                ns.TemplateMediaId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("ThumbnailPath");
            if (p!=null) {
                ns.ThumbnailPath = String.valueOf(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("TypeId");
            if (p!=null) {
                ns.TypeId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("ZoneId");
            if (p!=null) {
                ns.ZoneId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("ZoneTemplateMediaId");
            if (p!=null) {
                ns.ZoneTemplateMediaId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }
        try {
            SoapPrimitive p = (SoapPrimitive)t.getProperty("ZoneTypeId");
            if (p!=null) {
                ns.ZoneTypeId = Long.parseLong(p.toString());
            }
        } catch (Exception ignore) { }

        // Always returns a new object, never null, even when every field failed.
        return ns;
    }

    /**
     * Fields are boxed types so that null can mean "not supplied", which Convert and the empty
     * constructor rely on.
     */
    public Double Angle;
    public Boolean AspectRatio;
    public String BigThumbnailPath;
    public Integer Duration;
    public Long EffectId;
    public Integer EndTime;
    public Boolean IsLock;
    public Integer LocationX;
    public Integer LocationY;
    public String MediaName;
    public String MediaPath;
    public String Name;
    public Integer Order;
    public Long ParentId;
    public Integer PlaybackCompletion;
    public Integer SizeHeight;
    public Integer SizeWidth;
    public Integer StartTime;
    public Long TemplateMediaId;
    public String ThumbnailPath;
    public Long TypeId;
    public Long ZoneId;
    public Long ZoneTemplateMediaId;
    public Long ZoneTypeId;

    /**
     * Fixes the serialized form's version id. The no-arg constructor that follows gives every
     * field a non-null default: 0 for numbers, false for flags and "" for strings.
     */
    private static final long serialVersionUID = -1166006770093411055L;    public View_ZoneTemplateMedia() {
        Angle = 0.0;
        AspectRatio = false;
        BigThumbnailPath = "";
        Duration = 0;
        EffectId = 0L;
        EndTime = 0;
        IsLock = false;
        LocationX = 0;
        LocationY = 0;
        MediaName = "";
        MediaPath = "";
        Name = "";
        Order = 0;
        ParentId = 0L;
        PlaybackCompletion = 0;
        SizeHeight = 0;
        SizeWidth = 0;
        StartTime = 0;
        TemplateMediaId = 0L;
        ThumbnailPath = "";
        TypeId = 0L;
        ZoneId = 0L;
        ZoneTemplateMediaId = 0L;
        ZoneTypeId = 0L;

    }

    // leaves all fields unset (null)
    public View_ZoneTemplateMedia(boolean empty) {
    }

    /**
     * Assigns each argument to the field of the same name, in the same order as the property
     * indexes. Arguments are stored as given, so a null argument leaves that field null.
     */
    public View_ZoneTemplateMedia(Double angle,Boolean aspectRatio,String bigThumbnailPath,Integer duration,Long effectId,Integer endTime,Boolean isLock,Integer locationX,Integer locationY,String mediaName,String mediaPath,String name,Integer order,Long parentId,Integer playbackCompletion,Integer sizeHeight,Integer sizeWidth,Integer startTime,Long templateMediaId,String thumbnailPath,Long typeId,Long zoneId,Long zoneTemplateMediaId,Long zoneTypeId) {
        this.Angle = angle;
        this.AspectRatio = aspectRatio;
        this.BigThumbnailPath = bigThumbnailPath;
        this.Duration = duration;
        this.EffectId = effectId;
        this.EndTime = endTime;
        this.IsLock = isLock;
        this.LocationX = locationX;
        this.LocationY = locationY;
        this.MediaName = mediaName;
        this.MediaPath = mediaPath;
        this.Name = name;
        this.Order = order;
        this.ParentId = parentId;
        this.PlaybackCompletion = playbackCompletion;
        this.SizeHeight = sizeHeight;
        this.SizeWidth = sizeWidth;
        this.StartTime = startTime;
        this.TemplateMediaId = templateMediaId;
        this.ThumbnailPath = thumbnailPath;
        this.TypeId = typeId;
        this.ZoneId = zoneId;
        this.ZoneTemplateMediaId = zoneTemplateMediaId;
        this.ZoneTypeId = zoneTypeId;

    }

    /**
     * Returns the field for a ksoap2 property index. An index outside 0 to 23 falls through the
     * switch and yields null.
     */
    @Override
    public Object getProperty(int arg0) {
        switch (arg0) {
            case 0:
                return Angle;
            case 1:
                return AspectRatio;
            case 2:
                return BigThumbnailPath;
            case 3:
                return Duration;
            case 4:
                return EffectId;
            case 5:
                return EndTime;
            case 6:
                return IsLock;
            case 7:
                return LocationX;
            case 8:
                return LocationY;
            case 9:
                return MediaName;
            case 10:
                return MediaPath;
            case 11:
                return Name;
            case 12:
                return Order;
            case 13:
                return ParentId;
            case 14:
                return PlaybackCompletion;
            case 15:
                return SizeHeight;
            case 16:
                return SizeWidth;
            case 17:
                return StartTime;
            case 18:
                return TemplateMediaId;
            case 19:
                return ThumbnailPath;
            case 20:
                return TypeId;
            case 21:
                return ZoneId;
            case 22:
                return ZoneTemplateMediaId;
            case 23:
                return ZoneTypeId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of indexes handled by getProperty, getPropertyInfo and
        // setProperty(int); ksoap2 uses it to decide how many indexes to ask about.
        return 24;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // Every index is declared STRING_CLASS whatever the field's Java type, so ksoap2 writes
        // numbers and flags as text. Values read back arrive as text too, which is why every
        // setter parses value.toString().
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Angle";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AspectRatio";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BigThumbnailPath";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Duration";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EffectId";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EndTime";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IsLock";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LocationX";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LocationY";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MediaName";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MediaPath";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Order";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ParentId";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PlaybackCompletion";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SizeHeight";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SizeWidth";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StartTime";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TemplateMediaId";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ThumbnailPath";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TypeId";
                break;
            case 21:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZoneId";
                break;
            case 22:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZoneTemplateMediaId";
                break;
            case 23:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZoneTypeId";
                break;
            // An unknown index leaves info's type and name as they were, but the namespace below
            // is still set.
            default:
                break;
        }
        // Applied after the switch, so every property, including an unknown index, is placed in
        // the service's data-contract namespace.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }

    @Override
    public void setProperty(int index, Object value) {
        // Unlike Convert and setProperty(String), this setter has no try. A null value throws
        // NullPointerException and bad numeric text throws NumberFormatException to the ksoap2
        // caller. An index outside 0 to 23 is ignored.
        switch (index) {
            case 0:
                Angle=Double.parseDouble(value.toString());
                break;
            case 1:
                // parseBoolean again, so "true" sets the flag and "1" clears it.
                AspectRatio=Boolean.parseBoolean(value.toString());
                break;
            case 2:
                BigThumbnailPath=String.valueOf(value.toString());
                break;
            case 3:
                Duration=Integer.parseInt(value.toString());
                break;
            case 4:
                EffectId=Long.parseLong(value.toString());
                break;
            case 5:
                EndTime=Integer.parseInt(value.toString());
                break;
            case 6:
                IsLock=Boolean.parseBoolean(value.toString());
                break;
            case 7:
                LocationX=Integer.parseInt(value.toString());
                break;
            case 8:
                LocationY=Integer.parseInt(value.toString());
                break;
            case 9:
                MediaName=String.valueOf(value.toString());
                break;
            case 10:
                MediaPath=String.valueOf(value.toString());
                break;
            case 11:
                Name=String.valueOf(value.toString());
                break;
            case 12:
                Order=Integer.parseInt(value.toString());
                break;
            case 13:
                ParentId=Long.parseLong(value.toString());
                break;
            case 14:
                PlaybackCompletion=Integer.parseInt(value.toString());
                break;
            case 15:
                SizeHeight=Integer.parseInt(value.toString());
                break;
            case 16:
                SizeWidth=Integer.parseInt(value.toString());
                break;
            case 17:
                StartTime=Integer.parseInt(value.toString());
                break;
            case 18:
                TemplateMediaId=Long.parseLong(value.toString());
                break;
            case 19:
                ThumbnailPath=String.valueOf(value.toString());
                break;
            case 20:
                TypeId=Long.parseLong(value.toString());
                break;
            case 21:
                ZoneId=Long.parseLong(value.toString());
                break;
            case 22:
                ZoneTemplateMediaId=Long.parseLong(value.toString());
                break;
            case 23:
                ZoneTypeId=Long.parseLong(value.toString());
                break;
        }
    }

    public void setProperty(String property, Object value) {
        // A null value leaves the field unchanged rather than clearing it.
        if (value==null) return;

        // Any parse failure is swallowed and leaves the field at its previous value; a null
        // property name throws inside the try and is swallowed too. An unrecognised name matches
        // no branch and changes nothing.
        try {
            // In this setter AspectRatio and IsLock become true only for the exact text "1";
            // "true" sets them to false.
            if (property.equals("Angle"))
                Angle= Double.parseDouble(value.toString());
            else if (property.equals("AspectRatio"))
                AspectRatio= value.toString().equals("1");
            else if (property.equals("BigThumbnailPath"))
                BigThumbnailPath= String.valueOf(value.toString());
            else if (property.equals("Duration"))
                Duration= Integer.parseInt(value.toString());
            else if (property.equals("EffectId"))
                EffectId= Long.parseLong(value.toString());
            else if (property.equals("EndTime"))
                EndTime= Integer.parseInt(value.toString());
            else if (property.equals("IsLock"))
                IsLock= value.toString().equals("1");
            else if (property.equals("LocationX"))
                LocationX= Integer.parseInt(value.toString());
            else if (property.equals("LocationY"))
                LocationY= Integer.parseInt(value.toString());
            else if (property.equals("MediaName"))
                MediaName= String.valueOf(value.toString());
            else if (property.equals("MediaPath"))
                MediaPath= String.valueOf(value.toString());
            else if (property.equals("Name"))
                Name= String.valueOf(value.toString());
            else if (property.equals("Order"))
                Order= Integer.parseInt(value.toString());
            else if (property.equals("ParentId"))
                ParentId= Long.parseLong(value.toString());
            else if (property.equals("PlaybackCompletion"))
                PlaybackCompletion= Integer.parseInt(value.toString());
            else if (property.equals("SizeHeight"))
                SizeHeight= Integer.parseInt(value.toString());
            else if (property.equals("SizeWidth"))
                SizeWidth= Integer.parseInt(value.toString());
            else if (property.equals("StartTime"))
                StartTime= Integer.parseInt(value.toString());
            else if (property.equals("TemplateMediaId"))
                TemplateMediaId= Long.parseLong(value.toString());
            else if (property.equals("ThumbnailPath"))
                ThumbnailPath= String.valueOf(value.toString());
            else if (property.equals("TypeId"))
                TypeId= Long.parseLong(value.toString());
            else if (property.equals("ZoneId"))
                ZoneId= Long.parseLong(value.toString());
            else if (property.equals("ZoneTemplateMediaId"))
                ZoneTemplateMediaId= Long.parseLong(value.toString());
            else if (property.equals("ZoneTypeId"))
                ZoneTypeId= Long.parseLong(value.toString());

        } catch (Exception ignore) { }
    }
}
