/*
 * Gives the filter bar of one event two streams: the items from the dao's getSpeakers for the
 * event, each turned into a TagItem marked selected, and whether the schedule component in the
 * event's settings enables filtering. The three dependencies are injected lazily through Koin on
 * first use.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

import com.allenex.syrefen.api.content.entities.schedule
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.schedule.ui.filters.TagItem
import com.allenex.syrefen.schedule.ui.filters.toSelectionItem
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The filter bar of one event: shown when the schedule component enables filters, labelled with the
 * tags chosen on the tags screen.
 */
internal class ScheduleFilterModel(private val eventId: Long) : FilterModel, KoinComponent {

    private val tags: ScheduleRecordDao by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val events: EventSettingsRepository by inject()

    override fun observeSelectedTags(): Observable<List<TagItem>> =
        tags.getSpeakers(eventId).map { selected -> selected.map { it.toSelectionItem(true) } }

    /**
     * Each emitted name cancels the watch of the previous one, and a missing schedule component or
     * missing settings reads as false.
     */
    override fun observeEnabled(): Observable<Boolean> =
        contentInfo.observeName(eventId).switchMap { events.watch(eventId, it) }
            .map { it.components.schedule()?.settings?.isFilterEnabled ?: false }
}
