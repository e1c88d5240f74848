/*
 * Runnable that makes slot B's surface view fill its FrameLayout parent again. It sets
 * match-parent width and height and zeroes all four margins, undoing the negative crop margins
 * that ScaleVideo2Layout sets. It then wakes the threads waiting on this object's monitor.
 */
package com.lordania.engine;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class ResetVideo2Layout implements Runnable {
    final SurfaceCreatedThread thread;

    ResetVideo2Layout(final SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thread.feed.surfaceViewB.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        thread.feed.surfaceViewB.setLayoutParams(layoutParams);
        synchronized (this) {
            this.notifyAll();
        }
    }
}
