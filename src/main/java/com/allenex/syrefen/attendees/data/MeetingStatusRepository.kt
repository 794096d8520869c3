package com.allenex.syrefen.attendees.data

import io.reactivex.k_2
import io.reactivex.n_2

interface MeetingStatusRepository {
    /**
     * Statuses are passed into attendee queries so list rows can carry them.
     */
    fun getMeetingStatuses(eventId: Long): n_2<List<AttendeeMeetingStatus>>
    fun updateFavorite(attendeeId: Long, isFavorite: Boolean): io.reactivex.a
    fun isFavorite(attendeeId: Long): k_2<Boolean>
}
