/*
 * Immutable toolbar state that can be saved in a Parcel; the two booleans are written as the ints
 * 1 or 0, and the three int fields are copied unchanged.
 */
package com.allenex.syrefen.registration.common

import android.os.Parcel
import android.os.Parcelable

data class AuthToolbarState(override val isToolbarVisible: Boolean,
                            override val hasNavigation: Boolean,
                            override val navigationIcon: Int,
                            override val actionsMenu: Int,
                            override val toolbarColor: Int) : ToolbarState, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, since Parcel values
        // carry no field names.
        parcel.writeInt(if (isToolbarVisible) 1 else 0)
        parcel.writeInt(if (hasNavigation) 1 else 0)
        parcel.writeInt(navigationIcon)
        parcel.writeInt(actionsMenu)
        parcel.writeInt(toolbarColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthToolbarState> = object : Parcelable.Creator<AuthToolbarState> {
            override fun createFromParcel(parcel: Parcel) = AuthToolbarState(
                    isToolbarVisible = parcel.readInt() != 0,
                    hasNavigation = parcel.readInt() != 0,
                    navigationIcon = parcel.readInt(),
                    actionsMenu = parcel.readInt(),
                    toolbarColor = parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<AuthToolbarState>(size)
        }
    }
}
