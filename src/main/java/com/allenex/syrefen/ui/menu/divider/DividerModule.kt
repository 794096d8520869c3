/*
 * Adapter module that draws each DividerItem as a new DividerView. Binding does nothing because
 * the item carries no data.
 */
package com.allenex.syrefen.ui.menu.divider

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class DividerModule : AdapterModule<ViewHolder<DividerView>, DividerItem>() {

    /**
     * Any two dividers count as the same entry with the same content, so diffing treats dividers
     * as interchangeable and never sees a change.
     */
    override fun areItemsTheSame(oldItem: DividerItem, newItem: DividerItem) = true
    override fun areContentsTheSame(oldItem: DividerItem, newItem: DividerItem) = true

    override fun createViewHolder(parent: ViewGroup)
            = ViewHolder(DividerView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<DividerView>, item: DividerItem) {
        // DividerItem doesn't contain any model data
    }
}
