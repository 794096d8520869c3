/*
 * Immutable state for one day tab; data-class equality over all four fields decides whether
 * DayAdapter rebinds it.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.minyushov.adapter.AdapterItem
import com.allenex.syrefen.ui.attributes.Selectable
import java.util.Date

internal data class DayItem(val day: Date,
                            override val isSelected: Boolean,
                            val isShort: Boolean,
                            val shouldUseMonthFormat: Boolean) : AdapterItem, Selectable {

    /**
     * Prints as Item(...) rather than DayItem(...); the generated equality is unaffected.
     */
    override fun toString() =
            "Item(day=$day, isSelected=$isSelected, isShort=$isShort, shouldUseMonthFormat=$shouldUseMonthFormat)"
}
