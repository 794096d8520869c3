/*
 * Calls the presenter makes on the invitation panel, each of which must run on the UI thread.
 */
package com.allenex.syrefen.chats.ui.messages.invitation

import androidx.annotation.StringRes
import androidx.annotation.UiThread

internal interface InvitationScreen {
    @UiThread
    fun showError(@StringRes messageRes: Int)

    @UiThread
    fun hideProgress()

    @UiThread
    fun showProgress()
}
