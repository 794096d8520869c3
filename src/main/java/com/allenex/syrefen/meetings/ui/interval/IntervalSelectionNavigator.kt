/*
 * Lets the selection screen ask its host to close it.
 */
package com.allenex.syrefen.meetings.ui.interval

interface IntervalSelectionNavigator {

    fun close()
}
