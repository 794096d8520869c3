/*
 * Renders a filler schedule entry as a title plus an optional icon looked up by name. setSession
 * is the only binding call and overwrites both parts, so a reused view keeps nothing from its
 * previous session.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.resources.IconResolver
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.Styleable
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

internal class SessionFillerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val iconView: ImageView

    init {
        context.obtainStyledAttributes(attrs, Styleable.SessionFillerView, defStyleAttr, defStyleRes).run {
            // A style may replace the layout through android:layout, defaulting to
            // i_session_filler.
            inflate(context, getResourceId(Styleable.SessionFillerView_android_layout, LayoutIds.i_session_filler), this@SessionFillerView)
            recycle()
        }

        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(Id.session_filler_title)
        iconView = findViewById(Id.session_filler_icon)
    }

    // Adds a hair space after non-empty text
    private fun CharSequence.withTrailingSpace(): CharSequence = if (isEmpty()) this
    else "${this}\u200a"

    fun setSession(session: ScheduleItem.SessionItem.Filler) {
        // The icon name picks the icon; -1 means none matched and hides the icon so a
        // recycled view keeps no stale image.
        val iconResId = IconResolver.getIcon16(session.icon, -1)
        if (iconResId != -1) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(iconResId)
        } else {
            iconView.visibility = View.GONE
        }

        // For example, the title "Lunch" becomes "Lunch" followed by one hair space, while an
        // empty title stays empty.
        titleView.text = session.title.withTrailingSpace()
    }
}
