package com.allenex.syrefen.meetings.ui.locations.local

/**
 * View of the edit location screen.
 */
internal interface EditLocationView {
    /**
     * Set the location text.
     * @param text Text to set.
     */
    fun setText(text: String)

    /**
     * Hide the keyboard.
     */
    fun hideKeyboard()

    /**
     * Draw progress controls.
     */
    fun showProgress()

    /**
     * Show the keyboard.
     */
    fun showKeyboard()

    /**
     * Show the content.
     */
    fun showContent()
}
