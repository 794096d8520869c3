/*
 * Holds the state of the registration enter-name screen (AuthInfo and a last name), builds its
 * view from Koin-injected factories and parcels both fields. Its router's proceed sets the
 * request-pin screen with the entered credentials and with info copied to REGULAR mode and DEFAULT
 * context.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.authname.AuthEnterNameFactory
import com.allenex.syrefen.registration.authname.AuthEnterNameRouter
import com.allenex.syrefen.registration.common.AuthCredentials
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.format
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthEnterNameKey(private val info: AuthInfo, private val lastName: String) : flow.ClassKey(), ScreenState, Parcelable, KoinComponent {

    /**
     * Injected lazily and not parceled, so a key restored from a Parcel resolves these again from
     * Koin.
     */
    private val viewFactory by inject<AuthEnterNameFactory>()
    private val toolbarFactory by inject<PresenterFactory>()
    private val badges by inject<BadgeService>()

    override fun createView(context: Context): View {
        return viewFactory.createView(
            context,
            lastName,
            ToolbarBadgePresenter(context, badges.format()),
            toolbarFactory.createPresenter(context, info),
            EnterNameRouter(context, info)
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Info is written before lastName, and createFromParcel must read them in that order.
        parcel.writeParcelable(info, flags)
        parcel.writeString(lastName)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthEnterNameKey> = EnterNameKeyCreator()
    }

    private class EnterNameRouter(
        context: Context,
        info: AuthInfo
    ) : RegistrationRouter(context, info), AuthEnterNameRouter {
        override fun proceed(name: AuthCredentials) {
            // The mode and context are reset before moving on, so the next screen always starts
            // from REGULAR and DEFAULT.
            flow.set(AuthRequestPinKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name))
        }
    }

    class EnterNameKeyCreator : Parcelable.Creator<AuthEnterNameKey> {

        override fun createFromParcel(parcel: Parcel): AuthEnterNameKey {
            // Kotlin evaluates arguments left to right, so info is read before lastName, matching
            // writeToParcel.
            return AuthEnterNameKey(parcel.readParcelable<AuthInfo>(AuthEnterNameKey::class.java.classLoader), parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthEnterNameKey?> {
            return arrayOfNulls(size)
        }
    }
}
