package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeItem
import paging.rx.f_2
import io.reactivex.a
import io.reactivex.n_2
import io.reactivex.u

internal interface AttendeesModel {

    val analytics: Analytics

    val screenName: String

    /**
     * Section titles and section ids are separate streams. They are kept as arrays of strings.
     */
    val sectionTitles: n_2<Array<String>>

    val sectionIds: n_2<Array<String>>

    val eventId: Long

    fun observeAttendees(): n_2<f_2<AttendeeItem>>

    fun observeLoading(): u<Boolean>

    /**
     * Returns a completion-style result for reloading the attendee data.
     */
    fun refresh(): a

    /**
     * Returns a completion-style result. The caller is responsible for handling any failure.
     */
    fun setFavorite(attendee: AttendeeItem, isFavorite: Boolean): a
}
