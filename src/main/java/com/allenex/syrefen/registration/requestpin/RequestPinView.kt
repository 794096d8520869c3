/*
 * Passive view driven by the request-PIN presenter. It has setters for titles, visibility and
 * enabled flags that take string resource ids, plus text-change streams for the phone and email
 * fields.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.country.ui.CountryCodeModel

import io.reactivex.Observable

interface RequestPinView {

    fun setCountryCode(countryCode: CountryCodeModel)

    fun setPhoneNumber(number: String?)

    fun setTitle(txt: Int)

    fun setSwitchButtonVisible(visible: Boolean)

    fun setSwitchButtonTitle(txt: Int)

    fun showPremoderationMessage()

    fun showError(error: Int)

    fun hideLoading()

    fun showLoading()

    fun setCountrySelectViewEnabled(enabled: Boolean)

    fun setContinueEnabled(enabled: Boolean)

    /**
     * Emits raw field text; the presenter keeps it only while the matching confirmation type is
     * active.
     */
    fun phoneInput(): Observable<CharSequence>

    fun emailInput(): Observable<CharSequence>

    fun setPhoneInputVisible(visible: Boolean)

    fun setEmailInputVisible(visible: Boolean)

    fun setRegistrationEnabled(enabled: Boolean)
}
