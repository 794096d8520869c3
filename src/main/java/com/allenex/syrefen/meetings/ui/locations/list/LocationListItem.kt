/*
 * Defines the rows the location list can show: three singleton status rows, a header with an empty
 * flag, and selectable location rows.
 */
package com.allenex.syrefen.meetings.ui.locations.list

import com.minyushov.adapter.AdapterItem

sealed class LocationListItem : AdapterItem {

    object ProgressItem : LocationListItem()

    object ErrorItem : LocationListItem()

    object EmptyItem : LocationListItem()

    data class HeaderLocal(val isEmpty: Boolean) : LocationListItem()

    data class Location(
            val id: Long?,

            val name: String,

            val isSelected: Boolean
    ) : LocationListItem()
}
