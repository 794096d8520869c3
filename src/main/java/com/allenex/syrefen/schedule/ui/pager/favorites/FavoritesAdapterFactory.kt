/*
 * Assembles a FavoritesAdapter with the given favorite callback. It registers each module in
 * argument order and only then attaches the data source, so the modules are in place before any
 * items reach the adapter.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

fun createAdapter(
    dataSource: com.minyushov.adapter.ModularAdapter.DataSource<ScheduleItem>,
    favoriteAction: (ScheduleItem.SessionItem, Boolean) -> Unit,
    vararg modules: com.minyushov.adapter.AdapterModule<*, *>
): FavoritesAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder, ScheduleItem> {
    return FavoritesAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder, ScheduleItem>(favoriteAction)
        .apply {
            modules.forEach {
                addModule(it)
            }
            setDataSource(dataSource)
        }
}
