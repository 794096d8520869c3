/*
 * Keeps each event's settings per content locale in a JSON file, fronted by an LRU cache of
 * BehaviorRelays so that watchers see later saves. Load and save run on a private single-thread
 * scheduler and watch runs on the caller's thread, but all three take the store's lock. Reads
 * consult the cache first and parse the file with Gson only on a miss, caching the relay they
 * build; save pushes the new value into the relay before rewriting the file.
 */
package com.allenex.syrefen.events

import android.util.LruCache

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.api.content.entities.EventSettings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class EventSettingsFileStore constructor(
        private val parentDir: File,
        private val dirNameFormat: String = "event-settings-%s",
        private val fileNameFormat: String = "event-settings-%s.json") : EventSettingsStore {

    /**
     * Holds ten event/locale pairs at most; after an eviction the next read rebuilds a relay from
     * the file, and subscribers of the evicted relay get no further values.
     */
    private val cache = LruCache<CacheKey, BehaviorRelay<EventSettings>>(10)
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    override fun load(eventId: Long, contentLocale: String): Single<EventSettings> =
            Single.fromCallable(Callable {
                synchronized(this) {
                    // A missing file makes FileReader throw, which surfaces as an error of the
                    // returned Single.
                    cache[CacheKey(eventId, contentLocale)] ?: JsonReader(FileReader(getFile(eventId, contentLocale))).use {
                        Gson().fromJson<EventSettings>(it, EventSettings::class.java)
                    }.let {
                        BehaviorRelay.createDefault(it).apply {
                            cache.put(CacheKey(eventId, contentLocale), this)
                        }
                    }
                }
            }).map(SettingsExtractor).subscribeOn(scheduler)

    override fun save(eventId: Long, contentLocale: String, settings: EventSettings): Completable =
            Completable.fromAction {
                synchronized(this) {
                    (cache[CacheKey(eventId, contentLocale)] ?: BehaviorRelay.create<EventSettings>().also {
                        cache.put(CacheKey(eventId, contentLocale), it)
                    }).accept(settings)

                    FileWriter(getFile(eventId, contentLocale)).use {
                        Gson().toJson(settings, it)
                    }
                }
            }.subscribeOn(scheduler)

    override fun watch(eventId: Long, contentLocale: String): Observable<EventSettings> =
            synchronized(this) {
                // Evaluated when watch is called, on the caller's thread; on a cache miss a
                // missing file throws from watch itself.
                cache[CacheKey(eventId, contentLocale)] ?: JsonReader(FileReader(getFile(eventId, contentLocale))).use {
                    Gson().fromJson<EventSettings>(it, EventSettings::class.java)
                }.let {
                    BehaviorRelay.createDefault(it).apply {
                        cache.put(CacheKey(eventId, contentLocale), this)
                    }
                }
            }

    /**
     * With the defaults, event 42 and locale "en" give
     * parentDir/event-settings-42/event-settings-en.json, and the directory is created as a side
     * effect.
     */
    override fun getFile(eventId: Long, contentLocale: String) =
            File(parentDir, String.format(Locale.US, dirNameFormat, eventId))
                    .also { dir ->
                        // A plain file standing where the event directory belongs is replaced.
                        if (dir.exists() && dir.isFile) {
                            dir.delete()
                        }

                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                    }
                    .let { File(it, String.format(Locale.US, fileNameFormat, contentLocale)) }

    private object SettingsExtractor : Function<BehaviorRelay<EventSettings>, EventSettings> {
        override fun apply(relay: BehaviorRelay<EventSettings>) = relay.value!!
    }

    private data class CacheKey(val eventId: Long, val contentLocale: String)
}
