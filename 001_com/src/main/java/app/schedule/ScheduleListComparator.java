/*
 * Comparator for View_ScheduleList rows that compares HourBegin and Id with relational operators
 * rather than subtraction.
 */
package app.schedule;

import com.lordania.server.View_ScheduleList;

// sorts View_ScheduleList by HourBegin, then by Id
public class ScheduleListComparator implements java.util.Comparator<View_ScheduleList> {
    @Override
    public int compare(View_ScheduleList p1, View_ScheduleList p2) {
        // Example: HourBegin 8 sorts before 9; two rows at hour 8 fall back to Id, so Id 4 comes
        // before Id 7.
        if (p1.HourBegin < p2.HourBegin)
            return -1;
        else if (p1.HourBegin > p2.HourBegin)
            return 1;
        else
            return p1.Id < p2.Id ? -1 : 1;
    }
}
