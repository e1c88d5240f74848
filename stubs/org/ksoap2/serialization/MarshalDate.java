// Stand-in for org.ksoap2.serialization.MarshalDate of the ksoap2 library (not served by any
// registry here): once registered, java.util.Date values are written as ISO 8601 UTC date-times.
package org.ksoap2.serialization;

import java.util.Date;

public class MarshalDate {
    public void register(SoapSerializationEnvelope envelope) {
        // Only writing uses this in the stub. ksoap2's MarshalDate also reads xsd:dateTime replies
        // into Date.
        envelope.marshalled.add(Date.class);
    }
}
