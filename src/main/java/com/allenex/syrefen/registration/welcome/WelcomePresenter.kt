/*
 * Presenter contract for the welcome screen, driven by view lifecycle and button events.
 */
package com.allenex.syrefen.registration.welcome

interface WelcomePresenter {

    fun attach(view: WelcomeView)

    fun detach()

    fun onSkip()

    fun onContinue()

    fun onWelcomeShown()
}
