/*
 * Filters the rows of a feed's column map (field name to a list of values, one per row) with
 * conditions read from JSON lookups. conditionsFor takes the conditions from the zone link's
 * lookup and falls back to the media's lookup. nextMatchingIndex walks rows from the current
 * position. For each row, matchRow resolves every condition's feed id to a field name through
 * findFeedItem, tests that row's value with matchOperator, and folds the results left to right.
 * The field names come from the feed lists held in PlayerScheduler's schedule and banner data.
 */
package com.lordania.ticker;

import com.lordania.engine.PlayerScheduler;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLFeed;
import com.lordania.server.XMLMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionEvaluator {

        /**
         * One filter clause: the feed whose field is tested, an operator code understood by
         * matchOperator, the comparison text, and whether it joins the next clause with AND (true)
         * or OR (false).
         */
        public static class Condition {

            public long feedId;
            public int operator;
            public String data;
            public boolean isAnd;

            public Condition() {

                this.feedId = 0;
                this.operator = 0;
                this.data = "";
                this.isAnd = false;
            }
        }

        /**
         * Operator codes: 1 contains, 2 non-empty, 3 null or empty, 4 ends with, 5 starts with, 6
         * greater than, 7 at least, 8 less than, 9 at most, 10 equals, 11 does not contain; the
         * text tests ignore case and any other code gives false. For 4 and 5 only the target is
         * trimmed.
         */
        private static boolean matchOperator(int operator, String condValue, String targetValue) {

            boolean result = false;
            Float numeric = null;

                switch(operator) {

                    case 1:
                        result |= targetValue.toLowerCase().contains(condValue.toLowerCase());
                        break;
                    case 2:
                        result |= !targetValue.isEmpty();
                        break;
                    case 3:
                        result |= targetValue == null || targetValue.isEmpty();
                        break;
                    case 4:
                        result |= targetValue.toLowerCase().trim().endsWith(condValue.toLowerCase());
                        break;
                    case 5:
                        result |= targetValue.toLowerCase().trim().startsWith(condValue.toLowerCase());
                        break;
                    // A comma is read as the decimal point in both values, so condition "10"
                    // against target "12,5" compares 12.5 > 10 and matches. If either value fails
                    // to parse, the result stays false.
                    case 6:
                        numeric = null;

                        condValue = condValue.replace(',', '.');
                        try {
                            numeric = Float.parseFloat(condValue);
                        } catch(Exception e) { }

                        if(numeric != null) {

                            targetValue = targetValue.replace(',', '.');
                            try {
                                if(Float.parseFloat(targetValue) > numeric)
                                    result |= true;
                            } catch(Exception e) { }
                        }
                        break;
                    case 7:
                        numeric = null;

                        condValue = condValue.replace(',', '.');
                        try {
                            numeric = Float.parseFloat(condValue);
                        } catch(Exception e) { }

                        if(numeric != null) {

                            targetValue = targetValue.replace(',', '.');
                            try {
                                if(Float.parseFloat(targetValue) >= numeric)
                                    result |= true;
                            } catch(Exception e) { }
                        }
                        break;
                    case 8:
                        numeric = null;

                        condValue = condValue.replace(',', '.');
                        try {
                            numeric = Float.parseFloat(condValue);
                        } catch(Exception e) { }

                        if(numeric != null) {

                            targetValue = targetValue.replace(',', '.');
                            try {
                                if(Float.parseFloat(targetValue) < numeric)
                                    result |= true;
                            } catch(Exception e) { }
                        }
                        break;
                    case 9:
                        numeric = null;
                        condValue = condValue.replace(',', '.');
                        try {
                            numeric = Float.parseFloat(condValue);
                        } catch(Exception e) { }

                        if(numeric != null) {

                            targetValue = targetValue.replace(',', '.');
                            try {
                                if(Float.parseFloat(targetValue) <= numeric)
                                    result |= true;
                            } catch(Exception e) { }
                        }
                        break;

                    case 10:
                        result |= targetValue.equalsIgnoreCase(condValue);
                        break;

                    case 11:
                        result |= !targetValue.toLowerCase().contains(condValue.toLowerCase());
                        break;
                    }

            return result;
        }

        /**
         * A condition whose feed has no field name, whose field is absent from the map, or whose
         * column has no entry at idx rejects the whole row at once. An empty condition list also
         * gives false.
         */
        private static boolean matchRow(Map<String, java.util.List<String>> fields, int idx, java.util.List<Condition> _conditionals) {

            boolean b = false;
            for(int i = 0; i < _conditionals.size(); i++) {

                Condition cond = _conditionals.get(i);
                String fieldName = findFeedItem(cond.feedId);
                if(fieldName == null || fieldName.trim().isEmpty())
                    return false;

                if(!fields.containsKey(fieldName))
                    return false;

                List<String> values = fields.get(fieldName);
                if(idx >= values.size())
                    return false;

                String targetValue = values.get(idx);
                boolean matchResult = matchOperator(cond.operator, cond.data, targetValue);

                // Clauses combine strictly left to right with no precedence, and each join uses
                // the previous clause's isAnd. Example: A true (isAnd false), B false (isAnd
                // true), C false gives (true OR false) AND false = false.
                if(i == 0) {
                    b = matchResult;
                } else {
                    if(_conditionals.get(i-1).isAnd) {
                        b = b && matchResult ? true : false;
                    } else {
                        b = (b || matchResult) ? true : false;
                    }
                }
            }

            return b;
        }
    /**
     * The schedule's feeds are searched before the banner's, and the first id match wins. An empty
     * string comes back when nothing matches, and matchRow treats that as a failed row.
     */
    private static String findFeedItem(long feedId) {

        String fieldName = "";

        if(PlayerScheduler.scheduleData != null) {
            if(PlayerScheduler.scheduleData.ListXmlFeed != null) {
                for (XMLFeed fd : (List<XMLFeed>) PlayerScheduler.scheduleData.ListXmlFeed) {
                    if (fd.Id == feedId) {
                        return fd.Item;
                    }
                }
            }
        }

        if(PlayerScheduler.bannerData != null) {

            if(PlayerScheduler.bannerData.ListXmlFeed != null) {
                for (XMLFeed fd : (List<XMLFeed>) PlayerScheduler.bannerData.ListXmlFeed) {
                    if (fd.Id == feedId) {
                        return fd.Item;
                    }
                }
            }
        }

        return fieldName;
    }

    /**
     * A parse error stops the loop but keeps the conditions already read, so text that is not a
     * JSON array yields an empty list.
     */
    private static List<Condition> parseConditions(String value) {

        List<Condition> conditions = new ArrayList<Condition>();

        try {

            JSONArray arr = new JSONArray(value);
            for(int i = 0; i < arr.length(); i++) {

                Condition cond = parseCondition(arr, i);
                conditions.add(cond);
            }
        }
        catch(Exception e) {

        }

        return conditions;
    }

    /**
     * Fields are written back to back with no separator. For example, data "abc", operator 1 and
     * AND give "abc1and", and a null or empty list gives "".
     */
    public static String serializeConditions(List<Condition> conditions) {

        if(conditions == null || conditions.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();

        for(Condition c : conditions) {

            builder.append(c.data);
            builder.append(c.operator);
            builder.append(c.isAnd ? "and" : "or");
        }

        return builder.toString();
    }

    /**
     * All four keys must be present with the right types; otherwise the JSONException reaches
     * parseConditions, which stops reading there.
     */
    private static Condition parseCondition(JSONArray sourceArray, int idx) throws JSONException {

        Condition cond = new Condition();

        JSONObject obj = sourceArray.getJSONObject(idx);
        cond.feedId = obj.getLong("XMLFeedId");
        cond.operator = obj.getInt("Operator");
        cond.data = obj.getString("Data");
        cond.isAnd = obj.getBoolean("IsAnd");

        return cond;
    }

    public static List<ConditionEvaluator.Condition> conditionsFor(View_ZoneText mediaLink, XMLMedia media) {

        List<ConditionEvaluator.Condition> conditions = new ArrayList<ConditionEvaluator.Condition>();

        String lookup = mediaLink.Lookup;
        String media_Lookup = media.Lookup;

        if(lookup != null && !lookup.trim().isEmpty())
            conditions = ConditionEvaluator.parseConditions(mediaLink.Lookup);

        // The media's lookup is used only when the link gave no conditions, whether because it was
        // blank, could not be parsed or was an empty array.
        if(conditions.isEmpty()) {
            if(media_Lookup != null && !media_Lookup.trim().isEmpty())
                conditions = ConditionEvaluator.parseConditions(media.Lookup);
        }
        return conditions;
    }

    /**
     * The column named by current supplies the row count; with no name, "title" is used, or else
     * the map's first key. The position comes back unchanged when the column is absent. It is -1
     * when position is past the column or past endPosition, or when fewer than step+1 rows match.
     */
    public static int nextMatchingIndex(Map<String, List<String>> itemMap, String current, int endPosition, List<ConditionEvaluator.Condition> conditions, int position, int step) {

        if(current == null || current.trim().isEmpty()) {
            if(itemMap.containsKey("title"))
                current = "title";
            else {
                if(itemMap.keySet().iterator().hasNext())
                    current = itemMap.keySet().iterator().next();
            }

            if(current == null)
                return position;
        }

        if(itemMap != null && itemMap.containsKey(current)) {

            List<String> values = itemMap.get(current);
            if(values != null && position < values.size() && position <= endPosition) {

                int size = values.size();
                int count = 0;
                // endPosition is clamped to the last row, so the default 1000 used by callers
                // still scans only existing rows.
                if(endPosition >= size)
                    endPosition = values.size() - 1;

                for(int i = position; i <= endPosition; i++) {

                    if(ConditionEvaluator.matchRow(itemMap, i, conditions)) {

                        count++;
                        // Matches are counted from position itself, so the (step+1)-th match is
                        // returned. Example: step 1, position 2, matches at rows 2, 4 and 7 gives
                        // 4. With step 0, a matching row at position is returned unchanged.
                        if(count == (step+1))
                            return i;
                    }
                }
            }

            return -1;
        }

        return position;
    }

}
