package com.lordania.engine;

import android.widget.FrameLayout;

/**
 * Undoes crop scaling: surfaceViewB fills its parent with all margins at zero. Afterwards it
 * notifies a waiter on this object.
 */
class ResetSecondLayout implements Runnable {
    final SurfaceCreatedThread thread;

    ResetSecondLayout(SurfaceCreatedThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                thread.feed.surfaceViewB.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        thread.feed.surfaceViewB.setLayoutParams(params);
        synchronized (this){notify();}
    }
}
