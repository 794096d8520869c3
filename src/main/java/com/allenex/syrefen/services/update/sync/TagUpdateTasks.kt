@file:JvmName("TagUpdateTasks")

package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.dbmapping.content.toTagRecords
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.TagsUpdateStep
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Builds the task that replaces the stored tags of the requested event; an empty result yields no tasks.
 */
fun createTasks(
    request: EventDataRequest,
    data: TagsUpdateStep.TagsResult,
    repository: ScheduleRecordDao
): List<Completable> = when (data) {
    is TagsUpdateStep.TagsResult.EmptyResult -> {
        // An empty tag result leaves the stored tags of the event unchanged.
        emptyList()
    }
    is TagsUpdateStep.TagsResult.Tags2 -> {

        // Tags are mapped lazily on subscription and keyed by serverId; for duplicate serverIds
        // only the last record is kept.
        val tagsTask = Single.fromCallable { data.tags.toTagRecords(request.eventId, request.locale).associateBy { it.serverId } }
                .flatMapCompletable { tags ->

                    Completable.a(repository.updateSpeakers(tags.keys, request.eventId, request.locale),
                            repository.saveSpeakers(tags.values))
                }

        listOf(tagsTask)
    }
}
