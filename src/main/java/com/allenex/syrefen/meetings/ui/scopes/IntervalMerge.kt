/*
 * Turns a list of intervals into sorted, non-overlapping runs by sweeping over epoch milliseconds
 * and building fresh Interval objects.
 */
package com.allenex.syrefen.meetings.ui.scopes

import java.util.Date

// Sorts the intervals by start and merges overlapping or touching ones
fun List<MeetingIntervalsScopeModel.Interval>.mergeAndSort(): List<MeetingIntervalsScopeModel.Interval> {
    // Lists shorter than two are returned as the receiver itself.
    if (this.size < 2) return this
    with(this.sortedBy { it.start }) {
        var start = first().start.time
        var end = first().end.time
        return mutableListOf<MeetingIntervalsScopeModel.Interval>().apply {
            (1 until this@with.size).forEach {
                if (this@with[it].start.time <= end) {
                    // max stops a contained interval, such as 10–11 inside 9–12, from shrinking
                    // the run.
                    end = Math.max(this@with[it].end.time, end)
                } else {
                    add(MeetingIntervalsScopeModel.Interval(Date(start), Date(end)))
                    start = this@with[it].start.time
                    end = this@with[it].end.time
                }
            }
            // Flushes the final run, since the loop only adds a run when a gap appears.
            add(MeetingIntervalsScopeModel.Interval(Date(start), Date(end)))
        }
    }
}
