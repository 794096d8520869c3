package com.allenex.syrefen.registration.enterpin

import androidx.annotation.StringRes

import io.reactivex.Observable

/**
 * Display operations the PIN screen exposes.
 */
interface EnterPinView3 {
    fun setRegisterButtonTitle(title: Int)
    fun setScreenName(name: String)
    fun setRegisterButtonVisible(isVisible: Boolean)
    fun setSendPinButtonVisible(isVisible: Boolean)
    fun setSendPinButtonEnabled(isEnabled: Boolean)
    fun close()
    fun setPinLength(length: Int)
    /**
     * Emits the current PIN text as it is edited.
     */
    fun pinChanges() : Observable<String>
    fun showActionMessage(@StringRes message: Int, action: Runnable)
    fun showFormattedMessage(message: Int, vararg args: Any)
    /**
     * Shows a lock countdown for the given duration.
     */
    fun showLockTimer(milis: Long)
    fun showKeyboard()
    fun clearPin()
    fun showPinText(pin: String)
    fun showProgress()
    fun hideProgress()
}
