/*
 * Adapter module for the footer row, a static layout that has no data to bind.
 */
package com.allenex.syrefen.meetings.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.meetings.R
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class SettingsItemModule(clickAction: (MeetingItem.Footer, Int) -> Unit) : AdapterModule<ViewHolder<View>, MeetingItem.Footer>(clickAction) {
    /**
     * Every footer compares equal, both as an item and in its contents, so diffing never replaces
     * or rebinds it.
     */
    override fun areContentsTheSame(oldItem: MeetingItem.Footer, newItem: MeetingItem.Footer): Boolean = true
    override fun areItemsTheSame(oldItem: MeetingItem.Footer, newItem: MeetingItem.Footer): Boolean = true

    override fun createViewHolder(parent: ViewGroup): ViewHolder<View> {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meetings_settings_item_view, parent, false))
    }

    /**
     * Nothing to bind, because the inflated layout carries all of its content.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: MeetingItem.Footer) {

    }
}
