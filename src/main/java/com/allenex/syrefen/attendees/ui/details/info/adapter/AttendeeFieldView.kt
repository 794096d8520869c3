/*
 * Vertical block that inflates a layout with a title above a value and lets callers replace either
 * text at any time.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.text.TextLinks

class AttendeeFieldView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

        private val titleView: TextView
        private val valueView: TextView

        init {
            orientation = VERTICAL
            inflate(context, AttendeeLayouts.attendee_field_view, this)
            titleView = findViewById(android.R.id.text1)
            valueView = findViewById(android.R.id.text2)
            // Link handling is installed once, at construction rather than in setValue, so every
            // value set later goes through the same TextLinks setup.
            TextLinks.addLinkMovementMethod(valueView)
        }

        fun setTitle(title: CharSequence) {
            titleView.text = title
        }

        fun setValue(value: CharSequence) {
            valueView.text = value
        }
    }
