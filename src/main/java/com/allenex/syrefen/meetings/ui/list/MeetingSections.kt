/*
 * Sorts meetings into status sections and records which list positions each status header covers.
 * The comparator chain orders meetings by status, then by time or recency, then by first name and
 * then last name. The sorted list is prefixed with the footer. A range for each status is then
 * derived from the group sizes, starting at position 1.
 */
package com.allenex.syrefen.meetings.ui.list

import com.minyushov.adapter.AdapterItem
import com.allenex.syrefen.meetings.data.Meeting
import java.util.Comparator

class MeetingSections(items: List<MeetingItem.Meeting>) {

    val items: List<AdapterItem>
    val headers: Map<IntRange, StatusHeaderModule.Item>

    init {
        // then consults MeetingOrderComparator only when the statuses are equal.
        val comparator = StatusComparator().then(MeetingOrderComparator())
        val tb1 = NameTieBreakComparator(comparator)
        // The wrapping order matters: tb1 breaks ties on first name before tb2 falls back to last
        // name.
        val tb2 = SecondaryTieBreakComparator(tb1)
        val sorted = items.sortedWith(tb2)
        this.items = if (sorted.isNotEmpty()) listOf(MeetingItem.Footer) + sorted else sorted
        val headers = sorted.groupByTo(mutableMapOf(), { it.status }) //Rely on LinkedHashMap order
        // Position 0 is taken by the footer item
        var pos = 1
        this.headers = headers.mapValues {
            // Example: two meetings of the first status and three of the next give the ranges 1..2
            // and 3..5.
            val section = pos..pos + it.value.size - 1
            pos += it.value.size
            section to StatusHeaderModule.Item(it.key)
        }.values.toMap()

    }

    internal class StatusComparator : Comparator<MeetingItem.Meeting> {
        override fun compare(item1: MeetingItem.Meeting, item2: MeetingItem.Meeting): Int {
            // compareValues puts null before non-null values.
            val cmp = compareValues(item1.status, item2.status)
            return cmp
        }
    }

    internal class SecondaryTieBreakComparator(private val comparator: Comparator<MeetingItem.Meeting>) : Comparator<MeetingItem.Meeting> {
        override fun compare(item1: MeetingItem.Meeting, item2: MeetingItem.Meeting): Int {
            var cmp = comparator.compare(item1, item2)
            if (cmp == 0) {
                cmp = compareValues(item1.attendee?.lastName, item2.attendee?.lastName)
            }
            return cmp
        }
    }

    internal class NameTieBreakComparator(private val comparator: Comparator<MeetingItem.Meeting>) : Comparator<MeetingItem.Meeting> {
        override fun compare(item1: MeetingItem.Meeting, item2: MeetingItem.Meeting): Int {
            var cmp = comparator.compare(item1, item2)
            if (cmp == 0) {
                cmp = compareValues(item1.attendee?.firstName, item2.attendee?.firstName)
            }
            return cmp
        }
    }

    internal class MeetingOrderComparator : Comparator<MeetingItem.Meeting> {
        override fun compare(item1: MeetingItem.Meeting, item2: MeetingItem.Meeting): Int {
            return when {
                // Confirmed meetings run by time, earliest first. Every other pair is ordered by
                // updatedAt descending, so the newest comes first.
                item1.status == Meeting.Status.CONFIRMED && item2.status == Meeting.Status.CONFIRMED -> compareValues(item1.time, item2.time)
                else -> compareValues(item2.updatedAt, item1.updatedAt)
            }
        }
    }
}
