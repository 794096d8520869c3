/*
 * Shows one attendee whose meeting needs confirmation: a photo, a title line formatted from the
 * attendee's name, and an optional subject that hides itself when blank.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl

internal class AttendeeConfirmationView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation has to happen before any setter runs, because each setter looks up its child view
     * by id on every call.
     */
    init {
        inflate(context, R.layout.i_attendee_meeting_need_confirmation, this)
    }

    fun setAttendeeImage(uri: String?) {
        findViewById<ImageView>(R.id.attendeeMeetingNeedConfirmationAttendeePhoto)
                .setImageUrl(uri, R.drawable.icon_attendee_32)
    }

    fun setAttendeeName(attendeeName: String) {
        findViewById<TextView>(R.id.attendeeMeetingNeedConfirmationStatus).text =
                context.getString(R.string.attendee_meetings_need_confirmation_title, attendeeName)
    }

    /**
     * A null or empty subject sets the view to GONE so it takes no space, and the text is still
     * assigned either way.
     */
    fun setSubject(subject: String?) {
        findViewById<View>(R.id.attendeeMeetingNeedConfirmationSubject).visibility =
                if (subject.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.attendeeMeetingNeedConfirmationSubject).text = subject
    }
}
