/*
 * Describes the screen where the user picks how to register, as a parcelable navigation state
 * holding an AuthInfo. Its view receives the info, two toolbar presenters, a router for search
 * outcomes and an onboarding router. Search outcomes lead to the menu, to an attendee list or to
 * name entry. The attendee list and name entry receive a copy of info reset to REGULAR mode and
 * DEFAULT context. Only info is parcelled; the injected services resolve lazily on first use.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.registration.selectmethod.AuthSelectMethodViewFactory
import com.allenex.syrefen.registration.selectmethod.SearchResultsView
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.formatter
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * As a flow ClassKey, instances compare equal by class alone, whatever info they carry.
 */
class AuthSelectMethodKey(
        private val info: AuthInfo
) : flow.ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val viewFactory: AuthSelectMethodViewFactory by inject()
    private val toolbarFactory: PresenterFactory by inject()
    private val badges: BadgeService by inject()

    override fun createView(context: Context): View = viewFactory.createView(
            context,
            info,
            toolbarFactory.createPresenter(context, info),
            ToolbarBadgePresenter(context, badges.formatter),
            SelectMethodRouter(context, info),
            OnboardingRouter(context, info)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(info, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthSelectMethodKey> = object : Parcelable.Creator<AuthSelectMethodKey> {
            // Mirrors writeToParcel, and a missing AuthInfo throws instead of yielding a key
            // without info.
            override fun createFromParcel(parcel: Parcel) = AuthSelectMethodKey(parcel.readParcelable(AuthSelectMethodKey::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<AuthSelectMethodKey?> = arrayOfNulls(size)
        }
    }

    // Navigates from the method selection screen to the menu, the attendee list or name entry
    private class SelectMethodRouter(
            context: Context,
            info: AuthInfo
    ) : RegistrationRouter(context, info), SearchResultsView {

        override fun hideSearchResults() {
            // Swaps the current top entry for the menu instead of stacking on it, so going back
            // from the menu does not return to this screen.
            flow.replaceTop(MenuKey(), Direction.REPLACE)
        }

        override fun showSearchResults(name: String, items: List<ProfileSearchItem>) {
            flow.set(AuthAttendeesKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name, items))
        }

        override fun showSearchError(name: String) {
            // A failed search still forwards the typed name, so the name entry screen receives it.
            flow.set(AuthEnterNameKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name))
        }
    }
}
