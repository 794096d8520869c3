/*
 * Sets vertical spacing for the intervals list by looking up each view's item in the shared data
 * source: the item's type picks its top offset, an interval's previous item decides between group
 * and entry spacing, and the last position gets a large bottom margin.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.meetings.ui.intervals.items.AddItem
import com.allenex.syrefen.meetings.ui.intervals.items.DividerItem
import com.allenex.syrefen.meetings.ui.intervals.items.HeaderItem
import com.allenex.syrefen.meetings.ui.intervals.items.IntervalItem
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.ModularAdapter.DataSource

internal class ItemSpacingDecoration(private val dataSource: DataSource<AdapterItem>) : RecyclerView.ItemDecoration() {

    private val headerTop = dpToPx(16.0)
    private val groupTop = dpToPx(16.0)
    private val entryTop = dpToPx(8.0)
    private val dividerTop = dpToPx(16.0)
    private val addItemTop = dpToPx(12.0)
    private val bottomMargin = dpToPx(80.0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A negative position returns before any offset is written.
        val pos = parent.getChildAdapterPosition(view).takeIf { it >= 0 } ?: return

        dataSource.getItem(pos).run {
            // Item types not matched here keep the top offset they came in with.
            when (this) {
                is HeaderItem -> outRect.top = headerTop
                is IntervalItem -> {
                    // The first interval after another kind of item starts a new group
                    if (pos > 0 && dataSource.getItem(pos - 1) !is IntervalItem) {
                        outRect.top = groupTop
                    } else outRect.top = entryTop
                }
                is DividerItem -> outRect.top = dividerTop
                is AddItem -> outRect.top = addItemTop
            }
        }

        // For example, header, interval, interval, add gives top offsets of 16, 16, 8 and 12 dp,
        // and the add item also gets 80 dp below it because it is last.
        if (pos == dataSource.getItemCount() - 1) {
            outRect.bottom = bottomMargin
        }
    }

    private fun dpToPx(dp: Double) = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
            .toInt()
}
