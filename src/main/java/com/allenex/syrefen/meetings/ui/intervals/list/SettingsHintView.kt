/*
 * Shows the meeting-intervals settings hint by inflating a layout into this ConstraintLayout. A
 * caller picks one of two states. Each state sets the hint text from a string resource and tints
 * the icon: blue_grey for the full state and red for the empty one.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.meetings.ColorRes
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds

internal class SettingsHintView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    init {
        // The view sizes itself to full width and wrap-content height, so it works when created in
        // code without a parent's params.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // LayoutTransition animates this layout's children when they are added, removed or change
        // layout.
        layoutTransition = LayoutTransition()
        inflate(context, LayoutIds.meetings_intervals_settings_hint_view, this)
    }

    /**
     * The text and icon are looked up by id on every call. Both come from the layout inflated in
     * init, so these methods only work after construction.
     */
    fun showFullState() {
        findViewById<TextView>(ViewIds.meetingsIntervalsAddHintText)
            .setText(StringRes.meetings_intervals_full)
        ImageViewCompat.setImageTintList(
            findViewById<ImageView>(ViewIds.meetingsIntervalsAddHintIcon),
            ContextCompat.getColorStateList(context, ColorRes.blue_grey)
        )
    }

    fun showEmptyState() {
        findViewById<TextView>(ViewIds.meetingsIntervalsAddHintText)
            .setText(StringRes.meetings_intervals_empty)
        ImageViewCompat.setImageTintList(
            findViewById<ImageView>(ViewIds.meetingsIntervalsAddHintIcon),
            ContextCompat.getColorStateList(context, ColorRes.red)
        )
    }
}
