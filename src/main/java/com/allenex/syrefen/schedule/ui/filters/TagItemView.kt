/*
 * Row view for one tag. It inflates the tag selection layout into itself and keeps the color
 * swatch, name and selection marker views. The adapter module calls its setters to bind a row.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.Color
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds

class TagItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val colorView: ImageView
    private val nameView: TextView
    private val selectedView: ImageView

    init {
        // Sets its own params so the row fills the parent's width even though it is created
        // without a parent.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        inflate(context, LayoutIds.i_tag_selection, this)

        colorView = findViewById(Id.tag_color)
        nameView = findViewById(Id.tag_name)
        selectedView = findViewById(Id.tag_selected)
    }

    fun setColor(color: Color) {
        // Tints the swatch through a color filter using the raw color value.
        colorView.setColorFilter(color.value)
    }

    fun setName(name: String) {
        nameView.text = name
    }

    override fun setSelected(selected: Boolean) {
        // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift when
        // selection toggles.
        selectedView.visibility = if (selected) VISIBLE else INVISIBLE
    }
}
