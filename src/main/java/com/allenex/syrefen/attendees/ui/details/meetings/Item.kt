/*
 * Immutable adapter row with a meeting's id, an optional subject and date, and a required
 * location.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.minyushov.adapter.AdapterItem
import java.util.Date

data class Item(val id: Long,
                val subject: String?,
                val date: Date?,
                val location: String) : AdapterItem
