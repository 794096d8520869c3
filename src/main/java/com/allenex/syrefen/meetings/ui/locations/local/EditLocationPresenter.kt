package com.allenex.syrefen.meetings.ui.locations.local

/**
 * Presenter of the edit location screen.
 */
internal interface EditLocationPresenter {
    /**
     * Attach the [view].
     */
    fun attach(view: EditLocationView)

    /**
     * Detach the view.
     */
    fun detach()

    /**
     * Save the location.
     * @param text A location name.
     */
    fun save(text: String)
}
