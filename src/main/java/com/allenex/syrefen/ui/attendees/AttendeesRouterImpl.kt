/*
 * Navigates from an attendee list: a chosen item opens its profile through a Flow AttendeeKey, and
 * an event id opens the meeting-interval settings for that event.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesRouter
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow

class AttendeesRouterImpl(
        private val context: Context,
        private val role: AttendeeRole
) : AttendeesRouter {

    /**
     * The screen title is the joined first and last names, and the role comes from the constructor
     * rather than from the item.
     */
    override fun openAttendeeProfile(attendee: AttendeeItem) {
        Flow.get(context).set(AttendeeKey(
                eventId = attendee.eventId,
                attendeeId = attendee.attendeeId,
                title = NameJoiner.join(attendee.firstName, attendee.lastName),
                role = role
        ))
    }

    override fun openEvent(eventId: Long) {
        Flow.get(context).set(MeetingsIntervalsSettingsKey(eventId))
    }
}
