/*
 * Contract for per-event, per-locale settings storage: one-shot load, save, a watch stream that
 * EventDescriptionProvider reads, and the backing file location that EventSettingsFileStore
 * derives.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.api.content.entities.EventSettings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.File

interface EventSettingsStore {
    fun save(eventId: Long, contentLocale: String, settings: EventSettings): Completable
    fun watch(eventId: Long, contentLocale: String): Observable<EventSettings>
    fun getFile(eventId: Long, contentLocale: String): File
    fun load(eventId: Long, contentLocale: String): Single<EventSettings>
}
