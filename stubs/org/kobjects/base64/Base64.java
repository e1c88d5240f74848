// Stand-in for org.kobjects.base64.Base64 of the kobjects library (shipped inside the ksoap2 jars,
// which no registry here serves): standard Base64 through java.util.Base64.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Ignores line breaks and other whitespace, as the original decoder does. */
    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
