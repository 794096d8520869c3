/*
 * Adds empty rows to a list: the item names a dimension resource and the module turns it into a
 * blank view of that height.
 */
package com.allenex.syrefen.ui.common.adapter.space

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterModule

/** An empty row of the given height (a dimension resource), before or between a list's items. */
data class SpaceItem(@DimenRes val height: Int) : AdapterItem

/** Shows [SpaceItem]s. */
class SpaceModule : AdapterModule<SpaceModule.ViewHolder, SpaceItem>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The view has no fixed size here; its height is set at bind time, so one holder serves items
     * of different heights.
     */
    override fun createViewHolder(parent: ViewGroup) = ViewHolder(View(parent.context))

    override fun bindViewHolder(holder: ViewHolder, item: SpaceItem) {
        /**
         * New layout params on every bind replace whatever a previous item set.
         */
        holder.itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                holder.itemView.resources.getDimensionPixelSize(item.height))
    }
}
