package com.allenex.syrefen.schedule.ui.list

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.adapter.headers.HeaderPositions

/**
 * Divides items with different sizes.
 * Has another sizes for spaces between items with same headers,
 * for items inside header bounds and outside them, etc.
 */
class HeaderItemDecoration(private val headers: HeaderPositions) : RecyclerView.ItemDecoration() {

    // left/right spacing
    private val sideSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
    /**
     * Left and right offsets are both 8dp, converted with the system display metrics and truncated
     * to whole pixels.
     */
    private val rightSpacing = sideSpacing

    // top/bottom for items inside header bounds
    private val smallTopSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
    private val smallBottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt()

    // top/bottom for items around header bounds
    private val largeTopSpacing = sideSpacing
    private val largeBottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()

    /**
     * The first item of a header group gets the larger top gap and the last gets the 16dp bottom
     * gap. A group of one item gets both. Items in between get 2dp above and 3dp below.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)

        // Positions outside any header range, including NO_POSITION for a view being removed, get
        // no offsets and keep the outRect as passed in.
        headers.getHeaderRange(adapterPosition)?.apply {
            // find header item for current position
            outRect.set(
                sideSpacing,
                if (first == adapterPosition) largeTopSpacing else smallTopSpacing,
                rightSpacing,
                if (last == adapterPosition) largeBottomSpacing else smallBottomSpacing)
        }
    }
}
