/*
 * A ConstraintLayout that inflates its own layout, then lets callers set a meeting's date, subject
 * and location, hiding the rows whose data is missing. Dates and times are formatted in GMT. Every
 * child lookup goes through findCachedView, which keeps views in a lazily created map by id. An
 * assigned options-menu presenter is forwarded to the actions icon.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.text.createTimeFormat
import com.allenex.syrefen.ui.common.options.OptionsMenuPresenter
import com.allenex.syrefen.ui.common.options.OptionsMenuView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

internal class MeetingWaitConfirmationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both formatters use GMT, not the device zone, so a Date at 09:00 GMT shows as 09:00 on every
     * device. The time formatter is given both the 12h and 24h patterns.
     */
    private val dateFormat: SimpleDateFormat =
        createDateFormat(context, AttendeeStrings.dateformat_day_month, TimeZone.getTimeZone("GMT"))

    private val timeFormat: TimeFormat =
        createTimeFormat(context,
                AttendeeStrings.dateformat_time_12h_am, AttendeeStrings.dateformat_time_24h,
                TimeZone.getTimeZone("GMT"))

    /**
     * Only a non-null presenter is pushed to the actions icon. Assigning null clears this field
     * without touching the icon.
     */
    var optionsMenuPresenter: OptionsMenuPresenter? = null
        set(value) {
            field = value
            value?.let {
                findCachedView<OptionsMenuView>(AttendeeIds.attendeeMeetingWaitConfirmationActionsIcon).setPresenter(
                        it)
            }
        }

    init {
        View.inflate(context, AttendeeLayouts.i_attendee_meeting_wait_confirmation, this)
    }

    fun setDate(date: Date?) {
        // A null date hides both the icon and the text. Otherwise the text joins the day-month
        // part and the time part through the dateformat_day_time string.
        if (date != null) {
            findCachedView<ImageView>(AttendeeIds.attendeeMeetingWaitConfirmationDateIcon).visibility =
                    View.VISIBLE
            findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationDate).visibility = View.VISIBLE
            findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationDate).text =
                    context.getString(AttendeeStrings.dateformat_day_time,
                            dateFormat.format(date), timeFormat.format(date))
        } else {
            findCachedView<ImageView>(AttendeeIds.attendeeMeetingWaitConfirmationDateIcon).visibility =
                    View.GONE
            findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationDate).visibility = View.GONE
        }
    }

    fun setLocation(location: String) {
        findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationLocation).text = location
    }

    fun setSubject(subject: String?) {
        // The text is set before the check, so a null or empty subject also clears any earlier
        // text while the icon and label are hidden.
        findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationSubject).text = subject
        if (subject.isNullOrEmpty()) {
            findCachedView<ImageView>(AttendeeIds.attendeeMeetingWaitConfirmationSubjectIcon).visibility =
                    View.GONE
            findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationSubject).visibility = View.GONE
        } else {
            findCachedView<ImageView>(AttendeeIds.attendeeMeetingWaitConfirmationSubjectIcon).visibility =
                    View.VISIBLE
            findCachedView<TextView>(AttendeeIds.attendeeMeetingWaitConfirmationSubject).visibility =
                    View.VISIBLE
        }
    }

    // Child views looked up by id, kept to avoid repeated findViewById calls
    private var viewCache: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A null entry counts as a miss, so an id that is not found is looked up again on every
        // call. Found views are stored and reused.
        if (view == null) {
            view = findViewById<View>(id)
            cache[id] = view
        }
        return view as T
    }
}
