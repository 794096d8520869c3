/*
 * Flow key of the splash screen, whose view decides where the app goes next. The first screen is
 * chosen by firstScreen. It is passed to SplashView as a function, so the policy and the current
 * event are read when the splash leaves, not when the view is made. The key holds no state, so it
 * writes nothing to a parcel and is rebuilt from an empty one.
 */
package com.allenex.syrefen.ui.splash

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.config.AppDefaults
import com.allenex.syrefen.config.ApplicationType
import com.allenex.syrefen.policy.privacy.PrivacyPolicyProvider
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.EventsKey
import com.allenex.syrefen.ui.PrivacyPolicyKey
import com.allenex.syrefen.ui.menu.MenuKey
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The first screen of every start (MainActivity puts it on top of any history). It leaves for the
 * screens under it when the history was restored, else for the first screen: the privacy policy
 * until it is accepted, the event list of a multi-event app while no event is chosen, else the
 * menu of the current event.
 */
class SplashKey : ClassKey(), ScreenState, Parcelable, KoinComponent {

    /**
     * Both stores come from Koin and are read lazily on first use.
     */
    private val policy by inject<PrivacyPolicyProvider>()
    private val currentEvent by inject<CurrentEventStore>()

    override fun createView(context: Context): View = SplashView(context, ::firstScreen)

    private fun firstScreen(): Any = when {
        // The policy is checked first, so an unaccepted policy wins over choosing an event.
        !policy.isAccepted() -> PrivacyPolicyKey()
        AppDefaults.applicationType == ApplicationType.MULTI && currentEvent.getCurrentEventId() == -1L -> EventsKey()
        else -> MenuKey()
    }

    override fun toString() = "Splash"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SplashKey> {
            override fun createFromParcel(source: Parcel) = SplashKey()

            override fun newArray(size: Int) = arrayOfNulls<SplashKey>(size)
        }
    }
}
