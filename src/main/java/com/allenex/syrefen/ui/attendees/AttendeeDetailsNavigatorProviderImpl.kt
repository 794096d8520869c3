/*
 * Supplies the attendee-details collaborators: each getter builds a new router or action object
 * around the stored Context, so every call returns a fresh instance, not a shared one.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsNavigatorProviderContract
import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfoRouter
import com.allenex.syrefen.attendees.ui.details.meetings.MeetingActions

class AttendeeDetailsNavigatorProviderImpl(
    private val context: Context
) : AttendeeDetailsNavigatorProviderContract {

    override fun getInfoRouter(): AttendeeInfoRouter = AttendeeInfoRouterImpl(context)

    override fun getMeetingActions(): MeetingActions = MeetingActionsImpl(context)
}
