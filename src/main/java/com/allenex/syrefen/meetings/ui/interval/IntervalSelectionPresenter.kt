/*
 * Receives view attachment, lifecycle start and stop, day or range selections, and save clicks
 * from the selection screen.
 */
package com.allenex.syrefen.meetings.ui.interval

import java.util.Date

interface IntervalSelectionPresenter {

    fun attachView(view: IntervalSelectionView)

    fun onStart()

    fun selectRange(start: Date, end: Date)

    fun selectDay(start: Date, end: Date)

    fun onStop()

    fun onSaveClick()
}
