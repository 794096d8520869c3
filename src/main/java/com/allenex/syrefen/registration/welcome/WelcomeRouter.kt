/*
 * Navigation out of the welcome screen: forward via openNext, or away via close.
 */
package com.allenex.syrefen.registration.welcome

interface WelcomeRouter {

    fun openNext()

    fun close()
}
