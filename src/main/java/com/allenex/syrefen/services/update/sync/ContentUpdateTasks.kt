/*
 * Turns one schedule read result into a list of deferred RxJava Completables that write it into
 * the local stores for the request's event and locale. Each task maps one slice of the schedule
 * inside Single.fromCallable: locations, advertisements, sessions, or a relation set built from
 * them. Mapping and all repository calls therefore wait until the caller subscribes. Within a
 * task, concatArray runs the call taking the event id or kept ids first, and the saving call only
 * after it completes; an error in the first step ends the task before the save. The list sets no
 * running order between tasks; that is left to whoever subscribes.
 */
@file:JvmName("ContentUpdateTasks")

package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.dbmapping.asDbEntities
import com.allenex.syrefen.dbmapping.content.toAdvertisementGroupRecords
import com.allenex.syrefen.dbmapping.content.toAdvertisementLocationRecords
import com.allenex.syrefen.dbmapping.content.toAdvertisementRecords
import com.allenex.syrefen.dbmapping.toAttachmentsDbEntities
import com.allenex.syrefen.dbmapping.toGroupRelationsDbEntities
import com.allenex.syrefen.dbmapping.toLocationRelationsDbEntities
import com.allenex.syrefen.dbmapping.toSpeakerRelationsDbEntities
import com.allenex.syrefen.dbmapping.toTagRelationsDbEntities
import com.allenex.syrefen.maps.data.MapRepository
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.ScheduleReadOperation
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Builds the tasks that replace the stored schedule content (locations, advertisements,
 * sessions and their relations) of the requested event; an empty result yields no tasks.
 */
fun createTasks(
    request: EventDataRequest,
    data: ScheduleReadOperation.Result,
    sessionsRepository: SessionDao,
    advertisementsRepository: TagDao,
    locationsRepository: MapRepository
): List<Completable> = when (data) {
    is ScheduleReadOperation.Result.Empty -> {
        // An Empty result gives an empty list, so no repository call is made for it here.
        emptyList()
    }
    is ScheduleReadOperation.Result.Schedule -> {

        // Entities are keyed by serverId: the key set goes to addPins with event and locale, and
        // the values go to saveMaps afterwards. If ids repeat, associateBy keeps the last entity,
        // so three mapped locations with ids a, b, a pass keys {a, b} and two values.
        val locationsTask = Single.fromCallable { data.schedule.locations.asDbEntities(request.eventId, request.contentLocale).associateBy { it.serverId } }
                .flatMapCompletable { locations ->

                    Completable.concatArray(locationsRepository.addPins(locations.keys, request.eventId, request.contentLocale),
                            locationsRepository.saveMaps(locations.values))
                }

        // Advertisement records use the same keyed shape: their distinct serverIds go to
        // deleteAllExcept first, then the records go to insertTags, so the deletion finishes
        // before insertion begins.
        val advertisementsTask = Single.fromCallable { data.schedule.advertisements.toAdvertisementRecords(request.eventId, request.contentLocale).associateBy { it.serverId } }
                .flatMapCompletable { advertisement ->

                    Completable.concatArray(advertisementsRepository.deleteAllExcept(advertisement.keys, request.eventId, request.contentLocale),
                            advertisementsRepository.insertTags(advertisement.values))
                }

        // These relation records are mapped with the event id only, not the locale, so the step
        // before insertTagRows is scoped by event alone.
        val advertisementLocationsTask = Single.fromCallable { data.schedule.advertisements.toAdvertisementLocationRecords(request.eventId) }
                .flatMapCompletable { relations ->

                    Completable.concatArray(advertisementsRepository.deleteAllSelected(request.eventId),
                            advertisementsRepository.insertTagRows(relations))
                }

        // Built from the same advertisement list as the two tasks above, but as group records;
        // clearTagsSelection must complete before insertSelectedRows is subscribed.
        val advertisementGroupsTask = Single.fromCallable { data.schedule.advertisements.toAdvertisementGroupRecords(request.eventId) }
                .flatMapCompletable { relations ->

                    Completable.concatArray(advertisementsRepository.clearTagsSelection(request.eventId),
                            advertisementsRepository.insertSelectedRows(relations))
                }

        // Sessions repeat the keyed pattern: replaceLinks receives the distinct serverIds with
        // event and locale, and saveAttachments receives the mapped entities.
        val sessionsTask = Single.fromCallable { data.schedule.sessions.asDbEntities(request.eventId, request.contentLocale).associateBy { it.serverId } }
                .flatMapCompletable { sessions ->

                    Completable.concatArray(sessionsRepository.replaceLinks(sessions.keys, request.eventId, request.contentLocale),
                            sessionsRepository.saveAttachments(sessions.values))
                }

        // Attachments are mapped with the locale, but the preceding resetSessions call is scoped
        // by event id only.
        val attachmentsTask = Single.fromCallable { data.schedule.sessions.toAttachmentsDbEntities(request.eventId, request.contentLocale) }
                .flatMapCompletable { attachments ->

                    Completable.concatArray(sessionsRepository.resetSessions(request.eventId),
                            sessionsRepository.saveSpeakers(attachments))
                }

        // Because mapping runs on subscription, an exception thrown while mapping surfaces as this
        // Completable's error rather than from createTasks.
        val sessionLocationsTask = Single.fromCallable { data.schedule.sessions.toLocationRelationsDbEntities(request.eventId) }
                .flatMapCompletable { relations ->

                    Completable.concatArray(sessionsRepository.clearSessions(request.eventId),
                            sessionsRepository.saveSessionLocations(relations))
                }

        // Three steps run in order: clearEvent, then saveSessionDetails with the tag relations,
        // then updateIcon for event and locale, which starts only after the relations are saved.
        val sessionTagsTask = Single.fromCallable { data.schedule.sessions.toTagRelationsDbEntities(request.eventId) }
                .flatMapCompletable { relations ->

                    Completable.concatArray(sessionsRepository.clearEvent(request.eventId),
                            sessionsRepository.saveSessionDetails(relations),
                            sessionsRepository.updateIcon(request.eventId, request.contentLocale))
                }

        // Speaker relations follow the same order: clearFavorites finishes before saveTags
        // receives them.
        val sessionSpeakersTask = Single.fromCallable { data.schedule.sessions.toSpeakerRelationsDbEntities(request.eventId) }
                .flatMapCompletable { relations ->

                    Completable.concatArray(sessionsRepository.clearFavorites(request.eventId),
                            sessionsRepository.saveTags(relations))
                }

        // Group relations follow it too: deleteSession for the event completes before
        // deleteAttachments receives the mapped relations.
        val sessionGroupsTask = Single.fromCallable { data.schedule.sessions.toGroupRelationsDbEntities(request.eventId) }
                .flatMapCompletable { relations ->

                    Completable.concatArray(sessionsRepository.deleteSession(request.eventId),
                            sessionsRepository.deleteAttachments(relations))
                }

        // Ten tasks, one per slice; nothing is subscribed here, and list position is the only
        // ordering this function supplies.
        listOf(
                locationsTask,
                advertisementsTask, advertisementLocationsTask, advertisementGroupsTask,
                sessionsTask, attachmentsTask, sessionLocationsTask, sessionTagsTask, sessionSpeakersTask, sessionGroupsTask
        )
    }
}
