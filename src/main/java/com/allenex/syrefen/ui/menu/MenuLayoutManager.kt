/*
 * A vertical grid whose column count and preferred width switch between a small and a large
 * preset, chosen by the count passed to updateSpanCount.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.dumpkazan.R

/**
 * Starts with one column until updateSpanCount runs.
 */
class MenuLayoutManager(context: Context) : GridLayoutManager(context, 1, RecyclerView.VERTICAL, false) {
    private val largeSpanCount: Int = context.resources.getInteger(R.integer.menu_span_count_large)

    private val smallSpanCount: Int = context.resources.getInteger(R.integer.menu_span_count_small)

    /**
     * Reads the stored count, not the grid's column count: 12 gives gridWidth, while 9 or the
     * initial 0 gives gridMinWidth.
     */
    val preferredWidth: Int
        get() = if (spanCount > LARGE_GRID_THRESHOLD) gridWidth else gridMinWidth

    private val gridWidth = context.resources.getDimensionPixelSize(R.dimen.menu_grid_width)

    private val gridMinWidth = context.resources.getDimensionPixelSize(R.dimen.menu_grid_min_width)

    private var spanCount = 0

    fun updateSpanCount(spanCount: Int) {
        this.spanCount = spanCount
        setSpanCount(if (spanCount > LARGE_GRID_THRESHOLD)
            largeSpanCount
        else
            smallSpanCount)
    }

    override fun getMinimumWidth(): Int {
        // A non-positive dimension falls back to the default minimum.
        return preferredWidth.takeIf { it > 0 } ?: super.getMinimumWidth()
    }

    companion object {
        // Above this count the large grid is used
        private const val LARGE_GRID_THRESHOLD = 9
    }
}
