/*
 * Builds one display string for a start and end instant, choosing among four caller-supplied
 * patterns by how much of the calendar date the two share in GMT. The more the instants differ,
 * the more pieces of the start (date, time, zone) are passed to the pattern alongside the end's.
 */
package com.allenex.syrefen.utils;

import java.text.Format;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateRangeFormatter {

    /**
     * One Calendar per thread, because formatRange overwrites it with setTime twice per call and
     * Calendar is not thread-safe; the GMT zone makes the day, month and year comparisons ignore
     * the device's default zone.
     */
    private static final ThreadLocal<Calendar> gmtCalendar = new ThreadLocal<Calendar>() {
        @Override
        protected Calendar initialValue() {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            return calendar;
        }
    };

    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    public static CharSequence formatRange(final PatternSet patterns, final Date start, final Date end) {
        // A missing bound yields null rather than a partial string.
        if (start == null || end == null) {
            return null;
        }

        final Calendar calendar = gmtCalendar.get();

        calendar.setTime(start);
        int fromMonth = calendar.get(Calendar.MONTH);
        int fromDate = calendar.get(Calendar.DAY_OF_MONTH);
        int fromYear = calendar.get(Calendar.YEAR);

        calendar.setTime(end);
        int toMonth = calendar.get(Calendar.MONTH);
        int toDate = calendar.get(Calendar.DAY_OF_MONTH);
        int toYear = calendar.get(Calendar.YEAR);

        // Tested from the narrowest match outward: start 23:30 and end 00:30 GMT on the next day
        // fail this test even if the Formats' own zone shows one day, and land in the same-month
        // branch unless the month also rolled over.
        if (fromDate == toDate && fromMonth == toMonth && fromYear == toYear) {
            // Only end is formatted here, so the start time never appears in a same-day result.
            return String.format(patterns.sameDayPattern,
                    patterns.dateFormat.format(end),
                    patterns.timeFormat.format(end),
                    patterns.zoneFormat.format(end)
            );
        } else if (fromMonth == toMonth && fromYear == toYear) {
            return String.format(patterns.sameMonthPattern,
                    patterns.dateFormat.format(start),
                    patterns.dateFormat.format(end),
                    patterns.timeFormat.format(end),
                    patterns.zoneFormat.format(end)
            );
        } else if (fromYear == toYear) {
            return String.format(patterns.sameYearPattern,
                    patterns.dateFormat.format(start),
                    patterns.timeFormat.format(start),
                    patterns.dateFormat.format(end),
                    patterns.timeFormat.format(end),
                    patterns.zoneFormat.format(end)
            );
        } else {
            // String.format ignores surplus arguments but throws MissingFormatArgumentException
            // when a pattern references more than are passed: three, four, five and six in the
            // four branches.
            return String.format(patterns.differentYearPattern,
                    patterns.dateFormat.format(start),
                    patterns.timeFormat.format(start),
                    patterns.zoneFormat.format(start),
                    patterns.dateFormat.format(end),
                    patterns.timeFormat.format(end),
                    patterns.zoneFormat.format(end)
            );
        }
    }

    public static class PatternSet {
        final String sameDayPattern;
        final String sameMonthPattern;
        final String sameYearPattern;
        final String differentYearPattern;
        final Format dateFormat;
        final Format timeFormat;
        final Format zoneFormat;

        /**
         * Stores the patterns and Formats by reference without checks; a null one only fails when
         * formatRange reaches the branch that uses it.
         */
        public PatternSet(final String sameDayPattern,
                          final String sameMonthPattern,
                          final String sameYearPattern,
                          final String differentYearPattern,
                          final Format dateFormat,
                          final Format timeFormat,
                          final Format zoneFormat) {
            this.sameDayPattern = sameDayPattern;
            this.sameMonthPattern = sameMonthPattern;
            this.sameYearPattern = sameYearPattern;
            this.differentYearPattern = differentYearPattern;
            this.dateFormat = dateFormat;
            this.timeFormat = timeFormat;
            this.zoneFormat = zoneFormat;
        }
    }

}
