/*
 * Streams an event's per-attendee meeting statuses and reads or writes an attendee's favorite
 * flag.
 */
package com.allenex.syrefen.attendees.data

import io.reactivex.Maybe
import io.reactivex.Observable

interface MeetingStatusRepository {
    fun getMeetingStatuses(eventId: Long): Observable<List<AttendeeMeetingStatus>>
    fun updateFavorite(attendeeId: Long, isFavorite: Boolean): io.reactivex.Completable
    fun isFavorite(attendeeId: Long): Maybe<Boolean>
}
