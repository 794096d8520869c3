/*
 * Builds the Android view for the method-selection screen from a context and the auth info, and
 * wires in the toolbar presenter, the toolbar badge, the search-results view and the auth router.
 */
package com.allenex.syrefen.registration.selectmethod

import android.content.Context
import android.view.View
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface AuthSelectMethodViewFactory {

    fun createView(
        context: Context,
        info: AuthInfo,
        toolbarPresenter: ToolbarPresenter,
        toolbarBadge: ToolbarBadgePresenter,
        searchResultsView: SearchResultsView,
        authRouter: AuthRouter
    ): View

}
