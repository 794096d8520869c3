/*
 * Operations the search presenter may call on its view: showing sessions or an empty state,
 * reading the query stream, and adjusting the clear button and keyboard.
 */
package com.allenex.syrefen.schedule.ui.search

import com.allenex.syrefen.schedule.ui.list.SessionDayGroups
import io.reactivex.Observable

internal interface SearchViewContract {
    fun showSessions(sessions: SessionDayGroups)

    fun observeQuery(): Observable<CharSequence>

    fun showPlaceholder()
    fun showNotFound()
    fun hideEmptyState()

    fun setClearButtonVisibility(clearButtonVisibility: Int)

    fun hideKeyboard()
}
