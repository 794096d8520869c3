package com.allenex.syrefen.multievent.data

import android.annotation.SuppressLint
import com.allenex.syrefen.db.sqldelight.EventPublicId.EventPublicIdImpl
import com.allenex.syrefen.db.sqldelight.EventPublicIdQueries
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Returned Rx types are not subscribed here, so the unused-result lint is suppressed for the
 * class.
 */
@SuppressLint("CheckResult")
class RoomEventsRepository(
    private val eventsDao: EventsDao,
    private val eventsPublicIds: EventPublicIdQueries) : EventsRepository {

    /**
     * insert public ids of events
     *
     * @param events events with id's and public id's
     */
    private fun savePublicIds(events: List<Event>) =
        Completable.fromAction {
            // All pairs are written in one transaction, so a failure part way through leaves no
            // partial set of public ids.
            eventsPublicIds.transaction {
                // Events lacking either eventId or eventPublicId are skipped and have no public id
                // row.
                events.forEach { event ->
                    event.eventId?.let { id ->
                        event.eventPublicId?.let { publicId ->
                            eventsPublicIds.insert(EventPublicIdImpl(id, publicId))
                        }
                    }
                }
            }
        }

    /**
     * @param id event id
     * @return public id of event
     */
    override fun publicIdOf(id: Long) =
        Single.fromCallable(Callable { eventsPublicIds.selectById(id).executeAsOne() })

    /**
     * @param events list of events
     * @return hash with event's UUID's
     */
    private fun uuidsOf(events: List<Event>) =
        events.asSequence().map(Event::uuid).toHashSet()

    /**
     * @param events events to insert
     * @return completable
     */
    override fun replaceAll(events: List<Event>) =
        eventsDao.allEvents().map { originEvents ->
            mergeLists(events, originEvents)
        }.flatMapCompletable { mergedEvents ->
            savePublicIds(mergedEvents).andThen(
                Completable.fromAction {
                    // Rows are cleared and refilled in one transaction, so readers never see an
                    // empty table between the two steps; if the insert fails, the delete is rolled
                    // back as well.
                    eventsDao.runInTransaction {
                        deleteAll()
                        insertEvents(mergedEvents)
                    }
                })
        }

    /**
     * @param id event id
     * @return [k]  with [Event]
     */
    override fun getEvent(id: Long) =
        eventsDao.event(id)

    /**
     * @param uuids list of uuid
     * @return single with list of [Event]
     */
    override fun getEventsByUuids(uuids: Set<String>) =
        eventsDao.eventsByUuids(uuids)

    /**
     * @param events list of events
     * @return single with list of [Event]
     */
    override fun mergeEvents(events: List<Event>) =
        eventsDao.eventsByUuids(uuidsOf(events)).map { originEvents ->
            mergeLists(events, originEvents)
        }.flatMap { mergedEvents ->
            savePublicIds(mergedEvents).andThen(
                Completable.fromAction {
                    // Unlike replaceAll, stored events that are absent from the input are kept;
                    // only the merged ones are inserted or replaced.
                    eventsDao.runInTransaction {
                        insertEvents(mergedEvents)
                    }
                }).andThen(Single.just(mergedEvents))
        }

    /**
     * @return single with list of [Event]
     */
    override fun getAllEvents() =
        eventsDao.allEvents()

    /**
     * @param query event title
     * @return single with list of [Event] filtered by Title
     */
    override fun searchEvents(query: String) =
        eventsDao.searchEvents("%%$query%%")

    /*
     * @param newEvents list of new events
     * @param originEvents list of events stored in DB
     * @return New list of merged events
     */
    private fun mergeLists(newEvents: List<Event>, originEvents: List<Event>): List<Event> {
        // If several stored events share a uuid, associateBy keeps the last one, so that row
        // supplies the ids.
        val map = originEvents.associateBy { it.uuid }
        return newEvents.map { event ->
            val originEvent = map[event.uuid]
            // A stored event fills in the ids only when the incoming one has no eventId; an
            // incoming eventId wins even if it differs from the stored one.
            if (event.eventId == null && originEvent != null) {
                event.copy(eventId = originEvent.eventId, eventPublicId = originEvent.eventPublicId)
            } else {
                event
            }
        }
    }
}
