/*
 * A modal screen key for the privacy policy. createView picks an optional brand color and builds a
 * sign-in flow and a navigator. It hands them to the injected presenter, whose actions replace the
 * whole Flow history with the events or menu screen. The key carries no fields, so its Parcel form
 * is a single marker int.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.config.AppDefaults
import com.allenex.syrefen.config.ApplicationType
import com.allenex.syrefen.policy.ui.PrivacyPolicyNavigator
import com.allenex.syrefen.policy.ui.PrivacyPolicyPresenter
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.registration.auth.DefaultAuthNavigator
import flow.ClassKey
import flow.Direction
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

@Suppress("EqualsOrHashCode", "DEPRECATION")
class PrivacyPolicyKey : ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val viewFactory by inject<PrivacyPolicyPresenter>()
    private val authFactory by inject<SignInFlowFactory>()

    override fun toString() = "PrivacyPolicy"

    override fun createView(context: Context): View {
        // Only multi-type applications pass a brand color; every other type passes null.
        val brandColor = if (AppDefaults.applicationType == ApplicationType.MULTI) AppDefaults.brandColor.value else null
        val navigator = PrivacyPolicyNavigatorImpl(context)
        // The sign-in flow routes its own navigation through a DefaultAuthNavigator on the same
        // context.
        val auth = authFactory.create(DefaultAuthNavigator(context))
        return viewFactory.createView(context, auth, navigator, brandColor)
    }

    /**
     * Always true for this screen.
     */
    override fun isModal(): Boolean {
        return true
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Always writes 1, so createFromParcel's non-zero branch builds a fresh key.
        parcel.writeInt(1)
    }

    class PrivacyPolicyKeyCreator : Parcelable.Creator<PrivacyPolicyKey?> {
        override fun createFromParcel(parcel: Parcel): PrivacyPolicyKey? {
            // A 0 marker yields null; the 1 written by writeToParcel yields a new instance.
            return if (parcel.readInt() == 0) null else PrivacyPolicyKey()
        }

        override fun newArray(size: Int) = arrayOfNulls<PrivacyPolicyKey?>(size)
    }

    /**
     * Both actions drop the current history, so back does not return to the policy screen.
     */
    private class PrivacyPolicyNavigatorImpl(private val context: Context) : PrivacyPolicyNavigator {
        override fun openEvents() {
            Flow.get(context).replaceHistory(EventsKey(), Direction.FORWARD)
        }

        override fun openMenu() {
            Flow.get(context).replaceHistory(MenuKey(), Direction.FORWARD)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyPolicyKey?> = PrivacyPolicyKeyCreator()
    }
}
