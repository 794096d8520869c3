/*
 * Wraps one session location as a list item, so equality compares the whole location.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.minyushov.adapter.AdapterItem

internal data class LocationItem(val location: SessionDetailsLocation) : AdapterItem {
    override fun toString(): String = "Item(location=$location)"
}
