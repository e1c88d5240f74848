/*
 * Checks DateUtils' conversions in both directions: a calendar day to its day number and back,
 * each weekday through toNavDay and fromNavDay, and milliseconds to ticks and back, so each pair
 * must stay exact inverses.
 */
package com.lordania.common;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The day numbers and .NET ticks the server speaks, as the conductor converts them. */
public class DateUtilsTest {
    @Test
    public void dayNumbersAndTicks() {
        Calendar day = Calendar.getInstance();
        day.set(2010, Calendar.AUGUST, 17, 15, 30, 0);
        assertEquals(10L, DateUtils.toNavDate(day));
        Calendar back = DateUtils.fromNavDate(10L);
        assertEquals(17, back.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.AUGUST, back.get(Calendar.MONTH));
        // Walks seven consecutive days so every weekday value goes through the round trip once.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1))
            assertEquals(day.get(Calendar.DAY_OF_WEEK), DateUtils.fromNavDay(DateUtils.toNavDay(day)));

        // Pins the tick origin: this tick count must convert to millisecond 0 of Java's clock.
        assertEquals(0L, DateUtils.getMsFromTicks(621355968000000000L));
        long now = System.currentTimeMillis();
        assertEquals(now, DateUtils.getMsFromTicks(DateUtils.getTickFromMs(now)));
        assertEquals(now, DateUtils.getCalendarFromTick(DateUtils.getTickFromMs(now)).getTimeInMillis());
    }
}
