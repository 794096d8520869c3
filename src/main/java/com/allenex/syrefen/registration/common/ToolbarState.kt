/*
 * Read-only toolbar properties that AuthToolbarPresenter pushes to a ToolbarView.
 */
package com.allenex.syrefen.registration.common

interface ToolbarState {
    val isToolbarVisible: Boolean
    val hasNavigation: Boolean
    val navigationIcon: Int
    val actionsMenu: Int
    val toolbarColor: Int
}
