/*
 * Turns a meetings read result into Completable tasks: Empty gives none, Meetings gives one task
 * that replaces the stored meetings of the event.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.meetings.data.mapMeetings
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.MeetingsReadOperation
import io.reactivex.Completable
import io.reactivex.Single

fun createTasks(
    request: EventDataRequest,
    data: MeetingsReadOperation.Result,
    repository: MeetingRepository
): List<Completable> = when (data) {
    is MeetingsReadOperation.Result.Empty -> emptyList()
    is MeetingsReadOperation.Result.Meetings -> listOf(
        Single.fromCallable {
            // The mapped result's keys are passed as ids to delete and its values are saved; both
            // run merged after mapping, which happens on subscription.
            mapMeetings(data.meetings, data.profileId, request.eventId)
        }
            .flatMapCompletable { meetings ->
                Completable.mergeArray(
                    repository.deleteMeetingsByIds(meetings.keys, request.eventId),
                    repository.saveMeetings(meetings.values)
                )
            }
    )
}
