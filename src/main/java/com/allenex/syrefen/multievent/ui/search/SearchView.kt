package com.allenex.syrefen.multievent.ui.search

internal interface SearchView {
    /**
     * Binds the model.
     */
    fun bind(model: SearchModel)

    /**
     * Clears the current query and its results.
     */
    fun clearSearch()
}
