/*
 * Builds a text table for one media item from the banner or schedule data held in PlayerScheduler,
 * keyed by column letter, and serves it as pages of rows inside a declared scope. The constructor
 * calls refresh, which sizes the table with getMaxRowColumn and then fills each column through
 * getOneItem and getValueData. getValue reads rows relative to globalIndex, next moves that index
 * forward by lineNb using the referent column, and isFinish reports when paging has wrapped.
 * GetBitmap downloads and caches image bytes by URI off the UI thread and decodes them
 * downsampled.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordania.engine.PlayerScheduler;
import com.lordania.server.XMLMediaData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParserData implements IParser {
    /**
     * Keys are single letters made by refresh: column 0 becomes "A", column 1 "B", and so on, and
     * each list holds that column's text in row order.
     */
    private final Map<String, List<String>> feedMap;  //Map Ascii > label feed on a column
    private int nbRow = 0;
    private int nbColumn = 0;
    
    private long XMLMediaId;
    private int beginScope;
    private int endScope;
    private String referent;
    private int lineNb;
    private int globalIndex;
    public boolean endReached;
    boolean isBanner;

    public ParserData(boolean isBanner, long XMLMediaId, int beginScope, int endScope, String referent, int lineNb) {
        this.feedMap = new HashMap<String, List<String>>();
        this.XMLMediaId = XMLMediaId;
        // Scope values arrive 1-based, so beginScope 1 and endScope 5 become list indices 0 to 4.
        this.beginScope = beginScope - 1; // tune index to read in list at index 0
        this.endScope = endScope - 1;
        // globalIndex is the first row of the page currently shown.
        this.globalIndex = this.beginScope; // index global qui sert au parcours de la liste de String
        this.endReached = false;
        this.referent = referent;
        this.isBanner = isBanner;
        this.lineNb = lineNb;

        // The table is built here, so getValue works right after construction.
        refresh();
    }
    
    @Override
    public void setReferent(String referent) {
	}

    public void restart() {
        this.endReached = false;
    }

    public void refresh() {
        this.feedMap.clear();
        // The image cache is emptied on each refresh along with the text table.
        imageByteArrayList.clear();
        char tag = 'A';
        getMaxRowColumn();
        for (int i = 0; i < nbColumn; i++) {
            List<String> item = getOneItem(i);
            // "" + tag turns the char into a one-letter key.
            this.feedMap.put("" + tag, item);
            tag++;
        }
    }

    // get an item (one column of data) for the ticker
    private List<String> getOneItem(int indexCOlumn) {
        List<String> item = new ArrayList<String>(nbRow);
        // lecture de tous les items sur la position données
        for (int i = 0; i < nbRow; i++) {
            String value = getValueData(i, indexCOlumn);
            // A cell with no matching record comes back as "" and keeps its place, while a record
            // whose Text is null is skipped, moving later rows up one.
            if (value != null) {
                item.add(value);
            }
        }
        return item;
    }


    /**
     * Each cell scans the whole data list, so refresh costs rows times columns times list size.
     */
    private String getValueData(int rowIndex, int rowColumn) {

        if (isBanner) {
            if (PlayerScheduler.bannerData != null && PlayerScheduler.bannerData.ListxmlMediaData != null) {
                for (int i = 0; i < PlayerScheduler.bannerData.ListxmlMediaData.size(); i++) {
                    XMLMediaData xmd = PlayerScheduler.bannerData.ListxmlMediaData.get(i);
                    if (xmd.XMLMediaId != null && xmd.XMLMediaId.longValue() == XMLMediaId) {
                        if (xmd.RowIndex.intValue() == rowIndex && xmd.ColumnIndex.intValue() == rowColumn) {
                            return xmd.Text;
                        }
                    }
                }
            } else {
                return "";
            }

        } else {
            if (PlayerScheduler.scheduleData != null && PlayerScheduler.scheduleData.ListxmlMediaData != null) {
                for (int i = 0; i < PlayerScheduler.scheduleData.ListxmlMediaData.size(); i++) {
                    XMLMediaData xmd = PlayerScheduler.scheduleData.ListxmlMediaData.get(i);
                    if (xmd.XMLMediaId != null && xmd.XMLMediaId.longValue() == XMLMediaId) {
                        if (xmd.RowIndex.intValue() == rowIndex && xmd.ColumnIndex.intValue() == rowColumn) {
                            return xmd.Text;
                        }
                    }
                }
            } else {
                return "";
            }
        }

        return "";
    }

    /**
     * Finds the highest 0-based row and column index for this media and turns them into counts: a
     * max RowIndex of 2 and ColumnIndex of 1 give nbRow 3 and nbColumn 2.
     */
    private void getMaxRowColumn() {
        Boolean isThisMedia = false;
        nbRow = 0;
        nbColumn = 0;
        if (isBanner) {
            if (PlayerScheduler.bannerData == null || PlayerScheduler.bannerData.ListxmlMediaData == null || PlayerScheduler.bannerData.ListxmlMediaData.size() == 0)
                return;

            for (int i = 0; i < PlayerScheduler.bannerData.ListxmlMediaData.size(); i++) {
                XMLMediaData xmd = PlayerScheduler.bannerData.ListxmlMediaData.get(i);
                if (xmd.XMLMediaId != null && xmd.XMLMediaId.longValue() == XMLMediaId) {
                    isThisMedia = true;
                    if (xmd.RowIndex.intValue() > nbRow)
                        nbRow = xmd.RowIndex;
                    if (xmd.ColumnIndex.intValue() > nbColumn)
                        nbColumn = xmd.ColumnIndex;
                }
            }
        } else {
            if (PlayerScheduler.scheduleData == null || PlayerScheduler.scheduleData.ListxmlMediaData == null || PlayerScheduler.scheduleData.ListxmlMediaData.size() == 0)
                return;

            for (int i = 0; i < PlayerScheduler.scheduleData.ListxmlMediaData.size(); i++) {
                XMLMediaData xmd = PlayerScheduler.scheduleData.ListxmlMediaData.get(i);
                if (xmd.XMLMediaId != null && xmd.XMLMediaId.longValue() == XMLMediaId) {
                    isThisMedia = true;
                    if (xmd.RowIndex.intValue() > nbRow)
                        nbRow = xmd.RowIndex;
                    if (xmd.ColumnIndex.intValue() > nbColumn)
                        nbColumn = xmd.ColumnIndex;
                }
            }
        }

        if (isThisMedia)
            nbRow++;  // always index 0
        // This runs even when no record matched, giving one column "A" with an empty list, since
        // nbRow stays 0; an empty or missing data list returns earlier and leaves both counts at
        // 0.
        nbColumn++; // always index 0

    }

    @Override
    public Boolean FeedIsLoaded(String tag) {
        return true;
    }

    @Override
    public String getValue(String tag, int row) {
        String value = null;
        // When the scope is inverted, no tag yields data and null is returned.
        if (this.beginScope > this.endScope) { // empty list for declared scope
            return value;
        }
        // An unknown tag returns null; a known tag whose row lies past the data or the scope
        // returns "".
        if (this.feedMap.containsKey(tag)) {
            List<String> item = this.feedMap.get(tag);
            // With globalIndex 3, row 1 and endScope 4, index 4 is read if the column holds at
            // least five entries.
            value = (this.globalIndex + row < item.size() && (this.globalIndex + row <= this.endScope)) ? item.get(this.globalIndex + row) : "";
        }
        return value;
    }

    @Override
    public void next() { // refresh global index
        // Only the referent column decides when paging wraps; if that key is absent, every call
        // resets.
        List<String> item = this.feedMap.get(this.referent);
        // With beginScope 0, endScope 9 and lineNb 4, globalIndex goes 0, 4, 8; at 8 the next
        // start 12 exceeds 9, so it returns to 0 and sets endReached.
        if (item == null || (this.globalIndex + lineNb) >= item.size() || ((this.globalIndex + lineNb) > this.endScope)) {
            this.globalIndex = this.beginScope; // reset index
            this.endReached = true;
        } else {
            this.globalIndex = this.globalIndex + lineNb;
            this.endReached = false;
        }
    }

    @Override
    public boolean isFinish() {
        // True only right after a wrap; restart clears the flag without moving the index.
        return this.globalIndex == this.beginScope && this.endReached;
    }

    private Map<String, byte[]> imageByteArrayList = new HashMap<String, byte[]>();

    @Override
    public Bitmap GetBitmap(String uri, int reqWidth, int reqHeight, Boolean isOnUIThread) {
        Bitmap image = null;

        // Downloads only off the UI thread and only for an uncached URI; on the UI thread an
        // uncached URI yields null.
        if (!isOnUIThread && !imageByteArrayList.containsKey(uri)) {
            try {
                // The URI is trimmed and its spaces encoded as %20 before use.
                URL url = new URL((uri.trim()).replaceAll(" ", "%20"));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds.
                con.setConnectTimeout(2000);
                con.setReadTimeout(3000);
                con.connect();
                InputStream is = con.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buff = new byte[5 * 1024];

                int len = 0;
                while ((len = is.read(buff)) != -1) {
                    baos.write(buff, 0, len);
                }
                baos.flush();
                is.close();
                con.disconnect();
                imageByteArrayList.put(uri, baos.toByteArray());

                baos.close();

            } catch (Exception e) {
                // A failed download stores nothing, so a later call tries again.
                e.printStackTrace();
            }
        }
        if (imageByteArrayList.containsKey(uri)) {
            byte[] data = imageByteArrayList.get(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the image dimensions into options, without building a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // Calculate inSampleSize
            int inSampleSize = 1;

            // Halve the image while both dimensions stay above the requested size
            while ((options.outWidth / inSampleSize) > reqWidth && (options.outHeight / inSampleSize) > reqHeight) {

                // For a 1600x1200 image requested at 300x200, the size goes 1, 2, 4, 8, stopping
                // when 1600/8 = 200 is no longer above 300.
                inSampleSize *= 2;
            }

            // Step back once if either dimension fell below the requested size
            if (inSampleSize >= 2 && ((options.outWidth / inSampleSize) < reqWidth || (options.outHeight / inSampleSize) < reqHeight)) {
                // In the same example 200 is below 300, so the sample size drops back to 4,
                // decoding at 400x300.
                inSampleSize /= 2;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            image = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        }

        // Null when no bytes are cached or the bytes cannot be decoded.
        return image;
    }


}
