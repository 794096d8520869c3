/*
 * Declares the data side of the request-pin step on top of BaseRootContract. It parses raw phone
 * text into a PhoneInput and stores the chosen confirmation type, contact values and country code.
 * It then hands these back as Rx Single, Maybe and Observable sources.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.RegistrationInfo
import com.allenex.syrefen.registration.base.BaseRootContract
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.Single

interface RequestPinContract : BaseRootContract {
    fun parsePhoneInput(input: CharSequence): PhoneInput

    fun setConfirmationType(type: ConfirmationType)

    fun setEmail(email: String)

    fun setLogin(login: String)

    fun setPhone(phone: String)

    fun getRegistrationInfo(): Single<RegistrationInfo>

    fun observeConfirmationType(): Maybe<ConfirmationType>

    fun setCountryCode(countryCode: CountryCodeModel)

    fun observeCountrySelected(): Single<CountryCodeModel>

    fun observeConfirmationTypes(): Observable<Set<ConfirmationType>>
}
