// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served: a list of items that tells the adapter only what changed, as the modules compare items.
package com.minyushov.adapter

import androidx.recyclerview.widget.DiffUtil

open class DiffDataSource<I : AdapterItem> : ListDataSource<I>() {

    override fun setItems(items: List<I>, completion: (() -> Unit)?) {
        val oldItems = current
        val newItems = items.toList()
        val adapter = adapters.firstOrNull()
        if (adapter == null) {
            super.setItems(newItems, completion)
            return
        }
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val oldItem = oldItems[oldPosition]
                val newItem = newItems[newPosition]
                val module = adapter.moduleOf(oldItem)
                return module != null && module === adapter.moduleOf(newItem) && module.sameItems(oldItem, newItem)
            }

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val oldItem = oldItems[oldPosition]
                return adapter.moduleOf(oldItem)!!.sameContents(oldItem, newItems[newPosition])
            }

            override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
                val oldItem = oldItems[oldPosition]
                return adapter.moduleOf(oldItem)!!.changePayload(oldItem, newItems[newPosition])
            }
        })
        current = newItems
        adapters.forEach(diff::dispatchUpdatesTo)
        completion?.invoke()
    }
}
