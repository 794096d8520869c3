/*
 * Lets the date selection presenter leave the screen after a successful save.
 */
package com.allenex.syrefen.meetings.ui.date

internal interface DateSelectionRouter {
    fun close()
}
