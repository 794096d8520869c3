/*
 * Two-line row view that inflates a contact-field layout into itself and exposes setters for its
 * title and value text.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.AttrIds
import com.allenex.syrefen.theme.resolveResourceId

class TextItemView(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val valueView: TextView

    /**
     * A null title clears the text.
     */
    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setValue(value: CharSequence?) {
        valueView.text = value
    }

    init
    {
        // The theme's selectable background gives the row touch feedback; the click itself is
        // handled by the module's click action.
        setBackgroundResource(context.resolveResourceId(AttrIds.selectableItemBackground))

        inflate(context, AttendeeLayouts.attendee_field_contact_view, this)

        // The inflated layout must contain android.R.id.text1 and text2, for the title and the
        // value; findViewById would return null otherwise.
        titleView = findViewById(android.R.id.text1)
        valueView = findViewById(android.R.id.text2)
    }
}
