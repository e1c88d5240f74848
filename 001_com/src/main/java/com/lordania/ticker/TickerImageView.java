/*
 * Shows either a bitmap or a gradient shape in a ticker or banner zone, optionally with an entry
 * animation. A bitmap can come from a local file, a URL, or preloaded template media looked up by
 * id. File and URL loads first read only the image bounds, then pick a power-of-two sample size,
 * then decode. The result goes to applyAnimation, which picks the animation by code and calls
 * setContent. Media lookups read the shared static lists in PlayerScheduler, and the constructor
 * needs a PlayerMainActivity context. Like the other ordered tasks, it sorts by order, and execute
 * brings it to the front.
 */
package com.lordania.ticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.device.ProxySettings;
import app.player.ticker.HorizontalScrollAnimation;
import app.player.ticker.OrderedTask;

import com.lordania.engine.PlayerMainActivity;
import com.lordania.engine.PlayerScheduler;
import com.lordania.engine.R;
import com.lordania.server.TemplateMedia;
import com.lordania.server.View_ZoneShape;

import java.io.File;
import java.net.HttpURLConnection;

public class TickerImageView extends ImageView implements OrderedTask {
	public int width = 1;
	public int height = 1;
	public Integer order = 0;
	PlayerMainActivity activity ;

	/**
	 * Chooses the banner media list when true, otherwise the schedule media list.
	 */
	boolean primaryTemplate;

	public TickerImageView(boolean primary, Context context, Boolean scaleToFit) {

		super(context);
		primaryTemplate = primary;
		// A context that is not a PlayerMainActivity throws ClassCastException here.
		activity = (PlayerMainActivity)context;

		// FIT_XY is applied only when the flag is explicitly false
		if (scaleToFit != null && !scaleToFit) {
			this.setScaleType(ScaleType.FIT_XY);
		}
		this.setCropToPadding(true);
	}

	@SuppressWarnings("deprecation")
	private void applyAnimation(Bitmap bitmap, GradientDrawable gd, Long animation, HorizontalScrollAnimation hsa, int height) {
		// Code 1 fades in over 700 ms. Code 2 runs scale-and-fade sets of 1000 ms. Code 3 runs the
		// supplied horizontal scroll and needs a non-null hsa. Code 4 slides up by height while
		// fading in over 850 ms. A null code, 0 or any other value just sets the content.
		if(animation!=null && !animation.equals(0L)){
			switch (animation.intValue()) {
			case 1:
				AlphaAnimation fadein = new AlphaAnimation(0f, 1f);
				fadein.setDuration(700);
				setContent(bitmap, gd);
				startAnimation(fadein);
				return;
			case 2:
				AnimationSet freducemOut= new AnimationSet(true);
				freducemOut.addAnimation(new ScaleAnimation(1f, .5f, 1f, .5f));
				freducemOut.addAnimation(new AlphaAnimation(1f, 0f));
				freducemOut.setDuration(1000);
				AnimationSet fincreaseIn =  new AnimationSet(true);
				fincreaseIn.addAnimation(new ScaleAnimation(.5f, 1f, .5f, 1f));
				fincreaseIn.addAnimation(new AlphaAnimation(0f, 1f));
				fincreaseIn.setDuration(1000);

				startAnimation(freducemOut);
				setContent(bitmap, gd);
				startAnimation(fincreaseIn);
				return;
			case 3:
				setContent(bitmap, gd);
				hsa.resetWidth();

				startAnimation(hsa);
				return;
			case 4:

				AnimationSet set = new AnimationSet(true);

				// Starts the view shifted down by height pixels and moves it back to its place.
				Animation translate = new TranslateAnimation(0, 0, height, 0);
				set.addAnimation(translate);
				translate.setDuration(850);

				Animation fadein1 = new AlphaAnimation(0f, 1f);
				fadein1.setDuration(850);
				set.addAnimation(fadein1)  ;
										
				startAnimation(set);
				// Unlike the other cases, this falls through, so the content is set after the
				// animation starts.
				break;
			}
		}
		setContent(bitmap, gd);

	}


	@SuppressWarnings("deprecation")
	private void setContent(Bitmap bitmap, GradientDrawable gd){
		// A bitmap wins over the shape; the shape is set as the background, and when both are null
		// nothing changes.
		if (bitmap != null) {
			this.setImageBitmap(bitmap);
		} else if (gd != null) {
			this.setBackground(gd);
		}
	}

	@Override
	public int compareTo(OrderedTask arg0) {
		return this.getOrder().compareTo(arg0.getOrder());
	}

