package com.allenex.syrefen.registration.common

/**

Router for auth flow
 */
interface AuthRouter {
    /**
     * Called by PostAuthActionHandler for PostAuthAction.SHOW_WELCOME.
     */
    fun showWelcome()

    /**
     * Called by PostAuthActionHandler for PostAuthAction.SHOW_INFO.
     */
    fun showInfo()
}
