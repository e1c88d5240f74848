/*
 * Builds a table of text cells for one media from the scheduler's shared banner and schedule data,
 * and caches image bytes for cells that hold image URLs. refresh takes the scheduler's data lock
 * and sizes the grid with computeDimensions. It then turns each column into a list keyed by a
 * letter. Outside the lock it prefetches bytes for image URLs in columns registered through
 * addKey, then swaps in the new maps. Readers such as resolveText, getTexts and loadBitmap work
 * from whatever the last refresh left, so the text map is empty before the first refresh.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.device.ProxySettings;

import com.lordania.engine.PlayerScheduler;
import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.XMLMediaData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;


public class MediaSource {
    /**
     * Column keys whose image URLs refresh prefetches; addKey keeps this list free of duplicates.
     * These are separate from the textsByKey keys that getKeys returns.
     */
    private List<String> keys = new ArrayList<String>();
    /**
     * Maps each column letter to that column's cell texts, one per row; refresh replaces the whole
     * map.
     */
    private Map<String, List<String>> textsByKey = new HashMap<String, List<String>>();
    /**
     * Image bytes by URL, filled both by refresh prefetching and by loadBitmap; each refresh
     * throws away the entries loadBitmap added.
     */
    private Map<String, byte[]> bytesByUrl = new HashMap<String, byte[]>();
    /**
     * Grid size from the last computeDimensions, each the highest index seen plus one.
     */
    private int rowCount = 0;
    private int columnCount = 0;
    /**
     * Set by setCurrentKey and read by getCurrentCount and by the condition path of resolveText.
     */
    private String currentKey;
    /**
     * Only XMLMediaData entries whose XMLMediaId equals this value take part in the grid.
     */
    long mediaId;
    boolean autoAdvance;

    public MediaSource(long mediaId, boolean autoAdvance) {
        this.mediaId = mediaId;
        this.autoAdvance = autoAdvance;
    }

    /**
     * Scans both shared lists for entries of this media and keeps the largest row and column
     * index. Example: matching entries with rows 0 to 2 and columns 0 and 1 give rowCount 3 and
     * columnCount 2. refresh calls it while trying to hold the scheduler's data lock.
     */
    private void computeDimensions() {
        rowCount = 0;
        columnCount = 0;
        boolean hasScheduledData = false;

        if (PlayerScheduler.bannerData != null && PlayerScheduler.bannerData.ListxmlMediaData != null &&
                PlayerScheduler.bannerData.ListxmlMediaData.size() >= 0) {
            for (int i = 0; i < PlayerScheduler.bannerData.ListxmlMediaData.size(); ++i) {
                XMLMediaData mediaData = PlayerScheduler.bannerData.ListxmlMediaData.get(i);
                if (mediaData.XMLMediaId != null && mediaData.XMLMediaId == mediaId) {
                    if (mediaData.RowIndex > rowCount) {
                        rowCount = mediaData.RowIndex;
                    }

                    if (mediaData.ColumnIndex > columnCount) {
                        columnCount = mediaData.ColumnIndex;
                    }
                    hasScheduledData = true;
                }
            }
        }

        if (PlayerScheduler.scheduleData != null && PlayerScheduler.scheduleData.ListxmlMediaData != null &&
                PlayerScheduler.scheduleData.ListxmlMediaData.size() >= 0) {
            for (int i = 0; i < PlayerScheduler.scheduleData.ListxmlMediaData.size(); ++i) {
                XMLMediaData mediaData = PlayerScheduler.scheduleData.ListxmlMediaData.get(i);
                if (mediaData.XMLMediaId != null && mediaData.XMLMediaId == mediaId) {
                    if (mediaData.RowIndex > rowCount) {
                        rowCount = mediaData.RowIndex;
                    }

                    if (mediaData.ColumnIndex > columnCount) {
                        columnCount = mediaData.ColumnIndex;
                    }
                    hasScheduledData = true;
                }
            }
        }

        // Turns the highest index into a count. With no match, rows stay at zero but columns still
        // become one, so refresh yields a single empty column "A".
        if (hasScheduledData) {
            ++rowCount;
        }

        ++columnCount;
    }

    /**
     * findText never returns null, so the list holds exactly rowCount entries with "" for empty
     * cells, and list positions match row numbers.
     */
    private List<String> collectColumn(int column) {
        List<String> list = new ArrayList<String>(rowCount);
        for (int row = 0; row < rowCount; ++row) {
            String val = findText(row, column);
            if (val != null) {
                list.add(val);
            }
        }
        return list;
    }

    /**
     * Schedule data is searched before banner data, so when both have a cell at the same row and
     * column for this media, the schedule text wins. A null Text and a missing cell both come back
     * as "".
     */
    private String findText(int row, int column) {
        if (PlayerScheduler.scheduleData != null && PlayerScheduler.scheduleData.ListxmlMediaData != null) {
            for (int i = 0; i < PlayerScheduler.scheduleData.ListxmlMediaData.size(); ++i) {
                XMLMediaData mediaData = PlayerScheduler.scheduleData.ListxmlMediaData.get(i);
                if (mediaData.XMLMediaId != null && mediaData.XMLMediaId == mediaId && mediaData.RowIndex == row && mediaData.ColumnIndex == column) {
                    return mediaData.Text != null ? mediaData.Text : "";
                }
            }
        }

        if (PlayerScheduler.bannerData != null && PlayerScheduler.bannerData.ListxmlMediaData != null) {
            for (int i = 0; i < PlayerScheduler.bannerData.ListxmlMediaData.size(); ++i) {
                XMLMediaData mediaData = PlayerScheduler.bannerData.ListxmlMediaData.get(i);
                if (mediaData.XMLMediaId != null && mediaData.XMLMediaId == mediaId && mediaData.RowIndex == row && mediaData.ColumnIndex == column) {
                    return mediaData.Text != null ? mediaData.Text : "";
                }
            }
        }


        return "";
    }

    /**
     * Keeps registration order and ignores duplicates; a new key only has an effect on the next
     * refresh.
     */
    public void addKey(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    /**
     * True only when the key's list holds at least one non-null, non-empty string; an unknown key,
     * or a column of "" cells, gives false.
     */
    public Boolean hasText(String key) {
        if (textsByKey.size() == 0) {
            return false;
        }
        List<String> texts = textsByKey.get(key);
        if (texts != null) {
            for (String text : texts) {
                if (text != null && !text.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the list stored in the map itself, so caller changes show here until the next
     * refresh; an unknown key gets a fresh empty list.
     */
    public List<String> getTexts(String key) {
        return textsByKey.containsKey(key) ? textsByKey.get(key) : new ArrayList<String>();
    }

    /**
     * Fetches the bytes first unless cachedOnly is set or the URL is already cached, then decodes
     * from the cache with a down-sampling factor fitted to w by h. A failed fetch is printed and
     * leaves no cache entry, so the result is null; an uncached URL with cachedOnly set also gives
     * null.
     */
    public Bitmap loadBitmap(String url, int w, int h, boolean cachedOnly) {
        if (!cachedOnly && !bytesByUrl.containsKey(url)) {
            int len;
            byte[] bytes;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try {
                    // The request URL is trimmed and has its spaces escaped, but the cache stays
                    // keyed by the url as given.
                    HttpURLConnection urlConnection = ProxySettings.openConnection(
                            url.trim().replace(" ", "%20"));
                    // A 2 s connect timeout and a 3 s read timeout bound how long a caller blocks
                    // on a slow server.
                    urlConnection.setConnectTimeout(2000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.connect();

                    InputStream is = urlConnection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bytes = new byte[5120];
                    while ((len = is.read(bytes)) != -1) {
                        baos.write(bytes, 0, len);
                    }
                    baos.flush();
                    is.close();
                    urlConnection.disconnect();
                    bytes = baos.toByteArray();
                    bytesByUrl.put(url, bytes);
                    baos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                File f = new File(url);

                len = (int) f.length();
                bytes = new byte[len];

                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                    // If the read fails, the stream is closed first, any close error is attached
                    // as suppressed, and the original error goes to the outer catch, which prints
                    // it; the URL then stays uncached.
                    try {
                        buf.read(bytes, 0, bytes.length);
                        bytesByUrl.put(url, bytes);
                    } catch (Throwable localThrowable1) {
                        try {
                            buf.close();
                        } catch (Throwable localThrowable2) {
                            localThrowable1.addSuppressed(localThrowable2);
                        }
                        throw localThrowable1;
                    }
                    buf.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (bytesByUrl.containsKey(url)) {
            byte[] bytes = bytesByUrl.get(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, without decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Pick a power-of-two sample size that keeps the image close to the requested size
            int inSampleSize = 1;
            int bitmapWidth;
            // Doubles the factor while both dimensions still exceed the request. Example: a
            // 1600x1200 image for 300x200 goes 1, 2, 4, 8 and stops at 8 because 200 is not above
            // 300; bitmapWidth keeps that last quotient, 200.
            while ((bitmapWidth = options.outWidth / inSampleSize) > w && options.outHeight / inSampleSize > h) {
                inSampleSize *= 2;
            }

            // If the last doubling took either side below the request, the factor steps back once:
            // in the example 200 < 300, so 4 is used and the image decodes at 400x300.
            if (inSampleSize >= 2 && (bitmapWidth < w || options.outHeight / inSampleSize < h)) {
                inSampleSize /= 2;
            }


            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else {
            return null;
        }
    }

    /**
     * Same fetch as loadBitmap but into the given map, so refresh can fill a fresh cache without
     * touching the one in use. A key already present is not fetched again, and a failure is
     * printed and leaves the map unchanged.
     */
    public void loadBytes(Map<String, byte[]> bytesMap, String url) {
        if (!bytesMap.containsKey(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try {
                    HttpURLConnection urlConnection = ProxySettings.openConnection(
                            url.trim().replace(" ", "%20"));
                    urlConnection.setConnectTimeout(2000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.connect();

                    InputStream is = urlConnection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bytes = new byte[5120];
                    int len;
                    while ((len = is.read(bytes)) != -1) {
                        baos.write(bytes, 0, len);
                    }
                    baos.flush();
                    is.close();
                    urlConnection.disconnect();
                    bytes = baos.toByteArray();
                    bytesMap.put(url, bytes);
                    baos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                File f = new File(url);

                int len = (int) f.length();
                byte[] bytes = new byte[len];

                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                    try {
                        buf.read(bytes, 0, bytes.length);
                        bytesMap.put(url, bytes);
                    } catch (Throwable localThrowable1) {
                        try {
                            buf.close();
                        } catch (Throwable localThrowable2) {
                            localThrowable1.addSuppressed(localThrowable2);
                        }
                        throw localThrowable1;
                    }
                    buf.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the map itself; refresh clears it before switching to a new map, so a reference kept
     * by a caller goes empty after a refresh.
     */
    public Map<String, List<String>> getTextMap() {
        return textsByKey;
    }

    /**
     * Returns 0 when no key is set or the key has no column.
     */
    public int getCurrentCount() {
        List<String> texts = textsByKey.get(currentKey);
        return texts != null ? texts.size() : 0;
    }

    /**
     * These are the column letters from the last refresh, not the keys registered with addKey.
     */
    public Set<String> getKeys() {
        return textsByKey.keySet();
    }

    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * Returns null only when min exceeds max; min has no other use. Without conditions it reads
     * position offset plus idx from sourceKey's list, giving "" past the list end, past max, or
     * for an unknown key. Example: offset 2, idx 1 and max 5 pick index 3, which needs at least
     * four entries.
     */
    public String resolveText(String sourceKey, int idx, int min, int max, List<ConditionEvaluator.Condition> conditions, int offset) {
        if (min > max) {
            return null;
        }
        List<String> textMap = null;
        String textToShow = "";
        if (textsByKey.containsKey(sourceKey)) {
            textMap = textsByKey.get(sourceKey);
            int newIdx = offset + idx;
            if (textMap.size() <= newIdx || newIdx > max) {
                textToShow = "";
            } else {
                textToShow = textMap.get(newIdx);
            }
        }

        // A non-empty condition list overrides the direct lookup. The index is searched over
        // currentKey's column, but the text comes from sourceKey's list. A result of -1 or an
        // index out of range yields "".
        if (conditions != null && conditions.size() > 0) {
            textToShow = "";
            int newIdx = ConditionEvaluator.nextMatchingIndex(textsByKey, currentKey, max, conditions, offset, idx);
            if (newIdx != -1 && textMap != null && newIdx < textMap.size()) {
                textToShow = textMap.get(newIdx);
            }
        }
        return textToShow;
    }

    /**
     * Unlike getTexts, this returns null for an unknown key.
     */
    public List<String> lookupTexts(String key) {
        return textsByKey.get(key);
    }

    /**
     * Builds the new maps separately and swaps them in only at the end, so readers keep seeing the
     * old data until both maps are ready.
     */
    public void refresh() {
        Map<String, List<String>> newTextsByKey = new HashMap<String, List<String>>();

        boolean acquired = false;
        try {
            // Waits at most 500 ms for the lock. On timeout or interruption the grid is still
            // built without it, and release is skipped because acquired stays false.
            acquired = PlayerScheduler.dataLock.tryAcquire(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException localInterruptedException1) {
        }
        try {
            computeDimensions();
            // Columns are keyed by letter: A, B, C, ...
            char key = 'A';
            for (int col = 0; col < columnCount; ++col) {
                List<String> texts = collectColumn(col);
                newTextsByKey.put("" + key, texts);
                key = (char) (key + 1);
            }
        } finally {
            if (acquired) PlayerScheduler.dataLock.release();
        }

        // Prefetching runs after the lock is released, so network and file reads do not hold it.
        // Only columns named through addKey are scanned, and FeedManager.isImageUrl picks which
        // cells to fetch.
        Map<String, byte[]> newBytesByUrl = new HashMap<String, byte[]>();
        for (String key2 : keys) {
            List<String> texts = newTextsByKey.get(key2);
            if (texts != null) {
                for (String text : texts) {
                    if (FeedManager.isImageUrl(text)) {
                        loadBytes(newBytesByUrl, text);
                    }
                }
            }
        }

        // Clearing the old maps before the swap also empties any reference handed out earlier,
        // such as by getTextMap.
        textsByKey.clear();
        textsByKey = newTextsByKey;

        bytesByUrl.clear();
        bytesByUrl = newBytesByUrl;
    }

    public void setCurrentKey(String key) {
        currentKey = key;
    }
}
