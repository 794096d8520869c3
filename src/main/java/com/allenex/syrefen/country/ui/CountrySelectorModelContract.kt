/*
 * Supplies the country selector's data: the full list, then filtered searches, and storage of the
 * chosen country.
 */
package com.allenex.syrefen.country.ui

import io.reactivex.Observable
import io.reactivex.Single

interface CountrySelectorModelContract {
    /** All countries, the currently chosen one first. */
    fun loadCountries(): Single<List<CountryItem>>

    /** Countries whose name or phone code contains the query; available after loadCountries. */
    fun searchCountries(query: String): Observable<List<CountryItem>>

    fun selectCountry(country: CountryItem)
}
