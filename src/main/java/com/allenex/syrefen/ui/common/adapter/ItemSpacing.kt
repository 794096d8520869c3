/*
 * Two RecyclerView decorations that set item offsets: one pads a vertical list according to each
 * item's position, the other spaces every item alike.
 */
package com.allenex.syrefen.ui.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing decorations of the lists.
 */
object ItemSpacing {

    /**
     * Padding of a vertical list: [top] above the first item, [bottom] below the last, [between] between items and
     * [horizontal] at both sides of every item.
     */
    class Decoration(private val top: Int,
                     private val horizontal: Int,
                     private val between: Int,
                     private val bottom: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With top 16, between 8 and bottom 24, item 0 gets 16 above, middle items 8 above and
            // nothing below, and the last item 24 below; a one-item list gets both 16 and 24.
            val position = parent.getChildAdapterPosition(view)
            // A view with no adapter position, such as one being removed, gets no offsets.
            if (position == RecyclerView.NO_POSITION) return
            outRect.left = horizontal
            outRect.right = horizontal
            outRect.top = if (position == 0) top else between
            outRect.bottom = if (position == state.itemCount - 1) bottom else 0
        }
    }

    /** Half of [vertical] above and below, and half of [horizontal] at both sides of every item. */
    class Spacing(private val vertical: Int, private val horizontal: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Integer halves: an odd value loses one, so vertical 9 gives 4 above and 4 below and
            // neighbours end up 8 apart.
            outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2)
        }
    }
}
