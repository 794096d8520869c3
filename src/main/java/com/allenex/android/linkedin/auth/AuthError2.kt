/*
 * Carries an authorization error code and optional message through the activity result as a
 * Parcelable; writeToParcel and CREATOR must keep the same field order, code then message.
 */
package com.allenex.android.linkedin.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the authorization error.
 *
 */
class AuthError2(
        val code: Int,
        val message: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<AuthError2> {
        override fun createFromParcel(parcel: Parcel) = AuthError2(code = parcel.readInt(), message = parcel.readString())
        override fun newArray(size: Int): Array<AuthError2?> = arrayOfNulls(size)
    }
}
