package com.allenex.syrefen.profile.ui.hide

/**
 * showLoading is called when the hide request starts, and hideLoading is called when it fails.
 */
internal interface HideProfileView {

    /**
     * Invoked when the progress is finished.
     */
    fun hideLoading()

    /**
     * Invoked when the view requires showing an error to the user.
     */
    fun showError(messageId: Int)

    /**
     * Invoked when a progress should be shown to the user.
     */
    fun showLoading()
}
