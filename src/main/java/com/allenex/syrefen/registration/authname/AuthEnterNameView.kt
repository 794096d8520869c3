/*
 * Gives the presenter raw name-text streams and takes back the prefill and the continue-button
 * state.
 */
package com.allenex.syrefen.registration.authname

import io.reactivex.Observable

interface AuthEnterNameView {
    fun setInitialLastName(text: CharSequence?)
    fun setContinueEnabled(isEnabled: Boolean)
    fun firstNameChanges(): Observable<CharSequence>
    fun lastNameChanges(): Observable<CharSequence>
}
