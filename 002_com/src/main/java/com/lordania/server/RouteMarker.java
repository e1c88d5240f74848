/*
 * Holds one link between a marker and a route, with the marker's position, and maps these three
 * values to KSOAP2 indexed properties. Indices 0 to 2 stand for the same fields in the getter, the
 * info method and the indexed setter. Objects are filled either through the setProperty overloads
 * or by Convert from a SoapObject's named primitives.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RouteMarker implements KvmSerializable, Serializable {

    private static final long serialVersionUID = -1166006770093411055L;
    public Long MarkerId;
    public Integer Position;
    public Long RouteId;

    /**
     * Defaults make all three fields non-null zeros.
     */
    public RouteMarker() {
        MarkerId = 0L;
        Position = 0;
        RouteId = 0L;
    }

    // Leaves all fields unset
    public RouteMarker(boolean empty) {}

    public RouteMarker(Long markerId, Integer position, Long routeId) {
        MarkerId = markerId;
        Position = position;
        RouteId = routeId;
    }


    @Override
    public Object getProperty(int propertyIndex) {
        switch(propertyIndex) {
            case 0:
                return this.MarkerId;
            case 1:
                return this.Position;
            case 2:
                return this.RouteId;
        }
        // Indices other than 0, 1 or 2 give null.
        return null;
    }


    @Override
    public int getPropertyCount() {
        // Has to match the cases handled by the index switches; adding a field means changing this
        // count and every switch.
        return 3;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        switch(propertyIndex){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MarkerId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Position";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RouteId";
                break;
            default:break;
        }
        // Set whatever the index, even when no case matched and type and name stay as passed in.
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index){
            case 0:
                // Exceptions escape this setter: text like "12a" throws NumberFormatException, and
                // a null value throws NullPointerException.
                this.MarkerId = Long.parseLong(value.toString());
                break;
            case 1:
                // Integer range only: "2147483648" overflows and throws.
                this.Position = Integer.parseInt(value.toString());
                break;
            case 2:
                this.RouteId = Long.parseLong(value.toString());
                break;
            default:break;
        }
    }

    // Set From LordaniaWebService
    public void setProperty(String name, Object value) {
        // Null values and unknown names leave the object unchanged, and parse errors are
        // swallowed, keeping the old value.
        if(value == null) return;
        try {
            if(name.equals("MarkerId")) this.MarkerId = Long.parseLong(value.toString());
            else if(name.equals("Position")) this.Position = Integer.parseInt(value.toString());
            else if(name.equals("RouteId")) this.RouteId = Long.parseLong(value.toString());
        } catch(Exception e) {}
    }

    // Set From SoapObject
    public static RouteMarker Convert(SoapObject obj) {
        // Built with fields unset, so any property that is absent, not a SoapPrimitive, or
        // unparsable stays null. Separate try blocks let the remaining fields load after one
        // fails; for example, Position "abc" leaves Position null while MarkerId and RouteId are
        // still set.
        RouteMarker newObj = new RouteMarker(true);
        try {
            SoapPrimitive s = (SoapPrimitive)obj.getProperty("MarkerId");
            if(s != null) newObj.MarkerId = Long.parseLong(s.toString());
        } catch(Exception e) {}
        try {
            SoapPrimitive s = (SoapPrimitive)obj.getProperty("Position");
            if(s != null) newObj.Position = Integer.parseInt(s.toString());
        } catch(Exception e) {}
        try {
            SoapPrimitive s = (SoapPrimitive)obj.getProperty("RouteId");
            if(s != null) newObj.RouteId = Long.parseLong(s.toString());
        } catch(Exception e) {}
        return newObj;
    }
}
