/*
 * Screen-side entry points for binding a view, retrying, saving, resetting and picking a day or
 * time.
 */
package com.allenex.syrefen.meetings.ui.date

internal interface DateSelectionPresenter {
    fun bind(view: DateSelectionView)
    fun unbind()

    fun retry()
    fun save()
    fun reset()

    fun selectDay(day: Day)
    fun selectTime(time: TimeSlot)
}
