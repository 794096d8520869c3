/*
 * One method that builds an event's meeting list view with its navigation and sign-in handlers.
 */
package com.allenex.syrefen.meetings.ui.list

import android.content.Context
import com.allenex.syrefen.auth.service.SignInFlow

/**
 * Creates the meeting list of an event.
 */
interface MeetingViewFactory {

    fun createView(context: Context, eventId: Long, router: MeetingCallbacks, authNavigator: SignInFlow): MeetingsView
}
