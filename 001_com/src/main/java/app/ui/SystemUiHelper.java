/*
 * Abstract base for hiding the system UI. attach always builds SystemUiHiderHoneycomb, which
 * receives the activity, anchor view and flags through the protected constructor. Subclasses
 * report visibility changes through mOnVisibilityChangeListener.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.lordania.engine.utils.SystemUiHiderHoneycomb;

/**
 * Base of the system-UI hider: attach gives its Honeycomb form (SystemUiHiderHoneycomb).
 */
public abstract class SystemUiHelper {
    protected Activity mActivity;
    protected View mAnchorView;
    protected int mFlags;
    /**
     * This starts as a no-op, so a subclass can notify it before any caller has set a listener.
     */
    protected VisibilityListener mOnVisibilityChangeListener = visible -> { };

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public static SystemUiHelper attach(Activity activity, View anchorView, int flags) {
        return new SystemUiHiderHoneycomb(activity, anchorView, flags);
    }

    protected SystemUiHelper(Activity activity, View anchorView, int flags) {
        mActivity = activity;
        mAnchorView = anchorView;
        mFlags = flags;
    }

    public abstract void start();

    public abstract void applyFlags();

    public abstract void show();

    public abstract boolean isVisible();

    public void setVisibilityListener(VisibilityListener listener) {
        // Passing null replaces the no-op default with null.
        mOnVisibilityChangeListener = listener;
    }
}
