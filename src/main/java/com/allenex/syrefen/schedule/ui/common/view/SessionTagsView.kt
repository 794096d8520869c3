/*
 * Lists a session's tags as a vertical stack of CircleTextView labels, rebuilt from scratch on
 * each setTags call.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.allenex.syrefen.ui.attributes.animation.fadeIn
import com.allenex.syrefen.ui.common.widget.CircleTextView

internal class SessionTagsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each label is single-line, coloured from the tag's colour value and appended below the
     * previous one.
     */
    private fun addTag(tag: ScheduleTag) {
        CircleTextView(context).apply {
            setColor(tag.color.value)
            isSingleLine = true
            text = tag.name

            addView(this)
        }
    }

    fun setTags(tags: List<ScheduleTag>) {
        // Clearing first keeps a rebind from stacking old labels under the new ones; an empty list
        // hides the view instead of fading it in.
        removeAllViews()
        tags.forEach { addTag(it) }

        if (tags.isEmpty()) {
            visibility = View.GONE
        } else {
            fadeIn()
        }
    }
}
