/*
 * Grows a scroll view's width from zero across the screen in fixed steps, once per animation
 * repeat. applyTransformation does nothing, so all the visible change comes from the listener
 * callbacks below, which rewrite the view's layout width.
 */
package com.lordania.ticker;

import android.graphics.Canvas;
import android.text.SpannableString;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BGColorAnimation extends Animation implements Animation.AnimationListener
    {
	private HorizontalScrollView view;
	private TextView mTextView;
	private RelativeLayout.LayoutParams params;
	private int height;
	private int width;
	private int stepNb = 60;
	float i = 10f;
	public SpannableString currentText;
	Canvas canvas=null;
	private int stepSize;
	int tempwidth = 0;
	
    public BGColorAnimation(TextView mTextView, HorizontalScrollView v, int screenWidth)
    {
        view = v;
        this.mTextView = mTextView;
        
        // Integer division: a 1080-pixel screen gives steps of 18 and reaches 1080 after 60
        // repeats, while a 1000-pixel screen gives 16 and stops at 960.
        stepSize = screenWidth/stepNb;

    	setRepeatCount(stepNb);
    	
    	// The view's layout params must be RelativeLayout.LayoutParams, or this cast throws.
    	params = (RelativeLayout.LayoutParams)v.getLayoutParams();
    	
    	// The animation listens to itself, so the start, repeat and end callbacks below drive the
    	// resizing.
    	this.setAnimationListener(this);
    }

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		tempwidth = 0;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		tempwidth+=stepSize;
		
		params.width = tempwidth;
		
		view.setLayoutParams(params);
	}

	public void setwidth(final int value) {
		params.width = value;
		
		view.setLayoutParams(params);
	}

	public int getwidth() {
		return params.width;
	}
	
	public void setheight(final int value) {
		params.height = value;
		
		view.setLayoutParams(params);
	}

	public int getheight() {
		return params.height;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		tempwidth = 0;
		
		params.width = 0;
		
		view.setLayoutParams(params);
	}
	
	
}
