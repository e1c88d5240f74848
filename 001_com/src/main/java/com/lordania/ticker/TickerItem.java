/*
 * Drives one ticker entry through repeated ticks. Each advance call reads the latest message for
 * its key and index from the data source and cuts its text into pages that fit the view. It then
 * shows the current page, with an optional side image, or shows a full image with a transition,
 * and schedules the next tick. Ticks run on a single-thread scheduler shared by all items with the
 * same name. A message holding media is split at the "||**||" marker into text and image URL.
 * drawLock lets only one advance draw at a time and timerLock guards the pending task. Work
 * started off the UI thread is posted to it and waited on through the uiDone flag.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import data.TextItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Schedulers, keyed by ticker name, holds one single-thread scheduled executor per name, so all
 * items sharing a name run their delayed ticks on the same thread one after another; no code here
 * removes entries.
 */
@SuppressWarnings("FieldMayBeFinal")
public class TickerItem
{
    //region Constants

    //region fields

    private static ConcurrentHashMap<String, ScheduledExecutorService> Schedulers = new ConcurrentHashMap<>();

    /**
     * Lower bound in seconds for every delay computeSpeed returns; it is also the base image
     * display time when fastScroll is off.
     */
    public static double MinimalSpeed = 2.7;
    /**
     * Base image display time in seconds used instead of MinimalSpeed when fastScroll is set.
     */
    private static double FastSpeed = 7;

    // The main c-tor
    public TickerItem(String name, boolean firstItem, TextItem dataSource, TickerTextView view, String dataKey, String dataType, Long speed, Integer repeatModeWithSpeed, Integer repeatMode, TickerCallback callback, Long duration, Boolean repeat, Long pageGap, int index, int pageCount, Boolean fastScroll)
    {
        // The constructor registers the item with its data source and makes sure a scheduler
        // exists for its name; scheduleNext looks the scheduler up by name and has nothing to
        // schedule on if this step was skipped.
        this.speed = speed;
        this.dataSource = dataSource;
        dataSource.register(this);
        this.view = view;
        this.duration = duration;
        this.name = name;

        // One scheduler per ticker name
        if (Schedulers.get(name) == null) {
            ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
            Schedulers.put(name, ses);
        }

        this.dataKey = dataKey;
        this.dataType = dataType;
        this.repeatModeWithSpeed = repeatModeWithSpeed;
        // A null repeatMode becomes 1, the value advance tests before reporting the end of
        // playback.
        this.repeatMode = repeatMode != null ? repeatMode : 1;
        this.callback = callback;
        this.firstItem = firstItem;
        this.repeat = repeat;
        this.pageGap = pageGap;

        this.index = index;
        this.pageCount = pageCount;

        this.fastScroll = fastScroll;

        // This first read only seeds currentText; advance rereads the message and restarts paging
        // when the text differs.
        this.currentText = dataSource.getText(dataKey, index);

        if (this.currentText != null)
        {
            // Remove media if any, at this stage

            int pos = currentText.indexOf("||**||");
            // Only the part before the marker is kept as text; advance extracts what follows it as
            // the image URL.
            if (pos > -1) {
                this.currentText = this.currentText.substring(0, pos);
            }
        }

        // Both semaphores hold one permit: drawLock admits a single drawing advance, timerLock
        // guards the replacement or cancelling of pendingTask.
        drawLock = new Semaphore(1);
        timerLock = new Semaphore(1);

    }

    /**
     * Cleared when advance takes drawLock and set by stop or by an advance that finds another one
     * drawing; the long steps check it and bail out early.
     */
    public Boolean stopped = false;
    /**
     * imageUrl is the side-image URL of the current message and previousImageUrl that of the
     * message before; advance compares them to decide whether to swap or clear the side image.
     */
    public String imageUrl = "";
    String previousImageUrl = "";

    /**
     * Side image shown in imageContainer next to the text, replaced each time loadImageView runs.
     */
    TickerImageView imageView = null;

    public TextItem dataSource;
    public TickerTextView view;

    private ScheduledFuture<?> pendingTask;
    private TickerCallback callback;
    private Long speed;
    /**
     * Passed unchanged to the load callbacks.
     */
    Long duration;

    /**
     * Text part of the current message without media; segmentStart and segmentEnd are offsets into
     * it.
     */
    String currentText;

    public String name;

    public String dataKey;
    public String dataType;
    public Integer repeatMode;
    private Integer repeatModeWithSpeed;

