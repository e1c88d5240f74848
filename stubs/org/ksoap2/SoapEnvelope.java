// Stand-in for org.ksoap2.SoapEnvelope of the ksoap2 library (not served by any registry here):
// a SOAP 1.1 envelope; writes bodyOut and reads the reply's first Body element into bodyIn.
package org.ksoap2;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        // The version is only stored. ksoap2 picks the envelope and schema namespaces from it, but
        // this stub always writes the SOAP 1.1 ones.
        this.version = version;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        // Body comes straight after Envelope. ksoap2's SoapEnvelope always writes a Header element
        // first, empty unless headerOut is set.
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
        writer.flush();
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /**
     * Reads a whole envelope (namespace-aware parser). The first element of Body becomes bodyIn:
     * a SoapObject tree, SoapPrimitive leaves, null for i:nil. A Fault is thrown as IOException
     * carrying faultcode and faultstring.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        // Any Header is skipped unread. ksoap2 keeps its elements in headerIn.
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Header")) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        boolean fault = ENV.equals(parser.getNamespace()) && parser.getName().equals("Fault");
        Object body = readElement(parser);
        if (fault) {
            String code = null;
            String text = null;
            if (body instanceof SoapObject) {
                Object c = ((SoapObject) body).getProperty("faultcode");
                Object t = ((SoapObject) body).getProperty("faultstring");
                code = c == null ? null : c.toString();
                text = t == null ? null : t.toString();
            }
            // Thrown at once as a plain IOException. ksoap2 instead stores a SoapFault, itself an
            // IOException, in bodyIn, and getResponse throws it from there.
            throw new IOException("SOAP Fault: " + code + ": " + text);
        }
        bodyIn = body;
    }

    /** Reads the element at the current START_TAG up to its END_TAG. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String nil = parser.getAttributeValue(XSI, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(XSI, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            skip(parser);
            return null;
        }
        String namespace = parser.getNamespace();
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.ENTITY_REF
                    || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        if (object != null) {
            return object;
        }
        if (text.length() == 0) {
            // An empty element reads as a SoapObject without children (an empty list).
            return new SoapObject(namespace, name);
        }
        return new SoapPrimitive(namespace, name, text.toString());
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }
}
