/*
 * Adapter module that shows MenuComponentItem entries in a MenuItemView with a title, an icon and
 * a badge, and forwards clicks to the given action. Diffing matches items by itemId. It detects
 * content changes through the item's equality, which covers the shown name, subtitle and badge.
 */
package com.allenex.syrefen.ui.menu.items

import android.view.ViewGroup
import com.allenex.syrefen.resources.IconResolver
import com.allenex.syrefen.ui.menu.MenuItemView
import com.minyushov.adapter.AdapterModule
import ru.dumpkazan.R
import ui.holder.ViewHolder

class MenuComponentModule(clickAction: (MenuComponentItem, Int) -> Unit) : AdapterModule<ViewHolder<MenuItemView>, MenuComponentItem>(clickAction) {

    override fun areItemsTheSame(oldItem: MenuComponentItem, newItem: MenuComponentItem): Boolean {
        return oldItem.itemId == newItem.itemId
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder<MenuItemView> {
        return ViewHolder(MenuItemView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<MenuItemView>, item: MenuComponentItem) {
        holder.view.apply {
            // A null component name shows as an empty title.
            setTitle(item.component.name.orEmpty())
            // The icon is looked up from the component subtitle, with the calendar drawable passed
            // as the fallback.
            setIcon(IconResolver.getIcon32(item.component.subtitle, R.drawable.icon_calendar_32))
            setBadge(item.badge)
        }
    }

    override fun areContentsTheSame(oldItem: MenuComponentItem, newItem: MenuComponentItem): Boolean {
        return oldItem == newItem
    }
}
