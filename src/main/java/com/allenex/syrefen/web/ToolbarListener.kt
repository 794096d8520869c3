/*
 * Callbacks for the toolbar's menu and close actions.
 */
package com.allenex.syrefen.web

interface ToolbarListener {
    fun onMenuClick()
    fun close()
}
