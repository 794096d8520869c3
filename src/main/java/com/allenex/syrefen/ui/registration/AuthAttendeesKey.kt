/*
 * Holds the registration attendees screen's state (auth info, a name and search results), builds
 * its view from Koin-injected factories and writes itself to a Parcel. createView looks up a
 * registration scope model by the provider class and tag that f() declares, so the two must match.
 * The nested router moves on to the request-pin, enter-pin or enter-name screens, each with info
 * copied to REGULAR mode and DEFAULT context. Items are parceled as a count followed by each item,
 * and the creator reads them back in that same order.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.attendees.AttendeesCallbacks
import com.allenex.syrefen.registration.attendees.AttendeesViewFactory
import com.allenex.syrefen.registration.common.AuthCredentials
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.format
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import flow.Flow
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthAttendeesKey(
    private val info: AuthInfo,
    private val name: String,
    private val items: List<ProfileSearchItem>
) : ScreenState, Parcelable, g_2, KoinComponent {

    /**
     * Injected lazily on first access and never parceled, so a key rebuilt from a Parcel resolves
     * these again from Koin.
     */
    private val viewFactory by inject<AttendeesViewFactory>()
    private val toolbarFactory by inject<PresenterFactory>()
    private val badges by inject<BadgeService>()

    // Declares the registration scope that createView looks up.
    override fun f(): g_2.a =
        g_2.a(mapOf(RegistrationScopeProvider::class.java to "registration-scope"))

    override fun createView(context: Context): View {
        // The cast assumes the model stored under this class and tag is a RegistrationScopeModel;
        // any other type throws ClassCastException.
        val scopeModel = flow.f_2.a(RegistrationScopeProvider::class.java, "registration-scope", context) as RegistrationScopeModel

        val viewPresenter = viewFactory.createView(
            context,
            ToolbarBadgePresenter(context, badges.format()),
            toolbarFactory.createPresenter(context, info),
            scopeModel,
            items,
            AttendeesRouter(context, info, name)
        )
        return viewPresenter
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
        parcel.writeString(name)

        // The count goes first so createFromParcel knows how many items to read; the order here
        // must mirror it.
        parcel.writeInt(items.size)
        items.forEach { parcel.writeSerializable(it) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthAttendeesKey> = AttendeesKeyCreator()
    }

    private class AttendeesRouter(
        context: Context,
        info: AuthInfo,
        private val name: String
    ) : RegistrationRouter(context, info), AttendeesCallbacks {

        override fun openRequestPin(name: AuthCredentials) {
            // Here name is the AuthCredentials argument, which shadows the router's name property.
            flow.set(AuthRequestPinKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name))
        }

        override fun openEnterPin() {
            flow.set(AuthEnterPinKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }

        override fun openEnterName() {
            // Passes the name the router was built with, which is the key's name.
            flow.set(AuthEnterNameKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name))
        }
    }

    class AttendeesKeyCreator : Parcelable.Creator<AuthAttendeesKey> {

        override fun createFromParcel(parcel: Parcel): AuthAttendeesKey {
            // Reads must follow the write order: info, name, count, then items.
            val info = parcel.readParcelable<AuthInfo>(AuthAttendeesKey::class.java.classLoader)
            val name = parcel.readString()

            val itemsCount = parcel.readInt()
            val items = ArrayList<ProfileSearchItem>(itemsCount)
            // The index is unused; the loop just reads itemsCount items, e.g. three reads for a
            // count of 3, and none for 0, which leaves the list empty.
            for (i in itemsCount downTo 1) {
                items.add(parcel.readSerializable() as ProfileSearchItem)
            }
            return AuthAttendeesKey(
                info,
                name,
                items
            )
        }

        override fun newArray(size: Int): Array<AuthAttendeesKey?> {
            return arrayOfNulls(size)
        }
    }
}
