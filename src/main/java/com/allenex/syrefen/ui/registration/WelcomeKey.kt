/*
 * Flow key for the welcome screen. It carries no state, so parceling writes only a marker int and
 * reading back yields a fresh instance. Its view comes from a Koin-injected factory that is handed
 * a WelcomeRouter.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.welcome.WelcomeViewFactory
import com.allenex.syrefen.services.config.ScreenState
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * ClassKey makes every WelcomeKey equal to any other, so Flow treats all instances as one screen.
 */
class WelcomeKey : flow.ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val viewFactory: WelcomeViewFactory by inject()

    override fun createView(context: Context): View {
        return viewFactory.createView(
            context,
            WelcomeRouter(context)
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This always writes 1, so createFromParcel returns a key; a 0 here would make it return
        // null.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<WelcomeKey> {
        override fun createFromParcel(parcel: Parcel): WelcomeKey? {
            return if (parcel.readInt() == 0) {
                null
            } else {
                WelcomeKey()
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<WelcomeKey>(size)
    }
}
