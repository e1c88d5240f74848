/*
 * Turns a media-condition row into a test over text records read from a TickerController. The
 * row's Record range becomes zero-based indexes, and evaluate applies the row's Operator to each
 * record in that range, setting matched when any record passes. update re-runs the test and asks
 * the owning ConditionGroup to recompute when matched flips. attach must come first, because
 * evaluate returns early while host is null.
 */
package app.schedule;

import com.lordania.server.MediaConditionRow;

import app.player.ticker.TickerController;

public class Condition extends MediaConditionRow
{
    public String key;
    /**
     * The constructor turns these one-based inclusive bounds into zero-based indexes, so the
     * defaults become 0 and 998.
     */
    public int startIndex = 1;
    public int endIndex = 999;
    public boolean matched = false;
    TickerController host;
    ConditionGroup group;

    public Condition(MediaConditionRow mediaConditionRow)
    {
        Id = mediaConditionRow.Id;
        XMLFeedId = mediaConditionRow.XMLFeedId;
        MediaConditionId = mediaConditionRow.MediaConditionId;
        Operator = mediaConditionRow.Operator;
        Data = mediaConditionRow.Data;
        IsAnd = mediaConditionRow.IsAnd;
        // A Record of "2-5" gives indexes 1 to 4. A side that fails to parse, as in "x-3", or "5-"
        // where split leaves one element, falls back to its default.
        if(mediaConditionRow.Record != null && mediaConditionRow.Record.contains("-")) {
            String indexes[] = mediaConditionRow.Record.split("-");
            try {
                startIndex = Integer.parseInt(indexes[0]);
            } catch (Exception e) {
                startIndex = 1;
            }
            try {
                endIndex = Integer.parseInt(indexes[1]);
            } catch (Exception e) {
                endIndex = 999;
            }
        }
        startIndex = (startIndex > 0) ? (startIndex-1) : 0;
        // A non-positive end becomes 1000 instead of an index below the start.
        endIndex = (endIndex > 0) ? (endIndex-1) : 1000;
    }

    void evaluate()
    {
        if(host == null)
            return;
        boolean newResult = false;
        for (int i = startIndex; i < (endIndex+1) && i < host.getSize(); i ++) {
            String record = host.getText(key, i);
            // A missing record is skipped, except under operator 3, where it counts as empty and
            // so matches.
            if( (record != null) || (Operator.intValue() == 3)) {
                if (record == null)
                    record = "";

                boolean isMatched = false;
                // Text operators ignore case. Ends-with and starts-with trim the record but not
                // Data. Any operator outside 1 to 11 leaves isMatched false.
                switch (Operator)
                {
                    case 1: // contains
                        isMatched = record.toLowerCase().contains(Data.toLowerCase());
                        break;
                    case 2: // not empty
                        isMatched = !record.isEmpty();
                        break;
                    case 3: // empty
                        isMatched = record.isEmpty();
                        break;
                    case 4: // ends with
                        isMatched = record.toLowerCase().trim().endsWith(Data.toLowerCase());
                        break;
                    case 5: // starts with
                        isMatched = record.toLowerCase().trim().startsWith(Data.toLowerCase());
                        break;
                    case 6: // greater than
                        Float dataFloatval6 = null;
                        // Commas become dots, and this rewrites the Data field itself. If Data
                        // still fails to parse, nothing matches. For example, Data "3,5" with
                        // record "4" under operator 6 gives 4 > 3.5.
                        Data = Data.replace(',','.');
                        try{dataFloatval6 = Float.parseFloat(Data);}catch (Exception e){}
                        if(dataFloatval6 != null) {
                            record = record.replace(',','.');
                            try{isMatched = (Float.parseFloat(record) > dataFloatval6);}catch (Exception e){e.printStackTrace();}
                        }
                        break;
                    case 7: // greater than or equal to
                        Float dataFloatval7 = null;
                        Data = Data.replace(',','.');
                        try{dataFloatval7 = Float.parseFloat(Data);}catch (Exception e){}
                        if(dataFloatval7 != null) {
                            record = record.replace(',','.');
                            try{isMatched = (Float.parseFloat(record) >= dataFloatval7);}catch (Exception e){e.printStackTrace();}
                        }
                        break;
                    case 8: // less than
                        Float dataFloatval8 = null;
                        Data = Data.replace(',','.');
                        try{dataFloatval8 = Float.parseFloat(Data);}catch (Exception e){}
                        if(dataFloatval8 != null) {
                            record = record.replace(',','.');
                            try{isMatched = (Float.parseFloat(record) < dataFloatval8);}catch (Exception e){e.printStackTrace();}
                        }
                        break;
                    case 9: // less than or equal to
                        Float dataFloatval9 = null;
                        Data = Data.replace(',','.');
                        try{dataFloatval9 = Float.parseFloat(Data);}catch (Exception e){}
                        if(dataFloatval9 != null) {
                            record = record.replace(',','.');
                            try{isMatched = (Float.parseFloat(record) <= dataFloatval9);}catch (Exception e){e.printStackTrace();}
                        }
                        break;
                    case 10: // equal to
                        isMatched = record.toLowerCase().equals(Data.toLowerCase());
                        break;
                    case 11: // does not contain
                        isMatched = !record.toLowerCase().contains(Data.toLowerCase());
                        break;
                }
                // The results are ORed, so one matching record in range is enough.
                newResult |= isMatched;
            }
        }
        matched = newResult;
    }

    public void reset()
    {
        // With host null, evaluate leaves matched unchanged, and with group null, update reports
        // no change.
        matched = false;
        host = null;
        group = null;
    }

    public boolean update() {
        boolean pre = matched;
        evaluate();
        // Only a flip in matched makes the group recompute.
        if(matched != pre)
        {
            if(group != null)
                return group.checkChanged();
            return false;
        }
        return false;
    }

    public void setGroup(ConditionGroup group) {
        this.group = group;
    }

    public void attach(TickerController handler, String key)
    {
        // The host and key are stored before calling into the host, since evaluate reads records
        // through this pair.
        host = handler;
        this.key = key;
        host.setListener(this);
        host.removeItem(key);
    }
}
