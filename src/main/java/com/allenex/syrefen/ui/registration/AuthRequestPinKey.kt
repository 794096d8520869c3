/*
 * Describes the screen that requests a PIN, as a Flow class key marked @Cached. Its view is built
 * from injected factories plus two scoped models, the country code model and the registration
 * model. The view factory receives the same AtomicReference this key holds, so any confirmation
 * type set through it is what writeToParcel saves. The nested router leads back to country code
 * selection or forward to AuthEnterPinKey. The parcel order is info, credentials, then
 * confirmation type, and CREATOR restores them in that order.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.country.ui.CountryMode
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthCredentials
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.registration.requestpin.RequestPinRouter
import com.allenex.syrefen.registration.requestpin.RequestPinViewFactory
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.ui.CountrySelector
import com.allenex.syrefen.ui.CountryCodeKey as CountryCodeScopeProvider
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import flow.Flow
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.atomic.AtomicReference

@Cached
class AuthRequestPinKey(private val info: AuthInfo, private val name: AuthCredentials)
    : flow.ClassKey(), ScreenState, Parcelable, g_2, KoinComponent {

    /**
     * Starts empty, holding null. A null value is written as a null Serializable and read back
     * through the nullable cast in CREATOR.
     */
    private val confirmationType: AtomicReference<ProfileComponent.ConfirmationType> = AtomicReference()

    /**
     * Lists both scopes with the same class and name pairs that createView uses in its lookups.
     */
    override fun f(): g_2.a = g_2.a(mapOf(CountryCodeScopeProvider::class.java to "country-code-scope",
        RegistrationScopeProvider::class.java to "registration-scope"))

    private val viewFactory: RequestPinViewFactory by inject()

    private val toolbarFactory: PresenterFactory by inject()

    private val badges: BadgeService by inject()

    /**
     * Each scoped model lookup throws IllegalStateException through error() if it returns null. A
     * non-null value of the wrong type still fails its cast.
     */
    override fun createView(context: Context): View = viewFactory.createView(
            context,
            name,
            confirmationType,
            flow.f_2.a(CountryCodeScopeProvider::class.java, "country-code-scope", context) as CountryCodeModel?
                ?: error("CountryCodeModel is not bound to RegConfirmationKey. Please fix 'CountryCodeScope'"),
            flow.f_2.a(RegistrationScopeProvider::class.java, "registration-scope", context) as RegistrationScopeModel?
                ?: error("AttendeeModel is not bound to RegConfirmationKey. Please fix 'RegistrationScope'"),
            ToolbarBadgePresenter(context, BadgeFormatter.format(badges)),
            toolbarFactory.createPresenter(context, info),
            RequestPinRouterImpl(context, info))

    /**
     * The order here must match CREATOR: info, then name, then the confirmation type, which may be
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(info, flags)
        dest.writeParcelable(name, flags)
        dest.writeSerializable(confirmationType.get())
    }

    override fun describeContents(): Int = 0

    private class RequestPinRouterImpl(context: Context, info: AuthInfo)
        : RegistrationRouter(context, info), RequestPinRouter {

        override fun navigateBack() {
            // Goes back to the country selector with fresh country code parameters.
            flow.set(CountrySelector(CountryMode.CountryCodeParams()))
        }

        override fun navigateToNextStep() {
            // Moves on to PIN entry with info set to mode REGULAR and context DEFAULT, the same
            // values EnterPinRouter passes when it leaves for method selection.
            flow.set(AuthEnterPinKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthRequestPinKey> = object : Parcelable.Creator<AuthRequestPinKey> {
            override fun createFromParcel(source: Parcel): AuthRequestPinKey {
                // checkNotNull throws IllegalStateException if the parcel held a null info or a
                // null credentials value.
                val key = AuthRequestPinKey(
                    checkNotNull(source.readParcelable(AuthRequestPinKey::class.java.classLoader)),
                    checkNotNull(source.readParcelable(AuthRequestPinKey::class.java.classLoader))
                )
                // Read last to match writeToParcel. The value is set on the new key's holder
                // because the constructor does not take it.
                key.confirmationType.set(source.readSerializable() as ProfileComponent.ConfirmationType?)

                return key
            }

            override fun newArray(size: Int): Array<AuthRequestPinKey?> = arrayOfNulls(size)
        }
    }
}
