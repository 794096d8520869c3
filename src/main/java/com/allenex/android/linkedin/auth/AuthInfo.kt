/*
 * Holds the access token, user id and optional email from a successful authorization, parcelled in
 * that fixed order so they can travel in the activity result.
 */
package com.allenex.android.linkedin.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the authorization information.
 *
 */
data class AuthInfo internal constructor(
    val accessToken: String,
    val userId: String,
    val userEmail: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(userId)
        parcel.writeString(userEmail)
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        /**
         * Token and user id must be non-null; a parcel holding null for either fails at the !!
         * checks.
         */
        override fun createFromParcel(parcel: Parcel) = AuthInfo(
            accessToken = parcel.readString()!!,
            userId = parcel.readString()!!,
            userEmail = parcel.readString()
        )

        override fun newArray(size: Int): Array<AuthInfo?> = arrayOfNulls(size)
    }
}
