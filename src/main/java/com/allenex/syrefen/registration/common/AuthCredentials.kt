/*
 * Holds two optional string values, flags when either one is missing, and writes both to a Parcel
 * and reads them back in the same order.
 */
package com.allenex.syrefen.registration.common

import android.os.Parcel
import android.os.Parcelable

class AuthCredentials(val firstValue: String?,
                      val secondValue: String?) : Parcelable {
    /**
     * True when either value is null or empty. It is computed once at construction and is not
     * written to the Parcel; it is recomputed when the object is rebuilt.
     */
    val isIncomplete = firstValue.isNullOrEmpty() || secondValue.isNullOrEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstValue)
        parcel.writeString(secondValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthCredentials> {
            override fun createFromParcel(parcel: Parcel) = AuthCredentials(
                    firstValue = parcel.readString(),
                    secondValue = parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<AuthCredentials>(size)
        }
    }

}
