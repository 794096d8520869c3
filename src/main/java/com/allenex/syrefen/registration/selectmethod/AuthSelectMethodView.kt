/*
 * Screen contract that shows progress and typed auth errors, hosts an auth form and advances to
 * the next step. It also receives social auth callbacks.
 */
package com.allenex.syrefen.registration.selectmethod

import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.registration.base.RegistrationPresenter
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthMethod.AuthListener

/**
 * Select the participant's registration method
 */
interface AuthSelectMethodView : RegistrationPresenter, AuthListener {

    fun showProgress()

    fun showAuthError(type: AuthError.Type)

    fun showAuthForm(fragment: AuthFormView)

    fun openNextStep()

}
