/*
 * Prepares and runs one multi-zone template by binding each mosaic component, by index, to a zone
 * fragment from the supplied list, up to PlayerMainActivity.maxZoneNumber. preinit stores the
 * mosaic and screen size and gives each zone its playlists, loop count and referent and master
 * flags. start then paints the background, positions every zone and starts each zone's playback,
 * so preinit must run first. The referent zone calls back into onReferentZoneCompleted, which is
 * passed on to the template listener. hide collapses and mutes the zones without releasing them,
 * while release frees the media players of every fragment in the list.
 */
package com.lordania.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordania.engine.data.MosaicCompJav;
import com.lordania.engine.data.MosaicJav;
import com.lordania.engine.data.PLCompJav;
import com.lordania.engine.data.PlaylistJav;
import com.lordania.engine.data.PlaylistList;

import java.io.File;
import java.util.ArrayList;

public class TemplatePlayer implements ZonePlaybackFragment.OnReferentZoneCompletedListener {

    public interface OnTemplateCompletedListener {		
    	void onTemplateCompleted();
    }
    
    /**
     * May be null, in which case a referent zone completing is simply ignored.
     */
    OnTemplateCompletedListener onTemplateCompletedListener;
    
    MosaicJav mosaic;

    ArrayList<ZonePlaybackFragment> zoneFragmentList;
    
    Boolean preinitBackground;
    int screenWidth;
    int screenHeight;
    
    /**
     * start() draws the template background, a colour or a bitmap, into this view; any exception
     * from doing so is caught and logged there.
     */
    public ImageView imageView;
    
    public TemplatePlayer(ArrayList<ZonePlaybackFragment> zoneFragmentList_p, OnTemplateCompletedListener onTemplateCompletedListener_p) {
    	zoneFragmentList = zoneFragmentList_p;
        onTemplateCompletedListener = onTemplateCompletedListener_p;
    }
    
    /**
     * Covers every fragment in the list, including ones beyond the mosaic's component count.
     */
    public void release() {
		for (ZonePlaybackFragment zone : zoneFragmentList) {
			zone.releaseMediaPlayers();
		}
    }
    
    /**
     * PLComp must be a MosaicJav, or the cast below throws ClassCastException. Width and height
     * are stored for start(), which needs them for background sampling and zone positions.
     */
    public void preinit(PLCompJav PLComp, Boolean preinitBackground_p, int width, int height, String nextMainMediaName) {        
    	preinitBackground = preinitBackground_p;
    	// background is always set up in start()
    	preinitBackground = false;
        mosaic = (MosaicJav)PLComp;
        
		// The sound image is enabled only for a template with no background file and exactly one
		// component.
		Boolean bShowSoundImage = 
			mosaic.BackgroundMediaPath.isEmpty() && 
			mosaic.MosCompList.size() == 1; 
			
		Boolean bRefSet = false;
    	MosaicCompJav masterZone = mosaic.GetMasterZone(); 

    	screenWidth = width;
    	screenHeight = height;
    	
    	if (preinitBackground) {
			if (mosaic.BackgroundMediaPath.isEmpty()) {
			    ColorDrawable cd = new ColorDrawable(mosaic.m_iBackgroundColor);
				try {
		            imageView.setImageDrawable(cd);
				} catch (Exception e) {
	        		e.printStackTrace();
				}
			}
			else {
				File imgFile = new File(mosaic.BackgroundMediaPath);
				if (!imgFile.exists()) {
					PlayerBroadcastReceiver.sendPlayBackError("Error on template background, " + mosaic.BackgroundMediaPath + " : file does not exist.");
				}
				else {
					try {
						final BitmapFactory.Options options = new BitmapFactory.Options();
					    options.inJustDecodeBounds = true;
					    BitmapFactory.decodeFile(mosaic.BackgroundMediaPath, options);
					    
					    int inSampleSize = 1;
					    while ((options.outWidth / inSampleSize) > screenWidth && (options.outHeight / inSampleSize) > screenHeight)
					    	inSampleSize *= 2;

					    BitmapFactory.Options o2 = new BitmapFactory.Options();
					    o2.inSampleSize = inSampleSize;
					 
			        	Bitmap bitmap1 = BitmapFactory.decodeFile(mosaic.BackgroundMediaPath, o2);
			        	imageView.setImageBitmap(bitmap1);
					}
					catch (Exception e) {
						PlayerBroadcastReceiver.sendPlayBackError("Error template background, " + mosaic.BackgroundMediaPath + " : " + e.getMessage());
		        		e.printStackTrace();
					}
				}
			}
    	}
    	
    	// Components beyond maxZoneNumber get no zone, and the fragment list must hold at least as
    	// many entries as the components handled here.
    	for (int i = 0 ; i < mosaic.MosCompList.size() && i < PlayerMainActivity.maxZoneNumber ; i++) {    		
			MosaicCompJav mosComp = mosaic.MosCompList.get(i);      		
			ZonePlaybackFragment zoneFragment = zoneFragmentList.get(i);
			zoneFragment.bShowSoundImage = bShowSoundImage;

			Boolean isMaxLength = 
    			mosComp.GetLength() >= mosaic.GetLength();

			// Only the first component whose length reaches the mosaic's length becomes the
			// referent. For example, lengths 10, 30, 30 with a mosaic length of 30 pick index 1
			// only. If none reaches it, no zone is given this listener.
			Boolean isReferent = 
    			isMaxLength && !bRefSet; 

    		if (isReferent) {
    			zoneFragment.onReferentZoneCompletedListener = this;
    			zoneFragment.nextMainMediaName = nextMainMediaName;
    		}
    		
    		bRefSet = bRefSet || isReferent;

    		// This is a reference comparison, so only the exact object returned by GetMasterZone()
    		// is flagged.
    		zoneFragment.isMasterZone = mosComp == masterZone;
    		
        	PlaylistList playlistList = new PlaylistList();

        	// Zones shorter than the template whose completion mode is 0 are set to loop (m_LoopNb
        	// 0). The longest zones and all others play once.
        	Boolean bLoop = !isMaxLength && mosComp.m_iPlaybackCompletion == 0;
        	playlistList.m_LoopNb = bLoop ? 0 : 1;
    		
            for(PlaylistJav pl : mosComp.PlaylistList) {
            	pl.SetValidCompArray();
            }
        	// The component's own list is handed over, not a copy, after SetValidCompArray() has
        	// run on each of its playlists.
        	playlistList.playlistList = mosComp.PlaylistList;
        	
        	zoneFragment.ShowView(null, null, true);
        	
        	zoneFragment.preinit(playlistList);

    	}
    }
    
