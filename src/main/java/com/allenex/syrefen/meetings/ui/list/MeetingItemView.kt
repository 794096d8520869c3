/*
 * Builds its row in code as a horizontal LinearLayout: the avatar, a small authorized dot, the
 * attendee info filling the remaining width, and the unseen dot. bind hands the texts to
 * MeetingAttendeeInfoView. Each setter changes only one child or the row's alpha, so a caller
 * rebinding a recycled row has to call all of them.
 */
package com.allenex.syrefen.meetings.ui.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.allenex.syrefen.meetings.ColorRes
import com.allenex.syrefen.meetings.data.Meeting
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * A row of the meeting list: the attendee's photo, name, company and the meeting time, with a dot
 * for an unseen change.
 */
class MeetingItemView(context: Context) : LinearLayout(context) {

    /**
     * Converts dp into pixels; at density 2 the 16 dp padding becomes 32 px and the 48 dp avatar
     * becomes 96 px.
     */
    private val density = resources.displayMetrics.density
    private val avatar = ImageView(context)
    private val authorized = View(context)
    private val info = MeetingAttendeeInfoView(context)
    private val unseen = View(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * density).toInt()
        // The sides get 16 dp and the top and bottom get half that, 8 dp.
        setPadding(padding, padding / 2, padding, padding / 2)
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        avatar.setBackgroundColor(context.getColor(ColorRes.blue_grey_30))
        addView(avatar, LayoutParams((48 * density).toInt(), (48 * density).toInt()))
        authorized.background = dot(ColorRes.sunflower_yellow)
        addView(authorized, LayoutParams((6 * density).toInt(), (6 * density).toInt()))
        // Zero width with weight 1 lets the info take all the width the fixed-size children leave.
        addView(info, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding / 2 })
        unseen.background = dot(ColorRes.orange_red)
        addView(unseen, LayoutParams((8 * density).toInt(), (8 * density).toInt()))
    }

    /**
     * A fresh oval drawable on each call, so the two dots don't share one.
     */
    private fun dot(color: Int) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(context.getColor(color))
    }

    fun bind(firstName: String?, lastName: String?, company: String?, position: String?, status: Meeting.Status, time: Date?) {
        info.setAttendee(firstName, lastName, company, position, status, time)
    }

    /** Canceled and finished meetings are shown dimmed. */
    fun setStatus(status: Meeting.Status) {
        alpha = if (status == Meeting.Status.CANCELED || status == Meeting.Status.FINISHED) 0.5f else 1f
    }

    fun setImage(url: String?) {
        if (url.isNullOrEmpty()) {
            // Cancelling first stops an earlier load for a recycled row from landing after the
            // image is cleared.
            Picasso.get().cancelRequest(avatar)
            avatar.setImageDrawable(null)
        } else {
            Picasso.get().load(url).fit().centerCrop().into(avatar)
        }
    }

    fun setAuthorized(isAuthorized: Boolean) {
        // INVISIBLE rather than GONE keeps the dot's space, so the info doesn't shift between
        // rows.
        authorized.visibility = if (isAuthorized) View.VISIBLE else View.INVISIBLE
    }

    fun setUnseen(isUnseen: Boolean) {
        unseen.visibility = if (isUnseen) View.VISIBLE else View.INVISIBLE
    }
}
