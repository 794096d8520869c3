/*
 * Navigation targets common to the registration screens; in BasePresenter, exit leads to
 * openEvents and skip to goBack.
 */
package com.allenex.syrefen.registration.base

/**
 * Navigation every registration screen shares.
 */
interface RegistrationRouter {
    /** Leaves the event for the event list. */
    fun openEvents()

    fun returnToAuthRoot()

    /** Gives up authorization: shows the history kept for cancelling. */
    fun goBack()
}
