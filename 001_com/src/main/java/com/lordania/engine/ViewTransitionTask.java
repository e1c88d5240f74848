/*
 * Runs one of ten image-swap animations on a background thread. It computes each frame from the
 * wall-clock milliseconds since the effect started and applies it to the views through the
 * fragment's activity on the main thread. The caller sets width, height and duration before
 * execution and passes the fragment, whose fadeOutView, fadeInView and transitionEffect pick the
 * views and the effect. Every effect follows the same sequence: a setup step, a frame loop, and,
 * unless cancelled, a final step that snaps to the exact end state. After the switch the
 * fragment's view references are cleared and its taskSemaphore permit is released, whether or not
 * the task was cancelled.
 */
package com.lordania.engine;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ViewTransitionTask extends AsyncTask<BasePlaybackFragment, Void, Void> {

    /**
     * Length of the slide effects (2 to 5) and the zoom effect (10) in milliseconds, since their
     * rates are divided by it and multiplied by elapsed milliseconds; effects 1 and 6 to 9 ignore
     * it and use fixed 550 ms and 700 ms timings.
     */
    public long duration;
    /**
     * Frame size in pixels, read by the background thread to size, offset and time the incoming
     * view; set these before execute.
     */
    public int width, height;

    @Override
    protected Void doInBackground(final BasePlaybackFragment... params) {
        // Only the first argument is used, so at least one fragment must be passed; the task
        // produces no progress updates and no result.
        final BasePlaybackFragment fragment = params[0];

        try {
            // Waits up to five seconds for a permit from the fragment's semaphore so transitions
            // on the same fragment do not overlap; the boolean result is not checked, so the
            // animation starts after the wait either way, and the permit is released after the
            // switch.
            fragment.taskSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt while waiting is only printed; the transition still runs.
            e.printStackTrace();
        }

        // The views and effect are read from the fragment once; the closures below use these
        // captured references even if the fragment's fields change during the animation.
        final ImageView fadeOutView = fragment.fadeOutView, fadeInView = fragment.fadeInView;
        final int transitionEffect = fragment.transitionEffect;

        // Values outside 1 to 10 match no case, so only the cleanup after the switch runs and the
        // views are left as they were.
        switch (transitionEffect) {
            // Crossfade with a fixed 550 ms length, independent of the duration field.
            case 1:
                // Fade in / Fade out
                final long transitionTime = 550;
                // views to fade out / in
                final ImageView viewToFadeOut = fadeOutView, viewToFadeIn = fadeInView;

                // set up initial conditions
                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // The incoming view is made fully transparent before it becomes visible,
                        // so it cannot show at full opacity before the first frame.
                        if (viewToFadeIn != null) {
                            viewToFadeIn.setAlpha(0.0f);
                            viewToFadeIn.setVisibility(View.VISIBLE);
                        }
                        // Wakes any thread waiting on this Runnable's monitor; every main-thread
                        // block in this method ends the same way.
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });

                float alpha = 0.0f;
                final long tt = transitionTime;
                long startTime = Calendar.getInstance().getTimeInMillis();

                // Runs until the computed alpha passes 1.0, so the last frame drawn inside the
                // loop can be slightly below full; the final step below sets the exact values.
                while (isCancelled() == false && alpha <= 1.0f) {
                    // The loop variable changes on each pass, so the frame value is copied into a
                    // final local for the closure.
                    final float newAlpha = alpha;

                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (viewToFadeOut != null)
                                viewToFadeOut.setAlpha(1.0f - newAlpha);
                            if (viewToFadeIn != null)
                                viewToFadeIn.setAlpha(newAlpha);

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });

                    try {
                        // A zero sleep adds no fixed delay; pacing between frames comes from the
                        // main-thread round trip above.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Alpha is elapsed time over 550 ms, e.g. 275 ms elapsed gives 0.5, so the
                    // outgoing view is drawn at 0.5 and the incoming at 0.5; at 551 ms it exceeds
                    // 1.0 and the loop ends.
                    alpha = (Calendar.getInstance().getTimeInMillis() - startTime) / (float) tt;
                }

                // Skipped when cancelled, which leaves the outgoing view in the container at
                // whatever alpha it last had.
                if (isCancelled() == false) {
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (viewToFadeOut != null) {
                                // The drawable is dropped before the view is detached, and
                                // whichever of the fragment's two image slots holds that view is
                                // cleared so the fragment no longer refers to it.
                                viewToFadeOut.setImageDrawable(null);
                                fragment.container.removeView(fadeOutView);
                                if (fragment.imageViewA == fadeOutView)
                                    fragment.imageViewA = null;

                                if (fragment.imageViewB == fadeOutView)
                                    fragment.imageViewB = null;
                            }

                            // Forces full opacity because the loop may stop with the incoming view
                            // just short of 1.0.
                            if (viewToFadeIn != null)
                                viewToFadeIn.setAlpha(1.0f);

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                }

                break;

            // Vertical pan of an enlarged incoming view: 2 moves it up from a top margin of 0 to
            // minus one row, 5 moves it down from minus one row to 0.
            case 2:
            case 5:
                final int direction = transitionEffect;

                final ImageView secondViewToFadeIn = fadeInView;
                // A row is 20% of the height and a column 20% of the width; with a 1000x500 frame,
                // a row is 100 px and a column 200 px.
                final float singleRowHeight = height * 20.0f / 100.0f, singleColumnWidth = width * 20.0f / 100.0f;
                final float initialTopMargin = direction == 2 ? 0.0f : -singleRowHeight;
                // The rate is in pixels per millisecond despite its name, e.g. 100 px over a
                // duration of 2000 gives 0.05 px per ms, so the pan covers one row in exactly
                // duration milliseconds.
                float pixelsPerSecond = singleRowHeight / (float) duration;
                final float increment = pixelsPerSecond;

                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the crossfade, the outgoing view is removed before the pan
                        // starts, so the incoming view simply replaces it.
                        if (fadeOutView != null) {
                            fadeOutView.setImageDrawable(null);
                            fragment.container.removeView(fadeOutView);
                            if (fragment.imageViewA == fadeOutView)
                                fragment.imageViewA = null;

                            if (fragment.imageViewB == fadeOutView)
                                fragment.imageViewB = null;
                        }

                        if (secondViewToFadeIn != null) {
                            // The cast requires the view's parent to be a FrameLayout, otherwise
                            // it throws on the main thread.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) secondViewToFadeIn.getLayoutParams();
                            params.topMargin = (int) initialTopMargin;
                            // The view is enlarged by one row and one column, e.g. 1200x600 for a
                            // 1000x500 frame, so it still covers the frame while shifted.
                            params.height = (int) (height + singleRowHeight);
                            params.width = (int) (width + singleColumnWidth);
                            // The cast binds before the division: (int) -200.0 is -200, and -200 /
                            // 2 is -100, which centres the 200 px extra width horizontally.
                            params.leftMargin = (int) -singleColumnWidth / 2;
                            secondViewToFadeIn.setLayoutParams(params);
                            secondViewToFadeIn.setAlpha(1.0f);
                            secondViewToFadeIn.setVisibility(View.VISIBLE);
                        }

                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });

                float topMargin = initialTopMargin;
                float time = 0;
                startTime = Calendar.getInstance().getTimeInMillis();

                // Direction 2 continues while the margin is above minus one row; direction 5
                // continues while it is below zero.
                while (
                        isCancelled() == false &&
                                (direction == 2 ? topMargin > -singleRowHeight : topMargin < 0)) {

                    time = Calendar.getInstance().getTimeInMillis() - startTime;
                    // The margin is recomputed from the start value and the total elapsed time
                    // rather than accumulated, so a slow frame cannot cause drift; at 1000 ms with
                    // 0.05 px/ms, direction 2 gives -50.
                    final float newTopMargin = direction == 2 ? initialTopMargin - increment * time : initialTopMargin + increment * time;

                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (secondViewToFadeIn != null) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) secondViewToFadeIn.getLayoutParams();
                                params.topMargin = (int) newTopMargin;
                                secondViewToFadeIn.setLayoutParams(params);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });

                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    topMargin = newTopMargin;
                }

                // The loop can overshoot the end margin by up to one frame's movement, so the
                // exact end value is applied once more.
                final float finalTopMargin2 = direction == 2 ? -singleRowHeight : 0;

                if (isCancelled() == false) {
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (secondViewToFadeIn != null) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) secondViewToFadeIn.getLayoutParams();
                                params.topMargin = (int) finalTopMargin2;
                                secondViewToFadeIn.setLayoutParams(params);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                }

                break;

            // Horizontal pan, the counterpart of cases 2 and 5: 3 moves the view left from a left
            // margin of 0 to minus one column, 4 moves it right from minus one column to 0.
            case 3:
            case 4:
                final int direction2 = transitionEffect;

                final ImageView secondViewToFadeIn2 = fadeInView;
                final float singleRowHeight2 = height * 20.0f / 100.0f;
                final float singleColumnWidth2 = width * 20.0f / 100.0f;
                final float initialLeftMargin = direction2 == 3 ? 0.0f : -singleColumnWidth2;
                // The same per-millisecond rate, here over one column, e.g. 200 px over a duration
                // of 2000 is 0.1 px per ms.
                pixelsPerSecond = singleColumnWidth2 / (float) duration;
                final float increment2 = pixelsPerSecond;

                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (fadeOutView != null) {
                            fadeOutView.setImageDrawable(null);
                            fragment.container.removeView(fadeOutView);
                            if (fragment.imageViewA == fadeOutView)
                                fragment.imageViewA = null;

                            if (fragment.imageViewB == fadeOutView)
                                fragment.imageViewB = null;
                        }

                        if (fadeInView != null) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fadeInView.getLayoutParams();
                            params.leftMargin = (int) initialLeftMargin;
                            params.height = (int) (height + singleRowHeight2);
                            params.width = (int) (width + singleColumnWidth2);
                            // The extra row of height is split above and below, e.g. -50 px for a
                            // 100 px row, which centres the view vertically.
                            params.topMargin = (int) -singleRowHeight2 / 2;
                            fadeInView.setLayoutParams(params);
                            fadeInView.setAlpha(1.0f);
                            fadeInView.setVisibility(View.VISIBLE);
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });

                float leftMargin = initialLeftMargin;

                startTime = Calendar.getInstance().getTimeInMillis();
                while (
                        isCancelled() == false && (direction2 == 3 ? leftMargin > -singleColumnWidth2 : leftMargin < 0)) {

                    time = Calendar.getInstance().getTimeInMillis() - startTime;
                    final float newLeftMargin =
                            direction2 == 3 ? initialLeftMargin - increment2 * time : initialLeftMargin + increment2 * time;

                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeInView != null) {
                                FrameLayout.LayoutParams params =
                                        (FrameLayout.LayoutParams) fadeInView.getLayoutParams();
                                params.leftMargin = (int) (newLeftMargin);
                                // Parameters are read from fadeInView and written back through
                                // secondViewToFadeIn2, but both names hold the same view.
                                secondViewToFadeIn2.setLayoutParams(params);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });

                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    leftMargin = newLeftMargin;
                }

                // Snaps to exactly minus one column or 0, since the last loop frame may have
                // overshot.
                final float finalLeftMargin2 = direction2 == 3 ? -singleColumnWidth2 : 0;
                if (isCancelled() == false) {
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeInView != null) {
                                FrameLayout.LayoutParams params =
                                        (FrameLayout.LayoutParams) fadeInView.getLayoutParams();
                                params.leftMargin = (int) (finalLeftMargin2);
                                fadeInView.setLayoutParams(params);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                }

                break;

            // Horizontal slide-in over a fixed 700 ms with an eased stop: 8 enters from the left
            // with negative left margins, 7 from the right with the sign flipped.
            case 7:
            case 8:
                //
                // Horizontal slide-in with fade-in
                //

                final int direction5 = transitionEffect;
                final ImageView imageViewForVSplitEffect = fadeInView;
                // The travel distance is the full frame width, so the view starts completely
                // outside the frame.
                final int shiftSize3 = width;

                // With acceleration -S/490000 and starting speed S/350, the position is -S(1 -
                // t/700)^2: -S at 0 ms, -S/4 at 350 ms, and 0 at 700 ms, where the speed reaches
                // zero.
                final float yAcceleration = -shiftSize3 / 700f / 700f;
                final float fYIncrement = -yAcceleration * 2 * 700; // offset reaches zero after 700 ms

                // Starting the previous position at -S lets the first frame at t = 0, which
                // computes exactly -S, pass the check below.
                float lastPanelLocation = -shiftSize3;

                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (imageViewForVSplitEffect != null) {
                            imageViewForVSplitEffect.setAlpha(0.0f);
                            imageViewForVSplitEffect.setVisibility(View.VISIBLE);
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });

                startTime = Calendar.getInstance().getTimeInMillis ();

                while (isCancelled() == false) {
                    float timeAsMillis = Calendar.getInstance().getTimeInMillis() - startTime;

                    float newLocation = yAcceleration * timeAsMillis * timeAsMillis + fYIncrement * timeAsMillis - shiftSize3;

                    // After 700 ms the parabola turns back down, so a position lower than the
                    // previous one means the peak at 0 has been passed and the animation is
                    // complete; equal positions from a repeated millisecond do not end the loop.
                    if (newLocation < lastPanelLocation)
                        break;

                    // Opacity grows with the distance covered, 1 - (1 - t/700)^2, e.g. 0.75 at 350
                    // ms when a 1000 px width sits at -250.
                    final float newAlpha = (shiftSize3 - Math.abs(newLocation)) / shiftSize3;
                    final float offset = direction5 == 8 ? newLocation : -newLocation;

                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (imageViewForVSplitEffect != null) {
                                imageViewForVSplitEffect.setAlpha(newAlpha);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageViewForVSplitEffect.getLayoutParams();
                                layoutParams.leftMargin = (int) offset;
                                // The right margin mirrors the left one, so the view keeps its
                                // size while it shifts instead of being stretched.
                                layoutParams.rightMargin = -(int) offset;
                                imageViewForVSplitEffect.setLayoutParams(layoutParams);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });

                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lastPanelLocation = newLocation;
                }

                // The outgoing view stays under the sliding view for the whole animation and is
                // removed only here, so a cancel leaves it in place.
                if (isCancelled() == false) {
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeOutView != null) {
                                fadeOutView.setImageDrawable(null);
                                fragment.container.removeView(fadeOutView);

                                if (fragment.imageViewA == fadeOutView)
                                    fragment.imageViewA = null;

                                if (fragment.imageViewB == fadeOutView)
                                    fragment.imageViewB = null;
                            }

                            if (imageViewForVSplitEffect != null) {
                                imageViewForVSplitEffect.setAlpha(1.0f);
                                imageViewForVSplitEffect.setVisibility(View.VISIBLE);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                }

                break;

            // Vertical counterpart of cases 7 and 8, using the frame height: 6 enters from above
            // with negative top margins, 9 from below.
            case 6:
            case 9:
                //
                // Vertical slide-in with fade-in
                //

                int frameHeight = height;
                final int direction4 = transitionEffect;
                final int shiftSize2 = frameHeight;

                // Same eased parabola as the horizontal slide, -S(1 - t/700)^2 with S equal to the
                // height, reaching zero offset at 700 ms.
                final float xAcceleration = -shiftSize2 / 700f / 700f;
                final float xIncrement = -xAcceleration * 2 * 700; // offset reaches zero after 700 ms

                float lastLocation = -shiftSize2;

                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (fadeInView != null) {
                            fadeInView.setAlpha(0.0f);
                            fadeInView.setVisibility(View.VISIBLE);
                        }
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });

                startTime = Calendar.getInstance().getTimeInMillis();

                while (isCancelled() == false) {
                    float timeAsMillis = Calendar.getInstance().getTimeInMillis() - startTime;
                    float newLocation = xAcceleration * timeAsMillis * timeAsMillis + xIncrement * timeAsMillis - shiftSize2;
                    // A falling position means the 700 ms peak has passed, which ends the loop.
                    if (newLocation < lastLocation)
                        break;

                    // E.g. for an 800 px height at 350 ms the position is -200 and the opacity is
                    // (800 - 200) / 800 = 0.75.
                    final float newAlpha = (shiftSize2 - Math.abs(newLocation)) / shiftSize2;
                    final float offset = direction4 == 6 ? newLocation : -newLocation;

                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeInView != null) {
                                fadeInView.setAlpha(newAlpha);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fadeInView.getLayoutParams();
                                layoutParams.topMargin = (int) offset;
                                // The bottom margin mirrors the top one, so the height stays
                                // constant while the view moves.
                                layoutParams.bottomMargin = -(int) offset;
                                fadeInView.setLayoutParams(layoutParams);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });

                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lastLocation = newLocation;
                }

                // As in the horizontal slide, the outgoing view is removed only after a complete
                // run.
                if (isCancelled() == false) {
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeOutView != null) {
                                fadeOutView.setImageDrawable(null);
                                fragment.container.removeView(fadeOutView);

                                if (fragment.imageViewA == fadeOutView)
                                    fragment.imageViewA = null;

                                if (fragment.imageViewB == fadeOutView)
                                    fragment.imageViewB = null;
                            }

                            if (fadeInView != null) {
                                fadeInView.setAlpha(1.0f);
                                fadeInView.setVisibility(View.VISIBLE);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                }

                break;

            // The incoming view starts larger than the frame by 12.5% of each dimension on every
            // side and shrinks linearly to the frame size over duration milliseconds.
            case 10:
                //
                // Zoom: the enlarged view shrinks back to the full frame
                //

                final ImageView fadeInView2 = fadeInView;

                final float targetWidth = width;
                final float targetHeight = height;
                final float initialRatio = 0.125f;
                // For a 1000x800 frame the overhang starts at 125 px horizontally and 100 px
                // vertically, giving a 1250x1000 view at margins -125 and -100.
                float widthToGrow = targetWidth * initialRatio;
                float heightToGrow = targetHeight * initialRatio;
                // A fraction of the frame per millisecond rather than pixels, e.g. 0.125 / 1000
                // for a 1000 ms duration.
                pixelsPerSecond = initialRatio / duration;

                final float pps = pixelsPerSecond;
                final float wtg = widthToGrow, htg = heightToGrow;

                fragment.activity.runOnMainThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (fadeOutView != null) {
                            fadeOutView.setImageDrawable(null);
                            fragment.container.removeView(fadeOutView);

                            if (fragment.imageViewA == fadeOutView)
                                fragment.imageViewA = null;

                            if (fragment.imageViewB == fadeOutView)
                                fragment.imageViewB = null;
                        }

                        if (fadeInView2 != null) {
                            FrameLayout.LayoutParams layoutParams =
                                    (FrameLayout.LayoutParams) fadeInView2.getLayoutParams();
                            layoutParams.width = (int) (targetWidth + wtg * 2);
                            layoutParams.height = (int) (targetHeight + htg * 2);
                            layoutParams.leftMargin = (int) -wtg;
                            layoutParams.topMargin = (int) -htg;
                            fadeInView2.setLayoutParams(layoutParams);
                            fadeInView2.setAlpha(1.0f);
                            fadeInView2.setVisibility(View.VISIBLE);
                        }

                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                });

                startTime = Calendar.getInstance().getTimeInMillis();
                // Only the horizontal overhang ends the loop; the vertical one shrinks by the same
                // fraction of its dimension, so both reach zero at the same time.
                while (isCancelled() == false && widthToGrow > 0) {
                    float timeAsMillis = Calendar.getInstance().getTimeInMillis() - startTime;
                    // Overhang is the start value minus elapsed milliseconds times the rate times
                    // the dimension, e.g. 125 - 500 x 0.000125 x 1000 = 62.5 px at 500 ms.
                    final float wtg2 = wtg - timeAsMillis * pps * targetWidth;
                    final float htg2 = htg - timeAsMillis * pps * targetHeight;

                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeInView2 != null) {
                                FrameLayout.LayoutParams layoutParams =
                                        (FrameLayout.LayoutParams) fadeInView2.getLayoutParams();
                                // Each part is cast to int separately, so a fractional overhang is
                                // truncated toward zero before it is doubled.
                                layoutParams.width = (int) targetWidth + (int) wtg2 * 2;
                                layoutParams.height = (int) targetHeight + (int) htg2 * 2;
                                layoutParams.leftMargin = (int) -wtg2;
                                layoutParams.topMargin = (int) -htg2;
                                fadeInView2.setLayoutParams(layoutParams);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });

                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    widthToGrow = wtg2;
                }

                // The last loop frame may leave a slightly negative overhang, so a complete run
                // ends by filling the parent with zero margins; a cancelled run keeps the last
                // size.
                if (isCancelled() == false) {
                    fragment.activity.runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (fadeInView2 != null) {
                                FrameLayout.LayoutParams layoutParams =
                                        (FrameLayout.LayoutParams) fadeInView2.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.leftMargin = 0;
                                layoutParams.topMargin = 0;
                                fadeInView2.setLayoutParams(layoutParams);
                            }

                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    });
                }

                break;
        }

        // Runs after every case, even a cancelled or unknown effect, so the next transition starts
        // with no pending views and the overlay reference dropped.
        fragment.fadeOutView = null;
        fragment.fadeInView = null;
        fragment.unusedOverlay = null;
        // Releases the permit taken at the start, which unblocks the next transition waiting on
        // the semaphore.
        fragment.taskSemaphore.release();

        return null;
    }
}
