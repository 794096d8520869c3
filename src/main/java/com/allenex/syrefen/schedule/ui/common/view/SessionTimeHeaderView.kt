/*
 * Shows a session's start and end times stacked vertically, inflated from a fixed layout with no
 * style override.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds

class SessionTimeHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val startTimeView: TextView
    private val endTimeView: TextView

    init {
        orientation = VERTICAL
        // Wrap-content FrameLayout params are set here, before any parent adds the view.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(context, LayoutIds.i_session_time_header, this)

        startTimeView = findViewById(Id.session_start_time)
        endTimeView = findViewById(Id.session_end_time)
    }

    /**
     * Both strings are shown exactly as given; any formatting is done by the caller.
     */
    fun setTimes(start: String, end: String) {
        startTimeView.text = start
        endTimeView.text = end
    }
}
