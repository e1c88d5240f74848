/*
 * Drives one ticker display. Each update pulls the current content for sourceKey from the
 * TickerController, then either shows it as an animated image when it is an image URL, or cuts the
 * text into pages that fit the view and shows one page per tick. Content may carry a second part
 * after the "||**||" marker, which is loaded as a 200-pixel-wide logo to the left of the text.
 * Ticks run on a single-thread scheduler shared by every Listener with the same tickerKey, and
 * each tick queues the next one after a delay derived from page length, rate and mode. renderLock
 * lets one update run at a time and scheduleLock guards the pending task; when repeating content
 * wraps back to its start, the TickerCallback is told instead of drawing again.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.player.ticker.TickerController;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Listener {
  public String tickerKey;
  public String label;
  public String sourceKey;
  public TickerController loader;
  /**
   * Main text being paged, cut before the "||**||" marker; when the fetched text differs, it is
   * replaced and paging restarts at offset 0.
   */
  String text;
  /**
   * Part of the fetched content after the marker, used as the logo image URL; empty when the
   * content has no marker.
   */
  public String secondaryText = "";
  /**
   * Percentage that divides the page delay in computeSpeed; a null rate is replaced by 0 on first
   * use, which then falls back to a divisor of 0.005.
   */
  private Long rate;
  /**
   * Selects the divisor for rate in computeSpeed: 0 gives 1, 1 gives 2, 2 gives 4, and any other
   * value or null gives 1.
   */
  private Integer mode;
  public boolean repeat;
  Long duration;
  Long gap;
  private TickerCallback callback;
  public TickerTextView textView;
  /**
   * Holds the number of characters that fit on one page, set by measurePage; it both advances
   * paging and forms the base of the text delay in computeSpeed.
   */
  private int speed = 50;
  /**
   * Set when a concurrent update or stopScheduling wants the running pass to stop; checked after
   * slow steps and cleared by each update that gets renderLock.
   */
  public boolean cancelled = false;
  public Integer loopCount;
  /**
   * Secondary text of the prior update, compared with the new one to decide whether the logo must
   * be built or removed.
   */
  String previousSecondaryText = "";
  TickerImageView logoView = null;
  /**
   * Start index in text of the page to show next; reset to 0 when the text changes or the last
   * page has been shown.
   */
  int textOffset = 0;
  /**
   * Exclusive end index of the page being cut, set to textOffset plus speed just before nextChunk.
   */
  int remainingText = 0;
  boolean busy = false;
  /**
   * Image view shown while the content is an image URL; null while text is shown.
   */
  TickerImageView currentImage = null;
  /**
   * Set once the last page, or a repeating image, has been shown, so the next update reports to
   * the callback instead of rendering.
   */
  private boolean pageWrapped = false;

  /**
   * Taken from the sync constructor argument; it sends wraps to displayStatic and, together with
   * repeat and a single loop, lets update finish early.
   */
  boolean immediate;

  /**
   * One single-thread scheduler per tickerKey, shared by every Listener with that key, so their
   * ticks run one after another on the same thread.
   */
  private static ConcurrentHashMap<String, ScheduledExecutorService> schedulers =
      new ConcurrentHashMap<>();
  private ScheduledFuture<?> scheduledTask;

  /**
   * Task queued by schedule2; it runs update in asynchronous mode, handing UI work to the main
   * thread.
   */
  Runnable tickTask = () -> tick();
  /**
   * Runs a synchronous update on the UI thread instead of on the scheduler thread.
   */
  Runnable uiTickTask = () -> tickOnUiThread();

  int fetchIndex;
  /**
   * Count of 10% increments added to the delay when gap is set.
   */
  int extraSteps;
  boolean fastMode;

  /**
   * One permit, so only one update renders at a time; a second caller marks the first cancelled
   * instead of running alongside it.
   */
  Semaphore renderLock;
  /**
   * Guards replacing scheduledTask; schedule2 skips scheduling rather than wait when it is held.
   */
  Semaphore scheduleLock;

  public Listener(
      String tickerKey,
      boolean sync,
      TickerController loader,
      TickerTextView textView,
      String sourceKey,
      String label,
      Long rate,
      Integer mode,
      Integer loopCount,
      TickerCallback callback,
      Long duration,
      Boolean repeat,
      Long gap,
      int fetchIndex,
      int extraSteps,
      Boolean fastMode) {
    // Registers this object as the loader's renderer, makes sure a scheduler exists for tickerKey
    // and reads the initial text. repeat and fastMode are unboxed into primitive fields, so they
    // must not be null.
    this.rate = rate;
    this.loader = loader;
    loader.setRenderer(this);
    this.textView = textView;
    this.duration = duration;
    this.tickerKey = tickerKey;
    // Only the first Listener of a key creates the scheduler; later ones with the same key reuse
    // it.
    if (schedulers.get(tickerKey) == null) {
      ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
      schedulers.put(tickerKey, ex);
    }
    this.sourceKey = sourceKey;
    this.label = label;
    this.mode = mode;
    this.loopCount = loopCount != null ? loopCount : 1;
    this.callback = callback;
    this.immediate = sync;


    this.repeat = repeat;
    this.gap = gap;

    this.fetchIndex = fetchIndex;
    this.extraSteps = extraSteps;
    this.fastMode = fastMode;

    // Only the part before the marker is kept here; the secondary part is read later in update.
    text = loader.getText(sourceKey, fetchIndex);
    if (text != null) {

      int iIndex = text.indexOf("||**||");
      if (iIndex > -1) {
        text = text.substring(0, iIndex);
      }
    }
    renderLock = new Semaphore(1);
    scheduleLock = new Semaphore(1);
  }

  /**
   * Cancels the pending tick without interrupting one already running, and sets cancelled only
   * when a task had been scheduled. It waits up to one second for scheduleLock, goes ahead even if
   * the wait times out, and releases the lock only when it got it.
   */
  public void stopScheduling() {
    boolean scheduled = false;
    try {
      scheduled = scheduleLock.tryAcquire(1000L, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
    }
    if (scheduledTask != null) {
      scheduledTask.cancel(false);
      cancelled = true;
    }
    if (scheduled) {
      scheduleLock.release();
    }
  }

  /**
   * Loads the bitmap for sUrl sized to the view and swaps it in with animateImage. It returns
   * false only when no bitmap came back, so update retries; if cancelled during the load it
   * returns true, and the caller then sees cancelled.
   */
  private boolean showImage(final String sUrl, final boolean sync) {
    final Bitmap bitmap = loader.getBitmap(sUrl, textView.width, textView.height, sync);
    if (cancelled) {
      return true;
    }
    if (bitmap == null) {
      return false;
    }
    final TickerImageView old = currentImage;
    final TickerImageView image = new TickerImageView(immediate, textView.getContext(), null);
    // currentImage is set before the swap, so animateImage can tell whether a later call has
    // replaced this image in the meantime.
    currentImage = image;
    if (sync) {
      animateImage(old, image, bitmap);
    } else {
      busy = false;
      textView.activity.runOnMainThreadAndWait(new Runnable() {
        public void run() {
          animateImage(old, image, bitmap);
          // Inside the Runnable, this is the Runnable itself, so notifyAll wakes any thread
          // waiting on that Runnable's monitor.
          synchronized (this) {
            this.notifyAll();
          }
        }
      });
    }
    return true;
  }

  /**
   * Adds the new image view to the frame, sized and aligned from the view settings, and plays the
   * entry effect chosen by textView.effect. Exceptions are swallowed, so a failed swap leaves the
   * frame as it was at the point of failure.
   */
  private void animateImage(TickerImageView old, TickerImageView image, Bitmap bitmap) {
    try {
      // For effects 1 to 4 the old image stays under the new one and is removed when the entry
      // animation ends; for any other effect it is removed at once.
      if (old != null && !textView.effect.equals(1L) && !textView.effect.equals(2L) && !textView.effect.equals(3L) && !textView.effect.equals(4L)) {
        textView.frame.removeView(old);
      }
      // With no bitmap the old image is removed and nothing is added.
      if (bitmap == null) {
        if (old != null) {
          textView.frame.removeView(old);
        }
        return;
      }
      image.setimagefromweb(bitmap);
      if (textView.horizontalAlignment.equals("Center")) {
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else if (textView.horizontalAlignment.equals("Left")) {
        image.setScaleType(ImageView.ScaleType.FIT_START);
      } else if (textView.horizontalAlignment.equals("Right")) {
        image.setScaleType(ImageView.ScaleType.FIT_END);
      }

      int iHeight;
      // With a gap set and fastMode off, the image is one text line tall (text size times 1.2).
      // Otherwise it keeps the bitmap's aspect ratio at full width, capped by the view height:
      // width 400 and an 800 by 200 bitmap give 400*200/800 = 100.
      if (gap != null && !fastMode) {
        iHeight = (int) (textView.textView.getTextSize() * 1.2);
      } else {
        iHeight = textView.height;
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // A zero width or height would make the ratio divide by zero, so the full view height is
        // kept then.
        if (bitmapHeight != 0 && bitmapWidth != 0) {
          iHeight = Math.min(iHeight, (textView.width * bitmapHeight) / bitmapWidth);
        }
      }
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textView.width, iHeight);
      params.gravity = Gravity.CENTER_VERTICAL;
      if (textView.verticalAlignment != null) {
        if (textView.verticalAlignment.equals("Top")) {
          params.gravity = Gravity.TOP;
        } else if (textView.verticalAlignment.equals("Center")) {
          params.gravity = Gravity.CENTER_VERTICAL;
        } else if (textView.verticalAlignment.equals("Bottom")) {
          params.gravity = Gravity.BOTTOM;
        }
      }
      image.setLayoutParams(params);
      textView.frame.addView(image);

      // animation
      if (!this.textView.effect.equals(0L)) {
        Animation animation = null;
        AnimationSet animationset = null;

        switch (this.textView.effect.intValue()) {
          case 1: // fade in
            // Fade in over 500 ms.
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

              @Override
              public void onAnimationStart(Animation animation) {

              }

              @Override
              public void onAnimationRepeat(Animation animation) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                // The old image is removed only after the fade ends, by a post to the main looper
                // rather than inside the callback.
                if (old != null) {
                  new Handler(Looper.getMainLooper())
                      .post(
                          () -> {
                            removeImage(old);
                          });
                }
              }

              private void removeImage(TickerImageView old) {
                textView.frame.removeView(old);
              }
            });

            break;
          case 2: // zoom and fade in
            // Grows from half size to full while fading in over one second; it is stored in
            // animation, not animationset, so the else branch below starts it.
            AnimationSet zoomSet = new AnimationSet(true);
            zoomSet.setAnimationListener(new Animation.AnimationListener() {

              @Override
              public void onAnimationStart(Animation arg0) {
              }

              @Override
              public void onAnimationRepeat(Animation arg0) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                if (old != null) {
                  new Handler(Looper.getMainLooper())
                      .post(
                          () -> {
                            removeImage(old);
                          });
                }
              }

              private void removeImage(TickerImageView old) {
                textView.frame.removeView(old);
              }
            });
            zoomSet.addAnimation(new ScaleAnimation(0.5f, 1, 0.5f, 1));
            zoomSet.addAnimation(new AlphaAnimation(0f, 1f));
            zoomSet.setDuration(1000);
            animation = zoomSet;

            break;
          case 3: // slide in from the left
            animationset = new AnimationSet(true);
            animationset.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation arg0) {
              }

              @Override
              public void onAnimationRepeat(Animation arg0) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                if (old != null) {
                  new Handler(Looper.getMainLooper())
                      .post(
                          () -> {
                            removeImage(old);
                          });
                }
              }

              private void removeImage(TickerImageView old) {
                textView.frame.removeView(old);
              }
            });
            // Starts 1.2 image heights to the left of its place; the alpha animation built next is
            // added to the same set after the switch.
            animation = new TranslateAnimation(-(int) (iHeight * 1.2), 0, 0, 0);
            animation.setDuration(850);
            animationset.addAnimation(animation);

            animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(850);

            break;
          case 4: // slide in from below
            animationset = new AnimationSet(true);
            animationset.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation arg0) {
              }

              @Override
              public void onAnimationRepeat(Animation arg0) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                if (old != null) {
                  new Handler(Looper.getMainLooper())
                      .post(
                          () -> {
                            removeImage(old);
                          });
                }
              }

              private void removeImage(TickerImageView old) {
                textView.frame.removeView(old);
              }
            });

            // Starts 1.2 image heights below its place and slides up, with the same fade added
            // after the switch.
            animation = new TranslateAnimation(0, 0, (int) (iHeight * 1.2), 0);
            animation.setDuration(850);
            animationset.addAnimation(animation);

            animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(850);

            break;
        }
        // For effects 3 and 4 the fade created last is added to the set here, so slide and fade
        // run together.
        if (animationset != null) {
          animationset.addAnimation(animation);
          image.startAnimation(animationset);
        } else if (animation != null) {
          image.startAnimation(animation);
        }
      }

      // If another showImage replaced currentImage while this one was being built, the image just
      // added is taken out again.
      if (image != currentImage) {
        textView.frame.removeView(image);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds a logo view 200 pixels wide from imageUrl and, on the main thread, places it at the
   * start of the container in place of the previous logo. Its height keeps the image's aspect
   * ratio, capped by the view height: a 400 by 100 image gives 200*100/400 = 50. The view is
   * returned even when it had no usable size and was not added; adjustTextLayout checks its size
   * afterwards.
   */
  public TickerImageView createImage(String imageUrl) {
    final TickerImageView image = new TickerImageView(immediate, textView.getContext(), null);
    image.setimagefromweb2(imageUrl, 200, textView.height, 0L, null);

    busy = false;
    textView.activity.runOnMainThreadAndWait(new Runnable() {
      @Override
      public void run() {
        try {
          int iHeight = textView.height;
          // w2 holds the image height and i2 its width.
          int w2 = image.height;
          int i2 = image.width;
          // Images of one pixel or less in either dimension are not added.
          if (i2 > 1 && w2 > 1) {
            if (w2 != 0 && i2 != 0) {
              iHeight = Math.min(iHeight, (200 * w2) / i2);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, iHeight);
            params.leftMargin = 0;
            params.gravity = Gravity.CENTER_VERTICAL;
            if (textView.verticalAlignment != null) {
              if (textView.verticalAlignment.equals("Top")) {
                params.gravity = Gravity.TOP;
              } else if (textView.verticalAlignment.equals("Center")) {
                params.gravity = Gravity.CENTER_VERTICAL;
              } else if (textView.verticalAlignment.equals("Bottom")) {
                params.gravity = Gravity.BOTTOM;
              }
            }

            image.setLayoutParams(params);
            if (logoView != null) {
              textView.container.removeView(logoView);
            }
            // Index 0 places the logo before the text in the container.
            textView.container.addView(image, 0);
          }
        } catch (Exception e) {
        }

        synchronized (this) {
          this.notifyAll();
        }
      }
    });
    return image;
  }

  private void prepareLogo(boolean sync) {
    // Builds the logo from secondaryText, then resizes the text beside it, directly when sync is
    // true or through the main thread otherwise; it stops after the logo if the pass was
    // cancelled.
    logoView = createImage(secondaryText);
    busy = false;
    if (cancelled) {
      return;
    }
    if (sync) {
      adjustTextLayout();
    } else {
      textView.activity.runOnMainThreadAndWait(new Runnable() {
        @Override
        public void run() {
          adjustTextLayout();
          synchronized (this) {
            this.notifyAll();
          }
        }
      });
    }
  }

  private void adjustTextLayout() {
    try {
      // A logo with a real size narrows the text by 205 pixels, 200 for the logo plus a 5-pixel
      // margin; otherwise the text gets the full width and the logo view is removed.
      if (logoView.width > 1 && logoView.height > 1) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textView.width - 205, textView.height);
        params.leftMargin = 5;
        textView.textView.setLayoutParams(params);
      } else {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textView.width, textView.height);
        params.leftMargin = 0;
        textView.textView.setLayoutParams(params);
        textView.container.removeView(logoView);
      }
    } catch (Exception e) {

    }
  }

  private void measurePage(String remaining) {
    // With effect 5 the whole remaining text counts as one page, so speed is its length.
    if (textView.effect.equals(5L)) {
      speed = remaining.length();
      return;
    }

    int w2 = textView.textView.getLayoutParams().width;
    String t2 = remaining;
    // Lines per page is the view height divided by the text height plus 10, at least 1: a
    // 100-pixel view and 20-pixel text give 100/30 = 3 lines.
    int h2 = measureTextHeight(remaining);

    h2 += +10;
    int iNbLinesPerSeg = (textView.height / h2);
    if (iNbLinesPerSeg == 0) {
      iNbLinesPerSeg = 1;
    }
    int final_width_limit = w2;

    int iNbLinesTotal = iNbLinesPerSeg;
    String text = t2;
    int i2 = 0;
    for (int i = 0; i < iNbLinesTotal; i++) {
      int i1 = i2;
      int bFinished = 0;
      // Each line grows one character at a time until its measured width passes the layout width
      // or it ends at a line break.
      while (i1 < text.length() && bFinished == 0) {
        i1++;
        String sTest = text.substring(i2, i1);
        float textLen = textView.textView.getPaint().measureText(sTest);
        char[] chars = sTest.toCharArray();
        char c = chars[chars.length - 1];
        if (textLen > final_width_limit || isLineBreak(c)) {
          if (i1 > 0) {
            // A line break stays on the line it ends, while an overflowing character is dropped
            // from it.
            if (!isLineBreak(c)) {
              i1--;
              if (!text.substring(i1, i1 + 1)
                  .equals(" ")) { // if last char is not space, we are within one word , cut before the word
                // Moves the end back to the last space. With i2 = 0 and sTest "ab cd" overflowing
                // on d, i1 drops from 5 to 4 and then by 5-1-2 = 2 to 2, so the next line starts
                // at the space. With no space after index 0, only the overflowing character is
                // dropped and the word is split.
                int iPos = sTest.lastIndexOf(" ");
                if (iPos > 0) {
                  i1 -= sTest.length() - 1 - iPos;
                }
              }
            }
            bFinished = 1;
          }
        }
      }
      i2 = i1;
    }

    // The count is relative to the start of remaining, so update adds textOffset to get the page
    // end.
    speed = i2;
  }

  private String nextChunk(String remaining) {
    String w2;

    // Returns the trimmed page from textOffset to remainingText and moves textOffset to its end.
    // When the page reaches the end of the text it returns the rest, restarts at 0 and, for
    // repeating tickers, sets pageWrapped. With 120 characters and 50-character pages the pages
    // are 0-50, 50-100, then 100-120, which wraps.
    if (remainingText < remaining.length()) {
      w2 = remaining.substring(textOffset, remainingText).trim();
      textOffset = remainingText;
    } else {
      w2 = remaining.substring(textOffset, remaining.length());
      textOffset = 0;
      if (repeat) {
        pageWrapped = true;
      }
    }
    return w2;
  }

  private double computeSpeed(boolean sync) {
    // Returns the delay in seconds before the next tick, since schedule2 multiplies it by 1000; it
    // is also passed to setDefilementText. update passes true for images, which gives a fixed base
    // of 7.0 in fastMode or 2.7 otherwise. For text the base is the page length divided by 10 up
    // to 75 characters, or by 18 above. The base, at least 2.7, is divided by rate/iMode/100: 60
    // characters give 6.0, and rate 100 with mode 1 gives 0.5, so 12 seconds.
    double toMillis;
    if (sync) {
      if (fastMode) {
        toMillis = 7.0D;
      } else {
        toMillis = 2.7D;
      }
    } else {
      if (speed <= 75) {
        toMillis = speed / 10D;
      } else {
        toMillis = speed / 18D;
      }
      // special case for Effect animation mode
      if (textView.effect.equals(5L)) {
        int w2 = textView.textView.getLayoutParams().width;
        String t2 = text;
        int i1 = speed;
        float f1 = textView.textView.getPaint().measureText(t2);

        int i2 = (int) (i1 + (w2 * i1) / f1);
        if (f1 > 0) {
          speed = i2;
        }
        toMillis = speed / 10D;
      }
    }

    toMillis = Math.max(2.7D, toMillis);

    int iMode = 1;

    if (this.mode != null) {
      switch (this.mode.intValue()) {
        case 0:
          iMode = 1;
          break;
        case 1:
          iMode = 2;
          break;
        case 2:
          iMode = 4;
          break;
      }
    }
    // A null rate is stored as 0 and falls to the 0.005 case below.
    if (rate == null) {
      rate = 0L;
    }
    double speedIncrease = (double) rate / iMode;
    speedIncrease /= 100;

    // A zero divisor is replaced by 0.005, which stretches the base 200 times.
    if (speedIncrease == 0) {
      speedIncrease = 0.005;
    }
    toMillis /= speedIncrease;

    // With a gap, 10% of the rated delay is added once per extra step; the step is fixed before
    // the loop, so 12 seconds with 3 steps gives 12 + 3*1.2 = 15.6, not compounded.
    if (gap != null) {
      double add = toMillis * 0.1d;
      for (int i = 0; i < extraSteps; i++) {
        toMillis += add;
      }
    }
    // no 0
    toMillis = Math.max(2.7d, toMillis);
    return toMillis;
  }

  private boolean isLineBreak(char c) {
    return c == '\n' || c == '\r';
  }

  private void tick() {
    // Asynchronous pass: UI changes are handed to the main thread.
    update(false, false);
  }

  private void tickImmediate() {
    // Synchronous pass: UI changes are made directly, so it must run on the UI thread.
    update(true, false);
  }

  private void tickOnUiThread() {
    textView.activity.runOnUiThread(() -> tickImmediate());
  }

  private void notifyCallback(Boolean sync) {
    // Clears pageWrapped and reports that the content has been shown through, passing tickerKey as
    // the label; immediate tickers, or ones without a gap, go to displayStatic and others to
    // displayScrolling.
    this.pageWrapped = false;
    if (immediate || gap == null) {
      callback.displayStatic(tickerKey, duration, sync);
    } else {
      callback.displayScrolling(tickerKey, duration, sync);
    }
  }

  public void clearImage() {
    // Gives the text back the full width and removes the logo, but only when the previous content
    // had a secondary part, the only case in which update builds a logo.
    if (!previousSecondaryText.isEmpty()) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textView.width, textView.height);
      params.leftMargin = 0;
      textView.textView.setLayoutParams(params);
      textView.container.removeView(logoView);
    }
  }

  /**
   * @param sync : if true, render immediately else UIThread
   */
  public void update(boolean sync, boolean forced) {
    // A pass fetches content, shows it as an image or as the next text page, and queues the
    // following tick; forced redraws an unchanged page when an effect is set. If another pass
    // holds renderLock, that pass is marked cancelled so it stops at its next check, this call
    // waits up to a second for it, then queues a new tick in one second instead of rendering.
    try {
      if (!renderLock.tryAcquire(0, TimeUnit.SECONDS)) {
        cancelled = true;
        if (renderLock.tryAcquire(1, TimeUnit.SECONDS)) {
          renderLock.release();
        }
        schedule2(1.0d);
        return;
      }
    } catch (Exception e) {
      return;
    }
    // Cleared here so a cancel meant for an earlier pass does not stop this one.
    cancelled = false;


    // After the last page of a repeating ticker, the pass only reports to the callback; no tick is
    // queued here.
    if (repeat && pageWrapped) {
      renderLock.release();
      notifyCallback(true);
      return;
    }

    // An immediate, repeating ticker with a single loop ends through finish while the loader is
    // playing, with no further tick queued.
    if (immediate && repeat && loopCount.equals(1) && loader.isPlaying()) {
      callback.finish();
    } else {

      String content = loader.getText(sourceKey, fetchIndex);
      if (content != null) {
        // Empty content takes down any image so the text view shows again.
        if (content.isEmpty()) {
          if (currentImage != null) {
            // return to ticker from an image state
            if (sync) {
              try {
                textView.frame.removeView(currentImage);
                currentImage = null;
              } catch (Exception e) {
              }
            } else {
              busy = false;
              textView.activity.runOnMainThreadAndWait(new Runnable() {
                @Override
                public void run() {
                  try {
                    textView.frame.removeView(currentImage);
                    currentImage = null;
                  } catch (Exception e) {
                  }

                  synchronized (this) {
                    this.notifyAll();
                  }
                }
              });
            }
          }
        }

        if (FeedManager.isImageUrl(content)) {
          // No bitmap yet: retry at once in sync mode, after a second otherwise. A pass cancelled
          // during the load goes to the release just below.
          if (!showImage(content, sync)) {
            if (!cancelled) {
              renderLock.release();
              if (sync) {
                schedule2(0.0d);
              } else {
                schedule2(1.0d);
              }
              return;
            }
          }
          if (cancelled) {
            renderLock.release();
            return;
          }
          // A repeating image counts as fully shown, so the next tick, after the image delay,
          // reports the wrap. Without repeat no further tick is queued.
          if (repeat) {
            this.pageWrapped = true;
            double delay = computeSpeed(true);
            schedule2(delay);
          }
        } else {
          int iIndex = content.indexOf("||**||");
          String remaining;
          if (iIndex > -1) {
            remaining = content.substring(0, iIndex);
          } else {
            remaining = content;
          }
          this.previousSecondaryText = this.secondaryText;
          this.secondaryText = "";

          if (iIndex > -1) {
            // The marker is 6 characters long, so the secondary part starts right after it.
            this.secondaryText = content.substring(iIndex + 6);
          }

          // Changed text restarts paging from its first character.
          if (!remaining.equals(text)) {
            text = remaining;
            textOffset = 0;
          }
          double delay = 1.0d;

          // The logo is touched only when the secondary part changes: a new non-empty one builds a
          // logo only for tickers without a gap, and in any other case the old logo is removed.
          if (!secondaryText.equals(previousSecondaryText)) {
            if (!secondaryText.isEmpty() && gap == null) {
              prepareLogo(sync);
              if (cancelled) {
                renderLock.release();
                return;
              }
            } else {
              if (sync) {
                try {
                  this.clearImage();
                } catch (Exception e1) {
                }
              } else {
                busy = false;
                textView.activity.runOnMainThreadAndWait(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      clearImage();
                    } catch (Exception e) {
                    }
                    synchronized (this) {
                      this.notifyAll();
                    }
                  }
                });
              }
            }
          }
          try {
            // Measures how many characters fit on one page starting at the current offset.
            measurePage(text.substring(textOffset, text.length()));
          } catch (Exception e) {
            e.printStackTrace();
          }

          int w2 = textOffset;
          // End of this page as an absolute index, consumed by nextChunk.
          remainingText = w2 + speed;
          try {
            remaining = nextChunk(remaining);
          } catch (Exception e) {
            e.printStackTrace();
          }
          delay = computeSpeed(false);
          // The view is updated only when the page text differs, or when forced with an effect set
          // so the effect plays again.
          if (!textView.textView.getText().toString().equals(remaining) || (forced && !textView.effect.equals(0L))) {
            if (sync) {
              try {
                textView.setDefilementText(remaining.trim(), delay, false);

              } catch (Exception e) {
              }
            } else {
              busy = false;
              String t2 = remaining;
              double toMillis2 = delay;
              textView.activity.runOnMainThreadAndWait(new Runnable() {
                @Override
                public void run() {
                  try {
                    textView.setDefilementText(t2.trim(), toMillis2, false);
                  } catch (Exception e) {
                  }
                  synchronized (this) {
                    this.notifyAll();
                  }
                }
              });
            }
          }

          // A pass cancelled by a newer one does not queue a tick, because the newer one queues
          // its own.
          if (!cancelled) {
            schedule2(delay);
          }
        }
      } else {
        // No content yet: drop any image and poll again in a second.
        if (!cancelled) {
          if (currentImage != null) {
            // return to ticker from an image state
            if (sync) {
              try {
                textView.frame.removeView(currentImage);
                currentImage = null;
              } catch (Exception e) {
              }
            } else {
              busy = false;
              textView.activity.runOnMainThreadAndWait(new Runnable() {
                @Override
                public void run() {
                  try {
                    textView.frame.removeView(currentImage);
                    currentImage = null;
                  } catch (Exception e) {
                  }

                  synchronized (this) {
                    this.notifyAll();
                  }
                }
              });
            }
          }
          schedule2(1.0D);
        }
      }
    }
    // Early returns above release the lock themselves before leaving.
    renderLock.release();
  }


  /**
   * Receives the outcome of a Listener: displayStatic or displayScrolling once its content has
   * been shown through, and finish when update ends early.
   */
  public interface TickerCallback {
    void displayStatic(String label, Long duration, Boolean sync);

    void displayScrolling(String label, Long duration, Boolean sync);

    void finish();
  }

  public void reset() {
    // Cancels the pending tick and queues one to run at once; stopScheduling may set cancelled,
    // which the new update clears on entry.
    stopScheduling();
    schedule2(0.0D);
  }

  public void cancelPending() {
    // Works like stopScheduling but leaves cancelled untouched, so a running pass goes on and may
    // queue its next tick.
    boolean scheduled = false;
    try {
      scheduled = scheduleLock.tryAcquire(1000L, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
    }
    if (scheduledTask != null) {
      scheduledTask.cancel(false);
    }
    if (scheduled) {
      scheduleLock.release();
    }
  }

  public void schedule2(double s) {
    // Replaces any pending tick with one running tickTask after s seconds on this key's shared
    // scheduler, so 2.7 becomes 2700 ms. If scheduleLock is held, the request is dropped, not
    // queued.
    if (!scheduleLock.tryAcquire()) {
      return;
    }
    if (scheduledTask != null) {
      scheduledTask.cancel(false);
    }
    scheduledTask = schedulers.get(tickerKey).schedule(tickTask, (long) (s * 1000), TimeUnit.MILLISECONDS);
    scheduleLock.release();
  }

  public void refresh() {
    // Cancels the pending tick without taking scheduleLock and runs an asynchronous update on the
    // calling thread, which queues the next tick itself.
    if (scheduledTask != null) {
      scheduledTask.cancel(false);
    }
    update(false, false);
  }

  public int measureTextHeight(String text) {
    // Returns the pixel height of the glyph bounds of text in the view's paint; empty text gives 1
    // instead of 0.
    Rect r2 = new Rect();
    textView.textView.getPaint().getTextBounds(text, 0, text.length(), r2);
    int h2 = r2.height();
    if (h2 == 0) {
      h2 = 1;
    }

    return h2;
  }
}
