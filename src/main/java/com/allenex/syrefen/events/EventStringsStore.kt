/*
 * Contract for per-event, per-locale strings storage with asynchronous load and save, plus the
 * file location EventStringsFileStore derives for each pair.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.api.content.entities.EventStrings

import io.reactivex.Completable
import io.reactivex.Single

import java.io.File

interface EventStringsStore {
    fun getFile(eventId: Long, contentLocale: String): File
    fun load(eventId: Long, contentLocale: String): Single<EventStrings>
    fun save(eventId: Long, contentLocale: String, settings: EventStrings): Completable
}
