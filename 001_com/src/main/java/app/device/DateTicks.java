/*
 * Converts between Calendar values, tick counts and day counts from a fixed base day, and splits a
 * time of day into seconds or milliseconds. The numbers passed to Calendar are its standard field
 * constants: 5 day of month, 10 hour, 11 hour of day, 12 minute, 13 second, 14 millisecond and 16
 * DST offset.
 */
package app.device;

import java.util.Calendar;

public class DateTicks {
    public static Calendar dateFromTicks(long ticks) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ticksToMillis(ticks));
        return calendar;
    }

    public static Calendar dateFromDays(long days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2010, 7, 7, 0, 0, 0);
        calendar.set(14, 0);
        calendar.add(5, (int) days);
        return calendar;
    }

    public static int toMillisOfDay(Calendar calendar) {
        return (secondsOfDay(calendar) * 1000) + calendar.get(14);
    }

    public static int secondsOfDay(Calendar calendar) {
        return (calendar.get(11) * 60 * 60) + (calendar.get(12) * 60) + calendar.get(13);
    }

    public static long ticksToMillis(long ticks) {
        // After the fixed offset is removed, there are 10,000 ticks per millisecond, so the offset
        // plus 10,000 ticks gives 1 ms.
        return (ticks - 621355968000000000L) / 10000;
    }

    public static long daysSinceBase(Calendar calendar) {
        Calendar base_date = Calendar.getInstance();
        base_date.set(2010, 7, 7, 0, 0, 0);
        base_date.set(14, 0);
        // Copying the caller's DST offset makes both calendars carry the same daylight-saving
        // shift, so the difference divides into whole days.
        base_date.set(16, calendar.get(16));
        // Modifies the caller's calendar in place.
        calendar.set(10, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return (calendar.getTimeInMillis() - base_date.getTimeInMillis()) / 86400000;
    }
}
