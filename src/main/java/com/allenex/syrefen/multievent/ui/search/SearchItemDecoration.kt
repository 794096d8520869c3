/*
 * Sets the spacing around each search result row: 10dp at both sides and 3dp above and below a
 * row, widened to 10dp above the first position and below the last.
 */
package com.allenex.syrefen.multievent.ui.search

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class SearchItemDecoration() : RecyclerView.ItemDecoration() {
    // parameters
    private val leftSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    private val rightSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    /**
     * Each size is converted with the system display metrics and truncated by toInt, e.g. density
     * 2.625 turns 3dp into 7.875 and then 7px.
     */
    private val itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt()
    private val firstItemTopSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    private val itemBottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt()
    private val lastItemBottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // With no adapter lastItem is -1; with a single item, position 0 gets 10dp both above and
        // below.
        val lastItem = (adapter?.itemCount ?: 0) - 1
        outRect.set(
                leftSpacing,
                if (position == 0) firstItemTopSpacing else itemSpacing,
                rightSpacing,
                if (position == lastItem) lastItemBottomSpacing else itemBottomSpacing)
    }
}
