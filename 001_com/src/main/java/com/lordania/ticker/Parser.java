/*
 * Pages through a feed in windows of lineNb rows within a scope. Parsers share one FeedManager per
 * feed URL through the static FeedList, and each parser registers itself with that manager. next
 * moves the window forward, and on reaching the end it wraps back to the start of the scope and
 * sets the flag that isFinish reports.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.xml.sax.helpers.DefaultHandler;

public class Parser extends DefaultHandler  implements IParser
{
	private int currentIndex;
	private int beginScope;
	private int endScope;
	private FeedManager feedManager;
		
	public static HashMap<String, FeedManager> FeedList = new HashMap<String, FeedManager>();	
	public static Semaphore FeedUpdateSemaphore = new Semaphore(1);
	
	private boolean endReached = false;
	private int nbItems = 0;
	private int lineNb;
	
	public Parser(String feedUrl, int beginScope, int endScope, boolean hideHTML, Long xmlMediaId, Integer RefreshTime, int lineNb, Boolean hideImage, Boolean isTwitter)
	{	
		// Negative scope values are clamped to zero first.
		if (beginScope<0)
			beginScope = 0;
		if (endScope<0)
			endScope = 0;
		
		//correction of true index
		if (beginScope > 0)
			this.beginScope = beginScope - 1;
		else
			this.beginScope = 0;
		
		// Converts 1-based bounds to 0-based. Begin 3 and end 10 become 2 and 9; an end of 0
		// becomes 100.
		if (endScope > 0)
			this.endScope = endScope - 1;
		else
			this.endScope = 100;
		
		this.currentIndex = this.beginScope;
		
		// hideHTML, RefreshTime, hideImage and isTwitter are used only when the first parser for a
		// URL creates the manager.
		if (!FeedList.containsKey(feedUrl)){						
			feedManager = new FeedManager(feedUrl, hideHTML, RefreshTime, hideImage, isTwitter);
			FeedList.put(feedUrl, feedManager);
			
		}
		else{
			feedManager = FeedList.get(feedUrl);
		}
		
		feedManager.AddParser(this);
			
		this.lineNb = lineNb;
	}
	
	public void setReferent(String referent){
		feedManager.setReferent(referent);
	}

	public void AddToFeedManager(){
		feedManager.AddParser(this);
	}
	
	public void FreeParser(){
		feedManager.RemoveParser(this);
	}
	
	public String getValue(String tag, int row){
		return feedManager.getValue(tag, row, beginScope, endScope, currentIndex);
	}
	
	public void restart(){
		endReached = false;
	}
	
	public void FeedRefreshed(){
		endReached=false;
		// Unlike restart, this also moves the window back to the scope start.
		currentIndex = beginScope;
		
	}
	
	public void next(){ 
		//if end is not reached just go to the next lines, otherwise restart from the beginning of the scope
		
		nbItems = feedManager.getFeedSize();
		
		// An empty feed leaves both the index and the end flag unchanged.
		if(nbItems==0){
			//do nothing
		}
		else if (currentIndex+lineNb>endScope || currentIndex+lineNb>=nbItems)
		{
			// With scope 0 to 100, lineNb 3 and 8 items, the index goes 0, 3, 6, and then 6 + 3 >=
			// 8 wraps it back to 0.
			currentIndex=beginScope;
			endReached = true;
		}
		else{
			currentIndex+=lineNb;
		}

	}

	public boolean isFinish() {
		return endReached;
	}
	
	public Bitmap GetBitmap(String imageurl, int maxwidth, int maxHeight, Boolean onUIThread){
		return feedManager.GetBitmap(imageurl, maxwidth, maxHeight, onUIThread);
	}

	public Boolean FeedIsLoaded(String key) {
		return feedManager.FeedIsLoaded(key);
	}


}
