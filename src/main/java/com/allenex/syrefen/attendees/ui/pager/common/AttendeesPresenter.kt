/*
 * Presenter contract for an attendee list: view lifecycle events, attaching and detaching an
 * AttendeesListView, attendee clicks, favorite changes and retry.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.attendees.data.AttendeeItem

internal interface AttendeesPresenter {

    val screenName: String

    fun onViewAppeared()

    fun onViewDestroyed()

    fun attach(view: AttendeesListView)

    fun detach()

    fun onAttendeeClick(attendee: AttendeeItem)

    fun onFavoriteChanged(attendee: AttendeeItem, isFavorite: Boolean)

    fun onRetry()
}
