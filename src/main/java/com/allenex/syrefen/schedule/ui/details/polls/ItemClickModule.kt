/*
 * Adapter module for the polls list: each row is the platform's simple_list_item_1, whose root is
 * a TextView, showing a SessionPoll's name, with clicks going to the callback given to
 * AdapterModule.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * A row of the polls list: the poll's name, clickable.
 */
class ItemClickModule(click: (SessionPoll, Int) -> Unit) : AdapterModule<ViewHolder<TextView>, SessionPoll>(click) {

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun bindViewHolder(holder: ViewHolder<TextView>, item: SessionPoll) {
        holder.view.text = item.name
    }
}
