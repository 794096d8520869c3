/*
 * What the selector needs from its view: query input, the list, the title and the keyboard.
 */
package com.allenex.syrefen.country.ui

import io.reactivex.Observable

interface CountrySelectorScreen {
    fun observeSearchQuery(): Observable<CharSequence>

    fun setCountries(items: List<CountryItem>)

    fun setTitle(title: CharSequence)

    fun hideKeyboard()
}
