// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2 library (not
// served by any registry here): writes a SoapObject request tree with its KvmSerializable values.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Never read in this stub. ksoap2 changes its output for .NET services when it is set.
     */
    public boolean dotNet;

    /** Classes whose values need a registered marshal (MarshalDate, MarshalFloat). */
    HashSet<Class> marshalled = new HashSet<Class>();
    /** Class -> namespace given by addMapping. */
    private HashMap<Class, String> namespaces = new HashMap<Class, String>();
    private Hashtable properties = new Hashtable();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        // Only the namespace is kept, as a fallback for child elements. ksoap2 also uses the name
        // and class when it writes types and reads replies into that class.
        namespaces.put(clazz, namespace);
    }

    /** Request element in its own default namespace, e.g. {@code <Op xmlns="http://tempuri.org/">}. */
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        SoapObject request = (SoapObject) bodyOut;
        writer.setPrefix("", request.getNamespace());
        writer.startTag(request.getNamespace(), request.getName());
        writeChildren(writer, request, request.getNamespace());
        writer.endTag(request.getNamespace(), request.getName());
    }

    private void writeChildren(XmlSerializer writer, Object value, String namespace) throws IOException {
        if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                writeElement(writer, namespace, object.getPropertyName(i), object.getProperty(i));
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, properties, info);
                String childNamespace = info.namespace;
                if (childNamespace == null) {
                    childNamespace = namespaces.containsKey(value.getClass()) ? namespaces.get(value.getClass()) : namespace;
                }
                writeElement(writer, childNamespace, info.name, object.getProperty(i));
            }
        } else {
            writer.text(toText(value));
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        if (value instanceof KvmSerializable && ((KvmSerializable) value).getPropertyCount() > 0) {
            // declare the children's namespace once, on this element
            PropertyInfo info = new PropertyInfo();
            ((KvmSerializable) value).getPropertyInfo(0, properties, info);
            if (info.namespace != null && !info.namespace.equals(namespace)) {
                writer.getPrefix(info.namespace, true);
            }
        }
        // No xsi:type attribute is ever written. ksoap2 adds one unless implicitTypes is set.
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(XSI, "nil", "true");
        } else {
            writeChildren(writer, value, namespace);
        }
        writer.endTag(namespace, name);
    }

    private String toText(Object value) {
        if (value instanceof Date) {
            if (!marshalled.contains(Date.class)) {
                throw new RuntimeException("Cannot serialize: " + value);
            }
            return IsoDate.dateToString((Date) value, IsoDate.DATE_TIME);
        }
        return value.toString();
    }
}
