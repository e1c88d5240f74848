// Stand-in for org.ksoap2.serialization.SoapObject of the ksoap2 library (not served by any
// registry here): an element with named child properties kept in order (request or reply).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    private String namespace;
    private String name;
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first child of that name; null when there is none (callers test for null). */
    public Object getProperty(String name) {
        // ksoap2's SoapObject throws a RuntimeException for a name that is not present, where this
        // stub gives null.
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }
}
