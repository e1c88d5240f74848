/*
 * Shows one line of ticker text inside a horizontal scroll view, turns inline span markup into
 * Android text styles and plays an entry effect when the text is set. setup must run first,
 * because it builds the frame, container and text view that every other setter uses; the text view
 * is a ScrollTextView when effect is 5. setDefilementTextPrincipal sorts the text by its
 * placeholders or markers, then setDefilementText builds spans through buildStyledText and passes
 * them to applyEffect, which animates and sets the text. Date text is refilled from the scheduler
 * clock by a Timer whose task posts redraw to the UI thread, and each redraw schedules the next,
 * guarded by a one-permit semaphore and stopped on detach. As an OrderedTask the view sorts by its
 * order field, and execute brings it to the front.
 */
package com.lordania.ticker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.ticker.HorizontalScrollAnimation;
import app.player.ticker.OrderedTask;

import com.lordania.engine.PlayerMainActivity;
import com.lordania.engine.PlayerScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to hold a {@link HorizontalScrollAnimation} in order to
 * make a text defilement
 *
 */
public class TickerTextView extends HorizontalScrollView implements
        OrderedTask {

    /**
     * Created in setup with this view and the paused value; effect 3 restarts it after resetWidth.
     */
    private HorizontalScrollAnimation animation;
    /**
     * The constructor casts the context, so it throws ClassCastException unless the context is a
     * PlayerMainActivity; used for runOnUiThread and the ticker fragment's feed fields.
     */
    PlayerMainActivity activity;
    /**
     * Set by setup and used as the text view's fixed layout size; effect 4 uses height as the
     * starting offset of its slide.
     */
    public int width;
    public int height;
    public LinearLayout container;
    public TextView textView;
    public FrameLayout frame;
    /**
     * Created on demand by scheduleRefresh, then cancelled and set back to null on detach.
     */
    public Timer timer = null;
    /**
     * Picked by setDefilementTextPrincipal from the text's content; setDefilementText branches on
     * it to choose where the shown text comes from.
     */
    public enum TextKind {
        TEXTE,
        DATE,
        CONTENT_PLAYING,
        COMING_NEXT,
        URL_IMAGE
    }
    /**
     * 0 means no entry animation and 1 to 5 select the cases in applyEffect; setup and setEffect
     * clamp negatives to 0, and the value 5 at setup time makes the text view a ScrollTextView.
     */
    public Long effect = 0L;
    public TextKind textKind = TextKind.TEXTE;
    public String horizontalAlignment = "";
    /**
     * Read by applyPadding, which reacts only to "Top" and "Bottom".
     */
    public String verticalAlignment = "";
    /**
     * When true, scheduleRefresh stops before scheduling another date refresh.
     */
    boolean paused = false;
    /**
     * Reset to "" by setup; the DATE branch skips rendering when the formatted text equals it.
     */
    String lastText = "";
    /**
     * Last text given to setDefilementTextPrincipal; redraw renders it again without animation.
     */
    private String principalText = "";
    /**
     * These three flags can only turn true in setTextdecoration, so a style once applied stays on
     * for later calls.
     */
    boolean underline = false;
    boolean bold = false;
    boolean italic = false;
    Boolean scrollEnabled;
    public Integer order = 0;
    /**
     * scrollMode and speed only feed the duration computed in scrollText.
     */
    Integer scrollMode;
    Long speed;
    /**
     * One permit, so only one scheduleRefresh at a time can create, purge or schedule on the
     * timer.
     */
    public Semaphore lock;



    /**
     * setup must be called before any method that touches textView, since that field stays null
     * until then.
     */
    public TickerTextView(Context context, Boolean scrollable) {
        super(context);
        activity = (PlayerMainActivity) context;
        scrollEnabled = scrollable;
        lock = new Semaphore(1);
    }

    /**
     * "ltr" gives ALIGN_NORMAL and "rtl" gives ALIGN_OPPOSITE; any other value keeps the
     * ALIGN_NORMAL default.
     */
    private AlignmentSpan.Standard directionAlignment(String v) {
        AlignmentSpan.Standard alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);

        switch (v) {
            case "ltr":
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                break;
            case "rtl":
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                break;
        }

        return alignmentSpan;
    }

    /**
     * Padding is proportional to the given size: for 100, paddingD is round(400/500.0)=1 and
     * paddingU is round(900/500.0)=2. Only "Bottom" and "Top" set padding; other alignments leave
     * the current padding as it is.
     */
    private void applyPadding(int viewHeight){
        int paddingD = (Math.round((viewHeight * 4) / 500.0f));
        int paddingU = (Math.round((viewHeight * 9) / 500.0f));
        textView.setIncludeFontPadding(false);
        if(verticalAlignment.equals("Bottom")) {
            textView.setPadding(0, 0, 0, paddingU);
        } else if(verticalAlignment.equals("Top")) {
            textView.setPadding(0, paddingD, 0, 0);
        }
    }

    /**
     * Effects 2 and 5 return early because they set the text themselves; every other value,
     * including those outside 1 to 5, ends at the setText at the bottom.
     */
    private void applyEffect(String text, Double time, SpannableStringBuilder builder){
        if (!effect.equals(0L)) {

            switch (effect.intValue()) {
                case 1:
                    Animation a = new AlphaAnimation(0.0f, 1.0f);
                    a.setDuration(700);
                    this.textView.startAnimation(a);
                    break;
                case 2:
                    AnimationSet disappearSet = new AnimationSet(true);
                    disappearSet.addAnimation(
                            new ScaleAnimation(
                                    1.0f, 0.5f, //Start and end values for the X axis scaling
                                    1.0f, 0.5f)); //Start and end values for the Y axis scaling
                    disappearSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                    disappearSet.setDuration(1000);

                    AnimationSet appearSet = new AnimationSet(true);
                    appearSet.addAnimation(
                            new ScaleAnimation(
                                    0.5f, 1.0f, //Start and end values for the X axis scaling
                                    0.5f, 1.0f)); //Start and end values for the Y axis scaling
                    appearSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                    appearSet.setDuration(1000);

                    // The text is set between the two starts, so it is the new text that scales
                    // and fades in.
                    textView.startAnimation(disappearSet);
                    textView.setText(builder);
                    textView.startAnimation(appearSet);
                    return;
                case 3:
                    // Case 3 reuses the shared field animation, resized before each start.
                    this.animation.resetWidth();
                    textView.startAnimation(animation);
                    break;
                case 4:
                    AnimationSet set = new AnimationSet(true);

                    // This local variable shadows the field of the same name, so the field is left
                    // untouched; the text slides up from height pixels below while fading in over
                    // 850 ms.
                    Animation animation = new TranslateAnimation(0, 0, height, 0);
                    set.addAnimation(animation);
                    animation.setDuration(850);

                    animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(850);
                    set.addAnimation(animation);
                    this.textView.startAnimation(set);
                    break;
                case 5:
                    // Scrolling needs the ScrollTextView, so this path depends on effect having
                    // been 5 when setup ran.
                    scrollText(time, builder, text);
                    return;
            }
        }
        this.textView.setText(builder);
    }

    /**
     * Width of one space at 64 px with a default Paint, found as the width of "a a" minus that of
     * "aa" so that the side bearings of the letters cancel out.
     */
    private float getWidthSpace(){
        Paint p = new Paint();
        float textSize = 64.f;
        p.setTextSize(textSize);
        float widthA = p.measureText("aa", 0, 2);
        float widthAA = p.measureText("a a", 0, 3);
        return widthAA - widthA;
    }

    /**
     * The text is always set, but blank text does not restart the scroll. A caller-given time is
     * used as is; otherwise one is derived from the text length, the view width and the speed.
     */
    private void scrollText(Double time, SpannableStringBuilder builder, String text) {
        ScrollTextView stv = (ScrollTextView)this.textView;
        this.textView.setText(builder);
        if (!text.trim().isEmpty()) {
            if (time == null) {
                // The duration grows with the text length, extended in proportion to the view width
                double textCount = text.length();
                int largeurTickerTV = stv.getLayoutParams().width;
                float textWidth = stv.getPaint().measureText(text);
                if (textWidth > 0) {
                    // Example: 50 characters, layout width 1000 and text width 2000 give 50 +
                    // 1000*50/2000 = 75.
                    textCount += largeurTickerTV * textCount / textWidth;
                }

                // Continuing the example, 75/10 gives 7.5 seconds of bonus, floored at 2.7.
                double bonusSeconds = Math.max(2.7, textCount / 10);
                // Scroll modes 1 and 2 halve the speed through divisor 2; any other mode, null
                // included, uses divisor 1.
                int scroolMode = (scrollMode != null && (scrollMode == 1 || scrollMode == 2)) ? 2 : 1;
                if(speed == null) speed = 0L;
                // With speed 50 and mode 1, 50/2/100 gives 0.25, so time is max(2.7, 7.5/0.25) =
                // 30 seconds, passed on as 30000 ms; a speed of 0 or null falls back to 0.005,
                // giving 1500 seconds.
                double scrollSpeed = (double) speed / scroolMode  / 100;
                if (scrollSpeed == 0)
                    scrollSpeed = 0.005;
                time = Math.max(2.7, bonusSeconds / scrollSpeed);
            }

            stv.restartScroll((int)(time * 1000));
        }
    }

    /**
     * AbsoluteSizeSpan with one argument is in pixels; a value that doesn't parse gives 5 px
     * through parsePixels.
     */
    private CharacterStyle fontSizeSpan(String v) {
        int sz = parsePixels(v);
        return new AbsoluteSizeSpan(sz);
    }

    // Turns "#RRGGBBAA" into 0xAARRGGBB
    private long parseColor(String colors) {
        // The value needs at least nine characters, or substring throws here before the try.
        // Example: "#ff000080" becomes "0x80ff0000", i.e. alpha 0x80 over red.
        colors = "0x" + colors.substring(7, 9) + colors.substring(1, 7);
        long l = 0;
        try {
            // A decode failure leaves 0, which as an int color is fully transparent.
            l = Long.decode(colors);
        } catch (Exception ignored){}
        return l;
    }

    /**
     * Fills the placeholders from PlayerScheduler.currentTimeWithGap() in the default time zone
     * and locale.
     */
    private String formatDate(String defilement) {
        String value = defilement;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PlayerScheduler.currentTimeWithGap());

        // 12-hour output is used only when [AM/PM] appears; HOUR 0 is shown as 12, so 00:05 gives
        // "12" and "AM".
        if (value.contains("[AM/PM]")) {
            int x = calendar.get(Calendar.HOUR);
            value = value.replace("[Hour]", Integer.toString(x == 0 ? 12 : x));
            value = value.replace("[AM/PM]", calendar.get(Calendar.AM_PM) == 1 ? "PM" : "AM");
        } else {
            // Without [AM/PM] the hour is 0 to 23 and is not zero-padded, while minutes and
            // seconds are.
            value = value.replace("[Hour]", Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)));
        }
        value = value.replace("[Minute]", twoDigits(calendar.get(Calendar.MINUTE)));
        value = value.replace("[Seconde]", twoDigits(calendar.get(Calendar.SECOND)));
        value = value.replace("[Second]", twoDigits(calendar.get(Calendar.SECOND)));

        // Calendar.MONTH counts from 0, hence the 1 added; the "[Month]" token with its bracket
        // does not occur inside "[MonthName]".
        value = value.replace("[Month]", Integer.toString(1 + calendar.get(Calendar.MONTH)));

        String pattern = "MMM";
        if (value.contains("[MonthName]")) {
            pattern = "MMMM";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            String str = format.format(calendar.getTime());
            value = value.replace("[MonthName]", str);
        }
        // pattern is still "MMM" unless [MonthName] was present, in which case [ShortMonthName]
        // also gets the full name.
        if (value.contains("[ShortMonthName]")) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            String str = format.format(calendar.getTime());
            value = value.replace("[ShortMonthName]", str);
        }
        value = value.replace("[Day]", Integer.toString(calendar.get(Calendar.DATE)));
        value = value.replace("[Year]", Integer.toString(calendar.get(Calendar.YEAR)));

        return value;
    }

    /**
     * Only "italic" maps to ITALIC; any other value, such as "oblique", gives NORMAL.
     */
    private CharacterStyle fontStyleSpan(String vals){
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        if(vals.equals("italic"))
            styleSpan = new StyleSpan(Typeface.ITALIC);
        return styleSpan;
    }

    /**
     * Keywords are checked first, then numbers: 500 to 900 give BOLD and anything else gives
     * NORMAL. "600" gives BOLD, "550" NORMAL, and text that doesn't parse counts as 400.
     */
    private CharacterStyle fontWeightSpan(String vals){
        int val = 400;
        try {
            val = Integer.parseInt(vals);
        } catch (Exception ignored){}
        StyleSpan span;
        switch (vals){
            case "bold":
            case "bolder":
                span = new StyleSpan(Typeface.BOLD);
                break;
            case "lighter":
            case "normal":
                span = new StyleSpan(Typeface.NORMAL);
                break;
            default: {

                switch (val) {
                    case 900:
                    case 800:
                    case 700:
                    case 600:
                    case 500:
                        span = new StyleSpan(Typeface.BOLD);
                        break;
                    case 100:
                    case 200:
                    case 300:
                    case 400:
                    default:
                        span = new StyleSpan(Typeface.NORMAL);
                }
            }
        }

        return span;
    }

    /**
     * Returns [name, value] pairs. When style=" is present, the text after it is taken minus its
     * last character, which is taken to be the closing quote; otherwise the whole string is
     * scanned.
     */
    private List<List<String>> parseStyle(String a) {
        List<List<String>> fin = new ArrayList<>();
        int start = a.indexOf("style=\"");
        String j = a;
        if(start != -1){
            j = a.substring(start+7);
            j = j.substring(0, j.length()-1);
        }

        // Names stop at ':', ';', '<' or whitespace and values stop at whitespace or ';', so
        // 'color: #ff0000ff; font-size:20px' gives [color, #ff0000ff] and [font-size, 20px], while
        // a value with spaces keeps only its first word.
        Matcher m = Pattern.compile("([^:<;\\s]+):\\s*([^\\s;]+)", Pattern.CASE_INSENSITIVE).matcher(j);
        while (m.find()) {
            if(m.groupCount() == 2) {
                List<String> asd = new ArrayList<>();
                asd.add(m.group(1));
                asd.add(m.group(2));
                fin.add(asd);
            }
        }

        return fin;
    }

    /**
     * Rounds up, so with a measured space width of 16, 20 px gives ceil(1.25) = 2 spaces; zero or
     * negative pixels give none.
     */
    private int spaceCount(int pixels){
        if(pixels <= 0){
            return 0;
        }

        int count;

        float width = getWidthSpace();

        count = (int)Math.ceil(pixels / width);

        return count;
    }

    /**
     * Cuts everything from the first "px" on and parses an int: "12px" gives 12, "-3px" gives -3,
     * and "1.5em" fails to parse and gives the default 5.
     */
    private int parsePixels(String defilement){
        int parsed = defilement.indexOf("px");
        if(parsed != -1)
            defilement = defilement.substring(0, parsed);
        int padding = 5;
        try {
            padding = Integer.parseInt(defilement);
        } catch (Exception ignored){}
        return padding;
    }

    private String spaces(String defilement){
        int spaces = spaceCount(parsePixels(defilement));
        StringBuilder s = new StringBuilder();
        for(int i = 0; i < spaces; i++)
            s.append(" ");
        return s.toString();
    }

    /**
     * Text outside span tags is copied unchanged. Each span's content is appended and its styles
     * are applied over the range from builder.length() - contenu.length() to the end, so that
     * range must stay the tail of the builder. Example: 'Hi <span
     * style="color:#00ff00ff">you</span>!' gives "Hi you!" with opaque green over indices 3 to 6.
     */
    private SpannableStringBuilder buildStyledText(String text){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The non-greedy match pairs each opening tag with the nearest closing tag, and without
        // DOTALL a span that crosses a line break is not matched and stays as raw text.
        Matcher m = Pattern.compile("<span(?: [^>]*)?>(.*?)<\\/span>", Pattern.CASE_INSENSITIVE).matcher(text);
        int prepos = 0;
        while (m.find()) {
            if(m.groupCount() == 1){
                if(prepos < m.start())
                    builder.append(text.substring(prepos, m.start()));
                String entierTag = m.group(0);
                String contenu = m.group(1);

                // This match needs attributes and no '<' in the content; a span that fails it is
                // dropped along with its content, since prepos still moves past it.
                Matcher ma = Pattern.compile("<span ([^<]*)>([^<]*)</span>", Pattern.CASE_INSENSITIVE).matcher(entierTag);
                if(ma.find() && ma.groupCount() == 2){
                    String style = ma.group(1);
                    List<List<String>> vals = parseStyle(style);

                    builder.append(contenu);

                    for (int i = 0; i < vals.size(); i++) {
                        switch (vals.get(i).get(0).toLowerCase()){
                            case "font-size":
                                builder.setSpan(fontSizeSpan(vals.get(i).get(1).trim().toLowerCase()), builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            case "color":
                                ForegroundColorSpan fcs = new ForegroundColorSpan((int) parseColor(vals.get(i).get(1).trim().toLowerCase()));
                                builder.setSpan(fcs, builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            case "font-style":
                                builder.setSpan(fontStyleSpan(vals.get(i).get(1).trim().toLowerCase()), builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            case "font-weight":
                                builder.setSpan(fontWeightSpan(vals.get(i).get(1).trim().toLowerCase()), builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            case "text-decoration":
                                CharacterStyle chcs = decorationSpan(vals.get(i).get(1).trim().toLowerCase());
                                if(chcs != null)
                                    builder.setSpan(chcs, builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            case "text-transform":
                                contenu = transformCase(vals.get(i).get(1).trim().toLowerCase(), contenu);
                                // Replaces the content already appended, so later styles in the
                                // same span still cover it.
                                builder.replace(builder.length() - contenu.length(), builder.length(), contenu);
                                break;
                            case "background-color":
                                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan((int) parseColor(vals.get(i).get(1).trim().toLowerCase()));
                                builder.setSpan(backgroundColorSpan, builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            case "text-indent":
                                String calcul = spaces(vals.get(i).get(1).trim().toLowerCase());
                                // The spaces go in at index 0 of the whole builder, ahead of any
                                // earlier text; the tail range used by later styles is not
                                // affected.
                                builder.insert(0, calcul);
                                break;
                            case "letter-spacing":
                                calcul = letterSpace(vals.get(i).get(1).trim().toLowerCase(), contenu);
                                // Spacing makes the content longer, so contenu is updated to keep
                                // later style ranges covering the widened text.
                                builder.replace(builder.length() - contenu.length(), builder.length(), calcul);
                                contenu = calcul;
                                break;
                            case "word-spacing":
                                calcul = wordSpace(vals.get(i).get(1).trim().toLowerCase(), contenu);
                                builder.replace(builder.length() - contenu.length(), builder.length(), calcul);
                                contenu = calcul;
                                break;
                            case "direction":
                                AlignmentSpan.Standard standard = directionAlignment(vals.get(i).get(1).trim().toLowerCase());
                                builder.setSpan(standard, builder.length() - contenu.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                        }
                    }
                }
            }
            prepos = m.end();
        }
        if(prepos < text.length()) {
            builder.append(text.substring(prepos, text.length()));
        }
        return builder;
    }

    /**
     * Returns null for any value other than line-through or underline, and the caller skips null.
     */
    private CharacterStyle decorationSpan(String vals){
        CharacterStyle spandecoration = null;
        switch (vals){
            case "line-through":
                spandecoration = new StrikethroughSpan();
                break;
            case "underline":
                spandecoration = new UnderlineSpan();
                break;
        }
        return spandecoration;
    }

    /**
     * Cases are changed in the default locale; other values, such as capitalize, leave the text
     * unchanged.
     */
    private String transformCase(String vals, String text){
        switch (vals){
            case "lowercase":
                text = text.toLowerCase();
                break;
            case "uppercase":
                text = text.toUpperCase();
                break;
        }
        return text;
    }

    /**
     * Renders principalText again with animate false, so a date refresh updates the digits without
     * replaying the entry effect.
     */
    private void redraw() {
        setDefilementText(principalText, null, false);
    }

    /**
     * Called after each DATE render. It schedules a one-shot task 10 ms later whose redraw renders
     * again, so the date keeps refreshing. Off a window, or if the lock cannot be taken within
     * 10 ms, nothing is scheduled.
     */
    private void scheduleRefresh(){
        if (!isAttachedToWindow()) return;
        try {
            // The wait is bounded so that a refresh that cannot get the lock within 10 ms is
            // skipped rather than blocking.
            if(!lock.tryAcquire(10, TimeUnit.MILLISECONDS)){
                return;
            }
        } catch (InterruptedException e) {
            return;
        }
        if(paused) return;
        if(timer == null){
            timer = new Timer();
        } else {
            // purge removes cancelled tasks from the queue of the reused timer.
            timer.purge();
        }
        TimerTask tt = new RefreshTask();

        // The chain continues through RefreshTask, refreshOnUiThread, redraw, the DATE branch of
        // setDefilementText and back here.
        timer.schedule(tt, 10);
        lock.release();

    }

    /**
     * Pads values 0 to 9 with a leading zero: 7 gives "07" and 42 stays "42".
     */
    private String twoDigits(int i){
        if(i < 10) return "0" + Integer.toString(i);
        return Integer.toString(i);
    }

    /**
     * Adds the space run after every non-space character, the last one included: "ab" with a
     * one-space run gives "a b ". Text of zero or one character, or spacing that works out to no
     * spaces, is returned unchanged.
     */
    private String letterSpace(String vals, String text) {
        if(text.length() == 0 || text.length() == 1)
            return text;
        StringBuilder texts = new StringBuilder();
        String space = spaces(vals);
        if(space.compareTo("") == 0)
            return text;
        for (int i = 0; i < text.length(); i++) {
            if(text.charAt(i) != ' ')
                texts.append(text.charAt(i) + space);
            else
                texts.append(text.charAt(i));
        }
        return texts.toString();
    }

    /**
     * Zero or one computed space returns the text unchanged. Otherwise each word before a space is
     * trimmed and followed by the run, and the tail from the last space is appended as is, leading
     * space included: "a b" with a three-space run gives "a", three spaces, then " b".
     */
    private String wordSpace(String vals, String text){
        String space = spaces(vals);
        if(space.compareTo("") == 0 || space.compareTo(" ") == 0)
            return text;
        StringBuilder texts = new StringBuilder();
        int spacePos = text.indexOf(' ');
        int lastSpacePos = 0;
        while(spacePos != -1){
            texts.append(text.substring(lastSpacePos, spacePos + 1).trim().trim() + space);
            lastSpacePos = spacePos;
            spacePos = text.indexOf(' ', spacePos+1);
        }
        texts.append(text.substring(lastSpacePos, text.length()));
        return texts.toString();
    }

    /**
     * RefreshTask runs on the Timer's background thread, so the view is redrawn through
     * runOnUiThread.
     */
    public void refreshOnUiThread() {
        TickerTextView tickerTextView = this;
        activity.runOnUiThread(tickerTextView::redraw);
    }

    /**
     * A new instance is made for each schedule because a java.util.TimerTask can be scheduled only
     * once.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            refreshOnUiThread();
        }
    }

    @Override
    public void execute() {
        bringToFront();
    }

    /**
     * The date refresh runs only while the view is on a window: it stops when the view is removed
     * or its activity closes, and starts again when the view is put back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (textKind == TextKind.DATE) scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer takes no new tasks, so the field is cleared and scheduleRefresh will
        // create a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int compareTo(OrderedTask ordered) {
        // Sorts in ascending order of the order field.
        return getOrder().compareTo(ordered.getOrder());
    }

    @Override
    public Integer getOrder() {
        return order;
    }

    /**
     * Must run before the other setters. A null effect keeps the current one and a negative one
     * becomes 0; the effect at this point fixes the text view's class for the life of the view.
     */
    public void setup(int width, int height, int paused, Long effect, Integer scrollMode, Long speed) {

        this.width = width;
        this.height = height;

        if (effect != null) {
            this.effect = effect;
            if (effect < 0)
                this.effect = 0L;
        }
        this.scrollMode = scrollMode;
        this.speed = speed;

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frame = new FrameLayout(this.activity);
        this.addView(this.frame, frameParams);
        this.container = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.LEFT_OF);

        setHorizontalScrollBarEnabled(false);

        // Effect 5 needs ScrollTextView, which scrollText and both alignment methods cast to.
        if (this.effect.equals(5L)) {
            this.textView = new ScrollTextView(this.activity);
        } else {
            this.textView = new TextView(this.activity);
        }
        this.textView.setText("");
        this.textView.getPaint().setAntiAlias(true);

        // The text view gets a fixed width and height, and scrollText reads this width back to
        // size its scroll.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                height);
        this.frame.addView(container, lp);
        container.addView(textView, params);

        // paused is passed straight to HorizontalScrollAnimation, which effect 3 uses.
        animation = new HorizontalScrollAnimation(this, paused);
        lastText = "";
    }

    /**
     * A null vertical alignment gives TOP, as does any value other than "Center" or "Bottom". A
     * horizontal value other than Center, Left or Right keeps the earlier gravity. Padding is
     * derived from fontSize.
     */
    public void setAlignment(String horizontal, String vertical, String direction, int fontSize) {
        this.horizontalAlignment = horizontal;
        this.verticalAlignment = vertical;
        int verticalAlignment = Gravity.TOP;
        if (vertical != null) {
            if (vertical.equals("Center"))
                verticalAlignment = Gravity.CENTER_VERTICAL;
            else if (vertical.equals("Bottom"))
                verticalAlignment = Gravity.BOTTOM;
            else
                verticalAlignment = Gravity.TOP;
        }
        if (!effect.equals(5L)) {
            // With right-to-left text, Left and Right are swapped: "Left" sets Gravity.RIGHT and
            // "Right" sets Gravity.LEFT.
            if (direction.equals("RightToLeft")) {
                this.textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                if (horizontal.equals("Center"))
                    this.textView.setGravity(Gravity.CENTER_HORIZONTAL | verticalAlignment);
                else if (horizontal.equals("Left"))
                    this.textView.setGravity(Gravity.RIGHT | verticalAlignment);
                else if (horizontal.equals("Right"))
                    this.textView.setGravity(Gravity.LEFT | verticalAlignment);

            } else {
                this.textView.setTextDirection(View.TEXT_DIRECTION_LTR);
                if (horizontal.equals("Center"))
                    this.textView.setGravity(Gravity.CENTER_HORIZONTAL | verticalAlignment);
                else if (horizontal.equals("Left"))
                    this.textView.setGravity(Gravity.LEFT | verticalAlignment);
                else if (horizontal.equals("Right"))
                    this.textView.setGravity(Gravity.RIGHT | verticalAlignment);
            }
        } else {
            // The scrolling view is always pinned left; right-to-left only sets the text direction
            // and the reverse flag of ScrollTextView.
            this.textView.setGravity(Gravity.LEFT | verticalAlignment);
            if (direction.equals("RightToLeft")) {
                this.textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                ((ScrollTextView) this.textView).reverse = true;
            }
            else
                this.textView.setTextDirection(View.TEXT_DIRECTION_LTR);

        }

        applyPadding(fontSize);
    }


    /**
     * Unlike setAlignment, this defaults to CENTER_VERTICAL, does not swap Left and Right for
     * right-to-left, and derives padding from h.
     */
    public void setAlignmentGrid(String horizontal, String vertical, String direction, int h) {
        this.horizontalAlignment = horizontal;
        this.verticalAlignment = vertical;

        int verticalAlignment = Gravity.CENTER_VERTICAL;
        if (vertical != null) {
            if (vertical.equals("Top"))
                verticalAlignment = Gravity.TOP;
            else if (vertical.equals("Bottom"))
                verticalAlignment = Gravity.BOTTOM;
        }
        if (!effect.equals(5L)) {

            if (horizontal.equals("Center"))
                this.textView.setGravity(Gravity.CENTER_HORIZONTAL | verticalAlignment);
            else if (horizontal.equals("Left"))
                this.textView.setGravity(Gravity.LEFT | verticalAlignment);
            else if (horizontal.equals("Right"))
                this.textView.setGravity(Gravity.RIGHT | verticalAlignment);

            if (direction.equals("RightToLeft"))
                this.textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            else
                this.textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            this.textView.setGravity(Gravity.LEFT | verticalAlignment);
            if (direction.equals("RightToLeft")) {
                this.textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                ((ScrollTextView) this.textView).reverse = true;
            }
            else
                this.textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        applyPadding(h);
    }

    public void setDefilementColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setDefilementSize(float size) {
        // TextView.setTextSize(float) takes scaled pixels, while span font sizes are absolute
        // pixels.
        this.textView.setTextSize(size);
    }

    /**
     * DATE text is formatted and rendered, then the refresh is scheduled even when nothing
     * changed. CONTENT_PLAYING and COMING_NEXT show the fragment's feedTitle or feedUrl and do
     * nothing when it is null. Other text shows as is, with empty text replaced by one space.
     */
    public void setDefilementText(String value, Double time, boolean animate) {
        if (textKind == TextKind.DATE) {
            String val = formatDate(value);
            if (!val.equals(lastText)) {
                SpannableStringBuilder builder = buildStyledText(formatDate(value));
                if(animate)
                    applyEffect(value, time, builder);
                else
                    textView.setText(builder);
            }
            scheduleRefresh();
        } else if (textKind == TextKind.CONTENT_PLAYING) {
            String playing = this.activity.tickerFragment.feedTitle;
            if (playing == null)
                return;

            SpannableStringBuilder builder = buildStyledText(playing);
            // applyEffect receives value rather than the feed title, so a derived scroll duration
            // follows value's length and width.
            applyEffect(value, time, builder);
        } else if (textKind == TextKind.COMING_NEXT) {
            String next = this.activity.tickerFragment.feedUrl;
            if (next == null)
                return ;
            SpannableStringBuilder builder = buildStyledText(next);

            applyEffect(value, time, builder);
        } else {
            value = value.isEmpty() ? " " : value;
            SpannableStringBuilder builder = buildStyledText(value);
            applyEffect(value, time, builder);
        }
    }

    public void setDefilementTextPrincipal(String value) {
        principalText = value;
        String val = value;
        // Date placeholders take priority over the two markers, which match anywhere in the text
        // regardless of case.
        if (val.contains("[Month]") || val.contains("[MonthName]") || val.contains("[ShortMonthName]") ||
                val.contains("[Day]") || val.contains("[Year]") || val.contains("[AM/PM]") ||
                val.contains("[Hour]") || val.contains("[Minute]") || val.contains("[Seconde]") || val.contains("[Second]")) {
            textKind = TextKind.DATE;
        } else if(val.toLowerCase().trim().contains("##content_playing")) {
            textKind = TextKind.CONTENT_PLAYING;
        } else if(val.toLowerCase().trim().contains("##coming_next")) {
            textKind = TextKind.COMING_NEXT;
        } else {
            textKind = TextKind.TEXTE;
        }
        // Always animates, since this is the first render of new text.
        setDefilementText(val, null, true);
    }

    /**
     * Only the value changes; the text view's class was fixed in setup, so switching to or from 5
     * here does not swap it.
     */
    public void setEffect(Long value) {
        if (value != null) {
            effect = value;
            if (effect < 0)
                effect = 0L;
        }
    }

    public void setFont(Typeface font) {
        this.textView.setTypeface(font);
    }

    public void setOrder(Integer order2) {
        order = order2;
    }

    /**
     * Sets plain text directly, with no span parsing or effect.
     */
    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * Flags only switch on, so a style set earlier stays even if a later call passes null. Bold
     * and italic combine, so both give BOLD|ITALIC, and underline is added to the existing paint
     * flags.
     */
    public void setTextdecoration(Typeface typeface, String underLine, String italicS, String boldS) {
        if (underLine != null && underLine.equals("Underline"))
            underline = true;
        if (boldS != null && boldS.equals("Bold"))
            bold = true;
        if (italicS != null && italicS.equals("Italic"))
            italic = true;
        if (underline)
            this.textView.setPaintFlags(this.textView.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        int style = Typeface.NORMAL;
        if (bold)
            style |= Typeface.BOLD;
        if (italic)
            style |= Typeface.ITALIC;
        this.textView.setTypeface(typeface, style);
    }

}
