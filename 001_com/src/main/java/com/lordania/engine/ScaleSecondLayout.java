package com.lordania.engine;

import android.graphics.Rect;
import android.widget.FrameLayout;

/**
 * Runs on the UI thread and offsets surfaceViewB so that only feed.cropRectB shows, scaled to
 * the view. The caller computes scaleX and scaleY as the view size divided by the rect size.
 */
class ScaleSecondLayout implements Runnable {
    final SurfaceCreatedThread thread;
    final float scaleX;
    final int videoWidth;
    final int viewWidth;
    final float scaleY;
    final int videoHeight;
    final int viewHeight;

    ScaleSecondLayout(SurfaceCreatedThread thread, float scaleX, int videoWidth, int viewWidth,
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
                thread.feed.surfaceViewB.getLayoutParams();
        Rect rect = thread.feed.cropRectB;

        // Shift and stretch the surface so that the crop rectangle fills the view
        params.leftMargin = (int) (-rect.left * scaleX);
        // The right margin stretches the scaled video past the view's right edge. Example:
        // rect.left 50, scaleX 1.5, video 1280, view 1280. Then left = -75 and right = -(-75 +
        // 1920 - 1280) = -565.
        params.rightMargin = -(int) (params.leftMargin + videoWidth * scaleX - viewWidth);

        params.topMargin = (int) (-rect.top * scaleY);
        params.bottomMargin = -(int) (params.topMargin + videoHeight * scaleY - viewHeight);

        thread.feed.surfaceViewB.setLayoutParams(params);
        synchronized (this){notify();}
    }
}
