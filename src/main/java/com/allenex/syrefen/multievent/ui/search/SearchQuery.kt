package com.allenex.syrefen.multievent.ui.search

/**
 * The search query request.
 */
class SearchQuery(val query: String)
