/*
 * Contract for the selector's logic: attaching the view, and the user's actions.
 */
package com.allenex.syrefen.country.ui

interface CountrySelectorPresenter {
    fun attach(view: CountrySelectorScreen)

    fun detach()

    fun onClearClicked()

    fun onBackClicked()

    fun selectCountry(country: CountryItem)
}
