/*
 * A stateless country selector mode for the profile. It parcels to nothing and unparcels as a
 * fresh instance.
 */
package com.allenex.syrefen.country.ui.picker

import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.country.ui.CountryMode

/**
 * Picking the country of the phone number in the profile.
 */
class CountryPickerScreen : CountryMode() {

    override val title: String = "Profile: Country code"

    companion object {
        /**
         * The static CREATOR field that Parcelable needs for this class.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryPickerScreen> {
            override fun createFromParcel(source: Parcel) = CountryPickerScreen()
            override fun newArray(size: Int) = arrayOfNulls<CountryPickerScreen>(size)
        }
    }
}
