/*
 * Declares the reactive storage contract for event content (per-locale records, current-locale
 * items, version updates and stored values), with reads as Single, Maybe or Observable and writes
 * as Completable.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.events.data.ContentLocale
import com.allenex.syrefen.events.data.ContentVersion
import com.allenex.syrefen.events.data.CurrentLocale

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

interface ContentRepository {
    /**
     * Returns a Single, so it yields exactly one Boolean or an error.
     */
    fun hasUpdatedSince(eventId: Long, contentLocale: String, date: Date): Single<Boolean>
    fun findItem(eventId: Long): Maybe<CurrentLocale>
    fun findInfo(eventId: Long, contentLocale: String): Maybe<ContentLocale>
    fun deleteInfo(eventId: Long, contentLocale: String): Completable
    fun observeItems(): Observable<List<CurrentLocale>>
    fun saveUpdate(update: ContentVersion): Completable
    fun saveItem(item: CurrentLocale): Completable
    fun saveInfo(info: ContentLocale): Completable
    fun listInfos(eventId: Long): Single<List<ContentLocale>>
    /**
     * EventDescriptionProvider treats each emitted string as a content locale and passes it on to
     * EventSettingsStore.watch.
     */
    fun observeName(eventId: Long): Observable<String>
    fun setValue(eventId: Long, contentLocale: String, value: String): Completable
    fun resolveText(eventId: Long, contentLocale: String, fileProvider: (Long) -> String?): Single<String>
}
