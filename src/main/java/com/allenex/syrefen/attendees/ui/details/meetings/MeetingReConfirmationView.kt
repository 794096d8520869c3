/*
 * Fills a re-confirmation item's fields through its setters, each of which looks up its child view
 * in the layout inflated by init. The date is formatted in GMT with separate day and time formats
 * and joined by a string resource. The changed flags switch an icon and its text between an
 * activated, medium-typeface look and a plain sans-serif one.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.text.createTimeFormat
import java.util.Date
import java.util.TimeZone

/**
 * A view which displays a meeting that needs re-confirmation and highlights its changed date and location.
 *
 * @param context     a view context
 * @param attrs       a view attributes
 * @param defStyleAttr a styled attribute
 */
class MeetingReConfirmationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Resources.ID_NULL
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both formatters use GMT, so the shown day and time do not shift with the device's time zone.
     */
    private val dateFormat =
        context.createDateFormat(
            R.string.dateformat_day_month,
            TimeZone.getTimeZone(
                "GMT"
            )
        )
    /**
     * A 12-hour and a 24-hour pattern are both supplied; createTimeFormat decides which one
     * applies.
     */
    private val timeFormat = context.createTimeFormat(
        R.string.dateformat_time_12h_am,
        R.string.dateformat_time_24h,
        TimeZone.getTimeZone("GMT")
    )
    private val regularTypeface = Typeface.SANS_SERIF
    /**
     * The medium font is built from a family name held in a string resource, in normal style.
     */
    private val mediumTypeface =
        Typeface.create(context.getString(R.string.font_medium), Typeface.NORMAL)

    init {
        inflate(context, R.layout.i_attendee_meeting_need_reconfirmation, this)
    }

    /**
     * The day-month text and the time text fill the two arguments of the dateformat_day_time
     * resource.
     */
    fun setDate(date: Date) {
        findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationDate).text =
            context.getString(
                R.string.dateformat_day_time,
                dateFormat.format(date),
                timeFormat.format(date)
            )
    }

    /**
     * Each branch sets the icon state, text state and typeface explicitly, so passing false
     * removes a highlight left by an earlier true call; state-dependent drawables or colors can
     * react to the activated state.
     */
    fun setDateChanged(changed: Boolean) {
        if (changed) {
            findViewById<ImageView>(R.id.attendeeMeetingNeedReConfirmationDateIcon).isActivated =
                true
            findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationDate).apply {
                isActivated = true
                typeface = mediumTypeface
            }
        } else {
            findViewById<ImageView>(R.id.attendeeMeetingNeedReConfirmationDateIcon).isActivated =
                false
            findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationDate).apply {
                isActivated = false
                typeface = regularTypeface
            }
        }
    }

    fun setLocation(location: String) {
        findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationLocation).text = location
    }

    /**
     * Mirrors setDateChanged for the location icon and text.
     */
    fun setLocationChanged(changed: Boolean) {
        if (changed) {
            findViewById<ImageView>(R.id.attendeeMeetingNeedReConfirmationLocationIcon).isActivated =
                true
            findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationLocation).apply {
                isActivated = true
                typeface = mediumTypeface
            }
        } else {
            findViewById<ImageView>(R.id.attendeeMeetingNeedReConfirmationLocationIcon).isActivated =
                false
            findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationLocation).apply {
                isActivated = false
                typeface = regularTypeface
            }
        }
    }

    /**
     * The text is assigned before the check; a null or empty subject hides both the icon and the
     * text with GONE so they take no layout space, and any other value shows both.
     */
    fun setSubject(subject: String?) {
        findViewById<TextView>(R.id.attendeeMeetingNeedReConfirmationSubject).also {
            it.text = subject
            if (subject.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.attendeeMeetingNeedReConfirmationSubjectIcon).visibility =
                    View.GONE
                it.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.attendeeMeetingNeedReConfirmationSubjectIcon).visibility =
                    View.VISIBLE
                it.visibility = View.VISIBLE
            }
        }
    }
}
