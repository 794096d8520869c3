/*
 * Navigation targets reachable from an attendee list: a profile or an event.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.attendees.data.AttendeeItem

interface AttendeesRouter {

    fun openAttendeeProfile(attendee: AttendeeItem)

    fun openEvent(eventId: Long)
}
