/*
 * Animates a horizontal scroll view by widening it in steps rather than by transforming it:
 * applyTransformation does nothing, and the animation listens to itself so each repeat adds
 * widthStep to the view's layout width. onAnimationStart sets the width to 0, and 60 repeats grow
 * it to 60 times widthStep.
 */
package app.player.ticker;

import android.graphics.Canvas;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

public class HorizontalScrollAnimation extends Animation implements Animation.AnimationListener {

    private RelativeLayout.LayoutParams layoutParams;
    private HorizontalScrollView scrollView;

    private int repeatCount = 60;
    float initialWidth = 10;
    int currentWidth = 0;
    private int widthStep;

    Canvas canvas = null;

    protected void applyTransformation(float interpolatedTime, Transformation t) {
    }

    public HorizontalScrollAnimation(HorizontalScrollView scrollView, int increments) {
        this.scrollView = scrollView;
        // Rounds up so 60 steps reach at least increments, e.g. 250 gives 5 per step and 300 in
        // total.
        widthStep = (int)Math.ceil((double)increments / (double)60);
        setRepeatCount(repeatCount);

        layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        setAnimationListener(this);
    }

    public void resetWidth() {
        layoutParams.width = 10;
        scrollView.setLayoutParams(layoutParams);
    }

    public void onAnimationEnd(Animation animation) {
        currentWidth = 0;
    }

    public void onAnimationRepeat(Animation animation) {
        currentWidth = currentWidth + widthStep;
        layoutParams.width = currentWidth;
        scrollView.setLayoutParams(layoutParams);
    }

    public void onAnimationStart(Animation animation) {
        currentWidth = 0;
        layoutParams.width = 0;
        scrollView.setLayoutParams(layoutParams);
    }
}
