/*
 * Declares how a tab obtains a sign-in flow tagged with its AuthSource, and gives that factory a
 * second name used by the details model.
 */
package com.allenex.syrefen.attendees.ui.details

import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow

/**
 * Starts the sign-in a tab asks for, tagged with where it was asked.
 */
interface SignInFactory {

    fun create(source: AuthSource): SignInFlow
}

/** The name the details model gives the sign-in of its tabs. */
typealias AttendeeAuthBehaviourFactory = SignInFactory
