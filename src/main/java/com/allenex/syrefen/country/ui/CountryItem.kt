package com.allenex.syrefen.country.ui

import com.minyushov.adapter.AdapterItem
import java.util.Locale

/**
 * A country of the selector list: its ISO region code, phone code and flag.
 */
data class CountryItem(
    val iso: String,
    val phoneCode: Int,
    val flagIcon: Int
) : AdapterItem {

    /** The country's name in the device language. */
    val name: String
        get() = Locale("", iso).displayCountry
}
