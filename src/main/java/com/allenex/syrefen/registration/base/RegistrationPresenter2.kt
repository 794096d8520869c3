/*
 * Adds sign-up and method switching to the shared registration navigation.
 */
package com.allenex.syrefen.registration.base

/**
 * Router of the screens that can send the user on to sign-up or to another sign-in method.
 */
interface RegistrationPresenter2 : RegistrationRouter {
    fun signUp()

    fun switchMethod()
}
