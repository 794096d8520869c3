/*
 * Persists each event's strings per content locale as a JSON file in a per-event directory,
 * fronted by an LRU cache of parsed objects. Load and save both run on a private single-thread
 * scheduler, so they execute one at a time in subscription order. Load returns the cached object
 * or parses the file with Gson through a buffered reader and caches the result; save caches the
 * new value before writing the file.
 */
package com.allenex.syrefen.events

import android.util.LruCache

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.allenex.syrefen.api.content.entities.EventStrings

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class EventStringsFileStore constructor(private val parentDir: File,
                                        private val dirNameFormat: String = "event-strings-%s",
                                        private val fileNameFormat: String = "event-strings-%s.json") : EventStringsStore {
    /**
     * Keeps at most ten event/locale pairs; an evicted pair is read again from its file on the
     * next load.
     */
    private val cache = LruCache<CacheKey, EventStrings>(10)
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    override fun save(eventId: Long, contentLocale: String, settings: EventStrings): Completable =
            Completable.fromAction {
                // The cache is updated before the write, so a load queued afterwards gets the new
                // value without touching the file.
                cache.put(CacheKey(eventId, contentLocale), settings)
                FileWriter(getFile(eventId, contentLocale))
                        .buffered()
                        .use {
                            Gson().toJson(settings, it)
                        }
            }.subscribeOn(scheduler)

    override fun load(eventId: Long, contentLocale: String): Single<EventStrings> =
            Single.fromCallable<EventStrings>(Callable {
                // A missing or unreadable file makes the Single fail with the I/O error, and
                // nothing is cached.
                cache[CacheKey(eventId, contentLocale)] ?: JsonReader(FileReader(getFile(eventId, contentLocale)).buffered())
                        .use { reader ->
                            Gson().fromJson<EventStrings>(reader, EventStrings::class.java)
                        }
                        .also { cache.put(CacheKey(eventId, contentLocale), it) }
            }).subscribeOn(scheduler)

    /**
     * With the defaults, event 42 and locale "fr" map to
     * parentDir/event-strings-42/event-strings-fr.json.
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
                    .let {
                        File(it, String.format(Locale.US, fileNameFormat, contentLocale))
                    }

    private data class CacheKey(val eventId: Long, val contentLocale: String)
}
