/*
 * Builds a MenuAdapter, registering each module in array order before attaching the same data
 * source the adapter was constructed with.
 */
package com.allenex.syrefen.ui.menu

import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter

fun createAdapter(dataSource: ModularAdapter.DataSource<AdapterItem>,
                  modules: Array<AdapterModule<*, *>>): MenuAdapter = MenuAdapter(dataSource)
    .apply {
        modules.forEach(this::addModule)
        setDataSource(dataSource)
    }
