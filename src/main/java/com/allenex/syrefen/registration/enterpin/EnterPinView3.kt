/*
 * Display contract the presenter drives. It covers button titles and visibility, the PIN length
 * and cleared or shown values, errors with an optional action, resend text with format arguments,
 * a blocked state given in milliseconds, and progress. pinInput streams the entered text.
 */
package com.allenex.syrefen.registration.enterpin

import androidx.annotation.StringRes

import io.reactivex.Observable

interface EnterPinView3 {
    fun setRegisterButtonTitle(title: Int)
    var screenName: String
    fun setRegisterButtonVisible(isVisible: Boolean)
    fun setSendPinButtonVisible(isVisible: Boolean)
    fun setSendPinButtonEnabled(isEnabled: Boolean)
    fun showSignupPending()
    fun setPinLength(length: Int)
    fun pinInput() : Observable<String>
    fun showError(@StringRes message: Int, action: Runnable?)
    fun showResendText(message: Int, vararg args: Any?)
    fun showBlocked(milis: Long)
    fun focusPin()
    fun clearPin()
    fun showValue(pin: String?)
    fun showProgress()
    fun hideProgress()
}
