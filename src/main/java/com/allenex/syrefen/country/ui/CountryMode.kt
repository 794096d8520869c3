/*
 * Gives each selector mode a title and stateless Parcelable support, so parceling a mode keeps
 * only its class.
 */
package com.allenex.syrefen.country.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * What the country selector is opened for; the title names the screen.
 */
abstract class CountryMode : Parcelable {

    abstract val title: String

    override fun describeContents() = 0

    /**
     * Nothing is written: the modes hold no state, and each CREATOR builds a fresh instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    /** Picking the phone code of the number the PIN is sent to. */
    class CountryCodeParams : CountryMode() {

        override val title: String = "Auth: Country code"

        companion object {
            /**
             * JvmField exposes CREATOR as the static field that Parcelable requires.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<CountryCodeParams> {
                override fun createFromParcel(source: Parcel) = CountryCodeParams()
                override fun newArray(size: Int) = arrayOfNulls<CountryCodeParams>(size)
            }
        }
    }
}
