/*
 * Display calls made by the interval settings presenter: the two lists, loading, empty and error
 * states, and dialogs whose answers come back through IntervalsPresenter.
 */
package com.allenex.syrefen.meetings.ui.intervals

import com.minyushov.adapter.AdapterItem

/** What the interval settings presenter drives. */
internal interface IntervalsView {
    fun setDays(items: List<AdapterItem>)
    fun setIntervalsContent(items: List<AdapterItem>)
    fun showLoading()
    fun hideLoading()
    fun hideContent()
    fun showPlaceholder()
    fun showIntervalsTooSmallDialog()
    fun showDiscardDialog()
    fun showApplyToAllDialog()
    fun showNetworkErrorDialog()
    fun animateDaysAndHeader()
    fun scrollToDay(day: Int)
    fun showServerError()
    fun showNoConnectionError()
    fun showIntervals()
}
