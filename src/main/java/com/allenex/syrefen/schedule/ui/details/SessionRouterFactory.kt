/*
 * Supplies the navigators each details tab uses to leave the screen: one for info rows, one for
 * attendees picked in questions, and one for polls.
 */
package com.allenex.syrefen.schedule.ui.details

import com.allenex.syrefen.schedule.ui.details.info.InfoNavigator
import com.allenex.syrefen.schedule.ui.details.polls.PollsNavigator
import com.allenex.syrefen.schedule.ui.details.questions.AttendeeSelectionListener

/**
 * Navigation out of the tabs of the session details screen.
 */
interface SessionRouterFactory {

    fun createInfoListener(): InfoNavigator

    fun createAttendeeListener(): AttendeeSelectionListener

    fun createPollListener(): PollsNavigator
}
