/*
 * Location row view that inflates the meetings_locations_item_view layout into itself at full
 * width and content height, and exposes setters for the name text and a selected-state icon.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.ViewIds

internal class LocationItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(this.context, LayoutIds.meetings_locations_item_view, this)
    }

    fun setName(name: String) {
        findViewById<TextView>(ViewIds.meetingsLocationName).text = name
    }

    /**
     * Only the icon's visibility changes; super.setSelected is not called, so the View's own
     * selected state and drawable state stay as they were.
     */
    override fun setSelected(value: Boolean) {
        findViewById<ImageView>(ViewIds.meetingsLocationSelectedIcon).visibility = if (value) View.VISIBLE else View.INVISIBLE
    }
}
