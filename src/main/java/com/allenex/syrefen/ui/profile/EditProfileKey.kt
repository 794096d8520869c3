/*
 * Flow screen key for editing the profile in a given EditProfile.Mode. createView fetches a
 * country-code model and a photo-editor model by the scope names that f() declares. It hands them,
 * with a badge presenter, an auth navigator and a profile navigator, to ProfileEditViewFactory.
 * Parceling stores only the mode; the injected services are not parceled and are resolved again
 * from Koin after a restore.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.profile.ui.edit.ProfileEditViewFactory
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.CountryCodeKey
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.registration.auth.EventAuthNavigator
import flow.Flow
import flow.g_2
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

@Cached
class EditProfileKey(private val mode: EditProfile.Mode) : flow.ClassKey(), ScreenState, Parcelable, g_2, KoinComponent {

    /**
     * These are lazy delegates, resolved on first use in createView.
     */
    private val viewFactory by inject<ProfileEditViewFactory>()
    private val authFactory by inject<AuthNavigatorFactory>()
    private val badges by inject<BadgeService>()

    /**
     * Scope names here must match those passed to f_2.a in createView, or the models are looked
     * up in a scope that was never registered.
     */
    override fun f() = g_2.a(mapOf(
            CountryCodeKey::class.java to "country-code-scope",
            EditPhotoKey::class.java to "photo-editor-scope"
    ))

    /**
     * The casts assume the scopes hold a CountryCodeModel and a PhotoEditorScopeModel; any other
     * type throws ClassCastException here.
     */
    override fun createView(context: Context) =
            viewFactory.create(
                    context,
                    mode,
                    flow.f_2.a(CountryCodeKey::class.java, "country-code-scope", context) as CountryCodeModel,
                    flow.f_2.a(EditPhotoKey::class.java, "photo-editor-scope", context) as PhotoEditorScopeModel,
                    ToolbarBadgePresenter(context, BadgeFormatter.format(badges)),
                    authFactory.create(EventAuthNavigator(context, get())),
                    ProfileEditNavigator(context)
            )

    /**
     * Returns 0 because the parcel carries only a string and no file descriptors.
     */
    override fun describeContents() = 0

    class EditProfileKeyCreator : Parcelable.Creator<EditProfileKey> {

        /**
         * Reads the mode name written by writeToParcel. A null string fails the cast, and an
         * unknown name makes valueOf throw.
         */
        override fun createFromParcel(source: Parcel) = EditProfileKey(EditProfile.Mode.valueOf(source.readString() as String))

        override fun newArray(size: Int) = arrayOfNulls<EditProfileKey>(size)
    }

    /**
     * Writes only the mode's name, which createFromParcel reads back as the single field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest
            .writeString(mode.name)

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
        @JvmField
        val CREATOR = EditProfileKeyCreator()
    }
}
