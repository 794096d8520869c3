/*
 * Serves a paged list from two SQLDelight queries. loadInitial runs the count query for the total
 * and the page query for the first window, and registers a listener on both. loadRange fetches
 * later windows with new page queries. When a listened query reports a change, the source
 * invalidates itself and its callback removes the listener from every registered query. The
 * Factory then builds a new source with a fresh count query.
 */
package com.allenex.syrefen.attendees.data

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.squareup.sqldelight.Query

/**
 * Pages a limit/offset query: the count query gives the total, the page query one page; a change
 * to either invalidates the source, so the paged list is built again.
 */
internal class AttendeeQueryDataSource<T : Any>(
    private val countQuery: Query<Long>,
    private val pageQuery: (limit: Long, offset: Long) -> Query<T>
) : PositionalDataSource<T>() {

    private val queries = mutableListOf<Query<*>>()

    private val listener = object : Query.Listener {
        override fun queryResultsChanged() = invalidate()
    }

    init {
        addInvalidatedCallback { queries.forEach { it.removeListener(listener) } }
    }

    private fun <Q : Query<*>> listen(query: Q): Q {
        // Registration is skipped when the query is the object just registered, so the same query
        // never gets the listener twice in a row.
        if (queries.isEmpty() || query !== queries.last()) {
            query.addListener(listener)
            queries.add(query)
        }
        return query
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        val total = listen(countQuery).executeAsOne().toInt()
        // The window is clamped to the total: a total of 25 with requested start 0 and size 60
        // gives position 0 and size 25.
        val position = computeInitialLoadPosition(params, total)
        val size = computeInitialLoadSize(params, position, total)
        val items = listen(pageQuery(size.toLong(), position.toLong())).executeAsList()
        callback.onResult(items, position, total)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        callback.onResult(pageQuery(params.loadSize.toLong(), params.startPosition.toLong()).executeAsList())
    }

    class Factory<T : Any>(
        private val countQuery: () -> Query<Long>,
        private val pageQuery: (limit: Long, offset: Long) -> Query<T>
    ) : DataSource.Factory<Int, T>() {
        /**
         * countQuery is called anew for each source, so every source listens to the query it was
         * built with.
         */
        override fun create(): DataSource<Int, T> = AttendeeQueryDataSource(countQuery(), pageQuery)
    }
}
