/*
 * Display operations a quickstart view offers its presenter: progress and retry states, login and
 * edit panels, auth errors, profile details, and enabling of individual buttons.
 */
package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.auth.service.AuthError

interface QuickstartScreen {

    fun showProgress()

    fun hideProgress()

    fun showRetry()

    fun showLoginScreen()

    fun hideLoginScreen()

    fun showAuthError(error: AuthError)

    fun hideKeyboard()

    /**
     * Company and position are nullable, so either may be passed as absent.
     */
    fun showProfile(company: String?, position: String?)

    fun showEditScreen()

    fun showAnotherAttendee()

    fun showConfirmation()

    fun showAttendeeView()

    fun setLoginButtonEnabled(enabled: Boolean)

    fun setEditButtonEnabled(enabled: Boolean)

    fun setAnotherAttendeeButtonEnabled(enabled: Boolean)

    fun setName(name: String)

    fun setImage(image: String?)
}
