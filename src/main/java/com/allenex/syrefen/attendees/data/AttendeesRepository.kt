/*
 * Contract for reading and syncing an event's attendees: paged lists for the list screens, single
 * lookups, a combined details stream, and bulk insert and delete for sync. The paged methods take
 * meeting statuses, which are merged into each row by attendee id. Maybe, Single and Completable
 * results are one-shot reads or writes, and most Observable results follow the data as it changes.
 * Two members have default bodies built on other methods, so an implementation only supplies the
 * rest.
 */
package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.db.sqldelight.Attendee2 as AttendeeEntity
import com.allenex.syrefen.db.sqldelight.AttendeeHeader
import androidx.paging.PagedList
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface AttendeesRepository {
    /**
     * In the default implementation, each paged stream emits a fresh PagedList whenever the
     * event's locale changes.
     */
    fun observeAttendeeItems(eventId: Long, filterType: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun observeAttendee(attendeeId: Long, eventId: Long): Observable<Attendee>
    fun attendeeDetails(eventId: Long, attendeeId: Long, deviceId: String): Observable<AttendeeDetails>
    /**
     * Empty input is allowed, and the default implementation issues no delete for it.
     */
    fun deleteAttendees(obsoleteUuids: List<String>): Completable
    /**
     * The default implementation writes the whole list in one transaction, so a failing row leaves
     * none of them inserted.
     */
    fun insertAttendees(attendees: List<AttendeeEntity>): Completable
    fun observeAttendeeItemsByRole(eventId: Long, deviceId: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun getAttendeeItems(eventId: Long, filterType: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun filterAttendeeItems(eventId: Long, query: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun searchAttendees(eventId: Long, tokens: Collection<String>, deviceId: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    /**
     * Completes empty when the event has no attendee with that id in its current locale; status is
     * built on this.
     */
    fun findAttendeeInEvent(eventId: Long, attendeeId: Long): Maybe<Attendee>
    fun getAttendeeUuidsForEvent(eventId: Long): Observable<Array<String>>
    /**
     * A one-shot read that yields 0 when the query returns no row.
     */
    fun countAttendees(eventId: Long, term: String): Single<Long>
    fun searchAttendeesPage(eventId: Long, uuids: Collection<String>, query: String, pageSize: Long, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun filterAttendeeItemsByRole(eventId: Long, filters: Collection<String>, roleFilter: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun searchFilteredAttendeeItems(eventId: Long, filters: Collection<String>, query: String, meetingStatuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>
    fun getAttendeeUuidList(eventId: Long): Observable<Array<String>>
    fun getAttendeeUrls(eventId: Long): Observable<Array<String>>
    fun getAttendeeUuids(eventId: Long): Observable<Array<String>>
    fun observeAttendeeHeader(eventId: Long, attendeeId: Long): Observable<AttendeeHeader>
    fun getAttendees(eventId: Long, attendeeIds: List<Long>): Observable<List<Attendee>>
    /**
     * Looks up by id alone, with no event or locale filter.
     */
    fun findAttendee(attendeeId: Long): Maybe<Attendee>
    /**
     * Ids of the event's speakers whose text matches all the search words.
     */
    fun getAttendeeIdsByUuids(eventId: Long, tokens: Collection<String>): Observable<List<Long>>
    /**
     * The attendees of the given ids (as getAttendees), for callers holding ids of chat users.
     */
    fun getAttendeeIdsByUuids(eventId: Long, attendeeIds: List<Long>): Observable<List<Attendee>> = getAttendees(eventId, attendeeIds)
    /**
     * Whether the attendee signed in and refused contacts; empty when the event has no such attendee.
     */
    fun status(eventId: Long, attendeeId: Long): Observable<AttendeeStatus> =
        findAttendeeInEvent(eventId, attendeeId).map { AttendeeStatus(it.authorized, it.refused) }.toObservable()

}
