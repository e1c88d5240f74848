/*
 * Runnable that sets slot B's surface-view margins so only cropRectB shows in a width by height
 * area. The left and top margins are the crop origin times the scale, negated. The right and
 * bottom margins put the far edges videoWidth*scaleX and videoHeight*scaleY beyond them, measured
 * against width and height. It then wakes the threads waiting on this object's monitor.
 */
package com.lordania.engine;

import android.widget.FrameLayout;

class ScaleVideo2Layout implements Runnable {
    final SurfaceCreatedThread thread;
    final float scaleX;
    final int videoWidth;
    final int width;
    final float scaleY;
    final int videoHeight;
    final int height;

    ScaleVideo2Layout(final SurfaceCreatedThread thread, final float scaleX, final int videoWidth, final int width, final float scaleY, final int videoHeight, final int height) {
        this.thread = thread;
        this.scaleX = scaleX;
        this.videoWidth = videoWidth;
        this.width = width;
        this.scaleY = scaleY;
        this.videoHeight = videoHeight;
        this.height = height;
    }

    public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thread.feed.surfaceViewB.getLayoutParams();
        layoutParams.leftMargin = (int) (-thread.feed.cropRectB.left * scaleX);
        // Example: crop left 100, scaleX 2.0, videoWidth 1920 and width 1920 give leftMargin -200
        // and rightMargin -(3840 - 200 - 1920) = -1720.
        layoutParams.rightMargin = -(int) (videoWidth * scaleX + layoutParams.leftMargin - width);
        layoutParams.topMargin = (int) (-thread.feed.cropRectB.top * scaleY);
        layoutParams.bottomMargin = -(int) (videoHeight * scaleY + layoutParams.topMargin - height);
        thread.feed.surfaceViewB.setLayoutParams(layoutParams);
        synchronized (this) {
            this.notifyAll();
        }
    }
}
