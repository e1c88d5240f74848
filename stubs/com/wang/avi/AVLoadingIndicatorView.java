// Stand-in for AVLoadingIndicatorView (com.wang.avi, a loading-spinner view; not served here):
// a plain view with the two setters the code calls. It draws nothing.
package com.wang.avi;

import android.content.Context;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    /**
     * Ignored here. The library's view switches to the named indicator.
     */
    public void setIndicator(String indicatorName) {
    }

    public void setIndicatorColor(int color) {
    }
}
