package com.allenex.syrefen.profile.ui.hide

/**
 * Cancel on this screen maps straight to close.
 */
interface HideProfileRouter {

    /**
     * Closes the current profile screen.
     */
    fun close()
}
