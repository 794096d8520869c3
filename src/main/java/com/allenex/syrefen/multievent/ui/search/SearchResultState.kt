/*
 * What the results area shows; EventsSearchBar maps each SearchState here, e.g. Idle to
 * LoadingState and a failed server search to ErrorState.
 */
package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.multievent.ui.list.EventsItem

internal sealed class SearchResultState {
    object EmptyState : SearchResultState()

    object LoadingState : SearchResultState()

    object IdleState : SearchResultState()

    /**
     * Carries the Delay state's delayMillis.
     */
    data class UnavailableState(val remainingTime: Long) : SearchResultState()

    data class FoundState(val items: List<EventsItem>) : SearchResultState()

    data class HiddenResultsState(val items: List<EventsItem>) : SearchResultState()

    data class ErrorState(val items: List<EventsItem>) : SearchResultState()
}
