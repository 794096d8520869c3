/*
 * Gives the info and meetings tabs their routers. Implementers supply the two get methods, and the
 * infoRouter and meetingsRouter defaults just call them, so both names give the same results.
 */
package com.allenex.syrefen.attendees.ui.details

import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfoRouter
import com.allenex.syrefen.attendees.ui.details.meetings.MeetingActions

/**
 * Gives the tabs of the attendee details their routers.
 */
interface AttendeeDetailsNavigatorProviderContract {

    fun getInfoRouter(): AttendeeInfoRouter

    fun getMeetingActions(): MeetingActions

    fun infoRouter(): AttendeeInfoRouter = getInfoRouter()

    fun meetingsRouter(): MeetingActions = getMeetingActions()
}

/** The name the details model gives the routers of its tabs. */
typealias AttendeeDetailsRouterFactory = AttendeeDetailsNavigatorProviderContract
