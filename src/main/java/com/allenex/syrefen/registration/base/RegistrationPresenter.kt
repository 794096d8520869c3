/*
 * Contract every registration presenter fulfils; BasePresenter supplies the shared behaviour.
 */
package com.allenex.syrefen.registration.base

/**
 * Actions every registration screen offers: its toolbar's skip and exit items and back.
 */
interface RegistrationPresenter {
    /** Returns true when the press was handled here. */
    fun onBackPressed(): Boolean

    fun skip()

    fun exit()
}
