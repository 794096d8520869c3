/*
 * Builds sign-in flows that all share the same events, profile and auth-history dependencies.
 */
package com.allenex.syrefen.auth.service

import com.allenex.syrefen.auth.data.AuthHistoryRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.EventsManager

class DefaultSignInFlowFactory(
    private val events: EventsManager,
    private val profiles: ProfileRepository,
    private val authHistory: AuthHistoryRepository
) : SignInFlowFactory {

    /**
     * Each call gets its own behaviour, and the return type narrows to the concrete
     * DefaultSignInFlow.
     */
    override fun create(behaviour: SignInFlow.SignInBehaviour): DefaultSignInFlow =
        (DefaultSignInFlow(events, profiles, authHistory, behaviour))
}
