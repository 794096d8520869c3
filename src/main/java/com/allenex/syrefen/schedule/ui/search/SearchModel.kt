/*
 * Search state contract: setQuery and clearQuery change the query, observeResults streams results,
 * and setSessionFavorite returns a Completable.
 */
package com.allenex.syrefen.schedule.ui.search

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.Completable
import io.reactivex.Observable

internal interface SearchModel {
    fun setQuery(query: String)
    fun clearQuery()

    fun observeResults(): Observable<SearchResult>

    fun setSessionFavorite(
        item: ScheduleItem.SessionItem,
        isFavorite: Boolean
    ): Completable
}
