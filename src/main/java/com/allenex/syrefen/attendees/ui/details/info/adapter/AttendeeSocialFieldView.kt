/*
 * Clickable row that shows a title and a value, with an icon drawn at the start of the value text.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.AttrIds
import com.allenex.syrefen.theme.resolveResourceId

class AttendeeSocialFieldView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val valueView: TextView

    init {
        // The theme attribute is resolved to a resource id, so the row shows the theme's
        // selectable touch feedback.
        setBackgroundResource(resolveResourceId(context, AttrIds.selectableItemBackground))
        inflate(context, AttendeeLayouts.attendee_field_social_view, this)

        titleView = findViewById(android.R.id.text1)
        valueView = findViewById(android.R.id.text2)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setValue(value: CharSequence) {
        valueView.text = value
    }

    fun setIcon(@DrawableRes icon: Int) {
        // The icon becomes the value text's left compound drawable at its intrinsic size; the
        // zeros leave the other sides empty.
        valueView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
