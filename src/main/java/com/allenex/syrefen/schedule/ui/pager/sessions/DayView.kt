/*
 * Vertical day tab that inflates its own layout, sizes itself full-width and content-high, and
 * exposes the digit and name text views that DayAdapter fills.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.theme.resolveResourceId
import com.allenex.syrefen.schedule.AttrIds
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds

internal class DayView(context: Context,
                       attrs: AttributeSet? = null,
                       defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    val dayDigitView: TextView
    val dayNameView: TextView

    init {
        // Inflation must come first: the two findViewById lookups below return the children this
        // layout adds.
        inflate(context, LayoutIds.i_schedule_day, this)

        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The background comes from a theme attribute resolved to a resource id, so it follows
        // whatever the current theme defines for that attribute.
        context.resolveResourceId(AttrIds.selectableItemBackgroundBorderless)
                .also { setBackgroundResource(it) }

        dayDigitView = findViewById(Id.day_digit)
        dayNameView = findViewById(Id.day_name)
    }
}
