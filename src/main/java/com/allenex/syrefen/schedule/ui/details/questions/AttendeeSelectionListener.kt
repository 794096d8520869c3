package com.allenex.syrefen.schedule.ui.details.questions

import com.allenex.syrefen.attendees.AttendeeInfo

/**
 * A listener for attendee selection
 */
interface AttendeeSelectionListener {
    /**
     * Called once an attendee is picked from a list.
     */
    fun onAttendeeChosen(attendee: AttendeeInfo)
}