    public void start() {
    	if (mosaic != null) {
        	if (!preinitBackground) {
				if (mosaic.BackgroundMediaPath.isEmpty()) {
				    ColorDrawable cd = new ColorDrawable(mosaic.m_iBackgroundColor);
					try {
			            imageView.setImageDrawable(cd);
					} catch (Exception e) {
		        		e.printStackTrace();
					}
				}
				else {
					File imgFile = new File(mosaic.BackgroundMediaPath);
					if (!imgFile.exists()) {
						PlayerBroadcastReceiver.sendPlayBackError("Error on template background, " + mosaic.BackgroundMediaPath + " : file does not exist.");
					}
					else {
						try {
							final BitmapFactory.Options options = new BitmapFactory.Options();
						    options.inJustDecodeBounds = true;
						    BitmapFactory.decodeFile(mosaic.BackgroundMediaPath, options);
						    
						    // Doubles the sample size while both dimensions still exceed the
						    // screen, then steps back once if that left either side smaller than
						    // the screen. For a 4000x3000 file on a 1920x1080 screen the size goes
						    // 1, 2, then 4, where 1000 < 1920 stops the loop. Because 1000 is
						    // below 1920, it drops back to 2 and decodes 2000x1500.
						    int inSampleSize = 1;
						    while ((options.outWidth / inSampleSize) > screenWidth && (options.outHeight / inSampleSize) > screenHeight)
						    	inSampleSize *= 2;
						    
						    if (inSampleSize >= 2 && ((options.outWidth / inSampleSize) < screenWidth || (options.outHeight / inSampleSize) < screenHeight))
						    	inSampleSize /= 2;
	
						    BitmapFactory.Options o2 = new BitmapFactory.Options();
						    o2.inSampleSize = inSampleSize;
						 
				        	Bitmap bitmap1 = BitmapFactory.decodeFile(mosaic.BackgroundMediaPath, o2);
				        	imageView.setImageBitmap(bitmap1);
						}
						catch (Exception e) {
							PlayerBroadcastReceiver.sendPlayBackError("Error template background, " + mosaic.BackgroundMediaPath + " : " + e.getMessage());
			        		e.printStackTrace();
						}
					}
				}
        	}

			// defining zone positions
        	for (int i = 0 ; i < mosaic.MosCompList.size() && i < PlayerMainActivity.maxZoneNumber ; i++) {    		
        		MosaicCompJav mosComp = mosaic.MosCompList.get(i);      		
    			ZonePlaybackFragment zoneFragment = zoneFragmentList.get(i);
            	
            	zoneFragment.SetPositionValue(mosComp.m_posRect,screenWidth,screenHeight);
            	
            	zoneFragment.SetPosition();
        	}
        	
        	// Playback starts only after every zone has been positioned by the previous loop.
        	for (int i = 0 ; i < mosaic.MosCompList.size() && i < PlayerMainActivity.maxZoneNumber ; i++) {    
    			ZonePlaybackFragment zoneFragment = zoneFragmentList.get(i);
    			
        		zoneFragment.playNextMedia();
        	}
    	}
    }
    
    /**
     * Shrinks each zone in use to 0x0 at the top-left and mutes it; the fragments and their
     * players stay alive until release().
     */
    public void hide() {
    	
    	if (mosaic != null) {

        	for (int i = 0 ; i < mosaic.MosCompList.size() && i < PlayerMainActivity.maxZoneNumber ; i++) {    		
    			ZonePlaybackFragment zoneFragment = zoneFragmentList.get(i);
        		
        	    // The zone layout's params must be FrameLayout.LayoutParams, or this cast throws.
        	    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)zoneFragment.layout.getLayoutParams();
        	    
        		params.leftMargin = 0;
        		params.topMargin = 0;
        		params.width = 0;
        		params.height = 0;
                
        		zoneFragment.layout.setLayoutParams(params);
        		
        		zoneFragment.Mute();
        	}
    	}
    }

	@Override
	public void onReferentZoneCompleted() {

		if (onTemplateCompletedListener != null) {
			onTemplateCompletedListener.onTemplateCompleted();
		}
	}

	/**
	 * False before preinit() and for a mosaic with no components.
	 */
	public Boolean ContainsZoneMedia() {
		return mosaic != null && mosaic.MosCompList.size() > 0 ? true : false;
	}
}
