/*
 * Builds the profile edit view and wires it by hand. The presenter gets a model made from the
 * context, mode, country code and sign-in flow, along with the given navigator. The photo editor
 * gets its own scope model, and the toolbar presenter goes straight to the view.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

class EditProfileViewFactory : ProfileEditViewFactory {
    override fun create(
        context: Context,
        mode: EditProfile.Mode,
        countryCode: CountryCodeModel,
        photo: PhotoEditorScopeModel,
        navigationPresenter: ToolbarBadgePresenter,
        authNavigator: SignInFlow,
        router: ProfileEditNavigator
    ): View {
        val view = EditProfileView(context)
        view.setNavigationPresenter(navigationPresenter)
        view.presenter = EditProfilePresenter(EditProfileModel(context, mode, countryCode, authNavigator), router)
        view.photoEditor = PhotoEditor(context, photo)
        return view
    }
}
