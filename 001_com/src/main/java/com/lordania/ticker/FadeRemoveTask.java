/*
 * Posted by a FadeEndListener; takes that listener's image out of its item's image layer on the
 * main thread.
 */
package com.lordania.ticker;

class FadeRemoveTask implements Runnable
{
    final FadeEndListener owner;
    FadeRemoveTask(FadeEndListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.item.view.imageLayer.removeView(this.owner.image);
    }
}
