/*
 * Presenter contract adding sign-up and resend actions, view binding and disposal.
 */
package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.registration.base.RegistrationPresenter

interface EnterPinPresenter : RegistrationPresenter {
    fun onSignUp()
    fun onResend()
    fun dispose()
    fun bind(view: EnterPinView3)
}
