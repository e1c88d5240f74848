/*
 * Converts between Calendar values and compact numbers: a day count from midnight of 7 August
 * 2010, milliseconds since midnight, and a weekday code running from Monday 0 to Sunday 6. It also
 * computes countdowns in milliseconds to a time of day or to a weekday and time, formats
 * milliseconds as hh:mm:ss, compares calendar days, and turns .NET tick values into Calendars.
 * Every method is static and uses the default time zone and locale calendar, and no state is
 * shared between calls.
 */
package com.lordania.common;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	/**
	 * Divisor that turns a millisecond difference into whole days.
	 */
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000; // 24 hours

	/**
	 * Number of days between 2010-08-07 and the given date.
	 */
	public static long toNavDate(java.util.Calendar date) {		
		// The passed calendar's time fields are reset in place, so the caller's object changes.
		// The difference is divided with truncation toward zero, e.g. midnight of 9 August 2010
		// gives 2; month 7 is August because Calendar months count from zero.
		Calendar nav = Calendar.getInstance();
		
		nav.set(2010, 7, 7, 0, 0, 0);
		nav.set(Calendar.MILLISECOND, 0);
		
		date.set(Calendar.HOUR, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);		
		
		return (date.getTimeInMillis() - nav.getTimeInMillis()) / DAY_MILLIS;
	}

	/**
	 * Inverse of toNavDate: the count is narrowed to int and added to the epoch day, e.g. 2 gives
	 * 9 August 2010.
	 */
	public static java.util.Calendar fromNavDate(long day) {
		Calendar nav = Calendar.getInstance();
		nav.set(2010, 7, 7, 0, 0, 0);
		nav.add(Calendar.DAY_OF_MONTH, (int)day);
		return nav;
	}

	/**
	 * Milliseconds since midnight, e.g. 01:02:03.004 gives 3,723,004; the largest value,
	 * 86,399,999, fits an int.
	 */
	public static int toNavTime(java.util.Calendar date) {
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int minute = date.get(Calendar.MINUTE);
		int seconde = date.get(Calendar.SECOND);
		int millisecond = date.get(Calendar.MILLISECOND);
		return hour * 60 * 60 * 1000 + minute * 60 * 1000 + seconde * 1000
				+ millisecond;
	}

	/**
	 * Each unit is found by removing the larger ones, e.g. 3,723,004 gives 1 h, 2 min, 3 s, 4 ms.
	 * The date is fixed at 1 February 1900, since month 1 is February, so only the time fields
	 * carry the value.
	 */
	public static java.util.Calendar fromNavTime(int time) {
		int hour = (int) (time / (60 * 60 * 1000));
		int minute = (int) (time / (60 * 1000) - (hour * 60));
		int second = (int) (time / 1000 - (hour * 60 * 60) - (minute * 60));
		int msecond = (int) (time - (hour * 60 * 60 * 1000)
				- (minute * 60 * 1000) - (second * 1000));
		
		Calendar date = Calendar.getInstance();
		date.set(1900, 1, 1, hour, minute, second);
		date.set(Calendar.MILLISECOND, msecond);
		return date;
	}

	/**
	 * Converting from calendar day of week to nav encoding
	 * @param date
	 */
	public static int toNavDay(java.util.Calendar date) {
		// Calendar counts Sunday 1 to Saturday 7; adding 5 modulo 7 maps Monday (2) to 0 and
		// Sunday (1) to 6.
		return (date.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}
	
	/**
	 * Converting from nav encoding  to calendar day of week 
	 * @param day
	 */
	public static int fromNavDay(int day) {
		// Inverse of toNavDay, e.g. 0 gives 2 (Monday) and 6 gives 1 (Sunday).
		return (day + 1) % 7 + 1;
	}

	public static int getCurrentTimeSeconds() {
		return toNavTime(Calendar.getInstance()) / 1000;
	}

	public static int getRemainingTime(int time) {
		// The target is in seconds since midnight; a time already passed, or equal to now, adds a
		// full day, e.g. target 3,600 at now 7,200 gives 82,800 s, returned as 82,800,000 ms.
		int currentTime = getCurrentTimeSeconds();
		int remainingTime;
		if (time > currentTime)
			remainingTime = (time - currentTime);
		else
			remainingTime = ((60 * 60 * 24) + (time - currentTime));

		return remainingTime * 1000;
	}

	public static int getRemainingTime(int day, int time) {
		int currentTime = getCurrentTimeSeconds();
		// The day argument uses Calendar's own weekday numbers (Sunday 1), not the nav code.
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int remainingTime;

		// A later time today counts from now, a later weekday adds whole days, and anything else
		// wraps into next week. E.g. day 3 on day 2, target 36,000 at now 43,200 gives 86,400 -
		// 7,200 = 79,200 s. The result stays under 604,800,000 ms, within int.
		if (day == currentDay && time > currentTime)
			remainingTime = (time - currentTime);

		else if (day > currentDay)
			remainingTime = (day - currentDay) * 24 * 60 * 60 + (time - currentTime);
		else
			remainingTime = (day + 7 - currentDay) * 24 * 60 * 60 + (time - currentTime);

		return remainingTime * 1000;
	}

	public static String getStringTime(int time) {		
		
		// Takes milliseconds, not seconds, and pads each field to two digits, e.g. 3,723,004 gives
		// 01:02:03; hours of 100 or more print in full.
		int hour = (int) (time / (60 * 60 * 1000));
		int minute = (int) (time / (60 * 1000) - (hour * 60));
		int second = (int) (time / 1000 - (hour * 60 * 60) - (minute * 60));
		
		return (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour)) + ":"
			+ (minute < 10? "0" + String.valueOf(minute) : String.valueOf(minute)) + ":"
			+ (second < 10? "0" + String.valueOf(second): String.valueOf(second));
	}
	
	/**
	 * Checks whether two dates are on the same day ignoring time.
	 * 
	 * 
	 * @param date1  the first date, not altered, not null
	 * @param date2  the second date, not altered, not null
	 * @return true if they represent the same day
	 */
	public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Both dates are read in the default time zone, so the answer depends on it.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }		
		
    /**
     * Checks whether two calendars are on the same day ignoring time.
     * 
     * 
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if they represent the same day
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Era and year are needed because day-of-year alone repeats every year.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }	

    /**
     * Checks whether the given date is today.
     * 
     * 
     * @param date  the date, not altered, not null
     * @return true if the date is today
     */
    public static boolean isToday(Date date) {
        // A null date reaches isSameDay and throws IllegalArgumentException.
        return isSameDay(date, Calendar.getInstance().getTime());
    }

	// .NET ticks (100 ns units since 0001-01-01) to milliseconds since 1970-01-01
	public static long GetMsFromTicks(final long ticks) {
			// Integer division truncates toward zero and drops sub-millisecond ticks, e.g. the
			// constant plus 10,000 ticks gives 1 ms.
			return (ticks-621355968000000000L)/10000L;
	}

	public static Calendar getCalendarFromTick(final long ticks){
		Calendar calendar = Calendar.getInstance();
		// The instant is read in the default time zone; a tick value of 0 gives a large negative
		// millisecond count, far before 1970.
		calendar.setTimeInMillis(DateUtils.GetMsFromTicks(ticks));
		return calendar;
	}							
}
