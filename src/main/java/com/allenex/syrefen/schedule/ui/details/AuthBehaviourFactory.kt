/*
 * Maps an AuthSource to the SignInFlow behaviour to use; DefaultDetailsPresenter hands an
 * implementation to SessionDetailsModel.
 */
package com.allenex.syrefen.schedule.ui.details

import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow

/**
 * Sign-in behaviour for the session details screen (asking questions needs a profile).
 */
interface AuthBehaviourFactory {

    fun createRegistration(source: AuthSource): SignInFlow.SignInBehaviour
}
