// Stand-in for org.json.XML.toString (JSON to XML), which Android's org.json lacks; the org.json
// artifact that has it would shadow Android's org.json, so only this one member is written here:
// each key becomes an element, an array repeats its key's element, text is escaped.
package org.json;

import java.util.Iterator;

public class XML {
    public static String toString(Object object) throws JSONException {
        return toString(object, null);
    }

    private static String toString(Object object, String tagName) throws JSONException {
        StringBuilder sb = new StringBuilder();
        if (object instanceof JSONObject) {
            JSONObject jo = (JSONObject) object;
            if (tagName != null) sb.append('<').append(tagName).append('>');
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                // Every key here becomes an element, including "content". org.json's XML.toString
                // writes the value of a "content" key as bare text instead.
                String key = keys.next();
                Object value = jo.opt(key);
                if (value instanceof JSONArray) {
                    JSONArray ja = (JSONArray) value;
                    for (int i = 0; i < ja.length(); i++) {
                        sb.append(toString(ja.opt(i), key));
                    }
                } else {
                    sb.append(toString(value, key));
                }
            }
            if (tagName != null) sb.append("</").append(tagName).append('>');
        } else if (object instanceof JSONArray) {
            JSONArray ja = (JSONArray) object;
            for (int i = 0; i < ja.length(); i++) {
                sb.append(toString(ja.opt(i), tagName == null ? "array" : tagName));
            }
        } else {
            String text = (object == null || object == JSONObject.NULL) ? "null" : escape(object.toString());
            if (tagName == null) return "\"" + text + "\"";
            sb.append('<').append(tagName).append('>').append(text).append("</").append(tagName).append('>');
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
