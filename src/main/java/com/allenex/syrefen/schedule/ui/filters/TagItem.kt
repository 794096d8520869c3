package com.allenex.syrefen.schedule.ui.filters

import com.allenex.syrefen.Color
import com.minyushov.adapter.AdapterItem

/**
 * Holds one tag row, which is an AdapterItem so the shared adapter can list it beside other row types.
 */
data class TagItem(
    val eventId: Long,
    val id: Long,
    val name: String,
    val color: Color,
    val isSelected: Boolean
) : AdapterItem
