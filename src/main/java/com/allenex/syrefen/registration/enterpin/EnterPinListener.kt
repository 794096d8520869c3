/*
 * Lets the PIN screen ask for the next screen.
 */
package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.registration.base.RegistrationPresenter2

interface EnterPinListener : RegistrationPresenter2 {
    fun showNextScreen()
}
