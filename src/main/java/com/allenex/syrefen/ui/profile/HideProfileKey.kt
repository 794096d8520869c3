/*
 * A navigation key for the hide-profile screen. createView asks the injected
 * HideProfileViewFactory for the view and passes it two collaborators: a sign-in flow built over
 * an EventAuthNavigator, and a HideProfileNavigator that closes by going back. The key has no
 * fields, so its parcel form is a single marker int, and the creator rebuilds a fresh key from
 * that marker.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.profile.ui.hide.HideProfileViewFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.registration.auth.EventAuthNavigator
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class HideProfileKey: ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val viewFactory: HideProfileViewFactory by inject()
    private val authFactory: SignInFlowFactory by inject()

    override fun createView(context: Context): View {
        // The view factory and sign-in factory are resolved lazily through Koin on the first
        // createView. EventsManager is looked up with get on every call rather than held in a
        // field.
        return viewFactory.createView(context, authFactory.create(EventAuthNavigator(context, get<EventsManager>())), HideProfileNavigator(context))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The key has no state; a non-zero marker tells the creator to rebuild it
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HideProfileKey?> = object : Parcelable.Creator<HideProfileKey?> {
            // A zero int yields null instead of a key, so only the 1 written by writeToParcel
            // produces an instance.
            override fun createFromParcel(parcel: Parcel): HideProfileKey? = if (parcel.readInt() != 0) HideProfileKey() else null

            override fun newArray(size: Int): Array<HideProfileKey?> = arrayOfNulls(size)
        }
    }
}
