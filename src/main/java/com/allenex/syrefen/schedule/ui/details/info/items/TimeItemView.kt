/*
 * Shows a time string from an inflated layout. Unlike the other rows, it sets no selectable
 * background.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.schedule.R

internal class TimeItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must run before the lookup below, because initializers run in declaration order.
     */
    init {
        ConstraintLayout
                .inflate(context, R.layout.session_time_item_view, this)
    }

    private val timeView: TextView = findViewById(R.id.sessionTimeValueView)

    fun setTime(time: CharSequence) {
        timeView.text = time
    }
}
