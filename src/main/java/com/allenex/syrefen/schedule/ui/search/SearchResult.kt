/*
 * Pairs the grouped sessions found with whether the query was empty.
 */
package com.allenex.syrefen.schedule.ui.search

import com.allenex.syrefen.schedule.ui.list.SessionDayGroups

internal data class SearchResult(
    val sessions: SessionDayGroups,
    val isQueryEmpty: Boolean
)