	public Bitmap downloadBitmap(String url, int width, int height){
		Bitmap bitmap = null;

		try{
			// Only spaces are percent-encoded; other characters pass through unchanged.
			url = url.trim().replace(" ", "%20");
			HttpURLConnection connection = ProxySettings.openConnection(url);
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(3000);
			connection.setRequestMethod("GET");
			connection.connect();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			
			// Reading only the bounds consumes this first response, so the image is requested a
			// second time below.
			BitmapFactory.decodeStream(connection.getInputStream(), null, options);
			connection.disconnect();

			int scale = 1;
			// Example for 1600x1200 into 400x300: the scale goes 1, then 2 (800>400 and 600>300),
			// then stops at 4 because 400 is not greater than 400. Doubling stops once either side
			// fits, so the other side may stay larger than requested.
			while (options.outWidth/scale > width && options.outHeight/scale > height) {
				scale *= 2;
			}

			connection = ProxySettings.openConnection(url);
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(3000);
			connection.connect();

			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;

			bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
			// Updates the public size to the decoded bitmap. A failed decode gives null, which
			// throws here and is caught.
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();

			connection.disconnect();
		} catch(Exception e){
			// Any failure is logged and the method returns null, unless the bitmap was already
			// decoded.
			Log.e(this.getClass().getSimpleName(), e.getMessage());
		}

		return bitmap;
	}

	@Override
	public void execute() {
		this.bringToFront();
	}

	@Override
	public Integer getOrder() {
		return order;
	}

	/**
	 * Called when we want to display an image
	 * @param bannerMediaId
	 * @param width
	 * @param height
	 * @param animation
	 * @param hsa 
	 */
	public void setImage(Long bannerMediaId, int width, int height, long animation, HorizontalScrollAnimation hsa) {
		// Loop over the preloaded banner images and find the one matching 
		// current bannerMediaId
		TemplateMedia media = null ;
		// Only the first media with a matching Id is shown, and no match leaves the view
		// unchanged. primaryTemplate selects the shown banner data, otherwise the previous schedule's media.
		if(primaryTemplate) {
			// Assumes previousBannerData and its media list are non-null.
			for(int i = 0; i<PlayerScheduler.previousBannerData.ListTemplateMedia.size(); i++) {
				media = PlayerScheduler.previousBannerData.ListTemplateMedia.get(i);
				//when found, set Image.
				if(media.Id.equals(bannerMediaId)) {		
					setImage(media.MediaPath,  width,	 height,  animation, hsa);					
					break;
				}
			}			
		}else {
			for(int i = 0; i<PlayerScheduler.previousScheduleData.ListTemplateMedia.size(); i++) {
				media = PlayerScheduler.previousScheduleData.ListTemplateMedia.get(i);
				//when found, set Image.
				if(media.Id.equals(bannerMediaId)) {
					setImage(media.MediaPath,  width,  height,  animation, hsa);
					break;
				}
			}			
		}		
	}
	public void setImage(String imagePath, int reqWidth, int reqHeight, long animation, HorizontalScrollAnimation hsa) {
		// A missing file leaves the view unchanged and starts no animation.
		File f = new File(imagePath);
		if(f.exists()){

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), options);

			int scale = 1;
			while (options.outWidth/scale > reqWidth && options.outHeight/scale > reqHeight) {
				scale *= 2;
			}

			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

			// reqHeight doubles as the slide distance for animation code 4.
			applyAnimation(bitmap, null, animation, hsa, reqHeight);

		}
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setimagefromweb(Bitmap imagbmp)
	{
		// A null bitmap is ignored, and no animation is applied here.
		if(imagbmp!=null){
			this.setImageBitmap(imagbmp);
		}
	}	

	public void setimagefromweb2(String urlstring, int w, int h, long animation, HorizontalScrollAnimation hsa)
	{
		// Blocks the calling thread for two requests, each limited to a 2 s connect and 3 s read
		// timeout.
		Bitmap imagbmp = downloadBitmap(urlstring, w, h);

		applyAnimation(imagbmp, null, animation, hsa, h);

	}

	public void setshape(View_ZoneShape mShape, long animation, HorizontalScrollAnimation hsa) {

		int startColor = mShape.BackgroundColor1;
		int endColor = mShape.BackgroundColor2;

		GradientDrawable formShape = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { startColor, endColor });

		// TypeId 2 gives an oval and 1 a rectangle; any other value keeps the drawable's default
		// rectangle.
		if (mShape.TypeId == 2) {
			formShape.setShape(GradientDrawable.OVAL);
		} else if (mShape.TypeId == 1) {
			formShape.setShape(GradientDrawable.RECTANGLE);
		}
		formShape.setCornerRadius(mShape.Corner);
		// The border is capped at one less than the smaller side: BorderSize 10 on an 8x20 shape
		// gives min(10, min(7, 19)) = 7.
		formShape.setStroke(Math.min(mShape.BorderSize,
				Math.min(mShape.SizeWidth - 1, mShape.SizeHeight - 1)),
				mShape.BorderColor);
		formShape.setSize(mShape.SizeWidth, mShape.SizeHeight);
		try {

			// Only width is updated from the shape; height keeps its earlier value.
			width = mShape.SizeWidth;
			applyAnimation(null, formShape, animation, hsa, mShape.SizeHeight);

		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	public void setshapeImage(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Ignores every argument and always shows the launcher icon resource.
		this.setImageResource(R.drawable.ic_launcher);
	}
}
