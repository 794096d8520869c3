/*
 * Describes the PIN entry step of sign-in as a parcelable screen state. It builds its view from
 * injected factories and the shared registration model, and hands the view two routers that move
 * navigation on. The nested router sends both switching method and signing up to method selection,
 * with mode REGULAR and context DEFAULT. On showNextScreen it replaces the whole history with the
 * auth info's success history. Only the auth info goes into the parcel, and CREATOR reads it back
 * the same way.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.registration.enterpin.EnterPinListener
import com.allenex.syrefen.registration.enterpin.EnterPinView
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import flow.Direction
import flow.Flow
import flow.History
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthEnterPinKey constructor(private val info: AuthInfo) : ScreenState, Parcelable, g_2, KoinComponent {

    private class EnterPinRouter(context: Context, info: AuthInfo)
        : RegistrationRouter(context, info), EnterPinListener
    {
        override fun switchMethod() {
            // Replaces the current screen with method selection, passing info with mode REGULAR
            // and context DEFAULT.
            flow.set(AuthSelectMethodKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }

        // Signing up starts at the method selection, as from the auth root.
        override fun signUp() {
            flow.set(AuthSelectMethodKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }

        // The screen after a sign-in is the success history of the auth info.
        override fun showNextScreen() {
            // Builds a fresh history that holds only the success history entries and sets it going
            // FORWARD, so the PIN screen does not stay in the history.
            flow.setHistory(History.emptyBuilder().apply { pushAll(info.successHistory) }.build(), Direction.FORWARD)
        }
    }

    /**
     * Delegates to ScreenState's own isModal.
     */
    override fun isModal(): Boolean = super<ScreenState>.isModal()

    /**
     * Names the registration scope with the same class and string pair that createView passes when
     * it fetches the RegistrationScopeModel.
     */
    override fun f(): g_2.a = g_2.a(mapOf(RegistrationScopeProvider::class.java to "registration-scope"))

    /**
     * Resolved lazily from Koin on first access, so these are never written to the parcel and are
     * looked up again after a restore.
     */
    private val viewFactory: EnterPinView by inject()

    private val toolbarFactory: PresenterFactory by inject()

    private val badges: BadgeService by inject()

    /**
     * A null result from the scope lookup fails the non-null cast here, unlike AuthRequestPinKey,
     * which reports a named error.
     */
    override fun createView(context: Context): View = viewFactory.createView(
        context,
        info.source,
        ToolbarBadgePresenter(context, BadgeFormatter.format(badges)),
        toolbarFactory.createPresenter(context, info),
        flow.f_2.a(RegistrationScopeProvider::class.java, "registration-scope", context) as RegistrationScopeModel,
        OnboardingRouter(context, info),
        EnterPinRouter(context, info))

    override fun describeContents(): Int = 0

    /**
     * Writes only info, so CREATOR must read exactly one parcelable back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthEnterPinKey> = object : Parcelable.Creator<AuthEnterPinKey> {
            // Uses this class's class loader so the stored AuthInfo can be found when it is read.
            override fun createFromParcel(source: Parcel): AuthEnterPinKey = AuthEnterPinKey(source.readParcelable(AuthEnterPinKey::class.java.classLoader))
            override fun newArray(size: Int): Array<AuthEnterPinKey?> = arrayOfNulls(size)
        }
    }
}
