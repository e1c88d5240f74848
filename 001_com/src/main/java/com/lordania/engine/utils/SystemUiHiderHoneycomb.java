package com.lordania.engine.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;

import app.ui.SystemUiHelper;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiHiderHoneycomb extends SystemUiHelper {
    
    private boolean mVisible = true;
    
    /**
     * When the test flag is present, the bars are hidden. Otherwise they have come back, so they
     * are hidden again at once and the listener is told they are visible.
     */
    private OnSystemUiVisibilityChangeListener mSystemUiVisibilityChangeListener = new OnSystemUiVisibilityChangeListener() {

        @Override
        public void onSystemUiVisibilityChange(int vis) {
            if ((mTestFlags & vis) != 0) {
                mVisible = false;
            } else {
                applyFlags();
                mOnVisibilityChangeListener.onVisibilityChanged(true);
                mVisible = true;
            }
        }
    };
    
    private int mShowFlags;
    
    private int mHideFlags;
    
    private int mTestFlags;

    public SystemUiHiderHoneycomb(Activity activity, View anchorView, int flags) {
        super(activity, anchorView, flags);
        
        mShowFlags = 0;
        mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mTestFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        
        if ((mFlags & 2) != 0) {
            // If the client requested fullscreen, add flags relevant to hiding
            // the status bar. Note that some of these constants are new as of
            // API 16 (Jelly Bean). It is safe to use them, as they are inlined
            // at compile-time and do nothing on pre-Jelly Bean devices.
            mShowFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mHideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        
        // Mask 6 also matches bit 2, so a fullscreen request adds the navigation flags as well.
        if ((mFlags & 6) != 0) {
            // If the client requested hiding navigation, add relevant flags.
            mShowFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            mHideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // From here on, the listener tests the navigation-hide bit instead of low profile.
            mTestFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void start() {
        // Nothing reacts to visibility changes until setup runs.
        mAnchorView.setOnSystemUiVisibilityChangeListener(mSystemUiVisibilityChangeListener);
    }

    @Override
    public void applyFlags() {
        mAnchorView.setSystemUiVisibility(mHideFlags);
    }

    @Override
    public void show() {
        mAnchorView.setSystemUiVisibility(mShowFlags);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }
    
	/**
	 * Always applies the same set of flags: stable fullscreen layout, low profile and a hidden
	 * status bar.
	 */
	@SuppressLint("InlinedApi") void setNavVisibility(boolean visible) {
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        newVis |= View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        mAnchorView.setSystemUiVisibility(newVis);
    }
}
