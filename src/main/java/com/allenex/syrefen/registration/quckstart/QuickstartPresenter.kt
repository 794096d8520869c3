/*
 * Presenter contract for the quickstart screen: attachView and detachView bracket a view's
 * lifetime, during which it handles user actions and auth errors.
 */
package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.registration.base.RegistrationPresenter

interface QuickstartPresenter : RegistrationPresenter {

    fun attachView(view: QuickstartScreen)

    fun onAuthError(type: AuthError.Type)

    fun onEnter()

    fun onConfirmSource(source: Quickstart.ConfirmSource)

    fun onEditClick()

    fun detachView()
}
