/*
 * Builds a SessionsAdapter over the whole ScheduleItem hierarchy: it registers the given modules
 * and then attaches the data source.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter

internal fun createAdapter(
        dataSource: ModularAdapter.DataSource<ScheduleItem>,
        favoriteAction: (event: ScheduleItem.SessionItem, isFavorite: Boolean) -> Unit,
        modules: Array<AdapterModule<*, *>>)
        : SessionsAdapter<RecyclerView.ViewHolder, ScheduleItem> =
        SessionsAdapter<RecyclerView.ViewHolder, ScheduleItem>(favoriteAction).apply {
            // Modules are registered in array order, before setDataSource is called.
            modules.forEach { addModule(it) }
            // The data source is attached last, after every module is in place.
            setDataSource(dataSource)
        }
