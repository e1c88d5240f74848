/*
 * Lazily created singleton that turns FeedCache.tagwords into an array of objects with Id and
 * escaped Name for the PlayerSDK script, guarded by its own semaphore.
 */
package app.player.ticker;

import com.lordania.server.View_TagwordPlayer;

import java.util.concurrent.Semaphore;

class TagwordJson {
    private static Semaphore lock = new Semaphore(1);
    private static TagwordJson instance;

    private TagwordJson(){}

    public static TagwordJson getInstance()
    {
        if (instance == null)
            instance = new TagwordJson();
        return instance;
    }

    String buildJson() {
        String json = "";
        // Non-blocking: if another build holds the lock, an empty string is returned.
        boolean acquired = lock.tryAcquire();
        if (!acquired)
            return "";

        for (View_TagwordPlayer tagword: FeedCache.tagwords) {
            String name = escapeJs(tagword.Name);
            String item = "{Id:" + tagword.Id + ", Name: \"" + name + "\"}";
            json += item + ", ";
        }
        // Items end with ", " and only the final space is cut, so a comma stays before the closing
        // bracket.
        if (json.length() > 0)
            json = json.substring(0, json.length() - 1);
        json = "[" + json + "]";
        lock.release();
        return json;
    }

    /**
     * Same escaping as FeedData.escapeJs.
     */
    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
