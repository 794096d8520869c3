/*
 * Presenter contract for the root screen: view attach and detach plus the sign-up and sign-in
 * actions.
 */
package com.allenex.syrefen.registration.root

import com.allenex.syrefen.registration.base.RegistrationPresenter

interface RootPresenter : RegistrationPresenter {
    fun attachView(view: RootView)
    fun detachView()
    fun onSignUpClicked()
    fun onSignInClicked()
}
