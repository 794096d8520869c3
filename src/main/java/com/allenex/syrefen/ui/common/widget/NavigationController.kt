/*
 * Holds at most one badge listener for a navigation icon host. Replacing it with a different
 * listener unbinds the old one and passes the new one the current icon, and navigate calls bind.
 */
package com.allenex.syrefen.ui.common.widget

class NavigationController(private val toolbar: NavigationIconHost) {

    private var listener: NavigationIconHost.BadgeCallbacks? = null

    fun setListener(newListener: NavigationIconHost.BadgeCallbacks?) {

        val oldListener = listener

        if (oldListener != newListener) {

            oldListener?.unbind()

            listener = newListener

            listener?.setBadge(toolbar.navigationIcon)
        }
    }

    fun detach() {
        listener?.unbind()
    }

    fun refreshNavigationIcon() {
        listener?.setBadge(toolbar.navigationIcon)
    }

    fun navigate() = listener?.bind() ?: Unit
}
