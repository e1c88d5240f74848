/*
 * A single-line text view that scrolls its text across its width in an endless loop using a linear
 * Scroller. startScrolling measures the text, sets the start offset and the distance, makes the
 * view visible and clears ready, so further calls do nothing while a run is active. computeScroll,
 * called as the view draws, sees the finished scroller and calls restartScroll, which moves the
 * offset fully off-screen and starts again. The reverse flag flips the direction. The view stays
 * invisible until the first scroll starts.
 */
package com.lordania.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView {

    private Scroller scroller;
    private int duration;
    private int offset=0;
    private boolean ready = true;
	public boolean reverse = false;

    public ScrollTextView(Context context) {
        this(context, null);
        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    public void startScrolling() {

        // Blocks a second start while a run is active; only restartScroll sets ready back to true.
        if (!ready) {
            return;
        }
        setHorizontallyScrolling(true);
 	
		scroller = new Scroller(getContext(), new LinearInterpolator());
		// Installing the scroller lets TextView's scrolling drive scrollX from it.
		setScroller(scroller);

        CharSequence tt =  getText();
		String texte = tt.toString();
		int textLen = (int) this.getPaint().measureText(texte); 
        // Requires layout params with a pixel width. Example with width 300 and text 500: the
        // distance spans 800, and a forward run from offset -300 moves scrollX from -300 to 500,
        // so the text enters at the right and leaves at the left.
        int scrollingLen = getLayoutParams().width + textLen;
		int  f ;
         
        if (!reverse){
        	f	= getLayoutParams().width +offset ;
        }else {
        	// In reverse, a restart sets offset to 500, so f is 0 and the scroll goes from 500 to
        	// -300, moving the text from left to right.
        	f = textLen -offset;
        }
        
        // duration stays 0 until restartScroll is given a non-null value.
        int calculatedDuration= duration;
      
        int dx  = scrollingLen -f ;
       setVisibility(View.VISIBLE);
        
        if(!reverse)
        	scroller.startScroll(offset,0, dx, 0, calculatedDuration);
        else
        	scroller.startScroll(offset,0,  -dx, 0, calculatedDuration);

        invalidate();
        ready = false;
    }

    /**
     * Resets the start offset and scrolls the text again.
     *
     * @param durationT new scroll duration, or null to keep the current one
     */
    public void restartScroll(Integer durationT) {

        if (durationT!=null){
        	duration=durationT;
        }
        if (!reverse){
        	// A negative scrollX of the view width places the text start just past the right edge.
        	offset = -1 * getLayoutParams().width ;
        }else{
            CharSequence tt =  getText();
    		String texte = tt.toString();
    		float textLen = this.getPaint().measureText(texte);
    		offset =(int) textLen;
        }
        ready = true;
        startScrolling();

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        // The ready check keeps a finished scroller from restarting more than once per run.
        if (scroller.isFinished() && !ready) {
            restartScroll(null);
        }
    }
}
