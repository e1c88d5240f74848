/*
 * Holds a route's code, numeric id and name, and exposes them to KSOAP2 as three indexed
 * properties. Indices 0 to 2 mean the same field in getProperty, getPropertyInfo and setProperty.
 * Incoming data reaches an instance either through the two setProperty overloads or through
 * Convert, which reads named primitives from a SoapObject.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Route implements KvmSerializable, Serializable {

    private static final long serialVersionUID = -1166006770093411055L;
    public String Code;
    public Long Id;
    public String Name;

    /**
     * Gives non-null defaults: empty code and name, and id 0.
     */
    public Route() {
        Code = "";
        Id = 0L;
        Name = "";
    }

    // Leaves all fields unset
    public Route(boolean empty) {}

    public Route(String code, Long id, String name) {
        Code = code;
        Id = id;
        Name = name;
    }


    @Override
    public Object getProperty(int propertyIndex) {
        switch(propertyIndex) {
            case 0:
                return this.Code;
            case 1:
                return this.Id;
            case 2:
                return this.Name;
        }
        // Any index outside 0 to 2 returns null.
        return null;
    }


    @Override
    public int getPropertyCount() {
        // Must equal the number of indexed cases, so a new field means updating this count and all
        // three index switches together.
        return 3;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        switch(propertyIndex){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Code";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Id";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            default:break;
        }
        // The namespace is applied for every index, including out-of-range ones that leave type
        // and name untouched.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index){
            case 0:
                this.Code = String.valueOf(value.toString());
                break;
            case 1:
                // Nothing is caught here: non-numeric text throws NumberFormatException, and a
                // null value throws NullPointerException.
                this.Id = Long.parseLong(value.toString());
                break;
            case 2:
                this.Name = String.valueOf(value.toString());
                break;
            default:break;
        }
    }

    // Set From LordaniaWebService
    public void setProperty(String name, Object value) {
        // A null value is ignored, an unknown name changes nothing, and a failed parse is
        // swallowed so the field keeps its previous value.
        if(value == null) return;
        try {
            if(name.equals("Code")) this.Code = String.valueOf(value.toString());
            else if(name.equals("Id")) this.Id = Long.parseLong(value.toString());
            else if(name.equals("Name")) this.Name = String.valueOf(value.toString());
        } catch(Exception e) {}
    }

    // Set From SoapObject
    public static Route Convert(SoapObject obj) {
        // Starts from the unset constructor, so a property that is missing, is not a
        // SoapPrimitive, or fails to parse stays null rather than "" or 0. Each field has its own
        // try, so one bad property does not stop the others. For example, Id "x1" leaves Id null
        // while Code and Name are still read.
        Route newObj = new Route(true);
        try {
            SoapPrimitive s = (SoapPrimitive)obj.getProperty("Code");
            if(s != null) newObj.Code = String.valueOf(s.toString());
        } catch(Exception e) {}
        try {
            SoapPrimitive s = (SoapPrimitive)obj.getProperty("Id");
            if(s != null) newObj.Id = Long.parseLong(s.toString());
        } catch(Exception e) {}
        try {
            SoapPrimitive s = (SoapPrimitive)obj.getProperty("Name");
            if(s != null) newObj.Name = String.valueOf(s.toString());
        } catch(Exception e) {}
        return newObj;
    }
}
