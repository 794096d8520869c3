/*
 * Unwraps search hits from the response, treating a null results field as an empty list.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.EventSearchItem
import com.allenex.syrefen.api.mobile.entities.EventSearchResult
import io.reactivex.functions.Function

internal object SearchResultsExtractor : Function<EventSearchResult, List<EventSearchItem>> {

    override fun apply(it: EventSearchResult): List<EventSearchItem> = it.results ?: emptyList()
}
