/*
 * Value pairing a selected country code with a possibly null phone number; equals and hashCode
 * both compare the two fields, so inputs with the same country and number count as equal.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.country.ui.CountryCodeModel

class PhoneInput(@JvmField val countryCode: CountryCodeModel, @JvmField val number: String?) {

    override fun equals(other: Any?) =
            if (this === other) true
            else
                other is PhoneInput &&
                countryCode == other.countryCode &&
                number == other.number

    override fun hashCode(): Int {
        var result = countryCode.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Phone(code=$countryCode, number=$number)"
}
