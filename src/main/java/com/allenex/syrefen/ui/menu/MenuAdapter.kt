/*
 * Keeps at most one selected menu row and marks its item view activated when bound. The selection
 * is held as a position plus an item. selectItem finds the position by itemId, and setItems runs
 * it again after each list swap so the highlight follows the item to its new index.
 */
package com.allenex.syrefen.ui.menu

import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.menu.items.MenuItem
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.ModularAdapter

/**
 * Adapter for the menu items that highlights the selected item.
 */
class MenuAdapter(
    private val dataSource: ModularAdapter.DataSource<AdapterItem>
) : ModularAdapter<RecyclerView.ViewHolder, AdapterItem>() {
    private var selection: SelectionState? = null
    fun setItems(items: List<AdapterItem>, completion: () -> Unit) {
        dataSource.setItems(items) {
            // Reselects by itemId. If the item moved from position 3 to 5, row 3 is rebound plain
            // and row 5 activated. If the item is gone, the selection becomes null.
            getSelectedItem()?.apply(this::selectItem)
            completion()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        // Only the stored position is compared, so the highlight belongs to an index until
        // selectItem or setItems updates it.
        holder.itemView.isActivated = selection?.position == i
    }

    fun refreshSelection() {
        val position = selection?.position ?: -1

        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    fun getSelectedItem() = selection?.item

    fun selectItem(item: MenuItem) {
        val prevSelectedPosition = selection?.position ?: -1
        val newSelectedPosition = dataSource.getItems().indexOfFirst { (it as? MenuItem)?.itemId == item.itemId }

        if (prevSelectedPosition != newSelectedPosition) {
            notifyItemChanged(prevSelectedPosition)
        }

        if (newSelectedPosition != -1) {
            selection = SelectionState(newSelectedPosition, item)
            notifyItemChanged(newSelectedPosition)
        } else {
            selection = null
        }
    }

    private class SelectionState(val position: Int, val item: MenuItem)
}
