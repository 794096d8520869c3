package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.db.sqldelight.AttendeeEntity
import com.allenex.syrefen.db.sqldelight.AttendeeHeader
import paging.rx.f_2
import io.reactivex.k_2
import io.reactivex.n_2
import io.reactivex.u

/**
 * Attendee data access; list queries take meeting statuses to attach to each returned item.
 */
interface AttendeesRepository {
    /**
     * Streams paged items, re-emitting as underlying data changes.
     */
    fun observeAttendeeItems(eventId: Long, filterType: String, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    fun observeAttendee(attendeeId: Long, eventId: Long): n_2<Attendee>
    fun getAttendeeDetails(eventId: Long, attendeeId: Long, locale: String): n_2<AttendeeDetails>
    /**
     * Removes attendees whose uuids are listed; an empty list leaves nothing to delete.
     */
    fun deleteAttendees(obsoleteUuids: List<String>): io.reactivex.a
    fun insertAttendees(attendees: List<AttendeeEntity>): io.reactivex.a
    fun getAttendeeItems(eventId: Long, filterType: String, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    fun filterAttendeeItems(eventId: Long, query: String, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    fun searchAttendees(eventId: Long, term: String, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    /**
     * Restricted to the given event, unlike findAttendee, which looks up by id alone.
     */
    fun findAttendeeInEvent(eventId: Long, attendeeId: Long): k_2<Attendee>
    fun getAttendeeUuidsForEvent(eventId: Long): n_2<Array<String>>
    fun countAttendees(eventId: Long, term: String): u<Long>
    /**
     * Limits the search to the given uuids, returning pages of pageSize items.
     */
    fun searchAttendeesPage(eventId: Long, uuids: Collection<String>, query: String, pageSize: Long, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    fun filterAttendeeItemsByRole(eventId: Long, filters: Collection<String>, roleFilter: String, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    fun searchFilteredAttendeeItems(eventId: Long, filters: Collection<String>, query: String, meetingStatuses: List<AttendeeMeetingStatus>): n_2<f_2<AttendeeItem>>
    fun getCompaniesForEvent(eventId: Long): n_2<Array<String>>
    fun getPositionsForEvent(eventId: Long): n_2<Array<String>>
    fun getCitiesForEvent(eventId: Long): n_2<Array<String>>
    fun observeAttendeeHeader(eventId: Long, attendeeId: Long): n_2<AttendeeHeader>
    fun getAttendeeIds(eventId: Long, uuids: Collection<String>): n_2<List<Long>>
    /**
     * Ids must belong to the given event.
     */
    fun getAttendees(eventId: Long, attendeeIds: List<Long>): n_2<List<Attendee>>
    fun findAttendee(attendeeId: Long): k_2<Attendee>
    fun findAttendeeByUuid(eventId: Long, uuid: String): k_2<Attendee>

}
