/*
 * Navigation contract the selector uses to leave itself.
 */
package com.allenex.syrefen.country.ui

interface CountrySelectorRouter {
    /** Leaves the selector for the screen that opened it. */
    fun close()
}
