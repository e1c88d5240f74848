/*
 * Draws an antialiased rounded rectangle with the default paint. setAlpha and setColorFilter have
 * no effect, and getOpacity always returns 255.
 */
package com.lordania.ticker;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class MyRoundCornerDrawable extends Drawable {

    private Paint paint;

    public MyRoundCornerDrawable() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
	@Override
    public void draw(Canvas canvas) {
      // The size is fixed at 1000 by 200 with corner radii of 30, whatever the drawable's bounds
      // are.
      int width =1000, height=200;    
      RectF rect = new RectF(0,0,width,height);
      canvas.drawRoundRect(rect, 30,30, paint);
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 255;
    }
}
