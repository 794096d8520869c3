package com.allenex.syrefen.multievent.ui.search

import io.reactivex.n

internal interface SearchModel {
    /**
     * Emits the search actions.
     */
    fun getActions(): n<SearchAction>

    /**
     * Applies the change from transition.from to transition.to.
     */
    fun applyTransition(transition: SearchTransition)

    fun reset()
}
