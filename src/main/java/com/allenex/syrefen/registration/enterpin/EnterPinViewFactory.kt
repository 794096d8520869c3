/*
 * Builds the PIN-entry screen: it creates an EnterPinView2, gives it an EnterPinPresenterImpl
 * built from the registration model and auth source, the listener and a post-auth handler, and
 * attaches both toolbar presenters.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.PostAuthActionHandler
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

internal class EnterPinViewFactory : EnterPinView {

    override fun createView(context: Context, source: AuthSource, navigationPresenter: ToolbarBadgePresenter, toolbarPresenter: ToolbarPresenter, model: RegistrationScopeModel?, authRouter: AuthRouter, router: EnterPinListener): View {
        val view = EnterPinView2(context)
        // The presenter is set before the view is returned, so it already exists when attachment
        // calls bind.
        view.presenter = EnterPinPresenterImpl(AuthEnterPinModel(model, source), router, PostAuthActionHandler(authRouter))
        view.setNavigationPresenter(navigationPresenter)
        view.setToolbarPresenter(toolbarPresenter)
        return view
    }
}
