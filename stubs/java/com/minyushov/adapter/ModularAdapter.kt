// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served: the adapter asks its data source for items and hands each to the module of its class.
package com.minyushov.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class ModularAdapter<VH : RecyclerView.ViewHolder, I : AdapterItem> : RecyclerView.Adapter<VH>() {

    /** Where the adapter's items live; it tells the adapter what changed. */
    interface DataSource<I : AdapterItem> {
        fun getItemCount(): Int
        fun getItem(position: Int): I
        fun getItems(): List<I>
        fun setItems(items: List<I>, completion: (() -> Unit)? = null)
        fun attach(adapter: ModularAdapter<*, I>)
    }

    private val modules = mutableListOf<AdapterModule<*, *>>()
    private var dataSource: DataSource<I>? = null

    fun addModule(module: AdapterModule<*, *>) {
        modules.add(module)
    }

    fun setDataSource(dataSource: DataSource<I>) {
        this.dataSource = dataSource
        dataSource.attach(this)
        notifyDataSetChanged()
    }

    /** The module showing [item]: the first whose item class it is an instance of. */
    internal fun moduleOf(item: AdapterItem): AdapterModule<*, *>? = modules.firstOrNull { it.getItemClass().isInstance(item) }

    override fun getItemCount(): Int = dataSource?.getItemCount() ?: 0

    override fun getItemViewType(position: Int): Int {
        val item = dataSource!!.getItem(position)
        val index = modules.indexOfFirst { it.getItemClass().isInstance(item) }
        check(index >= 0) { "No module for ${item.javaClass.name}" }
        return index
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = modules[viewType].createViewHolder(parent) as VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        modules[holder.itemViewType].bind(holder, dataSource!!.getItem(position), emptyList())
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else modules[holder.itemViewType].bind(holder, dataSource!!.getItem(position), payloads)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        modules[holder.itemViewType].attached(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        modules[holder.itemViewType].detached(holder)
    }

    companion object {
        /** An adapter over [dataSource] showing its items with [modules]. */
        fun <I : AdapterItem> create(dataSource: DataSource<I>, vararg modules: AdapterModule<*, *>): ModularAdapter<RecyclerView.ViewHolder, I> =
            ModularAdapter<RecyclerView.ViewHolder, I>().apply {
                modules.forEach(this::addModule)
                setDataSource(dataSource)
            }
    }
}
