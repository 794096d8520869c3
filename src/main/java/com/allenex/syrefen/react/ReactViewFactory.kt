/*
 * Builds the Android view for a React screen from its config, event id, sign-in flow, event
 * tracker and a router for closing it.
 */
package com.allenex.syrefen.react

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.app.EventTracker

interface ReactViewFactory {

    fun createView(
        context: Context,
        eventId: Long,
        reactConfig: ReactConfig,
        signInFlow: SignInFlow,
        eventTracker: EventTracker,
        router: ReactRouter
    ): View
}
