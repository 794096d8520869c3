/*
 * The date field is Empty, Populated but still Unset, or Dated with its value plus hint-visibility
 * and highlight flags.
 */
package com.allenex.syrefen.meetings.ui.details

import java.util.Date

sealed class DateState {
    object Empty : DateState()

    sealed class Populated : DateState() {
        object Unset : Populated()

        data class Dated(
                val date: Date,
                val hintVisible: Boolean,
                val highlighted: Boolean
        ) : Populated()
    }
}
