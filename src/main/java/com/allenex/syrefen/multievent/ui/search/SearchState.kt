/*
 * Emitted by SearchPresenter; Results keeps its request so answers to an outdated query can be
 * dropped.
 */
package com.allenex.syrefen.multievent.ui.search

/**
 * All possible search states.
 */
internal sealed class SearchState {
    object Cleared : SearchState()

    object Idle : SearchState()

    class Results(
            val events: List<SearchItem>,
            val request: SearchQuery) : SearchState()

    class Items(val events: List<SearchItem>) : SearchState()

    class Delay(val delayMillis: Long) : SearchState()
}
