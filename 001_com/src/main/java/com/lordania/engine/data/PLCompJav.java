/*
 * Base of playlist items, media or mosaic, with their play periods. IsValid checks the current
 * moment against those periods and IsExpired checks whether the last period has ended. m_iOrder
 * sets the order used by PLCompJavComparer.
 */
package com.lordania.engine.data;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class PLCompJav {
    /**
     * Weekday bit flags combined in MediaPeriodJav.m_day.
     */
    static int none = 0;
    static int monday = 1;
    static int tuesday = 2;
    static int wednesday = 4;
    static int thursday = 8;
    static int friday = 16;
    static int saturday = 32;
    static int sunday = 64;

    public enum PLCompType{
        media , mosaic
    }
    public String m_sName;
    public long m_lMedMosId;
    public PLCompType m_iType;
    public boolean m_bShowBanner;

    public ArrayList<MediaPeriodJav> m_MediaPeriodList = new ArrayList<MediaPeriodJav>();
    public abstract String GetName();
    public abstract long GetLength();


    public int m_iOrder;

    public PLCompJav(){
        m_sName = "";
        m_lMedMosId = -1;
    }

    /**
     * An item without periods is always valid.
     */
    public boolean IsValid(){
        if(m_MediaPeriodList.size() == 0)
            return true;

        Calendar now=Calendar.getInstance();
        // Seconds since midnight, e.g. 14:30:05 gives 52205.
        long sec = (now.get(Calendar.HOUR_OF_DAY)*60 * 60) + (now.get(Calendar.MINUTE)*60) + now.get(Calendar.SECOND);

        for(int i=0; i< m_MediaPeriodList.size(); i++){
            MediaPeriodJav period = m_MediaPeriodList.get(i);
            // A period matches when its weekday bit is set, now lies from m_BeginDate to one day
            // past m_EndDate, and the time of day lies in [m_BeginTime, m_EndTime).
            if(IsDayValid(period.m_day, now.get(Calendar.DAY_OF_WEEK))
                    && (period.m_BeginDate.getTimeInMillis() <= now.getTimeInMillis())
                    && (now.getTimeInMillis() <= period.m_EndDate.getTimeInMillis() + 86400000)
                    && (period.m_BeginTime <= sec)
                    && (sec < period.m_EndTime))
                    {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday) onto the flags; mask 21 (monday,
     * wednesday, friday) accepts day 4. Other values give false.
     */
    boolean IsDayValid(int PeriodDays, int day){
        switch (day){
            case 1: return ((sunday & PeriodDays) == sunday);
            case 2: return ((monday & PeriodDays) == monday);
            case 3: return ((tuesday & PeriodDays) == tuesday);
            case 4: return ((wednesday & PeriodDays) == wednesday);
            case 5: return ((thursday & PeriodDays) == thursday);
            case 6: return ((friday & PeriodDays) == friday);
            case 7: return ((saturday & PeriodDays) == saturday);
        }

        return false;
    }

    /**
     * Expired when the latest end date plus one day is past; no periods means never expired.
     */
    public boolean IsExpired()
    {
        if(m_MediaPeriodList.size()!=0){
            Calendar now=Calendar.getInstance();
            Calendar last=Calendar.getInstance();
            last.set(1970,1,1);
            // find the latest end date of all periods
            for(int i=0; i< m_MediaPeriodList.size(); i++){
                MediaPeriodJav period = m_MediaPeriodList.get(i);
                if(last.getTimeInMillis() <= period.m_EndDate.getTimeInMillis()){
                    last.setTimeInMillis(period.m_EndDate.getTimeInMillis());
                }
            }
            if(last.getTimeInMillis() + 86400000 < now.getTimeInMillis())
                return true;
        }
        return false;
    }
}
