/*
 * A tappable row that shows a location name, inflated from a layout with a selectable background.
 * The view lookup below relies on the layout being inflated in init first, because initializers
 * run in declaration order.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.theme.resolveResourceId

internal class LocationItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(resolveResourceId(context, R.attr.selectableItemBackground))

        ConstraintLayout
                .inflate(context, R.layout.session_location_item_view, this)
    }

    private val titleView: TextView = findViewById(R.id.sessionLocationTitleView)

    /**
     * A null title leaves the text view empty.
     */
    fun setTitle(title: String?) {
        titleView.text = title
    }
}
