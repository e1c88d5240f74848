/*
 * Posted by a SlideHorizontalEndListener; it takes that listener's image out of its item's image
 * layer on the main thread.
 */
package com.lordania.ticker;

class SlideHorizontalRemoveTask implements Runnable {
    final SlideHorizontalEndListener owner;
    SlideHorizontalRemoveTask(SlideHorizontalEndListener owner) {
        this.owner = owner;
    }
    public void run() {
        this.owner.item.view.imageLayer.removeView(this.owner.image);
    }
}
