/*
 * Declares how the name-entry screen's view is built from a context, an optional starting name,
 * two toolbar presenters and the router for leaving.
 */
package com.allenex.syrefen.registration.authname

import android.content.Context
import android.view.View
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface AuthEnterNameFactory {
    fun createView(
        context: Context,
        firstName: String?,
        navigationPresenter: ToolbarBadgePresenter,
        toolbarPresenter: ToolbarPresenter,
        router: AuthEnterNameRouter
    ): View
}