    /**
     * segmentStart is where the next page begins; segmentEnd is set in advance to segmentStart
     * plus charsPerStep just before nextSegment reads it.
     */
    int segmentStart = 0;
    int segmentEnd = 0;
    /**
     * Character count of one page as computed by computePageBreak; computeSpeed reads it, and in
     * continuous scroll mode also enlarges it.
     */
    private int charsPerStep = 50;

    Semaphore drawLock;
    Semaphore timerLock;

    public Boolean repeat;
    Long pageGap;
    /**
     * Set at construction and read through this.firstItem; inside advance the plain name means the
     * parameter, which says whether the caller is on the UI thread.
     */
    boolean firstItem;

    /**
     * index picks the entry read from the data source; pageCount stretches the delay in
     * computeSpeed when a page gap is set.
     */
    int index;
    int pageCount;
    Boolean fastScroll;
    /**
     * Handshake flag: cleared before work is posted to the UI thread and set by that work when
     * done, while waitForUi polls it.
     */
    Boolean uiDone = false;

    /**
     * Full image currently in imageLayer; showBitmap hands it to animateImage as the old view when
     * the next bitmap arrives.
     */
    TickerImageView currentImageView = null;

    /**
     * Set once the last page of a repeating text or a repeating image has been shown; the next
     * advance then fetches instead of drawing.
     */
    private boolean pageEnded = false;

    //endregion

    //region inner classes
    public interface TickerCallback {
        /**
         * runOnUi tells the callback whether the request comes from advance's UI-thread path,
         * which passes true, or from requestNext, which passes false.
         */
        void requestLoadLater(String name, Long duration, Boolean runOnUi);
        void requestLoadNow(String name, Long duration, Boolean runOnUi);
        /**
         * Called by the first item of a repeating ticker in repeat mode 1 once the data source
         * reports it is finished.
         */
        void onPlaybackFinished();
    }
    //endregion

    //endregion

