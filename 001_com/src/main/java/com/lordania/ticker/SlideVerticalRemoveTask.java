/*
 * Posted by a SlideVerticalEndListener; it takes that listener's image out of its item's image
 * layer on the main thread.
 */
package com.lordania.ticker;

class SlideVerticalRemoveTask implements Runnable {
    final SlideVerticalEndListener owner;
    SlideVerticalRemoveTask(SlideVerticalEndListener owner) {
        this.owner = owner;
    }
    public void run() {
        this.owner.item.view.imageLayer.removeView(this.owner.image);
    }
}
