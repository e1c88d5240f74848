/*
 * Declares a ticker's operations: managing items by id, advancing with next, reporting play state,
 * attaching listeners, and rendering a page as bitmap or text.
 */
package app.player.ticker;

import android.graphics.Bitmap;

import app.schedule.Condition;

import com.lordania.ticker.Listener;

public interface TickerController {
    void addItem(String id);
    int getSize();
    void next();
    boolean isPlaying();
    void setRenderer(Listener listener);
    void setListener(Condition listener);
    Bitmap getBitmap(String pageId, int height, int alpha, Boolean Invert);
    String getText(String pageId, int pageNumber);
    Boolean hasItem(String mediaId);
    void removeItem(String MediaId);
}
