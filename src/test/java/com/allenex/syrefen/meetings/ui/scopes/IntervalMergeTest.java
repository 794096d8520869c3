/*
 * Checks that mergeAndSort orders a day's availability intervals by start and joins overlapping,
 * touching and nested ones into single intervals.
 */
package com.allenex.syrefen.meetings.ui.scopes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** Merging of the availability intervals of a day. */
public class IntervalMergeTest {

    /**
     * Builds an interval from millisecond timestamps.
     */
    private static MeetingIntervalsScopeModel.Interval interval(long start, long end) {
        return new MeetingIntervalsScopeModel.Interval(new Date(start), new Date(end));
    }

    @Test
    public void sortsAndMergesOverlappingTouchingAndNestedIntervals() {
        // Sorted: 10-20 takes in the nested 12-15 and the touching 20-30 to give 10-30; 50-60
        // stays alone; 70-80 and 75-90 overlap to give 70-90.
        List<MeetingIntervalsScopeModel.Interval> merged = IntervalMergeKt.mergeAndSort(Arrays.asList(
                interval(50, 60), interval(20, 30), interval(10, 20), interval(12, 15), interval(70, 80), interval(75, 90)));

        assertEquals(Arrays.asList(interval(10, 30), interval(50, 60), interval(70, 90)), merged);
    }
}
