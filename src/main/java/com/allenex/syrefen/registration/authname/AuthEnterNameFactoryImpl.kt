/*
 * Builds the name-entry screen and sets the layout's presenter and toolbar presenters before
 * returning it, so they exist before the view reaches a window.
 */
package com.allenex.syrefen.registration.authname

import android.content.Context
import android.view.View
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

class AuthEnterNameFactoryImpl : AuthEnterNameFactory {
    override fun createView(
        context: Context,
        name: String?,
        navigationPresenter: ToolbarBadgePresenter,
        toolbarPresenter: ToolbarPresenter,
        router: AuthEnterNameRouter
    ) : View = AuthEnterNameLayout(context).also {
        // The incoming name is stored in the model, and the presenter hands it to the view's
        // setInitialLastName each time it binds.
        it.presenter = AuthEnterNamePresenterImpl(
            NameModelImpl(name),
            router
        )
        it.setNavigationPresenter(navigationPresenter)
        it.setToolbarPresenter(toolbarPresenter)
    }
}
