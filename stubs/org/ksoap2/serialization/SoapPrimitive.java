// Stand-in for org.ksoap2.serialization.SoapPrimitive of the ksoap2 library (not served by any
// registry here): a text-only element of a reply; toString() gives the text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private String namespace;
    private String name;
    private String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return value;
    }
}
