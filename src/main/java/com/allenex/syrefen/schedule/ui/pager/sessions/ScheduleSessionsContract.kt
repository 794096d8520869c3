/*
 * Model side of the sessions page: streams feeding the day and location selectors and the
 * schedule, setters for the chosen day and location, and a Completable favorite write.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

internal interface ScheduleSessionsContract {

    val analytics: Analytics

    val daysSelectorVisible: Observable<Boolean>

    val locationSelectorVisible: Observable<Boolean>

    val days: Observable<List<DayItem>>

    val locationItems: Observable<List<LocationItem>>

    val scheduleData: Observable<SessionPositionIndex>

    fun setFavorite(session: ScheduleItem.SessionItem, newState: Boolean): Completable

    fun setDay(day: Date)

    fun setLocation(location: Long)

    /**
     * The presenter calls this on attach, before reading any stream, and calls clear() on detach.
     */
    fun subscribeToState()

    fun clear()
}
