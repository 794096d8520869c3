/*
 * Displays one schedule event row with a title, an optional time range, an optional icon and a
 * favorite checkbox, and reports checkbox taps through FavoriteChangeSource. A single
 * FavoriteListener instance stays attached to the checkbox. setFavorite rebinds it to the current
 * session and setOnFavoriteChangedListener swaps its callback, so the two calls are independent
 * and can come in either order. Callers set each part of the row separately when binding.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.resources.IconResolver
import com.allenex.syrefen.schedule.Dimen
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.Strings
import com.allenex.syrefen.schedule.Styleable
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.ui.animation.setupDefaultTouchDelegate

class SessionEventView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ConstraintLayout(context, attrs, defStyleAttr), FavoriteChangeSource {

    /**
     * Holds the bound session and the outer callback; a toggle is forwarded only when both are
     * non-null.
     */
    private class FavoriteListener : CompoundButton.OnCheckedChangeListener {

        private var session: ScheduleItem.SessionItem? = null
        private var callback: ((ScheduleItem.SessionItem, Boolean) -> Unit)? = null

        fun setCallback(callback: ((ScheduleItem.SessionItem, Boolean) -> Unit)?) {
            this.callback = callback
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            session?.run { callback?.invoke(this, isChecked) }
        }

        /**
         * Returns itself so the result can be passed straight to setOnCheckedChangeListener.
         */
        fun bindSession(session: ScheduleItem.SessionItem?): CompoundButton.OnCheckedChangeListener {
            this.session = session

            return this
        }
    }

    private val favoriteListener = FavoriteListener()
    private val titleView: TextView
    private val iconView: ImageView
    private val favoriteView: CheckBox
    /**
     * Nullable because the inflated layout may lack a session_event_time view; setTime then does
     * nothing.
     */
    private val timeView: TextView?

    init {
        context.obtainStyledAttributes(attrs, Styleable.SessionEventView, defStyleAttr, defStyleRes).run {
            // A style may replace the layout through android:layout, defaulting to
            // i_session_event.
            inflate(context, getResourceId(Styleable.SessionEventView_android_layout, LayoutIds.i_session_event), this@SessionEventView)
            recycle()
        }

        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(Id.session_event_title)
        iconView = findViewById(Id.session_event_icon)
        favoriteView = findViewById(Id.session_event_favorite)
        timeView = findViewById(Id.session_event_time)

        // Passes the space_16 dimension and the checkbox to setupDefaultTouchDelegate on the
        // checkbox's parent.
        favoriteView.parent.setupDefaultTouchDelegate(Dimen.space_16, favoriteView)
    }

    fun setTime(start: String, end: String) {
        timeView?.text = context.getString(Strings.rangeformat_time, start, end)
    }

    fun setFavorite(session: ScheduleItem.SessionItem.Event) {
        // Detaching first keeps the programmatic isChecked change from firing the callback; on a
        // recycled row that call would otherwise report the old session.
        favoriteView.setOnCheckedChangeListener(null)
        favoriteView.isChecked = session.isFavorite
        favoriteView.setOnCheckedChangeListener(favoriteListener.bindSession(session))
    }

    fun setIcon(icon: String?) {
        // -1 is passed as the fallback and treated as no icon, which hides the view so no stale
        // image remains.
        val resId = IconResolver.getIcon16(icon, -1)
        if (resId != -1) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(resId)
        } else {
            iconView.visibility = View.GONE
        }
    }

    /**
     * Replaces any earlier callback; null stops further reports while the listener stays attached.
     */
    override fun setOnFavoriteChangedListener(callback: ((ScheduleItem.SessionItem, Boolean) -> Unit)?) {
        favoriteListener.setCallback(callback)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
