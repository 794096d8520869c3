/*
 * Sizes every child along the scroll axis to the RecyclerView's width or height divided by
 * visibleSpan, so about visibleSpan items fill the view. Both layout-params factories apply that
 * size. checkLayoutParams rejects params whose width differs from the computed size, which makes
 * RecyclerView regenerate them with the current size.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Extended [LinearLayoutManager] with custom item's size.
 */

class SpannedLinearLayoutManager(
    context: Context,
    orientation: Int = LinearLayoutManager.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * The number of items that fit across the view; the default of 1 makes each item as long as
     * the view.
     */
    var visibleSpan = 1f

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().also {
            applySpanSize(it)
        }
    }

    override fun checkLayoutParams(params: RecyclerView.LayoutParams): Boolean {
        return super.checkLayoutParams(params) && params.width == computeItemSize()
    }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return super.generateLayoutParams(layoutParams).also {
            applySpanSize(it)
        }
    }

    private fun computeItemSize(): Int {
        val viewSize = if (orientation == LinearLayoutManager.HORIZONTAL)
            width else height

        // For example, a 1080 px strip with visibleSpan 4.5 gives 240 px per item.
        return (viewSize / visibleSpan).roundToInt()
    }

    private fun applySpanSize(params: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            params.width = computeItemSize()
        } else {
            params.height = computeItemSize()
        }

        return params
    }
}
