/*
 * Renders a session's tags as a vertical stack of one-line labels, each led by a small circle
 * tinted with the tag's colour. setTags rebuilds all child views from the given list and hides the
 * whole view when the list is empty. Each label is a private TagView that fixes its own padding,
 * text style and dot size in code rather than from a layout.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.db.sqldelight.AttendeeSessionTag
import com.allenex.syrefen.ui.attributes.ColorR
import com.allenex.syrefen.ui.attributes.DrawableResources
import com.allenex.syrefen.ui.attributes.UiFonts
import com.allenex.syrefen.ui.attributes.animation.show

class AttendeeSessionTagsView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init
    {
        orientation = VERTICAL
        // These wrap-height, full-width params are only a default; a parent that adds this view
        // with its own params replaces them.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun addTag(tag: AttendeeSessionTag)
    {
        // Each tag becomes a new TagView; colour comes from tag.color.value and the label from
        // tag.name.
        addView(TagView(context).apply {

            setColor(tag.color.value)
            text = tag.name
        })
    }

    fun setTags(tags: List<AttendeeSessionTag>)
    {
        // Old children are removed first, so repeated calls never accumulate labels from earlier
        // lists.
        removeAllViews()

        for (tag in tags)
        {
            addTag(tag)
        }

        // An empty list leaves no children and sets GONE, so the view takes no space; any other
        // list makes it visible again through the show() helper from the animation package.
        if (tags.isEmpty())
        {
            visibility = GONE
        }
        else
        {
            show()
        }
    }

    private class TagView(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
    ) : AppCompatTextView(context, attrs, defStyleAttr) {

        /**
         * Only the leading circle is tinted; the text keeps its blue_grey colour.
         */
        fun setColor(@ColorInt color: Int) {
            TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
        }

        init {
            // Dimensions use the system display metrics and toInt truncates. At density 3.0, this
            // 2dp gives 6px, the 6dp dot below gives 18px and the 4dp gap gives 12px.
            val topBottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
            setPadding(paddingLeft, topBottomPadding, paddingRight, topBottomPadding)


            // A missing circle drawable throws instead of showing a label with no dot.
            val drawable = AppCompatResources.getDrawable(context, DrawableResources.circle_shape)
                ?: throw IllegalArgumentException("Unable to find drawable resource")

            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
            // setCompoundDrawables uses the drawable's current bounds rather than its intrinsic
            // size, so these bounds set the dot to size by size pixels.
            drawable.updateBounds(right = size, bottom = size)

            setCompoundDrawables(drawable, null, null, null)
            compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()

            // A plain float here is read as sp.
            textSize = 12f
            // The font family name comes from a string resource.
            typeface = Typeface.create(context.getString(UiFonts.font_medium), Typeface.NORMAL)
            includeFontPadding = false
            maxLines = 1
            // Long tag names stay on one line and end in an ellipsis.
            ellipsize = TextUtils.TruncateAt.END

            setTextColor(ContextCompat.getColor(context, ColorR.blue_grey))

            // Line height is 16sp converted to pixels with the system metrics, so it follows the
            // font scale like the text size does.
            TextViewCompat.setLineHeight(this, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, Resources.getSystem().displayMetrics).toInt())
        }
    }
}
