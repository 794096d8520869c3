/*
 * The meetings tab of the networking screen builds its content view and its title source from
 * Koin-provided dependencies. The view factory receives the component id, a FlowMeetingsNavigator
 * for meeting callbacks, and a sign-in flow whose navigator is tagged with AuthSource.MEETINGS.
 */
package com.allenex.syrefen.ui.networking.meetings

import android.content.Context
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.meetings.ui.list.MeetingViewFactory
import com.allenex.syrefen.ui.networking.NetworkingTab
import com.allenex.syrefen.ui.registration.auth.SourceAuthNavigator
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class NetworkingMeetingsTab(componentId: Long) : NetworkingTab(componentId, NetworkingTab.Type.MEETINGS), KoinComponent {

    /**
     * Both factories are injected lazily, so they are resolved on the first createContentView
     * call, not at construction.
     */
    private val viewFactory by inject<MeetingViewFactory>()
    private val authFactory by inject<SignInFlowFactory>()

    override fun createContentView(context: Context) =
            viewFactory.createView(
                    context,
                    componentId,
                    FlowMeetingsNavigator(context),
                    authFactory.create(SourceAuthNavigator(context, AuthSource.MEETINGS))
            )

    /**
     * Each call builds a new provider, with get() resolving the EventsManager from Koin.
     */
    override fun createTitleSource(context: Context) =
            MeetingsTitleProvider(context, get())
}
