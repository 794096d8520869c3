/*
 * What the meeting list reads and triggers: a stream of meeting sections, one-shot checks for
 * authorization and for the alert, and calls to reload, mark meetings seen and record the alert.
 */
package com.allenex.syrefen.meetings.ui.list

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Data of the meeting list of one event.
 */
interface MeetingsDataSource {

    fun reload()

    /** The id the settings screen is opened with. */
    fun getLastSeenTime(): Long

    fun markAllSeen()

    fun authorized(): Single<Boolean>

    fun observeMeetings(): Observable<MeetingSections>

    /** Whether the "set your intervals" alert is due. */
    fun observeUnseen(): Single<Boolean>

    /** Records the alert as shown. */
    fun sync(): Completable
}
