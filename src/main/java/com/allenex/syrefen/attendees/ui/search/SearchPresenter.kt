package com.allenex.syrefen.attendees.ui.search

/**
 * The search screen presenter.
 */
internal interface SearchPresenter {

    /**
     * Attaches the view to the presenter.
     *
     * @param view The view.
     */
    fun attachView(view: SearchScreen)

    /**
     * Notifies about the user's query changes.
     *
     * @param text The user's query.
     */
    fun onQueryChanged(text: String)

    /**
     * Notifies about clicking the back button.
     */
    fun onBackClicked()

    /**
     * Notifies about clicking the clear button.
     */
    fun onClearClicked()

    /**
     * Notifies about the view appearance.
     */
    fun onViewAppeared()

    /**
     * Notifies about the view destruction.
     */
    fun onViewDestroyed()

    /**
     * Notifies about the view disappearance.
     */
    fun onViewDisappeared()
}
