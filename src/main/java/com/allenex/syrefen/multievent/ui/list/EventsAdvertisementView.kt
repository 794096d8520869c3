/*
 * A ConstraintLayout that at construction takes full parent width and a fixed 48dp height, then
 * inflates its child layout into itself.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.multievent.LayoutIds

/**
 * Events advertisement view.
 */
class EventsAdvertisementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Uses system display metrics, not the context's; at density 2.625 this gives 126 pixels.
        val heightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            Resources.getSystem().displayMetrics
        ).toInt()

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx
        )
        // Passing this as root attaches the inflated views as children.
        View.inflate(context, LayoutIds.events_advertisement_view, this)
    }
}
