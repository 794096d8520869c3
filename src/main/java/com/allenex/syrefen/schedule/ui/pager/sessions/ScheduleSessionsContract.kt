package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

/**
 * selectDay and selectLocation take the same keys the adapters use for identity: the day Date and
 * serverId.
 */
internal interface ScheduleSessionsContract {

    val analytics: Analytics

    fun observeLoading(): Observable<Boolean>

    fun observeEmpty(): Observable<Boolean>

    fun observeDays(): Observable<List<DayItem>>

    fun observeLocations(): Observable<List<LocationItem>>

    fun observeState(): Observable<SessionPositionIndex>

    fun loadSessions(sessionItem: ScheduleItem.SessionItem, showAll: Boolean): Completable

    fun selectDay(day: Date)

    fun selectLocation(serverId: Long)

    fun reload()

    fun clear()
}
