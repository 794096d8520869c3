package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.registration.base.RegistrationPresenter

/**
 * Handles user actions on the PIN entry screen.
 */
interface EnterPinPresenter : RegistrationPresenter {
    fun onSubmit()
    fun onSendPinRequested()
    fun goBack()
    fun attachView(view: EnterPinView3)
}
