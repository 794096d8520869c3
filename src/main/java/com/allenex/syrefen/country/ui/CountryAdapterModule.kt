/*
 * Plugs CountryItem rows into a RecyclerView adapter module. It creates one CountryItemView per
 * holder, binds an item by handing it to that view, and passes clicks, with item and position, to
 * the supplied action.
 */
package com.allenex.syrefen.country.ui

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class CountryAdapterModule(

    clickAction: (CountryItem, Int) -> Unit

) : AdapterModule<ViewHolder<CountryItemView>, CountryItem>(clickAction) {

    /**
     * Each holder gets a new view built from the parent's context, and the view sets its own
     * layout params.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder<CountryItemView> =

        ViewHolder(CountryItemView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<CountryItemView>, item: CountryItem) {

        holder.view.setCountry(item)
    }

    override fun areItemsTheSame(oldItem: CountryItem, newItem: CountryItem): Boolean {

        return oldItem == newItem
    }

    /**
     * Contents count as unchanged whenever the ISO codes match, whatever the other fields hold.
     */
    override fun areContentsTheSame(oldItem: CountryItem, newItem: CountryItem): Boolean {

        return oldItem.iso == newItem.iso
    }
}
