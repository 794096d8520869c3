/*
 * Row data for one session. serverId identifies the row, and data-class equality over all four
 * fields, tag list included, decides when it is redrawn.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import com.allenex.syrefen.db.sqldelight.AttendeeSessionTag
import com.minyushov.adapter.AdapterItem

data class AttendeeSessionItem(val serverId: Long, val title: String, val subtitle: String, val tags: List<AttendeeSessionTag>) :
    AdapterItem {

    override fun toString() = "Item(serverId=$serverId, title=$title, subtitle=$subtitle, tags=$tags)"
}
