/*
 * Lists the calls that AttendeeMeetingPresenter makes on the meetings tab view: the rows, the
 * loading state, messages by resource id and three dialogs.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.minyushov.adapter.AdapterItem

/**
 * What the meetings tab of the attendee details shows, as its presenter drives it.
 */
interface AttendeeMeetingContract {

    fun setItems(items: List<AdapterItem>)

    fun showLoading()

    fun hideLoading()

    fun showMessage(messageId: Int)

    fun showAuthorizeInviteDialog()

    fun showCancelDialog()

    fun showIntervalsAlert()
}
