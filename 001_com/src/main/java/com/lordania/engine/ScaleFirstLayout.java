package com.lordania.engine;

import android.graphics.Rect;
import android.widget.FrameLayout;

/**
 * Runs on the UI thread and offsets surfaceViewA so that only feed.cropRectA shows, scaled to
 * the view. The caller computes scaleX and scaleY as the view size divided by the rect size.
 */
class ScaleFirstLayout implements Runnable {
    final SurfaceCreatedThread thread;
    final float scaleX;
    final int videoWidth;
    final int viewWidth;
    final float scaleY;
    final int videoHeight;
    final int viewHeight;

    ScaleFirstLayout(SurfaceCreatedThread thread, float scaleX, int videoWidth, int viewWidth,
                     float scaleY, int videoHeight, int viewHeight) {
        this.thread = thread;
        this.scaleX = scaleX;
        this.videoWidth = videoWidth;
        this.viewWidth = viewWidth;
        this.scaleY = scaleY;
        this.videoHeight = videoHeight;
        this.viewHeight = viewHeight;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                thread.feed.surfaceViewA.getLayoutParams();
        Rect rect = thread.feed.cropRectA;

        // Shift and stretch the surface so that the crop rectangle fills the view
        params.leftMargin = (int) (-rect.left * scaleX);
        // The right margin stretches the scaled video past the view's right edge. Example:
        // rect.left 100, scaleX 2, video 1920, view 1920. Then left = -200 and right = -(-200 +
        // 3840 - 1920) = -1720.
        params.rightMargin = -(int) (params.leftMargin + videoWidth * scaleX - viewWidth);

        params.topMargin = (int) (-rect.top * scaleY);
        params.bottomMargin = -(int) (params.topMargin + videoHeight * scaleY - viewHeight);

        thread.feed.surfaceViewA.setLayoutParams(params);
        // notify must be called while holding this object's monitor. It wakes a thread waiting on
        // this runnable.
        synchronized (this){notify();}
    }
}
