/*
 * Wraps the displayed time text as a list item.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import com.minyushov.adapter.AdapterItem

internal data class TimeItem(val time: CharSequence) : AdapterItem {
    override fun toString(): String = "Item(time=$time)"
}
