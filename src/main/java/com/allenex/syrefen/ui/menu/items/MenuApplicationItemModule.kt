/*
 * Adapter module that shows MenuApplicationItem entries in a MenuItemView and passes clicks to the
 * given action. Diffing matches items by type and compares content by full equality.
 */
package com.allenex.syrefen.ui.menu.items

import android.view.ViewGroup
import com.allenex.syrefen.ui.menu.MenuItemView
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class MenuApplicationItemModule(clickAction: (MenuApplicationItem, Int) -> Unit) : AdapterModule<ViewHolder<MenuItemView>, MenuApplicationItem>(clickAction) {

	override fun areItemsTheSame(oldItem: MenuApplicationItem, newItem: MenuApplicationItem): Boolean {
		// Items match by type alone, so a new title or icon on the same type counts as a content
		// change, not a new entry.
		return oldItem.type == newItem.type
	}

	override fun createViewHolder(parent: ViewGroup): ViewHolder<MenuItemView> {
		return ViewHolder(MenuItemView(parent.context))
	}

	override fun bindViewHolder(holder: ViewHolder<MenuItemView>, item: MenuApplicationItem) {
		holder.view.apply {
			// When both title forms are set, the text title is applied second and so wins.
			item.titleRes?.let { setTitle(it) }
			item.title?.let { setTitle(it) }
			setIcon(item.icon)
		}
	}

	override fun areContentsTheSame(oldItem: MenuApplicationItem, newItem: MenuApplicationItem): Boolean {
		return oldItem == newItem
	}
}
