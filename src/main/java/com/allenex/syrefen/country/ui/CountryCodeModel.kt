/*
 * Holds a mutable country selection made of an ISO code, a phone code and a flag icon, and makes
 * it Parcelable. writeToParcel writes the ISO string and then each nullable int as a presence flag
 * followed by the value. CountryCreator reads the fields back in exactly that order, so the writer
 * and reader must change together.
 */
package com.allenex.syrefen.country.ui

import android.os.Parcel
import android.os.Parcelable

data class CountryCodeModel(

    var countryIso: String? = null,

    var phoneCode: Int? = null,

    var flagIcon: Int? = null

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CountryCodeModel> = CountryCreator()
    }

    /**
     * The model holds no file descriptors, so it reports no special contents.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(countryIso)

        // Each nullable value is preceded by a presence flag
        val code = this.phoneCode
        if (code != null) {
            parcel.writeInt(1)
            parcel.writeInt(code)
        } else {
            parcel.writeInt(0)
        }

        val icon = this.flagIcon
        if (icon != null) {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        } else {
            parcel.writeInt(0)
        }
    }

    class CountryCreator : Parcelable.Creator<CountryCodeModel> {

        /**
         * Each let reads a flag and reads a value only when the flag is non-zero. For example, a
         * null phone code writes a single 0, so the reader moves straight on to the icon's flag.
         */
        override fun createFromParcel(source: Parcel) =

            CountryCodeModel(source.readString(),
                source.readInt().let { if (it != 0) source.readInt() else null },
                source.readInt().let { if (it != 0) source.readInt() else null })

        override fun newArray(size: Int): Array<CountryCodeModel?> =

            arrayOfNulls(size)
    }
}
