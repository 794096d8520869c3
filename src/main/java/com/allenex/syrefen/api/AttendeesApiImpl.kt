/*
 * Pages through the attendee endpoint and folds the pages into one list, as a single request
 * chain.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.entities.formatIso8601
import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.api.network.MobileApi
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date

class AttendeesApiImpl(private val api: MobileApi) : AttendeesApi {

    /**
     * Page n asks for offset n*500, so page 2 starts at 1000; the Long multiply avoids Int
     * overflow. concatMapSingle issues requests one at a time in order. scan emits running totals,
     * so last() holds the full list, or emptyList() if the first page is empty. Any failed request
     * fails the whole Single.
     */
    override fun getAttendees(token: String, eventId: Long, locale: String, sinceTime: Date): Single<List<Attendee>> {
        // Loads pages of 500 attendees until an empty page arrives and joins them.
        return Flowable.range(0, Int.MAX_VALUE - 1)
                .concatMapSingle { index ->
                    api.getAttendees(
                            token,
                            sinceTime.formatIso8601(padMillis = true, includeZuluTimeZoneShortcut = false),
                            eventId,
                            locale,
                            500L,
                            index * 500L
                    )
                }
                .takeWhile(NonEmptyListFilter)
                .scan(AttendeeListMerger)
                .last(emptyList())
    }

    companion object
}
