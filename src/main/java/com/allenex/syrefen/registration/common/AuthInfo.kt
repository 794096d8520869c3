/*
 * Carries the authorization context (mode, context, source and two page histories) between Android
 * components by flattening it into a Parcel. Enums travel as their names. Each history travels as
 * a count followed by its elements, and createFromParcel reads everything back in exactly the
 * order writeToParcel writes it.
 */
package com.allenex.syrefen.registration.common

import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.auth.AuthSource

/**
 * Authorization context
 *
 * @param mode authorization mode
 * @param context context of this authorization process
 * @param source source of this authorization
 * @param successHistory history of success page
 * @param cancelHistory history of pages that should be shown after giving up authorization
 */
data class AuthInfo(
        val mode: AuthUi.Mode,
        val context: AuthUi.Context,
        val source: AuthSource,
        val successHistory: List<Parcelable?>,
        val cancelHistory: List<Parcelable?>) : Parcelable {
    /**
     * Keeps source and both histories and replaces only mode and context.
     */
    fun copyWith(mode: AuthUi.Mode, context: AuthUi.Context) = AuthInfo(mode, context, source, successHistory, cancelHistory)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
        parcel.writeString(context.name)
        parcel.writeString(source.name)
        // The size prefix tells the reader how many parcelables follow; without it the two lists
        // could not be told apart in the stream.
        parcel.writeInt(successHistory.size)
        successHistory.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(cancelHistory.size)
        cancelHistory.forEach { parcel.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthInfo> = object : Parcelable.Creator<AuthInfo> {
            override fun createFromParcel(parcel: Parcel) = AuthInfo(
                    mode = AuthUi.Mode.valueOf(parcel.readString()!!),
                    context = AuthUi.Context.valueOf(parcel.readString()!!),
                    source = AuthSource.valueOf(parcel.readString()!!),
                    successHistory = parcel.readInt().let { size ->
                        (0 until size).map { parcel.readParcelable<Parcelable>(AuthInfo::class.java.classLoader) }
                    },
                    cancelHistory = parcel.readInt().let { size ->
                        (0 until size).map { parcel.readParcelable<Parcelable>(AuthInfo::class.java.classLoader) }
                    })

            override fun newArray(size: Int) = arrayOfNulls<AuthInfo>(size)
        }
    }
}
