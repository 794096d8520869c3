/*
 * Contract for building the root screen view from a context, the navigation and toolbar
 * presenters, and the router the screen navigates through.
 */
package com.allenex.syrefen.registration.root

import android.content.Context
import android.view.View
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface RootViewFactory {
    fun createView(
        context: Context,
        navigationPresenter: ToolbarBadgePresenter,
        toolbarPresenter: ToolbarPresenter,
        router: RootRouter
    ): View
}
