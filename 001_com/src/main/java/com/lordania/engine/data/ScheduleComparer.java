/*
 * Orders schedules ascending by DateBegin, then HourBegin, then Id, and returns only 1 or -1.
 */
package com.lordania.engine.data;

import com.lordania.server.View_ScheduleList;

import java.util.Comparator;

public class ScheduleComparer implements Comparator<View_ScheduleList> {

	public int compare(View_ScheduleList schedule1, View_ScheduleList schedule2) {

		// Kept as -1 when the first key that differs is smaller in schedule1; equal dates, hours
		// and ids give 1.
		int result = -1;
		
		if (schedule1.DateBegin >= schedule2.DateBegin){
			if (schedule1.DateBegin > schedule2.DateBegin)
				result = 1;
			else if (schedule1.HourBegin >= schedule2.HourBegin){
				if (schedule1.HourBegin > schedule2.HourBegin)
					result = 1;
				else if (schedule1.Id >= schedule2.Id){
						result=1;
				}
			}
		}

		return result;
	}


}