    private void swapImage(Boolean runOnUi)
    {

        // Load the side image, then make room for it next to the text

        imageView = loadImageView(imageUrl);

        // swapImage first loads the side image, which blocks on its own UI-thread step, then
        // resizes the text view to make room for it.
        uiDone = false;

        // A stop during the load skips the layout; advance checks stopped right after this call
        // and releases drawLock.
        if (stopped) return;

        // On the UI thread the layout runs inline; otherwise it is posted and this thread blocks
        // until the posted code sets uiDone.
        if (runOnUi) {
            layoutForImage();
        } else {
            view.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutForImage();
                    uiDone = true;
                }
            });

            waitForUi();
        }
    }

    /**
     * With a real image (both sides over 1 pixel), the text view loses 205 pixels: 200 for the
     * image width set in loadImageView plus its own 5-pixel margin. A 600-pixel view thus leaves
     * 395 pixels of text. Otherwise the text gets the full size and the image is taken out.
     * Exceptions are swallowed, leaving the old params.
     */
    private void layoutForImage() {
        try {
            if (imageView.imageWidth > 1 && imageView.imageHeight > 1) {
                LinearLayout.LayoutParams lniarLayoutParamsMedia = new LinearLayout.LayoutParams(view.viewWidth - 205, view.viewHeight);
                lniarLayoutParamsMedia.leftMargin = 5;
                view.textView.setLayoutParams(lniarLayoutParamsMedia);
            } else {
                LinearLayout.LayoutParams lniarLayoutParamsMedia = new LinearLayout.LayoutParams(view.viewWidth, view.viewHeight);
                lniarLayoutParamsMedia.leftMargin = 0;
                view.textView.setLayoutParams(lniarLayoutParamsMedia);
                view.imageContainer.removeView(imageView);
            }
        }
        catch (Exception ex) {

        }
    }

    /**
     * The method gets a line height from the text's glyph bounds plus 10 pixels and divides the
     * view height by it to get a line count. It then walks the text line by line, growing each
     * line one character at a time until it overflows the text view's width or ends in CR or LF,
     * and cuts back to the last space so no word is split. The offset reached after the last line
     * becomes charsPerStep.
     */
    private void computePageBreak(String text) {

        /*
            Calculate how many characters of text fit into the lines
            that the view height can show, and store it in charsPerStep.
         */

        int maxWidthAllowed;
        int maxNbLine;
        int lineStart = 0;
        int i;

        if (view.scrollMode.equals(ScrollTextView.CONTINUOUS_SCROLL)) {
            // Continuous scroll shows all the remaining text as one step.
            charsPerStep = text.length();
        } else {
            maxWidthAllowed = view.textView.getLayoutParams().width;
            maxNbLine = measureTextHeight(text);
            maxNbLine += 10;    // Assume line spacing 10 pixels

            // Example: a 120-pixel view and a 20-pixel glyph height give 120 / (20 + 10) = 4
            // lines.
            maxNbLine = view.viewHeight / maxNbLine;

            // A line taller than the view gives 0, raised to 1 so at least one line is taken.
            if (maxNbLine == 0) {
                maxNbLine = 1;
            }

            i = 0;
            while (i < maxNbLine) {
                int currentChar = lineStart;
                Boolean brkFound = false;

                // Loop until the boundary of line or text is reached
                while (currentChar < text.length() && !brkFound) {
                    currentChar = ++currentChar;
                    // Each pass measures the chunk from lineStart to currentChar, so the width is
                    // rechecked for every added character.
                    String textChunk = text.substring(lineStart, currentChar);
                    float textSize = view.textView.getPaint().measureText(textChunk);
                    char[] textChunkChars = textChunk.toCharArray();
                    // A newline that ends the chunk stays in the line, and the next line starts
                    // right after it.
                    if (textSize > maxWidthAllowed || isLineBreak(textChunkChars[textChunkChars.length - 1])) {

                        if (currentChar <= 0)
                            continue;

                        if (!isLineBreak(textChunkChars[textChunkChars.length - 1])) {
                            // On overflow the last char is dropped. Example: chunk "hello wor"
                            // overflows at the final r, so currentChar goes 9 → 8. The char at 8
                            // is r, not a space, and the last space is at 5, so 9 - 1 - 5 = 3
                            // chars are stripped and the line ends at 5.
                            --currentChar;
                            String character = text.substring(currentChar, currentChar + 1);
                            if (!character.equals(" ")) {
                                // try to find most recent space first
                                int spaceIndex = textChunk.lastIndexOf(" ");
                                if (spaceIndex > 0) {
                                    int charsToStripOff = textChunk.length()
                                            - 1 - spaceIndex;

                                    currentChar -= charsToStripOff;
                                }
                            }
                        }

                        brkFound = true;
                    }
                }

                // The next line starts where this one stopped; once the text is used up, further
                // passes leave lineStart at the text length.
                lineStart = currentChar;
                ++i;
            }
            // The count is relative to the text passed in, which advance takes from segmentStart
            // on, so segmentStart + charsPerStep is an offset into currentText.
            charsPerStep = lineStart;
        }
    }

    /**
     * The method returns the page from segmentStart to segmentEnd, trimmed, and moves segmentStart
     * to segmentEnd. Once segmentEnd reaches the end, the rest is returned untrimmed and
     * segmentStart wraps to 0 so the text starts over. A repeating item also marks pageEnded.
     * Example: with 120 chars and 50-char pages the calls give 0–50, 50–100, then 100–120 and
     * wrap.
     */
    private String nextSegment(String text) {
        String result;

        if (this.segmentEnd < text.length()) {
            result = text.substring(this.segmentStart, this.segmentEnd);
            result = result.trim();
            this.segmentStart = this.segmentEnd;
        } else {
            result = text.substring(this.segmentStart, text.length());
            this.segmentStart = 0;
            if (this.repeat) {
                this.pageEnded = true;
            }
        }

        return result;
    }

    /**
     * Only CR and LF end a line early in computePageBreak; other characters break only on width.
     */
    private Boolean isLineBreak(Character arg) {

        if (arg == '\n' || arg == '\r') {
            return true;
        }

        return false;
    }

    /**
     * Clears pageEnded first so the next advance draws rather than fetching again. The first item,
     * or any item without a page gap, asks for an immediate load; the others ask for a deferred
     * one.
     */
    private void requestFetch(Boolean runOnUi) {

        this.pageEnded = false;

        if (this.firstItem || this.pageGap == null) {
            this.callback.requestLoadNow(this.name, this.duration, runOnUi);
        } else {
            this.callback.requestLoadLater(this.name, this.duration, runOnUi);
        }
    }

    /**
     * Gives the text view back the full view size and takes the side image out of the container;
     * it touches views, so advance runs it inline only for the first item and posts it otherwise.
     */
    private void clearImage() {
        // Do this only the first time it needs to be cleared
        if (this.previousImageUrl != "") {
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(view.viewWidth, view.viewHeight);
            p2.leftMargin = 0;
            view.textView.setLayoutParams(p2);
            view.imageContainer.removeView(imageView);
        }

    }

    /**
     * Loads the bitmap sized to the view, then passes it to animateImage, inline on the UI thread
     * or posted and waited for otherwise. It returns false only when no bitmap came back, so
     * advance retries. A stop during loading returns true, so advance takes its stopped path
     * instead. The new view becomes currentImageView before the animation runs.
     */
    private Boolean showBitmap(String url, Boolean runOnUi) {
            Bitmap newBitmap = this.dataSource.loadBitmap(url, view.viewWidth, view.viewHeight, runOnUi);

            if (this.stopped) {
                return true;
            }

            if (newBitmap == null){
                return false;
            }

            final TickerImageView oldImageView = this.currentImageView;
            final TickerImageView newImageView = new TickerImageView(this.firstItem, view.getContext(), null);

            this.currentImageView = newImageView;

            if (runOnUi) {
                this.animateImage(oldImageView, newImageView, newBitmap);
            } else {
                this.uiDone = false;

                final Bitmap finalNewBitmap = newBitmap;
                view.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateImage(oldImageView, newImageView, finalNewBitmap);

                        uiDone = true;
                    }
                });

                waitForUi();
            }

        return true;
    }

    /**
     * The method adds the new view to imageLayer with a height that fits the bitmap. For scroll
     * modes 1 to 4 it starts a fade, zoom-and-fade, slide-from-left or slide-from-below
     * transition. A null bitmap only removes the old view. Any exception is swallowed, leaving the
     * layer as it was when it failed.
     */
    private void animateImage(TickerImageView oldImageView, TickerImageView newImageView, Bitmap newBitmap) {
        // Without a transition, the previous image is removed right away;
        // otherwise the transition listener removes it when the animation ends.

        try {
            if (oldImageView != null && !this.view.scrollMode.equals(1L) && !this.view.scrollMode.equals(2L) &&
                    !this.view.scrollMode.equals(3L) && !this.view.scrollMode.equals(4L)) {
                view.imageLayer.removeView(oldImageView);
            }

            if (newBitmap != null) {
                newImageView.setimagefromweb(newBitmap);

                // Any other horizontal alignment keeps the view's current scale type.
                if (view.horizontalAlignment.equals("Center")) {
                    newImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (view.horizontalAlignment.equals("Left")) {
                    newImageView.setScaleType(ImageView.ScaleType.FIT_START);
                } else if (view.horizontalAlignment.equals("Right")) {
                    newImageView.setScaleType(ImageView.ScaleType.FIT_END);
                }

                int imageMaxHeight;
                // Without a page gap, or with fastScroll, the image takes the view width and the
                // height its aspect ratio gives, capped at the view height. Example: a 400x100
                // view and an 800x100 bitmap give min(100, 400 * 100 / 800) = 50. With a page gap
                // it is sized to the text instead.
                if (this.pageGap == null || this.fastScroll) {
                    imageMaxHeight = view.viewHeight;
                    int newBitmapHeight = newBitmap.getHeight();
                    int newBitmapWidth = newBitmap.getWidth();
                    if (newBitmapHeight != 0 && newBitmapWidth != 0) {
                        imageMaxHeight = Math.min(imageMaxHeight, (view.viewWidth * newBitmapHeight) / newBitmapWidth);
                    }

                } else {
                    // Example: a 20-pixel text size gives a 24-pixel image height.
                    double textSize = (double) view.textView.getTextSize();
                    imageMaxHeight = (int) (textSize * 1.2);
                }


                FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(view.viewWidth, imageMaxHeight);
                // Gravity stays centered unless the alignment is Top, Center or Bottom; a null
                // alignment keeps the default.
                p3.gravity = Gravity.CENTER_VERTICAL;
                if (view.verticalAlignment != null) {
                    if (view.verticalAlignment.equals("Top")) {
                        p3.gravity = Gravity.TOP;
                    } else if (view.verticalAlignment.equals("Center")) {
                        p3.gravity = Gravity.CENTER_VERTICAL;
                    } else if (view.verticalAlignment.equals("Bottom")) {
                        p3.gravity = Gravity.BOTTOM;
                    }
                }

                newImageView.setLayoutParams(p3);

                this.view.imageLayer.addView(newImageView);

                // Mode 0 and modes above 4 start no animation; for them the old view was already
                // removed above.
                if (!view.scrollMode.equals(0L)) {

                    switch (view.scrollMode.intValue()) {
                        case 1 :
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(500);
                            // Each end listener receives the old view, possibly null, and removes
                            // it only after the new view has finished its transition; a null old
                            // view posts nothing.
                            alphaAnimation.setAnimationListener(new FadeEndListener(TickerItem.this, oldImageView));
                            newImageView.startAnimation(alphaAnimation);
                            break;

                        case 2 :
                            AnimationSet zoomIn = new AnimationSet(true);

                            zoomIn.setAnimationListener(new ScaleFadeEndListener(TickerItem.this, oldImageView));

                            // Grows the image from half size to full around its top-left corner
                            // while fading it in, with 1000 ms set on the whole set.
                            zoomIn.addAnimation(new ScaleAnimation(0.5f,
                                    1f,
                                    0.5f,
                                    1f)
                            );

                            zoomIn.addAnimation(new AlphaAnimation(0, 1));
                            zoomIn.setDuration(1000);

                            newImageView.startAnimation(zoomIn);
                            break;

                        case 3 :
                            // Example: a 50-pixel-high image starts at x = -60 and slides right
                            // into place while fading in over 850 ms.
                            int xAxisLocation = (int)(-1.2 * (double) imageMaxHeight);
                            
                            AnimationSet slideLeft = new AnimationSet(true);
                            slideLeft.setAnimationListener(new SlideHorizontalEndListener(TickerItem.this, oldImageView));

                            TranslateAnimation translate = new TranslateAnimation(xAxisLocation, 0, 0, 0);
                            translate.setDuration(850);
                            slideLeft.addAnimation(translate);

                            AlphaAnimation slideAlpha = new AlphaAnimation(0, 1);
                            slideAlpha.setDuration(850);

                            slideLeft.addAnimation(slideAlpha);

                            newImageView.startAnimation(slideLeft);


                            break;

                        case 4 :
                            // Example: a 50-pixel-high image starts 60 pixels below its place and
                            // slides up while fading in over 850 ms.
                            int yAxisLocation = (int)(1.2 * (double) imageMaxHeight);
                            AnimationSet slideTop = new AnimationSet(true);
                            slideTop.setAnimationListener(new SlideVerticalEndListener(TickerItem.this, oldImageView));

                            TranslateAnimation vetical = new TranslateAnimation(0, 0, yAxisLocation, 0);
                            vetical.setDuration(850);
                            slideTop.addAnimation(vetical);

                            AlphaAnimation alpha = new AlphaAnimation(0, 1);
                            alpha.setDuration(850);
                            slideTop.addAnimation(alpha);

                            newImageView.startAnimation(slideTop);
                            break;
                    }
                }

            }

            else {
                if (oldImageView != null) {
                    view.imageLayer.removeView(oldImageView);
                }
                return;
            }

            // If a later showBitmap has already replaced currentImageView by the time this runs,
            // the view just added is taken back out so only the newest image stays.
            if (newImageView != this.currentImageView) {
                this.view.imageLayer.removeView(newImageView);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Polls uiDone every 5 ms with no timeout; an interrupt is printed and the wait goes on.
     * Activity.runOnUiThread runs its action at once when already on the UI thread, so there the
     * wait ends immediately. From any other thread it blocks until the posted action sets the
     * flag.
     */
    private void waitForUi() {
        while (!this.uiDone) {

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the delay in seconds before the next tick. Images start from a fixed base, and text
     * from the page length. The base is raised to MinimalSpeed, divided by speed / speedFactor /
     * 100, stretched per page when a page gap is set, and floored at MinimalSpeed again.
     */
    private double computeSpeed(boolean imageSpeed) {
        double speed1;

        if (imageSpeed) {
            if (this.fastScroll) {
                speed1 = FastSpeed;
            } else {
                speed1 = MinimalSpeed;
            }

        } else {
            // The display time grows with the length of the text.

            if (this.charsPerStep <= 75) {
                // Short pages get 1 second per 10 chars, longer ones 1 second per 18: 50 chars
                // give 5, 90 chars give 5.
                speed1 = ((double) this.charsPerStep) / 10;
            } else {
                speed1 = ((double) this.charsPerStep) / 18;
            }

            if (view.scrollMode.equals(ScrollTextView.CONTINUOUS_SCROLL)) {
                // Char per step is scaled by the ratio of the view width over the total text width

                int maxWidthAllowed = view.textView.getLayoutParams().width;
                float textSize = view.textView.getPaint().measureText(currentText);
                if (textSize > 0) {
                    // This writes back into charsPerStep, which computePageBreak sets again next
                    // tick. Example: 100 chars, a 300-pixel width and 600 pixels of text give 100
                    // + 100 * 300 / 600 = 150, hence 15 seconds.
                    this.charsPerStep = (int) (this.charsPerStep + this.charsPerStep * maxWidthAllowed / textSize);
                }

                speed1 = ((double) this.charsPerStep) / 10;

            }
        }

        speed1 = Math.max(MinimalSpeed, speed1);

        int speedFactor = 1;
        // Values 1 and 2 double or quadruple the final delay by shrinking the divisor; other
        // values leave it unchanged.
        if (this.repeatModeWithSpeed != null) {
            switch (this.repeatModeWithSpeed.intValue()) {
                case 1 : speedFactor = 2;
                    break;
                case 2 : speedFactor = 4;
                    break;
            }

        }

        // A null speed is stored as 0, which the next steps replace by 0.005, making the delay 200
        // times the base.
        if (speed == null) {
            speed = 0L;
        }
        // Example: a 5-second base, speed 100 and repeatModeWithSpeed 1 give 100 / 2 / 100 = 0.5,
        // so 5 / 0.5 = 10 seconds.
        double speed2 = ((double) speed) / speedFactor / 100;

        // Might be zero.
        speed2 = (speed2 == 0) ? 0.005 : speed2;
        speed1 = speed1 / speed2;

        if (this.pageGap != null) {
            // extraSteps is fixed before the loop, so each page adds 10 % of the unstretched
            // delay: 10 seconds over 3 pages becomes 13.
            double extraSteps = speed1 * 0.1;
            for (int i = 0; i < this.pageCount; ++i) {
                speed1 += extraSteps ;
            }
        }

        return Math.max(TickerItem.MinimalSpeed, speed1);
    }

    //region public methods

    //region Semaphore Locking

    public void stop()
    {
        // stop waits up to one second for timerLock so it does not cancel while scheduleNext swaps
        // pendingTask, but it goes on even without the lock. It releases only a permit it actually
        // took. stopped is set only when a task has been scheduled at least once, and the cancel
        // does not interrupt a running advance.
        Boolean locked = false;
        try {
            locked = this.timerLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex)
        {
        }

        if (this.pendingTask != null) {
            this.pendingTask.cancel(false);
            this.stopped = true;
        }

        if (locked) {
            this.timerLock.release();
        }
    }

    /**
     * Only repeating items fetch, and the fetch reports runOnUi as false.
     */
    public void requestNext() {
        if (this.repeat) {
            this.requestFetch(false);
        }
    }

    /**
     * Cancels the pending tick, then draws at once on the UI thread as a first item; that advance
     * clears stopped once it gets drawLock.
     */
    public void stopAndRefresh() {
        this.stop();

        view.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                advance(true, false);
            }
        });
    }

    /**
     * Same locking and cancel as stop, but stopped is left alone, so a running advance carries on
     * and can schedule again.
     */
    public void cancelPending() {

        Boolean locked = false;
        try {
            locked = this.timerLock.tryAcquire(1000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex)
        {
        }

        if (this.pendingTask != null) {
            this.pendingTask.cancel(false);
        }

        if (locked) {
            this.timerLock.release();
        }
    }

    //endregion
    //

    public TickerImageView loadImageView(String imageUrl) {

        // loadImageView creates a side image 200 pixels wide and view high. On the UI thread it
        // removes the current side image and inserts the new one first in imageContainer when it
        // reports both sides over 1 pixel. The caller blocks until then, and the view is returned
        // even if it was not added; layoutForImage handles that case.
        final TickerImageView image = new TickerImageView(this.firstItem, view.getContext(), null);

        image.setimagefromweb2(imageUrl, 200, view.viewHeight, 0L, null);

        // wait for the image to be laid out on the UI thread

        this.uiDone = false;

        view.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    int screenHeight = view.viewHeight;
                    int imageHeight = image.imageHeight;
                    int imageWidth = image.imageWidth;

                    if (TickerItem.this.imageView != null) TickerItem.this.view.imageContainer.removeView(TickerItem.this.imageView);

                    if(imageWidth > 1 && imageHeight > 1) {

                        int finalHeight = screenHeight;  // Fill height proportionally to max screen height

                        if (imageHeight != 0 && imageWidth != 0) {
                            // Keeps the aspect ratio at 200 pixels wide: a 400x300 image gives 200
                            // * 300 / 400 = 150, capped at the view height.
                            finalHeight = Math.min(finalHeight, (200 * imageHeight) / imageWidth);
                        }

                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(200, finalHeight);
                        imageLayoutParams.leftMargin = 0;
                        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        if (view.verticalAlignment != null) {
                            if (view.verticalAlignment.equals("Top")) {
                                imageLayoutParams.gravity = Gravity.TOP;
                            } else if (view.verticalAlignment.equals("Center")) {
                                imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (view.verticalAlignment.equals("Bottom")) {
                                imageLayoutParams.gravity = Gravity.BOTTOM;
                            }
                        }

                        image.setLayoutParams(imageLayoutParams);

                        if (TickerItem.this.imageView != null) TickerItem.this.view.imageContainer.removeView(TickerItem.this.imageView);

                        TickerItem.this.view.imageContainer.addView(image, 0);

                    }
                }
                catch (Exception ex) {
                }

                // Set outside the try so a layout exception cannot leave the waiting thread
                // polling forever.
                uiDone = true;
            }
        });

        waitForUi();

        return image;
    }

    /**
     * Height of the tight glyph bounds of the whole string in the text view's paint, never below 1
     * pixel; empty text gives 1.
     */
    public int measureTextHeight(String text) {
        Rect bounds = new Rect();

        // TextView's paint object is accessible directly
        TextPaint paint = view.textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int height = bounds.height();
        return  Math.max(height, 1);
    }

    /**
     * One tick, taken under drawLock. A repeating page that has ended fetches new data, and a
     * finished data source reports end of playback. Otherwise the message is shown: nothing for
     * null, a full image for an image URL, or the next page of text with an optional side image.
     * The next tick is then scheduled. The firstItem parameter true means the caller is on the UI
     * thread, so UI work runs inline; otherwise it is posted and waited on. Each return after
     * taking drawLock releases it first.
     */
    public void advance(Boolean firstItem, Boolean forceSwapScrollViewText)  {

        // Access the drawing semaphore
        try {
            // A zero wait makes the attempt fail at once while another advance holds the lock.
            if(!drawLock.tryAcquire(0, TimeUnit.SECONDS)) {

                // Advance is called during an animation (page auto-scroll)
                // 1) Ask the ongoing draw to stop
                this.stopped = true;

                // 2) Reschedule the ongoing animation
                if (this.drawLock.tryAcquire(1, TimeUnit.SECONDS)) {
                    this.drawLock.release();
                }
                // The permit taken while waiting is released at once, and the retry comes one
                // second later instead of drawing now.
                this.scheduleNext(1);

                return;
            }
        } catch (Exception ex) {
            // An interrupt while checking the lock drops this tick without scheduling another.
            return;
        }

        // Lock Acquired

        this.stopped = false;

        // check for repeat
        if (this.repeat && this.pageEnded) {
            // requestFetch clears pageEnded, so the tick after the fetch draws again.
            this.drawLock.release();
            this.requestFetch(true);
            return;
        }

        // Playback is finished when the data source has nothing more to show
        if (this.firstItem && this.repeat && this.repeatMode.equals(1) && this.dataSource.isFinished()) {

            // No next tick is scheduled on this path.
            this.callback.onPlaybackFinished();
        }

        else {
            // Take the latest version of the text downloaded
            String msg = this.dataSource.getText(this.dataKey, this.index);

            // A null message clears any full image and polls again after one second; once stopped,
            // nothing is scheduled.
            if (msg == null) {
                if (!stopped) {
                    // Remove the current image

                    if (currentImageView != null) {
                        // The first item is on the UI thread and removes inline; the others post
                        // the removal and wait for it.
                        if (firstItem) {
                            try {
                                this.view.imageLayer.removeView(currentImageView);
                                currentImageView = null;
                            } catch (Exception ex) {

                            }
                        } else {
                            this.uiDone = false;

                            view.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        view.imageLayer.removeView(currentImageView);
                                        currentImageView = null;

                                    } catch (Exception ex) {

                                    }
                                    uiDone = true;
                                }
                            });

                            waitForUi();
                        }
                    }
                    this.scheduleNext(1);
                }
            } else {

                // After clearing the full image, an empty message still goes through the checks
                // below.
                if (msg.isEmpty()) {
                    // empty message to clear display.

                    if (currentImageView != null) {

                        if (firstItem) {
                            try {
                                this.view.imageLayer.removeView(currentImageView);
                                currentImageView = null;
                            } catch (Exception ex) {

                            }
                        } else {
                            this.uiDone = false;

                            view.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        view.imageLayer.removeView(currentImageView);
                                        currentImageView = null;
                                    } catch (Exception ex) {

                                    }
                                    uiDone = true;
                                }
                            });

                            waitForUi();
                        }
                    }
                }

                // Is it an image only ?
                if (TextUtil.isImageUrl(msg)) {

                    // When no bitmap could be loaded and the item is not stopped, the draw is
                    // retried: immediately for the first item, after one second for the others.
                    if (!this.showBitmap(msg, firstItem) && !this.stopped) {
                        this.drawLock.release();

                        if (firstItem) {
                            this.scheduleNext(0);
                        } else {
                            this.scheduleNext(1);
                        }

                        return;
                    }

                    if (this.stopped) {
                        this.drawLock.release();
                        return;
                    }

                    // A repeating image counts as one page: the tick after the image delay fetches
                    // new data. A non-repeating image schedules nothing.
                    if (this.repeat) {
                        this.pageEnded = true;
                        double imageSpeed = this.computeSpeed(true);
                        this.scheduleNext(imageSpeed);
                    }

                } else {

                    // Get the message without the media Url
                    int pos = msg.indexOf("||**||");
                    // Example: "News||**||pic" gives the text "News" and the image URL "pic".
                    String newText = pos > -1 ? msg.substring(0, pos) : msg;

                    // Get image (if any)

                    this.previousImageUrl = this.imageUrl;
                    this.imageUrl = "";

                    if (pos > -1) {
                        this.imageUrl = msg.substring(pos + "||**||".length());
                    }

                    // If we have a new text item, reset the segment values.
                    if (!newText.equals(this.currentText)) {
                        // Only new text restarts paging at the first character; identical text
                        // keeps segmentStart, so successive ticks page through it.
                        this.currentText = newText;
                        this.segmentStart = 0;
                    }

                    String newImageUrl = this.imageUrl;
                    if (!newImageUrl.equals(this.previousImageUrl)) {
                        // A side image is used only without a page gap; with a page gap, or when
                        // the URL became empty, the side image is cleared instead.
                        if (!newImageUrl.isEmpty() && this.pageGap == null) {
                            swapImage(firstItem);

                            if (this.stopped) {
                                this.drawLock.release();
                                return;
                            }
                        } else {
                            // We have removed the image, clear the layout
                            if (firstItem) {
                                try {
                                    this.clearImage();
                                } catch (Exception ex) {

                                }
                            } else {
                                this.uiDone = false;

                                view.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            clearImage();
                                        } catch (Exception ex) {

                                        }
                                        uiDone = true;
                                    }
                                });

                                waitForUi();
                            }
                        }
                    }

                    // determine the string value of the next text "step"

                    try {
                        // Pages are measured on the text from segmentStart on; a failure leaves
                        // charsPerStep at its last value.
                        String newText2 = this.currentText.substring(this.segmentStart, this.currentText.length());
                        this.computePageBreak(newText2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Example: segmentStart 100 and charsPerStep 40 give the page of characters
                    // 100 to 140.
                    this.segmentEnd = this.segmentStart + this.charsPerStep;

                    try {
                        newText = this.nextSegment(newText);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Runs after paging because it reads the charsPerStep just computed.
                    double speed1 = this.computeSpeed(false);

                    // The view is updated only when the page differs from what is shown, or when a
                    // redraw is forced in a scrolling mode; the next tick is scheduled either way.
                    if (!this.view.textView.getText().toString().equals(newText)
                            || forceSwapScrollViewText && !this.view.scrollMode.equals(0L)) {

                        if (firstItem) {
                            try {
                                this.view.setDefilementText(newText.trim(), speed1, false);

                            } catch (Exception ex) {
                            }

                        } else {
                            this.uiDone = false;

                            // The page and the delay go to the posted action through effectively
                            // final locals.
                            String currentText2 = newText;
                            this.view.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        view.setDefilementText(currentText2.trim(), speed1, false);
                                    } catch (Exception ex) {

                                    }
                                    uiDone = true;
                                }
                            });

                            waitForUi();
                        }
                    }

                    if (!this.stopped) {

                        this.scheduleNext(speed1);
                    }
                }
            }
        }

        this.drawLock.release();
    }

    /**
     * Replaces the pending tick with one that runs after delay seconds on this name's scheduler,
     * e.g. 2.5 becomes 2500 ms. When timerLock is busy the call is dropped rather than waiting.
     * The old task is cancelled without interrupting it.
     */
    public void scheduleNext(double delay) {

        if(!this.timerLock.tryAcquire()) return;

        if (this.pendingTask != null) {
            this.pendingTask.cancel(false);
        }

        this.pendingTask = TickerItem.Schedulers.get(this.name).schedule(advanceTask, (long) (delay * 1000), TimeUnit.MILLISECONDS);

        this.timerLock.release();
    }

    /**
     * Runs on the scheduler thread, so advance gets firstItem false and posts its UI work.
     */
    Runnable advanceTask = new Runnable()
    {
        @Override
        public void run()  {
            advance(false, false);
        }
    };

    // Advances on the UI thread
    Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()  {
            view.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    advance(true, false);
                }
            });
        }
    };

    /**
     * Cancels the pending tick without taking timerLock and runs a tick right away on the calling
     * thread, treated as off the UI thread so UI work goes through runOnUiThread.
     */
    public void reset() {
        if (this.pendingTask != null) {
            this.pendingTask.cancel(false);
        }

        advance(false, false);
    }



    //endregion


}
