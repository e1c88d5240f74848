// Stand-in for org.ksoap2.serialization.KvmSerializable of the ksoap2 library (not served by any
// registry here): an object written as an element whose children are its indexed properties.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
