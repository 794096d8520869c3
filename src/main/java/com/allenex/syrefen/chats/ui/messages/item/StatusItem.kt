/*
 * Adapter item kinds for a status row, each holding the string resource id it displays.
 */
package com.allenex.syrefen.chats.ui.messages.item

import com.minyushov.adapter.AdapterItem

sealed interface StatusItem: AdapterItem {
    val text: Int

    data class Declined(override val text: Int): StatusItem

    data class Waiting(override val text: Int): StatusItem
}
