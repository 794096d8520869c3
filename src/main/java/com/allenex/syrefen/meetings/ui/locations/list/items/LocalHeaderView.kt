/*
 * Header row view that inflates the meetings_locations_header_local layout into itself at full
 * width and content height, and lets callers hide or show the edit button inside it.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.ViewIds

internal class LocalHeaderView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(this.context, LayoutIds.meetings_locations_header_local, this)
    }

    fun setEmpty(isEmpty: Boolean) {
        // INVISIBLE keeps the button's space, so the header keeps the same height whether or not
        // it is empty.
        findViewById<TextView>(ViewIds.meetingsLocationHeaderEditButton).visibility =
                if (isEmpty) View.INVISIBLE else View.VISIBLE
    }
}
