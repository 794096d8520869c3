/*
 * Contract for the request-PIN presenter: attach and detach the view, parse a pasted phone string,
 * and handle the screen's click events.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.registration.base.RegistrationPresenter

interface RequestPinPresenter : RegistrationPresenter {

    fun detach()

    fun attach(view: RequestPinView)

    fun parsePhoneInput(phoneString: CharSequence): Boolean

    fun onSwitchClicked()

    fun onContinueClicked()

    fun onCountryCodeClicked()

    fun onPendingConfirmed()

}
