/*
 * Adapter module that shows a PartnerLogoItem's image in a PartnerLogoView and forwards clicks to
 * the given action. The url is never bound to the view.
 */
package com.allenex.syrefen.ui.menu.logo

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class PartnerLogoModule(clickAction: (PartnerLogoItem, Int) -> Unit)
    : AdapterModule<ViewHolder<PartnerLogoView>, PartnerLogoItem>(clickAction) {

    /**
     * All partner logos count as the same entry, so a changed image or url shows as a content
     * change.
     */
    override fun areItemsTheSame(oldItem: PartnerLogoItem, newItem: PartnerLogoItem) = true
    override fun areContentsTheSame(oldItem: PartnerLogoItem, newItem: PartnerLogoItem) = oldItem == newItem

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(PartnerLogoView(parent.context))
    override fun bindViewHolder(holder: ViewHolder<PartnerLogoView>, item: PartnerLogoItem) {
        holder.view.setImage(item.image)
    }
}
