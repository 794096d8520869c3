/*
 * Runs search queries and streams states; EventsSearchBar detaches it on unbind.
 */
package com.allenex.syrefen.multievent.ui.search

import io.reactivex.Observable

internal interface SearchPresenter {
    fun states(): Observable<SearchState>
    fun query(request: SearchQuery)
    fun detach()
}
