package com.allenex.syrefen.multievent.ui.search

import android.content.Context
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.multievent.ui.list.EventsItem
import com.allenex.syrefen.multievent.ui.list.EventsItemListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal interface SearchView {
    /**
     * Binds the model.
     */
    fun bind(model: SearchModel)

    /**
     * Releases the subscriptions made in bind; called when the view is detached.
     */
    fun unbind()
}

/**
 * Presenter of the event search: sends the view's queries to the search model, shows the model's
 * states on the view as result states, and opens a chosen event through the router.
 */
internal class EventsSearchBar(
    context: Context,
    private val search: SearchPresenter,
    private val router: EventsItemListener
) : SearchView {

    private val formatter = DateRangeFormatter(context)
    private val disposables = CompositeDisposable()
    private var query = ""
    private var state: SearchResultState = SearchResultState.EmptyState

    override fun bind(model: SearchModel) {
        disposables.add(model.actions().subscribe { action ->
            when (action) {
                is SearchAction.QueryChanged -> query(action.query)
                is SearchAction.ClearQuery -> query("")
                is SearchAction.ItemSelected -> router.onEventClick(action.item)
            }
        })
        disposables.add(search.states().observeOn(AndroidSchedulers.mainThread()).subscribe { searchState ->
            resultOf(searchState)?.let {
                model.applyTransition(SearchTransition(state, it))
                state = it
            }
        })
    }

    override fun unbind() {
        disposables.clear()
        search.detach()
    }

    private fun query(text: String) {
        query = text
        search.query(SearchQuery(text))
    }

    /** Null for the results of a query that is no longer the input's. */
    private fun resultOf(state: SearchState): SearchResultState? = when (state) {
        SearchState.Cleared -> SearchResultState.EmptyState
        SearchState.Idle -> SearchResultState.LoadingState
        is SearchState.Delay -> SearchResultState.UnavailableState(state.delayMillis)
        // The server could not be asked: the local matches, under the no-connection banner.
        is SearchState.Items -> SearchResultState.ErrorState(itemsOf(state.events))
        is SearchState.Results -> when {
            state.request.query != query -> null
            query.isEmpty() -> SearchResultState.EmptyState
            state.events.isEmpty() -> SearchResultState.IdleState
            // Events found by their code only (not by the text) were hidden from the list.
            state.events.any { it is SearchItem.FooterItem } -> SearchResultState.HiddenResultsState(itemsOf(state.events))
            else -> SearchResultState.FoundState(itemsOf(state.events))
        }
    }

    /** Events without a server id can't be opened and are left out. */
    private fun itemsOf(items: List<SearchItem>) = items.mapNotNull { item ->
        item.event.run {
            eventId?.let {
                EventsItem(it, title, place, status, startDate, endDate, formatter.formatEvent(this), iconUrl, thumbnailUrl, color, theme, hidden)
            }
        }
    }
}
