package com.allenex.syrefen.registration.base

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource

/**
 * The registration screens' analytics events.
 */
class RegistrationTracker(private val analytics: Analytics) {

    fun back() = log("back")

    fun skip() = log("skip")

    fun exit() = log("exit")

    fun requestPin() = log("request_pin")

    fun signIn() = log("sign_in")

    fun trackEdit() = log("edit")

    fun trackEditFlow() = log("edit_flow")

    fun trackEnter() = log("enter")

    fun trackSwitchToEmail() = log("switch_to_email")

    fun trackSwitchToSms() = log("switch_to_sms")

    fun trackUnauthorized() = log("unauthorized")

    fun logRegistrationStart() = analytics.logRegistrationStart()

    fun logAuthorization(source: AuthSource, method: AuthMethod) = analytics.logAuth(source, method)

    private fun log(action: String) = analytics.logCustomEvent(EVENT, action)

    private companion object {
        const val EVENT = "registration"
    }
}
