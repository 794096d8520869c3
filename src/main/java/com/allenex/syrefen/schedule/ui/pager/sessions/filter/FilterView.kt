/*
 * Display operations the filter presenter drives: overall visibility, control visibility and label
 * text.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

internal interface FilterView {
    fun show()
    fun hide()

    fun hideFilterControls()

    fun showFilterControls()

    fun setLabelOne(selectedTagName: String)

    fun setLabelMany(count: Int)
}
