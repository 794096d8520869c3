/*
 * One location choice; serverId is both the row identity in LocationAdapter and the value the
 * presenter hands to model.setLocation.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.minyushov.adapter.AdapterItem
import com.allenex.syrefen.ui.attributes.Selectable

internal data class LocationItem(val serverId: Long,
                                 val name: String,
                                 override val isSelected: Boolean) : AdapterItem, Selectable {

    override fun toString() = "Item(serverId=$serverId, name=$name, isSelected=$isSelected)"
}
