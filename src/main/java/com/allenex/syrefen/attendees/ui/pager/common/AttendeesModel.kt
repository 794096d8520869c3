/*
 * Data source behind an attendee list. It offers paged attendees as an Observable, a one-shot
 * loading flag, and Completables for refresh and for changing a favorite. It also exposes section
 * titles and ids, plus the event id, analytics instance and screen name.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeItem
import androidx.paging.PagedList
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal interface AttendeesModel {

    val analytics: Analytics

    val screenName: String

    val sectionTitles: Observable<Array<String>>

    val sectionIds: Observable<Array<String>>

    val eventId: Long

    fun observeAttendees(): Observable<PagedList<AttendeeItem>>

    fun observeLoading(): Single<Boolean>

    fun refresh(): Completable

    fun setFavorite(attendee: AttendeeItem, isFavorite: Boolean): Completable
}
