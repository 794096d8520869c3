/*
 * Single entry point that builds the attendees screen from the toolbar and navigation presenters,
 * the registration scope model, the search results and the router the screen will navigate with.
 */
package com.allenex.syrefen.registration.attendees

import android.content.Context
import android.view.View
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

/** Builds the attendees screen with its presenter wired. */
interface AttendeesViewFactory {
    fun createView(
        context: Context,
        navigationPresenter: ToolbarBadgePresenter,
        toolbarPresenter: ToolbarPresenter,
        registrationModel: RegistrationScopeModel,
        items: List<ProfileSearchItem>,
        router: AttendeesCallbacks
    ): View
}
