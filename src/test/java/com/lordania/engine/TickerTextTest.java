/*
 * Checks that a text ticker fills in its clock and date macros, and that it shows the feed info
 * for the content-playing and coming-next macros. The expected clock text is built both before and
 * after the ticker is added, so a minute that rolls over during the call still passes.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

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

        // Taken before the ticker is added; if the minute changes in between, the second clock()
        // call below matches instead.
        String before = clock();
        TickerTextView clock = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText("Now [Hour]:[Minute], [Day].[Month].[Year]"), 0);
        String shown = clock.textView.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(clock()));

        // What plays is passed to the ticker as the feed info, and ##content_playing shows it.
        activity.tickerFragment.setFeedInfo("Lobby loop", "Menu of the day");
        TickerTextView playing = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText("##content_playing"), 0);
        assertEquals("Lobby loop", playing.textView.getText().toString());
        // The second argument given to setFeedInfo is what ##coming_next shows.
        TickerTextView next = activity.tickerFragment.addTextTicker(EngineTestSupport.zoneText("##coming_next"), 0);
        assertEquals("Menu of the day", next.textView.getText().toString());
    }

    /**
     * Uses the scheduler's time including its gap, not the plain device clock. Only minutes are
     * zero-padded, and Calendar months are 0-based, hence the +1. For example, hour 9, minute 5,
     * day 3, month index 2 and year Y give "Now 9:05, 3.3.Y".
     */
    private static String clock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(PlayerScheduler.currentTimeWithGap());
        return String.format("Now %d:%02d, %d.%d.%d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }
}
