/*
 * Calls from the interval settings view. attachView and detachView bracket its life, the click
 * methods report taps, and the Confirmed and Declined methods report answers to dialogs.
 */
package com.allenex.syrefen.meetings.ui.intervals

import com.allenex.syrefen.meetings.ui.intervals.items.DayItem
import com.allenex.syrefen.meetings.ui.intervals.items.IntervalItem

/** Presenter of the interval settings screen. */
internal interface IntervalsPresenter {
    fun attachView(view: IntervalsView)
    fun detachView()
    fun onBackClicked()
    fun onRetryClicked()
    fun onConfirmClicked()
    fun onDayClicked(item: DayItem)
    fun onAddIntervalClicked()
    fun onIntervalClicked(item: IntervalItem)
    fun onTooSmallIntervalsConfirmed()
    fun onDiscardConfirmed()
    fun onApplyToAllConfirmed()
    fun onApplyToAllDeclined()
}
