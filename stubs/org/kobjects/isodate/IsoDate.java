// Stand-in for org.kobjects.isodate.IsoDate of the kobjects library (shipped inside the ksoap2
// jars, which no registry here serves): ISO 8601 dates through java.time.
package org.kobjects.isodate;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class IsoDate {
    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    /**
     * Parses "yyyy-MM-dd", "HH:mm:ss[.f]" or "yyyy-MM-ddTHH:mm:ss[.f]" (by type), followed by an
     * optional "Z" or "+hh:mm"/"-hh:mm"; without a zone the text is local time. A time alone is
     * taken on 1970-01-01. Malformed text throws a RuntimeException.
     */
    public static Date stringToDate(String text, int type) {
        LocalDate date = LocalDate.of(1970, 1, 1);
        if ((type & DATE) != 0) {
            date = LocalDate.parse(text.substring(0, 10));
            if (type != DATE_TIME || text.length() < 11) {
                return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
            }
            text = text.substring(11);
        }
        int end = 8;
        if (end < text.length() && text.charAt(end) == '.') {
            end++;
            while (end < text.length() && Character.isDigit(text.charAt(end))) {
                end++;
            }
        }
        LocalDateTime local = LocalDateTime.of(date, LocalTime.parse(text.substring(0, end)));
        String zone = text.substring(end);
        if (zone.isEmpty()) {
            return Date.from(local.atZone(ZoneId.systemDefault()).toInstant());
        }
        return Date.from(local.toInstant(ZoneOffset.of(zone)));
    }

    /** Writes a date in UTC, e.g. "2020-01-31T08:05:00.000Z" for DATE_TIME. */
    public static String dateToString(Date date, int type) {
        String pattern = type == DATE ? "yyyy-MM-dd" : type == TIME ? "HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(date.getTime()));
    }
}
