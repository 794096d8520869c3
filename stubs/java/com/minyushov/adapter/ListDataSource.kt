// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served: a list of items that redraws the whole list when it is replaced.
package com.minyushov.adapter

open class ListDataSource<I : AdapterItem> : ModularAdapter.DataSource<I> {

    protected var current: List<I> = emptyList()
    protected val adapters = mutableListOf<ModularAdapter<*, I>>()

    override fun getItemCount(): Int = current.size

    override fun getItem(position: Int): I = current[position]

    override fun getItems(): List<I> = current

    override fun setItems(items: List<I>, completion: (() -> Unit)?) {
        current = items.toList()
        adapters.forEach { it.notifyDataSetChanged() }
        completion?.invoke()
    }

    /** The items to show; [completion] runs once they are applied. */
    fun setData(items: List<I>, completion: (() -> Unit)? = null) = setItems(items, completion)

    override fun attach(adapter: ModularAdapter<*, I>) {
        adapters.add(adapter)
    }
}
