/*
 * Builds a MeetingsView and wires it to a new presenter backed by a MeetingsModel for the given
 * event id, so each view gets its own model.
 */
package com.allenex.syrefen.meetings.ui.list

import android.content.Context
import com.allenex.syrefen.auth.service.SignInFlow

class MeetingsViewFactoryImpl : MeetingViewFactory {

    override fun createView(
        context: Context,
        eventId: Long,
        router: MeetingCallbacks,
        authNavigator: SignInFlow
    ): MeetingsView {
        return MeetingsView(context).apply {
            setPresenter(MeetingsPresenter2(MeetingsModel(eventId), router, authNavigator))
        }
    }
}
