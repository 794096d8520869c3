/*
 * A decoration that applies four fixed offsets to every item.
 */
package com.allenex.syrefen.ui.common.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The same offsets around every item of a list.
 */
class ItemSpacingDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position is never checked, so the first and last items get the same offsets as the rest,
        // also at the list's outer edges.
        outRect.set(left, top, right, bottom)
    }
}
