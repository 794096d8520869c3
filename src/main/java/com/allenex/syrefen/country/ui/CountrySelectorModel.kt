/*
 * Builds the country list from libphonenumber's supported regions and keeps the latest list in a
 * BehaviorRelay that searches filter. The relay starts empty, so searchCountries emits nothing
 * until a loadCountries call has succeeded and doOnSuccess has pushed its result. selectCountry
 * writes the chosen item into the shared CountryCodeModel. loadCountries reads that same model to
 * pick the country that leads the list.
 */
package com.allenex.syrefen.country.ui

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.resources.IconResolver
import io.reactivex.Observable
import io.reactivex.Single

class CountrySelectorModel(

    private val context: Context,

    private val countryCodeModel: CountryCodeModel

) : CountrySelectorModelContract {

    /**
     * Replays the most recently loaded list to each new subscriber.
     */
    private val countries: BehaviorRelay<List<CountryItem>> = BehaviorRelay.create()

    override fun loadCountries(): Single<List<CountryItem>> =

        Single
            .fromCallable {

                val phoneUtil = PhoneNumberUtil.getInstance()

                val supportedCountries = phoneUtil.supportedRegions

                // Falls back to RU when no country has been selected yet.
                val current = countryCodeModel.countryIso ?: "RU"

                val currentCountry = CountryItem(
                    current,
                    phoneUtil.getCountryCodeForRegion(current),
                    IconResolver.getCountryFlagId(context, current))

                // The current country goes first, the rest follow sorted by name
                val countries = supportedCountries
                    .asSequence()
                    .filter { it != current }
                    .map { CountryItem(it, phoneUtil.getCountryCodeForRegion(it), IconResolver.getCountryFlagId(context, it)) }
                    .sortedBy { it.name }
                    .toMutableList()

                // The current country was filtered out above, so inserting it at index 0 after
                // sorting puts it on top exactly once.
                countries.add(0, currentCountry)

                countries.toList()
            }
            .doOnSuccess { countries.accept(it) }

    /**
     * A blank or whitespace-only query returns the relay unchanged. Any other query filters each
     * emitted list by a case-insensitive name match or by the phone code containing the query with
     * plus signs removed. For example, "+44" matches code 44.
     */
    override fun searchCountries(query: String): Observable<List<CountryItem>> =
        Single
            .just(query)
            .map { it.trim() }
            .flatMapObservable { search ->

                if (search.isEmpty())
                    countries
                else
                    countries
                        .map { list -> list.filter { country -> country.name.contains(search, true) || country.phoneCode.toString().contains(search.replace("+", "")) } }
            }

    /**
     * Mutates the shared model in place, so a later loadCountries call puts this country first.
     */
    override fun selectCountry(country: CountryItem) {

        countryCodeModel.countryIso = country.iso
        countryCodeModel.phoneCode = country.phoneCode
        countryCodeModel.flagIcon = country.flagIcon
    }
}
