/*
 * A tappable row that shows a tag's name next to an icon tinted in the tag's color. It is inflated
 * with a selectable background, and the view lookups depend on init having inflated the layout
 * first.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.Color
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.theme.resolveResourceId

internal class TagItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(resolveResourceId(context, R.attr.selectableItemBackground))

        ConstraintLayout
                .inflate(context, R.layout.session_tag_item_view, this)
    }

    private val iconView: ImageView = findViewById(R.id.sessionTagIconView)
    private val nameView: TextView = findViewById(R.id.sessionTagNameView)

    /**
     * Uses the color's value as a single tint for every state of the icon, so the icon looks the
     * same when pressed.
     */
    fun setColor(color: Color) {
        ImageViewCompat.setImageTintList(
                iconView,
                ColorStateList.valueOf(color.value)
        )
    }

    /**
     * The name is non-null, so this always replaces the previous text.
     */
    fun setName(name: String) {
        nameView.text = name
    }
}
