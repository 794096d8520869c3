/*
 * Shows a wheel picker with a column of days, a column of time slots and an attendee avatar, with
 * dates and times formatted in GMT. setDays and setTime turn the domain lists into item objects,
 * wrap each in c and pass the list plus the index of the first selected entry to the b instance
 * bound to that wheel in init. Selections from either wheel come back through the b.a callbacks
 * registered in init and go on to the stored listener lambdas, which callers may set or clear at
 * any time. Avatar images load through Picasso, and clearAvatar cancels a pending load and fades
 * the view out.
 */
package com.allenex.syrefen.meetings.ui.date.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.b
import com.aigestudio.wheelpicker.c
import com.allenex.syrefen.meetings.DrawableIds
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.meetings.ui.date.Day
import com.allenex.syrefen.meetings.ui.date.MeetingDateSelection
import com.allenex.syrefen.meetings.ui.date.TimeSlot
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.text.createTimeFormat
import com.allenex.syrefen.ui.animation.startWhenLaidOut
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.squareup.picasso.Picasso
import java.util.TimeZone

internal class MeetingDatePicker
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val dayAdapter = b<DayItem>()

    private val timeAdapter = b<TimeItem>()

    // Both formatters use GMT, so the day and time text does not depend on the device's time zone.
    private val dayFormat = context.createDateFormat(
        StringRes.dateformat_day_month_short,
        TimeZone.getTimeZone("GMT")
    )

    private val timeFormat = context.createTimeFormat(
        StringRes.dateformat_time_12h_am,
        StringRes.dateformat_time_24h,
        TimeZone.getTimeZone("GMT")
    )

    // Each icon is decoded once per picker and shared by every time item whose status maps to it.
    private val blockedIcon = BitmapFactory.decodeResource(resources, DrawableIds.icon_blocked_12)

    private val meetingIcon = BitmapFactory.decodeResource(resources, DrawableIds.icon_meeting_12)

    private val dayPicker: WheelPicker

    private val timePicker: WheelPicker

    private val avatarView: ImageView

    // This is null until set. The callbacks in init read the field on each selection, so a
    // listener set after construction still gets events, and null silently drops them.
    private var daySelectedListener: ((Day) -> Unit)? = null

    private var timeSelectedListener: ((TimeSlot) -> Unit)? = null

    init {
        inflate(context,
                LayoutIds.meeting_date_picker,
                this)

        // This replaces any layout params the caller gave, so the picker always fills its parent.
        layoutParams = ConstraintLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        )

        dayPicker = findViewById(ViewIds.meeting_date_picker_day)

        timePicker = findViewById(ViewIds.meeting_date_picker_time)

        avatarView = findViewById(ViewIds.meeting_date_picker_avatar)

        dayAdapter.a(dayPicker)

        timeAdapter.a(timePicker)

        // The callback forwards only the wrapped domain Day, never the DayItem.
        dayAdapter.a(object : b.a<DayItem> {
            override fun a(item: DayItem) {
                daySelectedListener?.invoke(item.day)
            }
        })

        timeAdapter.a(object : b.a<TimeItem> {
            override fun a(item: TimeItem) {
                timeSelectedListener?.invoke(item.time)
            }
        })
    }

    fun clearAvatar() {
        // The pending load is cancelled first so a late image cannot appear in a cleared avatar.
        Picasso.get()
            .cancelRequest(avatarView)

        // Cancelling stops a running animation before the fade to full transparency starts.
        with(avatarView.animate()) {
            cancel()
            alpha(0f)
        }
    }

    fun setDays(days: List<Day>) {
        val items = days
            .asSequence()
            .map { DayItem(
                day = it,
                dayText = dayFormat.format(it.day)
            ) }
            .map { c(it) }
            .toList()

        // indexOfFirst gives -1 when no day is selected. With flags [false, true, true] it gives
        // 1, so the earliest selected day wins.
        val selectedPosition = items.indexOfFirst { it.a().day.isSelected }

        dayAdapter.a(items, selectedPosition)
    }

    fun setOnDaySelectedListener(listener: ((Day) -> Unit)?) {
        daySelectedListener = listener
    }

    fun setOnTimeSelectedListener(listener: ((TimeSlot) -> Unit)?) {
        timeSelectedListener = listener
    }

    fun setTime(time: List<TimeSlot>) {
        val items = time
            .asSequence()
            .map { TimeItem(
                time = it,
                icon = when (it.status) {
                    // The when is an expression, so a new status will not compile until it is
                    // mapped here. Available slots get no icon.
                    MeetingDateSelection.Status.AVAILABLE -> null

                    MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING,
                    MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER,
                    MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE -> meetingIcon

                    MeetingDateSelection.Status.UNAVAILABLE_BY_USER,
                    MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE -> blockedIcon
                },
                timeText = timeFormat.format(it.time)
            ) }
            .map { c(it,
                it.icon) }
            .toList()

        val selectedPosition = items.indexOfFirst { it.a().time.isSelected }

        timeAdapter.a(items, selectedPosition)
    }

    fun showAvatar(url: String?) {
        // A null url is passed through unchanged. The successCallback is the startWhenLaidOut
        // function reference.
        avatarView.setImageUrl(url,
                               placeholder = DrawableIds.icon_attendee_32,
                               noFade = true,
                               successCallback = ::startWhenLaidOut)
    }

    // toString returns text formatted once in setDays, so calling it repeatedly does no date
    // formatting.
    private class DayItem(val day: Day, private val dayText: String) {

        override fun toString() = dayText
    }

    private class TimeItem(
        val time: TimeSlot,
        val icon: Bitmap?,
        private val timeText: String
    ) {

        override fun toString() = timeText
    }
}
