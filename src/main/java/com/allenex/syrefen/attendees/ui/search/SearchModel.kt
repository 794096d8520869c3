package com.allenex.syrefen.attendees.ui.search

import com.allenex.syrefen.attendees.data.AttendeeItem
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Loads and stores the attendees data.
 */
internal interface SearchModel {

    /**
     * Prepares the initial data.
     */
    fun loadInitial()

    /**
     * Searches attendees.
     *
     * @param text The search query text.
     *
     * @return The observable emitted with the search result.
     */
    fun search(text: String): Observable<SearchResult>

    /**
     * Saves the attendee.
     *
     * @param attendee The attendee.
     * @param checked The attendee's checked state.
     */
    fun saveAttendee(attendee: AttendeeItem, checked: Boolean): Completable

    /**
     * Updates the attendee's state.
     *
     * @param attendee The updated attendee.
     * @param checked The attendee state.
     */
    fun updateAttendee(attendee: AttendeeItem, checked: Boolean)
}
