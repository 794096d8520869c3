/*
 * Factory contract that builds the PIN screen's Android View. It takes the context, the auth
 * source, both toolbar presenters, a registration scope that may be null, the router, and a
 * listener that the screen calls to move on.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.view.View

import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface EnterPinView {
    fun createView(
        context: Context,
        source: AuthSource,
        toolbarPresenter: ToolbarBadgePresenter,
        setupToolbarPresenter: ToolbarPresenter,
        registrationScope: RegistrationScopeModel?,
        router: AuthRouter,
        listener: EnterPinListener
    ): View
}
