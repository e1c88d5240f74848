/*
 * Waits for the end of the slide-from-below and fade set started on a new ticker image, then hands
 * removal of the image it holds to the main thread. That image is the one shown before, so it
 * stays visible until the new view has slid fully up.
 */
package com.lordania.ticker;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

class SlideVerticalEndListener implements Animation.AnimationListener {
    final TickerItem item;
    final TickerImageView image;
    SlideVerticalEndListener(TickerItem item, TickerImageView image) {
        this.item = item;
        this.image = image;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Remove the previous image on the main thread
        if (this.image != null) {
            // Posting through the main looper keeps the view removal on the UI thread, whatever
            // thread ends the animation.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SlideVerticalRemoveTask(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
