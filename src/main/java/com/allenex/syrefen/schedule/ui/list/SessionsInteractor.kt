/*
 * Data side of the session list: a screen title stream, a stream of day-grouped sessions, and an
 * asynchronous favorite update.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.Completable
import io.reactivex.Observable

internal interface SessionsInteractor {

    val screenName: Observable<String>

    fun getSessions(): Observable<SessionDayGroups>

    fun setFavorite(item: ScheduleItem.SessionItem, favorite: Boolean): Completable
}
