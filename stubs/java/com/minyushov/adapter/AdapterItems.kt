// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served: AdapterItems is the diffing item list the views hold, and plug makes the adapter over it.
package com.minyushov.adapter

import androidx.recyclerview.widget.RecyclerView

typealias AdapterItems<I> = DiffDataSource<I>

/** An adapter showing these items with [modules]. */
fun <I : AdapterItem> ModularAdapter.DataSource<I>.plug(vararg modules: AdapterModule<*, *>): ModularAdapter<RecyclerView.ViewHolder, I> =
    ModularAdapter.create(this, *modules)
