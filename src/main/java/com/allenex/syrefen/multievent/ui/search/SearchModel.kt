/*
 * EventsSearchBar subscribes to its actions and reports every result-state change through
 * applyTransition.
 */
package com.allenex.syrefen.multievent.ui.search

import io.reactivex.Observable

internal interface SearchModel {
    /**
     * Emits the search actions.
     */
    fun actions(): Observable<SearchAction>

    fun applyTransition(transition: SearchTransition)

    fun reset()
}
