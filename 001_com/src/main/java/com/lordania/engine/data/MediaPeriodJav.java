/*
 * Time window checked by PLCompJav: dates, seconds of day, weekday bit mask.
 */
package com.lordania.engine.data;

import java.util.Calendar;

public class MediaPeriodJav {
    public long m_BeginTime;
    public long m_EndTime;
    public Calendar m_BeginDate;
    public Calendar m_EndDate;
    public int m_day;

}
