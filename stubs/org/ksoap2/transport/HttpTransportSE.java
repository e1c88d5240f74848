// Stand-in for org.ksoap2.transport.HttpTransportSE of the ksoap2 library (not served by any
// registry here): POSTs a SOAP 1.1 envelope with HttpURLConnection and parses the reply into
// envelope.bodyIn. Uses the kxml2 serializer and parser, so it runs on the JVM and on Android.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private Proxy proxy;
    private String url;
    private int timeout;

    public HttpTransportSE(String url, int timeout) {
        this(null, url, timeout);
    }

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends the envelope and sets envelope.bodyIn from the reply. A SOAP Fault (with any HTTP
     * status) and an HTTP error status throw IOException; a 2xx reply that is not a SOAP envelope
     * throws XmlPullParserException.
     */
    public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        envelope.bodyIn = null;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        byte[] data = request.toByteArray();

        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? target.openConnection() : target.openConnection(proxy));
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Always SOAP 1.1's text/xml. ksoap2 sends application/soap+xml for a VER12 envelope.
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            if (headers != null) {
                for (HeaderProperty header : headers) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                InputStream in = connection.getInputStream();
                try {
                    envelope.parse(parser(in));
                } finally {
                    in.close();
                }
                // Returns null. ksoap2's call returns the reply's HTTP headers as HeaderProperty
                // items.
                return null;
            }
            String error = "HTTP request failed, HTTP status: " + status + " " + connection.getResponseMessage();
            InputStream in = connection.getErrorStream();
            if (in != null) {
                try {
                    envelope.parse(parser(in));
                } catch (XmlPullParserException e) {
                    // not a SOAP envelope: report the status below
                } catch (RuntimeException e) {
                    // not a SOAP envelope: report the status below
                } finally {
                    in.close();
                }
                envelope.bodyIn = null;
            }
            throw new IOException(error);
        } finally {
            connection.disconnect();
        }
    }

    private static XmlPullParser parser(InputStream in) throws XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        return parser;
    }
}
