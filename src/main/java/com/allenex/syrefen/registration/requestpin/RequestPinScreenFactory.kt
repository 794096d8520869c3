/*
 * Builds the PIN request screen. It creates an AuthRequestPinView and gives it a
 * RequestPinPresenterImpl, which is built over an AuthRequestPinModel made from the caller's
 * credentials, confirmation-type reference, country code model and scope model. It then hands the
 * view both toolbar presenters and returns it.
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

class RequestPinScreenFactory : RequestPinViewFactory {
    override fun createView(
            context: Context,
            name: AuthCredentials,
            type: AtomicReference<ProfileComponent.ConfirmationType>,
            countryCodeModel: CountryCodeModel,
            attendeeModel: RegistrationScopeModel,
            navigationPresenter: ToolbarBadgePresenter,
            toolbarPresenter: ToolbarPresenter,
            router: RequestPinRouter
    ): View {
        val view = AuthRequestPinView(context)
        // The model gets the AtomicReference itself, not its current value, so it reads whatever
        // type is stored there later; the factory keeps no reference to the view or the presenter.
        view.presenter = RequestPinPresenterImpl(
            AuthRequestPinModel(
                context = context,
                countryCodeModel = countryCodeModel,
                name = name,
                type = type,
                attendeeModel = attendeeModel
            ),
            router
        )
        view.setNavigationPresenter(navigationPresenter)
        view.setToolbarPresenter(toolbarPresenter)
        return view
    }
}
