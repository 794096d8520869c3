/*
 * Turns registration actions into Analytics calls. Most actions forward to one dedicated Analytics
 * method. Back, exit and the edit flow are logged as one generic event.
 */
package com.allenex.syrefen.registration.base

import android.os.Bundle
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource

/**
 * The registration screens' analytics events: the "Auth" events of [Analytics] (Not now, No ID, Got ID,
 * Edit, Sign in as, By email/phone, Invalid ID); back, exit and the edit flow have none and go to
 * [Analytics.logEvent].
 */
class RegistrationTracker(private val analytics: Analytics) {

    fun back() = log("back")

    fun skip() = analytics.logFeedbackStart()

    fun exit() = log("exit")

    fun requestPin() = analytics.logShareDone()

    fun signIn() = analytics.logDownloadEnd()

    fun trackEdit() = analytics.logSearchEnd()

    fun trackEditFlow() = log("edit_flow")

    fun trackEnter() = analytics.logSignInAsTapped()

    fun trackSwitchToEmail() = analytics.logSearchStart()

    fun trackSwitchToSms() = analytics.logLogout()

    fun trackUnauthorized() = analytics.logSpeakerStart()

    fun logRegistrationStart() = analytics.logRegistrationStart()

    /**
     * Source and method are passed through unchanged.
     */
    fun logAuthorization(source: AuthSource, method: AuthMethod) = analytics.logAuth(source, method)

    /**
     * Logs "registration" with a bundle whose "action" string names the step; for example, back
     * gives action = "back".
     */
    private fun log(action: String) = analytics.logEvent(EVENT, Bundle().apply { putString("action", action) })

    private companion object {
        const val EVENT = "registration"
    }
}
