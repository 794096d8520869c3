/*
 * Publishes the session id of the top key of each traversal's destination, or -1 when that key is
 * not a SessionKey. The stream starts at -1 and drops repeats.
 */
package com.allenex.syrefen.services.navigation

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.services.config.Navigator
import com.allenex.syrefen.ui.sessions.SessionKey
import flow.Traversal
import io.reactivex.Observable

/**
 * Follows the traversals and tells which session is on the screen: its id, or -1 when the screen
 * shows no session.
 */
class SessionManager : Navigator {

    private val sessionRelay = BehaviorRelay.createDefault(-1L)

    override fun currentEventId(): Observable<Long> = sessionRelay.distinctUntilChanged()

    override fun setTraversal(traversal: Traversal) {
        val key = traversal.destination.top<Any>()

        sessionRelay.accept((key as? SessionKey)?.sessionId ?: -1L)
    }

    /**
     * Removing a traversal leaves the last published id unchanged.
     */
    override fun onTraversalRemoved(traversal: Traversal) {
    }
}
