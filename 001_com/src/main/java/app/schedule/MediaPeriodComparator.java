/*
 * Comparator for server media period views that hands the ordering to DayBegin's own compareTo.
 */
package app.schedule;

import com.lordania.server.View_MediaPeriod;

// sorts View_MediaPeriod by DayBegin
public class MediaPeriodComparator implements java.util.Comparator<View_MediaPeriod> {
    @Override
    public int compare(View_MediaPeriod p1, View_MediaPeriod p2) {
        // p1.DayBegin must be non-null, since compareTo is called on it.
        return p1.DayBegin.compareTo(p2.DayBegin);
    }
}
