/*
 * Adds horizontal padding around each day row: 16 dp before the first and after the last adapter
 * position, 6 dp on each inner side, and no vertical offset.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DaySpacingDecoration : RecyclerView.ItemDecoration() {

    private val firstStart = dpToPx(16.0)
    private val lastEnd = dpToPx(16.0)
    private val innerStart = dpToPx(6.0)
    private val innerEnd = dpToPx(6.0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)

        outRect.set(
                if (pos == 0) firstStart else innerStart,
                0,
                if (pos == state.itemCount - 1) lastEnd else innerEnd,
                0
        )
    }

    /**
     * Converts with the system display metrics and truncates, so 6 dp at density 1.5 gives 9 px.
     */
    private fun dpToPx(dp: Double) = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
            .toInt()
}
