/*
 * Builds the Android View for the request-PIN screen from the registration-scope objects it needs.
 */
package com.allenex.syrefen.registration.requestpin

import android.content.Context
import android.view.View

import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthCredentials
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

import java.util.concurrent.atomic.AtomicReference

interface RequestPinViewFactory {
    
    /**
     * The confirmation type arrives as an AtomicReference, so the created screen shares one
     * mutable holder of the current type with the caller instead of receiving a fixed value.
     */
    fun createView(context: Context,
                   registrationInfo: AuthCredentials,
                   confirmationType: AtomicReference<ProfileComponent.ConfirmationType>,
                   countryCode: CountryCodeModel,
                   model: RegistrationScopeModel,
                   badgePresenter: ToolbarBadgePresenter,
                   toolbarPresenter: ToolbarPresenter,
                   router: RequestPinRouter): View
}
