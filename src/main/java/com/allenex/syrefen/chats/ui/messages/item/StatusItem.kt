package com.allenex.syrefen.chats.ui.messages.item

import com.minyushov.adapter.f_2

/**
 * Items carry only a string resource id; equality of the data classes drives the adapter's
 * diffing.
 */
sealed interface StatusItem: f_2 {
    val text: Int

    data class Declined(override val text: Int): StatusItem

    data class Waiting(override val text: Int): StatusItem
}
