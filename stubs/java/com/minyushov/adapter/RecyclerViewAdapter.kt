// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served: the fork's adapter that keeps its own item list (append adds a module, swapAll replaces the items).
package com.minyushov.adapter

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapter<I : AdapterItem> : ModularAdapter<RecyclerView.ViewHolder, I>() {

    private val items = ListDataSource<I>().also { setDataSource(it) }

    fun swapAll(items: List<I>) = this.items.setItems(items)
}

/** Adds [module] to the adapter and returns the adapter. */
fun <A : ModularAdapter<*, *>> A.append(module: AdapterModule<*, *>): A = apply { addModule(module) }
