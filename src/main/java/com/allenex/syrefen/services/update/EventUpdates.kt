package com.allenex.syrefen.services.update

import io.reactivex.Completable

/**
 * Each call returns a Completable for one event. Concurrent callers asking for the same event and
 * locale share one operation.
 */
interface EventUpdates {

    /**
     * Updates event data. If the event is already updating, returns the existing update operation.
     * Uses default locale provided by app locales store.
     * Requests event version info and compares it with the locally saved version.
     * If the local data is up to date, uses the locally stored event settings,
     * otherwise fetches the event settings from the api.
     */
    fun updateEvent(eventId: Long): Completable

    /**
     * Updates event data. If the event is already updating, returns the existing update operation.
     * Uses provided locale.
     * Requests event version info and compares it with the locally saved version.
     * If the local data is up to date, uses the locally stored event settings,
     * otherwise fetches the event settings from the api.
     */
    fun updateEventForLocale(eventId: Long, appLocale: String): Completable
}
