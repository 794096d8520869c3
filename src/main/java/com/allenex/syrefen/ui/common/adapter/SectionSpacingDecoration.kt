package com.allenex.syrefen.ui.common.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The recycler view decoration adds vertical spacing between sections occurring in the items list.
 * An item starts a new section when the adapter reports a different value for it than for the previous item.
 */
class SectionSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * Spacing height.
     */
    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()

    /**
     * Retrieves any offsets for the given item.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate.
     * @param parent  RecyclerView this decoration is decorating.
     * @param state   Current state of RecyclerView.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (position <= 0) {
            return  // the first item and views without an adapter position get no spacing
        }

        // With no adapter there is nothing to compare, so no offset is set.
        val adapter = parent.adapter ?: return

        // Only the previous item is compared, so spacing goes above the first item of each new
        // section.
        if (adapter.getItemViewType(position - 1) != adapter.getItemViewType(position)) {
            // The 16dp spacing is converted once and truncated to int, e.g. 32px at density 2.0 or
            // 42px at 2.625.
            outRect.set(0, spacing, 0, 0)
        }
    }
}
