/*
 * Assembles the root screen: it creates a RootLayoutView, gives it both toolbar presenters, and
 * attaches a RootPresenterImpl over a new AuthRootModel and the given router.
 */
package com.allenex.syrefen.registration.root

import android.content.Context
import android.view.View
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

class RootViewFactoryImpl : RootViewFactory {

    override fun createView(
        context: Context,
        navigationPresenter: ToolbarBadgePresenter,
        toolbarPresenter: ToolbarPresenter,
        router: RootRouter
    ): View {
        val rootLayoutView = RootLayoutView(context)
        rootLayoutView.setToolbarPresenter(toolbarPresenter)
        rootLayoutView.setNavigationPresenter(navigationPresenter)
        // Set before the view is returned, so before it can be attached to a window, where
        // onAttachedToWindow reads it.
        rootLayoutView.presenter = RootPresenterImpl(AuthRootModel(), router)
        return rootLayoutView
    }
}
