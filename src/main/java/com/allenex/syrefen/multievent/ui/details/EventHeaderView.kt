/*
 * Shows an event's icon and title in a header whose children come from an inflated layout, themed
 * by wrapping the given context in the event header style; callers set the content through
 * setEvent.
 */
package com.allenex.syrefen.multievent.ui.details

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.allenex.syrefen.multievent.Ids
import com.allenex.syrefen.multievent.LayoutIds
import com.allenex.syrefen.multievent.MultiEventStyles
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl

class EventHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(
        context,
        MultiEventStyles.Syrefen_Theme_Event_Header
    ), attrs, defStyle
) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Uses this.context, the themed wrapper rather than the constructor argument, so the
        // inflated children take the header style.
        inflate(this.context, LayoutIds.event_header_view, this)
    }

    fun setEvent(event: Event) {
        val icon = event.iconUrl

        findViewById<ImageView>(Ids.eventHeaderIcon).apply {
            // A null or empty icon URL hides the icon, but setImageUrl is still called with it.
            isVisible = !icon.isNullOrEmpty()
            setImageUrl(icon)
        }

        findViewById<TextView>(Ids.eventHeaderTitle).apply {
            text = event.title
        }
    }
}
