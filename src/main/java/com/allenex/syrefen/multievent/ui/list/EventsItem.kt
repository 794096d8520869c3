package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.Color
import com.allenex.syrefen.Theme
import com.minyushov.adapter.AdapterItem
import java.util.Date

/**
 * List item adapter item
 *
 * @property id identifier
 * @property startDate start date
 * @property endDate end date
 * @property title item title
 * @property location event's location
 * @property color color
 * @property theme item theme
 */
data class EventsItem(
    val id: Long,
    val title: String?,
    val location: String?,
    val status: String?,
    val startDate: Date?,
    val endDate: Date?,
    val dateRange: CharSequence?,
    val icon: String?,
    val thumbnail: String?,
    val color: Color?,
    val theme: Theme,
    val hidden: Boolean
) : AdapterItem
