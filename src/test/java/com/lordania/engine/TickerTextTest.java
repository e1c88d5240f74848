package com.lordania.engine;

import static org.junit.Assert.*;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.lordania.ticker.TickerTextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A ticker text zone on the player screen, with its clock and date macros and the content-playing macro. */
@RunWith(RobolectricTestRunner.class)
public class TickerTextTest {
    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void tickerTextShowsItsMacros() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();

        String before = clock();
        TickerTextView clock = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText("Now [Hour]:[Minute], [Day].[Month].[Year]"), 0);
        String shown = clock.textView.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(clock()));

        // What plays is passed to the ticker as the feed info, and ##content_playing shows it.
        activity.tickerFragment.setFeedInfo("Lobby loop", "Menu of the day");
        TickerTextView playing = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText("##content_playing"), 0);
        assertEquals("Lobby loop", playing.textView.getText().toString());
        TickerTextView next = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText("##coming_next"), 0);
        assertEquals("Menu of the day", next.textView.getText().toString());

        // A macro ticker given a plain text shows that text.
        playing.setDefilementTextPrincipal("Welcome");
        assertEquals("Welcome", playing.textView.getText().toString());

        // The clock's refresh stops once its view is removed.
        assertNotNull(clock.timer);
        ((ViewGroup) clock.getParent()).removeView(clock);
        EngineTestSupport.waitFor(200, () -> false);
        assertNull(clock.timer);
    }

    /** A spacing style widens the span's text, and the styles after it cover all of that text. */
    @Test
    public void stylesAfterASpacingCoverTheSpacedText() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        TickerTextView spaced = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText(
                "<span style=\"letter-spacing: 20px; color: #ff0000ff\">ab</span>"), 0);
        Spanned text = (Spanned) spaced.textView.getText();
        assertTrue(text.toString(), text.length() > 2);
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, text.getSpanStart(color));
        assertEquals(text.length(), text.getSpanEnd(color));
    }

    private static String clock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(PlayerScheduler.currentTimeWithGap());
        return String.format("Now %d:%02d, %d.%d.%d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }
}
