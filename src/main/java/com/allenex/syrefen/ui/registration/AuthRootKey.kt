/*
 * Describes the root registration screen as a parcelable navigation state that stores only its
 * AuthInfo. createView hands the injected view factory a badge toolbar presenter, a toolbar
 * presenter built for this info, and a router leading to sign-up or sign-in. The injected services
 * resolve lazily, so a key rebuilt from a parcel needs Koin only once createView runs.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.registration.root.RootRouter as RootNavigator
import com.allenex.syrefen.registration.root.RootViewFactory
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.formatter
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthRootKey(
        private val info: AuthInfo
) : ScreenState, Parcelable, KoinComponent {

    private val viewFactory: RootViewFactory by inject()
    private val toolbarFactory: PresenterFactory by inject()
    private val badges: BadgeService by inject()

    override fun createView(context: Context): View =
            viewFactory.createView(
                    context,
                    ToolbarBadgePresenter(context, badges.formatter),
                    toolbarFactory.createPresenter(context, info),
                    RootRouter(context, info)
            )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only info is saved, since the injected factories are looked up again after restore.
        dest.writeParcelable(info, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthRootKey> = object : Parcelable.Creator<AuthRootKey> {
            // Reads back the single AuthInfo written above with this class's loader; a null result
            // throws rather than building a key without info.
            override fun createFromParcel(parcel: Parcel) = AuthRootKey(parcel.readParcelable(AuthRootKey::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<AuthRootKey?> = arrayOfNulls(size)
        }
    }

    // Navigates from the root auth screen to sign-up or sign-in
    private class RootRouter(
            context: Context,
            info: AuthInfo
    ) : RegistrationRouter(context, info), RootNavigator {

        override fun openSignUp() {
            // Both routes pass a copy of info reset to REGULAR mode and DEFAULT context, so the
            // next screen starts from plain settings whatever this screen was given.
            flow.set(AuthSelectMethodKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }

        override fun openSignIn() {
            flow.set(AuthEnterPinKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }
    }
}
