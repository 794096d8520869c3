/*
 * Row data for a titled value: id identifies the row, and equality compares all three fields.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import com.minyushov.adapter.AdapterItem

data class AttendeeFieldItem(val id: String, val title: CharSequence, val value: CharSequence) : AdapterItem {

    override fun toString() = "Item(id=$id, title=$title, value=$value)"
}
