/*
 * Holds a map from adapter position to item that setItems swaps whole; getItem returns null for
 * any position without an entry.
 */
package com.allenex.syrefen.ui.common.adapter

/**
 * Items kept by adapter position.
 */
abstract class ItemAdapter<I : ItemAdapter.Item> {

    /** An item with a stable id. */
    interface Item {
        fun getItemId(): Long
    }

    private var items: Map<Int, I> = emptyMap()

    fun setItems(items: Map<Int, I>) {
        this.items = items
    }

    fun getItem(position: Int): I? = items[position]
}
