/*
 * Holds a poll's id, name and status as one item for the polls list adapter.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import com.allenex.syrefen.polls.data.Poll

data class SessionPoll(
        val id: Long,
        val name: String,
        val status: Poll.Status
) : com.minyushov.adapter.AdapterItem
