/*
 * Base for the registration routers. It resolves Flow once from the context and keeps AuthInfo for
 * subclasses. It also implements the exits they share: events, auth root and back.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.registration.base.RegistrationRouter as RegistrationPresenter
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.ui.EventsKey
import flow.Direction
import flow.Flow
import flow.History

abstract class RegistrationRouter protected constructor(
    context: Context,
    protected val info: AuthInfo
) : RegistrationPresenter {

    /**
     * Resolved once at construction; every subclass navigates through this instance.
     */
    protected val flow: Flow = Flow.get(context)

    override fun openEvents() {
        flow.replaceHistory(EventsKey(), Direction.REPLACE)
    }

    /**
     * Sets the first AuthRootKey that the iteration meets and returns. If the history has none,
     * nothing changes.
     */
    override fun returnToAuthRoot() {
        flow.history.forEach {
            if (it is AuthRootKey) {
                flow.set(it)
                return
            }
        }
    }

    override fun goBack() {
        // Rebuilds the stack purely from cancelHistory, discarding the current one, and animates
        // as a backward move.
        flow.setHistory(History.emptyBuilder().apply {
            pushAll(info.cancelHistory)
        }.build(), Direction.BACKWARD)
    }
}
