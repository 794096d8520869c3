/*
 * Receives the menu screen's attach and detach, appearance, item selection, back, items-shown and
 * send-logs callbacks.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.ui.menu.items.MenuItem

interface MenuPresenter {
    fun attachView(view: MenuScreen)

    fun detachView()

    fun onViewAppeared()

    fun onItemSelected(item: MenuItem)

    fun onBackPressed()

    fun onItemsShown()

    fun onSendLogsClicked()
}
