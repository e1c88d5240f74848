/*
 * Reads tagged values per line from a feed, steps through lines, and loads images.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;

public interface IParser
{

	String getValue(String tag, int line);
	void next();
	boolean isFinish();
	Bitmap GetBitmap(String imageurl, int maxwidth, int maxHeight, Boolean onUIThread);
	Boolean FeedIsLoaded(String key);

	void setReferent(String referent);

}
