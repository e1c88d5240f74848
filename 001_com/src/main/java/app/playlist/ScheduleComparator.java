/*
 * Orders schedule entries by ascending HourBegin, breaking ties by ascending Id, and never reports
 * two entries as equal.
 */
package app.playlist;

import com.lordania.server.View_ScheduleList;

import java.util.Comparator;

public class ScheduleComparator implements Comparator<View_ScheduleList> {
    @Override
    public int compare(View_ScheduleList o1, View_ScheduleList o2) {
        if (o1.HourBegin < o2.HourBegin)
            return -1;
        else if (o1.HourBegin > o2.HourBegin)
            return 1;
        else {
            if (o1.Id < o2.Id)
                return -1;
            else
                return 1;
        }
    }
}
