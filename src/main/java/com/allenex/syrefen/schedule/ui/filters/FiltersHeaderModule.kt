/*
 * Adapter module for one static header row. When a holder is created, it inflates the header
 * layout and sets the description text with its last character replaced by a tag icon. Because the
 * content is fixed at creation, binding does nothing and diffing always treats the header as
 * unchanged.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.allenex.syrefen.schedule.DrawableIds
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.R2
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.AdapterItem
import ui.holder.ViewHolder

class FiltersHeaderModule :
    AdapterModule<ViewHolder<View>, FiltersHeaderModule.HeaderItem>() {

    /**
     * A singleton, so every header item is the same instance, which is why both diff checks below
     * return true.
     */
    object HeaderItem : AdapterItem

    /**
     * Nothing to bind: all content is set once in createViewHolder.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: HeaderItem) {}

    override fun areItemsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = true

    override fun areContentsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = true

    override fun createViewHolder(parent: ViewGroup): ViewHolder<View> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.i_filters_header, parent, false).apply {
            val descriptionView = findViewById<TextView>(Id.filters_header_description)
            val description = context.getString(R2.schedule_filters_header_description)

            // A missing drawable fails holder creation instead of leaving a blank icon.
            val icon = AppCompatResources.getDrawable(context, DrawableIds.icon_tags_11) ?: throw IllegalArgumentException(
                "Unable to find drawable resource"
            )

            // The description needs at least one character. The span covers lastIndex until
            // length, so for a 10-character string it replaces index 9 only.
            val descriptionSpannable = SpannableString.valueOf(description)

            // The last character of the description is drawn as the tag icon
            descriptionSpannable.setSpan(
                DrawableSpan(icon),
                description.lastIndex,
                description.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // SPANNABLE keeps the span attached to the text the view holds.
            descriptionView.setText(descriptionSpannable, TextView.BufferType.SPANNABLE)
        }

        return ViewHolder(view)
    }
}
