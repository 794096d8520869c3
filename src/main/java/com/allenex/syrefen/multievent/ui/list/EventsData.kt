/*
 * Splits events into active and expired, sorts each, and flattens them into adapter rows with an
 * optional trailing advertisement, while mapping the expired section's row range to a header item.
 */
package com.allenex.syrefen.multievent.ui.list

import com.minyushov.adapter.AdapterItem
import java.util.concurrent.TimeUnit

/**
 * Event list data.
 */
class EventsData(
        items: List<EventsItem>,
        val advertisement: AdvertisementItem?,
        expiredEventsHeader: Int
) {

    val rows: List<AdapterItem>

    internal val positions: Map<IntRange, EventsHeaderItem>

    init {
        val systemTime = System.currentTimeMillis()
        val activeEvents = mutableListOf<EventsItem>()
        val expiredEvents = mutableListOf<EventsItem>()

        items.forEach {
            // An event is expired only when more than one day has passed since its end date;
            // events without an end date stay active.
            if (it.endDate != null && systemTime - it.endDate.time > ONE_DAY_MILLIS)
                expiredEvents.add(it)
            else activeEvents.add(it)
        }

        // Active events are ordered by start date, then by end date
        activeEvents.sortWith(compareBy<EventsItem>({ it.startDate }, { it.endDate }))

        // The most recently ended expired events come first.
        expiredEvents.sortByDescending { it.endDate }

        rows = buildList {
            addAll(activeEvents)
            addAll(expiredEvents)

            // The advertisement is never shown for an empty list.
            if (activeEvents.isNotEmpty() || expiredEvents.isNotEmpty())
                advertisement?.let { add(it) }
        }

        // Example: 3 active, 2 expired and an advertisement give range 3..5, so the range also
        // spans the advertisement row.
        positions = if (expiredEvents.isNotEmpty()) mapOf(
                IntRange(
                        activeEvents.size,
                        expiredEvents.size + activeEvents.size - 1 + if (rows.isNotEmpty() && advertisement != null) 1 else 0
                ) to EventsHeaderItem(expiredEventsHeader)
        ) else emptyMap()
    }

    companion object {
        private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
