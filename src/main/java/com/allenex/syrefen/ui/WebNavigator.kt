/*
 * Answers the web toolbar: a menu click swaps the current screen for the menu via MenuKey, and
 * close dismisses it through ScreenService.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.ui.attributes.services.ScreenService
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.web.ToolbarListener
import flow.Flow

internal class WebNavigator(
    private val context: Context
) : ToolbarListener {

    override fun onMenuClick() {
        MenuKey.replaceWithMenuKey(Flow.get(context))
    }

    override fun close() {
        ScreenService.get(context).dismiss(false)
    }
}
