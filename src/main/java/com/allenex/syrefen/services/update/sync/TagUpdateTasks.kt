/*
 * Builds the deferred write task for one tags read result. When subscribed, it maps the tags to
 * entities keyed by serverId, then passes the repository the key set and the entities in sequence.
 */
@file:JvmName("TagUpdateTasks")

package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.dbmapping.asDbEntities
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
        // EmptyResult yields no tasks and no repository calls.
        emptyList()
    }
    is TagsUpdateStep.TagsResult.Tags -> {

        // updateSpeakers gets the distinct serverIds with event and locale and must complete
        // before saveSpeakers gets the values; duplicate serverIds collapse to the last entity.
        val tagsTask = Single.fromCallable { data.tags.asDbEntities(request.eventId, request.contentLocale).associateBy { it.serverId } }
                .flatMapCompletable { tags ->

                    Completable.concatArray(repository.updateSpeakers(tags.keys, request.eventId, request.contentLocale),
                            repository.saveSpeakers(tags.values))
                }

        // A Tags result always yields exactly one task.
        listOf(tagsTask)
    }
}
