/*
 * Spaces event rows in a sectioned list: 10dp at both sides, extra room above a section's first
 * row, and 16dp below a row that has no section of its own when the next position has one.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.allenex.syrefen.ui.common.adapter.sections.SectionHeaders

class HeaderSpacingDecoration(private val headers: SectionHeaders) : RecyclerView.ItemDecoration() {
    // parameters
    private val leftSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    private val rightSpacing = leftSpacing
    private val itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt()
    private val itemBottomSpacing = itemSpacing
    private val headerTopSpacing = leftSpacing
    private val headerBottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other child views get no offsets from here.
        if (view !is EventsItemView) return

        val pos = parent.getChildAdapterPosition(view)
        val header1 = headers.findSection(pos)
        val header2 = headers.findSection(pos + 1)

        outRect.set(
            leftSpacing,
            when {
                // Example at density 1.5: a section's first row gets 10dp, 15px, above it; other
                // rows get 3dp, which toInt truncates from 4.5 to 4px; adapter position 0 gets 0.
                header1?.first == pos -> headerTopSpacing
                pos > 0 -> itemSpacing
                else -> 0
            },
            rightSpacing,
            when {
                header1 == null && header2 != null -> headerBottomSpacing
                else -> itemBottomSpacing
            }
        )
    }
}
