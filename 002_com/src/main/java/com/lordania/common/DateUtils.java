package com.lordania.common;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	DateUtils() {

	}

	/**
	 * 86,400,000 fits in an int, so computing it without a long suffix does not overflow.
	 */
	public static final long DAY_MILLIS = 1 * 1000 * 60 * 60 * 24;

	public static final long NB_TICKS_OF_UNIX_EPOCH = 621355968000000000L;
	/**
	 * One millisecond is 10,000 intervals of 100 nanoseconds.
	 */
	public static final long NB_TICKS_PER_MILLISECONDS = 10000;


	/** Convert a date in navplayer format (days since 2010) */
	public static long toNavDate(Calendar date) {
		// Reference date:
		Calendar NortelFirstDate = Calendar.getInstance();
		// set at 07 august 2010
		int year = 2010;
		// Calendar months count from zero, so 7 is August.
		int month = 7;
		int day = 7;
		NortelFirstDate.set(year, month, day, 0, 0, 0);
        NortelFirstDate.set(Calendar.MILLISECOND, 0);
		// Copying the zone offset of the input keeps both instants on the same offset before
		// subtracting.
		NortelFirstDate.set(Calendar.ZONE_OFFSET, date.get(Calendar.ZONE_OFFSET));
		// Ignore time
        date.set(Calendar.HOUR, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // get difference
		long diff = date.getTimeInMillis() - NortelFirstDate.getTimeInMillis();
		// convert in days
		return (diff / DAY_MILLIS);
	}

	/** convert navplaye format (days since 2010) to normal date */
	public static Calendar fromNavDate(long date) {
		// Reference date:
		Calendar NortelFirstDate = Calendar.getInstance();
		// set at 07 august 2010
		int year = 2010;
		int month = 7;
		int day = 7;
		NortelFirstDate.set(year, month, day, 0, 0, 0);
		NortelFirstDate.set(Calendar.MILLISECOND, 0);
		// add days
		NortelFirstDate.add(Calendar.DAY_OF_MONTH, (int) date);
		return NortelFirstDate;
	}

	/** Convert a time in navplayer format (miliseconds since 00:00:00:00) */
	public static int toNavTime(Calendar time) {
		int hour = time.get(Calendar.HOUR_OF_DAY);
		int minute = time.get(Calendar.MINUTE);
		int sec = time.get(Calendar.SECOND);
		int millisec = time.get(Calendar.MILLISECOND);

		hour = hour * 60 * 60 * 1000;
		minute = minute * 60 * 1000;
		sec = sec * 1000;

		// The largest result, 23:59:59.999, is 86,399,999, which fits in an int.
		return millisec + sec + minute + hour;
	}
    /** Convert a time in navplayer format (seconds since 00:00:00) */
    public static int toNavTimeInSeconds(Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int sec = time.get(Calendar.SECOND);

        hour = hour * 60 * 60;
        minute = minute * 60;

        return sec + minute + hour;
    }

	/** convert navplayer format (milisecond since 00:00:00:000) */
	public static Calendar fromNavTime(int time) {

		// For example 3,723,004 ms gives 1 h, 2 min, 3 s and 4 ms.
		int numhours = time / (60 * 60 * 1000);
		int numminutes = time / (60 * 1000) - (60 * numhours);
		int numseconds = time / (1000) - (60 * 60 * numhours) - (60 * numminutes);
		int nummillis = time - (60 * 60 * 1000 * numhours) - (60 * 1000 * numminutes) - (1000 * numseconds);

		Calendar calendar = Calendar.getInstance();
		calendar.set(1900, 1, 1, numhours, numminutes, numseconds);
		calendar.set(Calendar.MILLISECOND, nummillis);

		return calendar;
	}

	/** Convert a day to navance format (0=monday, 1=tuesday, etc.) */
	public static int toNavDay(Calendar time) {
		// Convert Calendar.DAY_OF_WEEK (Sunday 1, Monday 2 etc.) to Monday 0, Tuesday 1 etc.
		return (time.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}


	/** Convert a day in navance format (0=monday, 1=tuesday, etc.) */
	public static int fromNavDay(int day) {
	    // Convert Monday 0, Tuesday 1 etc. to Calendar.DAY_OF_WEEK (Sunday 1, Monday 2 etc.)
		return (day + 1) % 7 + 1;
	}

	public static int getCurrentTimeSeconds() {
		Calendar currentCal = Calendar.getInstance();
		int currentTime = toNavTime(currentCal);
		// Integer division drops the milliseconds.
		return currentTime / 1000;
	}

	//in millisecondes
	public static int getRemainingTime(int time) {
		int refTime = getCurrentTimeSeconds();
		int remainingTime = time - refTime;
		// A target at or before now wraps to the next day: target 3600 s and now 7200 s gives
		// 82,800 s, returned as 82,800,000 ms.
		if (remainingTime <= 0)
			remainingTime = (24 * 60 * 60) + remainingTime;
		return remainingTime * 1000;
	}

	//in seconds
	public static int getRemainingTimeByFrequency(int time, int frequency) {
		int refTime = getCurrentTimeSeconds();
		int remainingTime = time - refTime;
		// Unless frequency is 1 and the target is still ahead today, frequency days are added.
		// Frequency 2, target 3600, now 7200 gives 169,200 s.
		if (frequency != 1 || time <= refTime) {
			remainingTime = (24 * 60 * 60 * frequency) + remainingTime;
		}
		return remainingTime;
	}

	// in millisecondes
    public static int getRemainingTime(int day, int time) {
        int refTime = getCurrentTimeSeconds();
        int remainingTime = time - refTime;
        // The day uses Calendar.DAY_OF_WEEK numbering, Sunday 1.
        int refday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day != refday || time <= refTime) {
            // A day at or before today moves to next week: Monday 2 seen on Wednesday 4 gives 5
            // days. The same day with a passed time gives 7 days.
            day = day <= refday? day + 7 : day;
            remainingTime = (24 * 60 * 60 * (day - refday)) + remainingTime;
        }
        return remainingTime * 1000;
    }

	public static String getStringTime(int time) {

		// Hours are not wrapped at 24, so longer spans show more than 23 hours.
		int numhours = time / (60 * 60 * 1000);
		int numminutes = time / (60 * 1000) - (60 * numhours);
		int numseconds = time / (1000) - (60 * 60 * numhours) - (60 * numminutes);

		return (numhours < 10 ? "0" + numhours : String.valueOf(numhours))
				+ ":" + (numminutes < 10 ? "0" + numminutes : String.valueOf(numminutes))
				+ ":" + (numseconds < 10 ? "0" + numseconds : String.valueOf(numseconds));

	}

	public static String getStringTime(long time) {

        // The L suffix keeps 2,592,000,000 from overflowing int. Months are counted as 30 days.
        long nummonth = time / (30 * 24 * 60 * 60 * 1000L);
		long numdays = time % (30 * 24 * 60 * 60 * 1000L) / (24 * 60 * 60 * 1000);
		long numhours = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
		long numminutes = time % (60 * 60 * 1000) / (60 * 1000);
		long numseconds = time % (60 * 1000) / (1000);

		return (nummonth < 10 ? "0" + nummonth : String.valueOf(nummonth)) + " months :"
        + (numdays < 10 ? "0" + numdays : String.valueOf(numdays)) + " days :"
        + (numhours < 10 ? "0" + numhours : String.valueOf(numhours)) + " hours :"
		+ (numminutes < 10 ? "0" + numminutes : String.valueOf(numminutes)) + " minutes :"
		+ (numseconds < 10 ? "0" + numseconds : String.valueOf(numseconds)) + " seconds";

	}

	/**
	 * <p>
	 * Checks if two dates are on the same day ignoring time.
	 * </p>
	 * 
	 * @param date1
	 *            the first date, not altered, not null
	 * @param date2
	 *            the second date, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either date is <code>null</code>
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return isSameDay(cal1, cal2);
	}

	/**
	 * <p>
	 * Checks if two calendars represent the same day ignoring time.
	 * </p>
	 * 
	 * @param cal1
	 *            the first calendar, not altered, not null
	 * @param cal2
	 *            the second calendar, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either calendar is <code>null</code>
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		// The era is compared because YEAR alone repeats across eras.
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
				&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1
				.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Check if date is Today
	 * 
	 * @param date
	 *            Date
	 * @return boolean
	 */
	public static boolean isToday(Date date) {
		return isSameDay(date, Calendar.getInstance().getTime());
	}

	/**
	 * Gets a Calendar object from .Net time (Ticks)
	 * 
	 * @param tick
	 *            Time ticks (100-nanosecond intervals)
	 * @return Calendar
	 */
	public static Calendar getCalendarFromTick(long tick) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getMsFromTicks(tick));
		return cal;
	}

	/**
	 * Convert from .net time (ticks) to millisecondes (unix time)
	 * 
	 * @param tick
	 *            Time ticks (100-nanosecond intervals)
	 * @return time in millisecondes
	 */
	public static long getMsFromTicks(long tick) {
		// The epoch.
		// 621355968000000000 for 1970-01-01T00:00:00.0000000Z
		// Number of 100-nanosecond intervals that have elapsed between the times
		// 1/1/0001 12:00am (midnight at the beginning of January 1, 0001 C.E. (Common Era)
		// and January 1, 1970
		long time = (tick - NB_TICKS_OF_UNIX_EPOCH) / NB_TICKS_PER_MILLISECONDS;
		return time;
	}

	/**
	 * Convert time in millisecondes (unix time) to .net time (ticks)
	 * 
	 * @param ms
	 *            time in millisecondes
	 * @return Time ticks (100-nanosecond intervals)
	 */
	public static long getTickFromMs(long ms) {
		// The epoch.
		// 621355968000000000 for 1970-01-01T00:00:00.0000000Z
		// Number of 100-nanosecond intervals that have elapsed between the times
		// 1/1/0001 12:00am (midnight at the beginning of January 1, 0001 C.E. (Common Era)
		// and January 1, 1970
		long tick = (ms * NB_TICKS_PER_MILLISECONDS) + NB_TICKS_OF_UNIX_EPOCH;
		return tick;
	}

}
