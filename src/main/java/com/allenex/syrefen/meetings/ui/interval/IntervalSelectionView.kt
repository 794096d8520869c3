/*
 * Operations a presenter drives on the selection screen: showing or hiding loading, content and
 * errors, filling time items, and toggling the save button.
 */
package com.allenex.syrefen.meetings.ui.interval

import java.util.Date

interface IntervalSelectionView {

    fun setDay(date: Date)

    fun setInterval(items: List<Date>)

    fun setSaveButtonEnabled(isEnabled: Boolean)

    fun showLoading()

    /**
     * Shows the items with the given bounds preselected.
     */
    fun showInterval(items: List<Date>, selectedStart: Date, selectedEnd: Date)

    fun hideContent()

    fun showContent()

    fun hideLoading()

    fun showError()
}
