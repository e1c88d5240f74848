/*
 * Posted by a ScaleFadeEndListener; takes that listener's image out of its item's image layer on
 * the main thread.
 */
package com.lordania.ticker;

class ScaleFadeRemoveTask implements Runnable {
    final ScaleFadeEndListener owner;
    ScaleFadeRemoveTask(ScaleFadeEndListener owner) {
        this.owner = owner;
    }
    public void run() {
        this.owner.item.view.imageLayer.removeView(this.owner.image);
    }
}
