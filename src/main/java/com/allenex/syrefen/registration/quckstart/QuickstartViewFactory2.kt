/*
 * Builds a QuickstartView and wires it in one step. It creates a QuickstartPresenterImpl from the
 * event id, router, auth source and a PostAuthActionHandler built on the auth router, then hands
 * the toolbar presenters to the view.
 */
package com.allenex.syrefen.registration.quckstart

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.PostAuthActionHandler
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

internal class QuickstartViewFactory2 : QuickstartViewFactory {
    override fun createView(
            context: Context,
            eventId: Long,
            source: AuthSource,
            navigationPresenter: ToolbarBadgePresenter,
            toolbarPresenter: ToolbarPresenter,
            router: QuickstartRouter,
            authRouter: AuthRouter
    ): View = QuickstartView(context).apply {
        // This assignment runs inside apply, before the view is returned, so the lateinit
        // presenter is set before any click or onViewAppeared can read it.
        presenter = QuickstartPresenterImpl(
                model = QuickstartModel(eventId),
                router = router,
                actionHandler = PostAuthActionHandler(authRouter),
                source = source
        )
        // The navigation and toolbar presenters go only to the view's toolbar; the quickstart
        // presenter never sees them.
        setNavigationPresenter(navigationPresenter)
        setToolbarPresenter(toolbarPresenter)
    }
}
