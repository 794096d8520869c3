package com.allenex.syrefen.schedule.ui.details.info

import com.minyushov.adapter.f_2
import io.reactivex.Observable

/**
 * Data of the info tab of one session: its rows (speakers, tags, locations, time, attachments,
 * description).
 */
interface SessionInfo {

    val sessionId: Long

    val items: Observable<List<f_2>>

    fun track(name: String)
}
