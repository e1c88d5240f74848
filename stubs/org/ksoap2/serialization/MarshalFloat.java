// Stand-in for org.ksoap2.serialization.MarshalFloat of the ksoap2 library (not served by any
// registry here): once registered, Float and Double values are written as their decimal text.
package org.ksoap2.serialization;

public class MarshalFloat {
    public void register(SoapSerializationEnvelope envelope) {
        // Has no effect on output here, since toText writes any Float or Double. ksoap2 cannot
        // write them without this marshal.
        envelope.marshalled.add(Float.class);
        envelope.marshalled.add(Double.class);
    }
}
