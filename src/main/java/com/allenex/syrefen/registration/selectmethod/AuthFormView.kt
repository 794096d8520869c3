/*
 * Form screen contract: shows errors and loading, streams the typed name, reveals the name field
 * and toggles continue.
 */
package com.allenex.syrefen.registration.selectmethod

import com.allenex.syrefen.auth.service.AuthError
import io.reactivex.Observable

interface AuthFormView {

    fun showError(error: AuthError)
    fun showLoading()
    fun hideLoading()

    fun name(): Observable<CharSequence>
    fun showNameField()

    fun setContinueEnabled(enabled: Boolean)

}
