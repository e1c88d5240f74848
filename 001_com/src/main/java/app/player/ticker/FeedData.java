/*
 * Holds the cached texts of one feed as a table from item name to a list of values, and serialises
 * the whole FeedCache for the player script. getXmlFeedsJson takes the shared FeedCache lock and
 * renders each entry as an object with Id, Name and Rows, where row i pairs every item name with
 * its i-th value. getPlayerDataJson describes the device and the stored Player record. Strings
 * from feeds and Player fields pass through escapeJs before being placed inside quoted literals.
 */
package app.player.ticker;

import android.graphics.Point;

import app.device.DeviceProfile;
import app.device.DeviceInfo;
import app.device.AppStorage;

import com.lordania.engine.PlayerMainActivity;
import com.lordania.server.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

class FeedData {
    private long id;
    private String name;
    /**
     * Item name to its values in arrival order; lists may differ in length, and getRowCount takes
     * the longest.
     */
    public Hashtable<String, List<String>> values;

    public FeedData(long id, String name) {
        this.id = id;
        this.name = name;
        values = new Hashtable<String, List<String>>();
    }

    /**
     * Returns a JSON string from the cache of XML Feed data
     * @return JSON string
     */
    static String getXmlFeedsJson() {
        String json = "";
        try {
            // Non-blocking: a busy lock yields an empty string, and that early return skips the
            // release at the end, which belongs only to the path that acquired the permit.
            boolean acquired = FeedCache.lock.tryAcquire();
            if (!acquired)
                return "";
            for (String key : FeedCache.feedData.keySet()) {
                FeedData cache = FeedCache.feedData.get(key);

                String rows = "";
                int rowCount = cache.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    String item = rowJson(cache, i);
                    rows += item + ",";
                }
                // Every row was followed by a comma, so the last character is cut before
                // bracketing.
                if (rows.length() > 0)
                    rows = rows.substring(0, rows.length() - 1);
                rows = "[" + rows + "]";

                // Id is a number and needs no escaping; the name goes through String.valueOf, so a
                // null name appears as the text null.
                String xmlFeed = "{ \"Id\":\"" + cache.getId() + "\", \"Name\":\"" + escapeJs(String.valueOf(cache.getName())) + "\""
                                + ", \"Rows\":" + rows + "}";
                json += xmlFeed + ", ";
            }
            // Entries end with ", "; trimming first leaves the comma as the last character, which
            // is then removed.
            json = json.trim();
            if (json.length() > 0)
                json = json.substring(0, json.length() - 1);
            json = "[" + json + "]";
        } catch (Exception ex) {
        }
        FeedCache.lock.release();
        return json;
    }

    /**
     * Builds the object for row idx from every item; an item with fewer than idx+1 values gives an
     * empty string, e.g. title [a, b] and link [x] give row 1 as {"title": "b", "link": ""}. Key
     * order follows the Hashtable's enumeration.
     */
    private static String rowJson(FeedData cache, int idx) {
        String json = "";
        List<List<String>> values = new ArrayList<List<String>>();
        ArrayList<String> keys = Collections.list(cache.values.keys());
        for (String key: keys) {
            if (cache.values.get(key) != null)
                values.add(cache.values.get(key));
        }
        for (int i = 0; i < keys.size(); i++) {
            String value = (idx < values.get(i).size() ? values.get(i).get(idx) : "");
            json += "\"" + escapeJs(keys.get(i)) + "\": \"" + escapeJs(value) +  "\",";
        }
        if (json.length() > 0)
            json = json.substring(0, json.length() - 1);
        json = "{ " + json + " }";
        return json;
    }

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

    /**
     * Gets the JSON string of the required Player data
     * @return JSON string
     */
    static String getPlayerDataJson() {
        // Device fields are inserted unescaped while Player fields are escaped; keys are unquoted,
        // so the result is a JavaScript object literal rather than strict JSON.
        Point screenSize = DeviceInfo.getScreenSize(PlayerMainActivity.appContext);
        String macAddress = DeviceProfile.getMacAddress(PlayerMainActivity.appContext, true);
        String resString = "{ width:" + screenSize.x + ", height:" + screenSize.y + "}";
        // Falls back to an empty Player when none is stored, so the fields below come from a new
        // instance.
        Player player = (Player) AppStorage.loadData("Player", AppStorage.StorageType.DATABASE);
        if (player == null)
            player = new Player();

        String json = "{serialNumber: \"" + DeviceInfo.getSerialNumber() + "\"";
        json += ", version: \"" + DeviceInfo.getAppVersionName(PlayerMainActivity.appContext) + "\"";
        json += ", mediaPlayerSerial: \"" + DeviceInfo.getGroupName() + "\"";
        json += ", architecture: \"" + DeviceInfo.getSystemInfo() + "\"";
        json += ", model: \"" + DeviceInfo.getDeviceModel() + "\"";
        json += ", osVersion: \"" + DeviceInfo.getOsVersion() + "\"";
        json += ", processor: \"" + DeviceInfo.getOsArch() + "\"";
        json += ", macAddress: \"" + macAddress + "\"";
        json += ", ip: \"" + DeviceInfo.getIpAddress(true) + "\"";
        json += ", resolution: " + resString;
        json += ", address:\"" + escapeJs(player.Address1) + "\"";
        json += ", city:\"" + escapeJs(player.City) + "\"";
        json += ", company:\"" + escapeJs(player.Company) + "\"";
        json += ", country:\"" + escapeJs(player.Address2) + "\"";
        json += ", groupName:\"" + escapeJs(player.GroupName) + "\"";
        json += ", mobile:\"" + escapeJs(player.MobilePhone) + "\"";
        json += ", name:\"" + escapeJs(player.Name) + "\"";
        json += ", state:\"" + escapeJs(player.State) + "\"";
        json += ", telephone:\"" + escapeJs(player.Phone) + "\"";
        json += ", timeZone:\"" + escapeJs(player.TimeZone) + "\"";
        json += ", zip:\"" + escapeJs(String.valueOf(player.Zip)) + "\"";
        json += " }";
        return json;
    }

    /**
     * Creates the list for a new key, then appends, so duplicate values are kept.
     */
    public void addValue(String key, String value) {
        if (!values.containsKey(key))
            values.put(key, new ArrayList<String>());
        values.get(key).add(value);
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public long getId() {
        return this.id;
    }

    /**
     * Row count is the length of the longest value list, e.g. lists of 3 and 5 give 5; an empty
     * table gives 0.
     */
    public int getRowCount() {
        int max = 0;
        try {
            for (Map.Entry<String, List<String>> item : values.entrySet()) {
                if (max < item.getValue().size())
                    max = item.getValue().size();
            }
        } catch (Exception ex) {
            //ignore
        }
        return max;
    }

    public String getName() {
        return name;
    }

    public void removeKey(String key) {
        if (values.containsKey(key))
            values.remove(key);
    }
}
