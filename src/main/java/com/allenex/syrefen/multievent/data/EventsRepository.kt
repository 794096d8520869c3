package com.allenex.syrefen.multievent.data

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe

/**
 * Storage of events and their public ids; both replaceAll and mergeEvents keep existing eventId
 * and eventPublicId for events matched by uuid when the new data has no eventId.
 */
interface EventsRepository {

    /**
     * @param events events to insert
     * @return completable
     */
    fun replaceAll(events: List<Event>): Completable

    /**
     * @param id event id
     * @return public id of event
     */
    fun publicIdOf(id: Long): Single<String>

    /**
     * @param uuids list of uuid
     * @return single with list of [Event]
     */
    fun getEventsByUuids(uuids: Set<String>): Single<List<Event>>

    /**
     * @param id event id
     * @return [k]  with [Event]
     */
    fun getEvent(id: Long): Maybe<Event>

    /**
     * @param events list of events
     * @return single with list of [Event]
     */
    fun mergeEvents(events: List<Event>): Single<List<Event>>

    /**
     * @return single with list of [Event]
     */
    fun getAllEvents(): Single<List<Event>>

    /**
     * @param query event title
     * @return single with list of [Event] filtered by Title
     */
    fun searchEvents(query: String): Single<List<Event>>
}
