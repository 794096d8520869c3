/*
 * Builds the quickstart Android View for one event, given the auth source, the toolbar and badge
 * presenters, a QuickstartRouter for its own navigation and the parent AuthRouter.
 */
package com.allenex.syrefen.registration.quckstart

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface QuickstartViewFactory {

    fun createView(
        context: Context,
        eventId: Long,
        authSource: AuthSource,
        badge: ToolbarBadgePresenter,
        toolbar: ToolbarPresenter,
        router: QuickstartRouter,
        parent: AuthRouter
    ): View
}
