/*
 * Item decoration for the location list that reads item types from the adapter's data source for
 * spacing and checks child view types for dividers. getItemOffsets adds 16dp of space above
 * HeaderLocal and EmptyItem rows unless they are first, and onDraw paints a thin ColorDrawable
 * line below each LocationItemView whose next laid-out child is also one. Sizes are converted once
 * at construction with the system display metrics.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.meetings.ui.locations.list.LocationListItem

internal class LocationDividerDecoration(
    private val dataSource: com.minyushov.adapter.ModularAdapter.DataSource<com.minyushov.adapter.AdapterItem>,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    /**
     * 0.5dp stays a Float here; at density 2 it is 1px, which is added to the divider's top before
     * truncation to Int.
     */
    private val dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
            Resources.getSystem().displayMetrics)
    private val startInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
            Resources.getSystem().displayMetrics).toInt()
    private val topSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
            Resources.getSystem().displayMetrics).toInt()
    private val dividerDrawable: ColorDrawable = ColorDrawable(dividerColor)
    /**
     * Reused on every draw to hold each child's decorated bounds without allocating.
     */
    private val dividerBounds = Rect()

    // Draws a divider under each location item that is followed by another location item
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return

        c.save()

        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)

            if (view !is LocationItemView) continue
            // The last child, or one followed by a header or another kind of row, gets no line.
            if (parent.childCount <= i + 1 || parent.getChildAt(i + 1) !is LocationItemView) continue

            layoutManager.getDecoratedBoundsWithMargins(view, dividerBounds)

            val left = view.left + startInset
            val right = view.right
            val top = dividerBounds.bottom
            val bottom = top + dividerHeight

            dividerDrawable.setBounds(left, top, right, bottom.toInt())
            dividerDrawable.draw(c)
        }

        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)

        // A negative position means the view has no adapter position, so it gets no offset.
        if (adapterPosition < 0) {
            return
        }

        val item = dataSource.getItem(adapterPosition)

        if (adapterPosition != 0 && (item is LocationListItem.HeaderLocal || item is LocationListItem.EmptyItem)) {
            outRect.top = topSpacing
        }
    }
}
