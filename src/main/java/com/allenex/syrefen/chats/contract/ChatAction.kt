/*
 * Lists the calls a chat presenter makes on its view: the tint, message rows, the send button,
 * progress and refresh, the connection banner, the input, the invitation, the sign-in alert and
 * errors by string resource.
 */
package com.allenex.syrefen.chats.contract

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.minyushov.adapter.AdapterItem

/**
 * The chat screen's view, as its presenter drives it (ChatMessagesView).
 */
interface ChatAction {

    fun setTint(@ColorInt colorPrimary: Int)

    /**
     * scrollToStart tells the view whether to jump to the start of the list after the rows are
     * replaced.
     */
    fun setItems(items: List<AdapterItem>, scrollToStart: Boolean)

    fun setSendButtonEnabled(enabled: Boolean)

    fun showProgress()

    fun hideProgress()

    fun restartRefreshing()

    fun stopRefreshing()

    fun showNoConnection()

    fun hideNoConnection()

    fun showInput(animated: Boolean)

    fun hideInput()

    fun clearInput()

    fun showInvitation()

    fun hideInvitation()

    fun showAuthorizeAlert()

    fun showError(@StringRes error: Int)
}
