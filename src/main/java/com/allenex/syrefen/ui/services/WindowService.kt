package com.allenex.syrefen.ui.services

import android.view.Window

/**
 * The window service.
 */
interface WindowHost {

    /**
     * Gets the active window.
     */
    fun getWindow(): Window

    /**
     * Empty companion so extension members can be attached to the interface type.
     */
    companion object
}
