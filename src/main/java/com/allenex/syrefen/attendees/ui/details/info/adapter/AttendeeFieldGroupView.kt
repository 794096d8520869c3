/*
 * Horizontal row that inflates a layout into itself and shows an icon beside a title, each set
 * from outside through its own setter.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.allenex.syrefen.attendees.AttendeeLayouts

class AttendeeFieldGroupView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

        private val titleView: TextView
        private val iconView: ImageView

        init {
            orientation = HORIZONTAL
            inflate(context, AttendeeLayouts.attendee_field_group_view, this)
            // The lookups must follow inflation, because they search the children it just added;
            // that layout needs views with the platform ids text1 and icon for these non-null
            // fields.
            titleView = findViewById(android.R.id.text1)
            iconView = findViewById(android.R.id.icon)
        }

        fun setIcon(@DrawableRes icon: Int) {
            iconView.setImageResource(icon)
        }

        fun setTitle(title: CharSequence) {
            titleView.text = title
        }
    }
