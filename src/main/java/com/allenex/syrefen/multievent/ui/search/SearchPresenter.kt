package com.allenex.syrefen.multievent.ui.search

import io.reactivex.n

/**
 * Call detach when the screen goes away to release state subscriptions.
 */
internal interface SearchPresenter {
    fun states(): n<SearchState>
    fun search(query: SearchQuery)
    fun detach()
}
