/*
 * Animates the switch from a PlaybackFragment's current image to its next one off the UI thread:
 * each frame posts its view changes through runOnUiThread and then sleeps 33 ms. transitionEffect
 * selects the animation: 0 none, 1 crossfade, 2/5 vertical pan, 3/4 horizontal pan, 6/9 and 7/8
 * slide-in with fade of the transition view, and 10 zoom out. parentWidth, parentHeight and
 * mediaLenght must be set before execute(), since the pan and zoom effects scale their steps by
 * them. The animation runs even if the wait on the fragment's transition semaphore times out.
 * Cancelling skips the remaining frames and the final snap, but the fragment's view references are
 * still cleared.
 */
package com.lordania.engine;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

public class TransitionThread extends AsyncTask<PlaybackFragment, Void, Void> {

	public int parentWidth;
	public int parentHeight;
	/**
	 * Sets the duration of the pans and the zoom: their per-frame step is scaled by
	 * 33/mediaLenght, so they take about mediaLenght/33 frames.
	 */
	public long mediaLenght;

	@Override
	protected Void doInBackground(PlaybackFragment... params) {

		final PlaybackFragment playbackFragment = params[0];
		final PlaybackFragment playbackFragmentFinal = playbackFragment;

		boolean acquired = false;
		try {
			// Waits at most five seconds for the fragment's transition semaphore. If acquired, it is
			// released at the end of this method, also when cancelled.
			acquired = playbackFragment.transitionSemaphore.tryAcquire(5, TimeUnit.SECONDS);
		} catch (InterruptedException e1) {
		}

		// The views and the effect are copied once. Posted runnables use these copies, so clearing
		// the fragment's fields at the end does not affect frames still queued.
		final ImageView currentImageView = playbackFragment.currentImageView;
		final ImageView nextImageView = playbackFragment.nextImageView;
		final ImageView transImageView = playbackFragment.imageViewTrans;
		final int transitionEffect = playbackFragment.transitionEffect;
		float alpha;

		int width, height;
		float deltaW, deltaH;
		float travellingSpeed;
		float offsetW, offsetH;
		float offset;
		float offsetDelta;

		switch (transitionEffect) {
		// No animation; only the reference cleanup after the switch runs.
		case 0:
			break;
		case 1:
			// Crossfade Case
			alpha = 0;
			playbackFragment.getActivity().runOnUiThread(new Runnable(){
				public void run() {
					nextImageView.setAlpha(0);
					// 0 is View.VISIBLE, and alpha was zeroed first so the next image appears
					// fully transparent.
					nextImageView.setVisibility(0);
				}
			});
			// Alpha rises by 0.025 per 33 ms frame, so the fade lasts about 40 frames, a little
			// over 1.3 s plus posting time.
			while (!isCancelled() && alpha <= 1) {
				final float falpha = alpha;
				playbackFragment.getActivity().runOnUiThread(new Runnable(){

					public void run() {
						if (currentImageView != null)
							currentImageView.setAlpha(1 - falpha);
						nextImageView.setAlpha(falpha);
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				alpha += 0.025;
			}

			if (!isCancelled()) {					// nextImage in Full Screen, currentImage removed
				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {

						if (currentImageView != null) {
							currentImageView.setImageDrawable(null);
							playbackFragmentFinal.layout.removeView(currentImageView);
						}

						// Forced to 1 because the accumulated float alpha may stop just short of
						// it.
						nextImageView.setAlpha(1);

					}
				});
			}
			break;

		case 2:
		case 5:
			// Vertical pan Case
			height = parentHeight;
			// deltaH is computed in int arithmetic before becoming float, so a height of 1080
			// gives 216. The image is made deltaH taller than the parent so it still covers the
			// parent at either end of the pan.
			deltaH = height * 20 / 100;
			// Effect 2 starts at 0 and moves up to -deltaH; effect 5 starts at -deltaH and moves
			// down to 0.
			offset = transitionEffect == 2 ? 0 : -deltaH;
			// For example, deltaH 216 and mediaLenght 10000 give about 0.71 px per frame, roughly
			// 303 frames.
			travellingSpeed = 33 * deltaH / mediaLenght;
			final float fOffset1 = offset;
			playbackFragment.getActivity().runOnUiThread(new Runnable(){
				public void run() {

					if (currentImageView != null) {
						currentImageView.setImageDrawable(null);
						playbackFragmentFinal.layout.removeView(currentImageView);
					}

					android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

					params.topMargin = (int)fOffset1;
					params.height = (int)(height + deltaH); 

					nextImageView.setLayoutParams(params);
					nextImageView.setAlpha(1);
					nextImageView.setVisibility(0); 
				}
			});
			while (!isCancelled() && (transitionEffect == 2 ? (offset > -deltaH) : (offset < 0))) {
				final float fOffset2 = offset;
				playbackFragment.getActivity().runOnUiThread(new Runnable(){

					public void run() {
						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

						params.topMargin = (int)fOffset2;

						nextImageView.setLayoutParams(params);  
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (transitionEffect == 2)
					offset -= travellingSpeed;
				else
					offset += travellingSpeed;
			}

			// The loop's last posted offset stops short of the end, so the exact end position is
			// applied here.
			final float fOffset3 = transitionEffect == 2 ? -deltaH : 0;
			if (!isCancelled()) {				//nextImage in Full Screen, currentImage removed
				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {
						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

						params.topMargin = (int)fOffset3;

						nextImageView.setLayoutParams(params);  
					}
				});
			}
			break;

		case 3:
		case 4:
			// Horizontal pan Case
			width = parentWidth;
			// Uses the same int arithmetic as the vertical pan, so a width of 1920 gives 384.
			deltaW = width * 20 / 100;
			// Effect 4 moves left from 0 to -deltaW; effect 3 moves right from -deltaW to 0.
			offset = transitionEffect == 4 ? 0 : -deltaW;
			travellingSpeed = 33 * deltaW / mediaLenght;
			final float fOffset4 = offset;
			playbackFragment.getActivity().runOnUiThread(new Runnable(){
				public void run() {

					if (currentImageView != null) {
						currentImageView.setImageDrawable(null);
						playbackFragmentFinal.layout.removeView(currentImageView);
					}

					android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

					params.leftMargin = (int)fOffset4;
					params.width = (int)(width + deltaW); 

					nextImageView.setLayoutParams(params);
					nextImageView.setAlpha(1);
					nextImageView.setVisibility(0);
				}
			});
			while (!isCancelled() && (transitionEffect == 4 ? (offset > -deltaW) : (offset < 0))) {
				final float fOffset5 = offset;
				playbackFragment.getActivity().runOnUiThread(new Runnable(){

					public void run() {
						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

						params.leftMargin = (int)fOffset5;

						nextImageView.setLayoutParams(params);  
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (transitionEffect == 4)
					offset -= travellingSpeed;
				else
					offset += travellingSpeed;
			}

			final float fOffset6 = transitionEffect == 4 ? -deltaW : 0;
			if (!isCancelled()) {						//nextImage in Full Screen, currentImage removed
				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {
						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

						params.leftMargin = (int)fOffset6;

						nextImageView.setLayoutParams(params);  
					}
				});
			}
			break;

		case 6:
		case 9:
			// Vertical slide-in with fade Case
			height = parentHeight;
			// Integer division: a height of 900 gives a first step of 50 px. Effect 6 then starts
			// at -850 (above) and effect 9 at 850 (below), both heading to 0.
			offsetDelta = height / 18;
			offset = transitionEffect == 6 ? (-height + offsetDelta) : (height - offsetDelta);
			// Alpha is the share of the distance already covered: 50/900, about 0.06, at the start
			// and 1 at the end.
			alpha = (height -Math.abs(offset))/height;
			playbackFragment.getActivity().runOnUiThread(new Runnable(){
				public void run() {
					transImageView.setAlpha(0);
					transImageView.setVisibility(0);
				}
			});
			// Stops within 1 px of 0; the easing below moves the step toward height/100 as the
			// view nears its place.
			while (!isCancelled() && (transitionEffect == 6 ? (offset < -1) : (offset > 1f))) {
				final float fAlpha = alpha;
				final float fOffset7 = offset;  			

				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {
						transImageView.setAlpha(fAlpha);

						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)transImageView.getLayoutParams();

						params.topMargin = (int)fOffset7;
						// bottomMargin is the negative of topMargin so both edges shift by the
						// same amount.
						params.bottomMargin = (int)-fOffset7; 

						transImageView.setLayoutParams(params); 
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// After each move the step eases once the view is within height/3.5 of 0. With a
				// height of 900, that starts within about 257 px, where a 50 px step becomes
				// 0.72*(50-9)+9 = 38.52, then about 30.3, and so on toward 9 px.
				if (transitionEffect == 6)
					offset += offsetDelta;
				else
					offset -= offsetDelta;

				// slow down when approaching the final position
				if (Math.abs(offset) < (height/3.5))
					offsetDelta = 0.72f * (offsetDelta - (float)height/100.0f) + (float)height/100.0f;

				alpha = (height -Math.abs(offset))/height;
			}

			if (!isCancelled()) {
				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {

						if (currentImageView != null) {
							currentImageView.setImageDrawable(null);
							playbackFragmentFinal.layout.removeView(currentImageView);
						}

						nextImageView.setAlpha(1);
						nextImageView.setVisibility(0);

						// The sliding copy is removed from the layout and the fragment's reference
						// to it is cleared, leaving the next image in place.
						transImageView.setImageDrawable(null);
						playbackFragmentFinal.layout.removeView(transImageView);
						playbackFragmentFinal.imageViewTrans = null; 
					}
				});
			}
			break;

		case 7:
		case 8:
			// Horizontal slide-in with fade Case
			width = parentWidth;
			// Uses the same stepping as the vertical slide, along the width: effect 8 starts at
			// the left edge and effect 7 at the right.
			offsetDelta = width / 18;
			offset = transitionEffect == 8 ? (-width + offsetDelta) : (width - offsetDelta);
			alpha = (width -Math.abs(offset))/width;
			playbackFragment.getActivity().runOnUiThread(new Runnable(){
				public void run() {
					transImageView.setAlpha(0);
					transImageView.setVisibility(0);
				}
			});
			while (!isCancelled() && (transitionEffect == 8 ? (offset < -1) : (offset > 1f))) {
				final float fAlpha = alpha;
				final float fOffset8 = offset;  			

				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {
						transImageView.setAlpha(fAlpha);

						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)transImageView.getLayoutParams();

						params.leftMargin = (int)fOffset8;
						params.rightMargin = (int)-fOffset8; 

						transImageView.setLayoutParams(params); 
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (transitionEffect == 8)
					offset += offsetDelta;
				else
					offset -= offsetDelta;

				// slow down when approaching the final position
				if (Math.abs(offset) < (width/3.5))
					offsetDelta = 0.72f * (offsetDelta - (float)width/100.0f) + (float)width/100.0f;

				alpha = (width -Math.abs(offset))/width;
			}

			if (!isCancelled()) {				//nextImage in Full Screen, currentImage removed
				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {

						if (currentImageView != null) {
							currentImageView.setImageDrawable(null);
							playbackFragmentFinal.layout.removeView(currentImageView);
						}

						nextImageView.setAlpha(1);
						nextImageView.setVisibility(0);

						transImageView.setImageDrawable(null);
						playbackFragmentFinal.layout.removeView(transImageView);
						playbackFragmentFinal.imageViewTrans = null; 
					}
				});
			}
			break;

		case 10:
			// Zoom out (Ken Burns) Case
			width = parentWidth;
			height = parentHeight;
			// The image starts 12.5% larger on each side (125% of the parent per axis), centred by
			// negative margins, and shrinks back to the parent size.
			offsetW = 0.125f * width;
			offsetH = 0.125f * height;
			final float fOffsetW1 = offsetW;
			final float fOffsetH1 = offsetH;
			// Each frame removes width*4.125/mediaLenght from offsetW, so 0.125*width runs out
			// after about mediaLenght/33 frames, the same pace as the pans.
			travellingSpeed = (16.5f/4)/mediaLenght;
			playbackFragment.getActivity().runOnUiThread(new Runnable(){
				public void run() {

					if (currentImageView != null) {
						currentImageView.setImageDrawable(null);
						playbackFragmentFinal.layout.removeView(currentImageView);
					}

					android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

					params.width = (int)(width + fOffsetW1*2); 
					params.height = (int)(height + fOffsetH1*2); 
					params.leftMargin = (int)-fOffsetW1; 
					params.topMargin = (int)-fOffsetH1; 

					nextImageView.setLayoutParams(params);
					nextImageView.setAlpha(1);
					nextImageView.setVisibility(0);
				}
			});
			while (!isCancelled() && offsetW > 0) {
				final float fOffsetW2 = offsetW;
				final float fOffsetH2 = offsetH;

				playbackFragment.getActivity().runOnUiThread(new Runnable(){

					public void run() {
						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

						params.width = (int)(width + fOffsetW2*2); 
						params.height = (int)(height + fOffsetH2*2); 
						params.leftMargin = (int)-fOffsetW2; 
						params.topMargin = (int)-fOffsetH2; 

						nextImageView.setLayoutParams(params);  
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				offsetW -= width*travellingSpeed;
				offsetH -= height*travellingSpeed;
			}

			if (!isCancelled()) {						//nextImage in Full Screen, currentImage removed
				playbackFragment.getActivity().runOnUiThread(new Runnable(){
					public void run() {
						android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)nextImageView.getLayoutParams();

						// -1 is MATCH_PARENT, which restores the image to exactly fill the parent.
						params.width = -1; 
						params.height = -1; 
						params.leftMargin = 0; 
						params.topMargin = 0; 

						nextImageView.setLayoutParams(params);  
					}
				});
			}
			break;
		}

		// Runs for every effect, also when cancelled: whichever of the two image slots held the
		// outgoing view is emptied.
		if (playbackFragment.imageView1 == currentImageView)
			playbackFragment.imageView1 = null;
		if (playbackFragment.imageView2 == currentImageView)
			playbackFragment.imageView2 = null;

		// Both references are cleared here on the background thread. Queued runnables are
		// unaffected because they use the copies taken above.
		playbackFragment.currentImageView = null;
		playbackFragment.nextImageView = null;

		// Released only if acquired, so a timed-out wait does not add a permit.
		if (acquired)
			playbackFragment.transitionSemaphore.release();

		return null;
	}
}
