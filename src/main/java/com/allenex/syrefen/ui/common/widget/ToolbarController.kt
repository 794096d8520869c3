package com.allenex.syrefen.ui.common.widget

import android.view.MenuItem

class ToolbarController(
    private val toolbar: ToolbarHost
) {

    private var listener: ToolbarHost.Listener? = null

    /**
     * The current listener is detached when another listener or null replaces it. A non-null
     * listener is attached immediately with this toolbar.
     */
    fun setListener(newListener: ToolbarHost.Listener?) {

        if (newListener != listener) {
            listener?.onDetach()
        }

        listener = newListener
        listener?.onAttach(toolbar)
    }

    /**
     * Detaches the listener but keeps it stored. A later setListener call will attach it again.
     */
    fun detach() {
        listener?.onDetach()
    }

    fun navigate() {
        listener?.onNavigationClick()
    }

    fun dispatchMenuItemClick(item: MenuItem): Boolean {
        // Reports the click as unhandled when no listener is set.
        return listener?.onMenuItemClick(item) ?: false
    }
}
