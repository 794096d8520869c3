/*
 * A toolbar host that can set a menu resource; its Listener receives attach, detach, navigation
 * and menu item events.
 */
package com.allenex.syrefen.ui.common.widget

import android.view.MenuItem
import androidx.annotation.MenuRes

interface ToolbarHost {

    interface Listener {

        fun onAttach(toolbar: ToolbarHost)

        fun onDetach()

        fun onNavigationClick()

        fun onMenuItemClick(item: MenuItem): Boolean
    }

    fun setMenu(@MenuRes menuRes: Int)
}
