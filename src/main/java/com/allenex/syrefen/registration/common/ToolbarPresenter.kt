package com.allenex.syrefen.registration.common

/**

This presenter for state of toolbars.
 */
interface ToolbarPresenter {
    /**
     * Pair each bind with a dispose call.
     */
    fun bind(view: ToolbarView)
    fun dispose()
}
