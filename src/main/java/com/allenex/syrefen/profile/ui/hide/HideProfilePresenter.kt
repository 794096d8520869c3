package com.allenex.syrefen.profile.ui.hide

/**
 * Attach and detach follow the view's window lifetime, so hide may run while no view is attached.
 */
internal interface HideProfilePresenter {

    /**
     * Called when the view is attached.
     */
    fun attach(view: HideProfileView)

    /**
     * Called when the view is detached.
     */
    fun detach()

    /**
     * Switches the presence status.
     */
    fun hide()

    /**
     * Navigates user to the back screen.
     */
    fun cancel()
}
