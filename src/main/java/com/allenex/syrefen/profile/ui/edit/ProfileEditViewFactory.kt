/*
 * Hides how the profile edit view is built, so callers get back a plain Android View.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface ProfileEditViewFactory {

  /**
   * Builds the view for the given mode, handing it the country code, photo editor, toolbar badge,
   * sign-in and navigation collaborators.
   */
  fun create(
    context: Context,
    mode: EditProfile.Mode,
    countryCodeModel: CountryCodeModel,
    photoEditorScopeModel: PhotoEditorScopeModel,
    toolbarBadgePresenter: ToolbarBadgePresenter,
    signInFlow: SignInFlow,
    routing: ProfileEditNavigator
  ): View
}
