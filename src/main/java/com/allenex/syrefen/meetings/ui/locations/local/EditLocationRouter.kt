package com.allenex.syrefen.meetings.ui.locations.local

/**
 * Router for the edit location screen.
 */
internal interface EditLocationRouter {
    /**
     * Close the screen
     */
    fun close()
}
