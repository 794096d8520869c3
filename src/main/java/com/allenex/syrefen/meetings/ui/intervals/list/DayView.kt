/*
 * Custom row view for a single day: construction inflates the day layout into itself, and callers
 * then set the date, the selection state and the status tint separately, with each setter looking
 * up its child view by id on every call.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.meetings.ColorRes
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings
import com.allenex.syrefen.ui.common.widget.compat.LinearLayout
import androidx.core.view.ViewCompat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DayView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ViewGroup.inflate(context, LayoutIds.meetings_intervals_settings_day_item_view, this)
    }

    fun setDate(date: Date) {
        // Reading in GMT means the day name and number come from the UTC calendar date of the
        // instant, not the device zone, so an instant at 23:30 UTC shows that UTC day everywhere.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        calendar.time = date

        findViewById<TextView>(ViewIds.meetingsDayName)
                .text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())

        findViewById<TextView>(ViewIds.meetingsDayDigit)
                .text = calendar.get(Calendar.DAY_OF_MONTH).toString()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // Selecting dims the divider to 30% opacity, and deselecting restores it fully.
        findViewById<View>(ViewIds.meetingsDayDivider).alpha = if (selected) .3f else 1f
    }

    /**
     * Only EMPTY gets its own tint, and every other status falls to the default colour state list.
     */
    fun setStatus(status: MeetingsIntervalsSettings.Status) {
        ViewCompat.setBackgroundTintList(
                findViewById<LinearLayout>(ViewIds.meetingsDayContainer),
                androidx.core.content.ContextCompat.getColorStateList(context, when (status) {

                    MeetingsIntervalsSettings.Status.EMPTY ->
                    ColorRes.meeting_day_tint_empty

                    else -> ColorRes.meeting_day_tint_default

                })
        )
    }
}
