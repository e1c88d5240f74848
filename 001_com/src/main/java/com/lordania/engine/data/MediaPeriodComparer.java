/*
 * Orders media periods by DayBegin ascending, using that field's own compareTo.
 */
package com.lordania.engine.data;

import com.lordania.server.View_MediaPeriod;

import java.util.Comparator;

public class MediaPeriodComparer implements Comparator<View_MediaPeriod> {

    @Override
    public int compare(View_MediaPeriod mediaPeriod1, View_MediaPeriod mediaPeriod2) {
        return mediaPeriod1.DayBegin.compareTo(mediaPeriod2.DayBegin );
    }
}
