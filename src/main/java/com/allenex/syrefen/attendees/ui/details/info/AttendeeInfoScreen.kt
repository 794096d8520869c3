/*
 * Display contract that the presenter drives: set the rows, show one action sheet, and toggle the
 * empty view and the list independently.
 */
package com.allenex.syrefen.attendees.ui.details.info

import com.allenex.syrefen.ui.common.widget.ActionSheet
import com.minyushov.adapter.AdapterItem

internal interface AttendeeInfoScreen {
    fun showItems(items: List<AdapterItem>)
    fun showSheet(sheet: ActionSheet.Builder)

    fun showEmpty()
    fun hideEmpty()

    fun showList()
    fun hideList()
}
