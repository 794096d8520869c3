/*
 * Source for SessionInfoView: each emission of items replaces the whole list while the view is
 * attached to a window.
 */
package com.allenex.syrefen.schedule.ui.details.info

import com.minyushov.adapter.AdapterItem
import io.reactivex.Observable

/**
 * Data of the info tab of one session: its rows (speakers, tags, locations, time, attachments,
 * description).
 */
interface SessionInfo {

    val sessionId: Long

    val items: Observable<List<AdapterItem>>

    fun track(name: String)
}
