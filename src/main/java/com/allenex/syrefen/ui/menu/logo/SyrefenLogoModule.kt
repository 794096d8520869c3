/*
 * Adapter module that shows a SyrefenLogoItem's image in a SyrefenLogoView and forwards clicks to
 * the given action.
 */
package com.allenex.syrefen.ui.menu.logo

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class SyrefenLogoModule(clickAction: (SyrefenLogoItem, Int) -> Unit)
    : AdapterModule<ViewHolder<SyrefenLogoView>, SyrefenLogoItem>(clickAction) {

    /**
     * Every logo item counts as the same entry, so a different image shows as a content change and
     * is rebound.
     */
    override fun areItemsTheSame(oldItem: SyrefenLogoItem, newItem: SyrefenLogoItem) = true
    override fun areContentsTheSame(oldItem: SyrefenLogoItem, newItem: SyrefenLogoItem) = oldItem == newItem

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(SyrefenLogoView(parent.context))
    override fun bindViewHolder(holder: ViewHolder<SyrefenLogoView>, item: SyrefenLogoItem) {
        holder.view.setImage(item.image)
    }
}
