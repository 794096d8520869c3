/*
 * Builds the session list adapter by registering the given modules in argument order and then
 * attaching the data source. favoriteAction is handed to SessionsAdapter, which calls it when an
 * attached view reports a favorite toggle.
 */
package com.allenex.syrefen.schedule.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter

internal fun createAdapter(dataSource: ModularAdapter.DataSource<ScheduleItem>,
                           favoriteAction: (ScheduleItem.SessionItem, Boolean) -> Unit,
                           vararg modules: AdapterModule<*, *>): SessionsAdapter<RecyclerView.ViewHolder, ScheduleItem> {
    val adapter = SessionsAdapter<RecyclerView.ViewHolder, ScheduleItem>(favoriteAction)

    modules.forEach {
        adapter.addModule(it)
    }

    adapter.run {
        setDataSource(dataSource)
    }

    return adapter
}
