/*
 * A single decoration that gives every item the same offset on all four sides.
 */
package com.allenex.syrefen.ui.common.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The same spacing around every item of a list or grid: half of [spacing] on each side, so neighbours are [spacing]
 * apart.
 */
class ItemSpacing(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halves: spacing 5 gives 2 per side, so items sit 4 apart; the list's outer edges
        // get the half as well.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
