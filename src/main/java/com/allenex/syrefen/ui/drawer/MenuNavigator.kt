/*
 * Implements PagerRouter by having close() hand the context's Flow to MenuKey.replaceWithMenuKey.
 */
package com.allenex.syrefen.ui.drawer

import android.content.Context
import com.syrefen.pager.PagerRouter
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Flow

open class MenuNavigator(private val context: Context) : PagerRouter {

    override fun close() = MenuKey.replaceWithMenuKey(Flow.get(context))
}
